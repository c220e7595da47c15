/*
 * Turns a numeric source code plus string arguments into a fixed log line under the hippo_sdk tag,
 * choosing the Android log level for each code. Each case reads its arguments by position inside
 * its own try block, which swallows any exception, so a call with too few arguments, or a null
 * where a method is called, logs nothing instead of throwing. Codes without a case fall to the
 * default, which prints the code and every argument.
 */
package com.dralelix.debug;

import android.util.Log;

import java.util.Arrays;

public class DebugLogConsole implements IDebugLog {
	private static final String TAG = "hippo_sdk";
	@Override
	public void console (int source, String... params) {
		// Codes 1000 to 1002 pass params[0] through unchanged at debug, info and error level; the
		// other cases wrap their arguments in fixed text.
		switch (source) {
		case 1000:
			try {
				// With an empty varargs call, params[0] throws ArrayIndexOutOfBoundsException,
				// which the empty catch discards.
				Log.d(TAG, params[0]);
			} catch (Exception e) {
			}
			break;
		case 1001:
			try {
				Log.i(TAG, params[0]);
			} catch (Exception e) {
			}
			break;
		case 1002:
			try {
				Log.e(TAG, params[0]);
			} catch (Exception e) {
			}
			break;
		case 1003:
			// 1003 创建 1004 换类型
			try {
				Log.v(TAG, "创建引擎实例，包名：{" + params[0] + "}，来源" + params[1]);
			} catch (Exception e) {
			}
			break;
		case 1004:
			// 1003 创建  1004 换类型
			try {
				// Known event codes become readable text and any other value is printed as given;
				// for example a params[2] of "13" logs the load-and-show-to-screen text, while "4"
				// logs as "4". A null params[2] throws on equals, and the line is dropped.
				String eventSource = params[2];
				if (eventSource.equals("1")) {
					eventSource = "加载";
				} else if (eventSource.equals("2")) {
					eventSource = "显示到view";
				} else if (eventSource.equals("3")) {
					eventSource = "显示到屏幕";
				} else if (eventSource.equals("12")) {
					eventSource = "加载并且显示到view";
				} else if (eventSource.equals("13")) {
					eventSource = "加载并且显示到屏幕";
				}
				Log.v(TAG, "切换引擎实例，旧引擎实例类型：{" + params[0] + "}，广告类型：" + params[1] + "，事件来源：" + eventSource);
			} catch (Exception e) {
			}
			break;
		case 1005:
			try {
				Log.v(TAG, "试用新的引擎实例，类型：" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1006:
			try {
				Log.v(TAG, "再次重试主引擎实例，类型：" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1007:
			try {
				Log.v(TAG, "所有引擎重试出错，采取备用策略重试，类型：" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1008:
			try {
				Log.e(TAG, "所有广告平台全部重试过一次无法加载广告,终止！--------广告类型：" + params[0] + "，重试列表：" + params[1]);
			} catch (Exception e) {
			}
			break;
		case 1009:
			try {
				Log.i(TAG, "引擎切换后EVENT_LOAD");
			} catch (Exception e) {
			}
			break;
		case 1010:
			try {
				Log.i(TAG, "引擎切换后EVENT_LOADTODISPLAY_VIEW");
			} catch (Exception e) {
			}
			break;
		case 1011:
			try {
				Log.i(TAG, "引擎切换后EVENT_LOADTODISPLAY_POINT");
			} catch (Exception e) {
			}
			break;
		case 1012:
			try {
				Log.i(TAG, "引擎切换后EVENT_DISPLAY_VIEW");
			} catch (Exception e) {
			}
			break;
		case 1013:
			try {
				Log.i(TAG, "引擎切换后EVENT_DISPLAY_POINT");
			} catch (Exception e) {
			}
			break;
		case 1014:
			try {
				Log.d(TAG, "预加载,引擎：" + params[0] + ",广告类型：" + params[1]);
			} catch (Exception e) {
			}
			break;
		case 1015:
			try {
				// the secret itself is not written to the log
				Log.d(TAG, "sdkconfig初始化,appkey:" + params[0] + ",appsecret:***");
			} catch (Exception e) {
			}
			break;
		case 1016:
			// Code 1016 is accepted but logs nothing.
			break;
		case 1017:
			try {
				Log.i(TAG, "初始化引擎,appid={" + params[0] + "}");
			} catch (Exception e) {
			}
			break;
		case 1018:
			try {
				Log.i(TAG, params[0] + "找到状态：" + params[1]);
			} catch (Exception e) {
			}
			break;
		case 1019:
			try {
				Log.i(TAG, "引擎重试计数自动清零,getType=" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1020:
			try {
				Log.d(TAG, "onShowToNext......TryVertical:" + params[0] + ",eventsource:" + params[1] + "ShowType:" + params[2]);
			} catch (Exception e) {
			}
			break;
		case 1021:
			try {
				Log.d(TAG, "引擎内部暂时超出，尝试去切换别的引擎" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1022:
			try {
				Log.d(TAG, "引擎内部重试次数以内");
			} catch (Exception e) {
			}
			break;
		case 1023:
			try {
				Log.d(TAG, "引擎内部找不到下一条，尝试去切换别的引擎");
			} catch (Exception e) {
			}
			break;
		case 1024:
			try {
				Log.d(TAG, "引擎错误计数器=" + params[0] + ",类型：" + params[1]);
			} catch (Exception e) {
			}
			break;
		case 1025:
			try {
				// Only params[1] is printed here, so a caller must still pass at least two
				// arguments.
				Log.d(TAG, "重置引擎错误计数器:类型=" + params[1]);
			} catch (Exception e) {
			}
			break;
		case 1026:
			try {
				Log.d(TAG, "有加载完成的广告，直接显示,广告平台：" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1027:
			try {
				Log.d(TAG, "没有加载完成的广告，去加载下一条,广告平台：" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1028:
			try {
				Log.d(TAG, "有加载完成的广告，直接显示view,广告平台：" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1029:
			try {
				Log.d(TAG, "没有加载完成的广告，去加载下一条View,广告平台：" + params[0]);
			} catch (Exception e) {
			}
			break;
		case 1030:
			try {
				// Cases 1030 to 1032 expect a type in params[0] and a platform in params[1].
				Log.d (TAG,"显示下一个广告,type:"+params[0]+",广告平台："+params[1]);
			} catch (Exception e) {
			}
			break;
		case 1031:
			try {
				Log.d (TAG,"当前广告不再重试了,type:"+params[0]+",广告平台："+params[1]);
			} catch (Exception e) {
			}
			break;
		case 1032:
			try {
				Log.d (TAG,"当前广告重试,type:"+params[0]+",广告平台："+params[1]);
			} catch (Exception e) {
			}
			break;
		case 1033:
			try {
				// Putting the literal first means a null params[1] selects the else branch instead
				// of throwing.
				if ("d".equals(params[1])) {
					Log.d(TAG, "创建统计服务:" + params[0] + ", form dex");
				} else {
					// the secret itself is not written to the log
					Log.d(TAG, "appkey:" + params[0] + ",appSecret:***");
				}
			} catch (Exception e) {
			}
			break;
		default:
			try {
				// Arrays.toString renders each argument and prints "null" if params itself is
				// null, so this branch does not fail for lack of arguments.
				Log.d(TAG, "source:" + source + ",params:" + Arrays.toString(params));
			} catch (Exception e) {
			}
			break;
		}
	}
}
