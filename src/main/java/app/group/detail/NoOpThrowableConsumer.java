/*
 * Shared singleton Consumer that accepts a Throwable and does nothing; refreshBadge uses it to
 * drop count errors.
 */
package app.group.detail;

import io.reactivex.functions.Consumer;

public final class NoOpThrowableConsumer implements Consumer {
	public static final NoOpThrowableConsumer INSTANCE = new NoOpThrowableConsumer();

	private NoOpThrowableConsumer() {
	}

	@Override
	public final void accept(Object value) {
		Throwable throwable = (Throwable)value;
	}
}
