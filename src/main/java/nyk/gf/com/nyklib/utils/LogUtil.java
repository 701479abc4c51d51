/*
 * Static logging helpers that choose, per call, between Android's Log and a file-writing path.
 * While isDebug is true and the message is non-empty, most methods forward to the matching Log
 * method. Otherwise they pass a numeric level, the tag and a text to writeLog. The overloads that
 * take a Throwable pass the throwable's message instead of msg. writeLog builds its file location
 * from the context stored by setContext, so that call has to come first.
 */
package nyk.gf.com.nyklib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 功能描述：日志记录类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LogUtil {
	/**
	 * Public and mutable, so callers can switch every helper between Log output and the file path
	 * at run time.
	 */
	public static boolean isDebug = true;
	private static Context mContext = null;

	/**
	 * Numeric levels passed to writeLog and written into each entry: i is 1, rising to e at 5.
	 */
	private static class LogLevel {
		static int i = 1;
		static int d = 2;
		static int w = 3;
		static int v = 4;
		static int e = 5;
	}

	/** Information **/
	public static void i(String tag, String msg) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.i(tag, msg);
		else
			writeLog(LogLevel.i, tag, msg);
	}

	/** Information **/
	public static void i(String tag, String msg, Throwable tr) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.i(tag, msg, tr);
		else
			writeLog(LogLevel.i, tag, tr.getMessage());

	}

	/** Debug **/
	public static void d(String tag, String msg) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.d(tag, msg);
		else
			writeLog(LogLevel.d, tag, msg);
	}

	/** Debug **/
	public static void d(String tag, String msg, Throwable tr) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.d(tag, msg, tr);
		else
			writeLog(LogLevel.d, tag, tr.getMessage());

	}

	/** Warning **/
	public static void w(String tag, String msg) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.w(tag, msg);
		else
			writeLog(LogLevel.w, tag, msg);
	}

	/** Warning **/
	public static void w(String tag, Throwable tr) {
		// This overload has no message to check, so when isDebug is set the throwable always goes
		// to Log.
		if (isDebug)
			Log.w(tag, tr);
		else
			writeLog(LogLevel.w, tag, tr.getMessage());
	}

	/** Warning **/
	public static void w(String tag, String msg, Throwable tr) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.w(tag, msg, tr);
		else
			writeLog(LogLevel.w, tag, tr.getMessage());
	}
	/** Verbose **/
	public static void v(String tag, String msg) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.v(tag, msg);
		else
			writeLog(LogLevel.v, tag, msg);
	}
	
	/** Error **/
	public static void e(String tag, String msg) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.e(tag, msg);
		else
			writeLog(LogLevel.e, tag, msg);
	}

	/** Error **/
	public static void e(String tag, String msg, Throwable tr) {
		if (isDebug && !StringUtil.isEmpty(msg))
			Log.e(tag, msg, tr);
		else
			writeLog(LogLevel.e, tag, tr.getMessage());
	}

	/**
	 * Stores the context that writeLog passes to FileUtils to find the logs directory.
	 */
	public static void setContext(Context context) {
		mContext = context;
	}

	// 写入文件
	private static void writeLog(int level, String tag, String msg) {
		if (level > 5) {
			FileUtils.createIfNotExist(FileUtils.getLogsPath(mContext));
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式
			String time = dataFormat.format(new Date());
			// Keeps the day part before the space, so all entries from one day are appended to a
			// single file named after that day.
			String date = time.split(" ")[0];
			File logPathFile = new File(FileUtils.getLogsPath(mContext) + date + ".log");
			if (!logPathFile.exists()) {
				try {
					logPathFile.createNewFile();
				} catch (IOException e){
				}
			}
			try {
				// Opened in append mode. Each entry is a header line with the time, level and tag,
				// then the text on its own line, then a separator line. I/O errors are dropped.
				FileWriter fw = new FileWriter(logPathFile, true);
				fw.append(time + "---level:" + level + "---tag:" + tag + "\n");
				fw.append(msg + "\n");
				fw.append("=====================\n");
				fw.flush();
				fw.close();
			} catch (IOException e) {
			}
		}
	}

}
