package app.profile.reportbug;

import g.c.u.c_2;

/**
 * Single shared consumer that discards whatever it receives. Here it serves as an error callback.
 */
public final class IgnoreErrorConsumer implements c_2 {

	public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

	private IgnoreErrorConsumer() {
	}

	@Override
	public final void accept(Object ignore) {
		// errors are ignored
	}
}
