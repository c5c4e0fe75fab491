// Stand-in for the i-mobile ad SDK (the ad network is not served here): keeps the registered and
// started spots and their listeners, and shows a plain ad view in a started spot when online,
// until the spot stops.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ImobileSdkAd {
	private static final Set<String> sRegistered = new HashSet<String>();
	private static final Set<String> sStarted = new HashSet<String>();
	private static final Map<String, ImobileSdkAdListener> sListeners = new HashMap<String, ImobileSdkAdListener>();
	private static final Map<String, ViewGroup> sShown = new HashMap<String, ViewGroup>();

	public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
		sRegistered.add(spotId);
	}

	public static void start(String spotId) {
		if (sRegistered.contains(spotId)) {
			sStarted.add(spotId);
		}
	}

	public static void stop(String spotId) {
		sStarted.remove(spotId);
		ViewGroup shown = sShown.remove(spotId);
		if (shown != null) {
			shown.removeAllViews();
		}
	}

	public static void stopAll() {
		for (String spotId : new HashSet<String>(sStarted)) {
			stop(spotId);
		}
	}

	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		sListeners.put(spotId, listener);
	}

	public static void showAd(Activity activity, String spotId, ViewGroup parent) {
		ImobileSdkAdListener listener = sListeners.get(spotId);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			listener.onFailed(FailNotificationReason.NETWORK_NOT_READY);
			return;
		}
		if (!sStarted.contains(spotId)) {
			listener.onFailed(FailNotificationReason.PARAM);
			return;
		}
		TextView ad = new TextView(activity);
		ad.setText("i-mobile");
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.rgb(0xF2, 0xB1, 0x34));
		ad.setGravity(Gravity.CENTER);
		parent.removeAllViews();
		sShown.put(spotId, parent);
		parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listener.onAdReadyCompleted();
		listener.onAdShowCompleted();
	}
}
