/*
 * Lifecycle-surviving holder of one observable integer time value, which has no value until one is
 * posted.
 */
package app.ui.timesave;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class TimeSaveViewModel extends ViewModel {

    public final MutableLiveData<Integer> timeLiveData = new MutableLiveData<>();
}
