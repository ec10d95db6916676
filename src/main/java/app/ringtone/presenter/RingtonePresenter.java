/*
 * Reads and writes the user's call and message ringtone choices. The call ringtone is saved only
 * to local settings under a per-user key. The message ringtone is first sent to the server through
 * updateProfile and stored locally only if the response code passes the check. A choice equal to
 * the localized default label is stored as an empty string, which loadRingtone maps back to that
 * label. Saving and name loading run as Rx chains added to the base disposables, while
 * loadRingtone runs on the caller's thread.
 */
package app.ringtone.presenter;

import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.account.UpdateProfileResponse;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.util.AppState;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RingtonePresenter<V extends RingtoneView> extends BasePresenter<V>
        implements RingtoneMvpPresenter<V> {

    @Inject
    public RingtonePresenter(SchedulerProvider schedulerProvider, LocalStore store, MessengerApi restApi) {
        super(schedulerProvider, store, restApi);
    }

    /**
     * Save the ringtone data for specific personalization.
     * -------------------------------------------------------------------------------------------------
     *
     * @param state    0 : call ringtone
     *                 1 : message ringtone
     * @param ringtone contents to the save
     */
    @Override
    public void saveRingtone(int state, String ringtone) {
        // fromCallable runs the whole save on the io scheduler. The returned boolean becomes the
        // result shown to the view, and any thrown exception is printed instead.
        getDisposables().add(Observable.fromCallable(() -> {

            String ringtone1 = ringtone;
            // The default label is not a real ringtone, so it is stored as an empty string. The
            // view's context is read here on the io thread.
            if (ringtone1.equals(((RingtoneView) mvpView).getContext().getString(R.string.str_default)))
                ringtone1 = "";

            switch (state) {
                case 0:
                    // The key combines the call-ringtone key resource with the current user id, so
                    // each user keeps a separate choice.
                    String ringtoneSettingName = AppUtils.getUserKey(R.string.key_call_ringtone, AppState.getUserId());
                    AppHelper.getSettings().setCallRingtone(ringtoneSettingName, ringtone1);
                    break;
                case 1:
                    Map<String, RequestBody> fields = new HashMap<>();
                    // Sent as a text/plain multipart field named sound, with null as the second
                    // updateProfile argument.
                    fields.put("sound", RequestBody.create(ringtone1, MediaType.parse("text/plain")));
                    // Errors turn into a response rather than an exception: no connectivity gives
                    // code -1, and any other error gives a freshly built response. blockingGet
                    // then waits for the reply on this io thread.
                    UpdateProfileResponse model = restApi.updateProfile(fields, null).onErrorReturn(throwable -> {
                        if (throwable instanceof NoConnectivityException) {
                            UpdateProfileResponse r = new UpdateProfileResponse();
                            r.code = -1;
                            return r;
                        } else {
                            return new UpdateProfileResponse();
                        }
                    }).blockingGet();
                    // Only a code whose last three digits are 202 counts as success. For example,
                    // 1202 % 1000 = 202 passes, while a connectivity failure gives -1 % 1000 = -1
                    // and returns false before local settings change.
                    if ((model.code % 1000) != 202)
                        return false;

                    // The message ringtone is written locally only after the server accepted it,
                    // so a failed request leaves the old local value.
                    String name = AppUtils.getUserKey(R.string.key_msg_ringtone, AppState.getUserId());
                    AppHelper.getSettings().setMessageRingtone(name, ringtone1);
                    break;
                default:
                    // Any other state saves nothing and reports false to the view.
                    return false;
            }
            return true;
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(saved -> {
                    if (!isViewAttached())
                        return;

                    ((RingtoneView) mvpView).showSaveResult(saved);
                }, Throwable::printStackTrace));
    }

    /**
     * Load ringtone names.
     * -------------------------------------------------------------------------------------------------
     *
     * @param state 0 : call ringtone
     *              1 : message ringtone
     */
    @Override
    public void loadRingtoneNames(int state) {
        getDisposables().add(Single.just(state)
                .map(s -> {
                    List<String> names = new ArrayList<>();
                    switch (s) {
                        case 0:
                            names = new ArrayList<>(AppUtils.getCallRingtones(((RingtoneView) mvpView).getContext()).keySet());
                            break;
                        case 1:
                            names = new ArrayList<>(AppUtils.getMessageRingtones(((RingtoneView) mvpView).getContext()).keySet());
                            break;
                    }
                    return names;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(names -> ((RingtoneView) mvpView).showRingtoneNames(names), IgnoreErrorConsumer.INSTANCE)
        );
    }

    /**
     * Load the ringtone.
     * -------------------------------------------------------------------------------------------------
     *
     * @param state 0 : call ringtone
     *              1 : message ringtone
     */
    @Override
    public void loadRingtone(int state) {
        // Runs synchronously. An empty or null stored value falls back to the localized default
        // label, so the view never receives an empty name.
        try {
            String ringtone;
            switch (state) {
                case 0:
                    String ringtoneSettingName = AppUtils.getUserKey(R.string.key_call_ringtone, AppState.getUserId());
                    ringtone = AppHelper.getSettings().getCallRingtone(ringtoneSettingName);
                    if (TextUtils.isEmpty(ringtone))
                        ringtone = ((RingtoneView) mvpView).getContext().getString(R.string.str_default);
                    break;
                case 1:
                    String name = AppUtils.getUserKey(R.string.key_msg_ringtone, AppState.getUserId());
                    ringtone = AppHelper.getSettings().getMessageRingtone(name);
                    if (TextUtils.isEmpty(ringtone))
                        ringtone = ((RingtoneView) mvpView).getContext().getString(R.string.str_default);
                    break;
                default:
                    // An unknown state shows the default label.
                    ringtone = ((RingtoneView) mvpView).getContext().getString(R.string.str_default);
                    break;
            }

            ((RingtoneView) mvpView).showRingtone(ringtone);
        } catch (Exception e) {
            // The exception is printed only while a view is attached and is otherwise dropped. In
            // both cases the view may not receive a ringtone.
            if (!isViewAttached())
                return;

            e.printStackTrace();
        }
    }

}
