/*
 * Draws a video resource's current frame stretched over the whole control, after the control's own
 * painting; the resource comes from the "video" config key or from setVideo.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.media.VideoImage;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.VideoResource;

/**
 * Paints the current frame of a video resource ("video") over its area.
 */
public class VideoRegion extends Control {

    private VideoResource video;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("video")) {
            // A config without the key keeps the current resource.
            video = Resources.video(cfg.getString("video"));
        }
    }

    public VideoResource getVideo() {
        return video;
    }

    public void setVideo(VideoResource video) {
        this.video = video;
        invalidateCache();
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        if (video != null) {
            VideoImage img = video.getVideoImage();
            // A frame is drawn only once the image reports ready and has a positive width, so
            // nothing is drawn while the video has no frame yet.
            if (img != null && img.isReady() && img.width() > 0) {
                g2d.drawImage(img, 0, 0, width(), height());
            }
        }
    }
}
