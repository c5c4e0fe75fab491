/*
 * Banner ad layer on top of ActivityBase. Init must run after the content view holding layout_ad
 * and parent_ad_view is set. It builds three banner views (AdMob, i-mobile inline and a GameFeat
 * image) and hides them. SelectViewAd takes the name of a public no-argument method such as
 * performEventAdMob and runs it by reflection on the GUI handler. Each performEvent method moves
 * its view into layout_ad, hides the others and shows its own. When a source cannot show, through
 * a load failure, a disabled flag or a reflection error, RotateAdCore asks native code to pick the
 * next one.
 */
package jp.co.galdanix.prison;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

public class AdActivity extends ActivityBase {
	// ネイティブ関数
	private native static void NativeCallRotateAd();//アドローテーション
	protected native static boolean NativeCallIsEnableGameFeat();//GameFeat 有効チェック

	enum AdType {
		None,
		AdLantis,
		adPapri,
		AMoAd,
		InMobiAd,
		IMobileAd,
		nend,
		AdStirRTB,
		AdStirAdpapri,
	}
	enum AdState {
		Idle,
		WaitConnection,
		OK,
		NG,
	}

	// メンバ変数
	private static AdActivity self;
	private FrameLayout mImobileFramelayout = null;			//iモバイルアドセンス
	private AdView mAdMobView;								//AdMob
	private ImageView mGameFeatAdView;						//GameFeat広告
	private View mParentAdView;								//親となるアドビュー

	/**
	 * Init resets these to None and Idle.
	 */
	AdType mAdType;
	AdState mAdState;

	private String mSelectViewAdFunc;		//SelectViewAd関数で動的呼び出しする関数
	
