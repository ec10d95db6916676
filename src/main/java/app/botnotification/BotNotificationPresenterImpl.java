/*
 * Loads a conversation's messages from local storage in pages of 30, keeps them in messages, and
 * rebuilds the display list items from them after each load. Each page request maps on the io
 * scheduler, then hands the items to the view on the ui scheduler, but only while the view is
 * attached. loadLatest resets paging, loadMore appends and refreshMessages reloads as many
 * messages as are already held. approveUser calls the API and marks the matching attachment item
 * on success, and clearUnread updates message status and the conversation's unread total in the
 * background.
 */
package app.botnotification;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.request.messages.ApproveNewUserRequest;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import e.i.a.o.h.items.AttachmentItem;
import e.i.a.o.h.items.ChatItem;
import e.i.a.o.h.items.DateItem;
import e.i.a.o.h.items.ListItem;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.IntStream;

import javax.inject.Inject;

public class BotNotificationPresenterImpl<V extends BotNotificationView> extends BasePresenter<V> implements BotNotificationPresenter<V> {

    /**
     * Messages loaded so far, in the order the pages return them; every load rebuilds items from
     * this list.
     */
    public List<Messages> messages = new ArrayList<>();
    /**
     * Items last handed to the view; approveUser edits an entry here in place.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Messages size recorded when loadMore last started; loadMore only proceeds while messages has
     * grown past it.
     */
    public int loadedCount;

    /**
     * For each message a DateItem is added, then its chat or attachment item, and the whole list
     * is reversed at the end. Example: messages A, B give DateA, A, DateB, B, which becomes B,
     * DateB, A, DateA, so each content item sits before its date item.
     */
    public final List<ListItem> buildItems() {
        List<ListItem> result = new ArrayList<>();
        String timeZone = TimeZone.getDefault().getID();
        for (Messages message : this.messages) {
            // view must be attached here, because the view's context is used for formatting.
            String time = DeviceUtils.formatTime(view.getContext(), message.time);
            result.add(new DateItem(time, message.time));

            // Type 8 becomes an AttachmentItem; every other type becomes a ChatItem.
            if (message.type != 8) {
                ChatItem item = new ChatItem(message, timeZone);
                result.add(item);
            } else {
                AttachmentItem item = new AttachmentItem(message, timeZone);
                result.add(item);
            }
        }
        Collections.reverse(result);
        return result;
    }

