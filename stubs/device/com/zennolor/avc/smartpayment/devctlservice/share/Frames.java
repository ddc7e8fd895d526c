/*
 * The device side's frame builder, for the users of the device stand-ins (tests and the example):
 * composes the reply frames they queue, STX, id, main, sub, length (low first), data, ETX, CRC.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

/** Builds device reply frames. */
public final class Frames {

	private Frames() {
	}

	/** A well-formed reply frame from the PF module (id 0x03). */
	public static byte[] pf(int main, int sub, byte... data) {
		return frame(DarwinDefine.PfCmdId.DarwinToDevice(), main, sub, data);
	}

	public static byte[] frame(byte id, int main, int sub, byte... data) {
		byte[] f = new byte[9 + data.length];
		f[0] = 0x02;
		f[1] = id;
		f[2] = (byte) main;
		f[3] = (byte) sub;
		f[4] = (byte) data.length;
		f[5] = (byte) (data.length >> 8);
		System.arraycopy(data, 0, f, 6, data.length);
		f[6 + data.length] = 0x03;
		int crc = crc(f, 1, 6 + data.length);
		f[f.length - 2] = (byte) (crc >> 8);
		f[f.length - 1] = (byte) crc;
		return f;
	}

	/** CRC-16/CCITT, polynomial 0x1021, initial 0, written here apart from the library's. */
	public static int crc(byte[] b, int from, int length) {
		int crc = 0;
		for (int i = from; i < from + length; i++) {
			crc ^= (b[i] & 0xff) << 8;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xffff;
	}

	/** data bytes with an ASCII text at offset, the rest zero. */
	public static byte[] data(int length, Object... offsetAndValue) {
		byte[] d = new byte[length];
		for (int i = 0; i < offsetAndValue.length; i += 2) {
			int at = (Integer) offsetAndValue[i];
			Object v = offsetAndValue[i + 1];
			if (v instanceof String) {
				byte[] s = ((String) v).getBytes();
				System.arraycopy(s, 0, d, at, s.length);
			} else {
				d[at] = (byte) (int) (Integer) v;
			}
		}
		return d;
	}
}
