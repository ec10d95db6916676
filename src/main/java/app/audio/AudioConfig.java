package app.audio;

/**
 * Mutable defaults: 16000 Hz, 16 bits per sample, two channels.
 */
public class AudioConfig {
    public int sampleRate = 16000;
    public int bitsPerSample = 16;
    public int channelCount = 2;
}
