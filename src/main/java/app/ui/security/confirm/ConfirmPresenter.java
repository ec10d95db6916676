/*
 * Drives the confirm screen. confirmPassword sends the hashed password, validates the reply and
 * decrypts the returned recovery key by trying up to four keys. It then re-encrypts that key with
 * the hashed session id and sends a second, nested request that makes that hash the new password.
 * verifyChannel sends a verify value with the encoded password and turns each result code into a
 * view call. Each request runs on the io scheduler and is delivered on the computation scheduler.
 * Each request is added to the inherited disposables and checks that the view is attached before
 * touching it.
 */
package app.ui.security.confirm;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmPassRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmUpdateVerifyChanelRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateMstPassRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.functions.Function;

import javax.inject.Inject;

public class ConfirmPresenter<V extends ConfirmView> extends BasePresenter<V>
    implements ConfirmContract<V> {

  /**
   * The injected dependencies go to BasePresenter, which exposes the view, schedulerProvider and
   * navigator fields used below.
   */
  @Inject
  public ConfirmPresenter(SchedulerProvider schedulerProvider,
      LocalStore localStore, MessengerApi navigator) {

    super(schedulerProvider, localStore, navigator);
  }

  @Override
  public void confirmPassword(String password) {
    ((ConfirmView) view).showLoading();

    // Marks the request with useMP 1 and sends the hashed master password, not the raw one.
    ConfirmPassRequest confirmPassRequest = new ConfirmPassRequest();
    confirmPassRequest.useMP = 1;
    confirmPassRequest.password = DeviceUtils.hash(password);

    // The checker runs before subscribe, so a reply whose code is not 29200 reaches the error
    // handler below as an ApiException instead of reaching the success lambda.
    getDisposables().add(navigator.confirmPassword(confirmPassRequest)
        .map(ConfirmPassResponseChecker.INSTANCE)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.computation())
        .subscribe(confirmPassResponse -> {
          // A detached view returns before hideLoading, and no update request is sent.
          if (!isViewAttached()) {
            return;
          }
          String token = confirmPassResponse.token;
          String recoveryKeyEncrypted = confirmPassResponse.recoveryKey;

          // The hashed session id serves two purposes: it is a fallback decryption key, and it is
          // later sent as the new password.
          String recoveryKeyRaw = DeviceUtils.hash(AppState.sessionId);
          // Try the password, its hash and the session key in turn
          String recoveryKey = CryptoUtils.decryptToString(recoveryKeyEncrypted,
              password);
          // An empty result counts as a failed decryption and moves on to the next key. Order of
          // keys: the password, the hashed password, the hashed session id, then that value
          // hashed again.
          if (recoveryKey.isEmpty()) {
            recoveryKey = CryptoUtils.decryptToString(recoveryKeyEncrypted,
                DeviceUtils.hash(password));
            if (recoveryKey.isEmpty()) {
              recoveryKey = CryptoUtils.decryptToString(recoveryKeyEncrypted,
                  recoveryKeyRaw);
              if (recoveryKey.isEmpty()) {
                recoveryKey = CryptoUtils.decryptToString(recoveryKeyEncrypted,
                    DeviceUtils.hash(recoveryKeyRaw));
              }
            }
          }

          // All four decryption attempts gave an empty string, so the view gets the recovery key
          // error and the update request is never sent.
          if (recoveryKey.isEmpty()) {
            ((ConfirmView) view).hideLoading();
            ((ConfirmView) view).showRecoveryKeyError();
          } else {
            // The key is re-encrypted with recoveryKeyRaw, which is the same value sent as the new
            // password below, so the stored key and the new password come from one source.
            String newRecoveryKey = CryptoUtils.encryptToString(recoveryKey, recoveryKeyRaw);

            UpdateMstPassRequest request = new UpdateMstPassRequest();
            // 0 here, where the first request in this method set 1.
            request.useMP = 0;
            request.password = recoveryKeyRaw;
            request.token = token;
            request.recoveryKey = newRecoveryKey;

            // The nested request goes into the same disposables, so clearing them cancels it along
            // with the outer one.
            getDisposables().add(navigator.updateMasterPassword(request)
                .map(new Function<BaseResponse, Boolean>() {
                  @Override
                  public Boolean apply(BaseResponse baseResponse) throws Exception {
                    // Only 29200 counts as success. The map returns true or throws, so the success
                    // lambda only ever receives true.
                    if (baseResponse.code != 29200) {
                      throw new ApiException(baseResponse.code);
                    } else {
                      return true;
                    }
                  }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(aBoolean -> {
                  if (aBoolean) {
                    // If the view has detached by the time the update succeeds, nothing is shown,
                    // not even hideLoading.
                    if (!isViewAttached()) {
                      return;
                    }
                    ((ConfirmView) view).hideLoading();
                    ((ConfirmView) view).showSuccess();
                  }
                }, throwable -> {
                  if (!isViewAttached()) {
                    return;
                  }
                  ((ConfirmView) view).hideLoading();
                  String errorMsg;
                  // Every API code from the update request gets the same generic error toast;
                  // unlike the outer handler, there are no per-code messages.
                  if (throwable instanceof ApiException) {
                    errorMsg = ((ConfirmView) view).getContext()
                        .getString(R.string.error_occurred);
                    ((ConfirmView) view).showToast(errorMsg);
                  } else if (throwable instanceof NoConnectivityException) {
                    ((ConfirmView) view).showNoConnectivity();
                  } else {
                    ((ConfirmView) view).showToastId(R.string.manipulation_failed);
                  }
                }));

          }
        }, throwable -> {
          // Attachment and loading are handled before any failure reaches the view.
          if (!isViewAttached()) {
            return;
          }
          ((ConfirmView) view).hideLoading();
          // Codes from the first request: 605 gives a user-not-found toast, 607 gives the wrong
          // master password message, and any other code gives the generic error toast.
          if (throwable instanceof ApiException) {
            ApiException apiError = (ApiException) throwable;
            int code = apiError.code;
            String errorMsg;
            switch (code) {
              case 605:
                errorMsg = ((ConfirmView) view).getContext()
                    .getString(R.string.msg_user_not_exist);
                break;
              case 607:
                ((ConfirmView) view).showMessage(R.string.msg_mst_pass_wrong);
                // The return skips the shared showToast below, because 607 is shown through
                // showMessage instead.
                return;
              default:
                errorMsg = ((ConfirmView) view).getContext()
                    .getString(R.string.error_occurred);
            }
            ((ConfirmView) view).showToast(errorMsg);
          } else if (throwable instanceof NoConnectivityException) {
            ((ConfirmView) view).showNoConnectivity();
          } else {
            ((ConfirmView) view).showToastId(R.string.manipulation_failed);
          }
        }));
  }

  @Override
  public void verifyChannel(String verify, String password, int type) {

    // Unlike confirmPassword, this checks attachment before showLoading, so a detached view gets
    // no request at all.
    if (!isViewAttached()) {
      return;
    }
    ((ConfirmView) view).showLoading();

    ConfirmUpdateVerifyChanelRequest request = new ConfirmUpdateVerifyChanelRequest();
    request.verify = verify;
    // Only the password is encoded (as login sends it). The verify value is sent as given, and
    // the raw password is handed back on success.
    request.password = DeviceUtils.encodePassword(password);

    // There is no validation map here, so every server code reaches the success lambda and the
    // switch below.
    getDisposables().add(navigator
        .confirmUpdateVerifyChanel(request)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.computation())
        .subscribe(confirmUpdateVerifyResponse -> {
          if (!isViewAttached()) {
            return;
          }
          ((ConfirmView) view).hideLoading();
          // A code not listed here gets no view call beyond hideLoading.
          switch (confirmUpdateVerifyResponse.code) {
            case 30200:
              ((ConfirmView) view).showRecoveryResult(confirmUpdateVerifyResponse.token, verify,
                  password);
              break;
            case 30609:
              // type 1 selects the email message; any other type selects the phone message.
              if (type == 1) {
                ((ConfirmView) view).showErrorMessage(R.string.email_is_already_registered);
              } else {
                ((ConfirmView) view).showErrorMessage(R.string.phone_is_already_registered);
              }
              break;
            case 30610:
              ((ConfirmView) view).showErrorMessage(R.string.msg_old_pass_wrong);
              break;
            // The count shown is the code modulo 1000: 20423 gives 423 and 30462 gives 462.
            case 20423:
            case 30462:
              ((ConfirmView) view).showRemainingAttempts(
                  confirmUpdateVerifyResponse.code % 1000);
              break;
          }
        }, throwable -> {
          // As in the outer handler in confirmPassword, every failure here checks attachment and
          // hides loading first.
          if (!isViewAttached()) {
            return;
          }
          ((ConfirmView) view).hideLoading();
          String errorMsg;
          if (throwable instanceof ApiException) {
            ApiException apiError = (ApiException) throwable;
            int code = apiError.code;
            errorMsg = ((ConfirmView) view).getContext().getString(R.string.error_occurred);
            ((ConfirmView) view).showToast(errorMsg);
          } else if (throwable instanceof NoConnectivityException) {
            ((ConfirmView) view).showNoConnectivity();
          } else {
            ((ConfirmView) view).showToastId(R.string.manipulation_failed);
          }
        }));
  }

  /**
   * Static so that ConfirmPassResponseChecker can call it. It returns the same response for code
   * 29200 and otherwise throws an ApiException carrying the code.
   */
  public static ConfirmPassResponse validateConfirmPassResponse(ConfirmPassResponse response)
      throws Exception {
    if (response.code != 29200) {
      throw new ApiException(response.code);
    }
    return response;
  }
}
