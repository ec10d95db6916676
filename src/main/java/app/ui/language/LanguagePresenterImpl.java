/*
 * Saves the user's language choice on the server and then locally. The profile update runs
 * blocking inside a callable on the io scheduler, the local settings and a conversation alias
 * change only after a success code, and the outcome reaches the view together with the list
 * position the call was started for.
 */
package app.ui.language;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.account.UpdateProfileResponse;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import javax.inject.Inject;

public class LanguagePresenterImpl<V extends LanguageView> extends BasePresenter<V>
    implements LanguagePresenter<V> {

  @Inject
  public LanguagePresenterImpl(SchedulerProvider sprovider, LocalStore store, MessengerApi navigator) {
    super(sprovider, store, navigator);
  }

  @Override
  public void setLanguage(int pos, String language) {
    getDisposables().add(Observable.fromCallable(() -> {
      HashMap<String, RequestBody> body = new HashMap<>();
      // "vn" sends "1"; any other value, including null, sends "0".
      body.put("language",
          RequestBody.create("vn".equals(language) ? "1" : "0", MediaType.parse("text/plain")));
      UpdateProfileResponse uprofileResponse = navigator.updateProfile(body, null)
          .onErrorReturn(throwable -> {
            if (throwable instanceof NoConnectivityException || throwable instanceof SocketTimeoutException) {
              UpdateProfileResponse response = new UpdateProfileResponse();
              response.code = -1;
              return response;
            }
            return new UpdateProfileResponse();
          }).blockingGet();

      int code = uprofileResponse.code;
      // Success needs the last three digits to be 202, so 202 and 1202 both pass.
      if (code % 1000 == 202) {
        AppHelper.getSettings().setLanguage(language);
        // The conversation of type 9 takes its title in the new language.
        Conversation conversation = AppHelper.getConversationStore().getConversationByType(9);
        // An id below 0 skips the alias update.
        if (conversation.id > -1) {
          conversation.setAlias("vn".equals(language) ? "Tin nhắn đã lưu" : "Saved Messages");
          AppHelper.getConversationStore().updateConversation(conversation);
        }
        return true;
      }
      // Only -1 raises NoConnectivityException, which the error handler turns into an internet
      // error dialog; other codes report false.
      if (code == -1) {
        throw new NoConnectivityException();
      }
      return false;
    }).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(success -> {
      if (!isViewAttached()) {
        return;
      }
      view.onLanguageSaved(success, pos);
    }, throwable -> {
      if (!isViewAttached()) {
        return;
      }
      if (throwable instanceof NoConnectivityException) {
        view.showError(R.string.check_internet_connection);
      } else {
        // Other exceptions, such as those from the store calls, count as an unsuccessful save for
        // that position.
        view.onLanguageSaved(false, pos);
      }
    }));
  }
}
