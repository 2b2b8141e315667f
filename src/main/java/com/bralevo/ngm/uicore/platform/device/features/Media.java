package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.media.MediaPlayer;
import com.bralevo.ngm.uicore.platform.device.Feature;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.utils.Mime;

/**
 * Audio and video subsystem.
 */
public class Media extends Feature {

    /**
     * Decode mode requested when an audio player is created.
     */
    public enum DecodeMode {
        STATIC, STREAM
    }


    @Override
    public String getTitle() {
        return "Media";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Checks if the device is polyphonic i.e. can play multiple audio files
     * simultaneously
     *
     * @return true if the device is polyphonic
     */
    public boolean isPolyphonic() {
    	return Flag.POLYPHONY.isActive();
    }

    /**
     * Preferred audio format: the one set by the AUDIO_FILETYPE flag, MP3 otherwise.
     */
    public Mime.Audio preferredAudioFormat() {
        // An unset flag or an unknown extension both fall back to MP3.
        Mime.Audio audio = Flag.AUDIO_FILETYPE.isUserDefined()
                ? Mime.Audio.byExtension(Flag.AUDIO_FILETYPE.getValue())
                : null;
        if (audio == null) {
            audio = Mime.Audio.MP3;
        }
        return audio;
    }
    
    /**
     * Preferred video format: the one set by the VIDEO_FILETYPE flag, MP4 otherwise.
     */
    public Mime.Video preferredVideoFormat() {
    	// An unset flag or an unknown extension both fall back to MP4.
    	Mime.Video video = Flag.VIDEO_FILETYPE.isUserDefined()
                ? Mime.Video.byExtension(Flag.VIDEO_FILETYPE.getValue())
                : null;
        if (video == null) {
        	video = Mime.Video.MP4;
        }
        return video;
    }

    @Override
    protected void featureInfo(JMObject<JMNode> proto) {
        super.featureInfo(proto);
        // Adds polyphony to the reported feature info next to the base fields.
        proto.put("polyphonic", isPolyphonic());
    }

    /**
     * Creates audio player with static decoding on current platform.
     *
     * @return platform-dependent MediaPlayer instance
     */
    @Deprecated
    public MediaPlayer createPlayer() {
        return createAudioPlayer(DecodeMode.STATIC);
    }

    /**
     * Creates audio player on current platform.
     *
     * @return platform-dependent MediaPlayer instance
     */
    public MediaPlayer createAudioPlayer(DecodeMode mode) {
    	// The base feature cannot play media; a platform subclass must override this.
    	throw new UnsupportedOperationException("Stub Media feature can't create MediaPlayers, register platform" 
    				+ " implementation of it");
    }

    /**
     * Creates video player on current platform.
     *
     * @return platform-dependent MediaPlayer instance
     */
    public MediaPlayer createVideoPlayer() {
    	throw new UnsupportedOperationException("Stub Media feature can't create video MediaPlayers, register platform"
    			+ " implementation of it");
    }

    /**
     * Creates new instance of experimental video player.
     * Not supported anywhere by default
     * @return null
     */
    public MediaPlayer createExperimentalVideoPlayer() {
        return null;
    }
    
}
