/*
 * Checks the bridge between the Android activity and the engine: frames, touch, keys, volume,
 * sounds, the text prompt, system-font text, toasts, links and exit. Input reaches the engine only
 * when a frame runs, and dialogs act only once the main looper runs. Most checks therefore call
 * frame() or idle() before reading the engine's log.
 */
package sz.net.pndr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

public class EngineBridgeTest extends GameTestCase {
	@Test
	public void framesRunWhileResumed() {
		// The frame timer exists while the activity is resumed and is set back to null on pause.
		assertNotNull(YayoGameMidlet.mTimer);
		YayoGameMidlet.yayoFlushScreen_java(0);
		frame();
		assertTrue(engine().contains("yayoPaint"));
		controller.pause();
		assertNull(YayoGameMidlet.mTimer);
		// eyo_gettime_java should give wall-clock milliseconds within one second of the test's own
		// reading.
		assertTrue(Math.abs(YayoGameMidlet.eyo_gettime_java() - System.currentTimeMillis()) < 1000);
	}

	@Test
	public void touchesReachTheEngineAtTheNextFrame() {
		YayoGameMidlet.YayoOpenGl3D view = YayoGameMidlet.YayoAndroidSurface;
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 11, 21, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 22, 0));
		// The three events have been handled, but nothing reaches the engine before a frame runs.
		assertFalse(engine().contains("yayoMouseDown 10 20"));
		frame();
		assertTrue(engine().containsAll(List.of("yayoMouseDown 10 20", "yayoMouseMove 11 21", "yayoMouseUp 12 22")));

		// Adds a second finger: pointer ids 0 and 1, with pointer 1 at (30, 40) and pointer 0 left
		// at (0, 0).
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[1].x = 30;
		at[1].y = 40;
		// The pointer index is stored above ACTION_POINTER_INDEX_SHIFT, so index 1 marks the
		// second pointer as the one going down.
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// Two pointers are passed here, and the two 1 arguments are the x and y precision.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		frame();
		action = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		frame();
		assertTrue(engine().containsAll(List.of("yayoMouseDown2 30 40", "yayoMouseUp2 30 40")));
		assertFalse("the finger still down was pressed or released again",
				engine().contains("yayoMouseDown 0 0") || engine().contains("yayoMouseUp 0 0"));
	}

	@Test
	public void keysReachTheEngineAndTheVolume() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		game.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// The back and A keys have given three lines by now; DPAD_CENTER must then add no line at
		// all.
		int before = engine().size();
		game.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		game.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(before, engine().size());
		// Back reaches the engine as key code 4 and A as 888. Index 0 is the launch line.
		assertEquals(List.of("yayoKeyPress 4", "yayoKeyPress 888", "yayoKeyRelease 888"), engine().subList(1, 4));

		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		// Starting from 5, one raise gives 6 and two lowers give 4, one step for each key press.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		game.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		// Home is passed on as an activity start with CATEGORY_HOME.
		assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void soundsPlayStopAndFollowTheActivity() {
		List<MediaPlayer> players = mediaPlayers();
		// Loads sound id 3 with the loop byte set to 1; its player is the first one created, so it
		// is players.get(0).
		YayoGameMidlet.initSounds_java("beep.wav", (byte) 1, (short) 3);
		MediaPlayer beep = players.get(0);
		YayoGameMidlet.playSounds_java(3, 0);
		assertTrue(beep.isPlaying());
		YayoGameMidlet.stopSounds_java(3);
		assertFalse(beep.isPlaying());

		YayoGameMidlet.playSounds_java(3, 0);
		// Pausing the activity pauses the playing sound, and resuming the activity starts it
		// again.
		controller.pause();
		assertFalse(beep.isPlaying());
		controller.resume();
		assertTrue(beep.isPlaying());
		YayoGameMidlet.releaseSounds_java(3);
		// After release the player is in the END state and cannot be used again.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(beep).getState());
	}

	@Test
	public void typedTextReachesTheEngineOnOkOnly() {
		// The 2 comes back to the engine together with the typed text, and abc fills the box at
		// the start.
		YayoGameMidlet.getInput_java(0, 2, "abc");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText text = (EditText) dialog.findViewById(R.id.editText_prompt);
		assertEquals("abc", text.getText().toString());
		text.setText("xyz");
		// OK sends the edited text, xyz, and not the initial text.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(engine().contains("yayoInput xyz 2"));

		YayoGameMidlet.getInput_java(0, 5, "abc");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancel sends nothing, so the initial text with 5 never reaches the engine.
		assertFalse(engine().contains("yayoInput abc 5"));
	}

	@Test
	public void systemFontTextIsDrawnInTheAskedColour() {
		// Colour 0x00ff00 must paint more than 10 pixels of exactly that RGB.
		assertTrue(count(YayoGameMidlet.drawSysStr_java("减A", 16, 0x00ff00), 0x00ff00) > 10);
		// With -1 the buffer is still 128 by 128, the text comes out in 0xf0f0f0, and no green
		// pixel appears.
		int[] pixels = YayoGameMidlet.drawSysStr_java("减A", 16, -1);
		assertEquals(128 * 128, pixels.length);
		assertTrue(count(pixels, 0xf0f0f0) > 10);
		assertEquals(0, count(pixels, 0x00ff00));
	}

	/** How many pixels the text covers in this colour. */
	private static int count(int[] pixels, int colour) {
		// Zero pixels count as empty, and the alpha byte is masked off, so only the RGB part is
		// compared.
		int n = 0;
		for (int p : pixels)
			if (p != 0 && (p & 0xffffff) == colour)
				n++;
		return n;
	}

	@Test
	public void toastLinkAndExit() {
		YayoGameMidlet.yayoGetWarn_java("warn");
		// The toast shows the given text with an x offset of 0.
		assertEquals("warn", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShadowToast.getLatestToast().getXOffset());
		// An update link opens as an ACTION_VIEW intent carrying the given URL.
		YayoGameMidlet.yayoUpdate_java("http://127.0.0.1/new");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/new", view.getDataString());

		YayoGameMidlet.yayoExitGame_java(0);
		// The negative button keeps the activity running; the positive button below finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());
		YayoGameMidlet.yayoExitGame_java(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}
}
