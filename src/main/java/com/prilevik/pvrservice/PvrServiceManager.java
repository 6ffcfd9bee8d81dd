package com.prilevik.pvrservice;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client-side singleton that binds to the PVR service, relays callback registrations, and clears
 * its static state when the service binder dies or disconnects.
 */
public class PvrServiceManager implements IBinder.DeathRecipient {
	static {
		System.loadLibrary("native");
	}

	private static final String TAG = "PvrServiceManager";
	static PvrServiceManager instance = null;
	static PvrServiceInterface service = null;
	private Context context;
	private boolean initialized = true;
	private boolean serviceBound = false;
	boolean socketConnected = false;

	ClientListener clientListener = new ClientListenerImpl(this);
	ServiceConnection serviceConnection = new ServiceConnectionImpl(this);

	private Object lockObject = new Object();
	private final Object bindLock = new Object();

	private PvrServiceManager() {
	}

	private PvrServiceManager(Context context) {
		Log.v(TAG, "PvrServiceManager constructor...");
		if (!this.bindService(context)) {
			this.serviceBound = false;
			Log.v(TAG, "RemoteService is not exist");
		}else{
			this.serviceBound = true;
			if (handler != null) {
				// Message 1 here is sent 20 ms after binding starts, separately from the one sent
				// on connection.
				this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 20);
			}
			this.context = context;
		}
	}

	static Handler handler;
	/**
	 * With a null handler and an accepted bind this blocks the caller on the class monitor until
	 * onServiceConnected sets service and notifies, so it must not run on the main thread, which
	 * delivers that callback. With a handler, it returns at once and readiness arrives as message 1.
	 */
	public static synchronized PvrServiceManager getInstance(Context context,
			Handler h) {
		handler = h;
		if (instance == null) {
			// The context passed on later calls is ignored while an instance exists.
			instance = new PvrServiceManager(context);
		} else {
			Log.v(TAG, "mPvrServiceManager is NOT null");
		}
		PvrServiceManager manager = instance;
		if (handler == null) {
			// Loop guards against spurious wakeups. An interrupt is logged and the wait resumes,
			// so this only returns once service is non-null, or at once when the bind was rejected.
			while(service == null && manager.serviceBound) {
				Log.v(TAG, "Waiting for service to bind...");
				try {
					PvrServiceManager.class.wait();
				} catch (InterruptedException e) {
					Log.e(TAG, "InterruptedException when waiting for service to bind.", e);
				}
			}
		}
		return instance;
	}

	private native void nativeCloseSocket();
	final native void nativeConnectSocket();

	/**
	 * The Calling context.
	 *
	 * @param context
	 * @return true for successful
	 */

	private boolean bindService(Context context) {
		Log.v(TAG, "PvrServiceManager bindservice");

		Intent i = new Intent();
		i.setClassName("com.prilevik.pvrservice", "com.prilevik.pvrservice.PvrService");
		// From O onward a background app cannot start a service with startService, so
		// startForegroundService is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			context.startForegroundService(i);
		} else {
			context.startService(i);
		}
		// Binding is asynchronous. True only means the request was accepted; service stays null
		// until onServiceConnected.
		boolean result = context.bindService(i, this.serviceConnection, Context.BIND_AUTO_CREATE);
		Log.v(TAG, "bindService intent result:" + result);
		return result;
	}

	private void unbindService() {
		Log.v(TAG, "PvrServiceManager unbindService");

		this.context.unbindService(this.serviceConnection);

	}

	/**
	 * Returns -1 if binding was never accepted, -2 if not yet connected or already lost, -3 on a
	 * remote failure, otherwise the service's own result.
	 */
	public int setClientStatusCallback(ClientStatusListener listener){
		// Read once: another thread may clear the shared field between the check and the call.
		PvrServiceInterface service = PvrServiceManager.service;
		if (this.serviceBound == false){
			Log.v(TAG, "RemoteService is not exist");
			return -1;
		}
		if (service == null){
			Log.e(TAG, "PvrService does not initialize properly!");
			return -2;
		}
		try{
			return service.registerClientStatusCallback(new ClientStatusCallbackWrapper(listener));
		}catch (RemoteException e){
			Log.e(TAG, "RemoteException when setDisplayInterruptCallback!", e);
			return -3;
		}
	}

	public int setDisplayInterruptCallback(DisplayInterruptListener listener){
		// Read once: another thread may clear the shared field between the check and the call.
		PvrServiceInterface service = PvrServiceManager.service;
		if (this.serviceBound == false){
			Log.v(TAG, "RemoteService is not exist");
			return -1;
		}
		if (service == null){
			Log.e(TAG, "PvrService does not initialize properly!");
			return -2;
		}
		try{
			return service.registerDisplayInterruptCallback(new DisplayInterruptCallbackWrapper(listener));
		}catch (RemoteException e){
			Log.e(TAG, "RemoteException when setDisplayInterruptCallback!", e);
			return -3;
		}
	}

	@Override
	public void binderDied() {
		Log.v(TAG, "PvrServiceManager binder died.");
		PvrServiceInterface service = PvrServiceManager.service;
		if (service == null) {
			return;
		}
		// Unlinking requires the same recipient that was linked, which is the current instance.
		service.asBinder().unlinkToDeath(instance, 0);
		PvrServiceManager.service = null;
		// Clearing instance lets the next getInstance call build a new manager and bind again.
		instance = null;
	}

	public void release() {
		PvrServiceInterface service = PvrServiceManager.service;
		// Unregistering over a dead binder would only throw, so it is attempted only while the
		// binder is alive.
		if (service != null && service.asBinder().isBinderAlive()) {
			try {
				Log.i(TAG, "unregister listener:mIClientListener");
				service.unregisterClientListener(clientListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (this.serviceBound) {
			unbindService();
		}
		instance = null;
		PvrServiceManager.service = null;
		if (socketConnected){
			nativeCloseSocket();		//close socket
		}
	}

	private class ClientStatusCallbackWrapper extends ClientStatusCallback.ClientStatusCallbackStub {
		private ClientStatusListener callback;
		public ClientStatusCallbackWrapper(ClientStatusListener callback) {
			this.callback = callback;
		}

		@Override
		public void onStatus(int statusType, int[] data) {
			this.callback.onStatus(statusType, data);
		}
	}

	private class DisplayInterruptCallbackWrapper extends DisplayInterruptCallback.DisplayInterruptCallbackStub {
		private DisplayInterruptListener callback;
		public DisplayInterruptCallbackWrapper(DisplayInterruptListener callback){
			this.callback = callback;
		}
		@Override
		public void onInterrupt(long timeMs) {
			this.callback.onInterrupt(timeMs);
		}

	}
}
