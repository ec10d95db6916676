/*
 * Shows a poll's voters in a bottom sheet, switching between a voted list and a not-voted-yet
 * list. Both lists are copied at construction, and one OptionAdapter displays whichever is
 * selected. The sheet's own filter tabs and the adapter's header tabs both switch the list by
 * calling setItems on that adapter.
 */
package com.galdarel.messenger.ui.pollDetail.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.tagView.ItemHeaderTabFilter;

import app.ui.bottomsheet.BindingBottomSheet;
import app.util.AppState;
import e.i.a.o.o0.m0.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class PollDetailBottomSheet extends BindingBottomSheet {

    @BindView(R.id.rv_voting_user)
    public RecyclerView rvVotingUser;

    @BindView(R.id.filter_voted)
    public ItemHeaderTabFilter filterVoted;

    @BindView(R.id.filter_not_voted_yet)
    public ItemHeaderTabFilter filterNotVotedYet;

    @BindView(R.id.ll_container)
    public LinearLayout llContainer;

    public OptionAdapter optionAdapter;
    public List<ListItem> votedOptions = new ArrayList<>();
    public List<ListItem> notVotedOptions = new ArrayList<>();

    public PollDetailBottomSheet(@NonNull Context context, List<ListItem> voted, List<ListItem> notVoted) {
        super(context);
        // The sheet opens fully expanded rather than partly shown.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        this.votedOptions.clear();
        this.votedOptions.addAll(voted);
        this.notVotedOptions.clear();
        this.notVotedOptions.addAll(notVoted);
        // Setup view height
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llContainer.getLayoutParams();
        // The container height is 1.8/3, or 60%, of the window height. For example, a 2000 px
        // window gives 1200 px. The context must be an Activity, or this cast throws.
        params.height = (int) ((double) AppState.getWindowHeight((Activity) context) * 1.8 / 3);
        llContainer.setLayoutParams(params);

        // The list starts on the voted items, which matches the initial tab highlight set at the
        // end of the constructor.
        optionAdapter = new OptionAdapter(context, this.votedOptions);
        rvVotingUser.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvVotingUser.setAdapter(optionAdapter);

        // The listener ignores its argument and reads filterState.count, which the header has
        // already set. A count of 0 shows voted and any other value shows not voted.
        this.optionAdapter.filterListener =
                f -> this.optionAdapter.setItems(this.optionAdapter.filterState.count == 0 ? this.votedOptions : this.notVotedOptions);

        // These tabs change the list directly and leave optionAdapter.filterState unchanged.
        filterVoted.setOnClickListener(view -> {
            filterVoted.setFilter(true);
            filterNotVotedYet.setFilter(false);
            this.optionAdapter.setItems(this.votedOptions);
        });

        filterNotVotedYet.setOnClickListener(view -> {
            filterVoted.setFilter(false);
            filterNotVotedYet.setFilter(true);
            this.optionAdapter.setItems(this.notVotedOptions);
        });

        filterVoted.setFilter(true);
        filterNotVotedYet.setFilter(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bottomsheet_poll_detail;
    }

    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }
}
