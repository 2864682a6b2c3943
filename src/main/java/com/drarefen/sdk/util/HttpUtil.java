/*
 * Performs a blocking GET and returns the body as one string, or null when any step throws,
 * including the IOException getInputStream raises for an error status.
 */
package com.drarefen.sdk.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	public static String executeHttpGet(String urlString) {

		String strData = null;
		HttpURLConnection connection = null;
		InputStreamReader isr = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			// Only the read timeout is set, 5 seconds per read; connecting uses the default
			// timeout.
			connection.setReadTimeout(5000);
			isr = new InputStreamReader(connection.getInputStream());
			BufferedReader reader = new BufferedReader(isr);
			StringBuffer strBuf = new StringBuffer();
			String line;

			// readLine drops line breaks, so a multi-line body comes back joined.
			while ((line = reader.readLine()) != null) {
				strBuf.append(line);
			}
			strData = strBuf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != connection) {
				connection.disconnect();
			}
			if (null != isr) {
				try {
					isr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return strData;
	}
}
