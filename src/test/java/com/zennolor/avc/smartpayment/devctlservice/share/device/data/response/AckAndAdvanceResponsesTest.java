/*
 * Checks how ResponseAck and ResponseAdvanceDeviceInformation parse reply frames with
 * inputDeviceResult. A frame with the wrong module, command or data length is rejected, leaving
 * device 0 and upos 0x6F. A well-formed frame that reports failure copies the device's result byte
 * into device, clears upos and logs a line through LoggingManager, which ShadowLog captures for
 * the assertion.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestAdvanceDeviceInformation;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AckAndAdvanceResponsesTest {

	private static ResponseAck ack() {
		// Device is preset to 9, so an accepted ack can be seen to leave it unchanged.
		ResponseAck r = new ResponseAck(DarwinDefine.PfCmdId, new RequestAdvanceDeviceInformation());
		r.setDevice(9);
		return r;
	}

	private static void assertRejected(ResponseData r, byte[] frame) {
		assertFalse(r.inputDeviceResult(frame));
		assertEquals(0, r.getDevice());
		assertEquals(0x6F, r.getUpos());
	}

	@Test
	public void ackAccepted() {
		ResponseAck r = ack();
		// An ack must be the PF reply 0xFF/0x00 with exactly 16 data bytes.
		assertTrue(r.inputDeviceResult(Frames.pf(0xFF, 0x00, new byte[16])));
		assertEquals(9, r.getDevice());
	}

	@Test
	public void ackRejectsOtherLengthModuleOrCommand() {
		assertRejected(ack(), Frames.pf(0xFF, 0x00, new byte[15]));
		assertRejected(ack(), Frames.frame(DarwinDefine.IccCmdId.DarwinToDevice(), 0xFF, 0x00, new byte[16]));
		assertRejected(ack(), Frames.pf(0x30, 0x01, new byte[16]));
	}

	@Test
	public void deviceInformationParsed() {
		ResponseAdvanceDeviceInformation r = new ResponseAdvanceDeviceInformation();
		// Data byte 0 set to 1 marks success, and byte 1 plays no part. Product text starts at
		// byte 2 and serial text at byte 18 of the 26-byte field.
		assertTrue(r.inputDeviceResult(Frames.pf(0x30, 0x01, Frames.data(26, 1, 0x7F, 2, "MODEL-X", 18, "SN123456"))));
		assertEquals("MODEL-X", r.getProduct());
		assertEquals("SN123456", r.getSerial());
	}

	@Test
	public void deviceInformationDeviceFailureLogged() {
		ResponseAdvanceDeviceInformation r = new ResponseAdvanceDeviceInformation();
		r.setUpos(9);
		// With byte 0 at 0 the reply is a failure. Byte 1, here 5, becomes the device code, the
		// preset upos 9 is cleared and no product is read.
		assertFalse(r.inputDeviceResult(Frames.pf(0x30, 0x01, Frames.data(26, 0, 0x05, 2, "MODEL-X"))));
		assertEquals(5, r.getDevice());
		assertEquals(0, r.getUpos());
		assertNull(r.getProduct());
		// The logged command 3001 is main 0x30 and sub 0x01 written together, with category 4 and
		// the device result 5.
		assertEquals("putLogDevice category=4 result=5 code=-1 command=3001 detail=null",
				ShadowLog.getLogsForTag("LoggingManager").get(0).msg);
	}

	@Test
	public void deviceInformationRejectsOtherLength() {
		assertRejected(new ResponseAdvanceDeviceInformation(), Frames.pf(0x30, 0x01, new byte[25]));
	}
}
