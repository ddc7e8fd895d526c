/*
 * Gates every log call on a level read from the persist.sys.plugin.loglevel system property, then
 * forwards it to android.util.Log. The higher-level helpers wrap the five basic levels: method
 * entry and exit go out at verbose, error exits at warning, API entry and exit and hex dumps at
 * info, and calls to other components at debug. Each helper pair writes matching "[IN]"/"[OUT]" or
 * "[BEFORE]"/"[AFTER]" lines, so callers place them around the code they trace. createTag builds
 * composite tags from the two type constants.
 */
package com.zennolor.avc.smartpayment.devctlservice.log;

import android.os.SystemProperties;

public class Log {

	/**
	 * Separator selectors for createTag: TYPE_EXTENDS yields " of " and TYPE_CALLER yields " by ".
	 */
	public static final int TYPE_EXTENDS = 0;
	public static final int TYPE_CALLER   = 1;

	/**
	 * 詳細ログ。
	 * @param tag タグ。
	 * @param msg メッセージ。
	 */
	public static void v(String tag, String msg) {
		// The level is read again on every call, so a property change takes effect at once. With
		// the default of 3, this verbose output and the debug output below are suppressed. A level
		// of 0 or less suppresses every method here.
		if (getLogLevel() >= 5) {
			android.util.Log.v(tag, msg);
		}
	}

	/**
	 * デバッグ ログ。
	 * @param tag タグ。
	 * @param msg メッセージ。
	 */
	public static void d(String tag, String msg) {
		if (getLogLevel() >= 4) {
			android.util.Log.d(tag, msg);
		}
	}

	/**
	 * デバッグ ログ(Exception付き)。
	 * @param tag タグ。
	 * @param msg メッセージ。
	 * @param ex 例外。
	 */
	public static void d(String tag, String msg, Exception ex) {
		if (getLogLevel() >= 4) {
			android.util.Log.d(tag, msg, ex);
		}
	}

	/**
	 * 情報ログ。
	 * @param tag タグ。
	 * @param msg メッセージ。
	 */
	public static void i(String tag, String msg) {
		if (getLogLevel() >= 3) {
			android.util.Log.i(tag, msg);
		}
	}

	/**
	 * 警告ログ。
	 * @param tag タグ。
	 * @param msg メッセージ。
	 */
	public static void w(String tag, String msg) {
		if (getLogLevel() >= 2) {
			android.util.Log.w(tag, msg);
		}
	}

	/**
	 * エラー ログ。
	 * @param tag タグ。
	 * @param msg メッセージ。
	 */
	public static void e(String tag, String msg) {
		if (getLogLevel() >= 1) {
			android.util.Log.e(tag, msg);
		}
	}

	/**
	 * エラー ログ(Exception付き)。
	 * @param tag タグ。
	 * @param msg メッセージ。
	 * @param ex 例外。
	 */
	public static void e(String tag, String msg, Exception ex) {
		if (getLogLevel() >= 1) {
			android.util.Log.e(tag, msg, ex);
		}
	}

	/**
	 * バイナリーダンプログ。
	 * @param tag タグ。
	 * @param msg メッセージ。
	 * @param data バイナリーデータ。
	 */
	public static void dump(String tag, String msg, byte[] data) {
		// The level is checked here before the hex string is built, so nothing is formatted when
		// info is off. i() then checks the level again.
		if (getLogLevel() >= 3) {
			if (data == null) {
				i(tag, msg + " null");
				return;
			}
			if (data.length == 0) {
				i(tag, msg + " {empty:length=0}");
				return;
			}
			// Each byte becomes two lowercase hex digits with no separator. A negative byte is
			// formatted unsigned, so {0x0A, (byte) 0xFF} logs as "0aff".
			StringBuilder dumpdata = new StringBuilder();
			for (int i=0; i<data.length; i++) {
				dumpdata.append(String.format("%02x", data[i]));
			}
			i(tag, msg + " " + dumpdata);
		}
	}

	/**
	 * メソッド引数入ったログ。
	 * @param tag タグ。
	 * @param methodName メソッド名。
	 */
	public static void FuncIn(String tag, String methodName) {
		FuncIn(tag, methodName, null);
	}
	/**
	 * メソッド引数入ったログ(任意メッセージ付き)。
	 * @param tag タグ。
	 * @param methodName メソッド名。
	 * @param msg 任意メッセージ。
	 */
	public static void FuncIn(String tag, String methodName, String msg) {
		// A null msg drops the trailing text. FuncIn(tag, "open") logs "open[IN]", while
		// FuncIn(tag, "open", "id=3") logs "open[IN] id=3".
		if (msg != null) {
			v(tag, methodName + "[IN] " + msg);
		} else {
			v(tag, methodName + "[IN]");
		}
	}
	/**
	 * メソッド引数処理結果出力ログ。
	 * @param tag タグ。
	 * @param methodName メソッド名。
	 */
	public static void FuncOut(String tag, String methodName) {
		FuncOut(tag, methodName, null);
	}
	/**
	 * メソッド引数処理結果出力ログ(boolean付き)。
	 * @param tag タグ。
	 * @param methodName メソッド名。
	 * @param ret 条件。
	 */
	public static void FuncOut(String tag, String methodName, boolean ret) {
		// The boolean becomes the text "ret=true" or "ret=false" and goes through the String
		// overload. The other boolean overloads work the same way.
		FuncOut(tag, methodName, "ret=" + ret);
	}
	/**
	 * メソッド引数処理結果出力ログ(任意メッセージ付き)。
	 * @param tag タグ。
	 * @param methodName メソッド名。
	 * @param msg 任意メッセージ。
	 */
	public static void FuncOut(String tag, String methodName, String msg) {
		if (msg != null) {
			v(tag, methodName + "[OUT] " + msg);
		} else {
			v(tag, methodName + "[OUT]");
		}
	}
	/**
	 * (ERROR時用）メソッド引数処理結果出力ログ。
	 * @param tag タグ。
	 * @param methodName メソッド名。
	 */
	public static void FuncOutWhErr(String tag, String methodName) {
		FuncOutWhErr(tag, methodName, null);
	}
	/**
	 * (ERROR時用）メソッド引数処理結果出力ログ(boolean付き)。
	 * @param tag タグ。
	 * @param methodName メソッド名。
	 * @param ret 条件。
	 */
	public static void FuncOutWhErr(String tag, String methodName, boolean ret) {
		FuncOutWhErr(tag, methodName, "ret=" + ret);
	}
	/**
	 * (ERROR時用）メソッド引数処理結果出力ログ(任意メッセージ付き)。
	 * @param tag タグ。
	 * @param methodName メソッド名。
	 * @param msg 任意メッセージ。
	 */
	public static void FuncOutWhErr(String tag, String methodName, String msg) {
		// Writes the same text as FuncOut but at warning level, so error exits still appear at the
		// default level 3 while normal exits do not.
		if (msg != null) {
			w(tag, methodName + "[OUT] " + msg);
		} else {
			w(tag, methodName + "[OUT]");
		}
	}

