/*
 * Serves a game's assets from two places: files on device storage and files packed in the APK.
 * Every read path (streams, text, bytes, images, file descriptors, fonts) first asks localFile
 * whether the path names a local file. If it does, the file is read directly; if not, the work
 * falls back to the superclass or to the AssetManager. The setters pass each value on to the
 * superclass and also keep a local copy, because the local-file branches need the prefix, scale
 * and bitmap adjuster themselves. The static purgeable-bitmap flag is shared by every instance and
 * only affects decodes that happen after it changes.
 */
package playn.android;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import playn.core.Image;
import playn.core.gl.Scale;

/**
 * Assets of the native client: files packed in the APK, and local files named by an absolute
 * path ("file://..." or a path under /data, /sdcard or /storage, e.g. a downloaded game module).
 * Its {@link #openAsset} is public, so the engine's media players can stream assets.
 * Subclasses choose other places with {@link #localFile}.
 */
public class AssetsNativeClient extends AndroidAssets {

    /**
     * Static, so one setting covers all instances; createOptions reads it on each decode, so a
     * change only affects images decoded afterwards.
     */
    private static boolean useNativeHeapForBitmaps;

    protected final AndroidPlatform platform;
    private final AssetManager assetManager;
    /**
     * Kept with a trailing slash so openAsset can join it directly: prefix "assets" becomes
     * "assets/", and "img/a.png" opens "assets/img/a.png". An empty prefix stays "" so the path is
     * used as given.
     */
    private String pathPrefix = "";
    /**
     * Null until setBitmapOptionsAdjuster is called; createOptions skips the adjust step while it
     * is null.
     */
    private BitmapOptionsAdjuster adjuster;
    /**
     * Null until setAssetScale is called; loadImage then uses the graphics context's scale
     * instead.
     */
    private Scale assetScale;

    public AssetsNativeClient(AndroidPlatform platform) {
        super(platform);
        this.platform = platform;
        // Fetched once from the activity's resources; openAsset reads every APK asset through it.
        this.assetManager = platform.activity.getResources().getAssets();
    }

    /**
     * Decodes bitmaps of local files as purgeable (their pixels may live outside the Java heap).
     */
    public static void setUseNativeHeapForBitmaps(boolean use) {
        useNativeHeapForBitmaps = use;
    }

    @Override
    public void setPathPrefix(String prefix) {
        super.setPathPrefix(prefix);
        // The superclass gets the raw prefix; only the local copy gains the slash.
        this.pathPrefix = prefix.length() == 0 ? "" : prefix + "/";
    }

    @Override
    public void setAssetScale(float scaleFactor) {
        super.setAssetScale(scaleFactor);
        // Wrapped in a Scale so loadImage can ask it for the scaled variants of a local image
        // path.
        this.assetScale = new Scale(scaleFactor);
    }

    @Override
    public void setBitmapOptionsAdjuster(BitmapOptionsAdjuster adjuster) {
        super.setBitmapOptionsAdjuster(adjuster);
        // Kept here so images decoded from local files get the same option tweaks as the
        // superclass's APK images.
        this.adjuster = adjuster;
    }

    /**
     * The local file a path names, or null when it is an APK asset.
     */
    protected File localFile(String path) {
        if (path.startsWith("file://")) {
            return new File(path.substring("file://".length()));
        }
        // Each prefix includes its trailing slash, so "/database/x" or a bare "/data" does not
        // match and is treated as an APK asset.
        if (path.startsWith("/data/") || path.startsWith("/sdcard/") || path.startsWith("/storage/")) {
            return new File(path);
        }
        // Relative paths and every other absolute path land here and are looked up in the APK.
        return null;
    }

    /**
     * Opens an asset for reading.
     */
    public InputStream openAsset(String path) throws IOException {
        // A local file is opened as it is: the path prefix is not applied to it.
        File file = localFile(path);
        if (file != null) {
            return new FileInputStream(file);
        }
        // The prefix is added before normalizePath runs. ACCESS_STREAMING tells the AssetManager
        // the asset will be read sequentially.
        InputStream in = assetManager.open(normalizePath(pathPrefix + path), AssetManager.ACCESS_STREAMING);
        // A null stream becomes a FileNotFoundException that names the path the caller passed,
        // without the prefix.
        if (in == null) {
            throw new FileNotFoundException("Missing resource: " + path);
        }
        return in;
    }

