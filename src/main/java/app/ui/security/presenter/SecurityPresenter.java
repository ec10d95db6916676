/*
 * Drives the security screen. requestVerification fetches user name data, which
 * UserNameResponseChecker validates against code 28200. It then picks one of four screens from the
 * requested type and the account's use_mp flag. checkActionEnabled reads the stored app-lock
 * passcode off the main path and enables the action only when the passcode is non-empty. Both run
 * on the io scheduler, deliver on the computation scheduler, check that the view is attached, and
 * add their subscriptions to the inherited disposables.
 */
package app.ui.security.presenter;

import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;

import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class SecurityPresenter<V extends SecurityView> extends BasePresenter<V>
    implements SecurityContract<V> {

  @Inject
  public SecurityPresenter(SchedulerProvider schedulerProvider,
      LocalStore localStore, MessengerApi navigator) {

    super(schedulerProvider, localStore, navigator);
  }

  @Override
  public void requestVerification(int type) {
    ((SecurityView) view).showLoading();

    // The checker fails the stream for any code other than 28200, sending it to the error handler
    // as an ApiException.
    getDisposables().add(navigator.getUserName(false)
        .map(UserNameResponseChecker.INSTANCE)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.computation())
        .subscribe(userNameResponse -> {
          if (!isViewAttached()) {
            return;
          }
          ((SecurityView) view).hideLoading();
          boolean isUseMstPass = userNameResponse.use_mp;
          // type 0 gives create-password when a master password is in use and plain password input
          // otherwise. Any other type gives master-password input when one is in use, or else a
          // recovery key.
          if (type == 0) {
            if (isUseMstPass) {
              ((SecurityView) view).showCreatePassword();
            } else {
              ((SecurityView) view).showPasswordInput();
            }
          } else {
            if (isUseMstPass) {
              ((SecurityView) view).showMstPasswordInput();
            } else {
              ((SecurityView) view).showRecoveryKey(
                  DeviceUtils.hash(AppState.getAccountName()));
            }
          }
        }, throwable -> {
          if (!isViewAttached()) {
            return;
          }
          ((SecurityView) view).hideLoading();
          String errorMsg;
          if (throwable instanceof ApiException) {
            ApiException apiError = (ApiException) throwable;
            int code = apiError.code;
            // Code mapping: 400 is an invalid request, 404 login not found, 500 server issues, 604
            // the user has not applied the new rule, 605 the username does not exist; any other
            // code gets the generic error.
            if (code != 400) {
              if (code != 404) {
                if (code != 500) {
                  if (code != 604) {
                    if (code != 605) {
                      errorMsg = ((SecurityView) view).getContext()
                          .getString(R.string.error_occurred);
                    } else {
                      errorMsg = ((SecurityView) view).getContext()
                          .getString(R.string.this_username_does_not_exists);
                    }
                  } else {
                    errorMsg = ((SecurityView) view).getContext()
                        .getString(R.string.user_doesnt_apply_new_rule);
                  }
                } else {
                  errorMsg = ((SecurityView) view).getContext()
                      .getString(R.string.server_issues);
                }
              } else {
                errorMsg = ((SecurityView) view).getContext()
                    .getString(R.string.login_not_found);
              }
            } else {
              errorMsg = ((SecurityView) view).getContext()
                  .getString(R.string.invalid_request);
            }
            ((SecurityView) view).showToast(errorMsg);
          } else if (throwable instanceof NoConnectivityException) {
            ((SecurityView) view).showNoConnectivity();
          } else {
            ((SecurityView) view).showToastId(R.string.manipulation_failed);
          }
        }));
  }

  @Override
  public void checkActionEnabled() {
    // Reads the stored passcode on the io scheduler. TextUtils.isEmpty treats null as empty, so null
    // also disables the action.
    getDisposables().add(Observable.fromCallable(() -> AppHelper.getSettings().getPassCodeAppLock())
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.computation())
        .subscribe((Consumer<String>) text -> {
          if (!isViewAttached()) {
            return;
          }
          boolean isEnabled = !TextUtils.isEmpty(text);
          ((SecurityView) view).setActionEnabled(isEnabled);
        }));
  }

  /**
   * Static so that UserNameResponseChecker can call it. It returns the response for code 28200 and
   * otherwise throws an ApiException carrying the code.
   */
  public static UserNameResponse validateUserNameResponse(UserNameResponse response)
      throws Exception {
    if (response.code != 28200) {
      throw new ApiException(response.code);
    }
    return response;
  }
}
