package com.bralevo.middle.update;

/**
 * Progress of an app update: an update that needs no download (EMPTY), or the begin, progress in
 * percent and end of the download of the new version; value is the percent for PROGRESS and the
 * update type for END.
 */
public class UpdateEvent {

    public static final int EMPTY = 0;
    public static final int DOWNLOAD_BEGIN = 1;
    public static final int DOWNLOAD_PROGRESS = 2;
    public static final int DOWNLOAD_END = 3;

    public final int type;
    public final int value;

    private UpdateEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public static UpdateEvent emptyEvent() {
        return new UpdateEvent(EMPTY, 0);
    }

    public static UpdateEvent downloadBeginEvent() {
        return new UpdateEvent(DOWNLOAD_BEGIN, 0);
    }

    public static UpdateEvent downloadProgressEvent(int progress) {
        return new UpdateEvent(DOWNLOAD_PROGRESS, progress);
    }

    public static UpdateEvent downloadEndEvent(int updateType) {
        return new UpdateEvent(DOWNLOAD_END, updateType);
    }
}
