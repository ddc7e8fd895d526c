/*
 * Reads device identification strings without using the control device: product and serial come
 * from Android system properties, and the unified version comes from the start of a text file,
 * chosen by KeyType in requestInfo.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.utils;

import android.os.SystemProperties;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * デバイス情報を取得するユーティリティクラスです。
 *
 */
public class DeviceInfoUtils {

	/** クラス名定数 */
	private static final String TAG = DeviceInfoUtils.class.getSimpleName();

	/** インスタンス生成不可 */
	private DeviceInfoUtils() {
	}

	/**
	 * デバイス情報の種別を示します。
	 *
	 */
	public enum KeyType {
		/** PRODUCT（型名）情報 */
		PRODUCT,
		/** SERIAL（シリアル番号）情報 */
		SERIAL,
		/** UNIFIED（統合バージョン）情報 */
		UNIFIED,
	}

	/**
	 * 指定されたデバイスの情報の取得を行います。
	 *
	 * @param key
	 *            デバイス情報の種別
	 * @return 要求された情報
	 */
	public static String requestInfo(KeyType key) {

		// The value stays null for a key with no case; a null key makes the switch throw
		// NullPointerException.
		String value = null;

		switch (key) {

		// Product and serial are returned exactly as the system property API gives them, without
		// trimming.
		case PRODUCT:

			// プロダクト情報
			value = SystemProperties.get("persist.device.sku");

			break;

		case SERIAL:

			// シリアル番号情報
			value = SystemProperties.get("persist.device.serialno");

			break;

		// Null is passed as the default, so the unified version is null when the file is missing,
		// empty or cannot be read.
		case UNIFIED:
			// 統合バージョン情報
			value = readFileText("/firmware2/unified", null);
			break;

		default:
			break;
		}

		Log.v(TAG, "requestInfo  key=" + key + " value= " + value);
		return value;
	}

	/**
	 * 指定されたファイルを読み込みテキストを返します。
	 *
	 * @param filename
	 *            ファイル名称
	 * @param defaultValue
	 *            読み込み失敗時の戻り値設定
	 * @return 読み込んだテキスト。ファイルが存在しない場合や読み込めなかった場合は defaultValue
	 */
	private static String readFileText(String filename, String defaultValue) {

		Log.FuncIn(TAG, "readFileText", "file(" + filename + ")");

		File file = new File(filename);

		// 存在を確認
		if (file.exists() == false) {
			Log.w(TAG, "readFileText file(" + filename + ") not exists");

			Log.FuncOut(TAG, "readFileText", "result = " + defaultValue);
			return defaultValue;
		}

		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;

		// The result starts as the default, so every failure path below returns it unchanged.
		String result = defaultValue;

		try {

			inputStream = new FileInputStream(file);
			inputStreamReader = new InputStreamReader(inputStream);

			// Only one read call of up to 1024 chars is made, and its text is trimmed, so a file
			// holding "1.2\n" yields "1.2".
			char[] inputBuffer = new char[1024];
			try {
				// データを読み込み or バイト数の取得
				int length = inputStreamReader.read(inputBuffer);

				if (length > 0) {

					Log.d(TAG, "readFileText  data exists");
					result = String.valueOf(inputBuffer, 0, length).trim();

				}
			} catch (IOException ex) {

				Log.e(TAG, "readFileText  IO error", ex);
			}

		} catch (FileNotFoundException ex) {

			Log.e(TAG, "readFileText  File not found", ex);

		} finally {

			// Closing the reader also closes the FileInputStream underneath it.
			if (inputStreamReader != null) {

				try {

					inputStreamReader.close();

				} catch (IOException ex) {

					// オブジェクトクローズ失敗ログ
					Log.e(TAG, "readFileText  failed to close", ex);
				}
			}
		}
		Log.FuncOut(TAG, "readFileText", "result = " + result);
		return result;
	}// end of readFileText

}
