package app.audio.capture;

import android.media.AudioFormat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The raw PCM of a voice recording, cached in a file (or a pipe) while it is recorded and then
 * read back for encoding. Samples are stored in the given byte order (little-endian by default).
 */
public class AudioCacheFile {

    /** The PCM layout: encoding (AudioFormat.ENCODING_PCM_*), channels and sample rate. */
    public static class Config {
        public int format;
        public int channels;
        public int sampleRate;

        public Config(int format, int channels, int sampleRate) {
            this.format = format;
            this.channels = channels;
            this.sampleRate = sampleRate;
        }
    }

    /** A layout that describes itself as JSON (format, channels, hz, bps) for the progress reports. */
    public static class InfoProvider extends Config {
        public InfoProvider(int format, int channels, int sampleRate) {
            super(format, channels, sampleRate);
        }

        /** Callers handle the JSONException that JSONObject.put declares. */
        public JSONObject getInfo() throws JSONException {
            JSONObject info = new JSONObject();
            info.put("format", format);
            info.put("channels", channels);
            info.put("hz", sampleRate);
            info.put("bps", bytesPerSample(format) * 8);
            return info;
        }
    }

    /** The layout as the recorder builds it: encoding, sample rate, channels. */
    public static class Format extends InfoProvider {
        public int encoding;

        public Format(int encoding, int sampleRate, int channels) {
            super(encoding, channels, sampleRate);
            this.encoding = encoding;
        }
    }

    /** Reads samples of one encoding from a stream into an AudioBuffer. */
    public static class SampleReader {
        public final int format;
        public final ByteOrder byteOrder;
        public final byte[] bytes;

        public SampleReader(int format, int size, ByteOrder byteOrder) {
            this.format = format;
            this.byteOrder = byteOrder;
            this.bytes = new byte[size * bytesPerSample(format)];
        }

        /** Fills buffer from its start; returns the number of whole samples read, -1 at the end. */
        public int read(InputStream in, AudioBuffer buffer) throws IOException {
            int width = bytesPerSample(format);
            int want = Math.min(bytes.length, buffer.size * width);
            int got = 0;
            while (got < want) {
                int n = in.read(bytes, got, want - got);
                if (n < 0) {
                    break;
                }
                got += n;
            }
            int samples = got / width;
            if (samples == 0) {
                return got == 0 ? -1 : 0;
            }
            ByteBuffer bb = ByteBuffer.wrap(bytes, 0, samples * width).order(byteOrder);
            for (int i = 0; i < samples; i++) {
                if (format == AudioFormat.ENCODING_PCM_FLOAT) {
                    buffer.floatSamples[i] = bb.getFloat();
                } else {
                    buffer.shortSamples[i] = bb.getShort();
                }
            }
            buffer.readIndex = 0;
            buffer.writeIndex = samples;
            return samples;
        }
    }

    public File file;
    public Config config;
    public Format format;
    public ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    public InputStream inputStream;
    public OutputStream output;
    public SampleReader sampleReader;

    public AudioCacheFile(File file, Config config) {
        this.file = file;
        setConfig(config);
    }

    /** A cache over a pipe: samples written to output come back through input. */
    public AudioCacheFile(InputStream input, OutputStream output, Config config, ByteOrder byteOrder, int bufferSize) {
        this.inputStream = input;
        this.output = output;
        this.byteOrder = byteOrder;
        setConfig(config);
        this.sampleReader = new SampleReader(config.format, bufferSize, byteOrder);
    }

    private void setConfig(Config config) {
        this.config = config;
        this.format = config instanceof Format ? (Format) config : new Format(config.format, config.sampleRate, config.channels);
    }

    public static int bytesPerSample(int encoding) {
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_24BIT_PACKED:
                return 3;
            case AudioFormat.ENCODING_PCM_32BIT:
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            case AudioFormat.ENCODING_PCM_16BIT:
            default:
                return 2;
        }
    }

    /** The RMS level of length samples from offset, from 0 (silence) to 1 (full scale). */
    public static double computeLevel(AudioBuffer data, int offset, int length) {
        if (length <= 0) {
            return 0.0;
        }
        double sum = 0;
        for (int i = offset; i < offset + length; i++) {
            double v;
            if (data.format == AudioFormat.ENCODING_PCM_FLOAT) {
                v = data.floatSamples[i];
            } else {
                v = data.shortSamples[i] / 32768.0;
            }
            sum += v * v;
        }
        return Math.sqrt(sum / length);
    }

    /** Appends length samples from offset of buffer to the cache. */
    public void write(AudioBuffer buffer, int offset, int length) {
        int width = bytesPerSample(config.format);
        ByteBuffer bb = ByteBuffer.allocate(length * width).order(byteOrder);
        for (int i = offset; i < offset + length; i++) {
            if (config.format == AudioFormat.ENCODING_PCM_FLOAT) {
                bb.putFloat(buffer.floatSamples[i]);
            } else {
                bb.putShort(buffer.shortSamples[i]);
            }
        }
        try {
            output.write(bb.array());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads the next samples into buffer; returns how many, or 0 or less at the end. */
    public int step(AudioBuffer buffer) {
        try {
            return sampleReader.read(inputStream, buffer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void close() {
        try {
            if (output != null) {
                output.close();
                output = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
