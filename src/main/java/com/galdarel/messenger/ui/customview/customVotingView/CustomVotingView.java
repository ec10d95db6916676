/*
 * Shows a poll as a vertical RecyclerView of options with an info line above or below it. setData
 * loads option totals, voter count and info text from a PollDto into the VotingAdapter, and
 * setVoteOptions seeds the adapter's selection from a comma-separated string of already-sent
 * choices. Row taps come back through ICustomVoteListener; this view compares the new selection
 * with the sent choices and tells its SelectionCallback whether a vote can be submitted, and
 * getListChoice reads the selection out. positionType must be set before setData, since both info
 * methods read it.
 */
package com.galdarel.messenger.ui.customview.customVotingView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.chat.item.dto.PollDto;
import app.ui.datepicker.poll.option.PollOption;
import app.ui.datepicker.poll.model.VoteEntry;
import app.ui.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public class CustomVotingView extends LinearLayout implements VotingAdapter.ICustomVoteListener {

    @BindView(R.id.rv_voting)
    public RecyclerView rvVoting;
    @BindView(R.id.tv_info_top)
    public TextView tvInfoTop;
    @BindView(R.id.tv_info_bottom)
    public TextView tvInfoBottom;

    public VotingAdapter adapter;
    /**
     * otherOption holds the sent choice for single-choice polls (empty id when none) and options
     * the sent choices for multi-choice ones; setVoteOptions resets both, and the validity checks
     * compare against them.
     */
    public PollOption otherOption = new PollOption();
    public List<PollOption> options = new ArrayList<>();
    /**
     * These two lists are what an info-line click hands to InfoCallback; setData refills both.
     */
    public List<String> selectedChoices = new ArrayList<>();
    public List<PollOption> allOptions = new ArrayList<>();
    public int positionType = 0; // 1: Top, 2: Bottom
    public int voterCount = 0;
    public boolean anonymous = false;
    public SelectionCallback selectionCallback;
    public InfoCallback infoCallback;
    public interface SelectionCallback {

        void onValidityChanged(boolean enable);
    }

    public void setCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public interface InfoCallback {

        void onInfoClick(List<PollOption> options, List<String> selectedChoices);
    }

    public void setInfoCallback(InfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    @Override
    public void onOptionClick(PollOption selectedOption) {
        boolean emptySelection;

        if (selectionCallback == null) return;

        // Submitting is allowed only when the selection differs from what was sent: e.g. sent "a",
        // tapping "b" enables, tapping "a" disables, and clearing the selection disables only if
        // nothing was sent.
        emptySelection = selectedOption != null ?
                selectedOption.id.equals(otherOption.id) :
                otherOption.id.isEmpty();

        selectionCallback.onValidityChanged(!emptySelection);
    }

    @Override
    public void onSelectionChanged(List<PollOption> selectedOptions) {
        boolean willEnabled;

        if (selectionCallback == null) return;

        // A multi-choice selection is valid when its ids differ from the sent options. With sent
        // a,b: [a] is true on size alone, [b,a] false, [a,c] true because c is missing; an empty
        // selection is valid only if something was sent.
        if (!selectedOptions.isEmpty()) {
            if (options.size() != selectedOptions.size()) {
                willEnabled = true;
            } else {
                willEnabled = false;
                for (PollOption opt : selectedOptions) {
                    if (IntStream.range(0, options.size()).filter(i ->
                            opt.id.equals(options.get(i).id)).findFirst().orElse(-1) == -1) {

                        willEnabled = true;
                        break;
                    }
                }
            }
        } else {
            willEnabled = !options.isEmpty();
        }

        selectionCallback.onValidityChanged(willEnabled);
    }

    /**
     * The flags take effect on rows the next time they bind; this method does not rebind.
     */
    public void setFlags(boolean enabled, boolean showResults) {
        adapter.enabled = enabled;
        adapter.showResults = showResults;
    }

    public void setVoteOptions(boolean anonymous, String sentChoices) {
        String[] choices;

        // A false anonymous argument selects single-choice mode. Both baselines are cleared first,
        // so an empty string also resets the adapter to an empty selected option and an empty
        // list.
        adapter.singleChoice = !anonymous;
        otherOption.id = "";
        options.clear();

        if (sentChoices.isEmpty()) {
            adapter.selectedOption = new PollOption();
            adapter.selectedOptions.clear();
            adapter.selectedOptions.addAll(new ArrayList<>());

            return;
        }

        choices = sentChoices.split(","); // convert string list to elements
        // In single-choice mode the whole string, commas included, becomes one id, so "a,b" gives
        // one id "a,b"; otherwise each piece becomes its own option, "a,b" giving ids a and b,
        // stored as both the baseline and the adapter's current selection.
        if (!anonymous) {
            PollOption multiOpt = new PollOption();
            multiOpt.id = sentChoices;

            otherOption.id = sentChoices;
            adapter.selectedOption = multiOpt;
        } else {
            List<PollOption> opts = new ArrayList<>();

            for (int i = 0; i < choices.length; i++) {
                PollOption newOption = new PollOption();
                newOption.id = choices[i];

                opts.add(newOption);
            }

            options.addAll(opts);
            adapter.selectedOptions.clear();
            adapter.selectedOptions.addAll(opts);
        }
    }

    /**
     * True when the option's id equals the id of the VoteEntry at index; each element of entries
     * must be a VoteEntry or the cast throws.
     */
    public static boolean matchesEntry(PollOption key, List entries, int index) {
        return key.id.equals(((VoteEntry) entries.get(index)).id);
    }

    public CustomVotingView(Context context) {
        super(context);
        init(context);
    }

    public CustomVotingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVotingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This constructor calls init.
     */
    public CustomVotingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Single-choice mode always yields one element, the selected id or an empty string when
     * nothing is selected; multi-choice mode lists the selected ids in list order and may be
     * empty.
     */
    public List<String> getListChoice() {
        List<String> choices = new ArrayList<>();

        if (adapter.singleChoice) {
            choices.add(adapter.selectedOption != null ? adapter.selectedOption.id : "");
        } else {
            for (PollOption opt : adapter.selectedOptions)
                choices.add(opt.id);
        }

        return choices;
    }

    public void setPositionInfo(int posInfo) {
        this.positionType = posInfo;
    }

    @SuppressLint("ResourceType")
    public void setData(PollDto pollDto) {
        List<PollOption> opts;

        // voterCount starts as the number of user votes and is replaced by the sum of per-option
        // counts for anonymous or multi-answer polls; the final value becomes the adapter's
        // percentage denominator.
        voterCount = pollDto.userVotes.size();
        allOptions.clear();
        allOptions.addAll(pollDto.votes);
        selectedChoices.clear();
        selectedChoices.addAll(pollDto.participants);
        selectedChoices.removeAll(pollDto.userVotes); // remove "user voted" from participants
        // Visibility follows positionType before the anonymous flag is refreshed; setInfoText
        // below then uses the new flag.
        updateInfoVisibility();
        anonymous = pollDto.pollMessage.isAnonymous; // check anonymous
        if (!anonymous) {
            // The plural text is chosen by the number of user votes, which is filled into its
            // annotation spans; the line is shown only when at least one user voted, and enabled.
            setInfoText(
                    AppUtils.applyAnnotationSpans(
                            getContext(),
                            new SpannableStringBuilder(
                                    getContext()
                                            .getResources()
                                            .getQuantityText(
                                                    R.plurals.count_member_vote,
                                                    pollDto.userVotes.size()
                                            )
                            ),
                            new String[]{String.valueOf(pollDto.userVotes.size())}
                    ),
                    pollDto.userVotes.size() > 0,
                    true
            );
        } else { // anonymous: Show total count
            voterCount = 0;
            for (PollOption opt : pollDto.votes)
                voterCount += opt.voteCount;

            // Anonymous polls request the line visible but disabled, though with positionType 1
            // setInfoText hides it anyway.
            setInfoText(new SpannableString(getContext().getString(R.string.text_anonymous)), true, false);
        }

        // multiple choice: count the total of all option votes
        if (pollDto.pollMessage.isMultiAnswer) {
            // E.g. vote counts 2, 3 and 0 give voterCount 5.
            voterCount = 0;
            for (PollOption opt : pollDto.votes)
                voterCount += opt.voteCount;
        }

        // single choice unless multiple choice
        adapter.singleChoice = !pollDto.pollMessage.isMultiAnswer;
        adapter.totalVotes = voterCount > 0 ? voterCount : 1; // at least 1 to avoid division by zero
        // The adapter gets a fresh copy of the vote list, and notifyDataSetChanged rebinds every
        // row with the new totals and mode.
        opts = new ArrayList<>(pollDto.votes);
        adapter.options.clear();
        adapter.options.addAll(opts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Final, so subclasses cannot override what every constructor calls. The layout is added full
     * width, and this view becomes the adapter's listener so row taps reach onOptionClick or
     * onSelectionChanged.
     */
    public final void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_voting_view, null);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, view);

        adapter = new VotingAdapter(context);
        adapter.listener = this;
        rvVoting.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvVoting.setAdapter(adapter);
    }

    /**
     * positionType 1 shows only the top line, 2 only the bottom, and any other value hides both.
     */
    public final void updateInfoVisibility() {
        switch (positionType) {
            case 1: {
                tvInfoBottom.setVisibility(GONE);
                tvInfoTop.setVisibility(VISIBLE);
                break;
            }
            case 2: {
                tvInfoBottom.setVisibility(VISIBLE);
                tvInfoTop.setVisibility(GONE);
                break;
            }
            default: {
                tvInfoBottom.setVisibility(GONE);
                tvInfoTop.setVisibility(GONE);
                break;
            }
        }
    }

    /**
     * Only the line picked by positionType is touched, and any other value does nothing. The top
     * line is hidden outright for anonymous polls, whatever visible says.
     */
    public final void setInfoText(Spanned text, boolean visible, boolean enabled) {
        switch (positionType) {
            case 1: {
                if (anonymous) {
                    tvInfoTop.setVisibility(GONE);
                } else {
                    tvInfoTop.setText(text);
                    tvInfoTop.setEnabled(enabled);
                    tvInfoTop.setVisibility(visible ? VISIBLE : GONE);
                }

                break;
            }
            case 2: {
                tvInfoBottom.setText(text);
                tvInfoBottom.setEnabled(enabled);
                tvInfoBottom.setVisibility(visible ? VISIBLE : GONE);
                break;
            }
            default: {
                break;
            }
        }
    }


}
