/*
 * Plain stand-in for the DarwinAccessController app's bound service, a device that is not
 * rebuilt here. It keeps the initialised binders and their listeners, records the written frames
 * and answers reads with the reply frames its user queued; it makes up no reply of its own.
 */
package com.zennolor.avc.smartpayment.darwinaccesscontroller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.zennolor.avc.smartpayment.darwinaccesscontroller.share.IDarwinAccessController;
import com.zennolor.avc.smartpayment.darwinaccesscontroller.share.IDarwinAccessListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DarwinAccessController extends Service {

	private final Map<IBinder, IDarwinAccessListener> mListeners = new HashMap<IBinder, IDarwinAccessListener>();
	private final ArrayDeque<byte[]> mReplies = new ArrayDeque<byte[]>();
	private final List<byte[]> mWritten = new ArrayList<byte[]>();
	private boolean mAccessing;
	private int mSequenceNo;

	private final IDarwinAccessController.Stub mBinder = new IDarwinAccessController.Stub() {
		@Override
		public void initialize(IBinder binder, String filter, IDarwinAccessListener listener) {
			synchronized (DarwinAccessController.this) {
				mListeners.put(binder, listener);
			}
		}

		@Override
		public void terminate(IBinder binder) {
			synchronized (DarwinAccessController.this) {
				mListeners.remove(binder);
			}
		}

		@Override
		public void startAccess(IBinder binder) {
			synchronized (DarwinAccessController.this) {
				mAccessing = true;
			}
		}

		@Override
		public void endAccess(IBinder binder) {
			synchronized (DarwinAccessController.this) {
				mAccessing = false;
			}
		}

		@Override
		public byte[] read(IBinder binder, int timeout) {
			synchronized (DarwinAccessController.this) {
				return mReplies.poll();
			}
		}

		@Override
		public boolean write(IBinder binder, byte[] buffer, int timeout) {
			synchronized (DarwinAccessController.this) {
				if (!mListeners.containsKey(binder)) {
					return false;
				}
				mWritten.add(buffer.clone());
				return true;
			}
		}

		@Override
		public boolean writeWithDarwinTimeoutParam(IBinder binder, byte[] buffer, int timeout, int darwinTimeout) {
			return write(binder, buffer, timeout);
		}

		@Override
		public void cancelRead(IBinder binder) {
			// Reads never block here, so there is nothing to cancel.
		}

		@Override
		public int getNextSequenceNo() {
			synchronized (DarwinAccessController.this) {
				mSequenceNo = (mSequenceNo % 0xFFFF) + 1;
				return mSequenceNo;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/** Queues the device's next reply frame. */
	public synchronized void queueReply(byte[] frame) {
		mReplies.add(frame);
	}

	/** The frames written so far, oldest first. */
	public synchronized List<byte[]> getWrittenFrames() {
		return new ArrayList<byte[]>(mWritten);
	}

	public synchronized boolean isInitialized(IBinder binder) {
		return mListeners.containsKey(binder);
	}

	public synchronized boolean isAccessing() {
		return mAccessing;
	}

	/** Raises tamper detection once on each registered listener. */
	public void raiseTamperDetected() throws RemoteException {
		Set<IDarwinAccessListener> listeners;
		synchronized (this) {
			listeners = new LinkedHashSet<IDarwinAccessListener>(mListeners.values());
		}
		for (IDarwinAccessListener listener : listeners) {
			listener.onTamperDetected();
		}
	}
}
