/*
 * Feeds poll options to a RecyclerView as a single row type and keeps the user's selection:
 * selectedOption in single-choice mode, selectedOptions otherwise. Each row shows a check mark
 * while voting, or a percentage with a picked marker when showResults is set. Taps, when enabled,
 * toggle the selection, notify the ICustomVoteListener and rebind every row so all checks match
 * the shared selection.
 */
package com.galdarel.messenger.ui.customview.customVotingView;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.ui.datepicker.poll.option.PollOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

public class VotingAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PollOption> options = new ArrayList<>();

    public ICustomVoteListener listener;

    /**
     * The owning view sets these fields directly; rows read them each time they bind.
     */
    public boolean singleChoice = false;
    public PollOption selectedOption = null;
    public List<PollOption> selectedOptions = new ArrayList<>();

    public boolean enabled = true;
    public boolean showResults =false;
    /**
     * totalVotes is the percentage denominator; result mode needs it at least 1, because the
     * remainder test below is integer arithmetic.
     */
    public int totalVotes = 0;

    public VotingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Only view type 0 exists; a null option is rejected here with a NullPointerException before a
     * holder is created.
     */
    @Override
    public int getItemViewType(int position) {
        PollOption opt = options.get(position);
        if (opt == null) throw new NullPointerException();

        return 0;
    }

    /**
     * Every holder comes from onCreateViewHolder as a VotingViewHolder, so the cast holds; the row
     * binds itself from the shared lists.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return new VotingViewHolder(
                        LayoutInflater
                                .from(context)
                                .inflate(R.layout.row_option_item, parent, false)
                );
            }
            default: {
                throw new IllegalStateException("unsupported item type");
            }
        }
    }

    public interface ICustomVoteListener {

        void onOptionClick(PollOption selectedOption);

        void onSelectionChanged(List<PollOption> selectedOptions);
    }

    public class VotingViewHolder extends BindableViewHolder {

        @BindView(R.id.iv_check_selected)
        public ImageView ivCheckSelected;
        @BindView(R.id.tv_name_option)
        public TextView tvNameOption;
        @BindView(R.id.tv_count)
        public TextView tvCount;
        @BindView(R.id.pb_option)
        public ProgressBar pbOption;
        @BindView(R.id.tv_percent)
        public TextView tvPercent;
        @BindView(R.id.iv_percent_selected)
        public ImageView ivPercentSelected;

        public VotingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindPosition(int position) {
            PollOption opt = options.get(position);
            tvNameOption.setText(opt.name);
            ivCheckSelected.setVisibility(showResults ? GONE : VISIBLE);
            tvPercent.setVisibility(showResults ? VISIBLE : GONE);
            ivPercentSelected.setVisibility(showResults ? VISIBLE : GONE);

            if (!showResults) {
                if (singleChoice) {
                    ivCheckSelected.setSelected(selectedOption != null && selectedOption.id.equals(opt.id));
                } else {
                    ivCheckSelected.setSelected(indexOfOption(opt) > -1);
                }
            } else {
                // The one-decimal format is used only below 100 with a nonzero integer remainder:
                // 1 of 3 votes gives 33.333 and "33.3%", 2 of 4 gives "50%", 3 of 3 gives "100%".
                float percent = (float) (opt.voteCount * 100) / totalVotes;

                tvPercent.setText(
                            String.format(Locale.ENGLISH, percent < 100 && (opt.voteCount * 100) % totalVotes > 0 ? "%.1f" : "%.0f",percent)
                                + '%'
                );

                if (singleChoice) {
                    ivPercentSelected.setVisibility(
                            selectedOption != null && selectedOption.id.equals(opt.id) ?
                                    VISIBLE :
                                    GONE
                    );
                } else {
                    ivPercentSelected.setVisibility(
                            indexOfOption(opt) > -1 ? VISIBLE : GONE
                    );
                }
            }

            // The bar uses integer division, so 1 of 3 votes fills 33, and 0 when totalVotes is
            // not positive.
            pbOption.setProgress(totalVotes > 0 ? (100 * opt.voteCount) / totalVotes : 0, false);
            tvCount.setText(String.valueOf(opt.voteCount));

            // The listener is replaced on each bind and captures that bind's option.
            itemView.setOnClickListener(view -> {
                if (!enabled) return;

                if (singleChoice) {
                    // The tapped row's new check state decides: checked makes it selectedOption,
                    // unchecked sets it to null, so tapping another row replaces the previous
                    // pick.
                    ivCheckSelected.setSelected(!ivCheckSelected.isSelected());
                    if (ivCheckSelected.isSelected()) {
                        selectedOption = opt;
                    } else {
                        selectedOption = null;
                    }

                    // single choice update
                    if (listener != null) listener.onOptionClick(selectedOption);
                } else {
                    ivCheckSelected.setSelected(!ivCheckSelected.isSelected());
                    if (ivCheckSelected.isSelected()) {
                        // Adding does not check for duplicates, while removal drops every entry
                        // with the tapped id; the listener receives the live selectedOptions list,
                        // not a copy.
                        selectedOptions.add(opt);
                    } else {
                        selectedOptions.removeIf(s ->
                                opt.id.equals(s.id)
                        );
                    }

                    // multi choice update
                    if (listener != null) listener.onSelectionChanged(selectedOptions);
                }

                // Rebinding all rows is what clears the previous row's check in single-choice
                // mode.
                notifyDataSetChanged();
            });
        }

        /**
         * Matches by id rather than identity and returns the first matching position in
         * selectedOptions, or -1.
         */
        public final int indexOfOption(PollOption opt) {

            return IntStream.range(0, selectedOptions.size()).filter(i ->
                    opt.id.equals(selectedOptions.get(i).id))
                    .findFirst().orElse(-1);
        }
    }
}
