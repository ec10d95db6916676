/*
 * A Guava Function over mp4 Track objects: casts the input, passes it to Mp4Extractor.a and
 * returns the same Track object.
 */
package app.mp4.tracks;

import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;

public final class TrackNormalizer implements Function {
    public static final TrackNormalizer INSTANCE = new TrackNormalizer();

    private TrackNormalizer() {
    }

    @Override
    public final Object apply(Object input) {
        Track track = (Track) input;
        Mp4Extractor.a(track);
        return track;
    }
}
