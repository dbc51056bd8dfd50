/*
 * Shows each pushed message as a status-bar notification that is titled with the app's label and
 * clears when tapped; setContext must be called before any message arrives. Each message gets the
 * next id, starting at 1, so later notifications are added beside earlier ones instead of
 * replacing them.
 */
package sz.net.pndr;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cmcc.aoe.sdk.AoiCallBack;

public class pushCallBack implements AoiCallBack {
	private Context context;
	private int notifyId;

	public void setContext(Context context) {
		this.context = context;
	}

	public void onMessage(String message) {
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification n = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(++notifyId, n);
	}
}
