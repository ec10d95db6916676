/*
 * Builds and edits the recent-search content kept in app settings: a JSON list of id/type pairs
 * for recent chats and a string of recent keywords. loadRecentItems turns both into display items,
 * namely one ListContent of resolved ChatTargets, then a SpacerContent and TextContent rows.
 * onResultsLoaded hands such a list to the view. removeKeyword and deleteRecentEntry are static,
 * read and rewrite the stored strings without the removed entry, and return true.
 */
package e.i.a.o.recent;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BasePresenter;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.ui.chat.model.IdTypePair;
import chat.list.group.ChatTarget;
import app.ui.model2.ListContent;
import app.ui.model2.SpacerContent;
import app.ui.model2.TextContent;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class RecentPresenter<V extends RecentView> extends BasePresenter<V> implements RecentPresenterContract<V> {
    /**
     * Throws whatever the settings, JSON parsing or DAO lookups throw; an empty setting string
     * skips its section entirely.
     */
    public static List loadRecentItems() throws Exception {
        String recentItems = AppHelper.getSettings().getListItemSuggest();
        String keywordStr = AppHelper.getSettings().getListKeywordSuggest();
        ArrayList listItems = new ArrayList();
        if (!recentItems.isEmpty()) {
            List<IdTypePair> idTypeItems = IdTypePair.fromJson(recentItems);
            ArrayList<ChatTarget> chatItems = new ArrayList<>();
            int i = 0;
            Iterator<IdTypePair> iterator = idTypeItems.iterator();
            // At most 5 non-empty recent chats
            while (true) {
                if (iterator.hasNext()) {
                    IdTypePair idTypePair = iterator.next();
                    ChatTarget chatTarget = new ChatTarget();
                    int type = idTypePair.type;
                    // The pair's type is kept in count so deleteRecentEntry can rebuild the same
                    // pair later.
                    chatTarget.count = type;
                    // Types 6, 7 and 9 resolve through the conversation table, also loading the
                    // owner's contact when the conversation's type is 1; any other type is looked
                    // up as a contact id.
                    if (type == 6 || type == 7 || type == 9) {
                        Conversation conversation = ((MessageDao) AppHelper.getConversationDao()).getConversation(idTypePair.id);
                        if (conversation.type == 1) {
                            chatTarget.contact = ((MessageDao) AppHelper.getContactDao()).getContactBySipId(conversation.owner);
                        }

                        chatTarget.conversation = conversation;
                    } else {
                        chatTarget.contact = ((MessageDao) AppHelper.getContactDao()).getContact(idTypePair.id);
                    }

                    // Empty targets are skipped without using a slot; the first non-empty target
                    // found after five are collected ends the scan.
                    if (!chatTarget.isEmpty()) {
                        if (i < 5) {
                            chatItems.add(chatTarget);
                            ++i;
                            continue;
                        }
                        break;
                    }
                    continue;
                }
                break;
            }

            ListContent listContent = new ListContent();
            listContent.items = chatItems;
            // The strip is added only when at least one target resolved.
            if (chatItems.size() > 0) {
                listItems.add(listContent);
            }
        }

        if (!keywordStr.isEmpty()) {
            // The spacer precedes the keywords whenever the keyword setting is non-empty.
            listItems.add(new SpacerContent());
            List<String> keywords = Preconditions.stringToList(keywordStr);
            int i = 0;
            Iterator<String> iteratorKw = keywords.iterator();
            while (true) {
                if (iteratorKw.hasNext()) {
                    String kw = iteratorKw.next();
                    TextContent textContent = new TextContent();
                    textContent.text = kw;
                    // The check runs before adding, so indexes 0 to 10 pass: a list of 15 keywords
                    // yields its first 11.
                    if (i > 10) {
                        break;
                    }

                    listItems.add(textContent);
                    ++i;
                    continue;
                }
                break;
            }
        }

        return listItems;
    }

    /**
     * Passes the list unchanged to the attached view's showItems.
     */
    public void onResultsLoaded(List list) throws Exception {
        ((RecentView) this.view).showItems(list);
    }

    public static Boolean removeKeyword(String keyword) throws Exception {
        String keywordStr = AppHelper.getSettings().getListKeywordSuggest();
        if (!keywordStr.isEmpty()) {
            List<String> keywords = Preconditions.stringToList(keywordStr);
            // removeIf drops every entry equal to keyword, duplicates included, before the list is
            // written back.
            keywords.removeIf(new KeywordFilter(keyword));
            AppHelper.getSettings().setListKeywordSuggest(Preconditions.listToString(keywords));
        }

        return true;
    }

    public static Boolean deleteRecentEntry(ChatTarget chatTarget) throws Exception {
        Conversation conversation;
        Contacts contact;
        long id;
        String recentItems = AppHelper.getSettings().getListItemSuggest();
        if (!recentItems.isEmpty()) {
            List<IdTypePair> idTypeItems = IdTypePair.fromJson(recentItems);
            // count carries the pair type that loadRecentItems stored there.
            int i = chatTarget.count;
            conversation = chatTarget.conversation;
            // For example, a conversation id 42 is used even when a contact is set; with no
            // conversation and contact id 7 the key is 7; otherwise id stays -1.
            id = -1;
            long convId;
            // The conversation id wins; the contact id is used when there is none
            if (conversation == null || (convId = conversation.id) <= -1) {
                contact = chatTarget.contact;
                if (contact != null) {
                    long contactId = contact.id;
                    if (contactId > -1) {
                        id = contactId;
                    }
                }
            } else {
                id = convId;
            }

            // The rebuilt pair is compared with each stored pair through IdTypePair.equals, and
            // the remaining pairs are saved as JSON.
            IdTypePair comparing = new IdTypePair(id, i);
            idTypeItems.removeIf(new ConversationKeyFilter(comparing));
            AppHelper.getSettings().setListItemSuggest(IdTypePair.toJson(idTypeItems));
        }

        return true;
    }

    /**
     * Injected dependencies go straight to BasePresenter; the static methods use none of them.
     */
    @Inject
    public RecentPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }
}
