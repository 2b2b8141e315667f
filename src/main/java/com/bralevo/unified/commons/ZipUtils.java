/*
 * Unzips an archive, given as a File or an InputStream, into a directory and returns true only if
 * every entry was written. Each overload passes its arguments on to the InputStream version, using
 * a null observer when none is given. An optional Observer receives each extracted file, then
 * either completion or the IOException. The Observable form runs the unzip on the io scheduler and
 * delivers either the zip File or a ZipException on the Android main thread.
 */
package com.bralevo.unified.commons;

import com.bralevo.unified.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Provides ZIP file decompression.
 * <p/>
 */
public final class ZipUtils {
    public static Observable<File> unpackZipObservable(final File zipFile, final File destDir) {
        return unpackZipObservable(zipFile, destDir, null);
    }

    public static Observable<File> unpackZipObservable(final File zipFile, final File destDir, final Observer<File> unzipObserver) {
        Observable<File> observable = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // The unzip always runs to the end; a subscriber that has unsubscribed just gets
                // no result.
                boolean success = unpackZip(zipFile, destDir, unzipObserver);
                if (!subscriber.isUnsubscribed()) {
                    if (success) {
                        subscriber.onNext(zipFile);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new ZipException("Can't unzip file " + zipFile.getAbsolutePath()));
                    }
                }

            }
        });
        // The blocking unzip runs on an io thread and results arrive on the main thread, but
        // unzipObserver is called directly from the io thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Unzips  zip archive
     */
    public static boolean unpackZip(File zipFile, File destDir) {
        return unpackZip(zipFile, destDir, null);
    }

    /**
     * Unzips  zip archive
     */
    public static boolean unpackZip(File zipFile, File destDir, Observer<File> unzipObserver) {
        boolean unpacked = false;
        try {
            // A missing file returns false without calling the observer.
            FileInputStream fis = new FileInputStream(zipFile);
            unpacked = unpackZip(fis, destDir,unzipObserver);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return unpacked;
    }

    /**
     * Unzips  zip archive
     */
    public static boolean unpackZip(InputStream zipFile, File destDir) {
        return unpackZip(zipFile, destDir, null);
    }


    /**
     * Unzips  zip archive
     */
    public static boolean unpackZip(InputStream zipFile, File destDir, Observer<File> unzipObserver) {
        boolean unpacked = false;
        byte[] buffer = new byte[1024];

        try{
            if (!destDir.exists()) {
                destDir.mkdir();
            }

            // Canonical paths resolve ".." segments and links, so the check below compares real
            // locations.
            String destPath = destDir.getCanonicalPath();
            ZipInputStream zis = new ZipInputStream(zipFile);
            ZipEntry ze = zis.getNextEntry();

            while(ze != null){

                String fileName = ze.getName();
                File newFile = new File(destDir, fileName);
                String newPath = newFile.getCanonicalPath();
                // With destPath /data/out, an entry named "../x" resolves to /data/x and fails
                // both tests, so the unzip stops with a ZipException and returns false. Appending
                // the separator keeps /data/out2 from counting as inside /data/out.
                if (!newPath.equals(destPath) && !newPath.startsWith(destPath + File.separator)) {
                    zis.close();
                    throw new ZipException("Entry is outside of the target dir: " + fileName);
                }
                Logger.i("Zip", "file unzip : "+ newFile.getAbsoluteFile());
                if (ze.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    newFile.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(newFile);
                    int len;
                    // Copies the current entry in 1024-byte chunks until read reports that the
                    // entry has ended.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }

                    fos.close();
                    if (unzipObserver != null) {
                        unzipObserver.onNext(newFile);
                    }
                }
                ze = zis.getNextEntry();
            }

            zis.closeEntry();
            zis.close();
            if (unzipObserver != null) {
                unzipObserver.onCompleted();
            }
            // Reached only after all entries are written; any IOException, including a failed path
            // check, leaves the result false and goes to the observer's onError.
            unpacked = true;
        } catch (IOException ex) {
            if (unzipObserver != null) {
                unzipObserver.onError(ex);
            }
            ex.printStackTrace();
        }
        return unpacked;
    }

}