    @Override
    public String getTextSync(String path) throws Exception {
        // localFile runs here and again inside openAsset; local text is decoded as UTF-8, and
        // readAll closes the stream.
        return localFile(path) != null ? new String(readAll(openAsset(path)), "UTF-8") : super.getTextSync(path);
    }

    @Override
    public byte[] getBytesSync(String path) throws Exception {
        // The same split as getTextSync: local files are read whole here, and APK assets go to the
        // superclass.
        return localFile(path) != null ? readAll(openAsset(path)) : super.getBytesSync(path);
    }

    @Override
    protected Image loadImage(String path, ImageReceiver<Bitmap> recv) {
        File file = localFile(path);
        if (file == null) {
            return super.loadImage(path, recv);
        }
        // An explicitly set asset scale wins over the display's scale.
        Scale scale = assetScale != null ? assetScale : platform.graphics().ctx.scale;
        Exception error = null;
        // Candidates are tried in the order getScaledResources returns them, and the first bitmap
        // that decodes is used.
        for (Scale.ScaledResource rsrc : scale.getScaledResources(path)) {
            File f = localFile(rsrc.path);
            // A candidate that is not local or does not exist is skipped without recording an
            // error. If every candidate is skipped, the FileNotFoundException below is reported
            // instead.
            if (f == null || !f.exists()) {
                continue;
            }
            try {
                InputStream in = new FileInputStream(f);
                try {
                    // The adjuster sees the requested path, not the candidate's path, together
                    // with the candidate's scale.
                    BitmapOptions options = createOptions(path, rsrc.scale);
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    // BitmapFactory returns null for data it cannot decode; no error is recorded
                    // then, and the next candidate is tried.
                    if (bitmap != null) {
                        // options.scale is used rather than rsrc.scale, because the adjuster may
                        // have replaced it.
                        return recv.imageLoaded(bitmap, options.scale);
                    }
                } finally {
                    // The stream is closed before any exception reaches the catch below.
                    in.close();
                }
            } catch (Exception e) {
                // Only the last failure is kept; earlier ones are overwritten.
                error = e;
            }
        }
        platform.log().warn("Could not load image: " + file, error);
        // Example: if no candidate file exists, error stays null and the receiver gets
        // FileNotFoundException with the requested file's path.
        return recv.loadFailed(error != null ? error : new FileNotFoundException(file.getPath()));
    }

    @Override
    AssetFileDescriptor openAssetFd(String path) throws IOException {
        File file = localFile(path);
        if (file == null) {
            return super.openAssetFd(path);
        }
        // ParcelFileDescriptor.open throws FileNotFoundException for a missing file before
        // file.length() is read.
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The descriptor covers the whole file: offset 0 and length file.length().
        return new AssetFileDescriptor(pfd, 0, file.length());
    }

    @Override
    Typeface getTypeface(String path) {
        File file = localFile(path);
        // Local fonts are loaded straight from the file; any other path goes to the superclass.
        return file != null ? Typeface.createFromFile(file) : super.getTypeface(path);
    }

    @SuppressWarnings("deprecation")
    private BitmapOptions createOptions(String path, Scale scale) {
        BitmapOptions options = new BitmapOptions();
        // inScaled is false so BitmapFactory does no density scaling; scaling is carried
        // separately in options.scale.
        options.inScaled = false;
        options.inDither = true;
        options.inPreferredConfig = platform.graphics().preferredBitmapConfig;
        // Both purgeable fields follow the shared static flag. The deprecation warning they raise
        // is suppressed above.
        options.inPurgeable = useNativeHeapForBitmaps;
        options.inInputShareable = useNativeHeapForBitmaps;
        options.scale = scale;
        // The adjuster runs last, so it can override any of the defaults set above.
        if (adjuster != null) {
            adjuster.adjustOptions(path, options);
        }
        return options;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Example: a 10000-byte file, read in full chunks, arrives as 4096 + 4096 + 1808
            // bytes. A read may return fewer, and the loop simply continues until read gives -1.
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even if a read fails, so callers only hand over the stream.
            in.close();
        }
    }
}
