/*
 * Decodes an MP3 or WAV stream into PCM held in a ByteBuffer, along with a RawAudioFormat that
 * describes it. prepare() acts only once per instance: it reads the whole stream on a new thread
 * and converts it. convertMP3 first scans frame headers with measure() to size the output, then
 * decodes each frame into it; convertWAV takes the bytes after a 44-byte header. The conversions
 * end in onReady(), which marks the buffer ready and passes the result or the recorded exception
 * to handlers queued by addReadyHandler, while handlers added after that are called at once.
 */
package com.bralevo.ngm.uicore.media;

import com.bralevo.utils.Mime;
import com.bralevo.utils.concurrent.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class JZBuffer {

    /**
     * Bound for the frame loop in measure(); at Integer.MAX_VALUE it is effectively no limit, so
     * the loop ends on the first missing header.
     */
    static final int MAX_FRAMES = Integer.MAX_VALUE;

    private ByteBuffer pcmBuffer;
    private RawAudioFormat info;

    /**
     * idle stays true until the first prepare() call, which lets a buffer shared between players
     * be decoded once; ready turns true in onReady() and decides whether addReadyHandler queues a
     * handler or calls it.
     */
    private boolean idle = true, ready = false;
    /**
     * Handlers waiting for onReady(); null while none are queued, and reset to null once they are
     * dispatched.
     */
    private List<Callback<JZBuffer>> callbacks;

    private Exception exception;

    static class DecoderThread extends Thread {

    }

    public boolean isIdle() {
        return idle;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Decoding fraction from 0 to 1: convertMP3 sets it to frame index over frame count, and the
     * prepare thread sets 1 once conversion returns.
     */
    private float progress = 0;

    /**
     * Only the first call has effect, since idle is cleared at once. An unsupported codec fails on
     * the caller's thread, with onReady() called right away; otherwise the read and the decode run
     * on a new thread. An exception there is recorded, and onReady() is called only if the
     * conversion had not already called it, so handlers are not notified twice.
     */
    public void prepare(final InputStream stream, final Mime.Audio codec) {
        if (idle) {
            idle = false;
            if (!isCodecSupported(codec)) {
                setException(new MediaException("Unsopported format " + codec));
                onReady();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] buf = readStream(stream);
                            convert(buf, codec);
                            progress = 1;
                        } catch (Exception e) {
                            setException(e);
                            if (!ready) {
                                onReady();
                            }
                        }
                    }
                }).start();
            }
        }
    }

    private void convert(byte[] buf, Mime.Audio codec) {
        if (codec == Mime.Audio.MP3) {
            convertMP3(buf, null);
        }
        if (codec == Mime.Audio.WAV) {
            convertWAV(buf);
        }
    }

    private static boolean isCodecSupported(Mime.Audio format) {
        return format == Mime.Audio.MP3 || format == Mime.Audio.WAV;
    }


    /**
     * Collects the whole stream in memory, starting from a 2 MiB array and copying in 16 KiB
     * reads; OptByteArrayOutputStream hands back its internal array without a copy when it is
     * exactly full.
     */
    private byte[] readStream(InputStream stream) throws IOException {
        OptByteArrayOutputStream os;
        int len = 2 * 1024 * 1024;
        os = new OptByteArrayOutputStream(len);
        copy(stream, os, new byte[16 * 1024]);
        byte[] bytes = os.toByteArray();
        stream.close();
        os.close();
        return bytes;
    }

    /**
     * Returns the number of bytes copied and ends only when read() returns -1.
     */
    private static long copy(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * -----==== Errors
     */

    protected void setException(Exception ex) {
        this.exception = ex;
    }

    public boolean hasError() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * First pass over an MP3 stream that decodes no audio. The first frame header sets channels (1
     * for single-channel mode, else 2) and sample rate, and every frame adds its ms_per_frame to
     * info, which pcmBufSize() later uses to size the output. A stream with no readable frame
     * records an error, and a BitstreamException is recorded while the loop moves on.
     */
    protected void measure(InputStream inputStream) {
        Bitstream bitstream = new Bitstream(inputStream);
        Header header;
        for (int i = 0; i < MAX_FRAMES; ++i) {
            try {
                header = bitstream.readFrame();
                if (header == null) {
                    if (info == null) {
                        setException(new MediaException("Unable to parse bitstream"));
                    }
                    return;
                } else if (info == null) {
                    info = new RawAudioFormat(header.mode() == Header.SINGLE_CHANNEL ? 1 : 2, header.frequency());
                    info.setBigEndian(false);
                }
                info.addFrame(header.ms_per_frame());
                bitstream.closeFrame();
            } catch (BitstreamException e) {
                setException(new MediaException(e));
            }
        }
    }

    /**
     * Reads the format from fixed offsets of the canonical 44-byte RIFF/WAVE header,
     * little-endian: channel count at byte 22 and sample rate at byte 24. Everything after byte 44
     * is taken as sample data, so a file of 44 + 88200 bytes gives 88200 data bytes.
     */
    private void convertWAV(byte[] buf) {
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;

        pcmBuffer = wrap(buf).order(order);

        int channels = pcmBuffer.getShort(22);
        int sampleRate = pcmBuffer.getInt(24);

        info = new RawAudioFormat(channels, sampleRate);
        info.setBigEndian(false);

        int len = 44;
        info.setBytesCount(buf.length - len);

        // The final buffer covers only the data; a heap buffer shares buf with position 44, which
        // asByteArray respects.
        pcmBuffer = wrap(buf, len, buf.length - len).order(order);

        onReady();
    }

    /**
     * Runs measure() on a separate stream first, so info holds the frame count and byte length
     * before any decoding, and reports at once if that fails. Samples go through a short view of
     * the little-endian byte buffer, and len counts shorts, not bytes: a frame yielding 2304
     * shorts moves len from 0 to 2304, which is byte 4608.
     */
    public void convertMP3(byte[] buf, Decoder.Params params) {
        measure(new ByteArrayInputStream(buf));
        if (hasError()) {
            onReady();
            return;
        }

        InputStream inputStream = new ByteArrayInputStream(buf);
        SampleBuffer outBuffer = null;
        Decoder decoder = new Decoder(params);
        Bitstream bitstream = new Bitstream(inputStream);
        int pcmBufSize = pcmBufSize();
        pcmBuffer = allocate(pcmBufSize).order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer pcmBufferShort = pcmBuffer.asShortBuffer();
        int len = 0;
        try {
            int framesCount = info.getFrames();
            // A frame count of -1 is treated as unbounded, so decoding then stops only at the
            // first missing header.
            if (framesCount == -1) {
                framesCount = Integer.MAX_VALUE;
            }
            for (int i = 0; i < framesCount; i++) {
                try {
                    Header header = bitstream.readFrame();
                    if (header == null) {
                        break;
                    }
                    // The sample buffer is built once, from the first header, and reused for later
                    // frames; decodeFrame must return that same buffer or decoding aborts.
                    if (outBuffer == null) {
                        int channels = header.mode() == Header.SINGLE_CHANNEL ? 1 : 2, hFrequency = header.frequency();
                        outBuffer = new SampleBuffer(hFrequency, channels);
                        decoder.setOutputBuffer(outBuffer);
                    }
                    if (decoder.decodeFrame(header, bitstream) != outBuffer) {
                        throw new InternalError("Output buffers are different.");
                    }
                    ((Buffer) pcmBufferShort).position(len);
                    pcmBufferShort.put(outBuffer.getBuffer(), 0, outBuffer.getBufferLength());
                    len += outBuffer.getBufferLength();

                    bitstream.closeFrame();

                    progress = ((float) i) / (float) framesCount;
                } catch (Exception e) {
                    bitstream.closeFrame();
                    setException(e);
                }
            }
        } finally {
            if (outBuffer != null) {
                outBuffer.close();
            }
            if (!hasError() && info.isBigEndian()) {
                flipEndian();
                info.setBigEndian(false);
            }
            onReady();
        }
    }

    /**
     * Subclasses may return true to get direct buffers from allocate() and wrap().
     */
    protected boolean isDirect() {
        return false;
    }

    private ByteBuffer allocate(int capacity) {
        return isDirect()
                ? ByteBuffer.allocateDirect(capacity)
                : ByteBuffer.allocate(capacity);
    }


    /**
     * A direct buffer receives a copy of the range and starts at position 0, while a heap buffer
     * shares buf with position ofs and limit ofs + len.
     */
    private ByteBuffer wrap(byte[] buf, int ofs, int len) {
        ByteBuffer res;
        if (isDirect()) {
            res = ByteBuffer.allocateDirect(len);
            res.put(buf, ofs, len);
            ((Buffer) res).rewind();
        } else {
            res = ByteBuffer.wrap(buf, ofs, len);
        }
        return res;
    }

    private ByteBuffer wrap(byte[] buf) {
        return wrap(buf, 0, buf.length);
    }

    public ByteBuffer byteBuffer() {
        return pcmBuffer;
    }

    public byte[] asByteArray() {
        byte[] buf;
        ByteBuffer byteBuffer = byteBuffer();
        // A heap buffer spanning its whole backing array returns that array itself, so changes to
        // the result show in the buffer; other buffers are copied, a direct one from its position.
        if (byteBuffer.isDirect()) {
            int limit = byteBuffer.limit();
            buf = new byte[limit];
            byteBuffer.get(buf, 0, limit);
        } else if (byteBuffer.arrayOffset() == 0 && byteBuffer.position() == 0
                && byteBuffer.limit() == byteBuffer.array().length) {
            buf = byteBuffer.array();
        } else {
            buf = new byte[byteBuffer.remaining()];
            System.arraycopy(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(),
                    buf, 0, buf.length);
        }
        return buf;
    }

    public RawAudioFormat info() {
        return info;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Delegates to info, so it needs a format from measure() or convertWAV first.
     */
    public int msToBytes(double ms) {
        return info.msToBytes(ms);
    }

    protected int pcmBufSize() {
        return info.bytesDuration();
    }

    public int getDuration() {
        return (int) info.getDuration();
    }

    /**
     * --- Callbacks & Convert
     */

    private void onReady() {
        // Sets ready and detaches the handler list in one locked step, then dispatches outside the
        // lock; a handler added at the same time either lands in the detached list or sees ready
        // and is called directly, never both and never neither.
        List<Callback<JZBuffer>> list;
        synchronized (this) {
            ready = true;
            list = callbacks;
            callbacks = null;
        }
        if (hasError()) {
            Callbacks.dispatchFailureClear(list, getException());
        } else {
            Callbacks.dispatchSuccessClear(list, this);
        }
    }

    /**
     * Swaps the bytes at ii and ii + 1 of each sample in place, using absolute indices from 0; for
     * 16-bit samples, bytes A B become B A.
     */
    void flipEndian() {
        ByteBuffer buf = byteBuffer();
        int bufLen = buf.limit();
        int sampleLen = info().getSampleSizeInBits() / 8;
        for (int ii = 0; (ii + sampleLen) < bufLen; ii += sampleLen) {
            byte bytTemp = buf.get(ii);
            buf.put(ii, buf.get(ii + 1));
            buf.put(ii + 1, bytTemp);
        }
    }

    /**
     * When channels is not 2, writes each 16-bit sample twice into a buffer of double size with
     * the same byte order, so mono s0 s1 becomes interleaved s0 s0 s1 s1, and then records 2
     * channels.
     */
    void toStereo() {
        if (info.getChannels() != 2) {
            ByteBuffer buf = byteBuffer();
            int bufLen = buf.limit();
            ByteBuffer bn = allocate(bufLen * 2).order(buf.order());
            ShortBuffer bbs = buf.asShortBuffer();
            ShortBuffer bns = bn.asShortBuffer();
            int len = bbs.limit();
            for (int ii = 0; ii < len; ++ii) {
                short sample = bbs.get(ii);
                bns.put(ii * 2, sample);
                bns.put(ii * 2 + 1, sample);
            }
            pcmBuffer = bn;
            info.setChannels(2);
        }
    }

    /**
     * The ready check and queuing share the lock used by onReady(); an immediate call happens
     * outside that lock.
     */
    public void addReadyHandler(Callback<JZBuffer> readyHandler) {
        boolean readyNow;
        synchronized (this) {
            readyNow = isReady();
            if (!readyNow) {
                callbacks = Callbacks.createAdd(callbacks, readyHandler);
            }
        }
        if (readyNow) {
            if (hasError()) {
                readyHandler.onFailure(getException());
            } else {
                readyHandler.onSuccess(this);
            }
        }
    }

    /**
     * A handler removed before onReady() is never called; after dispatch the list is already null
     * and this does nothing.
     */
    public synchronized void removeReadyHandler(Callback<JZBuffer> readyHandler) {
        callbacks = Callbacks.remove(callbacks, readyHandler);
    }

    /**
     * Helpers for a lazily created handler list; the dispatch methods return null so a caller can
     * clear its field by assigning the result.
     */
    static class Callbacks {

        public static <T> List<Callback<T>> createAdd(List<Callback<T>> list, Callback<T> callback) {
            if (list == null) {
                list = new ArrayList<Callback<T>>();
            }
            list.add(callback);
            return list;
        }

        public static <T> List<Callback<T>> remove(List<Callback<T>> list, Callback<T> callback) {
            if (list != null) {
                list.remove(callback);
            }
            return list;
        }

        public static <T> List<Callback<T>> dispatchSuccessClear(List<Callback<T>> list, T result) {
            if (list != null) {
                for (int ii = 0, ll = list.size(); ii < ll; ++ii) {
                    list.get(ii).onSuccess(result);
                }
            }
            return null;
        }

        public static <T> List<Callback<T>> dispatchFailureClear(List<Callback<T>> list, Throwable cause) {
            if (list != null) {
                for (int ii = 0, ll = list.size(); ii < ll; ++ii) {
                    list.get(ii).onFailure(cause);
                }
            }
            return null;
        }

    }

    static class OptByteArrayOutputStream extends ByteArrayOutputStream {

        public OptByteArrayOutputStream(int initialSize) {
            super(initialSize);
        }

        @Override
        public synchronized byte[] toByteArray() {
            // Returns the internal array itself when it is exactly full, skipping the copy;
            // otherwise it copies count bytes.
            return count == buf.length ? buf : super.toByteArray();
        }

        public byte[] getBuffer() {
            return buf;
        }
    }

}