    @Override
    public void approveUser(ListItem item) {
        Messages message;
        // View type 2 is read as a ChatItem and any other type as an AttachmentItem, so the item
        // must be one of these two.
        if (item.getViewType() == 2)
            message = ((ChatItem) item).message;
        else
            message = ((AttachmentItem) item).message;

        // Ids below -1 stop here with no request; -1 and above go on.
        if (message.messageId < -1)
            return;

        // The request takes the username from cmdAuthor and the bot id from cmdAnswer.
        ApproveNewUserRequest request = new ApproveNewUserRequest();
        request.username = message.cmdAuthor;
        request.botId = message.cmdAnswer;
        getCompositeDisposable().add(messengerApi.approveNewUser(request)
                .map(response -> {

                    // Codes 52200 and 52614 both count as approved: cmdId becomes 1, the message
                    // is stored, and the matching list item gets the updated message.
                    if (response.code == 52200 || response.code == 52614) {
                        message.cmdId = 1;
                        ((MessageDao) AppHelper.getMessageStore()).updateMessage(message);
                        // Only items of view type 3 are compared, so the cast to AttachmentItem
                        // applies to those alone; the first one whose message id matches wins.
                        int pos = IntStream.range(0, items.size())
                                .filter(index -> items.get(index).getViewType() == 3)
                                .filter(index -> ((AttachmentItem) items.get(index)).message.messageId == message.messageId)
                                .findFirst().orElse(-1);
                        AttachmentItem attachmentItem = (AttachmentItem) items.get(pos);
                        attachmentItem.message = message;
                        items.set(pos, attachmentItem);
                    }

                    return response;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(response -> {
                            if (!isViewAttached()) {
                                return;
                            }

                            // 52200 and 52614 show their message and fall through to redraw the
                            // list; 52400 and 52611 show an error and return with no redraw; any
                            // other code does nothing.
                            switch (response.code) {
                                case 52200:
                                    view.showMessage(view.getContext().getString(R.string.approve_success));
                                    break;
                                case 52614:
                                    view.showMessage(view.getContext().getString(R.string.user_approved));
                                    break;
                                case 52400:
                                    view.showMessage(view.getContext().getString(R.string.error_approve));
                                    return;
                                case 52611:
                                    view.showMessage(view.getContext().getString(R.string.no_permission_approve));
                                    return;
                                default:
                                    return;
                            }

                            view.showItems(items);
                        },
                        error -> {
                            if (!isViewAttached()) {
                                return;
                            }

                            // A NoConnectivityException gets the check-connection text, and any
                            // other error a generic failure text.
                            view.showToastId(error instanceof NoConnectivityException ? R.string.please_check_connection : R.string.manipulation_failed);
                        }));
    }

    @Override
    public void loadLatest(Conversation conversation) {
        // A fresh load starts at offset 0 with count 30 and sets loadedCount to 0, so loadMore can
        // page again.
        int offset = 0;
        int count = 30;
        this.loadedCount = 0;
        getCompositeDisposable().add(dataManager.loadPage(conversation.id, offset, count)
                .map(list -> {
                    // The page replaces the held messages rather than being added to them.
                    messages.clear();
                    messages.addAll(list);
                    return buildItems();
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(list -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    // items is refilled on the ui thread after the view check, so a detached view
                    // leaves the old items in place.
                    items.clear();
                    items.addAll(list);

                    view.showItems(items);
                }, SilentErrorConsumer.INSTANCE));
    }

    @Override
    public void refreshMessages(Conversation conversation) {
        // Recreates the list if it was set to null, so size() below can be read.
        if (messages == null) {
            messages = new ArrayList<>();
        }

        int offset = 0;
        // Reloads at least 30, or as many as are already held. Example: with 75 messages held,
        // messages 0 to 74 are fetched again; with 10 held, 30 are fetched.
        int count = Math.max(messages.size(), 30);
        getCompositeDisposable().add(dataManager.loadPage(conversation.id, offset, count)
                .map(list -> {
                    messages.clear();
                    messages.addAll(list);
                    return buildItems();
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(list -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    items.clear();
                    items.addAll(list);

                    view.showItems(list);
                }, Throwable::toString));
    }

    @Override
    public void loadMore(Conversation conversation) {
        // Stops when messages has not grown since the last loadMore began. Example: after
        // loadLatest gives 30, loadedCount 0 lets it run at offset 30; if that page is empty,
        // loadedCount 30 equals size 30 and later calls stop.
        if (this.loadedCount >= this.messages.size()) {
            return;
        }

        this.view.showLoading();

        // loadedCount is set before the page arrives, so a second call made while this one is
        // pending sees an equal size and returns at once.
        int offset = this.loadedCount = this.messages.size();
        int count = 30;
        getCompositeDisposable().add(dataManager.loadPage(conversation.id, offset, count)
                .map(list -> {
                    // New rows are appended and the full list is rebuilt, not just the new page.
                    messages.addAll(list);
                    return buildItems();
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(list -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    items.clear();
                    items.addAll(list);

                    // Loading is hidden only in this success path, after the view check.
                    view.hideLoading();
                    view.showItems(list);
                }, Throwable::toString));
    }

    @Override
    public void clearUnread(ListItem item) {
        // All work runs off the main thread; the result is true when the status update was
        // attempted and false for a skipped id.
        getCompositeDisposable().add(Observable.fromCallable(() -> {
            Messages message;
            if (item.getViewType() == 2)
                message = ((ChatItem) item).message;
            else
                message = ((AttachmentItem) item).message;

            // Same id rule as approveUser: ids below -1 leave everything unchanged.
            if (message.messageId < -1)
                return false;

            // The conversation's unread total is decremented only when the status update to 6
            // changed at least one row, so repeating the call on the same message does not count
            // it twice.
            if (((MessageDao) AppHelper.getMessageStore()).updateMessageStatusForConversation(message.messageId, 6) > 0) {
                Conversation conversation = ((MessageDao) AppHelper.getConversationStore()).getConversation(message.convId);
                // Never lowers the total below 0; at 0 nothing is written.
                if (conversation.totalUnread > 0)
                    ((MessageDao) AppHelper.getConversationStore()).updateTotalUnread(conversation.id, conversation.totalUnread - 1);
            }
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(DismissBooleanConsumer.INSTANCE, DismissErrorConsumer.INSTANCE));
    }

    @Inject
    public BotNotificationPresenterImpl(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }
}
