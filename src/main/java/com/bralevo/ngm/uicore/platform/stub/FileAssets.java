/*
 * Serves a folder's files as PlayN assets. Every path is resolved under the base folder:
 * getBytesSync reads the whole file, getTextSync decodes those bytes as UTF-8, and the callback
 * forms call the sync ones and report to the callback before they return. Image requests ignore
 * the path and always yield an ImageStub; sound and music requests throw.
 */
package com.bralevo.ngm.uicore.platform.stub;

import com.bralevo.ngm.uicore.platform.stub.graphics.ImageStub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import playn.core.Assets;
import playn.core.Image;
import playn.core.Sound;
import playn.core.util.Callback;

/**
 * Assets read from a folder of the file system. Texts and bytes are read at once and handed to
 * the callback before the call returns; images are stand-ins without pixels; there is no audio.
 */
public class FileAssets implements Assets {

    private final File base;

    public FileAssets(File base) {
        this.base = base;
    }

    private File file(String path) {
        // One leading slash is dropped so rooted paths stay under the base: "/data/level.json"
        // becomes base/data/level.json.
        String p = path.startsWith("/") ? path.substring(1) : path;
        return new File(base, p);
    }

    @Override
    public Image getImageSync(String path) {
        return new ImageStub();
    }

    @Override
    public Image getImage(String path) {
        return new ImageStub();
    }

    @Override
    public Image getRemoteImage(String url) {
        return new ImageStub();
    }

    @Override
    public Image getRemoteImage(String url, float width, float height) {
        return new ImageStub();
    }

    @Override
    public Sound getSound(String path) {
        throw new UnsupportedOperationException("No audio in headless assets");
    }

    @Override
    public Sound getMusic(String path) {
        throw new UnsupportedOperationException("No audio in headless assets");
    }

    @Override
    public String getTextSync(String path) throws Exception {
        return new String(getBytesSync(path), StandardCharsets.UTF_8);
    }

    @Override
    public void getText(String path, Callback<String> callback) {
        // An exception thrown by onSuccess itself is also caught here and passed to onFailure.
        try {
            callback.onSuccess(getTextSync(path));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    @Override
    public byte[] getBytesSync(String path) throws Exception {
        File f = file(path);
        // Missing files and directories both fail here, with an IOException naming the requested
        // path.
        if (!f.isFile()) {
            throw new IOException("Asset not found: " + path);
        }
        // The whole file is loaded into memory at once.
        return Files.readAllBytes(f.toPath());
    }

    @Override
    public void getBytes(String path, Callback<byte[]> callback) {
        try {
            callback.onSuccess(getBytesSync(path));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
