package com.bralevo.ngm.uicore.resources;

import com.bralevo.ngm.uicore.project.Resources;

import java.util.HashMap;
import java.util.Map;

import playn.core.Image;
import playn.core.PlayN;

/**
 * Shared images by path, counted by their users: retrieve loads an image once and counts each
 * retrieval; release counts a user less and forgets the image when none is left.
 */
public class ImagePool {

    private static class Entry {
        final Image image;
        int refs;

        Entry(Image image) {
            this.image = image;
        }
    }

    private final Map<String, Entry> images = new HashMap<String, Entry>();

    public synchronized Image retrieveObject(String path) {
        Entry e = images.get(path);
        if (e == null) {
            e = new Entry(PlayN.assets().getImage(Resources.realPath(path)));
            images.put(path, e);
        }
        e.refs++;
        return e.image;
    }

    public synchronized void releaseObject(String path) {
        Entry e = images.get(path);
        if (e != null && --e.refs <= 0) {
            images.remove(path);
        }
    }

    public synchronized void removeObject(String path) {
        images.remove(path);
    }

    public synchronized boolean contains(String path) {
        return images.containsKey(path);
    }

    public synchronized int size() {
        return images.size();
    }

    public synchronized void clear() {
        images.clear();
    }
}
