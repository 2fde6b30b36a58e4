/*
 * Small static helpers shared by the app: action and exception tracking that only logs, debug
 * logging switched by MyApp.debugMode, and a blocking HTTP GET whose whole body comes back as one
 * string.
 */
package com.landano.worldexplorer;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class AGTools {

	/**
	 * No analytics service exists here: the action is only written to the log.
	 */
	public static void trackAction(String category, String action, String label, int value){
		Log.i("AGTools", "trackAction "+category+" / "+action+" / "+label+" / "+value);
	}

	public static void logd(String tag, String message){
		// MyApp.debugMode starts false, so these messages are dropped unless something sets it.
		if(MyApp.debugMode) Log.d(tag, message);
	}

	/**
	 * HTTP GET of the URI, the body read as UTF-8. Non-ASCII text goes out percent-encoded.
	 * Returns "" when the fetch fails.
	 */
	public static String getJsonStringForURI(URI uri){
		HttpURLConnection connection=null;
		try {
			// toASCIIString turns each non-ASCII character into its UTF-8 bytes in percent form,
			// e.g. ü becomes %C3%BC.
			connection=(HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
			// Blocks the calling thread; a status of 400 or more makes this throw an IOException,
			// which ends in the "" return.
			InputStream in=connection.getInputStream();
			ByteArrayOutputStream body=new ByteArrayOutputStream();
			byte[] buffer=new byte[8192];
			// Reads 8 KB at a time until end of stream, keeping the whole response in memory.
			for (int read; (read=in.read(buffer))!=-1; ) {
				body.write(buffer, 0, read);
			}
			in.close();
			// Decoding only after the full read means a multi-byte character split across two
			// chunks still decodes correctly.
			return body.toString("UTF-8");
		} catch (IOException e) {
			MyApp.trackException(e);
			return "";
		} finally {
			if(connection!=null) connection.disconnect();
		}
	}

}
