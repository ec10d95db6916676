/*
 * Presenter for a poll detail screen: it reads poll records and their chat messages from the local
 * stores, refreshes them from the REST API, builds outgoing poll command messages and pushes the
 * results to a PollView. There are two kinds of method. Builders block on store and network calls
 * and return a PollUpdate, PollDetailResult, ContactGroupSet or Messages. View-side methods show
 * those results, send them through the view's messenger service, and then close or reload the
 * screen. loadPoll is the only method that schedules its own work: it reads on the io scheduler
 * and touches the view on the ui scheduler. Builders that take a contacts list fill it as an out
 * parameter with the conversation's contacts. Each send path falls back to one retry two seconds
 * later when the messenger service is null.
 */
package app.poll.detail;

import android.os.Handler;
import android.os.RemoteException;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.network.restful.model.request.poll.PollDetailRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.poll.PollDetailResponse;

import app.api.error.ApiException;
import app.common.helpers.CommonHelpers;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import e.i.a.o.o0.m0.model.ContactGroup;
import e.i.a.o.o0.m0.model.ContactItem;
import e.i.a.o.o0.m0.model.ListItem;
import app.scheduler.SchedulerProvider;
import app.ui.datepicker.poll.model.PollContent;
import app.ui.datepicker.poll.model.PollOption;
import app.ui.util.DeviceUtils;
import app.util.AppState;
import app.util.Preconditions;

