/*
 * Coroutine body that rebuilds the contact picker list. It reads the contacts whose status is 1,
 * wraps each in a ContactRow, passes the list through the view model's shareContacts step and
 * stores the result as the picker items. When pickerMode is 0 it also posts that list to
 * contactListLive, narrowed by the keyword if one is set. Any exception is printed and swallowed,
 * so state stays as it was at the failing step. It has no suspension points.
 */
package app.chat.item;

import androidx.lifecycle.MutableLiveData;

import com.galdarel.messenger.data.db.table.Contacts;

import app.data.db.contract.Validator;
import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.ListEntry;
import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$filterSignetContacts$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class FilterSignetContactsJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MessageViewModel viewModel;
    // Search text for the posted list. An empty string means no filtering.
    public final String keyword;

    public FilterSignetContactsJob(MessageViewModel messageViewModel, String str, Continuation<? super FilterSignetContactsJob> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = messageViewModel;
        this.keyword = str;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new FilterSignetContactsJob(this.viewModel, this.keyword, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((FilterSignetContactsJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwOnFailure($result);
        try {
            Validator contactStore = AppHelper.getContactStore();
            MessageDao store = (MessageDao) contactStore;
            // Only contacts with status 1 are loaded; the rest never reach the picker.
            Iterable<Contacts> contactsInDB = store.getContactsByStatus(1);
            ArrayList<ListEntry> entries = new ArrayList<>();
            Intrinsics.checkNotNullExpressionValue(contactsInDB, "contactsInDB");
            // The argument only sets the initial capacity. The contact count is used when
            // available, with 10 passed as the fallback; the contents are the same either way.
            Collection<ListEntry> destination = new ArrayList<>(ViewUtils.collectionSizeOrDefault(contactsInDB, 10));
            for (Contacts contacts : contactsInDB) {
                destination.add(new ContactRow(contacts));
            }
            // entries now holds one row per contact, in the order the store returned them.
            entries.addAll(destination);
            ArrayList<ListEntry> signetContactList = this.viewModel.shareContacts(entries);
            // The picker items get the full, unfiltered list before any search.
            // KeywordFilterListener returns these pickerItems for an empty keyword, so clearing a
            // search falls back to all contacts.
            this.viewModel.replacePickerItems(signetContactList);
            // In any other picker mode the job ends here, after updating the picker items, and
            // nothing is posted.
            if (this.viewModel.pickerMode == 0) {
                MutableLiveData<List<ListEntry>> mutableLiveData;
                if (this.keyword.length() == 0) {
                    mutableLiveData = this.viewModel.contactListLive;
                } else {
                    mutableLiveData = this.viewModel.contactListLive;
                    // Only the posted list is narrowed; pickerItems still hold every contact. For
                    // example, with three contacts and keyword "an", only the searchContacts
                    // matches are posted while pickerItems keep all three.
                    signetContactList = this.viewModel.searchContacts(signetContactList, this.keyword);
                }
                // postValue allows posting from a background thread; the value reaches observers
                // later, on the main thread.
                mutableLiveData.postValue(signetContactList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
