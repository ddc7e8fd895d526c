/*
 * The host's part for the DarwinAccessController stand-in under Robolectric, the Android host of
 * the tests and the example: binds the stand-in service the way the device's app would be bound,
 * and runs the library's blocking calls off the main thread while the main looper keeps going.
 */
package com.zennolor.avc.smartpayment.darwinaccesscontroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class DarwinHost {

	private DarwinHost() {
	}

	/** Makes bindService for the Darwin service's action reach a new stand-in, and returns it. */
	public static DarwinAccessController bind(Application application) {
		Intent intent = new Intent(DarwinDefine.SERVICE_ACTION).setPackage(DarwinDefine.PACKAGE_NAME);
		DarwinAccessController service = Robolectric.setupService(DarwinAccessController.class);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(DarwinDefine.PACKAGE_NAME, DarwinDefine.SERVICE_NAME), service.onBind(intent));
		return service;
	}

	/** Runs work on a worker thread, idling the main looper until it ends, and returns its result. */
	public static <T> T offMainThread(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<T>(work);
		new Thread(task).start();
		while (!task.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		try {
			return task.get();
		} catch (ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}
}
