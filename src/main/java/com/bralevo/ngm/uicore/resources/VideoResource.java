/*
 * Video resource backed by a MediaPlayer. The URL comes from a plain value or from an object keyed
 * by video format, chosen by the device's preferred format. Any "xhr" key selects the experimental
 * player on non-mobile devices. prepare creates the player once, registers the ready handler, and
 * turns the player's ready or failure callback into setReady or setException. player() and
 * getVideoImage prepare lazily. unload disposes the player and clears it, so a later prepare
 * builds a fresh one.
 */
package com.bralevo.ngm.uicore.resources;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.media.MediaException;
import com.bralevo.ngm.uicore.media.MediaPlayer;
import com.bralevo.ngm.uicore.media.VideoImage;
import com.bralevo.ngm.uicore.platform.device.features.Media;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Video;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

public class VideoResource extends LoadableResource {

    private MediaPlayer player;
    private boolean xhr;

    public VideoResource(String url) {
        super(url);
    }

    public VideoResource(JMObject<JMNode> config) {
        super(config);
    }

    public interface CFG extends LoadableResource.CFG {

        String XHR = "xhr";
    }

    @Override
    protected void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Only the presence of the key matters, so any value, even false, turns xhr on.
        if (cfg.contains(CFG.XHR)) {
            xhr = true;
        }
    }

    @Override
    protected void setupURL(JMNode cfg) {
        String url = null;
        // Selection order for an object: the key named by the device's preferred video format
        // type, then "default", then the first field. For example, if the preferred key is missing
        // and "default" exists, the "default" URL is used.
        switch (cfg.nodeType()) {
            case VALUE:
                url = JMHelper.asValue(cfg).asText();
                break;
            case OBJECT:
                JMObject<JMNode> cfgURLs = JMM.toObject(cfg);
                // An empty object has no first field to fall back to, so it is rejected up front.
                if (cfgURLs.isEmpty()) {
                    throw new IllegalArgumentException("Can't setup url from empty object");
                }
                String prefferedUrl = cfgURLs.getString(Device.getFeature(Media.class).preferredVideoFormat().type());
                if (prefferedUrl == null) {
                    prefferedUrl = cfgURLs.getString("default");
                }
                if (prefferedUrl == null) {
                    prefferedUrl = cfgURLs.getString(cfgURLs.fields().iterator().next());
                }
                if (prefferedUrl == null) {
                    throw new IllegalArgumentException("Can't setup source using object: " + cfgURLs.toString());
                }
                url = prefferedUrl;
                break;
        }
        // Node types other than VALUE or OBJECT leave url null, which is logged and leaves the URL
        // unset.
        if (url != null) {
            setUrl(url);
        } else {
            Logger.error("Can't setup url from config: '" + cfg + "'");
        }
    }

    @Override
    public LoadableResource.Type getResourceType() {
        return Type.VIDEO;
    }

    @Override
    public void prepare(Handler<LoadableResource> onReady) {
        if (onReady != null) {
            // The handler is registered even when a player already exists; in that case nothing
            // else happens on this call.
            addReadyHandler(onReady);
        }
        if (player == null) {
            try {
                player = isXhr() && !Device.isMobile() ? Video.createExperimentalPlayer() : Video.createPlayer();
            } catch (UnsupportedOperationException e) {
                setException(e);
                return;
            }
            if (player == null) {
                setException(new MediaException("Can't create video player"));
            } else {
                player.setOnReady(new Callback<MediaPlayer>() {
                    @Override
                    public void onSuccess(MediaPlayer player) {
                        // The isReady guards keep a repeated ready callback, or a failure after
                        // readiness, from changing the state again.
                        if (!isReady()) {
                            setReady();
                        }
                    }

                    @Override
                    public void onFailure(Throwable cause) {
                        if (!isReady()) {
                            setException(cause);
                        }
                    }
                });
                // The URL is resolved against the media directory before the player loads it.
                player.prepare(Resources.resolve(getUrl(), Resources.Dir.MEDIA));
            }
        }
    }

    public MediaPlayer player() {
        if (player == null) {
            prepare(null);
        }
        return player;
    }

    @Override
    public void unload(Handler<LoadableResource> onUnload) {
        if (player != null) {
            player.dispose();
            player = null;
        }
        super.unload(onUnload);
    }

    public VideoImage getVideoImage() {
        MediaPlayer p = player();
        // If the player could not be created, an empty video image is returned instead of null.
        return p == null ? G2D.emptyVideoImage() : p.getVideoImage();
    }

    @Override
    public boolean isPreloadSuspendable() {
        return Video.isPreloadSuspendable();
    }

    public boolean isXhr() {
        return xhr;
    }
}
