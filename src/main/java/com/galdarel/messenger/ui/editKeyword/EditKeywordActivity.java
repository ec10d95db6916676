package com.galdarel.messenger.ui.editKeyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.database.AppHelper;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the recent search keywords the search screen shows under its history: each keyword can be
 * removed, or all at once. The keywords are the JSON list FilterSearch's presenter stores with
 * setListKeywordSuggest, so the search screen rebuilds its history from them when it resumes.
 */
public class EditKeywordActivity extends BaseActivity {

    public final List<String> keywords = new ArrayList<>();
    public KeywordAdapter adapter;
    public TextView tvEmpty;

    public static Intent createIntent(Context context) {
        return new Intent(context, EditKeywordActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_keyword);
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_delete_all).setOnClickListener(v -> {
            keywords.clear();
            saveKeywords();
        });
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.rv_keywords);
        adapter = new KeywordAdapter();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        try {
            String stored = AppHelper.getSettings().getListKeywordSuggest();
            if (stored != null && !stored.isEmpty()) {
                keywords.addAll(Preconditions.parseList(stored));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
    }

    /**
     * Stores the remaining keywords and redraws the list.
     */
    public final void saveKeywords() {
        try {
            AppHelper.getSettings().setListKeywordSuggest(keywords.isEmpty() ? "" : Preconditions.joinList(keywords));
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
    }

    public final void refresh() {
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(keywords.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public final class KeywordAdapter extends RecyclerView.Adapter<KeywordHolder> {
        @NonNull
        @Override
        public KeywordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KeywordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_keyword_editable, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull KeywordHolder holder, int position) {
            holder.tvKeyword.setText(keywords.get(position));
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }
    }

    public final class KeywordHolder extends RecyclerView.ViewHolder {
        public final TextView tvKeyword;

        public KeywordHolder(View view) {
            super(view);
            tvKeyword = view.findViewById(R.id.tv_keyword);
            view.findViewById(R.id.iv_delete_keyword).setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                keywords.remove(position);
                saveKeywords();
            });
        }
    }
}
