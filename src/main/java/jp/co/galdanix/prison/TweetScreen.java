/*
 * Lets the user edit a status text and post it to Twitter through twitter4j, running OAuth
 * authorization first when the stored state is not "available". onCreate reads that state from the
 * "Twitter_seting" preferences and, if it is not connected, starts connectTwitter on a worker
 * thread. connectTwitter sets the twitter and requestToken fields and opens TwitterLogin with
 * request code 1. onActivityResult then uses both fields to exchange the returned verifier for an
 * access token, and saves the token, secret and state. The send button posts through SendTweet,
 * which builds its own client from the saved tokens; result code 0 instead refills the editor with
 * a chosen text.
 */
package jp.co.galdanix.prison;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TweetScreen extends Activity {
	private String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private String CONSUMER_SECRET =
			"YOUR_CONSUMER_SECRET";
	/**
	 * Set by connectTwitter and reused in onActivityResult for the verifier exchange; SendTweet
	 * does not use it.
	 */
	private twitter4j.Twitter twitter = null;
	/**
	 * Must be set by connectTwitter before a request-code 1 result arrives, because the
	 * access-token exchange pairs it with the verifier.
	 */
	private RequestToken requestToken = null;
	private String nechatterStatus;

	/**
	 * 	初期化
	 * @param savedInstanceState
	 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.
			SOFT_INPUT_STATE_ALWAYS_HIDDEN);		// キーボードを常に隠す
		setContentView(R.layout.tweet_screen);
		//SharedPreferencesのインスタンスを生成
		SharedPreferences pref = this.getSharedPreferences("Twitter_seting",
			MODE_PRIVATE);
		// An empty default for a missing entry counts as not connected, so authorization starts.
		nechatterStatus = pref.getString("status", "");
		
		//ネチャッター状態確認
		if (!isConnected(nechatterStatus)){
			//つぶやく前に接続認証
			// Android forbids network calls on the UI thread, so Twitter is called from a thread.
			new Thread(new Runnable(){
				public void run(){
					try {
						connectTwitter();
					} catch (TwitterException e) {
					}
				}
			}).start();
		}

		Button backbutton = (Button)findViewById(R.id.buttonBack);
		backbutton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				ActivityBase.CallPlayEffectAsync("se00");
				finish();
			}
		});
		
		EditText editText = (EditText)findViewById(R.id.editText);
		// Index 0 gives the initial text; a request-code 0 result later replaces it with the
		// chosen index.
		String cMsg = ActivityBase.GetTweetText(0);
		editText.setText(cMsg);
		//キーボードの設定 完了またはEnterでキーボードを閉じる
		editText.setOnEditorActionListener(
				new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event){
						// For IME actions the event can be null, hence the null check before
						// reading the key code.
						if (actionId == EditorInfo.IME_ACTION_DONE ||
							(event != null &&
							event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							InputMethodManager inputMethodManager =
								(InputMethodManager)getSystemService(
										INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(
									v.getWindowToken(), 0);
						}
						// Returning false leaves the default editor handling in place after the
						// keyboard is hidden.
						return false;
				}
		});

		Button SelectTweetbutton = (Button)findViewById(R.id.sendTweet);
		
		SelectTweetbutton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				ActivityBase.CallPlayEffectAsync("se00");

				//つぶやく
				EditText editText = (EditText)findViewById(R.id.editText);
				// The text is read on the UI thread before the worker starts, and it is held in a
				// final variable so the Runnable can capture it.
				final String sBuffer = editText.getText().toString();
				new Thread(new Runnable(){
					public void run(){
						// The screen closes only when the post succeeds, so after a failure the
						// text stays for another try.
						boolean ret = SendTweet(sBuffer);
						if (ret){
							finish();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * 	別アクティビティからの結果を受け取る
	 * @param requestCode リクエストキー
	 * @param resultCode 結果
	 * @param data Intent
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 0 is the text-selection result and code 1 is the login screen started by
		// connectTwitter.
		switch(requestCode) {
		// つぶやき文の選択時
		case 0:
			ActivityBase.CallPlayEffectAsync("se00");
			// intentに格納されたデータを取り出す
			Bundle extras = data.getExtras();
			// intDataを取り出して、intNoSelectに入れる
			int intNoSelect = extras.getInt("key.intData");
			// The index comes from the "key.intData" extra.
			String cMsg = ActivityBase.GetTweetText(intNoSelect);
			EditText editText = (EditText)findViewById(R.id.editText);
			editText.setText(cMsg);
			break;
		// Twitter認証時
		case 1:
			// 認証成功時
			if (resultCode == RESULT_OK) {
				// TwitterLogin returns the verifier in the "oauth_verifier" extra.
				final String verifier = data.getExtras().getString("oauth_verifier");
				new Thread(new Runnable(){
					public void run(){
						AccessToken accessToken = null;
						try {
							 accessToken = twitter.getOAuthAccessToken(requestToken,
									verifier);
							 //SharedPreferencesのインスタンスを生成
							 SharedPreferences pref = TweetScreen.this.
									getSharedPreferences("Twitter_seting", MODE_PRIVATE);
							 //SharedPreferences.Editorのインスタンスを生成(※書き込ための場合必須)
							 SharedPreferences.Editor editor = pref.edit();
							 //トークンと、トークンシークレットと、ネチャッター状態を書き込む
							 editor.putString("oauth_token", accessToken.getToken());
							 editor.putString("oauth_token_secret",
									accessToken.getTokenSecret());
							 // Storing "available" makes the next onCreate skip authorization, and
							 // SendTweet reads the token and secret back.
							 editor.putString("status", "available");
							 // commit writes synchronously, so the tokens are stored when this thread
							 // ends.
							 editor.commit();
						} catch (TwitterException e) {
						}
					}
				}).start();
			}
				break;
		default:

		}
	}

	//region ヘルパー
	/**
	 * Twitterの認証画面を開く
	 * @throws TwitterException
	 **/
	private void connectTwitter() throws TwitterException {
		//ConfigurationBuilderのインスタンスを生成しプロパティを設定
		ConfigurationBuilder conf = new ConfigurationBuilder();
		conf.setOAuthConsumerKey(CONSUMER_KEY)
		.setOAuthConsumerSecret(CONSUMER_SECRET);
		//TwitterFactoryのインスタンスを生成
		twitter = new TwitterFactory(conf.build()).getInstance();
		// コールバックURLを設定
		final String CALLBACK_URL = "myapp://oauth";

		//RequestTokenは変数定義のときにフィールドの部分に定義
		try {
			// If this throws, requestToken keeps its earlier value, which is null on the first
			// run, and the check below then returns without opening the login screen.
			requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		if (requestToken == null) {
			return;
		}

		final Intent intent = new Intent(this, TwitterLogin.class);
		intent.putExtra("auth_url", requestToken.getAuthorizationURL());
		// connectTwitter runs on a worker thread, so the activity start is posted to the UI
		// thread.
		runOnUiThread(new Runnable(){
			public void run(){
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * ネチャッター状態の確認
	 * @param string 状態文字列
	 * @return 接続済みならtrue
	 */
	private final boolean isConnected(String string) {
		// Null-safe check; any value other than "available" means not connected.
		return string != null && string.equals("available");
	}

	/**
	 * 	つぶやき
	 * @param sBuffer つぶやき内容 
	 * @return 送信に成功したらtrue
	 **/
	public boolean SendTweet(String sBuffer) {
		//つぶやきを送信
		//SharedPreferencesのインスタンスを生成
		SharedPreferences pref = this.getSharedPreferences("Twitter_seting",
				MODE_PRIVATE);
		//トークンと、トークンシークレットを呼び込む
		String oauthToken = pref.getString("oauth_token", "");
		// Both keys default to empty when no authorization has been saved yet.
		String oauthTokenSecret = pref.getString("oauth_token_secret", "");
		//ConfigurationBuilderのインスタンスを生成しプロパティを設定
		ConfigurationBuilder conf = new ConfigurationBuilder();
		// A fresh client is built from the saved tokens on every send, so sending works without
		// this instance's twitter field.
		conf.setOAuthAccessToken(oauthToken)
			.setOAuthAccessTokenSecret(oauthTokenSecret)
			.setOAuthConsumerKey(CONSUMER_KEY)
			.setOAuthConsumerSecret(CONSUMER_SECRET);
		//TwitterFactoryのインスタンスを生成
		Twitter twitter = new TwitterFactory(conf.build()).getInstance();
		// Stays true unless updateStatus throws.
		boolean bRet = true;
		try {
			//つぶやきを実行
			twitter.updateStatus(sBuffer);
		} catch (TwitterException e) {
			bRet = false;
			//エラー処理
			twitter.shutdown();
		}
		return bRet;
	}
	//endregion
}
