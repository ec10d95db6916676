/*
 * Presenter that fills the notification settings view from locally stored per-account settings and
 * applies toggle changes. Ringtone loads read synchronously on the calling thread and fall back to
 * a localized default label when nothing is stored. The vibration toggle is applied only locally.
 * The sound and notification toggles are first sent to the server as a profile update and stored
 * locally only after an accepted reply. Those two requests run on the io scheduler, report on the
 * computation scheduler, are added to the presenter's disposables and skip the view once it is
 * detached.
 */
package app.ui.notification.settings;

import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;

import javax.inject.Inject;

public class NotificationSettingsPresenter<V extends NotificationSettingsView> extends BasePresenter<V>
        implements NotificationSettingsContract<V> {

    @Override
    public void loadRingtones() {

        try {

            // Preference keys are formatted with the account name, so each account keeps its own
            // call and message ringtone.
            String callRingtonePref = AppUtils.formatString(R.string.key_call_ringtone, AppState.getAccountName());
            String msgRingtonePref = AppUtils.formatString(R.string.key_msg_ringtone, AppState.getAccountName());

            String callRingtoneUri = AppHelper.getSettings().getCallRingtone(callRingtonePref);

            // An empty or null stored value shows the localized default label; otherwise the
            // stored URI string itself is shown as the name.
            String callRingtoneName = TextUtils.isEmpty(callRingtoneUri) ? view.getContext().getString(R.string.str_default) : callRingtoneUri;

            String msgRingtoneUri = AppHelper.getSettings().getMessageRingtone(msgRingtonePref);

            String messageRingtoneName = TextUtils.isEmpty(msgRingtoneUri) ? view.getContext().getString(R.string.str_default) : msgRingtoneUri;

            boolean enableNotification = AppHelper.getSettings().isNotificationEnabled();

            boolean enableSound = AppHelper.getSettings().isSoundEnabled();

            boolean enableVibrate = AppHelper.getSettings().isVibrateEnabled();

            view.setVibrateEnabled(enableVibrate);

            view.setNotifyStates(enableNotification, enableSound);

            // Names are passed call ringtone first, then message ringtone.
            view.setRingtoneNames(callRingtoneName, messageRingtoneName);

        } catch (Exception error) {

            // Any exception is only printed, so view updates made before the failing call stay
            // applied and later ones are skipped.
            error.toString();

            error.printStackTrace();

        }
    }

    /**
     * Uses the same per-account key and default fallback as loadRingtones, but has no catch, so
     * exceptions reach the caller.
     */
    @Override
    public void loadCallRingtone() {

        String callRingtonePref = AppUtils.formatString(R.string.key_call_ringtone, AppState.getAccountName());

        String callRingtoneUri = AppHelper.getSettings().getCallRingtone(callRingtonePref);

        String callRingtoneName = TextUtils.isEmpty(callRingtoneUri) ? view.getContext().getString(R.string.str_default) : callRingtoneUri;

        view.setCallRingtone(callRingtoneName);
    }

    /**
     * Stores the value as the vibrate setting, then rebuilds the app's channels with or without
     * vibration to match. Exceptions are only printed.
     */
    @Override
    public void setPushEnabled(boolean enabled) {

        try {

            AppHelper.getSettings().setVibrateEnabled(enabled);

            if (enabled) {

                AppHelper.createVibrationChannels(MainApplication.instance);

            } else {

                AppHelper.createNoVibrationChannels(MainApplication.instance);
            }

        } catch (Exception error) {

            error.printStackTrace();
        }
    }

    /**
     * Sends use_sound as a text/plain field, "1" to enable and "0" to disable. The profile update
     * blocks inside fromCallable, so it runs on the io scheduler.
     */
    @Override
    public void setSoundEnabled(boolean enabled) {

        getDisposables().add(Observable.fromCallable(() -> {

            boolean response = false;

            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("use_sound", RequestBody.create((enabled ? "1" : "0"), MediaType.parse("text/plain")));

            // onErrorReturn turns every request failure into an empty response, so the stream
            // itself does not error. A connectivity failure gets code -1, and any other failure
            // keeps the response's default code.
            UpdateProfileResponse response3 = navigator.updateProfile(map, null).onErrorReturn(throwable -> {

                UpdateProfileResponse response2 = new UpdateProfileResponse();

                if (throwable instanceof NoConnectivityException) {

                    response2.code = -1;
                }

                return response2;
            }).blockingGet();

            // Only the last three digits are compared. A code of 13202 gives 202 and counts as
            // success, while -1 stays -1 and fails. The sound setting is stored only on success.
            int code = response3.code % 1000;

            if (code == 202) {

                response = true;

                AppHelper.getSettings().putBoolean("app_setting_sound", enabled);
            }

            return response;

        }).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(status -> {

            if (!isViewAttached()) {
                return;
            }

            // The view gets both whether the server accepted the update and the state that was
            // requested.
            view.setSoundChecked(status, enabled);

        }, Throwable::printStackTrace));
    }

    /**
     * Same flow as setSoundEnabled, but the server field is inverted: enabling sends
     * disable_notify=0 and disabling sends 1. The local app_setting_notification flag stores the
     * requested value directly.
     */
    @Override
    public void setNotificationsEnabled(boolean enabled) {

        getDisposables().add(Observable.fromCallable(() -> {

            boolean response = false;

            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("disable_notify", RequestBody.create((enabled ? "0" : "1"), MediaType.parse("text/plain")));

            UpdateProfileResponse response3 = navigator.updateProfile(map, null).onErrorReturn(throwable -> {

                UpdateProfileResponse response2 = new UpdateProfileResponse();

                if (throwable instanceof NoConnectivityException) {

                    response2.code = -1;
                }

                return response2;
            }).blockingGet();

            int code = response3.code % 1000;

            if (code == 202) {

                response = true;

                AppHelper.getSettings().putBoolean("app_setting_notification", enabled);
            }

            return response;

        }).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(status -> {

            if (!isViewAttached()) {
                return;
            }

            view.setNotifyChecked(status, enabled);

        }, Throwable::printStackTrace));

    }

    /**
     * Same per-account key and default-label fallback as the call ringtone, with no catch.
     */
    @Override
    public void loadMessageRingtone() {

        String msgRingtonePref = AppUtils.formatString(R.string.key_msg_ringtone, AppState.getAccountName());

        String msgRingtoneUri = AppHelper.getSettings().getMessageRingtone(msgRingtonePref);

        String messageRingtoneName = TextUtils.isEmpty(msgRingtoneUri)
                ? view.getContext().getString(R.string.str_default)
                : msgRingtoneUri;

        view.setMessageRingtone(messageRingtoneName);
    }

    /**
     * Built by dependency injection. The interactor, navigator, settings and view fields used
     * above are inherited from the base class.
     */
    @Inject
    public NotificationSettingsPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }
}
