package com.bralevo.ngm.uicore.media;

/**
 * Receives the playback events of a sound.
 */
public class SoundHandler<T extends Sound> extends AudioHandler<T> {
}
