// Stand-in for the Baidu mobile statistics SDK: the settings are accepted, page visits are
// logged with the time spent on them, and nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {
	static Map<String, Long> pageStarts = new HashMap<String, Long>();

	/**
	 * The real SDK stores these session, exception-log and sending settings; here all four bodies
	 * are empty and keep nothing.
	 */
	public static void setSessionTimeOut(int seconds) {
	}

	public static void setOn(Context context, int exceptionType) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}

	public static void onPageStart(Context context, String pageName) {
		pageStarts.put(pageName, SystemClock.elapsedRealtime());
		Log.i("mobstat", "page start " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Long start = pageStarts.remove(pageName);
		long spent = start == null ? 0 : SystemClock.elapsedRealtime() - start;
		Log.i("mobstat", "page end " + pageName + " after " + spent + " ms");
	}
}
