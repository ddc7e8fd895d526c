/*
 * Static, stateless helpers for message bytes. They cover little-endian and bit extraction, ASCII
 * and BCD conversion, hex conversion in both directions, writing or zeroing fields inside a frame
 * buffer, 16-byte padding length, and the CRC that reply frames are checked with. Array offsets
 * are not range-checked, so a bad offset throws ArrayIndexOutOfBoundsException.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 電文のバイト操作を行うユーティリティクラス。
 */
public class CalcUtil {
	private CalcUtil() { }

	/**
	 * 2バイトを符号なし16bit値に変換する。
	 * @param low 下位バイト。
	 * @param high 上位バイト。
	 * @return 0x0000～0xFFFF の値。
	 */
	public static int toInt(byte low, byte high) {
		// Masking with 0xff stops sign extension: low 0xFF and high 0x12 give 0x12FF rather than a
		// negative value.
		return ((high & 0xff) << 8) | (low & 0xff);
	}

	/**
	 * 指定ビットの値を取得する。
	 * @param value 値。
	 * @param bit ビット位置（0 が最下位）。
	 * @return 0 または 1。
	 */
	public static int toBit(byte value, int bit) {
		// For bits 0 to 7 the arithmetic shift of a negative byte still yields the right bit,
		// since only the lowest bit is kept; 0x05 at bit 2 gives 1.
		return (value >> bit) & 0x01;
	}

	/**
	 * バイト列を ASCII 文字列に変換する。末尾の NUL と空白は除く。
	 * @param data バイト列。
	 * @return 文字列。
	 */
	public static String toAscii(byte[] data) {
		int end = data.length;
		// Only trailing NUL and space bytes are dropped; leading ones stay, and an array made only
		// of padding gives an empty string.
		while (end > 0 && (data[end - 1] == 0x00 || data[end - 1] == ' ')) {
			end--;
		}
		return new String(data, 0, end, StandardCharsets.US_ASCII);
	}

	/**
	 * BCD の yy MM dd hh mm ss をカレンダーに変換する。
	 * @param data 6バイトの BCD 日時。
	 * @return カレンダー。
	 */
	public static Calendar toCalendar(byte[] data) {
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, milliseconds included, so the result holds only the six given
		// values.
		calendar.clear();
		// The year is 2000 plus the two BCD digits, and the month is reduced by one because
		// Calendar months start at 0.
		calendar.set(2000 + fromBcd(data[0]), fromBcd(data[1]) - 1, fromBcd(data[2]),
				fromBcd(data[3]), fromBcd(data[4]), fromBcd(data[5]));
		return calendar;
	}

	private static int fromBcd(byte value) {
		// The high nibble is the tens digit: 0x59 gives 5*10+9 = 59.
		return ((value >> 4) & 0x0f) * 10 + (value & 0x0f);
	}

	/**
	 * 0～99 の値を BCD に変換する。
	 * @param value 値。
	 * @return BCD（上位ニブルが十の位）。
	 */
	public static byte toByteBcd(int value) {
		// Inverse of fromBcd for 0 to 99: 59 gives (5<<4)|9 = 0x59.
		return (byte) (((value / 10) << 4) | (value % 10));
	}

	/**
	 * バイト列を逆順にしたコピーを返す。
	 * @param data バイト列。
	 * @return 逆順のバイト列。
	 */
	public static byte[] reverseByte(byte[] data) {
		// Fills a new array, so the input is left unchanged.
		byte[] ret = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			ret[i] = data[data.length - 1 - i];
		}
		return ret;
	}

	/**
	 * バイト列の一部を16進文字列に変換する。
	 * @param data バイト列。
	 * @param offset 開始位置。
	 * @param length 長さ。
	 * @return 16進文字列（小文字、区切りなし）。
	 */
	public static String toHexString(byte[] data, int offset, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < offset + length; i++) {
			// Formatting a Byte with %02x prints its two's-complement bits, so (byte) 0xFF becomes
			// ff and not a signed value.
			sb.append(String.format("%02x", data[i]));
		}
		return sb.toString();
	}

	/**
	 * 16進文字列をバイト列に変換する。
	 * @param hex 16進文字列。
	 * @return バイト列。null、奇数長、16進以外の文字を含む場合は null。
	 */
	public static byte[] toByte(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		byte[] ret = new byte[hex.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			// Character.digit accepts upper and lower case, and returns -1 for anything that is
			// not a hex digit, which the next check turns into null.
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				return null;
			}
			ret[i] = (byte) ((high << 4) | low);
		}
		return ret;
	}

	/**
	 * data[start] から byteLen バイトに値をセットする。
	 * @param data 設定先。
	 * @param start 開始位置。
	 * @param byteLen バイト数。
	 * @param value 値。
	 * @param order 0（下位バイトから）。呼び出し元は 0 のみを渡す。
	 */
	public static void setValueOnParam(byte[] data, int start, int byteLen, int value, int order) {
		for (int i = 0; i < byteLen; i++) {
			// Bytes are written lowest first. The unsigned shift keeps the bit pattern of negative
			// values, and any byte past the fourth is zero. Example: value 0x1234 with byteLen 3
			// writes 34 12 00.
			data[start + i] = (i < 4) ? (byte) (value >>> (8 * i)) : 0;
		}
	}

	/**
	 * data[start] から length バイトをゼロにする。
	 * @param data 設定先。
	 * @param start 開始位置。
	 * @param length バイト数。
	 */
	public static void setZeroOnParam(byte[] data, int start, int length) {
		Arrays.fill(data, start, start + length, (byte) 0);
	}

	/**
	 * 16 の倍数に切り上げた長さを返す。
	 * @param length 長さ。
	 * @return 16 の倍数の長さ。
	 */
	public static int paddingLength(int length) {
		// Rounds up to the next multiple of 16: 0 gives 0, 16 gives 16, 17 gives 32.
		return (length + 15) / 16 * 16;
	}

	/**
	 * CRC-16/CCITT（多項式 0x1021、初期値 0x0000）を計算する。
	 * @param data 対象データ。
	 * @return CRC 値。
	 */
	public static int createCRC(byte[] data) {
		int crc = 0;
		for (byte b : data) {
			// Each byte enters the top of the 16-bit register and is shifted out most significant
			// bit first; there is no final XOR.
			crc ^= (b & 0xff) << 8;
			for (int i = 0; i < 8; i++) {
				// Bits above 15 build up in the int but never feed back into the low 16 bits, so
				// the mask at the end is enough. CalcUtilTest expects 0x31C3 for the ASCII bytes
				// 123456789.
				crc = ((crc & 0x8000) != 0) ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}
}
