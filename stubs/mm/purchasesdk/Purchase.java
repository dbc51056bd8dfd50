/* Stand-in for the billing SDK (not rebuilt here). It logs each order under tag "Purchase" and pays nothing: every order is answered
 * unpaid, except the one order after a test's own call to answerNextOrderPaid(). */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_UNPAID = 401;

	private static Purchase instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean nextOrderPaid;

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		Log.i("Purchase", "order " + paycode);
		final int code = nextOrderPaid ? ORDER_OK : ORDER_UNPAID;
		nextOrderPaid = false;
		handler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code);
			}
		});
	}

	/** For tests only: the next order is answered as paid. */
	public void answerNextOrderPaid() {
		nextOrderPaid = true;
	}
}
