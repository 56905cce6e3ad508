// Stand-in for the Cocos2d-x engine's GL view: it renders nothing, and a key handed to the game
// is only logged.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("cocos2d-x", "key " + keyCode);
		// Every key is consumed here, whereas the engine's view handles only back and menu and
		// passes other keys to the superclass.
		return true;
	}
}
