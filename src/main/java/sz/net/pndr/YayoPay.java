/*
 * Holds a Handler that initPay creates on the calling thread; the handler uses that thread's
 * Looper, so the thread must have one.
 */
package sz.net.pndr;

import android.os.Handler;

public class YayoPay {
	public static Handler yayoPay_Handler;

	public static void initPay() {
		yayoPay_Handler = new Handler();
	}
}
