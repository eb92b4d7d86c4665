/*
 * Writes debug text to logcat and, when external storage is mounted, to a PassportLog.log file
 * there. debug() always logs, with a timestamp. The other levels log only when their flag is set
 * and isDebug() finds FireflyService's config with MODE_DEBUG true or absent. The file writer is
 * opened at class load, and PrintWriter(File) truncates, so each open starts the file empty.
 */
package com.galvabex.android.sdk;

import android.os.Environment;
import android.util.Log;

import com.galvabex.android.sdk.android.AndroidHelper;
import com.galvabex.android.sdk.internal.Config;

import java.io.File;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PassportLog {
	static final DateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss ", Locale.getDefault());
	static File logFile;
	static PrintWriter logWriter;
	static {
		if (AndroidHelper.isMounted()) {
			try {
				logFile =new File(Environment.getExternalStorageDirectory(), "PassportLog.log");
				// 172800000 ms is 2 × 24 × 3600 × 1000, two days; a file older than that is
				// deleted first.
				if (logFile.exists() && System.currentTimeMillis() - logFile.lastModified()>172800000) {
					if (logFile.delete()) {
						logFile =new File(Environment.getExternalStorageDirectory(), "PassportLog.log");
					}
				}
				logWriter = new PrintWriter(logFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void writeLog(String msg) {
		if (AndroidHelper.isMounted()) {
			try {
				// When the writer could not be opened earlier, this call only opens it; msg is
				// printed from the next call on.
				if (logWriter==null) {
					logWriter = new PrintWriter(new File(Environment.getExternalStorageDirectory(), "PassportLog.log"));
				}else{
					logWriter.println(msg);
					logWriter.flush();	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	private static String TIAOSHI = "TIAOSHI>> ";

	private static boolean VERBOSE = true;
	private static boolean DEBUG = true;

	private static boolean INFO = true;

	private static boolean WARN = true;

	private static boolean ERROR = true;

	private static boolean FATAL = true;

	/**
	 * No level flag or isDebug() check, so every call reaches logcat.
	 */
	public static void debug(String tag, String msg) {
		Log.d(tag, sdf.format(Calendar.getInstance().getTime())
				+ TIAOSHI+msg);
	}
	public static void verbose(String logTag, String msg) {
		if (VERBOSE && isDebug())
			Log.v(logTag, TIAOSHI + msg);
	}

	public static void info(String logTag, String msg) {
		if (INFO && isDebug())
			Log.i(logTag, TIAOSHI + msg);
	}

	public static void warn(String logTag, String msg) {
		if (WARN && isDebug())
			Log.w(logTag, TIAOSHI + msg);
	}

	public static void error(String logTag, String msg) {
		if (ERROR && isDebug())
			Log.e(logTag, TIAOSHI + msg);
	}

	public static void fatal(String logTag, String msg) {
		if (FATAL && isDebug())
			Log.wtf(logTag, TIAOSHI + msg);
	}

	static boolean isDebug() {
		// Until FireflyService has a config, only debug() logs.
		if (FireflyService.mConfig == null) {
			return false;
		}
		return FireflyService.mConfig.optBoolean(Config.MODE_DEBUG, true);
	}
}