	/**
	 * API引数ログ。
	 * @param tag タグ。
	 * @param apiName API名。
	 */
	public static void ApiIn(String tag, String apiName) {
		ApiIn(tag, apiName, null);
	}

	/**
	 * API引数ログ(任意メッセージ付き)。
	 * @param tag タグ。
	 * @param apiName API名。
	 * @param msg 任意メッセージ。
	 */
	public static void ApiIn(String tag, String apiName, String msg) {
		// API entry and exit are logged at info, so they are visible at the default level.
		if (msg != null) {
			i(tag, apiName + "[IN] " + msg);
		} else {
			i(tag, apiName + "[IN]");
		}
	}

	/**
	 * API処理結果ログ。
	 * @param tag タグ。
	 * @param apiName API名。
	 */
	public static void ApiOut(String tag, String apiName) {
		ApiOut(tag, apiName, null);
	}

	/**
	 * API処理結果ログ(boolean付き)。
	 * @param tag タグ。
	 * @param apiName API名。
	 * @param ret 条件。
	 */
	public static void ApiOut(String tag, String apiName, boolean ret) {
		ApiOut(tag, apiName, "ret=" + ret);
	}

	/**
	 * API処理結果ログ。
	 * @param tag タグ。
	 * @param apiName API名。
	 * @param msg 任意メッセージ。
	 */
	public static void ApiOut(String tag, String apiName, String msg) {
		if (msg != null) {
			i(tag, apiName + "[OUT] " + msg);
		} else {
			i(tag, apiName + "[OUT]");
		}
	}

	/**
	 * コール前ログ。
	 * @param tag タグ。
	 * @param callName コール名。
	 */
	public static void CallBefore(String tag, String callName) {
		CallBefore(tag, callName, null);
	}

	/**
	 * コール前ログ。
	 * @param tag タグ。
	 * @param callName コール名。
	 * @param msg 任意メッセージ。
	 */
	public static void CallBefore(String tag, String callName, String msg) {
		// Call tracing uses debug, so it needs the property set to 4 or higher.
		if (msg != null) {
			d(tag, callName + "[BEFORE] " + msg);
		} else {
			d(tag, callName + "[BEFORE]");
		}
	}

	/**
	 * コール後ログ。
	 * @param tag タグ。
	 * @param callName コール名。
	 */
	public static void CallAfter(String tag, String callName) {
		CallAfter(tag, callName, null);
	}

	/**
	 * コール後ログ。
	 * @param tag タグ。
	 * @param callName コール名。
	 * @param ret 条件。
	 */
	public static void CallAfter(String tag, String callName, boolean ret) {
		CallAfter(tag, callName, "ret=" + ret);
	}

	/**
	 * コール後ログ。
	 * @param tag タグ。
	 * @param callName コール名。
	 * @param msg 任意メッセージ。
	 */
	public static void CallAfter(String tag, String callName, String msg) {
		if (msg != null) {
			d(tag, callName + "[AFTER] " + msg);
		} else {
			d(tag, callName + "[AFTER]");
		}
	}

	/**
	 * ログ出力レベルの取得を行う。
	 * @return ログ出力レベル。
	 * (V:5以上/D:4以上/I:3以上/W:2以上/E:1以上で出力)<br>
	 * プロパティ、persist.sys.plugin.loglevel で指定されていないとき、3 を返す。
	 */
	private static int getLogLevel() {
		// Falls back to 3 when the property is unset, which gives info, warning and error output
		// by default.
		return SystemProperties.getInt("persist.sys.plugin.loglevel", 3);
	}

	/**
	 * ログタグ生成
	 * @param orgTag 元になるタグ
	 * @param callerName 呼び出し元
	 * @param type タイプ
	 * @return ログに表示されるTAG
	 * <BR><BR><em>タイプ(type)</em>
	 * <BR>・TYPE_EXTENDS：[orgTag] of [callerName]
	 * <BR>・TYPE_CALLER ：[orgTag] by [callerName]
	 */
	public static String createTag(String orgTag, String callerName, int type) {
		String option = "";
		// Any type other than the two constants leaves the separator empty, so createTag("Svc",
		// "Main", 9) returns "SvcMain". With TYPE_CALLER the same arguments return "Svc by Main".
		switch (type) {
		case TYPE_EXTENDS :
			option = " of ";
			break;
		case TYPE_CALLER :
			option = " by ";
			break;
		default :
			break;
		}
		return orgTag + option + callerName;
	}
}
