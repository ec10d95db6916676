/*
 * Shared singleton Consumer that accepts a failure and does nothing, so errors in presenter chains
 * are dropped.
 */
package app.group.detail;

import io.reactivex.functions.Consumer;

public final class NoOpErrorConsumer implements Consumer {
	public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();
	private NoOpErrorConsumer() {
	}

	@Override
	public final void accept(Object value) {
		Throwable throwable = (Throwable)value;
	}
}
