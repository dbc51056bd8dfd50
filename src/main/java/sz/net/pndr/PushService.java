/*
 * Runs an MQTT client inside an Android service. onStartCommand reads the user id, host, port and
 * keep-alive from the intent and queues a connect on a single worker thread. That same thread also
 * runs publishing and the final disconnect, so these client calls never overlap. A failed connect
 * or a lost connection posts a retry on the service's handler five seconds later, and the retry
 * only queues another connect. Arriving messages go to yayoNetMessage_java, and the static ps lets
 * the game publish without binding.
 */
package sz.net.pndr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/** Keeps the game's MQTT connection: it subscribes to the user's own topic and publishes net messages. */
public class PushService extends Service implements MqttCallback {
	/**
	 * Set on every start and cleared in onDestroy. pushMsg drops its message while ps is null.
	 */
	public static PushService ps;
	static final long RECONNECT_DELAY = 5000;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	final Handler handler = new Handler();
	MqttClient client;
	private String userid;
	private String broker;
	private int kplv;

	final Runnable reconnect = new Runnable() {
		public void run() {
			worker.execute(connectTask);
		}
	};
	private final Runnable connectTask = new Runnable() {
		public void run() {
			connect();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ps = this;
		userid = intent.getStringExtra("userid");
		broker = "tcp://" + intent.getStringExtra("host") + ":" + intent.getIntExtra("port", 1883);
		kplv = intent.getIntExtra("kplv", 60);
		worker.execute(connectTask);
		// If the process is killed, the system restarts the service with this same intent, so the
		// extras are read again.
		return START_REDELIVER_INTENT;
	}

	private synchronized void connect() {
		try {
			// The client is made once and reused by every retry. The user id serves both as the
			// client id and as the only topic subscribed.
			if (client == null) {
				client = new MqttClient(broker, userid, new MemoryPersistence());
				client.setCallback(this);
			}
			if (client.isConnected())
				return;
			MqttConnectOptions options = new MqttConnectOptions();
			options.setKeepAliveInterval(kplv);
			client.connect(options);
			client.subscribe(userid);
		} catch (Exception e) {
			e.printStackTrace();
			scheduleReconnect();
		}
	}

	private void scheduleReconnect() {
		// Removing the pending retry first keeps at most one retry waiting, however many failures
		// arrive.
		cancelReconnect();
		handler.postDelayed(reconnect, RECONNECT_DELAY);
	}

	public void cancelReconnect() {
		handler.removeCallbacks(reconnect);
	}

	public static void pushMsg(final String type, final String message) {
		final PushService s = ps;
		if (s == null)
			return;
		s.worker.execute(new Runnable() {
			public void run() {
				try {
					s.client.publish(type, message.getBytes("UTF-8"), 0, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void actionStop(Context context) {
		context.stopService(new Intent(context, PushService.class));
	}

	@Override
	public void onDestroy() {
		cancelReconnect();
		worker.execute(new Runnable() {
			public void run() {
				try {
					if (client != null && client.isConnected())
						client.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// shutdown still runs the disconnect queued just above, but refuses any task queued after
		// it.
		worker.shutdown();
		// ps is cleared only when it still points at this instance, so a service started later
		// keeps its own reference.
		if (ps == this)
			ps = null;
		super.onDestroy();
	}

	public void connectionLost(Throwable cause) {
		scheduleReconnect();
	}

	public void messageArrived(String topic, MqttMessage message) {
		YayoGameMidlet.yayoNetMessage_java(topic, message.getPayload());
	}

	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
