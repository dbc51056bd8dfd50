/* Stand-in for the analytics SDK (not rebuilt here): it logs what it gets under tag "MobileAgent". */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	public static void onEvent(Context context, String eventId) {
		Log.i("MobileAgent", "onEvent " + eventId);
	}

	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume");
	}
}
