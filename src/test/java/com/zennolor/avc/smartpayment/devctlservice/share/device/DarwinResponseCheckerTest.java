/*
 * Tests DarwinResponseChecker.checkIfDarwinError, which throws DeviceException for a Frames.pf
 * frame whose main and sub command are both 0xFF. An 8-byte payload gives ERROR_EXCEPT_FOR_SAMS_DL
 * with the error code, a 24-byte payload gives ERROR_FOR_SAMS_DL, and other lengths or a buffer
 * cut short of the frame give RECEIVED_DATA_BROKEN.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennolor.avc.smartpayment.devctlservice.share.Frames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DarwinResponseCheckerTest {

	/**
	 * Returns the thrown exception, or null when the frame passes.
	 */
	private static DeviceException check(byte[] frame) {
		try {
			DarwinResponseChecker.checkIfDarwinError(frame);
			return null;
		} catch (DeviceException e) {
			return e;
		}
	}

	@Test
	public void nonErrorFramesPass() {
		// Null and a bare 8-byte buffer are not treated as error frames.
		assertNull(check(null));
		assertNull(check(new byte[8]));
		// A single command byte at 0xFF is not enough.
		assertNull(check(Frames.pf(0xFF, 0x00, new byte[8])));
		assertNull(check(Frames.pf(0x00, 0xFF, new byte[8])));
		// A Frames.frame with 0x02 as its first argument also passes despite 0xFF 0xFF, so the
		// check depends on more than the command bytes.
		assertNull(check(Frames.frame((byte) 0x02, 0xFF, 0xFF, new byte[8])));
	}

	@Test
	public void eightByteErrorCarriesCodeHighByteFirst() {
		byte[] frame = Frames.pf(0xFF, 0xFF, new byte[] {1, 2, 3, 4, (byte) 0xFF, (byte) 0xEE, 7, 8});
		DeviceException e = check(frame);
		assertEquals("DeviceException(ERROR_EXCEPT_FOR_SAMS_DL) ExtraInfo(key=KEY_DARWIN_ERROR_CODE value=0xffee )", e.toLog());
		// Data bytes 4 and 5 form the code high byte first: 0xFF 0xEE gives 0xffee, kept as the
		// decimal string 65518.
		assertEquals("65518", e.getInfo(DeviceException.KEY_DARWIN_ERROR_CODE));
		assertEquals("RWStateFlag=1 RWStateNumber=2 ErrStatus1=3 ErrStatus2=4 ErrCode=ffee ErrMc=7 ErrSc=8", e.getMessage());
		// longer input is accepted, one byte short of 9 + 8 is not
		assertEquals(e.getMessage(), check(Arrays.copyOf(frame, 20)).getMessage());
		assertEquals("DeviceException(RECEIVED_DATA_BROKEN)", check(Arrays.copyOf(frame, 16)).toLog());
	}

	@Test
	public void twentyFourByteErrorIsSamsDlAndOtherLengthsBroken() {
		DeviceException e = check(Frames.pf(0xFF, 0xFF, Frames.data(24, 0, 1, 1, 2, 2, 0x34, 3, 0x12,
				4, "ABCDEFGH", 12, 0x56, 13, 0x78, 22, 9, 23, 10)));
		assertEquals("DeviceException(ERROR_FOR_SAMS_DL)", e.toLog());
		// Count and RetCode print their two bytes in stored order, so 0x34 then 0x12 shows as
		// 3412, and ErrSc 10 prints as a.
		assertEquals("RWStateFlag=1 RWStateNumber=2 Count=3412 TLV=4142434445464748 RetCode=5678 ErrMc=9 ErrSc=a",
				e.getMessage());
		// A 10-byte error payload matches neither layout, so it is reported as broken.
		assertEquals("DeviceException(RECEIVED_DATA_BROKEN)", check(Frames.pf(0xFF, 0xFF, new byte[10])).toLog());
	}
}
