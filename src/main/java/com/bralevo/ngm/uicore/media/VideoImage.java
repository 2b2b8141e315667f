package com.bralevo.ngm.uicore.media;

import playn.core.Image;

/**
 * The image a video player shows its current frame in.
 */
public interface VideoImage extends Image {
}
