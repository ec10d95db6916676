/*
 * A single shared RxJava consumer that accepts any value and does nothing with it, so whatever it
 * receives is dropped.
 */
package app.forward.picker;

import io.reactivex.functions.Consumer;

public final class ForwardPickerErrorConsumer implements Consumer {
    public static final ForwardPickerErrorConsumer INSTANCE = new ForwardPickerErrorConsumer();

    private ForwardPickerErrorConsumer() {}

    @Override
    public final void accept(Object obj) {

    }
}
