/*
 * Downloads one URL into a file when run, for use on a worker thread. connect opens the connection
 * and both streams, run copies 5 KB chunks until read returns -1, and close flushes and logs the
 * size. IsComplete turns true only after a full copy; on an IOException the error is logged, the
 * open streams are closed and the flag stays false.
 */
package jp.co.galdanix.prison;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AsyncFileLoader implements Runnable {
	private final String TAG = "AsyncFileLoader";
	/**
	 * Values are in milliseconds: a read may stall for 5 s and connecting may take 30 s.
	 */
	private final int TIMEOUT_READ = 5000;
	private final int TIMEOUT_CONNECT = 30000;

	private boolean isFinish = false;

	private String mURLStr;
	private URL mURL;
	private URLConnection mURLConnection;
	private InputStream mInputStream;
	private BufferedInputStream mBufferedInputStream;
	private FileOutputStream mFileOutputStream;
	private byte[] mBuff = new byte[1024 * 5];
	private File mOutputFile;
	
	public AsyncFileLoader( String urlStr, File outputFile){
		mURLStr = urlStr;
		mOutputFile = outputFile;
	}
	
	@Override
	public void run() {
		try {
			connect();	
			while(true){
				int len = mBufferedInputStream.read(mBuff);
				if(len == -1){
					break;
				}else{
					mFileOutputStream.write(mBuff, 0, len);
				}
			}
			close();
			isFinish = true;
		} catch (IOException e) {
			Log.d(TAG, "error on read file:" + e.toString());
			// A download that fails partway still closes what connect opened.
			try {
				if (mFileOutputStream != null) mFileOutputStream.close();
				if (mBufferedInputStream != null) mBufferedInputStream.close();
			} catch (IOException e2) {
			}
		}
	}

	public boolean IsComplete(){
		return isFinish;
	}
	
	private void connect() throws IOException{
		mURL = new URL(mURLStr);
		mURLConnection = mURL.openConnection();
		mURLConnection.setReadTimeout(TIMEOUT_READ);
		mURLConnection.setConnectTimeout(TIMEOUT_CONNECT);
		mInputStream = mURLConnection.getInputStream();
		mBufferedInputStream = new BufferedInputStream(mInputStream, 1024 * 5);
		// The output file opens only after the input stream is obtained, so a failed URL or
		// connection leaves any existing file untouched.
		mFileOutputStream = new FileOutputStream(mOutputFile);
	}
	
	private void close() throws IOException{
		mFileOutputStream.flush();
		mFileOutputStream.close();
		mBufferedInputStream.close();
		
		// getContentLength returns -1 when the server sends no length.
		String log = String.format("DownloadSize:%d", mURLConnection.getContentLength());
		Log.d(TAG, log);
	}
	
}
