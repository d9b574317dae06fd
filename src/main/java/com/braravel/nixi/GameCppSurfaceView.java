/*
 * A GL surface view for the game that reports every key press to KylinHelper before the default
 * key handling runs.
 */
package com.braravel.nixi;

import android.content.Context;
import android.view.KeyEvent;

import com.braravel.utils.KylinHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class GameCppSurfaceView extends Cocos2dxGLSurfaceView {
	public GameCppSurfaceView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		KylinHelper.keyDown(keyCode);
		return super.onKeyDown(keyCode, event);
	}
}
