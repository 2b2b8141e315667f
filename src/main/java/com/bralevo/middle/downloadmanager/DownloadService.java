/*
 * Runs a bound Android service in which a fixed pool of worker threads downloads queued items in
 * parallel. addDownload appends an item and wakes the workers. A worker blocks in getItem until
 * the queue is non-empty, then waits in checkCancelation while a pause or cancel is in progress.
 * It then marks the item Downloading and calls downloadPart until the item reaches a stopping
 * state. pause and cancelDownload change the item's state and take it out of the shared lists; a
 * running worker sees the new state through stopDownloading. Listeners get state, progress and
 * failure callbacks on whichever thread made the change.
 */
package com.bralevo.middle.downloadmanager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bralevo.unified.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadService extends Service {

    private static final String LOG_TAG = DownloadService.class.getSimpleName();
    /**
     * Also the number of workers started in onCreate, so each worker holds one pool thread for
     * good and at most 20 items download at once.
     */
    private static final int PARALLEL_DOWNLOADS = 20;
    /**
     * 32 * 1024 = 32768 bytes; each worker allocates one buffer and reuses it for every
     * downloadPart call.
     */
    private static final int BUFFER_SIZE = 32 * 1024;

    private final IBinder mBinder = new DownloadServiceBinder();

    private final Executor executor = Executors.newFixedThreadPool(PARALLEL_DOWNLOADS);
    /**
     * Runs reset and cleanUp for paused items being canceled, so cancelDownload does not do that
     * work on the caller's thread.
     */
    private final Executor cancelationExecutor = Executors.newFixedThreadPool(3);

    /**
     * Queue of items waiting for a worker; getItem takes index 0, so items start in the order they
     * were added.
     */
    private final List<DownloadItem> downloadItems = new CopyOnWriteArrayList<>();
    /**
     * Items a worker has claimed and set to Downloading; isDownloading checks this list as well as
     * the queue.
     */
    private final List<DownloadItem> currentDownloads = new CopyOnWriteArrayList<>();
    /**
     * Items paused by pause(); addDownload and cancelDownload take them out again.
     */
    private final List<DownloadItem> pausedItems = new ArrayList<>();

    private final Object lock = new Object();
    private final Object cancelationLock = new Object();
    /**
     * True while pause or cancelDownload is removing an item; a worker that has just taken an item
     * waits in checkCancelation until it is false again.
     */
    private AtomicBoolean waitForRemoving = new AtomicBoolean();

    /**
     * Copy-on-write, so a listener can be added or removed while a fire method is iterating.
     */
    private final List<DownloadServiceListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        // Every worker loops forever, so these 20 tasks fill all 20 pool threads for the service's
        // lifetime.
        for (int i = 0; i < PARALLEL_DOWNLOADS; i++) {
            executor.execute(new DownloadWorker("worker " + i));
        }
    }

    /**
     * Re-adding a paused item takes it out of pausedItems. The state is set and fired before the
     * workers are woken.
     */
    void addDownload(DownloadItem downloadItem) {
        if (pausedItems.contains(downloadItem)) {
            pausedItems.remove(downloadItem);
        }
        downloadItems.add(downloadItem);
        downloadItem.setState(DownloadItem.State.InQueue);
        fireStateChanged(downloadItem);
        notifyDownloader();
    }

    /**
     * A paused item has no worker, so here it is reset and cleaned up directly. A queued item is
     * removed and its state change is fired. A running item's worker sees the canceled state and
     * does the cleanup itself.
     */
    void cancelDownload(final DownloadItem downloadItem) {
        // Set before taking the lock, so a worker reaching checkCancelation blocks until the
        // removal below is done.
        waitForRemoving.set(true);

        synchronized (cancelationLock) {
            // Canceling first means a worker reading the state, before it starts or in
            // stopDownloading, sees Canceled.
            downloadItem.cancel();
            if (pausedItems.contains(downloadItem)) {
                pausedItems.remove(downloadItem);
                fireStateChanged(downloadItem);

                cancelationExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadItem.reset();
                        downloadItem.cleanUp();
                    }
                });
            } else {
                // Fires only if the item was still queued; for a running item, its worker fires
                // once its download loop ends.
                if (downloadItems.remove(downloadItem)) {
                    fireStateChanged(downloadItem);
                }
                currentDownloads.remove(downloadItem);
            }
            waitForRemoving.set(false);
            // Wakes workers blocked in checkCancelation now that the flag is false.
            notifyCancelation();
        }
    }

    void pause(DownloadItem downloadItem) {
        waitForRemoving.set(true);
        boolean wasQueued = false;
        // Holding the same lock as getItem means no worker can take the item between the state
        // change and its removal.
        synchronized (lock) {
            downloadItem.pause();
            if (isDownloading(downloadItem)) {
                // wasQueued is true only if the item was still in the queue. For a running item
                // the worker fires the Paused state after stopDownloading ends its loop.
                wasQueued = downloadItems.remove(downloadItem);
                currentDownloads.remove(downloadItem);
            }
            pausedItems.add(downloadItem);

            waitForRemoving.set(false);
        }
        notifyCancelation();
        if (wasQueued) {
            fireStateChanged(downloadItem);
        }
    }

    public boolean isDownloading(DownloadItem item) {
        return downloadItems.contains(item) || currentDownloads.contains(item);
    }

    void addListener(DownloadServiceListener listener) {
        listeners.add(listener);
    }

    void removeListener(DownloadServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * notifyAll wakes every worker in getItem. Each rechecks the queue, so with one new item one
     * worker takes it and the rest wait again.
     */
    private synchronized void notifyDownloader() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private DownloadItem getItem() {
        synchronized (lock) {
            // wait releases the lock. The loop rechecks because another woken worker may have
            // taken the item; after an interrupt it logs the stack trace and keeps waiting.
            while (downloadItems.isEmpty()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return downloadItems.remove(0);
        }
    }

    private void checkCancelation() {
        synchronized (cancelationLock) {
            // Blocks while a pause or cancel has set waitForRemoving; woken by notifyCancelation.
            while (waitForRemoving.get()) {
                try {
                    cancelationLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyCancelation() {
        synchronized (cancelationLock) {
            cancelationLock.notifyAll();
        }
    }

    private void fireFailed(DownloadItem downloadItem, Exception error) {
        for(DownloadServiceListener listener : listeners) {
            listener.onFailed(downloadItem, error);
        }
    }

    private void fireStateChanged(DownloadItem item) {
        for(DownloadServiceListener listener : listeners) {
            listener.stateChanged(item);
        }
    }

    private void fireProgress(DownloadItem downloadItem) {
        for(DownloadServiceListener listener : listeners) {
            // Passes the item's sizes as they are at the time of the call, after prepare or after
            // each part.
            listener.onProgress(downloadItem, downloadItem.getDownloadedSize(), downloadItem.getTotalSize());
        }
    }

    public interface DownloadServiceListener {
        void onFailed(DownloadItem downloadItem, Exception error);
        void onProgress(DownloadItem downloadItem, long downloaded, long total);
        void stateChanged(DownloadItem item);
    }

    private class DownloadWorker implements Runnable {

        private final String name;

        public DownloadWorker(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                DownloadItem downloadItem = null;
                try {
                    Logger.d(LOG_TAG, name + " getItem");
                    downloadItem = getItem();
                    Logger.d(LOG_TAG, "downloads size " + downloadItems.size());
                    Logger.d(LOG_TAG, name + " checkCancelation");
                    checkCancelation();
                    DownloadItem.State queuedState;
                    // Holding both locks means neither pause (lock) nor cancelDownload
                    // (cancelationLock) can change the state between this read and adding to
                    // currentDownloads.
                    synchronized (cancelationLock) {
                        synchronized (lock) {
                            queuedState = downloadItem.getState();
                            if (queuedState != DownloadItem.State.Canceled
                                    && queuedState != DownloadItem.State.Paused) {
                                currentDownloads.add(downloadItem);

                                downloadItem.setState(DownloadItem.State.Downloading);
                            }
                        }
                    }
                    // Canceled after getItem took it but before it started, so this worker does
                    // the cleanup that cancelDownload leaves to it.
                    if (queuedState == DownloadItem.State.Canceled) {
                        downloadItem.reset();
                        downloadItem.cleanUp();
                    }
                    // Fired for all three outcomes: Downloading, Canceled or Paused.
                    fireStateChanged(downloadItem);
                    if (queuedState == DownloadItem.State.Canceled
                            || queuedState == DownloadItem.State.Paused) {
                        continue;
                    }

                    // prepare runs only once per item; progress is fired before it and again after
                    // it.
                    if (!downloadItem.isPrepared()) {
                        fireProgress(downloadItem);
                        downloadItem.prepare();
                    }
                    fireProgress(downloadItem);
                    // Each downloadPart call is followed by a progress event until the state
                    // becomes Failed, Downloaded, Canceled or Paused.
                    while (!stopDownloading(downloadItem)) {
                        downloadItem.downloadPart(buffer);
                        fireProgress(downloadItem);
                    }
                    if (downloadItem.isFailed()) {
                        handleFailed(downloadItem, downloadItem.getException());
                    } else {
                        // A paused item is neither reset nor cleaned up here, unlike a canceled
                        // one.
                        if (downloadItem.getState() == DownloadItem.State.Canceled) {
                            downloadItem.reset();
                            downloadItem.cleanUp();
                        }
                        fireStateChanged(downloadItem);
                    }
                    currentDownloads.remove(downloadItem);
                } catch (final Exception e) {
                    Logger.d(LOG_TAG, name + " crashed\n" + e.getMessage());
                    if (downloadItem != null) {
                        handleFailed(downloadItem, e);
                        currentDownloads.remove(downloadItem);
                    }
                }
            }
        }

        private boolean stopDownloading(DownloadItem downloadItem) {
            DownloadItem.State state = downloadItem.getState();
            return state == DownloadItem.State.Failed
                    || state == DownloadItem.State.Downloaded
                    || state == DownloadItem.State.Canceled
                    || state == DownloadItem.State.Paused;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Lets a locally bound client get the service instance and call its package-level methods.
     */
    class DownloadServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * If the client handles cleanup, the item's data is left as is and only a state change is
     * fired. Otherwise the item is reset and cleaned up, and onFailed is fired.
     */
    private void handleFailed(DownloadItem downloadItem, Exception e) {
        if (!downloadItem.isCleanUpWillBeHandledByClient()) {
            downloadItem.reset();
            downloadItem.cleanUp();
            Logger.d(LOG_TAG, "fire failed");
            fireFailed(downloadItem, e);
        } else {
            Logger.d(LOG_TAG, "fire state changed with Failed");
            fireStateChanged(downloadItem);
        }
    }

    /**
     * Empty implementations of all three callbacks, so a subclass overrides only the ones it
     * needs.
     */
    public static abstract class DownloadServiceListenerAdapter implements DownloadServiceListener {

        @Override
        public void onFailed(DownloadItem downloadItem, Exception error) {

        }

        @Override
        public void onProgress(DownloadItem downloadItem, long downloaded, long total) {

        }

        @Override
        public void stateChanged(DownloadItem item) {

        }

    }
}
