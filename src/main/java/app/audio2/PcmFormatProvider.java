package app.audio2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.spi.FormatConversionProvider;

/**
 * Converts signed PCM to signed PCM of another sample size (8, 16, 24 or 32 bits) or byte order,
 * at the same rate and channel count.
 */
public class PcmFormatProvider extends FormatConversionProvider {
    static {
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        AudioFormat.Encoding encoding1 = AudioFormat.Encoding.PCM_SIGNED;
    }

    @Override
    public AudioFormat.Encoding[] getSourceEncodings() {
        return new AudioFormat.Encoding[] {AudioFormat.Encoding.PCM_SIGNED};
    }

    @Override
    public AudioFormat.Encoding[] getTargetEncodings() {
        return new AudioFormat.Encoding[] {AudioFormat.Encoding.PCM_SIGNED};
    }

    @Override
    public AudioFormat.Encoding[] getTargetEncodings(AudioFormat sourceFormat) {
        return isPcm(sourceFormat) ? getTargetEncodings() : new AudioFormat.Encoding[0];
    }

    /** Each sample size in both byte orders, at the source's rate and channel count. */
    @Override
    public AudioFormat[] getTargetFormats(AudioFormat.Encoding targetEncoding, AudioFormat sourceFormat) {
        List<AudioFormat> formats = new ArrayList<>();
        if (AudioFormat.Encoding.PCM_SIGNED.equals(targetEncoding) && isPcm(sourceFormat)) {
            for (int bits = 8; bits <= 32; bits += 8) {
                formats.add(new AudioFormat(sourceFormat.getSampleRate(), bits, sourceFormat.getChannels(), true, false));
                formats.add(new AudioFormat(sourceFormat.getSampleRate(), bits, sourceFormat.getChannels(), true, true));
            }
        }
        return formats.toArray(new AudioFormat[0]);
    }

    /** Signed PCM is asked for: the source's own format, so the stream reads as it is. */
    @Override
    public AudioInputStream getAudioInputStream(AudioFormat.Encoding targetEncoding, AudioInputStream sourceStream) {
        AudioFormat source = sourceStream.getFormat();
        return getAudioInputStream(new AudioFormat(source.getSampleRate(), source.getSampleSizeInBits(),
                source.getChannels(), true, source.isBigEndian()), sourceStream);
    }

    @Override
    public AudioInputStream getAudioInputStream(AudioFormat targetFormat, AudioInputStream sourceStream) {
        if (!isConversionSupported(targetFormat, sourceStream.getFormat())) {
            throw new IllegalArgumentException("Unsupported conversion: " + sourceStream.getFormat() + " to " + targetFormat);
        }
        AudioFormat source = sourceStream.getFormat();
        AudioFormat target = new AudioFormat(source.getSampleRate(), targetFormat.getSampleSizeInBits(),
                source.getChannels(), true, targetFormat.isBigEndian());
        return new AudioInputStream(new Converter(sourceStream, target), target, sourceStream.getFrameLength());
    }

    /** Signed PCM of whole bytes a sample, up to 32 bits, its frames holding one sample a channel. */
    private static boolean isPcm(AudioFormat format) {
        int bits = format.getSampleSizeInBits();
        return AudioFormat.Encoding.PCM_SIGNED.equals(format.getEncoding()) && bits > 0 && bits <= 32 && bits % 8 == 0
                && format.getChannels() > 0 && format.getFrameSize() == bits / 8 * format.getChannels();
    }

    /**
     * Reads the source a frame at a time and writes each sample at the target size and byte order:
     * a wider sample is padded with zero bits below, a narrower one keeps its upper bits. A partial
     * frame at the end is dropped.
     */
    private static final class Converter extends InputStream {
        private final AudioInputStream source;
        private final int inBytes;
        private final int outBytes;
        private final boolean inBigEndian;
        private final boolean outBigEndian;
        private final byte[] inFrame;
        private final byte[] outFrame;
        private int position;
        private int end;

        Converter(AudioInputStream source, AudioFormat target) {
            AudioFormat format = source.getFormat();
            this.source = source;
            inBytes = format.getSampleSizeInBits() / 8;
            outBytes = target.getSampleSizeInBits() / 8;
            inBigEndian = format.isBigEndian();
            outBigEndian = target.isBigEndian();
            inFrame = new byte[inBytes * format.getChannels()];
            outFrame = new byte[outBytes * format.getChannels()];
        }

        @Override
        public int read() throws IOException {
            if (position == end && !nextFrame()) {
                return -1;
            }
            return outFrame[position++] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int count = 0;
            while (count < len && (position < end || nextFrame())) {
                int n = Math.min(len - count, end - position);
                System.arraycopy(outFrame, position, b, off + count, n);
                position += n;
                count += n;
            }
            return count == 0 && len > 0 ? -1 : count;
        }

        @Override
        public int available() throws IOException {
            return end - position + source.available() / inFrame.length * outFrame.length;
        }

        @Override
        public void close() throws IOException {
            source.close();
        }

        /** Converts the next whole frame into outFrame; false at the end of the source. */
        private boolean nextFrame() throws IOException {
            int read = 0;
            while (read < inFrame.length) {
                int n = source.read(inFrame, read, inFrame.length - read);
                if (n < 0) {
                    return false;
                }
                read += n;
            }
            for (int sample = 0; sample < inFrame.length / inBytes; sample++) {
                // The sample, most significant byte first, moved to the top of an int.
                int value = 0;
                for (int i = 0; i < inBytes; i++) {
                    value = (value << 8) | (inFrame[sample * inBytes + (inBigEndian ? i : inBytes - 1 - i)] & 0xff);
                }
                value <<= 32 - 8 * inBytes;
                for (int i = 0; i < outBytes; i++) {
                    outFrame[sample * outBytes + (outBigEndian ? i : outBytes - 1 - i)] = (byte) (value >>> (24 - 8 * i));
                }
            }
            position = 0;
            end = outFrame.length;
            return true;
        }
    }
}
