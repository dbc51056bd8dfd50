/* Stand-in for the push SDK's callback (not rebuilt here): a pushed message arrives through it. */
package com.cmcc.aoe.sdk;

public interface AoiCallBack {
	void onMessage(String message);
}
