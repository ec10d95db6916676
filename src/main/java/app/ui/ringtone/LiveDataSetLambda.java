package app.ui.ringtone;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Lambda;

public final class LiveDataSetLambda extends Lambda implements Function1 {
    public final RingtoneViewModel viewModel;

    public LiveDataSetLambda(RingtoneViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object o) {
        Boolean it = (Boolean) o;
        // setValue must be called on the main thread; LiveData throws otherwise.
        this.viewModel.saveResult.setValue(it);
        return Unit.a;
    }
}
