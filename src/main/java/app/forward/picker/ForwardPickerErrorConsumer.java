package app.forward.picker;

import g.c.u.c_2;

/**
 * Shared single instance; accept discards its argument and has no effect.
 */
public final class ForwardPickerErrorConsumer implements c_2 {
    public static final ForwardPickerErrorConsumer INSTANCE = new ForwardPickerErrorConsumer();

    private ForwardPickerErrorConsumer() {}

    @Override
    public final void accept(Object obj) {

    }
}
