/*
 * Shows language codes as rows, each with a name, a flag, a check mark on the selected row and a
 * divider between rows. onCreateViewHolder derives selectedPosition from the saved language
 * setting, or from the device locale when none is saved. Each bindPosition compares its row
 * against selectedPosition to decide whether to show the check. A tap on an unchecked row is
 * passed to the OnLanguageClickListener with its index. After a successful save, LanguageFragment
 * writes selectedPosition and calls notifyDataSetChanged.
 */
package com.galdarel.messenger.ui.language;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CircleImageSmall;

import app.data.state.BindableViewHolder;
import app.database.AppHelper;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter {

    /**
     * Codes are expected to be "vn" or "en", and any other code gets no name text. Row 0 always
     * gets the Vietnamese flag and row 1 the US flag, and selectedPosition maps "vn" to 0 and
     * everything else to 1. The list order must therefore be vn, then en.
     */
    public List<String> languages;
    public OnLanguageClickListener listener;
    public LanguageViewHolder currentHolder;
    /**
     * bindPosition treats -1 as no row checked.
     */
    public int selectedPosition = 0;
    public Context context;

    public LanguageAdapter(Activity activity, List<String> languages, OnLanguageClickListener listener) {
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return languages != null ? languages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        currentHolder = (LanguageAdapter.LanguageViewHolder) ((BindableViewHolder) holder);
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This runs for every new holder, so selectedPosition is reset from settings each time the
        // RecyclerView creates a row. For example, with an empty saved value and device locale
        // "vi" it becomes "vn", giving 0; with locale "fr" it becomes "en", giving 1.
        String currentLang = AppHelper.getSettings().getLanguage();
        if (AppHelper.getSettings().getLanguage().isEmpty()) {
            // No saved language: fall back to the device locale
            String lang = Locale.getDefault().getLanguage();
            currentLang = lang.equals("vn") || lang.equals("vi")
                    ? "vn" : "en";
        }
        selectedPosition = "vn".equals(currentLang) ? 0 : 1;
        context = parent.getContext();
        return new LanguageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_language, parent, false));
    }

    public class LanguageViewHolder extends BindableViewHolder {

        @BindView(R.id.iv_flag)
        public CircleImageSmall ivFlag;
        @BindView(R.id.iv_check)
        public ImageView ivCheck;
        @BindView(R.id.tv_name_language)
        public TextView tvNameLanguage;
        @BindView(R.id.line_break)
        public View lineBreak;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void bindPosition(int position) {

            // The check compares getAdapterPosition(), not the position argument, against the
            // adapter's current selection.
            if (selectedPosition == -1 || selectedPosition != getAdapterPosition()) {
                ivCheck.setVisibility(View.GONE);
            } else {
                ivCheck.setVisibility(View.VISIBLE);
            }

            // Only the last row hides its divider; with two languages, row 1 has none.
            if (position == languages.size() - 1) {
                lineBreak.setVisibility(View.GONE);
            } else {
                lineBreak.setVisibility(View.VISIBLE);
            }
            String language = languages.get(position);
            switch (language) {
                case "vn":
                    tvNameLanguage.setText(itemView.getContext().getString(R.string.language_vn));
                    break;
                case "en":
                    tvNameLanguage.setText(itemView.getContext().getString(R.string.language_en));
                    break;
                default:
                    break;
            }

            // The flag is drawn as the background, chosen by row index rather than by language
            // code.
            ivFlag.setImageResource(0);
            if (position == 0) {
                ivFlag.setBackgroundResource(R.mipmap.ic_flag_vietnam);
            } else if (position == 1) {
                ivFlag.setBackgroundResource(R.mipmap.ic_flag_us);
            }

            // The lambda captures this bind's position. A tap on the row that is already selected
            // does nothing.
            itemView.setOnClickListener(view -> {
                if (getAdapter().selectedPosition != getAdapterPosition()) {
                    getAdapter().listener.onLanguageClick(position, ivCheck);
                }
            });
        }

        /**
         * Returns the outer adapter so the click reads selectedPosition at tap time.
         */
        private LanguageAdapter getAdapter() {
            return LanguageAdapter.this;
        }
    }


    public interface OnLanguageClickListener {
        /**
         * position is the tapped row's index and view is that row's check-mark image.
         */
        void onLanguageClick(int position, ImageView view);
    }
}
