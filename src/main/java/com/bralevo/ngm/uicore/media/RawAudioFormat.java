package com.bralevo.ngm.uicore.media;

/**
 * Format of decoded PCM audio: signed 16-bit samples, a channel count and a sample rate. The
 * length is known either from the decoded frames (their durations added up) or from a byte count.
 */
public class RawAudioFormat {

    private static final int SAMPLE_BITS = 16;

    private int channels;
    private final int sampleRate;
    private boolean bigEndian;
    private int frames = -1;
    private double framesDuration;
    private int bytesCount = -1;

    public RawAudioFormat(int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSampleSizeInBits() {
        return SAMPLE_BITS;
    }

    public boolean isSigned() {
        return true;
    }

    public boolean isBigEndian() {
        return bigEndian;
    }

    public void setBigEndian(boolean bigEndian) {
        this.bigEndian = bigEndian;
    }

    /**
     * Bytes of one sample for all channels.
     */
    public int getFrameSize() {
        return channels * SAMPLE_BITS / 8;
    }

    /**
     * Adds one decoded frame of the given duration.
     */
    public void addFrame(double ms) {
        frames = frames < 0 ? 1 : frames + 1;
        framesDuration += ms;
    }

    /**
     * Number of decoded frames, -1 when unknown.
     */
    public int getFrames() {
        return frames;
    }

    public void setBytesCount(int bytesCount) {
        this.bytesCount = bytesCount;
    }

    public int msToBytes(double ms) {
        return (int) (ms * sampleRate / 1000.0) * getFrameSize();
    }

    /**
     * Bytes of the whole sound.
     */
    public int bytesDuration() {
        return bytesCount >= 0 ? bytesCount : msToBytes(framesDuration);
    }

    /**
     * Duration in milliseconds.
     */
    public double getDuration() {
        if (bytesCount >= 0) {
            return bytesCount / (double) getFrameSize() * 1000.0 / sampleRate;
        }
        return framesDuration;
    }

    @Override
    public String toString() {
        return sampleRate + "Hz/" + SAMPLE_BITS + "bit/" + channels + "ch, " + (int) getDuration() + "ms";
    }
}
