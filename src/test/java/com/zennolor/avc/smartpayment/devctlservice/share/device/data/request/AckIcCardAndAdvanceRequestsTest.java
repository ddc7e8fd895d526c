/*
 * Checks the frames that acknowledgement, IC card and advance requests build with toCommand,
 * against frames assembled with Frames helpers. pf and icc add the device-to-darwin command id of
 * the PF or ICC module, and every ICC request here uses main command 0x07. The tests show which
 * requests copy their sequence into the data, low byte first and cut to 16 bits, and which ignore
 * it. They also show that RequestAdvanceKeyInput returns null, rather than a frame, when its key
 * mask is out of range.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestAdvanceKeyInput.Buzzer;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.request.RequestAdvanceKeyInput.KeyDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AckIcCardAndAdvanceRequestsTest {

	private static byte[] pf(int main, int sub, byte... data) {
		return Frames.frame(DarwinDefine.PfCmdId.DeviceToDarwin(), main, sub, data);
	}

	private static byte[] icc(int sub, byte... data) {
		return Frames.frame(DarwinDefine.IccCmdId.DeviceToDarwin(), 0x07, sub, data);
	}

	@Test
	public void ackCarriesOriginalSequenceAndCommand() {
		// The ack repeats the command and sequence of the request it acknowledges, so the original
		// needs its sequence before the ack is built.
		RequestData org = new RequestAdvanceDeviceInformation();
		org.setSequence(0x0102);
		RequestAck ack = new RequestAck(DarwinDefine.PfCmdId, org);
		// An ack must not draw a fresh sequence of its own.
		assertFalse(ack.isNeedSequence());
		// CRC 928B computed apart with python binascii.crc_hqx
		byte[] expected = new byte[25];
		// Two leading bytes come first. Then command 0xFF/0x00 and data length 16, low byte first.
		// The data holds the original sequence 0x0102 as 02 01 and the original command 0x30/0x01,
		// and the rest of the 16 bytes stays zero.
		byte[] head = {0x02, 0x02, (byte) 0xFF, 0x00, 0x10, 0x00, 0x02, 0x01, 0x30, 0x01};
		System.arraycopy(head, 0, expected, 0, head.length);
		// Byte 22 closes the frame body, and the two bytes after it hold the CRC, high byte first.
		expected[22] = 0x03;
		expected[23] = (byte) 0x92;
		expected[24] = (byte) 0x8B;
		assertArrayEquals(expected, ack.toCommand());
	}

	@Test
	public void icCardActivationDeactivationAndStatus() {
		// Activation differs only in sub command, 0x03 for true and 0x05 for false, and both carry
		// 16 zero data bytes.
		assertArrayEquals(icc(0x03, new byte[16]), new RequestActivationIcCard(true).toCommand());
		assertArrayEquals(icc(0x05, new byte[16]), new RequestActivationIcCard(false).toCommand());
		RequestDeactivationIcCard off = new RequestDeactivationIcCard();
		// Deactivation ignores its sequence, so its data stays zero after setSequence. Status
		// sends the same sequence as 0x0B 0x0A.
		off.setSequence(0x0A0B);
		assertArrayEquals(icc(0x04, new byte[16]), off.toCommand());
		RequestIcCardStatus status = new RequestIcCardStatus();
		status.setSequence(0x0A0B);
		assertArrayEquals(icc(0x01, Frames.data(16, 0, 0x0B, 1, 0x0A)), status.toCommand());
	}

	@Test
	public void dukptKeyUpdateSendsLow16BitsOfSequence() {
		RequestAdvanceApduCodeDukptKeyUpdate req = new RequestAdvanceApduCodeDukptKeyUpdate();
		// Only the low 16 bits are sent: 0x12345 goes out as 0x45 0x23 in a 3-byte data field, the
		// carry into bit 16 is dropped and byte 2 stays zero.
		req.setSequence(0x12345);
		assertArrayEquals(pf(0x30, 0x06, Frames.data(3, 0, 0x45, 1, 0x23)), req.toCommand());
	}

	@Test
	public void deviceAndProductInformationSendSequence() {
		RequestData dev = new RequestAdvanceDeviceInformation();
		dev.setSequence(0x0102);
		assertArrayEquals(pf(0x30, 0x01, Frames.data(2, 0, 0x02, 1, 0x01)), dev.toCommand());
		// Product information uses the same 0x30/0x01 command as device information, so the two
		// frames here differ only by sequence.
		RequestData prod = new RequestAdvanceProductInformation();
		prod.setSequence(0x0304);
		assertArrayEquals(pf(0x30, 0x01, Frames.data(2, 0, 0x04, 1, 0x03)), prod.toCommand());
	}

	@Test
	public void keyInputStart() {
		// The mask value is not copied as is: buzzer on, mask 63 and START give 1 in both data
		// bytes 0 and 1.
		assertArrayEquals(pf(0x20, 0x03, Frames.data(16, 0, 0x01, 1, 0x01)),
				new RequestAdvanceKeyInput(Buzzer.ON, 63, KeyDown.START).toCommand());
	}

	@Test
	public void keyInputMaskCheckedOnlyForStart() {
		// With START the mask must be present and in range: 0, 64 and the mask-less constructor
		// give null, while 1 passes. CANCEL takes no mask and sends 16 zero bytes.
		assertNull(new RequestAdvanceKeyInput(Buzzer.ON, 0, KeyDown.START).toCommand());
		assertNull(new RequestAdvanceKeyInput(Buzzer.ON, 64, KeyDown.START).toCommand());
		assertNull(new RequestAdvanceKeyInput(Buzzer.ON, KeyDown.START).toCommand());
		assertNotNull(new RequestAdvanceKeyInput(Buzzer.ON, 1, KeyDown.START).toCommand());
		assertArrayEquals(pf(0x20, 0x03, new byte[16]),
				new RequestAdvanceKeyInput(Buzzer.OFF, KeyDown.CANCEL).toCommand());
	}
}
