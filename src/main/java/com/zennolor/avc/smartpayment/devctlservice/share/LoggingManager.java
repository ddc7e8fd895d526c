/*
 * Process-wide singleton that records device errors. Every call writes a warning to the log.
 * Between init and term the same line is also appended to device.log in the context's files
 * directory. All methods are synchronized, so the file reference cannot change while a line is
 * being appended.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import android.content.Context;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * デバイスエラーのログを記録するマネージャー。
 * init から term までの間、ログをコンテキストのファイルディレクトリのファイルにも追記する。
 */
public class LoggingManager {

	private static final String TAG = LoggingManager.class.getSimpleName();

	/** デバイスログのファイル名 */
	private static final String DEVICE_LOG_FILE_NAME = "device.log";

	private static final LoggingManager sInstance = new LoggingManager();

	/** 追記先のファイル。未初期化の場合は null */
	private File mLogFile;

	private LoggingManager() {
	}

	/**
	 * LoggingManager のインスタンスを取得します。
	 * @return LoggingManager のインスタンス。
	 */
	public static LoggingManager getInstance() {
		return sInstance;
	}

	/**
	 * ファイルへの記録を開始する。
	 * @param context サービスのContext。
	 */
	public synchronized void init(Context context) {
		Log.FuncIn(TAG, "init");
		// Only the path is stored. The file is created by the first append, so it does not exist
		// until an error is recorded.
		mLogFile = new File(context.getFilesDir(), DEVICE_LOG_FILE_NAME);
		Log.FuncOut(TAG, "init", "file=" + mLogFile);
	}

	/**
	 * ファイルへの記録を終了する。
	 * @param context サービスのContext。
	 */
	public synchronized void term(Context context) {
		Log.FuncIn(TAG, "term");
		// After term, putLogDevice writes to the log only.
		mLogFile = null;
		Log.FuncOut(TAG, "term");
	}

	/**
	 * デバイスエラーを1件記録する。
	 * @param category カテゴリ。
	 * @param result デバイスの結果コード。
	 * @param code コード。
	 * @param mainCommand Main Command。
	 * @param subCommand Sub Command。
	 * @param detail 詳細。
	 */
	public synchronized void putLogDevice(int category, int result, int code, byte mainCommand, byte subCommand, String detail) {
		String line = "category=" + category + " result=" + result + " code=" + code
				+ " command=" + String.format("%02x%02x", mainCommand, subCommand) + " detail=" + detail;
		Log.w(TAG, "putLogDevice " + line);
		if (mLogFile == null) {
			return;
		}
		// The writer is opened in append mode for each line and closed by try-with-resources. An
		// IOException is logged and not passed to the caller.
		try (FileWriter writer = new FileWriter(mLogFile, true)) {
			writer.write(line + "\n");
		} catch (IOException e) {
			Log.e(TAG, "putLogDevice write failed.", e);
		}
	}
}
