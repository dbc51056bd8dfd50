/*
 * Keeps one prepared MediaPlayer per sound id, each loaded from a packaged asset, and plays,
 * rewinds or frees the players by id. stopThisSound and startThisSound work as a pair: the first
 * pauses every playing sound and records it in paused, and the second restarts only those. Sounds
 * that were stopped on purpose therefore stay silent. The volume methods move the music stream one
 * step and show the system volume bar.
 */
package sz.net.pndr;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class YayoSound {
	private final Context context;
	private final AudioManager audio;
	private final HashMap<Integer, MediaPlayer> sounds = new HashMap<Integer, MediaPlayer>();
	private final ArrayList<MediaPlayer> paused = new ArrayList<MediaPlayer>();

	public YayoSound(Context context) {
		this.context = context;
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void initSound(String name, int loop, int id) {
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(name);
			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			mp.setLooping(loop != 0);
			mp.prepare();
			// Loading again under an id already in use replaces that player and frees the old one.
			// The old player is also dropped from paused, so startThisSound never starts a
			// released player.
			MediaPlayer old = sounds.put(id, mp);
			if (old != null) {
				old.release();
				paused.remove(old);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(int id, int uLoop) {
		MediaPlayer mp = sounds.get(id);
		if (mp != null)
			mp.start();
	}

	public void stop(int id) {
		MediaPlayer mp = sounds.get(id);
		if (mp != null && mp.isPlaying()) {
			// Pausing and seeking to 0 acts as a stop that can play again at once, whereas stop()
			// would need prepare() before the next start().
			mp.pause();
			mp.seekTo(0);
		}
		paused.remove(mp);
	}

	public void release() {
		for (MediaPlayer mp : sounds.values())
			mp.release();
		sounds.clear();
		paused.clear();
	}

	public void stopThisSound() {
		for (MediaPlayer mp : sounds.values())
			if (mp.isPlaying()) {
				mp.pause();
				paused.add(mp);
			}
	}

	public void startThisSound() {
		for (MediaPlayer mp : paused)
			mp.start();
		paused.clear();
	}

	public void addVolume() {
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public void decVolume() {
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
}
