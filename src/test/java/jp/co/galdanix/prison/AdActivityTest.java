package jp.co.galdanix.prison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AdActivityTest {
	private Prison activity;
	private LinearLayout layoutAd;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Prison.class).setup().get();
		layoutAd = activity.findViewById(R.id.layout_ad);
	}

	// Runs what the calls posted to the main looper, then gives the one ad shown.
	private View shownAd() {
		shadowOf(Looper.getMainLooper()).idle();
		View shown = null;
		for (int i = 0; i < layoutAd.getChildCount(); i++) {
			if (layoutAd.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertEquals(null, shown);
				shown = layoutAd.getChildAt(i);
			}
		}
		return shown;
	}

	private void goOffline() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void initLaysOutTheAdAreaHidden() {
		// 360x640: 480 * 360/320 = 540 leaves 50 px below the content
		assertEquals(50, layoutAd.getPaddingBottom());
		assertEquals(View.GONE, layoutAd.getVisibility());
		assertEquals(null, shownAd());
	}

	@Test
	public void bannerShowsAndHides() {
		AdActivity.showAdBanner();
		shownAd();
		assertEquals(View.VISIBLE, layoutAd.getVisibility());
		AdActivity.hideAdBanner();
		shownAd();
		assertEquals(View.GONE, layoutAd.getVisibility());
	}

	@Test
	public void selectedAdsShowOnline() {
		AdActivity.SelectViewAd("performEventAdMob");
		assertTrue(shownAd() instanceof AdView);
		AdActivity.SelectViewAd("performEventIMobileAd");
		assertEquals(1, ((FrameLayout) shownAd()).getChildCount());
		AdActivity.SelectViewAd("performEventGameFeat");
		assertTrue(shownAd() instanceof ImageView);
	}

	@Test
	public void failedOrUnknownAdsRotateToTheNext() {
		AdActivity.SelectViewAd("performEventNothing");
		assertTrue(shownAd() != null);
		goOffline();
		// AdMob and i-mobile fail offline, so the rotation ends at GameFeat
		AdActivity.SelectViewAd("performEventAdMob");
		assertTrue(shownAd() instanceof ImageView);
		AdActivity.SelectViewAd("performEventIMobileAd");
		assertTrue(shownAd() instanceof ImageView);
	}

	@Test
	public void gameFeatWallOpensFromTheCallAndTheImage() {
		AdActivity.ShowGameFeatAdView();
		AdActivity.SelectViewAd("performEventGameFeat");
		shownAd().performClick();
		assertEquals(2, ShadowLog.getLogsForTag("GameFeatAppController").size());
	}
}
