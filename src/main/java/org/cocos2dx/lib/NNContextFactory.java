/*
 * Supplies GLSurfaceView with an EGL context by first requesting OpenGL ES 3 and, if no context
 * comes back, retrying with ES 2. The version in use is reported to Cocos2dxHelper.setGlVersion,
 * and destroyContext only logs when EGL fails to release a context.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class NNContextFactory implements GLSurfaceView.EGLContextFactory {
    private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Static, so once a failed attempt lowers it to 2 it stays 2 for every later context this
     * class creates in the process.
     */
    private static int glVersion = 3;

    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {

        Log.d("nn_gl_es", "creating OpenGL ES " + glVersion + " context");

        int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL10.EGL_NONE };

        EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        // A context is accepted only if it is neither null nor EGL_NO_CONTEXT; otherwise control
        // falls through to the ES 2 attempt.
        if(context != null && EGL10.EGL_NO_CONTEXT != context){
            Cocos2dxHelper.setGlVersion(glVersion);
            return context;
        }

        // The ES 2 result is returned without a check, so a second failure reaches GLSurfaceView
        // as is.
        glVersion = 2;
        Cocos2dxHelper.setGlVersion(glVersion);
        Log.d("nn_gl_es", "creating OpenGL ES " + glVersion + " context");
        attrib_list = new int[]{ EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL10.EGL_NONE };
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        if (!egl.eglDestroyContext(display, context)) {
            Log.e("DefaultContextFactory", "display:" + display + " context: " + context);
        }
    }
}
