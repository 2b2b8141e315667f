package playn.android;

import java.io.File;

/**
 * Assets read from a folder outside the APK (a game module downloaded to the device): every
 * path, with or without a leading slash, names a file under the base folder; "file://" URLs and
 * paths already under the base folder are taken as they are.
 */
public class ExternalNativeClientAssets extends AssetsNativeClient {

    private final File baseDir;

    public ExternalNativeClientAssets(AndroidPlatform platform, String baseDir) {
        super(platform);
        this.baseDir = new File(baseDir);
    }

    @Override
    protected File localFile(String path) {
        if (path.startsWith("file://")) {
            return new File(path.substring("file://".length()));
        }
        String base = baseDir.getPath();
        if (base.length() > 0 && path.startsWith(base)) {
            return new File(path);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new File(baseDir, path);
    }
}
