/*
 * Tracks one download job made of several URL-to-file transfers and moves it forward one buffer at
 * a time. Files move between three lists: queue, downloadedFiles and failedFiles. Only the head of
 * the queue is read, so files are fetched one after another. The caller first prepares the item,
 * which sends a HEAD request for each queued file to sum totalSize and to count bytes already on
 * disk toward downloadedSize. It then calls downloadPart repeatedly; each call opens the head
 * file's GET on first use, copies one buffer, and moves the file on when it ends, pauses or fails.
 */
package com.bralevo.middle.downloadmanager;

import com.ixmelor.api.Ixmelor;
import com.bralevo.unified.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadItem {
	
	private static final String LOG_TAG = DownloadItem.class.getSimpleName();

	/**
	 * Shared by items and files: an item starts at Non and a file at InQueue, and downloadPart
	 * reacts to a file reporting Downloaded, Paused or Failed.
	 */
	public enum State {
		Non,
		InQueue,
		Downloaded,
		Downloading,
		Paused,
		Failed,
		Canceled
	}

	private final String id;

	/**
	 * Index 0 is the file being read. Copy-on-write lists let prepare remove a failed file from
	 * the queue inside its own for-each loop, because iteration runs over a snapshot.
	 */
	private final List<DownloadFile> queue = new CopyOnWriteArrayList<>();
	private final List<DownloadFile> downloadedFiles = new CopyOnWriteArrayList<>();
	private final List<DownloadFile> failedFiles = new CopyOnWriteArrayList<>();

	/**
	 * When true, a file that fails its HEAD check in prepare is set aside in failedFiles and the
	 * rest carry on; when false, the first such failure fails the whole item.
	 */
	private boolean cleanUpWillBeHandledByClient;

	private State state = State.Non;
	private Exception exception = null;

	/**
	 * Filled by DownloadFile: totalSize from Content-Length headers during prepare, and
	 * downloadedSize from bytes already on disk plus each buffer written.
	 */
	private long totalSize = 0;
	private long downloadedSize = 0;

	private boolean prepared = false;

	DownloadItem(String id, DownloadFile downloadFile) {
		this.id = id;
		queue.add(downloadFile);
	}

	DownloadItem(String id, List<DownloadFile> files) {
		this.id = id;
		queue.addAll(files);
	}

	public void setCleanUpWillBeHandledByClient(boolean cleanUpWillBeHandledByClient) {
		this.cleanUpWillBeHandledByClient = cleanUpWillBeHandledByClient;
	}

	public boolean isCleanUpWillBeHandledByClient() {
		return cleanUpWillBeHandledByClient;
	}

	/**
	 * Finished files come first, then queued ones; failed files appear only in getFailedFiles.
	 */
	public List<File> getFiles() {
		List<File> files = new ArrayList<>();

		for (DownloadFile downloadFile : downloadedFiles) {
			files.add(downloadFile.destination);
		}
		for (DownloadFile downloadFile : queue) {
			files.add(downloadFile.destination);
		}

		return files;
	}

	public List<File> getFailedFiles() {
		List<File> files = new ArrayList<>();

		for (DownloadFile file : failedFiles) {
			files.add(file.destination);
		}

		return files;
	}

	/**
	 * Reconciles the item with a new list using equals on URL and destination. Files no longer
	 * listed are deleted from disk and dropped, and new ones are appended to the queue. Files
	 * present in both keep their instance and progress, and failed files are not compared.
	 * Example: current {A done, B queued} and new {B, C} give A deleted, B kept, C queued; any
	 * change then clears the counters and prepared.
	 */
	void setFiles(List<DownloadFile> fileList) {
		boolean wasChanged = false;
		List<DownloadFile> removeList = new LinkedList<>();

		for (DownloadFile downloadFile : downloadedFiles) {
			if (!fileList.contains(downloadFile)) {
				downloadFile.cleanUp();
				removeList.add(downloadFile);
			}
		}

		if (!removeList.isEmpty()) {
			downloadedFiles.removeAll(removeList);
			// The same list is reused for the queue pass below, so it must be emptied here.
			removeList.clear();
			wasChanged = true;
		}

		for (DownloadFile downloadFile : queue) {
			if (!fileList.contains(downloadFile)) {
				downloadFile.cleanUp();
				removeList.add(downloadFile);
			}
		}

		if (!removeList.isEmpty()) {
			queue.removeAll(removeList);
			wasChanged = true;
		}

		for (DownloadFile downloadFile : fileList) {
			if (!(downloadedFiles.contains(downloadFile) || queue.contains(downloadFile))) {
				queue.add(downloadFile);
				wasChanged = true;
			}
		}

		if (wasChanged) {
			totalSize = 0;
			downloadedSize = 0;
			prepared = false;
		}
	}

	void setState(State state) {
		this.state = state;
	}

	public State getState() {
		return state;
	}

	boolean isPrepared() {
		return prepared;
	}

	/**
	 * prepared is set before the loop, so it stays set even when a file fails. When failures are
	 * handled by the client, the exception kept is that of the last file set aside.
	 */
	void prepare() {
		prepared = true;
		for (DownloadFile downloadFile : queue) {
			downloadFile.prepare(this);

			if (downloadFile.getState() == State.Failed) {
				if (!cleanUpWillBeHandledByClient) {
					state = State.Failed;
					exception = downloadFile.getException();

					break;
				}
				else {
					exception = downloadFile.getException();
					downloadFile.close();
					// Taking the file out of the queue means downloadPart never starts it; the
					// loop still runs over its snapshot.
					queue.remove(downloadFile);
					failedFiles.add(downloadFile);
				}
			}
		}
	}

	/**
	 * Reads at most one buffer from the queue head. With an empty queue it settles the item as
	 * Failed if any file recorded an exception, otherwise Downloaded.
	 */
	void downloadPart(byte[] buffer) {
		if (queue.isEmpty()) {
			if (exception != null) {
				state = State.Failed;
			}
			else {
				state = State.Downloaded;
			}
			return;
		}

		DownloadFile file = queue.get(0);

		// Runs on first use and again after a pause, because close nulls the streams and isStarted
		// becomes false; startDownload then asks for the rest with a Range header.
		if (!file.isStarted()) {
			file.startDownload();
		}

		file.downloadPart(buffer);

		State fileState = file.getState();

		if (fileState == State.Downloaded) {
			file.close();
			queue.remove(file);
			downloadedFiles.add(file);

			if (queue.isEmpty()) {
				state = State.Downloaded;
			}
		}
		else if (fileState == State.Paused) {
			// A paused file keeps its place at the head of the queue. Only its streams are closed,
			// and the partly written file stays on disk for a later ranged request.
			file.close();
		}
		else if (fileState == State.Failed) {
			// A failure mid-transfer only sets the file aside and records the exception; the next
			// call goes on with the following file.
			file.close();
			queue.remove(file);
			failedFiles.add(file);
			exception = file.getException();
		}
	}

	public int getDownloadedFilesCount() {
		return downloadedFiles.size();
	}

	public int getTotalFilesCount() {
		return queue.size() + downloadedFiles.size() + failedFiles.size();
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getId() {
		return id;
	}

	boolean isDownloaded() {
		return getState() == State.Downloaded;
	}

	boolean isFailed() {
		return getState() == State.Failed;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * Only flags the item; its files and their open streams are left as they are.
	 */
	void cancel() {
		this.state = State.Canceled;
	}

	/**
	 * Each queued file is marked Paused and set to append, so its partial file is kept; the head
	 * file's streams are closed by the next downloadPart call.
	 */
	void pause() {
		for (DownloadFile file : queue) {
			file.pause();
		}
		this.state = State.Paused;
	}

	/**
	 * Puts every file back in the queue, in this order: still queued, then failed, then finished.
	 * For example, queue [C], failed [B] and done [A] become [C, B, A]. Appending is turned off,
	 * so after a new prepare every file is downloaded again from the start.
	 */
	void reset() {
		prepared = false;

		downloadedSize = 0;
		totalSize = 0;

		queue.addAll(failedFiles);
		failedFiles.clear();
		queue.addAll(downloadedFiles);
		downloadedFiles.clear();
		state = State.Non;
		exception = null;

		for (DownloadFile downloadFile : queue) {
			downloadFile.reset();
		}
	}

	/**
	 * Deletes only queued files' destinations; running reset first brings every file into the
	 * queue.
	 */
	void cleanUp() {
		for (DownloadFile downloadFile : queue) {
			downloadFile.cleanUp();
		}
	}

	/**
	 * One URL and its destination, with the HTTP client and the open streams for it. Progress is
	 * added to the owner's counters, so prepare must bind the owner before downloadPart runs.
	 */
	public static class DownloadFile {

		private final String url;
		private final File destination;
		private final OkHttpClient httpClient;
		private DownloadItem downloadItem;

		/**
		 * volatile, so a change made on one thread, such as by pause, is visible to a thread
		 * running downloadPart.
		 */
		private volatile State state = State.InQueue;
		/**
		 * Whether the next GET resumes the existing file. pause sets it, prepare keeps or clears
		 * it, and startDownload keeps it only on a 206 reply.
		 */
		private volatile boolean isAppending = false;
		private Exception exception = null;

		private InputStream inputStream;
		private OutputStream outputStream;

		public DownloadFile(String url, File destination) {
			this.url = url;
			this.destination = destination;
			// Each file gets its own client with 10-second connect and read timeouts, built
			// through createOkHttp3Client.
			httpClient = Ixmelor.createOkHttp3Client(
				new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
			);
		}

		State getState() {
			return state;
		}

		Exception getException() {
			return exception;
		}

		/**
		 * Returns Content-Length, or -1 when that header is absent. A non-2xx reply is closed and
		 * thrown as an HttpException carrying its code.
		 */
		public long getSize() throws Exception {
			Response response = executeHeadRequest();
			int code = response.code();
			if (response.isSuccessful()) {
				long size = Long.parseLong(response.header("Content-Length", "-1"));
				response.close();
				return size;
			}
			response.close();
			throw new HttpException(code);
		}

		/**
		 * The owner is bound first because downloadPart adds to its counters. Only an exact 200
		 * counts here; any other code fails the file, and the owner's prepare then handles it.
		 */
		void prepare(DownloadItem owner) {
			downloadItem = owner;
			Logger.d(LOG_TAG, "DownloadFile.prepare: " + url);
			try {
				Response response = executeHeadRequest();
				int code = response.code();
				if (code == 200) {
					// OkHttp gives a HEAD answer's body no length: it is the header's
					downloadItem.totalSize += Long.parseLong(response.header("Content-Length", "-1"));

					// Resuming is kept only if the file was paused, the server accepts byte
					// ranges, the local file exists, Last-Modified is sent, and the local copy is
					// not older than that time. Otherwise the old file is overwritten. When
					// resuming is kept, the bytes already on disk count as done, for example 4000
					// of 10000.
					if (!isAppending || !"bytes".equalsIgnoreCase(response.header("Accept-Ranges")) || !destination.exists() || response.headers().getDate("last-modified") == null || destination.lastModified() < response.headers().getDate("last-modified").getTime()) {
						isAppending = false;
					} else {
						downloadItem.downloadedSize += destination.length();
					}
				} else {
					failed(new HttpException(code));
				}
				response.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Downloading is set before the request, so downloadPart reads instead of returning early.
		 * Any reply other than 200 or 206, or an I/O error, fails the file.
		 */
		void startDownload() {
			Logger.d(LOG_TAG, "DownloadFile.startDownload: " + url);
			try {
				state = State.Downloading;

				Response response = executeGetRequest();
				int code = response.code();

				if (code == 200 || code == 206) {
					// A 206 means the Range was honoured; a 200 carries the whole body, so the
					// file is rewritten. Example: with 5000 bytes on disk the request asks for
					// bytes=5000-; a 206 appends from there and a 200 overwrites.
					isAppending = isAppending && code == 206;

					initializeStreams(response);
				} else {
					failed(new HttpException(code));
				}
			} catch (IOException e) {
				failed(e);
			}
		}

		/**
		 * A read of up to one buffer is written and counted; a read of -1, the end of the stream,
		 * finishes the file.
		 */
		void downloadPart(byte[] buffer) {
			if (state == State.Downloaded || state == State.Failed || state == State.Paused) {
				return;
			}

			try {
				int bufferLength = inputStream.read(buffer);
				if (bufferLength > 0) {
					outputStream.write(buffer, 0, bufferLength);
					downloadItem.downloadedSize += bufferLength;
				} else {
					finishDownload();
				}
			} catch (Exception e) {
				failed(e);
			}
		}

		/**
		 * Each stream is closed in its own try and nulled in finally, so a failed close still
		 * leaves isStarted false and the other stream is still closed.
		 */
		void close() {
			Logger.d(LOG_TAG, "DownloadFile.close: " + url);
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				Logger.e(LOG_TAG, "Close inputStream has failed", e);
			} finally {
				inputStream = null;
			}

			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (Exception e) {
				Logger.e(LOG_TAG, "Close outputStream has failed", e);
			} finally {
				outputStream = null;
			}
		}

		private void failed(Exception e) {
			Logger.e(LOG_TAG, "DownloadFile.failed url: ", e);
			state = State.Failed;
			exception = e;
		}

		boolean isStarted() {
			return inputStream != null && outputStream != null;
		}

		void cancel() {
			state = State.Canceled;
		}

		/**
		 * Also closes the streams of a file stopped part way (a cancel leaves them open), so its
		 * next download starts with a fresh GET into a new file instead of writing on into the
		 * old, cleaned up one.
		 */
		void reset() {
			Logger.d(LOG_TAG, "DownloadFile.reset: " + url);

			close();
			state = State.InQueue;
			isAppending = false;
			exception = null;
		}

		void cleanUp() {
			Logger.d(LOG_TAG, "DownloadFile.cleanUp: " + url);
			if (destination.exists()) {
				destination.delete();
			}
		}

		void pause() {
			Logger.d(LOG_TAG, "DownloadFile.pause: " + url);
			state = State.Paused;
			isAppending = true;
		}

		private Response executeHeadRequest() throws IOException {
			Request request = new Request.Builder()
					.url(url)
					.head()
					.build();
			return httpClient.newCall(request).execute();
		}

		/**
		 * The Range start is the file's length on disk, so resuming begins at whatever was
		 * written. An empty or missing file gets a plain GET.
		 */
		private Response executeGetRequest() throws IOException {
			Request.Builder requestBuilder = new Request.Builder()
					.url(url)
					.get();

			long downloadedSize = destination.length();
			if (isAppending && downloadedSize > 0) {
				requestBuilder.addHeader("Range", "bytes=" + downloadedSize + "-");
			}

			Request request = requestBuilder.build();
			return httpClient.newCall(request).execute();
		}

		/**
		 * Creates missing parent directories, then opens the file in append or overwrite mode
		 * according to isAppending.
		 */
		private void initializeStreams(Response response) throws FileNotFoundException {
			inputStream = response.body().byteStream();
			if (!destination.getParentFile().exists()) {
				destination.getParentFile().mkdirs();
			}
			outputStream = new BufferedOutputStream(new FileOutputStream(destination, isAppending));
		}

		/**
		 * Flushes buffered bytes before marking the file Downloaded; closing is left to the
		 * owner's downloadPart.
		 */
		private void finishDownload() throws IOException {
			outputStream.flush();
			state = State.Downloaded;
		}

		/**
		 * setFiles relies on this equality for contains and removeAll, so a newly built file with
		 * the same URL and destination matches the existing one; hashCode uses the same two
		 * fields.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			DownloadFile that = (DownloadFile) o;
			return url.equals(that.url) && destination.equals(that.destination);
		}

		@Override
		public int hashCode() {
			int result = url.hashCode();
			result = 31 * result + destination.hashCode();
			return result;
		}
	}

}
