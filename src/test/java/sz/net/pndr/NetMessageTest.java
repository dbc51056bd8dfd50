/*
 * Runs a real round trip through an MQTT broker. Another client publishes to the player's topic
 * and listens on a room topic. Meanwhile the game starts PushService, receives the message,
 * publishes a reply, loses the connection and exits.
 */
package sz.net.pndr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.DialogInterface;
import android.content.Intent;

/** Needs an MQTT broker on 127.0.0.1:1883 (.ci/run starts mosquitto). */
public class NetMessageTest extends GameTestCase {
	@Test
	public void netMessagesGoBothWaysThroughTheBroker() throws Exception {
		MqttClient other = new MqttClient("tcp://127.0.0.1:1883", "tester", new MemoryPersistence());
		other.connect();
		final BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);
		// The subscription is made before the game sends, so hello cannot be missed.
		other.subscribe("room1", (topic, message) -> received.add(new String(message.getPayload(), "UTF-8")));
		// retained, so that it waits for the game's subscription
		other.publish("player1", "hi".getBytes("UTF-8"), 1, true);
		try {
			YayoGameMidlet.initYayoNet_java("player1", "127.0.0.1", 1883, 60);
			Intent started = shadowOf(game).getNextStartedService();
			// The service is built from the intent the game started, and then its onStartCommand
			// runs.
			ServiceController<PushService> service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
			frameUntil("yayoNetMessage player1 hi");

			YayoGameMidlet.sendMessage_java("room1", "hello");
			idle();
			assertEquals("hello", received.poll(10, TimeUnit.SECONDS));

			PushService ps = PushService.ps;
			// A lost connection leaves a retry pending. Exiting through the dialog must cancel
			// that retry and stop the service.
			ps.connectionLost(new Exception("lost"));
			assertTrue(ps.handler.hasCallbacks(ps.reconnect));
			YayoGameMidlet.yayoExitGame_java(0);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(ps.handler.hasCallbacks(ps.reconnect));
			assertEquals(PushService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
			// destroy clears ps and queues the disconnect on the worker thread, so the loop waits
			// up to ten seconds for it.
			service.destroy();
			assertNull(PushService.ps);
			for (long end = System.currentTimeMillis() + 10000; ps.client.isConnected() && System.currentTimeMillis() < end;)
				Thread.sleep(50);
			assertFalse(ps.client.isConnected());
		} finally {
			// Publishing an empty retained message removes the retained hi, so later runs do not
			// receive it.
			other.publish("player1", new byte[0], 1, true);
			other.disconnect();
		}
	}
}
