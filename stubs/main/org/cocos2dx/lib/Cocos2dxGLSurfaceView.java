// Stand-in for the Cocos2d-x game view: a GLSurfaceView with no renderer; queued GL work runs on the main looper.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setEGLContextFactory(new NNContextFactory());
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    /**
     * Runs the work on the main looper; GLSurfaceView runs queued events on its GL thread.
     */
    @Override
    public void queueEvent(Runnable r) {
        mMainHandler.post(r);
    }
}
