/*
 * Process-wide static settings read by the other classes (context, market place, paid flag, debug
 * switch, language) plus exception reporting.
 */
package com.landano.worldexplorer;

import java.util.Locale;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The app's Application, with the state that the other classes share.
 */
public class MyApp extends Application {

	// Set by SearchViewActivity: the mail choosers are started from it.
	public static Context theContext;
	public static String marketPlace="Google Play";
	// No billing exists in this app: it stays the free version.
	public static boolean hasPaid=false;
	public static boolean debugMode=false;
	/**
	 * Read once when the class is initialised, so a later change of device language is not seen
	 * until the process restarts.
	 */
	public static String userLanguage=Locale.getDefault().getLanguage();

	/**
	 * No analytics service exists here: the exception is only written to the log.
	 */
	public static void trackException(Exception e){
		Log.e("MyApp", "trackException", e);
	}

}
