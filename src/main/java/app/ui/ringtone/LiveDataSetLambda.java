/*
 * Callback that pushes a Boolean save result into the view model's saveResult LiveData, so
 * observers receive it.
 */
package app.ui.ringtone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LiveDataSetLambda extends Lambda implements Function1 {
    public final RingtoneViewModel viewModel;

    public LiveDataSetLambda(RingtoneViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object o) {
        Boolean it = (Boolean) o;
        // LiveData.setValue must run on the main thread. This lambda does not switch threads, so
        // the caller must already be on it.
        this.viewModel.saveResult.setValue(it);
        return Unit.INSTANCE;
    }
}
