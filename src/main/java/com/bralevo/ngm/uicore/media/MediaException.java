package com.bralevo.ngm.uicore.media;

/**
 * A media file cannot be decoded or played.
 */
public class MediaException extends RuntimeException {

    public MediaException(String message) {
        super(message);
    }

    public MediaException(Throwable cause) {
        super(cause);
    }

    public MediaException(String message, Throwable cause) {
        super(message, cause);
    }
}
