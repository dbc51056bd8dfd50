/*
 * Checks launch: the engine starts with the screen's pixel size, its GL view sits in the yayoGame
 * layout, ygm holds the activity, and exactly one receiver is registered for ACTION_USER_PRESENT.
 */
package sz.net.pndr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public class LaunchTest extends GameTestCase {
	@Test
	public void launchStartsTheEngineAndShowsItsView() {
		DisplayMetrics dm = game.getResources().getDisplayMetrics();
		assertTrue(engine().contains("yayoInitMidlet " + dm.widthPixels + " " + dm.heightPixels));
		ViewGroup holder = (ViewGroup) game.findViewById(R.id.yayoGame);
		assertSame(holder, YayoGameMidlet.YayoAndroidSurface.getParent());
		assertSame(game, YayoGameMidlet.ygm);
		assertEquals(1, shadowOf(game.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).size());
	}
}
