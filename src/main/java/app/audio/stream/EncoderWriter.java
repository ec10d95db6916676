package app.audio.stream;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import app.audio.capture.AudioBuffer;
import app.audio.capture.AudioCacheFile;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A sink that encodes the PCM it is given to Opus with the platform encoder (MediaCodec
 * "audio/opus") and hands each encoded packet, with its sample position, to writeSamples, which a
 * subclass writes into its container.
 */
public abstract class EncoderWriter implements AudioSink {
    private static final long TIMEOUT_US = 10000;

    public Context context;
    public AudioCacheFile.Config config;
    /** Samples already in the output before this writer started; added to every position. */
    public long frameOffset = 0L;
    public MediaCodec codec;
    public long inputFrames = 0L;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public EncoderWriter(Context context, AudioCacheFile.Config config, FileDescriptor out) {
        this.context = context;
        this.config = config;
        open(config, out);
    }

    public void open(AudioCacheFile.Config config, FileDescriptor out) {
        this.config = config;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, config.sampleRate,
                    config.channels);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** One encoded packet (the whole buffer) whose first sample is at pos. */
    public abstract void writeSamples(ByteBuffer buf, long pos);

    @Override
    public void write(AudioBuffer buf, int pos, int len) {
        int done = 0;
        while (done < len) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                drain(false);
                continue;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.order(ByteOrder.LITTLE_ENDIAN);
            int count = Math.min(len - done, input.remaining() / 2);
            for (int i = pos + done; i < pos + done + count; i++) {
                short sample = buf.floatSamples != null && buf.shortSamples == null
                        ? (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, buf.floatSamples[i] * 32767f))
                        : buf.shortSamples[i];
                input.putShort(sample);
            }
            long timeUs = inputFrames * 1000000L / config.sampleRate;
            codec.queueInputBuffer(index, 0, count * 2, timeUs, 0);
            inputFrames += count / Math.max(1, config.channels);
            done += count;
            drain(false);
        }
    }

    /** Hands on every packet the encoder has ready; at the end, waits for the last one. */
    private void drain(boolean end) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!end) {
                    return;
                }
                continue;
            }
            if (index < 0) {
                continue;
            }
            ByteBuffer output = codec.getOutputBuffer(index);
            boolean last = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            // the codec's own header (OpusHead) is not audio: the container writes its own
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                byte[] packet = new byte[bufferInfo.size];
                output.position(bufferInfo.offset);
                output.get(packet);
                writeSamples(ByteBuffer.wrap(packet), bufferInfo.presentationTimeUs * config.sampleRate / 1000000L);
            }
            codec.releaseOutputBuffer(index, false);
            if (last) {
                return;
            }
        }
    }

    @Override
    public void close() {
        if (codec == null) {
            return;
        }
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, inputFrames * 1000000L / config.sampleRate,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        }
        codec.stop();
        codec.release();
        codec = null;
    }
}
