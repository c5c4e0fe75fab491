/*
 * Runnable that plays one sound effect, without looping, through Cocos2dxHelper when a thread runs
 * it.
 */
package jp.co.galdanix.prison;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PlayEffectAsync implements Runnable {
	private String mEffectFileName;

	public PlayEffectAsync(String effectFileName){
		mEffectFileName = effectFileName;
	}

	public void run(){
		Cocos2dxHelper.playEffect(mEffectFileName, false);
	}
}
