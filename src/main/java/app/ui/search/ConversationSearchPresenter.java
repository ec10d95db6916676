/*
 * Runs message search within one conversation as a debounced RxJava stream. The first search call
 * creates a Flowable whose emitter is kept in subject, and later calls push new query text into
 * that emitter until clearSearch drops it. Each query that survives a 300 ms debounce and differs
 * from the previous one is mapped to SearchResults. The mapping uses the message repository plus
 * the sender's name and avatar and runs on interactor.io(). Results are observed on
 * interactor.computation() and passed to the attached view, and errors go to ErrorConsumer.
 */
package app.ui.search;

import android.text.TextUtils;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.data.state.BasePresenter;
import app.network.api.MessengerApi;
import app.util.AppState;
import app.chat.adapter.rows.MessageRow;
import app.ui.search.result.EmptyResult;
import app.ui.search.result.MessageResult;
import app.ui.search.result.SearchResults;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

// 聊天内搜索呈现器；依赖数据库 MessageDao
public class ConversationSearchPresenter<V extends SearchResultView>
		extends BasePresenter<V>
		implements SearchContract<V> {
	/**
	 * Assigned only when the Flowable is subscribed; null means the next search call builds a new
	 * stream.
	 */
	public FlowableEmitter<String> subject;

	@Inject
	public ConversationSearchPresenter(SchedulerProvider schedulerProvider, LocalStore store, MessengerApi api) {
		super(schedulerProvider, store, api);
		new ArrayList();

	}

	@Override
	public void clearSearch() {
		// Only the emitter reference is cleared, so the next search call creates a fresh stream.
		subject = null;
	}

	@Override
	public  void search(final Conversation conversation, final String string) {
		// Copied to a local so the null check and onNext act on the same emitter.
		final  Emitter<String> subject = this.subject;
		if (subject != null) {
			subject.onNext(string);
		} else {
			// LATEST backpressure keeps only the newest unconsumed query if the mapper falls
			// behind.
			Flowable<String> sub = Flowable.create(new FlowableOnSubscribe<String>() {
				@Override
				public void subscribe(FlowableEmitter<String> emitter) {
					// Subscription happens on interactor.io(), so subject is assigned on that
					// thread, and the first query is emitted as soon as it is.
					ConversationSearchPresenter.this.subject = emitter;
					emitter.onNext(string);
				}
			}, BackpressureStrategy.LATEST);
			// Typing a, ab and abc within 300 ms emits only abc, and distinctUntilChanged then
			// drops it if the previous emitted query was also abc.
			Flowable<String> timed = sub.debounce(300L, TimeUnit.MILLISECONDS);
			Flowable<String> stringFlowable = timed.distinctUntilChanged();
			Function<String, SearchResults> mapper = new Function<String, SearchResults>() {

				@Override
				public final  SearchResults apply(String query) {
					app.ui.search.result.SearchResults result = new SearchResults();

					// An empty or null query returns a SearchResults with both lists empty.
					if (!TextUtils.isEmpty((CharSequence)query)) {
						// 规范化后的文本未被使用，查询使用原始输入
						StringUtils.normalize(query).toLowerCase(Locale.ROOT);
						MessageDao repository = AppHelper.getMessageRepository();
						long id = conversation.id;
						List<Messages> messageResults = repository.searchMessages(id, query);
						ArrayList arrayList = new ArrayList();

						ArrayList results = new ArrayList();
						// No matches yields a single EmptyResult item and no keywords.
						if (messageResults.size() == 0) {
							results.add(new EmptyResult());
							result.items.addAll(results);
							return result;
						}

						for (Messages messages : messageResults) {

							MessageResult messageResult = new MessageResult();
							messageResult.query = query;
							MessageRow row = new MessageRow();
							row.message = messages;
							int type = conversation.type;
							String avatar = "";
							String name;
							// The sender name depends on conversation type. Type 8 uses the
							// conversation owner, and types 7 and 5 use the conversation alias;
							// both leave the avatar empty. Other types look up the author and use
							// the account's alias and avatar when the author is the current
							// account, the contact's otherwise.
							if (type == 8) {
								name = conversation.owner;
							} else if (type != 7 && type != 5) {
								if (messages.author.equals(AppState.getAccountName())) {
									Account account = ((MessageDao) AppHelper.getAccountRepository()).getAccount();
									name = account.alias;
									avatar = account.avatar;
								} else {
									MessageDao contactRepository = AppHelper.getContactRepository();
									String author = messages.author;
									Contacts contact = contactRepository.getContactBySipId(author);
									name = contact.getAlias();
									avatar = contact.avatar;
								}
							} else {
								name = conversation.alias;
							}
							// The resolved name is stored in row.time and the avatar in
							// row.sender.
							row.time = name;
							row.sender = avatar;
							messageResult.message = row;
							// keywords collects the messageIdentity of each match, in the same
							// order as items.
							arrayList.add(messages.messageIdentity);
							results.add(messageResult);
						}
						result.items.addAll(results);
						result.keywords.addAll(arrayList);
					}
					return result;
				}
			};
			Flowable<SearchResults> results = stringFlowable.map(mapper).subscribeOn(interactor.io()).observeOn(interactor.computation());
	        Consumer<SearchResults> consumer = new Consumer<SearchResults>() {
				@Override
				public void accept(SearchResults result) {
					// Results that arrive after the view has detached are dropped.
					if (!isViewAttached()) {
						return;
					}
					((SearchResultView)view).showResults(result);
				}
			};
	        Disposable disposable = results.subscribe(consumer, ErrorConsumer.INSTANCE);
			// The subscription is tracked in the presenter's disposables.
			getDisposables().add(disposable);

		}
	}

}
