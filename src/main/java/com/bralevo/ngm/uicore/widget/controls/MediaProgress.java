/*
 * Drives the inherited progress from a video's player on every update, dividing the playback
 * position by the duration. The video comes from the "video" config entry or from setVideo.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.media.MediaPlayer;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.VideoResource;

/**
 * A progress bar that follows the playback position of a video ("video" names the resource).
 */
public class MediaProgress extends ProgressBar {

    private VideoResource video;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("video")) {
            video = Resources.video(cfg.getString("video"));
        }
    }

    public void setVideo(VideoResource video) {
        this.video = video;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        MediaPlayer p = video == null ? null : video.player();
        // A missing video, a missing player or a non-positive duration is skipped, and the bar
        // keeps its last progress. The float cast gives a fractional result: position 30 of
        // duration 120 gives 0.25.
        if (p != null && p.getDuration() > 0) {
            setProgress(p.getPosition() / (float) p.getDuration());
        }
    }
}
