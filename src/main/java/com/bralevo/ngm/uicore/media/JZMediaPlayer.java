/*
 * Plays a decoded JZBuffer through an audio line that subclasses supply via initLine, writeLine
 * and closeLine. Decoded buffers sit in a static map keyed by source path, so players of one
 * source share a decode; prepare() registers for readiness and starts decoding only while the
 * buffer is idle, and onBufferReady() opens the line before reporting ready. A PLAY action turns
 * the millisecond range from the current position to the end of the frame into frame-aligned byte
 * offsets and queues a pooled PlayTask. One PlayerThread per player runs queued tasks in order,
 * writing the bytes and posting onEndOfMedia unless the task was stopped.
 */
package com.bralevo.ngm.uicore.media;

import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.utils.Mime;
import com.bralevo.utils.concurrent.Callback;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public abstract class JZMediaPlayer extends MediaPlayer {

    /**
     * Shared by all players; an entry is dropped when any player using it is disposed, so the next
     * player of that source builds a fresh buffer.
     */
    private static Map<String, JZBuffer> buffers = new HashMap<String, JZBuffer>();

    private JZBuffer buffer;
    private int curPosition;
    /**
     * Wall-clock milliseconds at the last PLAY, which obtainPosition adds elapsed time to.
     */
    double startTime;

    private PlayerThread playerThread;

    private PlayTask curTask;
    private Pool taskPool = new Pool();

    private volatile boolean isDisposed = false;
    private long start;

    private Callback<JZBuffer> readyHandler = new Callback<JZBuffer>() {

        @Override
        public void onSuccess(JZBuffer result) {
            onBufferReady();
        }

        @Override
        public void onFailure(Throwable cause) {
            setException(cause);
        }
    };
    /**
     * Holds up to 64 pending tasks; playBytes blocks in put() when it is full.
     */
    private BlockingQueue<PlayTask> queue = new ArrayBlockingQueue<PlayTask>(64);

    public JZMediaPlayer() {
        playerThread = createPlayerThread();
        playerThread.start();
    }

    protected PlayerThread createPlayerThread() {
        return new PlayerThread();
    }

    /**
     * The handler is registered before the idle check, so a buffer already decoded by another
     * player calls onBufferReady() right away. If no stream opens, the player reports ready at
     * once, with the exception set by getStream().
     */
    @Override
    protected synchronized void prepare() {
        String path = getSource();
        Mime.Audio codec = getCodec();
        buffer = getBuffer(path);
        buffer.addReadyHandler(readyHandler);
        if (buffer.isIdle()) {
            InputStream stream = getStream();
            if (stream == null) {
                logger.error("Can't load " + path);
                onReady();
            } else {
                buffer.prepare(stream, codec);
            }
        }
    }

    @Override
    protected void specifyPosition(int position) {
        curPosition = position;
    }

    @Override
    protected int obtainPosition() {
        // While playing, the start position plus wall-clock milliseconds since PLAY, e.g. started
        // at 2000 ms and 500 ms ago gives 2500.
        return getState().isPlaying()
                ? curPosition + (int) (now() - startTime)
                : curPosition;
    }

    protected double now() {
        return System.currentTimeMillis();
    }

    private boolean hasBuffer() {
        return buffer != null;
    }

    @Override
    protected float obtainProgress() {
        return hasBuffer() ? getBuffer().getProgress() : 0;
    }

    @Override
    protected int obtainDuration() {
        return hasBuffer() ? getBuffer().getDuration() : -1;
    }

    /**
     * -------========= playBytes =========-------
     */

    public void callPlay(int ofs, int len) {
        // Converts milliseconds to bytes and rounds both values down to the frame size, so with
        // 4-byte frames an offset of 1002 bytes becomes 1000; the length is then clipped to the
        // bytes left after the offset, and nothing plays for a negative offset or an empty length.
        if (hasBuffer()) {
            JZBuffer buf = getBuffer();
            int blen = buf.msToBytes(len);
            int bofs = buf.msToBytes(ofs);
            int fs = getMediaInfo().getFrameSize();
            bofs -= bofs % fs;
            blen -= blen % fs;
            if (bofs >= 0) {
                blen = Math.min(buf.pcmBufSize() - bofs, blen);
                if (blen > 0) {
                    playBytes(bofs, blen);
                }
            }
        }
    }

    @Override
    protected void callAction(Action action) {
        switch (action) {
            case PLAY:
                startTime = now();
                // Plays from curPosition up to frame.start + frame.duration, both in milliseconds.
                callPlay(curPosition, frame.duration + frame.start - curPosition);
                break;
            case PAUSE:
            case STOP:
                stopLine();
                break;
        }
    }

    protected void onStartOfMedia() {
        start = System.currentTimeMillis();
    }

    @Override
    public synchronized void dispose() {
        // Set first so that an onBufferReady() arriving later does nothing; clearing active and
        // interrupting ends the player thread even while it waits in queue.take().
        isDisposed = true;
        queue.clear();
        playerThread.active = false;
        playerThread.interrupt();
        if (getState().isReady()) {
            closeLine();
        }
        if (buffer != null) {
            buffer.removeReadyHandler(readyHandler);
            buffer = null;
            buffers.remove(getSource());
        }
        super.dispose();
    }

    /**
     * Resolves the source with Resources.realPath and opens it as a URL; any failure is recorded
     * and null returned, which prepare() handles.
     */
    protected InputStream getStream() {
        String path = Resources.realPath(getSource(), true);
        InputStream stream;
        try {
            stream = new URL(path).openStream();
        } catch (Exception e) {
            setException(e);
            stream = null;
        }
        return stream;
    }

    protected Mime.Audio getCodec() {
        String src = getSource();
        // The extension after the last dot picks the codec, e.g. "music/theme.wav" gives "wav";
        // with no dot, or a dot only at index 0, MP3 is assumed.
        int idot = src.lastIndexOf(".");
        return idot > 0
                ? Mime.Audio.byExtension(src.substring(src.lastIndexOf(".") + 1))
                : Mime.Audio.MP3;
    }


    /**
     * ----=== Buffer Ready
     */

    protected synchronized void onBufferReady() {
        if (!isDisposed) {
            try {
                initLine();
            } catch (MediaException err) {
                setException(err);
            }
            onReady();
        }
    }


    /**
     * -------========= AudioLine =========-------
     */

    protected int writeLine(JZBuffer buf, int ofs, int len) {
        // ofs and len are byte offsets into the array from asByteArray.
        return writeLine(buf.asByteArray(), ofs, len);
    }

    protected void stopLine() {
        // Only flags the task: a write in progress is not cut short here, but the task will skip
        // onEndOfMedia.
        if (curTask != null) {
            curTask.stopped = true;
        }
    }

    protected abstract void closeLine();

    protected abstract void initLine() throws MediaException;

    protected abstract int writeLine(byte[] buf, int ofs, int len);

    protected JZBuffer getBuffer() {
        return buffer;
    }

    /**
     * -------========= Buffers =========-------
     */

    protected JZBuffer getBuffer(String path) {
        JZBuffer buf = buffers.get(path);
        if (buf == null) {
            buf = createBuffer();
            buffers.put(path, buf);
        }
        return buf;
    }

    protected JZBuffer createBuffer() {
        return new JZBuffer();
    }

    protected RawAudioFormat getMediaInfo() {
        return hasBuffer() ? getBuffer().info() : null;
    }


    /**
     * -------========= Queue =========-------
     */

    protected void playBytes(int ofs, int len) {
        if (hasBuffer()) {
            try {
                // The previous task is flagged before the new one is queued, so it won't post
                // end-of-media when its write returns.
                stopLine();
                curTask = taskPool.take(getBuffer(), ofs, len);
                queue.put(curTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stack of recycled PlayTask objects: top is the last free task and -1 means a new one is
     * built. release clears the task's data so the pool keeps no buffer reference.
     */
    protected class Pool {
        private int top = -1;

        private int lastSlot = 15;
        private PlayTask[] buffer = new PlayTask[lastSlot + 1];

        public synchronized PlayTask take(JZBuffer data, int ofs, int len) {
            PlayTask res;
            if (this.top == -1) {
                res = new PlayTask(data, ofs, len);
            } else {
                res = buffer[this.top];
                res.set(data, ofs, len);
                this.top--;
            }
            return res;
        }

        public synchronized void release(PlayTask task) {
            top++;
            if (top > lastSlot) {
                grow();
            }
            task.set(null, 0, 0);
            buffer[top] = task;
        }

        private void grow() {
            // Doubling keeps growth amortised, e.g. lastSlot 15 becomes 30, giving 31 slots.
            lastSlot *= 2;
            PlayTask[] newbuf = new PlayTask[lastSlot + 1];
            System.arraycopy(buffer, 0, newbuf, 0, buffer.length);
            buffer = newbuf;
        }
    }

    protected class PlayerThread extends Thread {

        private boolean active = true;

        public PlayerThread() {
            setName("JZPlayer-" + getId());
        }

        @Override
        public void run() {
            // Runs one task at a time in queue order and returns each to the pool after it
            // finishes.
            while (active) {
                try {
                    PlayTask task = queue.take();
                    task.run();
                    taskPool.release(task);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    protected class PlayTask {

        private JZBuffer data;
        private int ofs, len;
        boolean stopped;

        public PlayTask(JZBuffer data, int ofs, int len) {
            set(data, ofs, len);
        }

        public void run() {
            onStartOfMedia();
            JZMediaPlayer.this.writeLine(data, ofs, len);
            // Skips onEndOfMedia when stopLine flagged the task; otherwise it is posted through
            // Project.runLater instead of running on the player thread.
            if (!stopped) {
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        onEndOfMedia();
                    }
                });
            }
        }

        public void set(JZBuffer data, int ofs, int len) {
            this.data = data;
            this.ofs = ofs;
            this.len = len;
            // Clearing stopped lets a recycled task start unflagged.
            this.stopped = false;
        }
    }
}
