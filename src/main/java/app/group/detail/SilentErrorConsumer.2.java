package app.group.detail;

import io.reactivex.functions.Consumer;

/**
 * Error consumer that discards the throwable, so failures end the stream silently.
 */
public final class SilentErrorConsumer implements Consumer {
	public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

	private SilentErrorConsumer() {
	}

	@Override
	public final void accept(Object value) {
		Throwable throwable = (Throwable)value;
	}
}
