package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.util.Map;

/**
 * Validates reported errors and forwards them to the crash handler.
 * <p></p>
 * Each error carries a level, a tag, a message, a stack trace and extras.
 */
public class MonitorLog
{
	public static void logWithLevel(int level, String tag, String message, String stacktrace, Map<String, String> extras) {
		//verify
		if (tag == null || message == null || stacktrace == null) {
			Object[] objs = new Object[0];
			LevelLogger.error(StringLookup._se_v1("").intern(), objs);
			return;
		}

		//only levels 5 and 6 are accepted
		if (level != 5 && level != 6) { //Unknown level
			Object[] objs1 = new Object[] {level};
			LevelLogger.error(StringLookup._se_v1("").intern(), objs1);
			return;
		}

		//Log locally
		Object[] objs2 = new Object[] {tag, message};
		LevelLogger.info(StringLookup._se_v1("").intern(), objs2);

		Thread currentThread = Thread.currentThread();
		n5.c(currentThread, level, tag, message, stacktrace, extras);
	}

	public static void logDefault(String tag, String message, String stacktrace, Map<String, String> extras) {
		if (tag == null || message == null || stacktrace == null) {
			Object[] objs = new Object[0];
			LevelLogger.error(StringLookup._se_v1("").intern(), objs);
			return;
		}

		Object[] objs2 = new Object[] {tag, message};
		LevelLogger.info(StringLookup._se_v1("").intern(), objs2);

		Thread currentThread = Thread.currentThread();
		n5.c(currentThread, 4, tag, message, stacktrace, extras);
	}

	public static void logThreadEvent(Thread thread, String tag, String message, String stacktrace, Map<String, String> extras) {
		//Check if parameters are valid
		if (tag == null || message == null || stacktrace == null) {
			Object[] objs = new Object[0];
			LevelLogger.error(StringLookup._se_v1("").intern(), objs);
			return;
		}

		//Log locally
		Object[] objs2 = new Object[] {tag, message};
		LevelLogger.info(StringLookup._se_v1("").intern(), objs2);
		n5.c(thread, 8, tag, message, stacktrace, extras);
	}
}
