/*
 * Checks the PF frames built by reset, IPL, encryption, version and protocol-data requests, and
 * the argument checks that make toCommand return null. hex turns a hex string into bytes, so
 * expected data can be written literally. seq sets sequence 0x1234 before building, so frames that
 * begin with 34 12 carry the sequence low byte first, and frames without it ignore the sequence.
 * RequestGeneralEncryption and RequestSendProtocolData pad their data to a multiple of sixteen
 * bytes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestCommandFramesTest {

	private static final byte PF = 0x02;

	@Test
	public void resetInterruptionAndRebootSendSequenceLowByteFirst() {
		// All three requests send only the two sequence bytes as data.
		assertArrayEquals(Frames.frame(PF, 5, 6, hex("3412")), seq(new RequestDriverReset()));
		assertArrayEquals(Frames.frame(PF, 16, 0, hex("3412")), seq(new RequestInterruption()));
		assertArrayEquals(Frames.frame(PF, 0x40, 0, hex("3412")), seq(new RequestRebootPinpad()));
	}

	@Test
	public void felicaSendsPayloadAsIsAndPaddingRoundsToSixteen() {
		// The Felica payload goes out unpadded. getPaddingLength gives the bytes needed to reach
		// the next multiple of 16, and 0 when already aligned: 1 needs 15, and 47 needs 1.
		assertArrayEquals(Frames.frame(PF, 0x30, 0, hex("0A0B0C")), new RequestFelicaApCmd(hex("0A0B0C")).toCommand());
		assertEquals(0, RequestFelicaApCmd.getPaddingLength(0));
		assertEquals(15, RequestFelicaApCmd.getPaddingLength(1));
		assertEquals(0, RequestFelicaApCmd.getPaddingLength(32));
		assertEquals(1, RequestFelicaApCmd.getPaddingLength(47));
	}

	@Test
	public void encryptionFrames() {
		String iv = "000102030405060708090A0B0C0D0E0F";
		// Encrypt data is 00 01 00, then length 3 as 00 03 (high byte first), then the three input
		// bytes. Eight zero bytes bring those 8 bytes up to 16.
		assertArrayEquals(Frames.frame(PF, 0x1F, 2, hex("000100" + "0003" + "A1B2C3" + "00".repeat(8))),
				new RequestGeneralEncryption(1, 1, iv, 3, "A1B2C3").toCommand());
		// decrypt: flag 1, data XORed with the IV block by block, 5 + 32 rounded up to 48
		assertArrayEquals(Frames.frame(PF, 0x1F, 2, hex("010100" + "0020" + "FFFEFDFCFBFAF9F8F7F6F5F4F3F2F1F0" + iv
				+ "00".repeat(11))), new RequestGeneralEncryption(2, 1, iv, 32, "FF".repeat(16) + "00".repeat(16)).toCommand());
		// a length set after construction sizes the frame
		RequestGeneralEncryption grown = new RequestGeneralEncryption(1, 1, iv, 3, "A1B2C3");
		// Changing length and input through setters before toCommand gives the same frame as
		// constructing with 20 bytes.
		grown.setInlen(20);
		grown.setIndata("A1".repeat(20));
		assertArrayEquals(new RequestGeneralEncryption(1, 1, iv, 20, "A1".repeat(20)).toCommand(), grown.toCommand());
	}

	@Test
	public void encryptionRejectsOutOfRangeArguments() {
		String iv = "00".repeat(16);
		// Encrypt accepts a length of 9968 but refuses 9969 and 0. Decrypt accepts 9984 but
		// refuses 10000, 40 (not a multiple of 16) and 0.
		assertNotNull(enc(1, 1, iv, 9968));
		assertNull(enc(1, 1, iv, 9969));
		assertNull(enc(1, 1, iv, 0));
		assertNotNull(enc(2, 1, iv, 9984));
		assertNull(enc(2, 1, iv, 10000));
		assertNull(enc(2, 1, iv, 40));
		assertNull(enc(2, 1, iv, 0));
		// An encdec of 3 and a key of 2 are refused, as is an iv that is not 16 bytes of hex.
		assertNull(enc(3, 1, iv, 16));
		assertNull(enc(1, 2, iv, 16));
		assertNull(enc(1, 1, "00", 16));
		// The input must hold exactly the declared number of bytes and be valid hex, and a non-hex
		// iv is refused for decrypt too.
		assertNull(new RequestGeneralEncryption(1, 1, iv, 2, "00").toCommand());
		assertNull(new RequestGeneralEncryption(1, 1, iv, 1, "ZZ").toCommand());
		assertNull(new RequestGeneralEncryption(2, 1, "ZZ".repeat(16), 16, iv).toCommand());
	}

	@Test
	public void versionRequestsCarryTypeOrBcdDateTime() {
		// The type goes into both the sub command and data byte 0. Types 0 and 8 are refused.
		assertArrayEquals(Frames.frame(PF, 0x25, 7, hex("07" + "00".repeat(15))), new RequestGetDeviceVersion((byte) 7).toCommand());
		assertNull(new RequestGetDeviceVersion((byte) 0).toCommand());
		assertNull(new RequestGetDeviceVersion((byte) 8).toCommand());
		// PF detail information sends an empty data field.
		assertArrayEquals(Frames.frame(PF, 0x25, 4), new RequestGetPFDetailInformation().toCommand());
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(1998, Calendar.DECEMBER, 31, 23, 59, 58);
		// The calendar goes out as six BCD bytes (two-digit year, month, day, hour, minute,
		// second) followed by ten zeros. Without a calendar all 16 bytes are zero.
		assertArrayEquals(Frames.frame(PF, 0, 0, hex("981231235958" + "00".repeat(10))), new RequestGetRWInformation(c).toCommand());
		assertArrayEquals(Frames.frame(PF, 0, 0, new byte[16]), new RequestGetRWInformation().toCommand());
	}

	@Test
	public void initPedAcceptsOnlyNumericTime() {
		// Only an all-digit string is valid; null or a string with separators fails.
		assertTrue(new RequestInitPed("20240305134509").isValidValue());
		assertFalse(new RequestInitPed(null).isValidValue());
		assertFalse(new RequestInitPed("2024-03-05").isValidValue());
	}

	@Test
	public void iplRequestsSendSequenceAndStartAddsSize() {
		// Data is the sequence, then the size 0x89ABCDEF low byte first, then 0xFF. A size of 0 is
		// refused.
		assertArrayEquals(Frames.frame(PF, 3, 0, hex("3412" + "EFCDAB89" + "FF")), seq(new RequestIplStart(0x89ABCDEFL)));
		assertNull(new RequestIplStart(0).toCommand());
		assertArrayEquals(Frames.frame(PF, 3, 2, hex("3412")), seq(new RequestIplInterruption()));
		assertArrayEquals(Frames.frame(PF, 3, 3, hex("3412")), seq(new RequestIplEnd()));
	}

	@Test
	public void transactionKeySendsTypeWithoutSequence() {
		// The type 5 goes into data byte 0 and the sequence is ignored, though seq set it.
		assertArrayEquals(Frames.frame(PF, 0x1F, 1, hex("05" + "00".repeat(15))), seq(new RequestMakeTransactionKey((byte) 5)));
	}

	@Test
	public void protocolDataHasHeaderApduAndSixteenBytePadding() {
		// This request goes to module 0x0A, main 7, sub 0x0A. Twelve header bytes end with the
		// APDU length 0005, high byte first. The 5-byte APDU follows, and 15 zeros pad the 17
		// bytes to 32.
		assertArrayEquals(Frames.frame((byte) 0x0A, 7, 0x0A, hex("3412" + "00000000" + "01" + "0000" + "02" + "0005"
				+ "00A4040007" + "00".repeat(15))), seq(new RequestSendProtocolData(true, 2, "00A4040007", 1)));
		// A 4-byte APDU plus the 12-byte header is exactly 16 bytes, so no padding is added and
		// the frame is 9 framing bytes plus 16.
		assertEquals(9 + 16, new RequestSendProtocolData(false, 32, "00A40400", 255).toCommand().length);
		// Refused: an empty APDU, a second argument of 0 or 33, a last argument of 0 or 256, and
		// odd-length hex.
		assertNull(new RequestSendProtocolData(false, 1, "", 1).toCommand());
		assertNull(new RequestSendProtocolData(false, 0, "00", 1).toCommand());
		assertNull(new RequestSendProtocolData(false, 33, "00", 1).toCommand());
		assertNull(new RequestSendProtocolData(false, 1, "00", 0).toCommand());
		assertNull(new RequestSendProtocolData(false, 1, "00", 256).toCommand());
		assertNull(new RequestSendProtocolData(false, 1, "ABC", 1).toCommand());
	}

	/**
	 * The input is zero-filled to exactly len bytes, so only the arguments under test vary.
	 */
	private static byte[] enc(int encdec, int key, String iv, int len) {
		return new RequestGeneralEncryption(encdec, key, iv, len, "00".repeat(len)).toCommand();
	}

	private static byte[] seq(RequestData r) {
		r.setSequence(0x1234);
		return r.toCommand();
	}

	/**
	 * Reads two characters per byte; with an odd-length string the last character is dropped.
	 */
	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
