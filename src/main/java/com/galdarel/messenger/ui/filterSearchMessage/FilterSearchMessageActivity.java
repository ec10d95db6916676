package com.galdarel.messenger.ui.filterSearchMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.chatbot.ChatBotActivity;

import app.database.AppHelper;
import app.ui.util.DeviceUtils;
import app.ui.util.TextHighlighter;
import app.util.AppState;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of one conversation that match a search keyword, opened from a message group or a
 * bot message group of the search screen. Tapping one opens the chat at that message with the
 * keyword highlighted, as the search screen's single message rows do.
 */
public class FilterSearchMessageActivity extends BaseActivity {

    public Conversation conversation;
    public String keyword = "";
    /**
     * Messages of a normal conversation, or bot messages (type 10) as Messages carrying their
     * identity, body, author and time.
     */
    public final List<Messages> messages = new ArrayList<>();
    public MessageAdapter adapter;
    public TextView tvEmpty;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The conversation travels under "CNZG2" like every other conversation extra, the keyword
     * under "OGW3Q" like ChatActivity's search keyword.
     */
    public static Intent createIntent(Context context, Conversation conversation, String keyword) {
        Intent intent = new Intent(context, FilterSearchMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CNZG2", conversation);
        bundle.putString("OGW3Q", keyword);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_search_message);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            conversation = extras.getParcelable("CNZG2");
            keyword = extras.getString("OGW3Q", "");
        }
        if (conversation == null) {
            conversation = new Conversation();
        }
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(conversation.type == 9 ? getString(R.string.saved_messages) : conversation.alias);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.rv_messages);
        adapter = new MessageAdapter();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        loadMessages();
    }

    public final void loadMessages() {
        disposables.add(Single.fromCallable(() -> {
                    List<Messages> found = new ArrayList<>();
                    if (conversation.type == 10) {
                        for (BotMessage botMessage : AppHelper.getBotMessageStore().queryBotMessages(conversation.identity, keyword)) {
                            Messages message = new Messages();
                            message.messageIdentity = botMessage.messageIdentity;
                            message.body = botMessage.body;
                            message.author = botMessage.author;
                            message.time = botMessage.time;
                            found.add(message);
                        }
                    } else {
                        found.addAll(AppHelper.getMessageStore().searchMessages(conversation.id, keyword));
                    }
                    return found;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    messages.clear();
                    messages.addAll(found);
                    adapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace));
    }

    public final void openMessage(Messages message) {
        List<String> identities = new ArrayList<>(Collections.singletonList(message.messageIdentity));
        Intent intent = conversation.type == 10
                ? ChatBotActivity.createIntent(this, conversation, message.messageIdentity, identities, keyword)
                : ChatActivity.createIntentWithExtras(this, conversation, message.messageIdentity, identities, keyword);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    /**
     * The sender's display name: the own account, a stored contact, or the raw id.
     */
    public final String senderName(Messages message) {
        try {
            if (message.author.equals(AppState.getAccountName())) {
                return AppHelper.getAccountStore().getAccount().alias;
            }
            if (conversation.type == 10 || conversation.type == 7 || conversation.type == 5) {
                return conversation.alias;
            }
            Contacts contact = AppHelper.getContactStore().getContactBySipId(message.author);
            if (contact.id > -1) {
                return contact.getDisplayName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message.author;
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    public final class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_search_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            holder.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    public final class MessageHolder extends RecyclerView.ViewHolder {
        public final TextView tvSender;
        public final TextView tvContent;
        public final TextView tvTime;

        public MessageHolder(View view) {
            super(view);
            tvSender = view.findViewById(R.id.tv_sender);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            view.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) openMessage(messages.get(position));
            });
        }

        public void bind(Messages message) {
            tvSender.setText(senderName(message));
            tvContent.setText(message.body);
            tvTime.setText(DeviceUtils.formatTime(itemView.getContext(), message.time));
            TextHighlighter highlighter = new TextHighlighter();
            highlighter.setHighlightColor(ContextCompat.getColor(itemView.getContext(), R.color.setting_text_green));
            highlighter.addView(tvContent);
            highlighter.setQuery(keyword, TextHighlighter.wordBoundaryMatcher);
        }
    }
}
