/*
 * Checks that Log filters by the persist.sys.plugin.loglevel property, and that dump and createTag
 * format as expected, reading what reached Robolectric's ShadowLog. Each entry is written as its
 * Android priority digit (2 for verbose through 6 for error), then the message, then ! when an
 * exception was attached. tearDown clears the property so each test starts from the default level.
 */
package com.zennolor.avc.smartpayment.devctlservice.log;

import static org.junit.Assert.assertEquals;

import android.os.SystemProperties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	private static final String KEY = "persist.sys.plugin.loglevel";

	@After
	public void tearDown() {
		SystemProperties.set(KEY, null);
	}

	/** Logged entries of a tag as priority digit and message. */
	private static String logged(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.type).append(item.msg).append(item.throwable != null ? "!" : "").append(' ');
		}
		return sb.toString().trim();
	}

	private static void all(String tag) {
		Exception ex = new Exception();
		Log.v(tag, "v");
		Log.d(tag, "d");
		Log.d(tag, "d", ex);
		Log.i(tag, "i");
		Log.w(tag, "w");
		Log.e(tag, "e");
		Log.e(tag, "e", ex);
	}

	@Test
	public void levelFromProperty() {
		all("default");
		// With no property set, the output matches level 3: info and above.
		assertEquals("4i 5w 6e 6e!", logged("default"));
		// Level 0 logs nothing, and each higher level adds the next lower priority.
		String[] expected = {"", "6e 6e!", "5w 6e 6e!", "4i 5w 6e 6e!", "3d 3d! 4i 5w 6e 6e!", "2v 3d 3d! 4i 5w 6e 6e!"};
		for (int level = 0; level <= 5; level++) {
			SystemProperties.set(KEY, String.valueOf(level));
			all("L" + level);
			assertEquals("level " + level, expected[level], logged("L" + level));
		}
	}

	@Test
	public void dumpAndTag() {
		Log.dump("T", "m", new byte[] {0x0a, (byte) 0xff});
		Log.dump("T", "n", null);
		Log.dump("T", "o", new byte[0]);
		SystemProperties.set(KEY, "2");
		// Level 2 keeps only warnings and errors, so this info-level dump is dropped.
		Log.dump("T", "p", new byte[1]);
		assertEquals("4m 0aff 4n null 4o {empty:length=0}", logged("T"));
		assertEquals("a of b", Log.createTag("a", "b", Log.TYPE_EXTENDS));
		assertEquals("a by b", Log.createTag("a", "b", Log.TYPE_CALLER));
		// Any other type value joins the two parts with nothing between them.
		assertEquals("ab", Log.createTag("a", "b", 9));
	}
}
