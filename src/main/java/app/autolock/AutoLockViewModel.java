/*
 * Holds LiveData for the auto-lock sheet's selected time and dismiss event, with no logic.
 */
package app.autolock;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AutoLockViewModel extends ViewModel {
    public final MutableLiveData<Integer> selectedTime = new MutableLiveData<>();

    public final MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>();
}
