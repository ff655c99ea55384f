/*
 * Caches whether the installed app is debuggable in a static flag set by init.
 */
package com.pg2.nikkithai.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogUtils {
	/**
	 * Stays false until init is called.
	 */
	public static boolean APP_DBG;


	public static void init(Context context) {
		LogUtils.APP_DBG = isApkDebugable(context);
	}

	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Masks the FLAG_DEBUGGABLE bit out of the application flags; a non-zero result means
			// debuggable.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {

		}
		// Any exception above also ends here, giving false.
		return false;
	}
}
