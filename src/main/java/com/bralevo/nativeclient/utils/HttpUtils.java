/*
 * Downloads HTTP content either as decoded text or into a file, and checks whether a URL answers a
 * HEAD request with status 200. Both download methods share downloadContent, which opens a GET
 * connection and reads the body in 1024-byte chunks. Each chunk goes to a ContentReceiver that
 * either buffers it or writes it to disk. Progress and the final outcome go to an optional
 * DownloadListener. Every call blocks the calling thread until the body is read or an IOException
 * occurs.
 */
package com.bralevo.nativeclient.utils;

import android.text.TextUtils;

import com.bralevo.unified.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /**
     * Each read asks for at most this many bytes, so progress callbacks come at most once per 1024
     * bytes; a read may return fewer.
     */
    private static final int BUFFER_SIZE = 1024;
	public static final String LOG_TAG = HttpUtils.class.getSimpleName();

	/**
	 * Returns the body as a String, or null for an empty URL or after an IOException; the whole
	 * body is held in memory before it is decoded.
	 */
	public static String downloadText(String url, DownloadListener downloadListener) {
        return downloadContent(url, new TextContentReceiver(), downloadListener);
    }

    /**
     * Overwrites destinationFile with the body; after an IOException the partly written file is
     * deleted and the listener receives onResult(false, message).
     */
    public static void downloadFile(String url, File destinationFile, DownloadListener downloadListener) {
        downloadContent(url, new FileContentReceiver(destinationFile), downloadListener);
    }

    /**
     * Returns true only for status 200. Because redirects are not followed, a 3xx answer gives
     * false, as does any other code or any exception, which is only printed.
     */
    public static boolean exists(String URLName){
        boolean result = false;
        try {
            // Redirect handling is turned off for this connection only.
            HttpURLConnection con =  (HttpURLConnection) new URL(URLName).openConnection();
            con.setInstanceFollowRedirects(false);
            con.setRequestProperty("Accept-Encoding", "");
            con.setRequestMethod("HEAD");
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private static <Result> Result downloadContent(String url, ContentReceiver<Result> contentReceiver, DownloadListener downloadListener) {
        // A null or empty URL returns null at once and never calls the listener.
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream is = null;
        try {
            HttpURLConnection urlConnection = createConnection(url);
            // This is -1 when the server sends no Content-Length, and that value is passed
            // unchanged to onProgress as totalSize.
            int totalSize = urlConnection.getContentLength();

            is = urlConnection.getInputStream();
            // The Content-Encoding header, or UTF-8 when it is absent, is passed to
            // finishReceiving as a charset name. A name that String cannot decode raises
            // UnsupportedEncodingException, an IOException, so the catch below treats it as a
            // failed download.
            String encoding = urlConnection.getContentEncoding();
            if(encoding == null) {
                encoding = "UTF-8";
            }

            byte[] buffer = new byte[BUFFER_SIZE];
            int downloaded = 0;
            contentReceiver.init();
            int bufferLength;
            // read returns -1 at end of stream. Example: for a 2500-byte body where every read
            // fills the buffer, onProgress sees 1024, 2048, then 2500.
            while ((bufferLength = is.read(buffer)) > 0) {
                contentReceiver.receiveContentPortion(buffer, bufferLength);
                downloaded += bufferLength;
                if(downloadListener != null) {
                    downloadListener.onProgress(downloaded, totalSize);
                }
            }

            Result result = contentReceiver.finishReceiving(encoding);
            if(downloadListener != null) {
                downloadListener.onResult(true, null);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            contentReceiver.abort();
            if(downloadListener != null) {
                downloadListener.onResult(false, e.getMessage());
            }
            return null;
        } finally {
            // The stream is closed on both the success and failure paths; a failure to close is
            // only logged.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.d(LOG_TAG, "Error on closing input stream.");
                }
            }
        }
    }

    private static HttpURLConnection createConnection(String location) throws IOException {
        URL url = new URL(location);

        HttpURLConnection urlConnection
                = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();
        return urlConnection;
    }


    /**
     * Streams each chunk straight to destinationFile. fos stays null until init runs, which is how
     * abort tells whether the file was ever opened.
     */
    private static class FileContentReceiver implements ContentReceiver<File> {

        private FileOutputStream fos;
        private final File destinationFile;

        public FileContentReceiver(File file) {
            this.destinationFile = file;
        }

        @Override
        public void init() throws IOException {
            this.fos = new FileOutputStream(destinationFile);
        }

        @Override
        public void receiveContentPortion(byte[] buffer, int length) throws IOException {
            this.fos.write(buffer, 0, length);
        }

        @Override
        public File finishReceiving(String encoding) throws IOException {
            // The stream is closed here on success; the charset argument has no use for binary
            // data.
            fos.close();
            return destinationFile;
        }

        @Override
        public void abort() {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.d(LOG_TAG, "Error on closing file output stream.");
                }
                // The file is deleted only when init had opened it, so a failure to open leaves an
                // existing file in place.
                destinationFile.delete();
            }
        }
    }

    /**
     * Buffers the whole body and decodes it once at the end, so a multibyte character split across
     * two 1024-byte chunks still decodes correctly.
     */
    private static class TextContentReceiver implements ContentReceiver<String> {

        final ByteArrayOutputStream byteArrayOutputStream;
        public TextContentReceiver() {
            byteArrayOutputStream = new ByteArrayOutputStream();
        }

        @Override
        public void init() throws IOException {
        }

        @Override
        public void receiveContentPortion(byte[] buffer, int length) {
            byteArrayOutputStream.write(buffer, 0, length);
        }

        @Override
        public String finishReceiving(String encoding) throws IOException{
            return new String(byteArrayOutputStream.toByteArray(), encoding);
        }

        @Override
        public void abort() {
        }
    }

    /**
     * Calls come in this order: init once, receiveContentPortion for each chunk, then either
     * finishReceiving on success or abort after an IOException.
     */
    private interface ContentReceiver<Result> {
        void init() throws IOException;
        void receiveContentPortion(byte[] buffer, int length) throws IOException;
        Result finishReceiving(String encoding) throws IOException;
        void abort();
    }

    /**
     * onProgress follows every chunk with the running byte count; onResult is called once, after
     * the read loop or from the IOException handler.
     */
    public interface DownloadListener {
        void onResult(boolean success, String message);
        void onProgress(int downloadedSize, int totalSize);
    }
}
