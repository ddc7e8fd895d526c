/*
 * Checks result-only, IPL, Felica, version, PF detail and RW information responses. checkResult
 * runs the common pattern for result-only replies: a 2-byte field with result 0 succeeds, result 5
 * fails with device 5 and upos 0, and a 3-byte field is rejected. rejected asserts the
 * length-rejection codes, device 0 and upos 111. b builds byte arrays from ints, keeping only the
 * low 8 bits of each, so 0xAA fits.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseResultFramesTest {

	@Test
	public void resultResponsesReportDeviceRefusalAndWrongLength() {
		checkResult(new ResponseRebootPinpad(), 0x40, 0);
		checkResult(new ResponseIplStart(), 3, 0);
		checkResult(new ResponseIplInterruption(), 3, 2);
		checkResult(new ResponseIplEnd(), 3, 3);
	}

	@Test
	public void iplDataReadsNumberOnlyOnSuccess() {
		ResponseIplData r = new ResponseIplData();
		// The number comes from data bytes 2 and 3, low byte first, so 0x34 0x12 gives 0x1234.
		// Byte 1 is ignored.
		assertTrue(r.inputDeviceResult(Frames.pf(3, 1, b(0, 0x7F, 0x34, 0x12))));
		assertEquals(0x1234, r.getNumber());
		// A failed reply leaves the number from the last success in place.
		assertFalse(r.inputDeviceResult(Frames.pf(3, 1, b(5, 0, 0x78, 0x56))));
		assertEquals(5, r.getDevice());
		assertEquals(0, r.getUpos());
		assertEquals(0x1234, r.getNumber());
		rejected(r, Frames.pf(3, 1, new byte[2]));
	}

	@Test
	public void felicaKeepsRawDataAndReadsEndCodes() {
		ResponseFelicaApCmd r = new ResponseFelicaApCmd();
		// The whole data field is kept as is. Data byte 1 is the end code (0 here, so isSuccess is
		// true), and byte 2 is the end sub code.
		byte[] f = Frames.pf(0x30, 0, b(7, 0, 5, 0xAA));
		assertTrue(r.inputDeviceResult(f));
		assertArrayEquals(b(7, 0, 5, 0xAA), r.getData());
		assertTrue(r.isSuccess());
		assertEquals(5, r.getEndSubCode());
		// Dropping the frame's final byte is enough for it to be rejected.
		rejected(r, Arrays.copyOf(f, f.length - 1));
		// A non-zero end code 0x8A is still an accepted frame with upos 0; only isSuccess turns
		// false.
		assertTrue(r.inputDeviceResult(Frames.pf(0x30, 0, b(7, 0x8A, 1))));
		assertEquals(0, r.getUpos());
		assertFalse(r.isSuccess());
		assertEquals(0x8A, r.getEndCode());
		rejected(r, Frames.pf(0x30, 0));
	}

	@Test
	public void deviceVersionIsAsciiOrNullWhenAllFf() {
		ResponseGetDeviceVersion r = new ResponseGetDeviceVersion((byte) 7);
		// The version is the text at the start of the 16 bytes. A field of all 0xFF gives null
		// rather than a string.
		assertTrue(r.inputDeviceResult(Frames.pf(0x25, 7, Frames.data(16, 0, "V1.02"))));
		assertEquals("V1.02", r.getDeviceVersion());
		byte[] ff = new byte[16];
		Arrays.fill(ff, (byte) 0xFF);
		assertTrue(r.inputDeviceResult(Frames.pf(0x25, 7, ff)));
		assertNull(r.getDeviceVersion());
	}

	@Test
	public void versionResponsesRejectOtherLengths() {
		// Device version accepts 16 data bytes and RW information 48, as used below, so one byte
		// more is refused. PF version refuses 47.
		rejected(new ResponseGetDeviceVersion((byte) 7), Frames.pf(0x25, 7, new byte[17]));
		rejected(new ResponseGetPFVersion(), Frames.pf(0x25, 0, new byte[47]));
		rejected(new ResponseGetRWInformation(), Frames.pf(0, 0, new byte[49]));
	}

	@Test
	public void pfDetailSplitsWholeUnitsOfTwentyTwoBytes() {
		ResponseGetPFDetailInformation r = new ResponseGetPFDetailInformation();
		// The field is read in whole 22-byte units, each holding six one-byte fields and then
		// version text from unit byte 6. Of 50 bytes, two units are parsed and the trailing 6 are
		// ignored.
		byte[] d = Frames.data(50, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, "IPL 1.0",
				22, 7, 23, 8, 24, 9, 25, 10, 26, 11, 27, 12, 28, "AP 2.0");
		assertTrue(r.inputDeviceResult(Frames.pf(0x25, 4, d)));
		assertArrayEquals(b(1, 7), r.cloneMemoryNo());
		assertArrayEquals(b(2, 8), r.cloneApId());
		assertArrayEquals(b(3, 9), r.cloneStaticFROMSize());
		assertArrayEquals(b(4, 10), r.cloneSwitchingFROMSize());
		assertArrayEquals(b(5, 11), r.cloneStaticRAMSize());
		assertArrayEquals(b(6, 12), r.cloneSwitchingRAMSize());
		assertArrayEquals(new String[] {"IPL 1.0", "AP 2.0"}, r.cloneVersion());
		// Fewer than 22 bytes still succeeds, but yields no units.
		assertTrue(r.inputDeviceResult(Frames.pf(0x25, 4, new byte[21])));
		assertEquals(0, r.cloneVersion().length);
	}

	@Test
	public void rwInformationReadsFlagBitsLevelsTextsAndBcdDate() {
		ResponseGetRWInformation r = new ResponseGetRWInformation();
		// flag bits 1 and 3; serial is followed by an unread 'Z'
		byte[] d = Frames.data(48, 0, 0x0A, 1, 1, 2, 2, 3, 3, 4, 4, 5, "RW-MODEL-012", 17, "SN12345678Z",
				32, 0x24, 33, 0x03, 34, 0x05, 35, 0x13, 36, 0x45, 37, 0x09);
		// In flag byte 0x0A, bit 1 gives tamper detect and bit 3 gives reject detect. Contrast is
		// read from byte 3 and backlight from byte 4. The serial is 10 characters from byte 17.
		// Bytes 32 to 37 are BCD year, month, day, hour, minute and second, and the month is
		// turned into Calendar's zero-based form.
		assertTrue(r.inputDeviceResult(Frames.pf(0, 0, d)));
		assertEquals(1, r.getTamperDetect());
		assertEquals(0, r.getRWRegistStatus());
		assertEquals(1, r.getRejectDetect());
		assertEquals(3, r.getContrastVolume());
		assertEquals(4, r.getBacklightVolume());
		assertEquals("RW-MODEL-012", r.getRWProduct());
		assertEquals("SN12345678", r.getRWSerial());
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, 5, 13, 45, 9);
		assertEquals(c.getTimeInMillis(), r.getRwDateTime().getTimeInMillis());
		// 0x0C clears bit 1 and sets bit 2, which gives the registration status, while bit 3 stays
		// set.
		d[0] = 0x0C;
		assertTrue(r.inputDeviceResult(Frames.pf(0, 0, d)));
		assertEquals(0, r.getTamperDetect());
		assertEquals(1, r.getRWRegistStatus());
		assertEquals(1, r.getRejectDetect());
	}

	private static void checkResult(ResponseData r, int main, int sub) {
		assertTrue(r.inputDeviceResult(Frames.pf(main, sub, b(0, 0))));
		assertFalse(r.inputDeviceResult(Frames.pf(main, sub, b(5, 0))));
		assertEquals(5, r.getDevice());
		assertEquals(0, r.getUpos());
		rejected(r, Frames.pf(main, sub, new byte[3]));
	}

	private static void rejected(ResponseData r, byte[] frame) {
		assertFalse(r.inputDeviceResult(frame));
		assertEquals(0, r.getDevice());
		assertEquals(111, r.getUpos());
	}

	private static byte[] b(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			b[i] = (byte) v[i];
		}
		return b;
	}
}
