/*
 * Loads one image through the project's Resources registry, keyed by URL, and reports completion
 * through the LoadableResource ready mechanism. prepare() registers a callback on the image
 * Resources hands back. On success it optionally forces texture creation, marks the resource ready
 * and calls the handler; on failure it records the exception and calls the handler. unload()
 * releases the image from Resources and drops the cached reference. image() and isImageReady()
 * fetch the image again lazily when that reference is null.
 */
package com.bralevo.ngm.uicore.resources;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.concurrent.Handler;

import playn.core.Image;
import playn.core.util.Callback;

public class ImageResource extends LoadableResource {

    /**
     * Shared placeholder whose image() returns the empty image from G2D instead of going through
     * Resources; its other methods still use the "NULL" url.
     */
    public static final ImageResource EMPTY = new ImageResource("NULL") {
        @Override
        public Image image() {
            return G2D.emptyImage();
        }
    };

    private Image image;
    private boolean preloadTexture = true;

    public ImageResource(JMObject<JMNode> config) {
        super(config);
    }

    public ImageResource(String url) {
        super(url);
    }

    @Override
    public Type getResourceType() {
        return Type.IMAGE;
    }

    @Override
    protected void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // The default stays true unless the key is present, and getBoolean also falls back to
        // true.
        if (cfg.contains(CFG.PRELOAD_TEXTURE)) {
            setPreloadTexture(cfg.getBoolean(CFG.PRELOAD_TEXTURE, true));
        }
    }

    @Override
    public void prepare(final Handler<LoadableResource> onReady) {
        // Both checks must pass: isImageReady can find an image already loaded under this URL, but
        // the handler is only called immediately if this resource's own ready flag is also set.
        if (isImageReady() && isReady()) {
            if (onReady != null) {
                onReady.handle(this);
            }
        } else {
            String url = getUrl();
            image = Resources.retrieveImage(url);
            image.addCallback(new Callback<Image>() {
                @Override
                public void onSuccess(Image result) {
                    image = result;
                    // Texture creation happens only when this resource allows it and the project
                    // flag is active, before ready handlers run.
                    if (needPreloadTexture()) {
                        image().ensureTexture();
                    }
                    setReady();
                    if (onReady != null) {
                        onReady.handle(ImageResource.this);
                    }
                }

                @Override
                public void onFailure(Throwable cause) {
                    // Failure also completes the resource, so onReady receives it either way and
                    // must check hasException().
                    setException(cause);
                    if (onReady != null) {
                        onReady.handle(ImageResource.this);
                    }
                }
            });
        }
    }

    @Override
    public void unload(Handler<LoadableResource> onUnload) {
        // super.unload resets the ready and exception state, so a later prepare() fetches and
        // loads the image again.
        Resources.releaseImage(getUrl(), true);
        image = null;
        super.unload(onUnload);
    }

    public Image image() {
        // After unload() or before prepare(), this fetches the image again from Resources by URL.
        if (image == null) {
            image = Resources.retrieveImage(getUrl());
        }
        return image;
    }

    public boolean isImageReady() {
        if (image == null) {
            // If the URL is not loaded yet, this returns false without fetching, so no image
            // reference is cached.
            if (!Resources.isImageLoaded(getUrl())) {
                return false;
            }
            image = Resources.retrieveImage(getUrl());
        }
        return image.isReady();
    }

    /**
     * Defines whether this image should be directly preloaded as a texture. Note it
     * is applied only when the corresponding project flag is active.
     *
     * @param preloadTexture the preload texture flag
     */
    public void setPreloadTexture(boolean preloadTexture) {
        this.preloadTexture = preloadTexture;
    }

    public boolean isPreloadTexture() {
        return preloadTexture;
    }

    public boolean needPreloadTexture() {
        // Example: if preloadTexture is true but PACKLOAD_PRELOAD_TEXTURE is inactive, the result
        // is false and no texture is forced.
        return isPreloadTexture() && Flag.PACKLOAD_PRELOAD_TEXTURE.isActive();
    }

    public interface CFG extends LoadableResource.CFG {
        String PRELOAD_TEXTURE = "preload.texture";
    }

}
