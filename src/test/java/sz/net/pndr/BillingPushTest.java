/*
 * Checks the round trips from the game to the billing, analytics and push SDKs and back. The
 * evidence is the log lines the SDK classes write and the engine's own log.
 */
package sz.net.pndr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import mm.purchasesdk.Purchase;

public class BillingPushTest extends GameTestCase {
	@Test
	public void payingPausesTheSoundAndTellsTheEngine() {
		// The list fills as players are created, so players.get(0) is the player made for sound 1
		// just below.
		List<MediaPlayer> players = mediaPlayers();
		YayoGameMidlet.initSounds_java("beep.wav", (byte) 1, (short) 1);
		YayoGameMidlet.playSounds_java(1, 0);

		// Paying pauses the playing sound at once. The SDK's answer is posted to the main looper,
		// so ispaying stays true until idle() runs that answer.
		YayoGameMidlet.yayoPay_java("1", "5", "2.00", "t", "c");
		assertTrue(YayoGameMidlet.ispaying);
		assertFalse(players.get(0).isPlaying());
		idle();
		// With these arguments the expected paycode is APPID followed by 05.
		assertEquals(List.of("order " + YayoGameMidlet.APPID + "05"), logged("Purchase"));
		assertFalse(YayoGameMidlet.ispaying);
		assertTrue(players.get(0).isPlaying());
		assertFalse(game.getProgressDialog().isShowing());
		// An unpaid order still reaches the engine as yayoCallback 0, but without the ucPaycheck
		// line that only a paid order adds.
		assertTrue(engine().contains("yayoCallback 0"));
		assertFalse(engine().contains("ucPaycheck"));

		// answerNextOrderPaid covers only the next order, so this second order is answered
		// ORDER_OK and must end in ucPaycheck followed by yayoCallback 0.
		Purchase.getInstance().answerNextOrderPaid();
		YayoGameMidlet.yayoPay_java("1", "5", "2.00", "t", "c");
		idle();
		List<String> told = engine();
		assertEquals(List.of("ucPaycheck", "yayoCallback 0"), told.subList(told.size() - 2, told.size()));
	}

	@Test
	public void payResultTellsTheEngine() {
		game.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		game.onActivityResult(0, Activity.RESULT_CANCELED, null);
		// subList(1, 4) skips the engine's first line, which comes from launch. The cancelled
		// result, which carries no intent, still gives yayoCallback 0 but no ucPaycheck.
		assertEquals(List.of("ucPaycheck", "yayoCallback 0", "yayoCallback 0"), engine().subList(1, 4));
	}

	@Test
	public void analyticsGetEventsPausesAndResumes() {
		YayoGameMidlet.countCustomEvent_java("e1");
		controller.pause().resume();
		// The first onResume comes from launch, and the event is logged before the pause.
		assertEquals(List.of("onResume", "onEvent e1", "onPause", "onResume"), logged("MobileAgent"));
	}

	@Test
	public void pushedMessageShowsInTheStatusBar() {
		game.cb.onMessage("news");
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("news", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The expected title is the app's label, which is what pushCallBack sets.
		assertEquals("YayoGame", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void channelComesFromTheChannelFile() {
		assertEquals("yayo", YayoGameMidlet.yayoGetQudao_java(0));
	}
}
