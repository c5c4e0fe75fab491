/*
 * Static helpers layered on the Cocos2d-x activity that can be called without an instance. They
 * cover device queries, opening links and the share sheet, sound playback on background threads,
 * and copying one save file to and from external storage. Most static methods reach the activity
 * through the static self field, which onCreate sets. onCreate also creates the GUI handler and
 * the connectivity manager, so none of these helpers may run before onCreate. AdActivity posts its
 * view changes through that handler.
 */
package jp.co.galdanix.prison;

import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ActivityBase
	extends Cocos2dxActivity {
	// ネイティブ関数
	private native static String NativeGetTweetText(int index);//ツイート文字取得
	private native static void NativeCallPlayEffectAsync(String effectFileName);//非同期効果音再生呼び出し

	// メンバ変数
	private static ActivityBase self;
	ConnectivityManager mConnectivityManager;
	/**
	 * Handler() binds to the looper of the thread running onCreate, so runnables posted to it run
	 * on that thread.
	 */
	Handler guiThreadHandlar;
	/**
	 * Holds the last name passed to a BGM call; the background threads read this field when they
	 * run, not the argument.
	 */
	private String mBGMFileName;
	private AsyncFileLoader mAsyncFileLoader = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		guiThreadHandlar = new Handler();
		mConnectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		
		//音量ボタンでマルチメディアの音量を操作するように
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public static String LocalizedString(String name) {
		// getIdentifier returns 0 when no string resource has this name, and getString then throws
		// Resources.NotFoundException, so for example "AppID" must exist as a string resource.
		int resID = self.getResources().getIdentifier(name, "string", self.getPackageName());
		return self.getString(resID);
	}

	public static boolean IsSoundPlayEnable() {
		return true;
	}

	//ネットワーク接続が有効か調べる
	public static boolean IsInternetConnection() {
		boolean ret = false;
		// getActiveNetworkInfo returns null when no network is active, and that case counts as
		// offline.
		NetworkInfo nInfo = self.mConnectivityManager.getActiveNetworkInfo();
		if (nInfo != null && nInfo.isConnected()) {
			ret = true;
		}
		return ret;
	}

	//他のゲーム一覧を表示(0:Google Play、それ以外:Amazon)
	public static void moreGames(int type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Any type other than 0, for example 1 or -1, takes the second store scheme.
		if (type == 0) {
			intent.setData(Uri.parse("market://search?q=pub:%22Sample Studio%22"));
		} else {
			intent.setData(Uri.parse("amzn://apps/android?s=Sample%20Studio"));
		}
		self.startActivity(intent);
	}

	//URLを開く
	public static void OpenURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		self.startActivity(intent);
	}

	//キャッシュディレクトリのパス取得
	public static String GetCachesPath() {
		File file = self.getCacheDir();
		String path = file.getPath();
		return path;
	}

	//アプリ紹介ページ表示
	public static void ShowMyAppWebView() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.sample-studio.example/app/"));
		self.startActivity(intent);
	}

	//効果音を別スレッドで再生
	public static void PlayEffectAsync(int loop, String fileName) {
		// Each call starts its own thread, so overlapping effects play on separate threads.
		Thread t = new Thread(new PlayEffectAsync(fileName));
		t.start();
	}
	
	//バックグラウンドミュージック再生
	public static void PlayBackgroundMusicAsync(String filename) {
		// Because the name goes into the shared field, a second call made before this thread runs
		// changes which file the first thread plays.
		self.mBGMFileName = filename;
		new Thread(new Runnable(){
            public void run(){
            		Cocos2dxHelper.playBackgroundMusic(self.mBGMFileName, true);
            }
        }).start();
	}

	//非同期効果音再生
	public static void CallPlayEffectAsync(String effectFileName) {
		NativeCallPlayEffectAsync(effectFileName);
	}

	private void ShowSendTweetViewCore(){
		// Posted to the UI thread because it starts an activity, so ShowSendTweetView can be
		// called from another thread.
		this.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	Intent it = new Intent(Intent.ACTION_SEND);
		        it.setType("text/plain");
		        // Share text comes from native code and always uses entry index 0; the chooser
		        // title is empty.
		        it.putExtra(Intent.EXTRA_TEXT, ActivityBase.GetTweetText(0));
		        self.startActivity(Intent.createChooser(it,""));
		    }
		});
	}

	//ツイート画面表示
	public static void ShowSendTweetView() {
		self.ShowSendTweetViewCore();
	}

	// フェイスブックページ表示
	private void ShowPostFacebookViewCore() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://www.facebook.com/samplestudio"));
		self.startActivity(intent);
	}
	public static void ShowPostFacebookView() {
		self.ShowPostFacebookViewCore();
	}

	//ツイート＆フェイスブック投稿文字列取得
	public static String GetTweetText(int index) {
		return NativeGetTweetText(index);
	}

	//保存データのコピー
	public static void CopySaveDataToSDCard(String filePathSrc, String fileName) {
		// This first path names only the directory (external storage root, folder and AppID), so
		// mkdirs can create it before the file is opened.
		String filePathDst = String.format("%s/sample-studio/%s", Environment.getExternalStorageDirectory(), LocalizedString("AppID"));
		File outDir = new File(filePathDst);
		if(!outDir.exists()){
			outDir.mkdirs();
		}

		// Same path with the file name appended; FileOutputStream creates the file or truncates an
		// existing one.
		filePathDst = String.format("%s/sample-studio/%s/%s", Environment.getExternalStorageDirectory(), LocalizedString("AppID"), fileName);
		FileChannel src = null;
		FileChannel dst = null;

		try {
		  src = new FileInputStream(filePathSrc).getChannel();
		  dst = new FileOutputStream(filePathDst).getChannel();
		  // Copies from position 0 for the source's full size; an IOException while opening or
		  // copying is caught and dropped, and the method reports nothing to the caller.
		  src.transferTo(0, src.size(), dst);
		} catch (IOException e) {
		} finally {
		  // Each channel closes in its own try, so a failure closing src still lets dst close.
		  try {
		    if (src != null) src.close();
		  } catch (IOException e) {
		  }
		  try {
		    if (dst != null) dst.close();
		  } catch (IOException e) {
		  }
		}
	}
	//保存データの読み込み
	public static boolean CopySaveDataFromSDCard(String filePathDst, String fileName) {
		boolean ret = false;
		String filePathSrc = String.format("%s/sample-studio/%s/%s", Environment.getExternalStorageDirectory(), LocalizedString("AppID"), fileName);
		File srcDir = new File(filePathSrc);
		// With no backup file there is nothing to restore, so it returns false before the
		// destination is opened and the local file stays as it was.
		if(!srcDir.exists()){
			return ret;
		}

		FileChannel src = null;
		FileChannel dst = null;

		try {
		  src = new FileInputStream(filePathSrc).getChannel();
		  dst = new FileOutputStream(filePathDst).getChannel();
		  src.transferTo(0, src.size(), dst);
		  // Set only after transferTo returns without an IOException; any failure while opening or
		  // copying leaves false.
		  ret = true;
		} catch (IOException e) {
		} finally {
		  try {
		    if (src != null) src.close();
		  } catch (IOException e) {
		  }
		  if (dst != null) {
		    try {
		      dst.close();
		    } catch (IOException e) {
		    }
		  }
		}

		return ret;
	}
	
	public static void LoadAndPauseBackgroundMusicAsync(String filename) {
		self.mBGMFileName = filename;
		new Thread(new Runnable(){
		@Override
		public void run(){
		    //BGMを無音で読み込んで一時停止し、音量を戻す
		    float BGMVolume = Cocos2dxHelper.getBackgroundMusicVolume();
		    Cocos2dxHelper.setBackgroundMusicVolume(0f);
		    Cocos2dxHelper.playBackgroundMusic(self.mBGMFileName,true);
		    Cocos2dxHelper.pauseBackgroundMusic();
		    
		    Cocos2dxHelper.setBackgroundMusicVolume(BGMVolume);
		}
		}).start();
	}
}
