package app.audio.effect;

/**
 * An effect an encode session may apply to the recorded samples on their way to the sink.
 * EncodeSession keeps a list of them; EncodeThread hands the buffers on unchanged.
 */
public interface AudioEffect {
}
