/*
 * Presenter for the bot detail screen. Each method builds an RxJava chain that reads the local
 * stores or calls the messaging API on the io scheduler, observes on the computation scheduler and
 * reports back through the view. Bots are looked up in the bot store by the same id that serves as
 * the conversation identity. Every subscription is registered with getDisposables().
 */
package app.ui.botdetail;

import app.media.files.MediaFileUtils;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.request.chatbot.GetSecretKeyBotRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.UpdateBotSettingRequest;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotSecretKeyResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateSettingResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.Observable;

import java.io.File;

import javax.inject.Inject;

public class BotDetailPresenterImpl<V extends BotDetailView> extends BasePresenter<V>
    implements BotDetailPresenter<V> {

  @Inject
  public BotDetailPresenterImpl(SchedulerProvider sprovider, LocalStore store, MessengerApi navigator) {
    super(sprovider, store, navigator);
  }

  /**
   * Requests the bot's key with the account's public key, then reports the temporary key already
   * held in the local bot store rather than anything taken from the response.
   */
  @Override
  public void fetchSecretKey(String botId) {
    getDisposables()
        .add(Observable.fromCallable(() -> {
          Account account = AppHelper.getAccountStore().getAccount();
          GetSecretKeyBotRequest request = new GetSecretKeyBotRequest();
          request.botId = botId;
          request.publicKey = account.publicKey;
          // onErrorReturn turns every failure into a response, so blockingGet does not throw: lost
          // connectivity gives code -1 and any other error gives a freshly built response. The
          // blocking wait happens on the io scheduler thread.
          BotSecretKeyResponse response = navigator.getBotSecretKey(request)
              .onErrorReturn(throwable -> {
                if (throwable instanceof NoConnectivityException) {
                  BotSecretKeyResponse resp = new BotSecretKeyResponse();
                  resp.code = -1;
                  return resp;
                }
                return new BotSecretKeyResponse();
              })
              .blockingGet();

          // Only the last three digits decide success, so 200 and 1200 both pass, while -1 stays
          // -1 under Java's remainder and becomes ApiException(-1).
          if (response.code % 1000 == 200) {
            BotDetail botDetail = AppHelper.getBotStore().getBotDetailByConvIdentity(botId);
            return botDetail.tempSecretKey;
          } else {
            throw new ApiException(response.code);
          }

        }).subscribeOn(interactor.io()).observeOn(interactor.computation())
            .subscribe(tmpKey -> {
              view.dismissLoading();
              view.showMessage(R.string.alert_title_get_file_key_success,
                  R.string.alert_desc_get_file_key_success);
              if (!tmpKey.isEmpty()) view.showSecretKey(tmpKey);
            }, error -> {
              view.dismissLoading();
              // Only the exact codes 403 and 409 get dialogs, with 409 reusing the success
              // message; -1, other codes and non-API errors all end in the generic toast.
              if (error instanceof ApiException) {
                switch (((ApiException) error).code) {
                  case 403: {
                    view.showMessage(R.string.title_unable_request_key,
                        R.string.txt_desc_not_support);
                    return;
                  }
                  case 409: {
                    view.showMessage(R.string.alert_title_get_file_key_success,
                        R.string.alert_desc_get_file_key_success);
                    return;
                  }
                }
              }
              view.showToastId(R.string.txt_error_occurred);
            })
    );
  }

  @Override
  public void loadBotDetail(String botId) {
    getDisposables()
        .add(Observable.fromCallable(() -> {
          BotDetail botDetail = AppHelper.getBotStore().getBotDetailByConvIdentity(botId);
          Conversation conversation = AppHelper.getConversationStore().getConversationByIdentity(botId);
          return new BotAndConversation(botDetail, conversation);
        }).subscribeOn(interactor.io()).observeOn(interactor.computation())
            .subscribe(botAndConversation -> {
              // The reads may finish after the view detaches, so both handlers return early then;
              // a failure only clears the loading state and shows no message.
              if (!isViewAttached()) {
                return;
              }

              view.dismissLoading();
              view.showBotDetail(botAndConversation.detail, botAndConversation.conversation);
            }, throwable -> {
              if (!isViewAttached()) {
                return;
              }

              view.dismissLoading();
            }));
  }

  @Override
  public void updateBotInfo(String newTempKey, String botId) {
    getDisposables()
        .add(Observable.fromCallable(() -> {
          BotDetail botDetail = AppHelper.getBotStore().getBotDetailByConvIdentity(botId);
          // Both the permanent and the temporary key take the new value before saving, then the
          // shared key-value cache and the decrypted-file directory are emptied before the view is
          // told.
          botDetail.secretKey = newTempKey;
          botDetail.tempSecretKey = newTempKey;
          AppHelper.getBotStore().saveBotDetail(botDetail);
          AppState.keyValueCache.clear();
          MediaFileUtils.clearDirectory(new File(AppState.getDecryptDir()));
          return true;
        }).subscribeOn(interactor.io()).observeOn(interactor.computation())
            .subscribe(aBoolean -> {
              if (!isViewAttached()) {
                return;
              }

              // Errors go to IgnoreErrorConsumer, so on failure the view gets no callback at all.
              view.onBotDataCleared();
            }, IgnoreErrorConsumer.INSTANCE));
  }

  @Override
  public void updateNotifyMode(Conversation conversation, long disableTo) {

    UpdateBotSettingRequest request = new UpdateBotSettingRequest();
    request.botId = conversation.identity;

    // Mapping of disableTo to the request mode: -1 gives mode 1, 0 gives mode 2, and any other
    // value, such as 1700000000, gives mode 3 carrying that value narrowed to int, so it must fit
    // in 32 bits to pass unchanged.
    if (disableTo == -1) {
      request.notifyMode = 1;
    } else if (disableTo != 0) {
      request.notifyMode = 3;
      request.disableTo = (int) disableTo;
    } else {
      request.notifyMode = 2;
    }

    view.showLoading2();
    getDisposables()
        .add(navigator.updateBotSetting(request)
            .map(setting -> {
              if (setting.code % 1000 == 200) {
                UpdateSettingResponse.Data data = setting.data.convertToDataConvSetting();
                // The server's mode is turned back into the stored field: 3 keeps its disable-to
                // value, 1 stores -1 and 2 stores 0; any other mode leaves the field as it was,
                // yet the conversation is still saved and re-read.
                switch (data.getNotifyMode()) {
                  case 3: {
                    conversation.timeOffNotification = data.getDisableNotifyTo();
                    break;
                  }
                  case 1: {
                    conversation.timeOffNotification = -1;
                    break;
                  }
                  case 2: {
                    conversation.timeOffNotification = 0;
                    break;
                  }
                }

                AppHelper.getConversationStore().updateConversation2(conversation);
                return AppHelper.getConversationStore().getConversation(conversation.id);
              } else {
                throw new ApiException(setting.code);
              }
            }).subscribeOn(interactor.io()).observeOn(interactor.computation())
        .subscribe(updatedConceivers -> {
          view.dismissLoading();
          view.showUpdatedConversation(updatedConceivers);
        }, throwable -> {
          view.dismissLoading();
          // Lost connectivity only shows the connection error; every other failure, including a
          // non-success code, hands the passed-in conversation to restoreNotifySetting.
          if (throwable instanceof NoConnectivityException) {
            view.showConnectionError2();
            return;
          }

          view.restoreNotifySetting(conversation);
        }));
  }

  /**
   * Carries the bot record and its conversation from the io callable to the subscriber as one
   * value.
   */
  public static class BotAndConversation {
    public BotDetail detail;
    public Conversation conversation;

    public BotAndConversation(BotDetail detail, Conversation conversation) {
      this.detail = detail;
      this.conversation = conversation;
    }
  }
}
