/*
 * Gives the app one access point to DownloadService: it binds to the service on creation and
 * forwards download, pause and cancel calls to it. The service field stays null until
 * onServiceConnected. Listeners added before then wait in pendingServiceListeners and are handed
 * over on connect, and OnInitListeners are told once the service is ready.
 */
package com.bralevo.middle.downloadmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bralevo.unified.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {
	
	private static final String LOG_TAG = DownloadManager.class.getSimpleName();
	public DownloadService service;
	private static DownloadManager instance;
	
	/**
	 * Each call creates a new manager and binds again; get returns null until the first call.
	 */
	public static void init(Context context) {
		instance = new DownloadManager(context);
	}
	
	private final List<OnInitListener> listeners = new ArrayList<>();
	private final List<DownloadService.DownloadServiceListener> pendingServiceListeners = new CopyOnWriteArrayList<>();
	
	public DownloadManager(Context context) {
		Intent intent = new Intent(context, DownloadService.class);
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			Logger.d(LOG_TAG, "onServiceConnected");
			// only the local service's binder gives the service; with any other (or none) it stays unbound
			if (!(binder instanceof DownloadService.DownloadServiceBinder)) {
				return;
			}
			service = ((DownloadService.DownloadServiceBinder) binder).getService();
			// Pending listeners are attached before onInit runs, so init callbacks already see
			// them registered.
			for (DownloadService.DownloadServiceListener serviceListener : pendingServiceListeners) {
				service.addListener(serviceListener);
			}
			pendingServiceListeners.clear();
			for (OnInitListener listener : listeners) {
				listener.onInit();
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	};
	
	public static DownloadManager get() {
		return instance;
	}

	public interface OnInitListener {
		void onInit();
	}

	/**
	 * Uses the service directly, so it needs the connection that OnInitListener signals.
	 */
	public void download(DownloadItem downloadItem) {
		service.addDownload(downloadItem);
	}

	public void pauseDownload(DownloadItem downloadItem) {
		service.pause(downloadItem);
	}

	public void cancelDownload(DownloadItem downloadItem) {
		service.cancelDownload(downloadItem);
	}

	public void addOnInitListener(OnInitListener listener) {
		listeners.add(listener);
	}

	public void removeOnInitListener(OnInitListener listener) {
		listeners.remove(listener);
	}

	public void addListener(DownloadService.DownloadServiceListener listener) {
		if (service != null) {
			service.addListener(listener);
		}
		else {
			pendingServiceListeners.add(listener);
		}
	}

	/**
	 * The listener is removed from both places because it may still be waiting for the connection.
	 */
	public void removeListener(DownloadService.DownloadServiceListener listener) {
		pendingServiceListeners.remove(listener);
		if (service != null) {
			service.removeListener(listener);
		}
	}

	/**
	 * reset must come first so that failed and finished files are back in the queue, which is the
	 * only list cleanUp deletes from. The item stays registered in DownloadItemProvider.
	 */
	public void cleanUp(DownloadItem downloadItem) {
		downloadItem.reset();
		downloadItem.cleanUp();
	}
}
