package app.audio2;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.spi.FormatConversionProvider;

public class PcmFormatProvider extends FormatConversionProvider {
    static {
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        AudioFormat.Encoding encoding1 = AudioFormat.Encoding.PCM_SIGNED;
    }
}
