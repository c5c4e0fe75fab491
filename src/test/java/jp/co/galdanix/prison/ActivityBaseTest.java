package jp.co.galdanix.prison;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {
	private Prison activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Prison.class).setup().get();
	}

	// Waits for a log line that a sound or ad thread writes.
	static void awaitLog(String tag, String msg) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.equals(msg)) {
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("no log: " + msg);
	}

	@Test
	public void localizedStringReadsAResourceByName() {
		assertEquals(activity.getString(R.string.AppID), ActivityBase.LocalizedString("AppID"));
	}

	@Test
	public void soundFlagAndNetworkState() {
		assertTrue(ActivityBase.IsSoundPlayEnable());
		assertTrue(ActivityBase.IsInternetConnection());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(ActivityBase.IsInternetConnection());
	}

	private void assertOpened(String start) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString().startsWith(start));
	}

	@Test
	public void pagesOpenInViewIntents() {
		ActivityBase.moreGames(0);
		assertOpened("market://");
		ActivityBase.moreGames(1);
		assertOpened("amzn://");
		ActivityBase.OpenURL("https://example.org/news");
		assertOpened("https://example.org/news");
		ActivityBase.ShowMyAppWebView();
		assertOpened("http://www.sample-studio.example/");
		ActivityBase.ShowPostFacebookView();
		assertOpened("https://www.facebook.com/");
	}

	@Test
	public void cachesPathIsTheCacheFolder() {
		assertEquals(activity.getCacheDir().getPath(), ActivityBase.GetCachesPath());
	}

	@Test
	public void soundsReachTheEngine() throws Exception {
		ActivityBase.CallPlayEffectAsync("se01");
		awaitLog("Cocos2dxHelper", "playEffect se01 loop=false");
		ActivityBase.PlayBackgroundMusicAsync("bgm01");
		awaitLog("Cocos2dxHelper", "playBackgroundMusic bgm01 loop=true volume=1.0");
		ActivityBase.LoadAndPauseBackgroundMusicAsync("bgm02");
		awaitLog("Cocos2dxHelper", "playBackgroundMusic bgm02 loop=true volume=0.0");
		awaitLog("Cocos2dxHelper", "setBackgroundMusicVolume 1.0 bgm02 paused");
	}

	@Test
	public void sendTweetViewSharesTweetText0() {
		ActivityBase.ShowSendTweetView();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(ActivityBase.GetTweetText(0));
		assertEquals(ActivityBase.GetTweetText(0), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void saveDataComesBackFromExternalStorage() throws Exception {
		File save = new File(activity.getFilesDir(), "save.dat");
		Files.write(save.toPath(), new byte[] {1, 2, 3});
		ActivityBase.CopySaveDataToSDCard(save.getPath(), "save.dat");
		File restored = new File(activity.getFilesDir(), "restored.dat");
		assertTrue(ActivityBase.CopySaveDataFromSDCard(restored.getPath(), "save.dat"));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(restored.toPath()));
		// a destination that takes no data, as on a full disk, is no restored copy
		assertFalse(ActivityBase.CopySaveDataFromSDCard("/dev/full", "save.dat"));
	}

	@Test
	public void noSaveCopyLeavesTheDestinationAlone() throws Exception {
		File save = new File(activity.getFilesDir(), "save.dat");
		Files.write(save.toPath(), new byte[] {9});
		assertFalse(ActivityBase.CopySaveDataFromSDCard(save.getPath(), "missing.dat"));
		assertArrayEquals(new byte[] {9}, Files.readAllBytes(save.toPath()));
	}
}
