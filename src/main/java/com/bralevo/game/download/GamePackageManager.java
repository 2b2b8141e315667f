/*
 * Records which zip packages are installed for each game and which files each one unpacked, so
 * they can be removed later. Installed package names live in SharedPreferences as one comma-joined
 * string under the game id. Each package's unpacked paths live one per line in a text file, inside
 * a private directory, in a subdirectory named by the game id. installPackages unzips each zip
 * beside itself, feeds every unpacked File to an UnzipSubscriber that writes the path list, and
 * records the new names once the unzips finish. uninstallPackage reads that list back, deletes the
 * files, then drops the list file and the name; onGameUninstalled drops all of a game's records.
 */
package com.bralevo.game.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralevo.unified.commons.ZipUtils;
import com.bralevo.unified.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public final class GamePackageManager {

    private static final String LOG_TAG = "GamePackageManager";

    private static final String PREFERENCES_NAME = "game_packages";
    private static final String PACKAGE_SEPARATOR = ",";
    /**
     * %1$s takes the package name, so package "a.zip" gets the list file "a.zip_file_list".
     */
    private static final String PACKAGE_FILE_LIST_NAME = "%1$s_file_list";
    private static final String PACKAGE_FILE_LIST_DIRECTORY = "game_package_file_list";
    private static final String PACKAGE_FILE_SEPARATOR = "\n";
    private static final String ZIP_EXTENSION = ".zip";

    private final SharedPreferences preferences;
    private final File packageFileListDirectory;

    public GamePackageManager(@NonNull Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        packageFileListDirectory = context.getDir(PACKAGE_FILE_LIST_DIRECTORY, Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty list when nothing or an empty string is stored. For example, "a.zip,b.zip"
     * gives ["a.zip", "b.zip"]. Arrays.asList gives a fixed-size list, so callers that remove
     * names copy it first.
     */
    public List<String> getInstalledPackageList(@NonNull String gameId) {
        List<String> packageList = Collections.emptyList();

        String packagesString = preferences.getString(gameId, null);
        if (!TextUtils.isEmpty(packagesString)) {
            packageList = Arrays.asList(packagesString.split(PACKAGE_SEPARATOR));
        }

        return packageList;
    }

    public Single<List<String>> getInstalledPackages(@NonNull final String gameId) {
        return Single.fromCallable(new Func0<List<String>>() {
            @Override
            public List<String> call() {
                return getInstalledPackageList(gameId);
            }
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only files that exist and end in ".zip" are handled; any other entry is skipped without
     * error. The names of kept files are collected in packageList to be recorded after unpacking.
     */
    public Completable installPackages(@NonNull final String gameId, @NonNull List<File> packageFileList) {
        final List<Observable<File>> filesObservableList = new ArrayList<>();
        final List<String> packageList = new ArrayList<>();

        for (File packageFile : packageFileList) {
            if (packageFile.exists() && packageFile.getName().endsWith(ZIP_EXTENSION)) {
                packageList.add(packageFile.getName());

                Observer<File> unzipObserver = createUnzipObserver(gameId, packageFile.getName());

                // The zip is unpacked into its own parent directory, and each File the unzip
                // observable emits is then deleted.
                filesObservableList.add(ZipUtils.unpackZipObservable(packageFile, packageFile.getParentFile(), unzipObserver)
                                                    .doOnNext(new Action1<File>() {
                                                        @Override
                                                        public void call(File file) {
                                                            file.delete();
                                                        }
                                                    }));
            }
        }

        // The zip function runs once for each set of items the sources emit together. Because
        // already recorded names are removed first, a repeated run leaves the stored value
        // unchanged.
        return Observable.zip(filesObservableList, new FuncN<Void>() {
            @Override
            @SuppressLint("ApplySharedPref")
            public Void call(Object... args) {
                if (!packageList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();

                    String alreadyInstalledPackages = preferences.getString(gameId, null);
                    if (!TextUtils.isEmpty(alreadyInstalledPackages)) {

                        // Drops names already recorded, so installing the same package twice adds
                        // no duplicate. When nothing new is left, the stored value is kept as is.
                        packageList.removeAll(Arrays.asList(alreadyInstalledPackages.split(PACKAGE_SEPARATOR)));
                        // Example: stored "a.zip" with new [a.zip, b.zip] leaves [b.zip], so the
                        // builder holds "a.zip," and "a.zip,b.zip" is saved.
                        builder.append(alreadyInstalledPackages);
                        if (!packageList.isEmpty()) {
                            builder.append(PACKAGE_SEPARATOR);
                        }
                    }

                    saveInstalledPackages(gameId, packageList, builder);
                }

                return null;
            }
        })
                .subscribeOn(Schedulers.computation())
                .toCompletable();
    }

    /**
     * Files are deleted one by one, and a failed delete is only logged. The list file and package
     * name are cleared only after the read completes. If the list file cannot be opened, the error
     * ends the chain and the name stays recorded.
     */
    public Completable uninstallPackage(@NonNull final String gameId, @NonNull final String packageName) {
        return getInstalledPackageFiles(gameId, packageName)
                .doOnNext(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        if (file.delete()) {
                            Logger.d(LOG_TAG, "File " + file.getAbsolutePath() + " has been successfully deleted");
                        } else {
                            Logger.d(LOG_TAG, "File " + file.getAbsolutePath() + " deletion has failed");
                        }
                    }
                })
                .toCompletable()
                .andThen(clearInstalledPackageFiles(gameId, packageName))
                .subscribeOn(Schedulers.io());
    }

    public Completable onGameUninstalled(@NonNull final String gameId) {
        return Completable.fromAction(new Action0() {
            @Override
            @SuppressLint("ApplySharedPref")
            public void call() {
                // Files are deleted before their directory because File.delete does not remove a
                // directory that still holds files.
                File packageDataDirectory = new File(packageFileListDirectory, gameId);
                if (packageDataDirectory.exists()) {
                    for (File file : packageDataDirectory.listFiles()) {
                        file.delete();
                    }
                }

                packageDataDirectory.delete();

                // commit writes synchronously, which is acceptable because this action runs on the
                // io scheduler.
                preferences.edit().remove(gameId).commit();
            }
        })
                .subscribeOn(Schedulers.io());
    }

    @SuppressLint("ApplySharedPref")
    private void saveInstalledPackages(@NonNull String gameId, @NonNull List<String> packageList, @Nullable StringBuilder builder) {
        // With a null builder, the given list is written as the whole stored value. For example,
        // ["a.zip", "c.zip"] becomes "a.zip,c.zip". An empty list stores "", which
        // getInstalledPackageList reads as no packages.
        if (builder == null) builder = new StringBuilder();

        for (Iterator<String> iterator = packageList.iterator(); iterator.hasNext(); ) {
            builder.append(iterator.next());

            if (iterator.hasNext()) {
                builder.append(PACKAGE_SEPARATOR);
            }
        }

        preferences.edit()
                   .putString(gameId, builder.toString())
                   .commit();
    }

    private File getPackageFileListFile(@NonNull String gameId, @NonNull String packageName) {
        File parent = new File(packageFileListDirectory, gameId);

        // The game's subdirectory is created on demand so the list file can be opened for writing;
        // this also happens when the file is only read or deleted.
        if (!parent.exists()) parent.mkdirs();

        String child = String.format(PACKAGE_FILE_LIST_NAME, packageName);
        return new File(parent, child);
    }

    private Observable<File> getInstalledPackageFiles(@NonNull final String gameId, @NonNull final String packageName) {
        // BUFFER mode queues emitted Files while the subscriber is slower than the line reader.
        return Observable.create(new Action1<Emitter<File>>() {
            @Override
            public void call(Emitter<File> fileEmitter) {
                try {
                    File packageFileListFile = getPackageFileListFile(gameId, packageName);
                    BufferedSource source = Okio.buffer(Okio.source(packageFileListFile));
                    String fileName;
                    while ((fileName = source.readUtf8Line()) != null) {
                        fileEmitter.onNext(new File(fileName));
                    }
                    source.close();

                    fileEmitter.onCompleted();

                } catch (FileNotFoundException e) {
                    fileEmitter.onError(e);
                } catch (IOException e) {
                    fileEmitter.onError(e);
                }
            }
        }, Emitter.BackpressureMode.BUFFER)
                   .subscribeOn(Schedulers.io());
    }

    private Completable clearInstalledPackageFiles(@NonNull final String gameId, @NonNull final String packageName) {
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                File packageFileListFile = getPackageFileListFile(gameId, packageName);
                packageFileListFile.delete();
            }
        })
                .andThen(Completable.fromAction(new Action0() {
                    @Override
                    public void call() {
                        // The stored list is copied because the list from getInstalledPackageList
                        // is fixed-size or empty, and remove on it would throw
                        // UnsupportedOperationException. remove drops only the first matching
                        // name.
                        List<String> installedPackageList = new ArrayList<>(getInstalledPackageList(gameId));
                        installedPackageList.remove(packageName);
                        saveInstalledPackages(gameId, installedPackageList, null);
                    }
                }))
                .subscribeOn(Schedulers.io());
    }

    private Observer<File> createUnzipObserver(@NonNull String gameId, @NonNull String packageName) {
        // The PublishSubject is handed to the unzip code as its observer and forwards each File to
        // the UnzipSubscriber. It is subscribed here, before being returned, so no item emitted
        // later is missed.
        PublishSubject<File> observerSubject = PublishSubject.create();
        observerSubject
                .subscribeOn(Schedulers.io())
                .subscribe(new UnzipSubscriber(getPackageFileListFile(gameId, packageName)));
        return observerSubject;
    }

    /**
     * Writes one package's path list. onStart opens the list file through Okio.sink, which
     * replaces any earlier content. Each received File adds its absolute path and a newline.
     * Completion or error closes the sink, and a close failure is only logged.
     */
    private static final class UnzipSubscriber extends Subscriber<File> {
        private final File file;
        private BufferedSink sink;

        private UnzipSubscriber(@NonNull File file) {
            this.file = file;
        }

        @Override
        public void onStart() {
            super.onStart();

            try {
                sink = Okio.buffer(Okio.sink(file));
            } catch (FileNotFoundException e) {
                handleException(e);
            }
        }

        @Override
        public void onNext(File file) {
            try {
                sink.writeUtf8(file.getAbsolutePath()).writeUtf8(PACKAGE_FILE_SEPARATOR);
            } catch (IOException e) {
                handleException(e);
            }
        }

        @Override
        public void onCompleted() {
            try {
                sink.close();
            } catch (IOException e) {
                Logger.e(LOG_TAG, "Cannot save file list of " + file.getName(), e);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            try {
                sink.close();
            } catch (IOException e) {
                Logger.e(LOG_TAG, "Cannot save file list of " + file.getName(), e);
            }
        }

        /**
         * Unsubscribes first so no further items reach onNext, then runs onError to close the
         * sink.
         */
        private void handleException(@Nullable Throwable throwable) {
            unsubscribe();
            onError(throwable);
        }
    }
}
