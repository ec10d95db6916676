/*
 * Identity mapping in loadPinStatus that records, through storeLockState, whether each status is
 * zero.
 */
package e.i.a.o.auth;

import io.reactivex.functions.Function;

public final class PinStatusMapper implements Function<Integer, Integer> {
    public static final PinStatusMapper INSTANCE = new PinStatusMapper();

    private PinStatusMapper() {
    }

    @Override
    public final Integer apply(Integer it) throws Exception {
        PinLockPresenter.storeLockState(it);
        return it;
    }
}
