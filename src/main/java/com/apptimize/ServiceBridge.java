package com.apptimize;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class ServiceBridge extends BaseBridge {

	public void reset() {
		serviceMessenger = null;
		connectedLatch = new CountDownLatch(1);
		synchronized(this) {
			bound = false;
		}
	}

	final EventReporter reporter;
	private final int processId;

	final Context context;
	final private SdkSettings settings;
	BridgeListener listener = null;
	private TimeSource timeSource;
	private Messenger localMessenger;
	private boolean bound = false;
	Messenger serviceMessenger = null;
	private Map<String, Future> pendingChecks = new HashMap<String, Future>();
	private ServiceConnection connection = new BridgeConnection(this);
	boolean closed = false;

	private CountDownLatch connectedLatch = new CountDownLatch(1);

	private TaskExecutor sendQueue = new TaskExecutor(Executors.newSingleThreadExecutor());

	public ServiceBridge(SdkSettings settings, Context context, EventReporter reporter) {
		this.settings = settings;
		this.context = context;
		this.reporter = reporter;
		this.processId = Process.myPid();
		this.timeSource = TimeSource.create();
		this.localMessenger = new Messenger(new MessageHandler(this, this.timeSource.getLooper()));
		ApptimizeService.settings = settings;
		ApptimizeService.reporter = reporter;

		if (SdkSettings.debugMode) {
			Logger.toggleFlag = !Logger.toggleFlag;
		}
	}

	@Override
	public void connect() {
		synchronized(this) {
			if(bound) {
				return;
			}
			bound = true;
		}

		Intent intent = new Intent(context, ApptimizeService.class);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private void awaitConnection() throws InterruptedException {
		connect();
		connectedLatch.await();
	}

	final void sendHandshake() {
		Bundle data = new Bundle();
		data.putInt(strings[15], processId);

		Message message = Message.obtain();
		message.what = 2;
		message.replyTo = localMessenger;
		message.setData(data);

		int attempts = 0;
		boolean retry = true;
		while(retry && attempts < 3) {
			retry = false;
			try {
				serviceMessenger.send(message);
				connectedLatch.countDown();
			} catch (RemoteException e) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && TransactionTooLargeHolder.transactionTooLargeClass.isAssignableFrom(e.getClass())) {
					retry = true;
					try {
						Thread.sleep(30);
					} catch (InterruptedException ee) {
						if(SdkSettings.debugMode) {
							Logger.errorWithThrowable(logTag, strings[16], e);
						}
					}
				} else {
					Logger.errorWithThrowable(logTag, strings[16], e);
				}
			}
			++attempts;
		}
	}

	final void onIdle() {
	}

	final void internalDispatch(Message message) {
		sendWithRetry(message);
	}

	static void dispatchMessage(ServiceBridge bridge, Message message) {
		bridge.sendWithRetry(message);
	}

	private void sendWithRetry(Message message) {
		int attempts = 0;
		boolean retry = true;
		while(retry && attempts < 3) {
			retry = false;
			try {
				awaitConnection();
				serviceMessenger.send(message);
			} catch (DeadObjectException e) {
				reset();
				retry = true;
			} catch (RemoteException e) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && TransactionTooLargeHolder.transactionTooLargeClass.isAssignableFrom(e.getClass())) {
					retry = true;
					try {
						Thread.sleep(30);
					} catch (InterruptedException ee) {
						if(SdkSettings.debugMode) {
							Logger.errorWithThrowable(logTag, strings[3], e);
						}
					}
				} else {
					Logger.errorWithThrowable(logTag, strings[3], e);
				}
			} catch (InterruptedException e) {
				Logger.errorWithThrowable(logTag, strings[2], e);
			}
			++attempts;
		}
	}

	@Override
	public void sendEvent(final String event, final String checksumKey, final long checksumValue, final Object[] args) {
		Encoder.checkSerializable(args);

		Bundle data = new Bundle();
		data.putString(strings[17], checksumKey);
		data.putString(strings[20], event);
		data.putLong(strings[18], checksumValue);
		data.putInt(strings[19], processId);
		data.putSerializable(strings[21], args);
		Message message = Message.obtain();
		message.what = 1;
		message.setData(data);

		if (this.settings.isLocalOnly()) {
			this.settings.dispatchLocal(message);
			return;
		}
		sendQueue.execute(new MessageDispatchRunnable(this, message));
	}


	@Override
	public void sendMetric(final String event, final String checksumKey, final long checksumValue, final Object[] args) {
		Encoder.checkSerializable(args);

		Bundle data = new Bundle();
		data.putString(strings[11], checksumKey);
		data.putString(strings[14], event);
		data.putLong(strings[13], checksumValue);
		data.putInt(strings[12], processId);
		data.putSerializable(strings[10], args);
		Message message = Message.obtain();
		message.what = 3;
		message.setData(data);

		if (this.settings.isLocalOnly()) {
			this.settings.dispatchLocalMetric(message);
			return;
		}
		sendQueue.execute(new MessageDispatchRunnable(this, message));
	}

	@Override
	public void setListener(BridgeListener listener) {
		this.listener = listener;
	}

	@Override
	public void sendFlush() {
		Message message = Message.obtain();
		message.what = 4;
		message.arg1 = Process.myPid();
		message.replyTo = localMessenger;
		sendQueue.execute(new SendFlushTask(this, message));
	}

	@Override
	public void sendStop() {
		Message message = Message.obtain();
		message.what = 5;
		message.arg1 = Process.myPid();
		sendQueue.execute(new SendStopTask(this, message));
	}

	final void handleDelayedCheck(Message message) {
		Bundle messageBundle = message.getData();
		final String trackerName = messageBundle.getString(strings[1]);
		final long checksum = messageBundle.getLong(strings[0]);

		Tracker tracker = settings.getTracker(trackerName);
		EventTracker2 eventTracker = tracker.getEventTracker();
		synchronized(eventTracker) {
			eventTracker.flush();
			long expectedChecksum = eventTracker.getChecksum();

			if(checksum != expectedChecksum) {
				Future previousFuture = pendingChecks.get(trackerName);
				if(previousFuture != null) {
					previousFuture.cancel(false);
				}
				Future future = Lane.scheduler.schedule(new ChecksumReportTask(this, trackerName, checksum, expectedChecksum), 2000L, TimeUnit.MILLISECONDS);
				pendingChecks.put(trackerName, future);
				return;
			}

			Future previousFuture = pendingChecks.get(trackerName);
			if(previousFuture != null) {
				previousFuture.cancel(false);
				pendingChecks.remove(trackerName);
			}
		}
	}

	@Override
	public void sendClose() {
		if(closed) {
			return;
		}

		closed = true;
		Message message = Message.obtain();
		message.what = 6;
		sendQueue.execute(new MessageDispatchTask(this, message));
	}

	final void handleTrack(Message message) {
		Bundle messageBundle = message.getData();

		String trackerName = messageBundle.getString(strings[9]);
		final String event = messageBundle.getString(strings[4]);
		long checksum = messageBundle.getLong(strings[7]);

		final Object[] args = (Object[])messageBundle.getSerializable(strings[6]);
		Tracker tracker = settings.getTracker(trackerName);
		final long expectedChecksum = tracker.computeChecksum(event, args);
		if(checksum == expectedChecksum || event.equals(strings[5])) {
			return;
		}

		Logger.warn(logTag, String.format(strings[8], event, trackerName, Arrays.toString(args), checksum, expectedChecksum));

		reporter.report(EventType.MISMATCH, new ReportMismatchTask(this, trackerName, event, args, checksum, expectedChecksum));
	}
	static final String logTag;
	private static final String[] strings;
	// Decodes the obfuscated string table with a repeating 5-byte XOR key.
	static {
		String[] t = new String[] {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		for(int p = 0; p < t.length; p++) {
			final char[] a = t[p].toCharArray();
			for(int i = 0; i < a.length; i++) {
				int k;
				switch(i % 5) {
					case 0:
						k = 126;
						break;
					case 1:
						k = 86;
						break;
					case 2:
						k = 84;
						break;
					case 3:
						k = 56;
						break;
					default:
						k = 45;
						break;
				}
				a[i] = (char) (a[i] ^ k);
			}
			t[p] = new String(a).intern();
		}
		strings = t;
		logTag = ServiceBridge.class.getSimpleName();
	}
}
