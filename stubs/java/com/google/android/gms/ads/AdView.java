// Stand-in for AdMob's banner view (the ad network is not served here): a plain placeholder
// that "loads" on the main looper when the device is online and fails with a network error when not.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
		setText("AdMob");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x1A, 0x4F, 0x9C));
		setGravity(Gravity.CENTER);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinWidth((int) (adSize.width * density));
		setMinHeight((int) (adSize.height * density));
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		final boolean loaded = mAdUnitId != null && info != null && info.isConnected();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mAdListener == null) {
					return;
				}
				if (loaded) {
					mAdListener.onAdLoaded();
				} else {
					mAdListener.onAdFailedToLoad(2); // network error
				}
			}
		});
	}
}