	// 初期化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
	}
	protected void Init() {
		//コンテントの位置調整
		Display disp = getWindowManager().getDefaultDisplay();
		int width = disp.getWidth();
		int height = disp.getHeight();
		// The screen is fitted to a 320x480 design: rateX is the scale and rateY half the leftover
		// height. For example, 720x1280 gives rateX 2.25, a scaled height of 1080 and rateY 100,
		// so layout_ad gets 100 px of bottom padding. A 1200x1600 screen gives -100.
		float rateX = (float)width / 320;
		float rateY = (height - 480 * rateX) / 2;
		int PosY = (int) rateY;

		mAdType = AdType.None;
		mAdState = AdState.Idle;
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout_ad);
		mParentAdView = findViewById(R.id.parent_ad_view);
		linearLayout.setPadding(0, 0, 0, PosY);
		// This only posts to the GUI handler, so layout_ad is hidden later on that thread, not
		// before Init continues.
		hideAdBanner();
		

		/*
		 * iモバイルセットアップ
		 */
		//iモバイルアドセンス（インライン広告）のフレームレイアウトに変更
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(framelayout_params);

		//iモバイルアドセンス（アイコン広告）のレイアウトに重ねる
		View icon_ad_view = getLayoutInflater().inflate(R.layout.icon_ad_view, null);
		framelayout.addView(icon_ad_view);
		addContentView(framelayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// AdMobアドビュー生成
		mAdMobView = new AdView(this);
		mAdMobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mAdMobView.setAdSize(AdSize.BANNER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		mAdMobView.setLayoutParams(layoutParams);
		
		//iモバイルアドセンス初期化(メディアID、スポットIDを取得して引数に指定)
		int publisherId = 12365;
		int mediaId = 37965;
		int spot_first = 70295;
		// If this branch is skipped, mImobileFramelayout stays null, and HideAllAdView checks for
		// that.
		if (mediaId != 0) {
			mImobileFramelayout = new FrameLayout(this);
			LinearLayout.LayoutParams iMobileLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iMobileLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			mImobileFramelayout.setLayoutParams(iMobileLayoutParams);
			// HideAllAdView and performEventIMobileAd build the spot id string from the same
			// literal; all three must match for stop, start and showAd to reach this spot.
			ImobileSdkAd.registerSpotInline(this, String.valueOf(publisherId), String.valueOf(mediaId), String.valueOf(spot_first));
		}
		
		//GameFeatイメージ生成
		ImageView gameFeatImageView = new ImageView(this);
		gameFeatImageView.setImageResource(R.drawable.game_feat);
		gameFeatImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams gameFeatLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		gameFeatLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		gameFeatImageView.setLayoutParams(gameFeatLayoutParams);
		gameFeatImageView.setClickable(true);
		// Tapping the banner image opens the GameFeat screen through the static wrapper.
		gameFeatImageView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				ShowGameFeatAdView();
			}
		});
		mGameFeatAdView = gameFeatImageView;
		
		// The views are hidden but not yet attached; each is added to layout_ad only when its
		// source is chosen.
		HideAllAdView();
	}
	
	//すべての広告View(AdMob/iMode/GameFeat)を非表示にする。
	public void HideAllAdView(){
		// Requires Init to have run, because mAdMobView and mGameFeatAdView must already exist.
		mAdMobView.setVisibility(View.GONE);
		if(mImobileFramelayout != null){
			mImobileFramelayout.setVisibility(View.GONE);
			
			String spotID = String.valueOf(70295);
			ImobileSdkAd.stop(spotID);
		}
		mGameFeatAdView.setVisibility(View.GONE);
	}

	//AdViewを最前面に表示する
	public void PushAdWhirlSubView(View adwhirlAdview) {
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout_ad);
		// A view that already has a parent cannot be added again (addView throws
		// IllegalStateException), so it is removed first. The cast expects that parent to be a
		// LinearLayout, as layout_ad is, and re-adding puts the view last among layout_ad's
		// children.
		LinearLayout parent = (LinearLayout)adwhirlAdview.getParent();
		if (parent != null) {
			parent.removeView(adwhirlAdview);
		}
		linearLayout.addView(adwhirlAdview);
	}


	public void performEventAdMob() {
        //AdMob
        mAdMobView.setAdListener(new AdListener() {
        	
            // AdMob広告のロードが完了したときに呼ばれます
            public void onAdLoaded() {
            	// AdMob広告を表示しています
            	PushAdWhirlSubView(mAdMobView);
            	//広告を全てしまう。
            	HideAllAdView();
            	// The hide runs after the push and covers all three views, including this one, so
            	// visibility is set back afterwards; this order leaves one banner showing.
            	mAdMobView.setVisibility(View.VISIBLE);
            }
             
            // AdMob広告のロードが失敗したときに呼ばれます
			public void onAdFailedToLoad(int error) {
				// A failed load hands control to native rotation instead of retrying.
				RotateAdCore();
            }
             
        });
        // Each call replaces the listener and sends a fresh request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdMobView.loadAd(adRequest);
    }
	public void performEventIMobileAd() {
		//広告を全てしまう。
		// First, as HideAllAdView stops the spot that is started below.
		HideAllAdView();
		String spotID = String.valueOf(70295);
		ImobileSdkAd.start(spotID);
		// The same shared listener is set on every call; its onFailed stops the spots and rotates.
		ImobileSdkAd.setImobileSdkAdListener(spotID, mAdViewListenerIMobile);
		PushAdWhirlSubView(mImobileFramelayout);
		ImobileSdkAd.showAd(AdActivity.this, spotID, mImobileFramelayout);
		mImobileFramelayout.setVisibility(View.VISIBLE);
    }
	public void performEventGameFeat() {
		// When native code reports GameFeat disabled, rotation runs at once and no view changes.
		if(NativeCallIsEnableGameFeat() == false){
			RotateAdCore();
		} else {
			PushAdWhirlSubView(mGameFeatAdView);
			//広告を全てしまう。
	    	HideAllAdView();
	    	mGameFeatAdView.setVisibility(View.VISIBLE);
		}
	}

	//iモバイルアイコンアドビュー表示/非表示変更
	private boolean mShowHideIMobileIconAdViewCoreShow;
	private String mShowIMobileIconAdViewCoreURL;
	private int mShowIMobileIconAdViewCoreMarginX;
	private int mShowIMobileIconAdViewCoreMarginY;
	private int mShowIMobileIconAdViewCoreIconCount;
	private void ShowHideIMobileIconAdViewCore(boolean show){

	}
	public static void ShowHideIMobileIconAdView(boolean show){
		
	}
	
	//iモバイルアイコンアドビュー表示
	private void ShowIMobileIconAdViewCore(String url, int marginX, int marginY, int count){

	}

	//iモバイルアイコンアドビュー非表示
	private void HideIMobileIconAdViewCore(){

	}

	//iモバイルアイコンアドビュー表示
	public static void ShowIMobileIconAdView(boolean show, String url, int marginX, int marginY, int count){
	}

	//AdBanner表示
	public void showAdBannerCore() {
		// The runnable runs on the handler's thread, so showAdBanner can be called from a thread
		// that does not own the views.
		guiThreadHandlar.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout_ad);
				linearLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	public static void showAdBanner() {
		self.showAdBannerCore();
	}
	
	//AdBanner非表示
	public void hideAdBannerCore() {
		guiThreadHandlar.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout_ad);
				linearLayout.setVisibility(View.GONE);
			}
		});
	}
	public static void hideAdBanner() {
		self.hideAdBannerCore();
	}

	//アドローテーション
	public void RotateAdCore() {
		NativeCallRotateAd();
	}
	public static void RotateAd() {
		self.RotateAdCore();
	}

	//指定された広告に切り替える
	public void SelectViewAdCore(String func) {
		Log.d("AdActivity", func);
		// The name sits in a field that the posted runnable reads when it runs, so two quick calls
		// both run the later name.
		self.mSelectViewAdFunc = func;
		guiThreadHandlar.post(new Runnable() {
			@Override
			public void run() {
				try {
					Class<?>[] paramTypes = {};
					// getMethod finds only public methods with no parameters, inherited ones
					// included. For example, "performEventGameFeat" resolves and runs, while an
					// unknown name throws NoSuchMethodException and falls through to rotation.
					Method method = AdActivity.class.getMethod(self.mSelectViewAdFunc , paramTypes);
					method.invoke(self, new Object[]{});
				} catch (Exception e) {
					AdActivity.this.RotateAdCore();
				}
			}
		});
	}

	//指定された広告に切り替える
	public static void SelectViewAd(String func) {
		self.SelectViewAdCore(func);
	}


	//GameFeat広告表示
	public void ShowGameFeatAdViewCore() {
		GameFeatAppController.show(this);
	}
	public static void ShowGameFeatAdView() {
		self.ShowGameFeatAdViewCore();
	}

	private ImobileSdkAdListener mAdViewListenerIMobile = new ImobileSdkAdListener() {
		// iモバイルアドセンス　広告取得完了時に呼び出されます。
		public void onAdReadyCompleted() {
		}
		//iモバイルアドセンス　広告取得失敗時時に呼び出されます。
		public void onFailed(FailNotificationReason reason) {
			// Every i-mobile spot is stopped, not only the inline one, before native rotation
			// picks another source.
			ImobileSdkAd.stopAll();
			RotateAdCore();
		}
		// iモバイルアドセンス　広告表示時に呼び出されます。
		public void onAdShowCompleted() {
		}
		//iモバイルアドセンス　クリック時に呼び出されます。
		public void onAdCliclkCompleted() {
		}
		//iモバイルアドセンス　WebViewクローズ時に呼び出されます
		public void onAdCloseCompleted() {
		}
	};
}
