package jp.co.galdanix.prison;

import android.os.Bundle;
import android.view.ViewGroup;

public class Prison extends AdActivity {
	// ゲーム本体(ネイティブ)の読み込み
	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//広告レイアウトをゲーム画面に重ねる
		addContentView(getLayoutInflater().inflate(R.layout.ad_layout, null), new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Init();
	}
}
