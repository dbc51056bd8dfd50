/*
 * Drives the game's drawing from the GL thread: each frame calls yayoPaint on the running game
 * held in YayoGameMidlet.ygm, and a size change resets the viewport to cover the whole surface.
 */
package sz.net.pndr;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

public class NdkGLRenderer implements GLSurfaceView.Renderer {
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		YayoGameMidlet.ygm.yayoPaint();
	}
}
