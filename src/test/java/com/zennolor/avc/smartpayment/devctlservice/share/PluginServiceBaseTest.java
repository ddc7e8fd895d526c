/*
 * Tests PluginServiceBase through a minimal subclass whose onBind returns null. The first test
 * follows one service lifetime. After create, device errors are appended to device.log, and
 * checkPartner accepts only a process whose package is signed like devctlservice. After destroy
 * the controller is gone and errors no longer reach the file. The second test reads the private
 * whitelist map by reflection, to show that buildWhitelists keeps, as certificate hashes, only
 * packages with devctlservice's signature.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;

import com.zennolor.avc.smartpayment.devctlservice.share.device.ControlDeviceManager;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.response.ResponseIplEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginServiceBaseTest {

	public static class PluginService extends PluginServiceBase {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Test
	public void lifecycleLogsDeviceErrorsToFileOnlyWhileCreated() throws Exception {
		ServiceController<PluginService> controller = Robolectric.buildService(PluginService.class).create();
		PluginService service = controller.get();
		File log = new File(service.getFilesDir(), "device.log");
		// START_REDELIVER_INTENT makes the system restart a killed service with its last intent.
		assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(new Intent(), 0, 1));
		install("com.zennolor.avc.smartpayment.devctlservice", "own");
		install("com.example.stranger", "other");
		// ShadowActivityManager maps each pid to its package list, so checkPartner(1234) resolves
		// to devctlservice and 4321 to the stranger.
		shadowOf(service.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
				new ActivityManager.RunningAppProcessInfo("partner", 1234, new String[] {"com.zennolor.avc.smartpayment.devctlservice"}),
				new ActivityManager.RunningAppProcessInfo("stranger", 4321, new String[] {"com.example.stranger"})));
		assertTrue(service.checkPartner(1234));
		assertFalse(service.checkPartner(4321));
		// Creates a controller so that destroy has one to clear, which the assertNull below
		// checks.
		service.mDeviceManager.createDeviceController(service, ControlDeviceManager.DeviceType.I2C, "test");

		byte[] failure = Frames.pf(0x03, 0x03, (byte) 0x05, (byte) 0x00);
		assertFalse(new ResponseIplEnd().inputDeviceResult(failure));
		// Exactly one line is appended, because create turned file logging on; the line shows the
		// frame's result byte 5.
		assertEquals(1, Files.readAllLines(log.toPath()).size());
		assertTrue(Files.readAllLines(log.toPath()).get(0).contains("result=5"));

		controller.destroy();
		assertNull(service.mDeviceManager.getDevice());
		// The same failure after destroy is logged but not appended, so the line count stays 1.
		assertFalse(new ResponseIplEnd().inputDeviceResult(failure));
		assertEquals(1, Files.readAllLines(log.toPath()).size());
	}

	@Test
	public void buildWhitelistsKeepsPackagesSignedLikeDevCtlService() throws Exception {
		install("com.zennolor.avc.smartpayment.devctlservice", "own");
		install("com.example.sibling", "own");
		install("com.example.stranger", "other");

		PluginServiceBase.buildWhitelists(RuntimeEnvironment.getApplication());

		// sWhitelists and its mWhitelists map are private and are read by reflection, so renaming
		// either field breaks this test.
		Field field = PluginServiceBase.class.getDeclaredField("sWhitelists");
		field.setAccessible(true);
		Object whitelists = field.get(null);
		Field entries = whitelists.getClass().getDeclaredField("mWhitelists");
		entries.setAccessible(true);
		Map<?, ?> map = (Map<?, ?>) entries.get(whitelists);
		// PkgCert.hash gives the 64-character hash of a package's signing certificate, which is
		// the value stored for each kept package.
		String ownHash = org.jssec.android.shared.PkgCert.hash(RuntimeEnvironment.getApplication(), "com.example.sibling");
		assertNotNull(ownHash);
		assertEquals(64, ownHash.length());
		assertEquals(ownHash, map.get("com.example.sibling"));
		assertEquals(ownHash, map.get("com.zennolor.avc.smartpayment.devctlservice"));
		// A package signed differently is left out entirely, rather than stored with another hash.
		assertFalse(map.containsKey("com.example.stranger"));
	}

	private static void install(String packageName, String certificate) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// The certificate bytes decide the hash, so packages given the same string count as signed
		// alike.
		info.signatures = new Signature[] {new Signature(certificate.getBytes())};
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
