package jp.co.galdanix.prison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import twitterapi.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class TweetScreenTest {
	private static TwitterServer twitter;

	@Before
	public void setUp() throws Exception {
		// twitter4j reads its default URLs once a JVM, so one stand-in serves all tests
		if (twitter == null) {
			twitter = new TwitterServer(0);
			String base = "http://127.0.0.1:" + twitter.getPort() + "/";
			System.setProperty("twitter4j.restBaseURL", base + "1.1/");
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		}
		twitter.statuses.clear();
		// the launcher loads the native game
		Robolectric.buildActivity(Prison.class).setup();
	}

	// Does the step, waits for the threads that it starts, then runs what they post to the UI thread.
	// The screen's threads have default names; Android's own pools name theirs.
	private static <T> T await(Callable<T> step) throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		T result = step.call();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.join(5000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	// Opens the screen and goes through the login that it starts, as a user does.
	private TweetScreen login() throws Exception {
		TweetScreen screen = await(() -> Robolectric.buildActivity(TweetScreen.class).setup().get());
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(TwitterLogin.class.getName(), started.intent.getComponent().getClassName());
		TwitterLogin login = Robolectric.buildActivity(TwitterLogin.class, started.intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		// the authorisation page approves and redirects to the callback
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location")));
		assertTrue(login.isFinishing());
		await(() -> {
			shadowOf(screen).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
			return null;
		});
		assertEquals("available", screen.getSharedPreferences("Twitter_seting", Context.MODE_PRIVATE).getString("status", ""));
		return screen;
	}

	@Test
	public void logsInAndPostsTheText() throws Exception {
		TweetScreen screen = login();
		EditText editText = screen.findViewById(R.id.editText);
		assertEquals(ActivityBase.GetTweetText(0), editText.getText().toString());
		editText.setText("Out at last");
		await(() -> screen.findViewById(R.id.sendTweet).performClick());
		assertEquals(Arrays.asList("Out at last"), twitter.statuses);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void connectedBackTextChoiceKeyboardAndEmptyText() throws Exception {
		TweetScreen screen = login();
		TweetScreen again = await(() -> Robolectric.buildActivity(TweetScreen.class).setup().get());
		assertNull(shadowOf(again).getNextStartedActivityForResult());
		again.findViewById(R.id.buttonBack).performClick();
		ActivityBaseTest.awaitLog("Cocos2dxHelper", "playEffect se00 loop=false");
		assertTrue(again.isFinishing());

		EditText editText = screen.findViewById(R.id.editText);
		screen.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("key.intData", 2));
		assertEquals(ActivityBase.GetTweetText(2), editText.getText().toString());
		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(editText, 0);
		editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		editText.setText("");
		await(() -> screen.findViewById(R.id.sendTweet).performClick());
		assertTrue(twitter.statuses.isEmpty());
		assertFalse(screen.isFinishing());
	}
}
