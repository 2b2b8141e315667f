/*
 * Android Media that returns JZAndroidMediaPlayer for audio and AndroidVideoPlayer for video
 * instead of the base class's throwing stubs.
 */
package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.media.AndroidVideoPlayer;
import com.bralevo.ngm.uicore.media.JZAndroidMediaPlayer;
import com.bralevo.ngm.uicore.media.MediaPlayer;

public class AndroidMedia extends Media {

	@Override
	public MediaPlayer createAudioPlayer(DecodeMode mode) {
		// The decode mode is not consulted.
		return new JZAndroidMediaPlayer();
	}

	@Override
	public MediaPlayer createVideoPlayer() {
		return new AndroidVideoPlayer();
	}

}
