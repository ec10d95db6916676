/*
 * A single shared ID3 frame filter for Id3Decoder; the private constructor keeps INSTANCE the only
 * one.
 */
package app.id3.filter;

import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

public final class Id3FramePredicate implements Id3Decoder.FramePredicate {
    public static final Id3FramePredicate INSTANCE = new Id3FramePredicate();

    private Id3FramePredicate() {
    }

    /**
     * Always returns false, whatever Id3Decoder.NO_FRAMES_PREDICATE does with the five values.
     */
    @Override
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Its return value is not read; only the call itself happens.
        Id3Decoder.NO_FRAMES_PREDICATE.evaluate(i, i2, i3, i4, i5);
        return false;
    }
}
