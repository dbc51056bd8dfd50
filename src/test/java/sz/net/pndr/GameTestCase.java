package sz.net.pndr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

/** Starts the game as its launcher does and reads what the engine stand-in logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	protected ActivityController<YayoGameMidlet> controller;
	protected YayoGameMidlet game;

	@Before
	public void launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(YayoGameMidlet.class).setup();
		game = controller.get();
	}

	@After
	public void stopFrames() {
		YayoGameMidlet.stopTimer_java(0);
	}

	/** What the engine got, one line a call. */
	protected static List<String> engine() {
		return logged("GameMidlet");
	}

	protected static List<String> logged(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/** The media players made from now on, each playing a sound of one second. */
	protected static List<MediaPlayer> mediaPlayers() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** One frame, as the GL thread runs it. */
	protected static void frame() {
		new NdkGLRenderer().onDrawFrame(null);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames until the engine gets line, for work that other threads finish. */
	protected static void frameUntil(String line) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			frame();
			if (engine().contains(line))
				return;
		}
		fail("the engine never got: " + line + "; it got " + engine());
	}
}
