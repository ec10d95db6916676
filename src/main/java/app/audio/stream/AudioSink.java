/*
 * Destination that takes slices of an AudioBuffer and is then closed.
 */
package app.audio.stream;

import app.audio.capture.AudioBuffer;

public interface AudioSink {
    void write(AudioBuffer audioBuffer, int offset, int length);

    void close();
}
