/*
 * Turns billing-SDK results, which IAPListener posts as messages, into work on this handler's
 * thread. An INIT_FINISH message only closes the progress dialog. A BILLING_FINISH message clears
 * the paying flag, resumes paused sounds, closes the dialog and hands the SDK code in arg1 to the
 * game's onActivityResult as a pay_result extra.
 */
package sz.net.pndr;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import mm.purchasesdk.Purchase;

public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	public static final int BILLING_FINISH = 10001;

	private final YayoGameMidlet context;

	public IAPHandler(Activity context) {
		// The cast means the handler only accepts a YayoGameMidlet; any other Activity throws
		// ClassCastException here.
		this.context = (YayoGameMidlet) context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_FINISH:
			context.dismissProgressDialog();
			break;
		case BILLING_FINISH:
			YayoGameMidlet.ispaying = false;
			// Restarts only the players that stopThisSound paused when the payment began.
			YayoGameMidlet.yayosound.startThisSound();
			context.dismissProgressDialog();
			// the engine is told as a pay activity's result tells it
			String result = msg.arg1 == Purchase.ORDER_OK ? "success" : "fail";
			context.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
			break;
		}
	}
}
