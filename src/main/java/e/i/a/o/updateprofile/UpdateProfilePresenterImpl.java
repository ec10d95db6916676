/*
 * Loads the signed-in account into the profile view and uploads changed profile fields as a
 * multipart request. saveProfile compares the edited Account against view.getAccount(), so alias,
 * birthday and gender are sent only when they differ, while the avatar file is sent whenever a
 * path is set. A success response copies the fields the server reports as accepted into the
 * locally stored account and builds a comma-separated list of their labels for the toast. The
 * saveProfile callbacks return early if the view has been detached.
 */
package e.i.a.o.updateprofile;

import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.response.account.UpdateProfileResponse;

import app.data.state.BasePresenter;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.util.AppState;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

public class UpdateProfilePresenterImpl<V extends UpdateProfileView> extends BasePresenter<V> implements UpdateProfilePresenter<V> {

    @Inject
    public UpdateProfilePresenterImpl(SchedulerProvider schedulerProvider, LocalStore settings, MessengerApi interactor) {
        super(schedulerProvider, settings, interactor);
    }

    @Override
    public void saveProfile(Account account) {
        HashMap<String, RequestBody> map = new HashMap<>();
        MultipartBody.Part partAvatar = null;

        // The avatar is treated as a local file path. When it is empty, no file part or checksum
        // is sent and partAvatar stays null.
        if (!TextUtils.isEmpty(account.avatar)) {
            File absoluteFile = new File(account.avatar);
            RequestBody avatarRequestBody = RequestBody.create(absoluteFile, MediaType.parse("multipart/form-data"));
            partAvatar = MultipartBody.Part.createFormData("avatar_file", absoluteFile.getName(), avatarRequestBody);
            map.put("avatar_checksum", RequestBody.create(DeviceUtils.checksum(absoluteFile.getPath()), MediaType.parse("text/plain")));
        }

        // alias
        if (!TextUtils.equals(account.alias, view.getAccount().alias)) {
            map.put("alias", RequestBody.create(account.alias, MediaType.parse("text/plain")));
        }

        // date of birth
        if (!account.birthday.isEmpty() && !TextUtils.equals(account.birthday, view.getAccount().birthday)) {
            // The dd/MM/yyyy text is parsed in the device's default time zone and sent as epoch
            // seconds; with a UTC zone, 02/01/1970 gives 86400. A parse failure leaves -1, which
            // is still sent.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            long timestampSeconds = -1;
            try {
                Date date = simpleDateFormat.parse(account.birthday);
                timestampSeconds = date.getTime() / 1000L;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            map.put("birthday", RequestBody.create(timestampSeconds + "", MediaType.parse("text/plain")));
        }

        // gender
        if (account.gender != view.getAccount().gender) {
            map.put("gender", RequestBody.create(account.gender + "", MediaType.parse("text/plain")));
        }

        getDisposables().add(navigator.updateProfile(map, partAvatar).map((UpdateProfileResponse response) -> {
            // Only this response code counts as success. Any other code, or a success that lists
            // no fields, falls through to throw ApiException so the error callback runs.
            if (response.code == 13202) {
                Account tempAccount;
                // Updates the stored copy of the signed-in account, looked up by session id,
                // rather than the view's account.
                tempAccount = ((MessageDao) AppHelper.getAccountStore()).getAccountBySipId(AppState.getSessionId());
                StringBuilder updatedField = new StringBuilder();
                // Each accepted key copies its field into tempAccount and appends its label. The
                // avatar is stored as whatever path DeviceUtils.saveAvatar returns. Keys matching
                // none of the four still append a separator.
                for (String key : response.successRecord) {
                    if (key.equals("alias")) {
                        updatedField.append(view.getString9(R.string.txt_name_alias));
                        tempAccount.alias = account.alias;
                    }
                    if (key.equals("avatar")) {
                        updatedField.append(view.getString9(R.string.msg_avatar_group));
                        tempAccount.avatar = DeviceUtils.saveAvatar(account.avatar, view.getAccount().sipId);
                    }
                    if (key.equals("gender")) {
                        updatedField.append(view.getString9(R.string.txt_gender));
                        tempAccount.gender = account.gender;
                    }
                    if (key.equals("birthday")) {
                        updatedField.append(view.getString9(R.string.txt_birthday));
                        tempAccount.birthday = account.birthday;
                    }
                    updatedField.append(", ");
                }

                // A comma exists only if the loop ran at least once. The trailing separator is
                // then replaced with a space, so labels A and B give "A, B ".
                int lastComma = updatedField.lastIndexOf(",");
                if (lastComma > -1) {
                    ((MessageDao) AppHelper.getAccountStore()).updateAccount(tempAccount);
                    view.getNotifier().sendEvent(24, "", "");
                    return updatedField.replace(lastComma, updatedField.length(), " ").toString();
                }
            }
            throw new ApiException(response.code);
        }).subscribeOn(this.interactor.io()).observeOn(this.interactor.computation()).subscribe(s -> {
            if (!isViewAttached())
                return;
            view.hideLoading();
            // Toast text is the msg_update string, then the field list, then msg_success; the
            // screen closes afterward.
            view.showMessage(view.getString9(R.string.msg_update) + s + view.getString9(R.string.msg_success));
            view.closeScreen();
        }, throwable -> {
            if (!isViewAttached())
                return;
            view.hideLoading();
            view.showErrorMessage();
            throwable.getMessage();
        }));
    }

    @Override
    public void loadProfile() {
        // Reads the current user id from the local store, loads that account and passes it to
        // showAccount; no error callback is given.
        String sipId = this.settings.getCurrentUserId();
        getDisposables().add(
                this.settings.getAccountBySipId(sipId)
                        .subscribeOn(this.interactor.io())
                        .observeOn(this.interactor.computation()).subscribe(account -> {
                    view.showAccount(account);
                })
        );
    }
}
