package e.i.a.o.videocall;

import io.reactivex.functions.Consumer;

/**
 * Shared single instance; accept discards its argument and has no effect.
 */
public final class VideoCallErrorConsumer implements Consumer {
    public static final VideoCallErrorConsumer INSTANCE = new VideoCallErrorConsumer();

    private VideoCallErrorConsumer() {}

    @Override
    public final void accept(Object obj) {

    }
}
