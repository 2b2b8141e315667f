package com.bralevo.ngm.uicore.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.bralevo.ngm.uicore.project.Device;

import java.util.HashMap;
import java.util.Map;

public class JZAudioTrack {

    static Map<String, TinyPool<AudioTrack>> pools = new HashMap<String, TinyPool<AudioTrack>>();
    private static boolean isVersion5OrGreater = Device.getInfo().getOS().isVersionApplicable("5.0");

    /**
     * Volatile because stop() and dispose() read it from other threads while play() holds and
     * releases it under the pool lock.
     */
    private volatile AudioTrack line;
    private final TinyPool<AudioTrack> pool;
    private float volLeft = 1, volRight = 1;

    public JZAudioTrack(RawAudioFormat inf) {
        pool = getPool(inf);
    }

    public void setStereoVolume(float left, float right) {
        this.volLeft = left;
        this.volRight = right;
        applyParams();
    }

    protected void applyParams() {
        if (line != null) {
            line.setStereoVolume(volLeft, volRight);
        }
    }

    protected synchronized void takeLine() {
        synchronized (pool) {
            line = pool.take();
            applyParams();
        }
    }

    protected synchronized void releaseLine() {
        synchronized (pool) {
            if (line != null) {
                pool.release(line);
                line = null;
            }
        }
    }

    /**
     * Borrows a track for exactly one blocking write: the track goes back to the pool once write()
     * returns, so each call gets whichever pooled track is free.
     */
    public int play(byte[] buf, int ofs, int cnt) {
        takeLine();
        // A second take is tried once; if it also yields null, nothing is played and 0 is
        // returned.
        if (line == null) {
            System.out.println("!!! Line is null");
            takeLine();
        }
        // stop() may release the line from another thread at any time, so the track is read once
        // and the final stop and release happen under the same lock stop() holds.
        AudioTrack l = line;
        if (l != null) {
            l.play();
        }
        int res = 0;
        if (l != null) {
            res = l.write(buf, ofs, cnt);
        }
        synchronized (this) {
            if (line != null) {
                line.stop();
                releaseLine();
            }
        }
        return res;
    }

    /**
     * On 5.0 and later the track is paused rather than stopped before flush, so the flush drops
     * the queued data; older versions stop instead.
     */
    public synchronized void stop() {
        if (line != null) {
            if (isVersion5OrGreater) {
                line.pause();
            } else {
                line.stop();
            }
            // Checked again before the flush; the playing thread can only release the line under
            // this object's lock, so it cannot change while stop() runs.
            if (line != null) {
                line.flush();
                releaseLine();
            }
        }
    }

    public void dispose() {
        if (line != null) {
            releaseLine();
        }
    }


    static synchronized TinyPool<AudioTrack> getPool(RawAudioFormat inf) {
        // Tracks are pooled per format; the key joins every field that sets how the track is
        // built, so e.g. 44100/16/2/true/false never shares tracks with a mono or 22050 Hz format.
        String key = inf.getSampleRate() + "/" + inf.getSampleSizeInBits() + "/"
                + inf.getChannels() + "/" + inf.isSigned() + "/" + inf.isBigEndian();
        TinyPool<AudioTrack> pool = pools.get(key);
        if (pool == null) {
            pool = new TinyPool<AudioTrack>() {
                @Override
                protected AudioTrack[] createBuffer(int size) {
                    return new AudioTrack[size];
                }

                @Override
                protected AudioTrack createNew() {
                    try {
                        int encoding = AudioFormat.ENCODING_PCM_16BIT;
                        int sampleRate = inf.getSampleRate();
                        int channelConfig = inf.getChannels() == 1
                                ? AudioFormat.CHANNEL_OUT_MONO
                                : AudioFormat.CHANNEL_OUT_STEREO;
                        // The minimum buffer size is passed straight through as the track buffer
                        // size in bytes.
                        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
                        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                                channelConfig, encoding, bufferSize, AudioTrack.MODE_STREAM);
                    } catch (MediaException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new MediaException(e);
                    }
                }
            };
            pools.put(key, pool);
        }
        return pool;
    }

    /**
     * Stack-style pool: top indexes the top free item and -1 means empty, in which case take()
     * builds a new item rather than waiting.
     */
    public static abstract class TinyPool<T> {
        private volatile int top = -1;
        private volatile int lastSlot = 15;
        /**
         * One slot more than lastSlot so that indices 0..lastSlot are usable; grow() keeps the
         * same rule.
         */
        private volatile T[] buffer = createBuffer(lastSlot + 1);


        public synchronized T take() {
            T res;
            if (top == -1) {
                res = createNew();
            } else {
                res = buffer[top];
                top--;
            }
            return res;
        }

        public synchronized void release(T item) {
            // Released items are never checked for duplicates, so releasing the same item twice
            // stores it twice.
            top++;
            if (top > lastSlot) {
                grow();
            }
            buffer[top] = item;
        }

        private void grow() {
            // Doubling keeps growth amortised, e.g. 16 slots become 31 after one grow (lastSlot 15
            // to 30, plus one).
            lastSlot <<= 1;
            T[] newbuf = createBuffer(lastSlot + 1);
            System.arraycopy(buffer, 0, newbuf, 0, buffer.length);
            buffer = newbuf;
        }

        protected abstract T[] createBuffer(int size);

        protected abstract T createNew();
    }
}
