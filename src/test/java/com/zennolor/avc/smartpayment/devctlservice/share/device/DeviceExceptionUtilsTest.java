/*
 * Checks how DeviceExceptionUtils turns a DeviceException into result codes: a device/upos pair
 * written to a ResultData, and an ecode/vcode/extcode/extinfo set written to an IResponseError.
 * Exceptions come either from DarwinResponseChecker parsing a reply frame or from a
 * KEY_DARWIN_ERROR_CODE extra string added directly. The helpers reduce each outcome to one short
 * string, so a single assertEquals covers every field. One code list gives upos 111 and leaves the
 * response error untouched. The other gives upos 114 and ecode 114. Other codes, timeouts and
 * plain causes fall back to 104 or 112.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennolor.avc.smartpayment.devctlservice.share.Frames;
import com.zennolor.avc.smartpayment.devctlservice.share.response.IResponseError;
import com.zennolor.avc.smartpayment.devctlservice.share.result.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class DeviceExceptionUtilsTest {

	/**
	 * These codes map to upos 111 and leave the response error untouched. The loops pass each code
	 * as the assertion message, so a failure names the value.
	 */
	private static final int[] GROUP_111 = {65516, 65517, 65519, 65528, 65529, 65532, 65533, 65534, 65535};
	/**
	 * These codes map to upos 114 and to a filled response error of ecode 114, vcode 0 and extcode
	 * 3. 65522 is in neither list and falls to the default.
	 */
	private static final int[] GROUP_114 = {65518, 65520, 65521, 65523, 65524, 65525, 65526, 65527, 65530, 65531};

	/**
	 * Appends each setter call to one string in call order, so a test sees both which fields were
	 * set and in what order; an instance nobody touched keeps an empty log.
	 */
	private static class Err implements IResponseError {
		String mLog = "";
		public void setEcode(int v) { mLog += "e" + v; }
		public void setVcode(int v) { mLog += " v" + v; }
		public void setExtcode(int v) { mLog += " x" + v; }
		public void setExtinfo(String v) { mLog += " i" + v; }
	}

	/**
	 * Stores the code as a decimal string and keeps null as null, so the tests can also feed a
	 * missing code and a non-number such as "x".
	 */
	private static DeviceException darwin(Object code) {
		return new DeviceException(DeviceException.Type.ERROR_FOR_SAMS_DL)
				.addInfo(DeviceException.KEY_DARWIN_ERROR_CODE, code == null ? null : String.valueOf(code));
	}

	/**
	 * Both fields start at -1, so a call that leaves the ResultData alone reads as "-1/-1" and
	 * cannot be mistaken for a mapped "0/..." pair.
	 */
	private static String result(DeviceException e) {
		ResultData r = new ResultData();
		r.setDevice(-1);
		r.setUpos(-1);
		DeviceExceptionUtils.setDeviceAndUposOnResult(e, r);
		return r.getDevice() + "/" + r.getUpos();
	}

	/**
	 * Joins the boolean return with the setter log, giving e.g. "true:e114 v0 x3 inull", or
	 * "false:" when nothing was written.
	 */
	private static String error(DeviceException e) {
		Err err = new Err();
		return DeviceExceptionUtils.setCodeOnResponseError(e, err) + ":" + err.mLog;
	}

	@Test
	public void darwinErrorFrameMapsToCodes() {
		try {
			// checkIfDarwinError must throw for this frame. The catch returns early, so the
			// AssertionError below fires only when no exception escapes.
			DarwinResponseChecker.checkIfDarwinError(Frames.pf(0xFF, 0xFF, Frames.data(8, 4, 0xFF, 5, 0xF0)));
		} catch (DeviceException e) {
			assertEquals("0/114", result(e));
			assertEquals("true:e114 v0 x3 inull", error(e));
			return;
		}
		throw new AssertionError("no DeviceException");
	}

	@Test
	public void resultMapping() {
		for (int code : GROUP_111) {
			assertEquals("" + code, "0/111", result(darwin(code)));
		}
		for (int code : GROUP_114) {
			assertEquals("" + code, "0/114", result(darwin(code)));
		}
		// 65522 sits between listed codes but is in neither group, so it gets 104, the same as a
		// non-numeric or missing code.
		assertEquals("0/104", result(darwin(65522)));
		assertEquals("0/104", result(darwin("x")));
		assertEquals("0/104", result(darwin(null)));
		// Only a wrapped TimeoutException gives 112; any other cause or type gives 104. A null
		// exception writes nothing.
		assertEquals("0/112", result(new DeviceException(new TimeoutException())));
		assertEquals("0/104", result(new DeviceException(new IllegalStateException())));
		assertEquals("0/104", result(new DeviceException(DeviceException.Type.RECEIVED_DATA_BROKEN)));
		assertEquals("-1/-1", result(null));
	}

	@Test
	public void responseErrorMapping() {
		for (int code : GROUP_114) {
			assertEquals("" + code, "true:e114 v0 x3 inull", error(darwin(code)));
		}
		for (int code : GROUP_111) {
			// Group-111 codes make the call return false and write nothing to the response error.
			assertEquals("" + code, "false:", error(darwin(code)));
		}
		assertEquals("false:", error(darwin("x")));
		// Here a timeout gets no code of its own: it writes ecode 104 with zero vcode and extcode,
		// exactly like type OTHER.
		assertEquals("true:e104 v0 x0 inull", error(new DeviceException(new TimeoutException())));
		assertEquals("true:e104 v0 x0 inull", error(new DeviceException(DeviceException.Type.OTHER)));
		assertEquals("false:", error(null));
		Err err = new Err();
		// The darwin-only variant refuses an exception whose type is not ERROR_FOR_SAMS_DL, even
		// when it carries a group-114 code. It also refuses null. The shared err log stays empty
		// across both calls.
		assertFalse(DeviceExceptionUtils.setCodeOnResponseErrorWithDarwinError(
				new DeviceException(new IllegalStateException()).addInfo(DeviceException.KEY_DARWIN_ERROR_CODE, "65518"), err));
		assertFalse(DeviceExceptionUtils.setCodeOnResponseErrorWithDarwinError(null, err));
		assertEquals("", err.mLog);
	}

	@Test
	public void timeoutAndLog() {
		assertFalse(DeviceExceptionUtils.isTimeout(null));
		assertTrue(DeviceExceptionUtils.isTimeout(new DeviceException(new TimeoutException(), "m")));
		assertFalse(DeviceExceptionUtils.isTimeout(new DeviceException(DeviceException.Type.OTHER)));
		// toLog prints the cause's simple class name, or the type name when there is no cause. A
		// null type prints as OTHER.
		assertEquals("DeviceException(TimeoutException)", new DeviceException(new TimeoutException()).toLog());
		assertEquals("DeviceException(OTHER)", new DeviceException((DeviceException.Type) null, "m").toLog());
		assertEquals("DeviceException(IllegalStateException) ExtraInfo(key=k value=abc )",
				new DeviceException(new IllegalStateException()).addInfo("k", "abc").toLog());
		// The stored decimal "65535" is printed under its key name as lowercase hex 0xffff,
		// followed by a trailing space before the closing parenthesis.
		assertEquals("DeviceException(ERROR_FOR_SAMS_DL) ExtraInfo(key=KEY_DARWIN_ERROR_CODE value=0xffff )",
				darwin(65535).toLog());
	}
}
