/*
 * Checks how device-control responses read reply frames through inputDeviceResult, and which
 * device and upos codes they leave behind. check asserts the return value and both codes at once.
 * A data field of the wrong length returns false with device 0 and upos 111. The right length with
 * a non-zero result byte returns false, copies that byte into device and leaves upos 0. Success
 * returns true.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlResponsesTest {

	private static void check(ResponseData r, boolean ok, int device, int upos, byte[] frame) {
		assertEquals(ok, r.inputDeviceResult(frame));
		assertEquals(device, r.getDevice());
		assertEquals(upos, r.getUpos());
	}

	@Test
	public void lcdResponsesReadResultByte() {
		ResponseAdvanceLcdSetting setting = new ResponseAdvanceLcdSetting();
		ResponseLcdBackLight backLight = new ResponseLcdBackLight();
		ResponseData[] rs = {new ResponseAdvanceLcdIndicateRegisteredImage(),
				new ResponseAdvanceLcdIndicateString(), backLight, setting};
		for (ResponseData r : rs) {
			// The LCD setting reply uses main 0x30 and the other three use 0x20, all with sub 0x02
			// and two data bytes.
			int main = r == setting ? 0x30 : 0x20;
			assertTrue(r.inputDeviceResult(Frames.pf(main, 0x02, new byte[2])));
			check(r, false, 0x41, 0, Frames.pf(main, 0x02, Frames.data(2, 0, 0x41)));
			// The same objects are reused for every check, so each call overwrites the codes left
			// by the one before.
			check(r, false, 0, 111, Frames.pf(main, 0x02, new byte[3]));
		}
		// getResult still holds 0x41 from the failed reply, even after the later length rejection.
		assertEquals(0x41, setting.getResult());
		assertEquals(0x41, backLight.getResult());
	}

	@Test
	public void buzzerOnPassesFailureAndClearsOnSuccess() {
		ResponseBuzzerOn r = new ResponseBuzzerOn();
		check(r, false, 3, 0, Frames.pf(0x11, 0x02, Frames.data(16, 0, 3)));
		assertEquals(3, r.getResult());
		// After a failure with result 3, a successful reply sets device back to 0.
		check(r, true, 0, 0, Frames.pf(0x11, 0x02, new byte[16]));
		check(r, false, 0, 111, Frames.pf(0x11, 0x02, new byte[2]));
	}

	@Test
	public void challengeCodeCopiesChallenge() {
		ResponseChallengeCode r = new ResponseChallengeCode();
		// Result byte 0 is zero, so this is a success. Byte 1 is not part of the challenge, which
		// is the 16 bytes from data byte 2.
		assertTrue(r.inputDeviceResult(Frames.pf(0x04, 0x03, Frames.data(18, 1, 0x55, 2, "0123456789abcdef"))));
		assertArrayEquals("0123456789abcdef".getBytes(), r.getChallenge());
	}

	@Test
	public void challengeCodeResultCodes() {
		ResponseChallengeCode r = new ResponseChallengeCode();
		check(r, false, 5, 0, Frames.pf(0x04, 0x03, Frames.data(18, 0, 5)));
		assertEquals(5, r.getResult());
		// Results 0xB0 and 0xB1 also count as success; getResult reads 0 and the challenge is
		// copied. Only the first byte is checked, since "x" fills one byte.
		for (int ok : new int[] {0xB0, 0xB1}) {
			assertTrue(r.inputDeviceResult(Frames.pf(0x04, 0x03, Frames.data(18, 0, ok, 2, "x"))));
			assertEquals(0, r.getResult());
			assertEquals('x', r.getChallenge()[0]);
		}
		// Result 6 does not go to device as 5 did. It sets upos 0x6A and leaves device 0.
		check(r, false, 0, 0x6A, Frames.pf(0x04, 0x03, Frames.data(18, 0, 6)));
		check(r, false, 0, 111, Frames.pf(0x04, 0x03, new byte[17]));
	}

	@Test
	public void changeApAndPfTakeEmptyRepliesAndClearCodes() {
		ResponseData[] rs = {new ResponseChangeAp(), new ResponseChangePf()};
		int[] mains = {0x30, 0x24};
		for (int i = 0; i < rs.length; i++) {
			rs[i].setDevice(5);
			rs[i].setUpos(5);
			// An empty data field is accepted and clears the preset 5s, while a single byte is
			// rejected. ResponseChangeAp expects main 0x30 and ResponseChangePf main 0x24.
			check(rs[i], true, 0, 0, Frames.pf(mains[i], 0x00));
			check(rs[i], false, 0, 111, Frames.pf(mains[i], 0x00, (byte) 0));
		}
	}

	@Test
	public void deviceInformationReadsUidAndVersions() {
		ResponseDeviceInformation r = new ResponseDeviceInformation();
		// UID is data 13-20; only 17-20 count, read from 20 down
		assertTrue(r.inputDeviceResult(Frames.pf(0x00, 0x00, Frames.data(33, 13, 0x11,
				17, 0x04, 18, 0x03, 19, 0x02, 20, 0x01, 21, "1234", 25, "5678", 29, "ab"))));
		// Byte 20 is the most significant byte, and byte 13 is ignored. Firmware is read from byte
		// 21 and Ifd from byte 25, and the two characters at byte 29 come out reversed, "ab" as
		// "ba".
		assertEquals(String.valueOf(0x01020304), r.getUid());
		assertEquals("1234", r.getFirmwareVersion());
		assertEquals("5678", r.getIfd());
		assertEquals("ba", r.getAdvance());
		assertTrue(r.inputDeviceResult(Frames.pf(0x00, 0x00, Frames.data(33, 17, 0xF4, 18, 0x83, 19, 0x82, 20, 0x81))));
		// The UID is printed as an unsigned 32-bit decimal, so high byte 0x81 does not make it
		// negative.
		assertEquals(String.valueOf(0x818283F4L), r.getUid());
		check(r, false, 9, 0, Frames.pf(0x00, 0x00, Frames.data(33, 0, 9)));
		check(r, false, 0, 111, Frames.pf(0x00, 0x00, new byte[32]));
	}

	@Test
	public void deviceSettingNeedsLength0x82AndZeroResult() {
		ResponseDeviceSetting r = new ResponseDeviceSetting();
		// This reply needs exactly 0x82 data bytes with result byte 0 equal to zero.
		assertTrue(r.inputDeviceResult(Frames.pf(0x20, 0x01, new byte[0x82])));
		check(r, false, 0x41, 0, Frames.pf(0x20, 0x01, Frames.data(0x82, 0, 0x41)));
		assertEquals(0x41, r.getResult());
		check(r, false, 0, 111, Frames.pf(0x20, 0x01, new byte[0x81]));
	}
}
