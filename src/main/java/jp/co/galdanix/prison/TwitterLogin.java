package jp.co.galdanix.prison;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwitterLogin extends Activity {
	// TweetScreen.connectTwitterのコールバックURL
	private static final String CALLBACK_URL = "myapp://oauth";

	/**
	 * 	認証画面をWebViewで開く
	 * @param savedInstanceState
	 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				// コールバックのoauth_verifierを結果として返す
				Intent data = new Intent();
				data.putExtra("oauth_verifier", Uri.parse(url).getQueryParameter("oauth_verifier"));
				setResult(RESULT_OK, data);
				finish();
				return true;
			}
		});
		// 戻るボタンではRESULT_CANCELEDのまま閉じる
		webView.loadUrl(getIntent().getStringExtra("auth_url"));
	}
}
