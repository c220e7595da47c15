/*
 * Forwards log calls to a lazily made DebugLogConsole, but only while LOG_FLAG is true.
 */
package com.dralelix.debug;

public class Console {
	private static IDebugLog mDebugLog;

	//插入需要打印的log信息
	public static void console (int source, String... params) {
		// LOG_FLAG defaults to false, so nothing is logged until a caller sets it.
		if (LOG_FLAG) {
			create();
			if (mDebugLog != null) {
				mDebugLog.console(source, params);
			}
		}
		return;
	}

	private static void create() {
		if (mDebugLog != null) {
			return;
		}
		mDebugLog = new DebugLogConsole();
	}

	//是否需要打印log
	public static boolean LOG_FLAG;
}
