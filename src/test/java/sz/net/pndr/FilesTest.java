/*
 * Checks the engine's file and network access: packaged assets, private files, files under the
 * game folder on the sd card, downloads, HTTP posts and the debug log. A local HttpServer answers
 * each test path. A latch can hold its replies back, which shows that the work runs off the UI
 * thread.
 */
package sz.net.pndr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class FilesTest extends GameTestCase {
	private HttpServer server;
	/** Replies wait until this is released. */
	private CountDownLatch held = new CountDownLatch(0);

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	private String serve(String path, final int status, final byte[] body) throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.start();
		}
		server.createContext(path, exchange -> {
			try {
				// Waits at most five seconds for held. The default latch starts at 0, so the wait
				// returns at once.
				held.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] reply = body != null ? body : exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(status, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void assetsAreReadFromThePackage() throws Exception {
		byte[] wav = Files.readAllBytes(new File("src/test/assets/beep.wav").toPath());
		assertEquals(wav.length, YayoGameMidlet.yayoGetResLen_java("beep.wav"));
		assertEquals(wav.length, YayoGameMidlet.yayoGetDataLen_java("beep.wav"));
		// Offset 8 with length 4 must give bytes 8 to 11 of the file, both from the asset reader
		// and from the data reader.
		assertArrayEquals(Arrays.copyOfRange(wav, 8, 12), YayoGameMidlet.yayoReadRES_java("beep.wav", 8, 4));
		assertArrayEquals(Arrays.copyOfRange(wav, 8, 12), YayoGameMidlet.yayoReadData_java("beep.wav", 8, 4));
		// A missing asset gives a length of 0 and a null read.
		assertEquals(0, YayoGameMidlet.yayoGetDataLen_java("none.bin"));
		assertNull(YayoGameMidlet.yayoReadData_java("none.bin", 0, 4));
	}

	@Test
	public void privateFilesKeepWhatIsWritten() {
		byte[] save = { 1, 2, 3 };
		YayoGameMidlet.yayoWriteFILE_java(save, "save.dat");
		assertArrayEquals(save, YayoGameMidlet.yayoReadFILE_java("save.dat"));
		// yayonoFile_java answers 0 when the file exists and 1 when it does not.
		assertEquals(0, YayoGameMidlet.yayonoFile_java("save.dat"));
		assertEquals(1, YayoGameMidlet.yayonoFile_java("none.dat"));
	}

	@Test
	public void sdCardFilesStayUnderTheGameFolder() {
		new File("/sdcard/msyy/t/save.dat").delete();
		byte[] save = { 4, 5, 6, 7 };
		// Relative paths are resolved under /sdcard/msyy.
		YayoGameMidlet.yayoWriteFileToTF_java(save, "t/save.dat");
		assertArrayEquals(save, YayoGameMidlet.yayoReadFileForTF_java("t/save.dat"));
		assertEquals(4, YayoGameMidlet.yayoGetDataLen_ex_java("t/save.dat"));
		// Offset 1 with length 2 of {4, 5, 6, 7} gives {5, 6}.
		assertArrayEquals(new byte[] { 5, 6 }, YayoGameMidlet.yayoReadData_ex_java("t/save.dat", 1, 2));
		assertFalse(YayoGameMidlet.yayonoFileForTF_java("t/save.dat"));
		assertTrue(YayoGameMidlet.yayonoFileForTF_java("t/none.dat"));

		// A path that climbs out of the game folder, such as ../escape.dat, must not be written. A
		// read whose dot-dots leave msyy must give null.
		new File("/sdcard/escape.dat").delete();
		YayoGameMidlet.yayoWriteFileToTF_java(save, "../escape.dat");
		assertFalse(new File("/sdcard/escape.dat").exists());
		assertNull(YayoGameMidlet.yayoReadFileForTF_java("t/../../msyy/../yayolog/log.txt"));
	}

	@Test
	public void downloadsLandOnTheSdCard() throws Exception {
		byte[] body = new byte[3000];
		Arrays.fill(body, (byte) 'x');
		new File("/sdcard/msyy/dl/a.bin").delete();
		// The latch holds the reply, so the check below can show that the UI thread returned
		// before the download ended.
		held = new CountDownLatch(1);
		YayoGameMidlet.yayoDownLoad_java(serve("/a.bin", 200, body), "dl/a.bin", true);
		idle();
		assertFalse("the UI thread waited for the download", engine().contains("yayoDownloadResult true"));
		held.countDown();
		// The result reaches the engine on a frame after the background download ends, so frames
		// are run until it appears.
		frameUntil("yayoDownloadResult true");
		assertArrayEquals(body, Files.readAllBytes(new File("/sdcard/msyy/dl/a.bin").toPath()));
		// The progress must have reached 100.
		assertTrue(engine().contains("yayoGetFileprec 100"));
		assertTrue(engine().contains("yayoDownloadResult true"));

		// A 404 reply must end in yayoDownloadResult false even though the server sent a body.
		YayoGameMidlet.yayoDownLoad_java(serve("/gone", 404, new byte[] { 'n', 'o' }), "dl/gone.bin", true);
		idle();
		frameUntil("yayoDownloadResult false");
	}

	@Test
	public void httpRepliesReachTheEngineAtTheNextFrame() throws Exception {
		int closed;
		// Binds a free port and closes it again, so the first post fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		YayoGameMidlet.HttpGet_java("http://127.0.0.1:" + closed + "/x", "<a/>");
		YayoGameMidlet.HttpGet_java(serve("/echo", 200, null), "<q>游戏</q>");
		frameUntil("yayoHttpOut <q>游戏</q>");
		// The failed post sends no reply line. Only the echoed reply arrives, with the Chinese
		// text intact.
		assertEquals(1, engine().stream().filter(l -> l.startsWith("yayoHttpOut")).count());
	}

	@Test
	public void debugLogIsWritten() throws Exception {
		// The number changes from run to run, so an old log cannot pass; the log must hold the
		// number followed by a space.
		int num = (int) (System.nanoTime() % 1000);
		YayoGameMidlet.onWrite(num);
		assertEquals(num + " ", new String(Files.readAllBytes(new File("/sdcard/yayolog/log.txt").toPath()), StandardCharsets.UTF_8));
	}
}
