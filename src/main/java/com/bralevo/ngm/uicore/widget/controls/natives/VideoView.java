/*
 * Plays media in a lazily created platform video view; setup resolves "src" under the media
 * directory and starts playback when "autoplay" is true.
 */
package com.bralevo.ngm.uicore.widget.controls.natives;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.platform.widgets.PlatformVideo;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidget;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Widgets;

/**
 * Plays a video ("src", a media path) in a native video view.
 */
public class VideoView extends NativeControl {

    private PlatformVideo video;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("src")) {
            video().setSource(Resources.resolve(cfg.getString("src"), Resources.Dir.MEDIA, true));
        }
        // autoplay alone also creates the video, even when no source was given.
        if (cfg.getBoolean("autoplay", false)) {
            video().play();
        }
    }

    /**
     * Creates the platform video on first use; until then nativeWidget returns null, so sync and
     * destroy do nothing.
     */
    public PlatformVideo video() {
        if (video == null) {
            video = Widgets.platform().createVideo(this);
        }
        return video;
    }

    @Override
    protected PlatformWidget nativeWidget() {
        return video;
    }
}
