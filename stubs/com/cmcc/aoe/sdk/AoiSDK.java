/* Stand-in for the push SDK (not rebuilt here): init keeps the callback; no push server is reached. */
package com.cmcc.aoe.sdk;

import android.content.Context;

public class AoiSDK {
	private AoiCallBack callback;

	public void init(Context context, String appId, AoiCallBack callback) {
		this.callback = callback;
	}
}
