// Stand-in for the GameFeat SDK (the ad network is not served here): logs that its offer wall is shown.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.util.Log;

public class GameFeatAppController {
	public static void show(Context context) {
		Log.d("GameFeatAppController", "show wall for " + context.getPackageName());
	}
}
