/*
 * Posts an XML string to a URL on one background thread and passes the reply body, decoded as
 * UTF-8, to YayoGameMidlet.returnHttp. initPay must run before postStr, because worker starts out
 * null. Requests run one after another in the order they were made. A failed request only prints
 * its stack trace, so the game gets no reply for it.
 */
package sz.net.pndr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YayoNetwork {
	private static ExecutorService worker;

	public static void initPay() {
		if (worker == null)
			worker = Executors.newSingleThreadExecutor();
	}

	public static void postStr(final String xml, final String url) {
		worker.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(xml.getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int n;
					while ((n = in.read(buf)) != -1)
						body.write(buf, 0, n);
					in.close();
					YayoGameMidlet.returnHttp(body.toString("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
