package com.bralevo.unified;

import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.FirebaseApp;
import com.ixmelor.api.Ixmelor;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.sdk.localytics.LocalyticsWrapper;
import com.bralevo.unified.utils.FrescoExecutorSupplier;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.Logger;
import com.bralevo.unified.utils.PicassoUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.utils.Utils;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class LobbyApplication extends MultiDexApplication {

    private MiddleLayer middleLayer;
    private LoadingScreenType loadingScreenType = LoadingScreenType.NGM;

    public enum LoadingScreenType {
        NativeCasino,
        NGM
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is configured first, before the initialisation steps below; level NONE turns
        // this Logger's output off.
        Logger.setLogLevel(Logger.NONE);
        Logger.setDefaultTag("UnifiedNativeClient");
        Fabric.with(this, new Crashlytics());
        // This runs again on every configuration change so the density fix survives rotation and
        // similar changes.
        Utils.fixDensityDpi(this);
        FirebaseApp.initializeApp(this);
        initializeFresco();
        initializePicasso();
        // The middle layer is created after the image libraries are set up; StyleHelper needs its
        // lobby repository, so it must come after.
        middleLayer = MiddleLayer.create(this, new UnifiedLobby(this));
        StyleHelper.init(middleLayer.getLobbyRepository());
        LocalyticsWrapper.init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.fixDensityDpi(this);
        middleLayer.onConfigurationChanged(newConfig);
    }

    public LoadingScreenType getLoadingScreenType() {
        return loadingScreenType;
    }

    public void setLoadingScreenType(LoadingScreenType loadingScreenType) {
        this.loadingScreenType = loadingScreenType;
    }

    public MiddleLayer getMiddleLayer() {
        return middleLayer;
    }

    private void initializeFresco() {
        // Fresco's native library loader looks in the app's native library folder; where the app
        // has none (a run on the JVM) it is put in test mode, so it loads no library at all, and
        // the pipeline keeps encoded images in Java buffers instead of native memory.
        boolean withoutNativeLibraries = getApplicationInfo().nativeLibraryDir == null;
        if (withoutNativeLibraries) {
            com.facebook.soloader.SoLoader.setInTestMode();
        }
        FrescoWrapper.initialize(this);
        // Fresco runs on the executors from FrescoExecutorSupplier rather than its own defaults.
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(this)
          .setExecutorSupplier(new FrescoExecutorSupplier());
        if (withoutNativeLibraries) {
            configBuilder.setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY);
        }
        ImagePipelineConfig config = configBuilder.build();
        Fresco.initialize(this, config);
    }

    private void initializePicasso() {
        File picassoCache = PicassoUtils.createDefaultCacheDir(getApplicationContext());
        long maxSize = PicassoUtils.calculateDiskCacheSize(picassoCache);
        // Picasso downloads through an OkHttp client with a disk cache sized from the free space
        // at the cache directory, built through Ixmelor. setSingletonInstance can only succeed once
        // per process, before any Picasso.with call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
          .cache(new Cache(picassoCache, maxSize));
        OkHttpClient okhttpClient = Ixmelor.createOkHttp3Client(builder);
        try {
            Picasso.setSingletonInstance(
              new Picasso.Builder(getApplicationContext())
                      .downloader(new OkHttp3Downloader(okhttpClient))
                      .build());
        } catch (IllegalStateException alreadySet) {
            // A second application object in the same process (as on the JVM, one per test)
            // keeps the instance the first one set.
            Logger.w("LobbyApplication", "Picasso instance already set: " + alreadySet.getMessage());
        }

    }
}
