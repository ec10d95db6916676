/*
 * A shared no-op RxJava Consumer, used as an error callback that discards whatever it receives.
 */
package app.profile.reportbug;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {

	public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

	private IgnoreErrorConsumer() {
	}

	@Override
	public final void accept(Object ignore) {
		// errors are ignored
	}
}