import io.reactivex.Observable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollDetailPresenter<V extends PollView> extends BasePresenter<V>
    implements PollPresenter<V> {

  /**
   * Passes all three dependencies to BasePresenter. The schedulerProvider, restApi and view used
   * below are not declared in this class.
   */
  @Inject
  public PollDetailPresenter(
      SchedulerProvider schedulerProvider,
      LocalStore localStore,
      MessengerApi restApi
  ) {
    super(schedulerProvider, localStore, restApi);
  }

  /**
   * Shows a stored poll without any network call. The chat message is read on io, setOwner runs on
   * ui, the PollUpdate is built on io again, and showPollUpdate runs on ui; the subscription joins
   * the composite disposable.
   */
  public void loadPoll(String pollId) {
    // A null or empty id returns before anything is subscribed, so the view gets neither setOwner
    // nor showPollUpdate.
    if (pollId == null || pollId.isEmpty()) {
      return;
    }

    getCompositeDisposable().add(
        Observable.fromCallable(
            // Get the poll message
            () -> {
              // A missing poll or chat message turns into an error here, either from the field
              // access or from fromCallable rejecting a null result. IgnoreFailureConsumer
              // swallows that error, so the view is left as it was.
              PollMessage pollMessage = AppHelper.getPollMessageStore().getPollMessageByIdentity(pollId);

              Messages message = AppHelper.getMessageStore()
                  .getMessageByIdentity(pollMessage.messageIdentity);

              return message;
            }
        )
            // In background thread
            .subscribeOn(schedulerProvider.io())
            // On foreground
            .observeOn(schedulerProvider.ui())
            // Says is owner
            .map(message -> {
              // Ownership is an exact string match between the message author and the current
              // account name. A null author throws here and ends the chain in the error consumer.
              view.setOwner(message.author.equals(
                  AppState.getAccountName()
              ));

              return message;
            })
            // In background thread
            .observeOn(schedulerProvider.io())
            // Build poll update
            .map(
                message -> {
                  // Poll
                  PollMessage pollMessage = AppHelper.getPollMessageStore()
                      .getPollMessageByIdentity(pollId);
                  // Owner
                  String ownerName;
                  // A poll written by someone else shows that contact's alias as owner; the user's
                  // own poll shows the account alias.
                  if (!message.isFromSelf()) {
                    ownerName = AppHelper.getContactStore()
                        .getContactBySipId(
                            message.author
                        )
                        .getAlias();
                  } else {
                    ownerName = AppHelper.getAccountStore()
                        .getAccount()
                        .alias;
                  }
                  // Participants
                  List<String> choices = AppHelper.getParticipantStore()
                      .listParticipantSipIds(message.convId);
                  // The current account name is appended last. For participants [a, b] and account
                  // c, choices becomes [a, b, c].
                  choices.add(AppState.getAccountName());
                  // Poll content
                  JSONObject json = new JSONObject(pollMessage.data);
                  // pollMessage.data must be valid JSON; otherwise the JSONObject constructor
                  // throws and the chain ends silently in the error consumer.
                  PollContent response = new PollContent(json);

                  return new PollUpdate(
                      choices,
                      pollMessage,
                      response,
                      ownerName
                  );
                }
            )
            // In background thread
            .subscribeOn(schedulerProvider.io())
            // On foreground
            .observeOn(schedulerProvider.ui())
            // Populate
            .subscribe(
                this::showPollUpdate,
                IgnoreFailureConsumer.INSTANCE
            )
    );
  }

  /**
   * Removes a poll locally and prepares the cancel command that onDetailLoaded sends. For a poll
   * the current user wrote, it first sends a PollDetailRequest through restApi.deletePoll and
   * stores a status message carrying the poll title. Then, for any author, it deletes the chat
   * message, the poll record and its statuses. The returned message has cmd 15 and the current
   * network time, and its recipients are the conversation's contacts.
   */
  public PollDetailResult fetchPollDetail(String pollId) throws Exception {
    // Poll
    PollMessage pollMessage = AppHelper.getPollMessageStore()
        .getPollMessageByIdentity(pollId);
    // Last message
    Messages dbMessage = AppHelper.getMessageStore()
        .getMessageByIdentity(pollMessage.messageIdentity);
    // Conversation
    Conversation conversation = AppHelper.getConversationStore().getConversation(
        dbMessage.convId);

    // If is admin
    if (dbMessage.isFromSelf()) {
      // Send request to server
      PollDetailRequest request = new PollDetailRequest();
      request.pollId = pollId;
      // awaitResponse blocks the calling thread until the API call ends, so this method must run
      // off the ui thread.
      BaseResponse response = awaitResponse(() -> restApi.deletePoll(request)
          .blockingGet());
      // Only the last three digits of the code count: 200 and 1200 pass, while 1404 throws
      // ApiException(1404), which handleError shows as the poll-not-found alert.
      if (response.code % 1000 != 200) {
        throw new ApiException(response.code);
      }
      // Get name
      JSONObject json = new JSONObject(pollMessage.data);
      Preconditions.getString(json, "_id");
      // The poll title becomes the text of the status message inserted below.
      String title = Preconditions.getString(json, "title");
      JSONArray options = Preconditions.getJSONArray(json, "options");
      List<PollOption> parts = new ArrayList<>();
      for (int i = 0; i < options.length(); i++) {
        JSONObject self = options.optJSONObject(i);
        if (self != null) {
          parts.add(new PollOption(self));
        }
      }
      // Last message
      {
        // The status message copies the conversation and author of the poll's chat message, so it
        // lands in the same conversation under the same author, with network time and the session
        // start timestamp.
        Messages info = new Messages();
        info.cmd = 1000;
        info.convId = dbMessage.convId;
        info.convIdentity = dbMessage.convIdentity;
        info.type = 5;
        info.author = dbMessage.author;
        info.time = AppState.getNetworkTime();
        info.sessionId = AppState.getStartTimestamp();
        info.body = title;
        info.status = 3;
        AppHelper.getMessageStore().insertMessage(conversation, info, !info.isFromSelf());
      }
    }

    // These deletes run for every poll, not only self-authored ones. The deleted dbMessage object
    // is still used afterwards as the cancel command.
    AppHelper.getMessageStore().deleteMessage(dbMessage);
    AppHelper.getPollMessageStore().deletePollMessage(pollMessage);
    AppHelper.getMessageStatusStore().deleteStatusesByMessage(dbMessage.messageId);

    // The recipients of the cancel are the conversation's contacts.
    List<Contacts> contacts = AppHelper.getContactStore().getConversationContacts(
        conversation.id);
    // The in-memory message becomes the cancel command; onDetailLoaded passes this cmd of 15 to
    // sendPollCancel.
    dbMessage.cmd = 15;
    dbMessage.cmdTime = AppState.getNetworkTime();

    return new PollDetailResult(dbMessage, contacts);
  }

  /**
   * Completes a deletion prepared by fetchPollDetail. Only a self-authored poll sends the cancel
   * to the contacts; then a broadcast with code 71 goes out and the screen closes.
   */
  public void onDetailLoaded(PollDetailResult detail) throws Exception {
    if (detail.messages.isFromSelf()) {
      // With the service already bound, the cancel is sent now. A RemoteException returns at once,
      // so the broadcast, hideLoading and finish are all skipped and the screen stays open.
      if (view.getMessengerService() != null) {
        try {
          view.getMessengerService().sendPollCancel(detail.messages.cmd, detail.contacts, detail.messages);
        } catch (RemoteException e) {
          return;
        }
      } else {
        // Otherwise one retry is posted 2000 ms later on a Handler bound to the calling thread's
        // Looper, so this must run on a thread with a Looper. The screen finishes without waiting,
        // and if the service is still null then nothing is sent.
        new Handler().postDelayed(() -> {
          if (view.getMessengerService() != null) {
            try {
              view.getMessengerService().sendPollCancel(detail.messages.cmd, detail.contacts, detail.messages);
            } catch (RemoteException e1) {
              /* ignore */
            }
          }
        }, 2000);
      }
    }
    // Broadcast message
    Preconditions.broadcast(71, detail.messages);
    view.hideLoading();
    view.getActivity().finish();
  }

  /**
   * Sends the notice command returned by createPollMessage to the contacts it filled, then closes
   * the screen. A detached view makes this a no-op.
   */
  public void sendPollNotice(List<Contacts> contacts, Messages message) throws Exception {
    if (!isViewAttached()) {
      return;
    }

    if (view.getMessengerService() != null) {
      try {
        // The fixed code 114 matches the cmd that createPollMessage puts on its returned message.
        view.getMessengerService().sendPollUpdate(114, contacts, message);
      } catch (RemoteException e) {
        // A failed immediate send returns before finish, leaving the screen open. The delayed
        // branch finishes the screen whether or not its retry succeeds.
        return;
      }
    } else {
      new Handler().postDelayed(() -> {
        if (view.getMessengerService() != null) {
          try {
            view.getMessengerService().sendPollUpdate(114, contacts, message);
          } catch (RemoteException e1) {
            /* ignore */
          }
        }
      }, 2000);
    }

    view.getActivity().finish();
  }

  /**
   * Maps a failure to an alert, only while a view is attached. NoConnectivityException gives the
   * connection alert. An ApiException whose code ends in 404 (404 or 1404) gives the not-found
   * alert. Anything else, including code 10000, gives the default warning.
   */
  public void handleError(Throwable throwable) throws Exception {
    if (isViewAttached()) {
      view.hideLoading();
      if (throwable instanceof NoConnectivityException) {
        view.showAlert(R.string.connection_error, R.string.please_check_connection);
      } else if (throwable instanceof ApiException
          && ((ApiException) throwable).code % 1000 == 404) {
        view.showAlert(R.string.warning, R.string.poll_not_found);
      } else {
        view.showAlert(R.string.warning, R.string.logout_err_default);
      }
    }
  }

  /**
   * Behaves exactly like handleError: it hides loading and picks among the same three alerts by
   * the same rules.
   */
  public void handleDetailError(Throwable throwable) throws Exception {
    if (isViewAttached()) {
      view.hideLoading();
      if (throwable instanceof NoConnectivityException) {
        view.showAlert(R.string.connection_error, R.string.please_check_connection);
      } else if (throwable instanceof ApiException
          && ((ApiException) throwable).code % 1000 == 404) {
        view.showAlert(R.string.warning, R.string.poll_not_found);
      } else {
        view.showAlert(R.string.warning, R.string.logout_err_default);
      }
    }
  }

  /**
   * Refreshes a poll from the server and returns the PollUpdate that showPollUpdate displays.
   * cancelResponse is a result from an earlier call and is checked first, so a failed code throws
   * before getPollDetail is sent. request is sent as given, and pollId selects the local record to
   * update.
   */
  public PollUpdate parsePollDetail(
      PollDetailRequest request,
      String pollId,
      BaseResponse cancelResponse
  ) throws Exception {
    if (cancelResponse.code % 1000 != 200) {
      throw new ApiException(cancelResponse.code);
    }

    // Send detail request
    PollDetailResponse response = awaitResponse(() -> restApi.getPollDetail(request)
        .blockingGet());
    if (response.code % 1000 != 200) {
      throw new ApiException(response.code);
    }
    // === success
    PollMessage pollMessage = AppHelper.getPollMessageStore().getPollMessageByIdentity(pollId);
    // Check for invalid value
    if (pollMessage.id < -1) {
      throw new ApiException(10000);
    }
    pollMessage.status = 2;
    // Decrypt poll data
    byte[] arr = DisplayUtils.DensityUtils.decrypt(
        pollMessage.keyAes.getBytes(StandardCharsets.UTF_8),
        DisplayUtils.DensityUtils.decode(response.data.data));
    pollMessage.data = new String(arr, StandardCharsets.UTF_8);
    // Update poll status
    pollMessage.voting = response.data.voting.getAsJsonObject().toString();
    List<String> userChoices = response.data.userChoices;
    StringBuilder builder = new StringBuilder();
    // Joins the user's choices with commas and no spaces: ["o1", "o2"] gives "o1,o2", one choice
    // stays as is, and an empty list gives an empty string.
    for (int i = 0; i < userChoices.size(); i++) {
      builder.append(userChoices.get(i));
      if (i < userChoices.size() - 1) {
        builder.append(',');
      }
    }
    pollMessage.status = response.data.status;
    pollMessage.timeEnd = response.data.timeEnd;
    pollMessage.isSettingTime = response.data.isSettingTime;
    pollMessage.userVote = builder.toString();
    // Update
    AppHelper.getPollMessageStore().updatePollMessage(pollMessage);
    // Message
    Messages message = AppHelper.getMessageStore()
        .getMessageByIdentity(pollMessage.messageIdentity);
    // Owner
    String ownerName;
    // The owner name and participant list are built the same way as in loadPoll, so the view gets
    // the same shape from either path.
    if (!message.isFromSelf()) {
      ownerName = AppHelper.getContactStore()
          .getContactBySipId(
              message.author
          )
          .getAlias();
    } else {
      ownerName = AppHelper.getAccountStore()
          .getAccount()
          .alias;
    }
    // Participants
    List<String> choices = AppHelper.getParticipantStore()
        .listParticipantSipIds(message.convId);
    choices.add(AppState.getAccountName());
    // Poll content
    JSONObject json = new JSONObject(pollMessage.data);
    PollContent content = new PollContent(json);

    return new PollUpdate(
        choices,
        pollMessage,
        content,
        ownerName
    );
  }

  /**
   * Records a notice for a poll and returns the command message for sendPollNotice. It stores a
   * cmd 114 notice, updates the poll's chat message and makes it the conversation's last message,
   * and appends the conversation's contacts to the caller's list, which must be mutable.
   */
  public static Messages
  createPollMessage(String pollId, List<Contacts> contacts) throws Exception {
    PollMessage pollMessage = AppHelper.getPollMessageStore().getPollMessageByIdentity(pollId);
    JSONObject json = new JSONObject(pollMessage.data);
    Preconditions.getString(json, "_id");
    // The title becomes the notice text and the chat message's cmdBody.
    String title = Preconditions.getString(json, "title");
    JSONArray options = Preconditions.getJSONArray(json, "options");
    List<PollOption> parts = new ArrayList<>();
    for (int i = 0; i < options.length(); i++) {
      JSONObject self = options.optJSONObject(i);
      if (self != null) {
        parts.add(new PollOption(self));
      }
    }

    Messages dbMessage = AppHelper.getMessageStore().getMessageByIdentity(pollMessage.messageIdentity);
    // The conversation is found through the poll's own convIdentity, not through the chat message.
    Conversation conversation = AppHelper.getConversationStore()
        .getConversationByIdentity(pollMessage.convIdentity);
    // Notice message
    {
      long timestamp = AppState.getNetworkTime();

      Messages message = new Messages();
      message.cmd = 114;
      message.convId = conversation.id;
      message.convIdentity = conversation.identity;
      message.type = 5;
      message.author = AppState.getAccountName();
      message.time = timestamp;
      message.sessionId = AppState.getStartTimestamp();
      message.body = title;
      message.cmdBody = pollMessage.pollIdentity;
      message.status = 7;
      // The result of addMessage becomes messageId. A negative value throws before the chat
      // message is changed, so a failed insert writes nothing else.
      message.messageId = AppHelper.getMessageStore().addMessage(message);
      if (message.messageId < 0) {
        throw new Exception("idNotify.getId() < 0");
      }
    }
    // Update the last displayed message
    {
      // Adding 1 to a fresh network time keeps the chat message later than the notice's timestamp
      // read above, even if both reads return the same value.
      dbMessage.time = AppState.getNetworkTime() + 1;
      dbMessage.cmd = 114;
      dbMessage.cmdAuthor = AppState.getAccountName();
      dbMessage.cmdBody = title;
      // Last message
      AppHelper.getMessageStore().updateMessage(dbMessage);
      // Listeners get code 72 with the updated message before the conversation's last message is
      // set from it.
      Preconditions.broadcast(72, dbMessage);
      // Last conversation
      AppHelper.getConversationStore().updateConversationLastMessage(dbMessage);
    }

    // The payload holds the poll's keyAes, pollIdentity and the conversation identity under the
    // keys keyAES, poll_id and conv_identity.
    JSONObject info = new JSONObject();
    info.put("keyAES", pollMessage.keyAes);
    info.put("poll_id", pollMessage.pollIdentity);
    info.put("conv_identity", conversation.identity);

    // Built from Messages.copy of the updated chat message; body, author and cmd are then
    // overwritten.
    Messages cmdMessage = Messages.copy(dbMessage);
    cmdMessage.body = info.toString();
    cmdMessage.author = AppState.getAccountName();
    cmdMessage.cmd = 114;

    // List participants
    contacts.addAll(AppHelper.getContactStore()
        .getConversationContacts(conversation.id));

    return cmdMessage;
  }

  /**
   * Hands the update's fields to the view, with ownerName last, and returns the same object.
   * loadPoll uses this method as its success consumer.
   */
  public PollUpdate showPollUpdate(PollUpdate update) throws Exception {
    view.showPollUpdate(
        update.response,
        update.choices,
        update.poll,
        update.ownerName
    );

    return update;
  }

  /**
   * Prepares a vote command for the poll in update. It appends the conversation's contacts to the
   * caller's list and broadcasts code 69 with the poll's chat message. It stores a cmd 113 notice
   * and returns a separate cmd 113 message for notifyPollChanged, which sends it using
   * message.cmd.
   */
  public static Messages buildVoteMessage(
      List<Contacts> contacts,
      PollUpdate update
  ) throws Exception {
    Messages dbMessage = AppHelper.getMessageStore()
        .getMessageByIdentity(update.poll.messageIdentity);
    Conversation conversation = AppHelper.getConversationStore()
        .getConversationByIdentity(dbMessage.convIdentity);
    // List participants
    contacts.addAll(AppHelper.getContactStore()
        .getConversationContacts(conversation.id));
    // Update status
    long time = AppState.getNetworkTime();
    // This returned message is not stored here. It reuses the chat message's messageId,
    // messageIdentity and author, has type 12, and carries the poll identity as its body.
    Messages response = new Messages();
    response.cmd = 113;
    response.convId = conversation.id;
    response.convIdentity = conversation.identity;
    response.convType = conversation.type;
    response.author = dbMessage.author;
    response.type = 12;
    response.status = 1;
    response.messageId = dbMessage.messageId;
    response.time = time;
    response.messageIdentity = dbMessage.messageIdentity;
    response.body = update.poll.pollIdentity;
    // Broadcast message
    Preconditions.broadcast(
        69, dbMessage
    );
    // User update message
    time = AppState.getNetworkTime();
    Messages message = new Messages();
    message.cmd = 113;
    message.convId = conversation.id;
    message.convIdentity = conversation.identity;
    message.type = 5;
    message.author = AppState.getAccountName();
    message.time = time;
    message.sessionId = AppState.getStartTimestamp();
    // The notice text is the poll content string, whereas createPollMessage uses the title.
    message.body = update.response.content;
    message.cmdBody = update.poll.pollIdentity;
    message.status = 7;
    AppHelper.getMessageStore().addMessage(message);
    return response;
  }

  /**
   * Turns sip ids into displayable contacts: one ContactGroup per option listing its voters, and
   * one ContactItem per entry in choices. The current account is never looked up in the contact
   * store; it gets a new Contacts holding only the account's avatar and alias. showContactGroups
   * displays the result.
   */
  public ContactGroupSet buildContactGroups(List<app.ui.datepicker.poll.option.PollOption> options, List<String> choices)
      throws Exception {
    // Build groups from poll options
    List<ListItem> groups = new ArrayList<>();
    for (app.ui.datepicker.poll.option.PollOption option : options) {
      ContactGroup group = new ContactGroup();
      group.title = option.title;
      // We get each member using his sip_id
      for (String sipId : option.sipIds) {
        // We must start by check if current user
        if (sipId.equals(AppState.getAccountName())) {
          Account account = AppHelper.getAccountStore()
              .getAccount();
          Contacts contact = new Contacts();
          contact.avatar = account.avatar;
          contact.alias = account.alias;
          group.contacts.add(contact);
        } else {
          // Retrieve the current selected contact and put him in the group
          Contacts contact = AppHelper.getContactStore().getContactBySipId(sipId);
          group.contacts.add(contact);
        }
      }
      groups.add(group);
    }
    // Build extra from choices
    List<ListItem> extra = new ArrayList<>();
    // Each choice yields one item, in order, so a repeated id gives a repeated row.
    for (String sipId : choices) {
      ContactItem contact = new ContactItem();
      // We must start by check if current user
      if (sipId.equals(AppState.getAccountName())) {
        Account account = AppHelper.getAccountStore()
            .getAccount();
        Contacts profile = new Contacts();
        profile.avatar = account.avatar;
        profile.alias = account.alias;
        contact.contact = profile;
      } else {
        contact.contact = AppHelper.getContactStore().getContactBySipId(sipId);
      }
      extra.add(contact);
    }

    return new ContactGroupSet(groups, extra);
  }

  /**
   * Sends a built poll command to the contacts through sendPollChange using the command's own cmd.
   * It then hides loading and calls CommonHelpers.initMessageStore if the app is in the
   * foreground. A RemoteException on the immediate send returns before hideLoading, so the loading
   * indicator stays up.
   */
  public void notifyPollChanged(List<Contacts> contacts, Messages message) throws Exception {
    if (!isViewAttached()) {
      return;
    }

    // Send messages
    if (view.getMessengerService() != null) {
      try {
        view.getMessengerService().sendPollChange(message.cmd, contacts, message);
      } catch (RemoteException e) {
        return;
      }
    } else {
      // With no bound service, one retry is posted after 2000 ms. hideLoading below runs right
      // away, without waiting for that retry.
      new Handler().postDelayed(() -> {
        if (view.getMessengerService() != null) {
          try {
            view.getMessengerService().sendPollChange(message.cmd, contacts, message);
          } catch (RemoteException e1) {
            /* ignore */
          }
        }
      }, 2000);
    }

    if (view != null) {
      view.hideLoading();
      if (DeviceUtils.isInForeground(view.getContext())) {
        CommonHelpers.initMessageStore();
      }
    }
  }

  public void showContactGroups(ContactGroupSet contacts) throws Exception {
    view.showContactGroups(
        contacts.groups,
        contacts.individuals
    );
  }

  /**
   * Same send and cleanup as notifyPollChanged, followed by loadPoll(pollId) so the screen shows
   * the stored poll again. The reload is also skipped when the immediate send throws
   * RemoteException.
   */
  public void notifyPollChangedAndReload(
      List<Contacts> contacts,
      String pollId,
      Messages message
  ) throws Exception {
    if (!isViewAttached()) {
      return;
    }

    // Send messages
    if (view.getMessengerService() != null) {
      try {
        view.getMessengerService().sendPollChange(message.cmd, contacts, message);
      } catch (RemoteException e) {
        return;
      }
    } else {
      new Handler().postDelayed(() -> {
        if (view.getMessengerService() != null) {
          try {
            view.getMessengerService().sendPollChange(message.cmd, contacts, message);
          } catch (RemoteException e1) {
            /* ignore */
          }
        }
      }, 2000);
    }

    if (view != null) {
      // The reload reads only local stores, so it shows whatever the earlier refresh saved.
      view.hideLoading();
      if (DeviceUtils.isInForeground(view.getContext())) {
        CommonHelpers.initMessageStore();
      }
      // Reload
      loadPoll(pollId);
    }
  }

  /**
   * Error path for a reload: it hides loading and starts loadPoll before choosing an alert. It
   * calls the view directly, so a view must be attached. An ApiException whose code does not end
   * in 404 shows no alert: 1500 stays silent, while 1404 shows the not-found alert.
   */
  public void handleReloadError(String pollId, Throwable throwable) throws Exception {
    view.hideLoading();
    // Reload
    loadPoll(pollId);

    if (throwable instanceof NoConnectivityException) {
      view.showAlert(R.string.connection_error, R.string.please_check_connection);
    } else if (throwable instanceof ApiException) {
      if (((ApiException) throwable).code % 1000 != 404) {
        return;
      }

      view.showAlert(R.string.warning, R.string.poll_not_found);
    } else {
      view.showAlert(R.string.warning, R.string.logout_err_default);
    }
  }

  /**
   * Refreshes and saves a poll from getPollDetail, then builds a cmd 112 message for it. Unlike in
   * parsePollDetail, cancelResponse is checked only after the poll is saved, so a failed code
   * still leaves the new data stored when the ApiException is thrown. The conversation's contacts
   * are appended to the caller's list.
   */
  public Messages applyPollDetail(
      String pollId,
      List<Contacts> contacts,
      BaseResponse cancelResponse
  ) throws Exception {
    // Send detail request
    PollDetailRequest request = new PollDetailRequest();
    request.pollId = pollId;

    PollDetailResponse response = awaitResponse(() -> restApi.getPollDetail(request)
        .blockingGet());
    if (response.code % 1000 != 200) {
      throw new ApiException(response.code);
    }
    // === success
    PollMessage pollMessage = AppHelper.getPollMessageStore().getPollMessageByIdentity(pollId);
    // Check for invalid value
    if (pollMessage.id < -1) {
      // As in parsePollDetail, ids below -1 throw ApiException(10000).
      throw new ApiException(10000);
    }
    // Decrypt poll data
    byte[] arr = DisplayUtils.DensityUtils.decrypt(
        pollMessage.keyAes.getBytes(StandardCharsets.UTF_8),
        DisplayUtils.DensityUtils.decode(response.data.data));
    pollMessage.data = new String(arr, StandardCharsets.UTF_8);
    // Update poll status
    pollMessage.voting = response.data.voting.getAsJsonObject().toString();

    List<String> userChoices = response.data.userChoices;
    StringBuilder builder = new StringBuilder();
    // Same comma join as in parsePollDetail: ["x"] gives "x".
    for (int i = 0; i < userChoices.size(); i++) {
      builder.append(userChoices.get(i));
      if (i < userChoices.size() - 1) {
        builder.append(',');
      }
    }
    pollMessage.status = response.data.status;
    pollMessage.timeEnd = response.data.timeEnd;
    pollMessage.isSettingTime = response.data.isSettingTime;
    pollMessage.userVote = builder.toString();
    // Update
    AppHelper.getPollMessageStore().updatePollMessage(pollMessage);
    // Cancel
    if(cancelResponse.code % 1000 != 200) {
      throw new ApiException(cancelResponse.code);
    }

    // Taken before the lookups below; it becomes the returned message's time.
    long timestamp = AppState.getNetworkTime();
    // Message
    Messages dbMessage = AppHelper.getMessageStore()
        .getMessageByIdentity(pollMessage.messageIdentity);

    Conversation conversation = AppHelper.getConversationStore()
        .getConversationByIdentity(dbMessage.convIdentity);
    // List participants
    contacts.addAll(AppHelper.getContactStore()
        .getConversationContacts(conversation.id));
    // Broadcast message
    Preconditions.broadcast(69, dbMessage);
    // Create last message
    Messages message = new Messages();
    // Same shape as the message buildVoteMessage returns (type 12, status 1, the chat message's
    // ids), but the author is the owner from the response and the body is pollId.
    message.cmd = 112;
    message.convId = conversation.id;
    message.convIdentity = conversation.identity;
    message.convType = conversation.type;
    message.author = response.data.owner;
    message.type = 12;
    message.status = 1;
    message.messageId = dbMessage.messageId;
    message.time = timestamp;
    message.messageIdentity = dbMessage.messageIdentity;
    message.body = pollId;

    return message;
  }

  /**
   * Runs a blocking call and unwraps checked exceptions. If the call throws a RuntimeException
   * whose cause is a checked Exception, that cause is thrown instead, for example an IOException
   * wrapped by blockingGet. A RuntimeException with no cause, an unchecked cause or an Error cause
   * is rethrown as is.
   */
  private static <T> T awaitResponse(java.util.concurrent.Callable<T> call) throws Exception {
    try {
      return call.call();
    } catch (RuntimeException e) {
      Throwable cause = e.getCause();
      if (cause instanceof Exception && !(cause instanceof RuntimeException)) {
        throw (Exception) cause;
      }
      throw e;
    }
  }

  /**
   * Mutable holder that carries the results of loadPoll and parsePollDetail to showPollUpdate:
   * participant sip ids, the stored poll record, its parsed content and the owner's display name.
   * It is static, so the static buildVoteMessage can take it.
   */
  public static class PollUpdate {

    public List<String> choices;
    public PollMessage poll;
    public PollContent response;
    public String ownerName;

    public PollUpdate(List<String> choices, PollMessage poll, PollContent response,
                      String ownerName) {
      this.choices = choices;
      this.poll = poll;
      this.response = response;
      this.ownerName = ownerName;
    }
  }

  /**
   * Pairs the cancel command from fetchPollDetail with its recipients for onDetailLoaded. As a
   * non-static inner class, it can only be created through a presenter instance.
   */
  public class PollDetailResult {

    public Messages messages;
    public List<Contacts> contacts;

    public PollDetailResult(Messages messages, List<Contacts> contacts) {
      this.messages = messages;
      this.contacts = contacts;
    }
  }

  /**
   * Result of buildContactGroups: groups holds one ContactGroup per option, and individuals holds
   * one ContactItem per choice. It is an inner class, like PollDetailResult.
   */
  public class ContactGroupSet {

    public List<ListItem> groups;
    public List<ListItem> individuals;

    public ContactGroupSet(List<ListItem> groups, List<ListItem> individuals) {
      this.groups = groups;
      this.individuals = individuals;
    }
  }
}
