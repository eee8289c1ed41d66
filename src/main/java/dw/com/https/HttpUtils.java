/*
 * Fetches a URL with HttpURLConnection and returns the body as UTF-8 text, or null for any status
 * other than 200. A non-null params map is URL-encoded as key=value pairs joined by & and written
 * as a form body, which makes HttpURLConnection send a POST. Connecting and reading each time out
 * after 10 seconds, and the connection is disconnected in every case through finally.
 */
package dw.com.https;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	public static String getByHttpClient(Context ctx, String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Pairs follow the map's iteration order, and & is only added once the buffer
					// is non-empty; for example, {a=1, b=x y} gives a=1&b=x+y.
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public static boolean isNetworkAvailable(Context ctx) {
		return NetWorkHelper.checkNetState(ctx);
	}
}
