// Stand-in for the Cocos2d-x engine activity: builds the game view through onCreateView() and shows it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * Only logs; Cocos2d-x shows an edit-text input dialog here.
     */
    public void showEditTextDialog(String title, String message, int inputMode, int inputFlag, int returnType, int maxLength) {
        Log.d("Cocos2dxActivity", "showEditTextDialog " + title + ": " + message);
    }
}
