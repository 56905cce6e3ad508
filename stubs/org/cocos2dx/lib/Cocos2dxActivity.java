// Stand-in for the Java side of the Cocos2d-x engine's activity: it only installs the GL view
// that onCreateView() returns. No engine runs here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine wraps this view in a layout with a text field; here the view becomes the
		// content view directly.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
