/*
 * Shows, in a bottom sheet, who reacted to one message and with which reaction, grouped by
 * reaction type. onCreate takes the message from the arguments, onCreateView builds the view
 * binding, and onViewCreated creates the adapter before calling loadReactions, whose subscriber
 * writes into that adapter. loadReactions reads the stored reactions on an io thread. It builds an
 * all-reactions group followed by one group per type that has entries, and hands the list to the
 * adapter on the main thread; any failure, an empty result included, dismisses the sheet. A
 * clicked reaction goes to the listener and closes the sheet, and onDestroy disposes the pending
 * load.
 */
package com.galdarel.messenger.ui.bottemsheetdialog.bottomsheetReaction;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.MessageReaction;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.binding.GuidelineListBinding;
import app.api.error.ApiException;
import app.ui.util.AppUtils;
import app.reaction.ReactionDetailAdapter;
import app.calling.items.ReactionItem;
import app.ui.model.ItemGroup;
import app.util.AppState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import net.sqlcipher.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

@SuppressLint("ValidFragment")
public class ListReactionBottomDialogFragment extends BottomSheetDialogFragment {

    public GuidelineListBinding binding;
    public ReactionDetailAdapter adapter;
    /**
     * Replaced by each load with the reactions just read, newest first.
     */
    public List<MessageReaction> reactions = new ArrayList<>();
    public List<MessageReaction> allReactions = new ArrayList<>();
    /**
     * Set from the "key_arg_message" argument in onCreate; loadReactions reads its
     * messageIdentity, so it must be set before onViewCreated starts the first load.
     */
    public Messages message;
    /**
     * Set by the caller; while it is null, clicking a reaction neither reports it nor closes the
     * sheet.
     */
    public ReactionClickListener listener;

    /**
     * Holds the load subscription so onDestroy can cancel it; a subscriber that ran after
     * destruction would write into the adapter of a destroyed view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Messages getMessage() {
        return message;
    }

    /**
     * Builds the grouped reaction list off the main thread and installs it in the adapter. With
     * isReLoad false the all group is shown; with true the group the adapter had selected stays
     * selected if it still exists. The adapter and message must already be set.
     */
    public void loadReactions(boolean isReLoad) {
        disposables.add(Observable.fromCallable(() -> {
                    List<ItemGroup> headerItem = new ArrayList<>();

                    // Each group is tagged with a kind: -1 for the all group and the matching
                    // reaction type for the rest, so later lookups find a reaction's group by
                    // comparing kind with type.
                    ItemGroup allItem = new ItemGroup(-1);
                    ItemGroup likeItem = new ItemGroup(1);
                    ItemGroup loveItem = new ItemGroup(2);
                    ItemGroup hahaItem = new ItemGroup(3);
                    ItemGroup hohaItem = new ItemGroup(6);
                    ItemGroup sadItem = new ItemGroup(4);
                    ItemGroup angryItem = new ItemGroup(5);
                    AppHelper.getReactionStore();
                    String messageIdentity = this.message.messageIdentity;
                    // Reactions of this message, newest first
                    List<MessageReaction> storedReactions = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        // Rows of type 0 are left out, and the time DESC order makes each group's
                        // first item its newest reaction, which the group sort below relies on.
                        cursor = MessageDao.database.query("MessageReaction", null, "message_identity=? AND type <> 0",
                                new String[]{messageIdentity}, null, null, "time DESC ");
                        if (cursor.moveToFirst()) {
                            do {
                                MessageReaction reaction = new MessageReaction();
                                reaction.loadFromCursor(cursor);
                                storedReactions.add(reaction);
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        // A failed read drops any rows already collected, so the empty check below
                        // then ends the load through the error path.
                        storedReactions.clear();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    reactions = storedReactions;
                    if (reactions.size() == 0) {
                        // No reactions is turned into an error so that the error handler closes
                        // the sheet instead of showing an empty list.
                        throw new ApiException(100);
                    }
                    ReactionItem selectedUserReaction = null;
                    if (reactions.size() > 0) {
                        for (MessageReaction reaction : reactions) {
                            allReactions.add(reaction);
                            Contacts contact;
                            // The current user's own reaction gets a contact built from the
                            // account, while other viewers are looked up in the contact store. If
                            // the user appears more than once, the last one in the loop, the
                            // oldest, becomes selectedUserReaction.
                            if (reaction.viewer.equals(AppState.getAccountName())) {
                                Account account = AppHelper.getAccountStore().getAccount();
                                contact = new Contacts();
                                contact.sipId = account.sipId;
                                contact.alias = account.alias;
                                contact.avatar = account.avatar;
                                selectedUserReaction = new ReactionItem(contact, reaction);
                            } else {
                                contact = AppHelper.getContactStore().getContactBySipId(reaction.viewer);
                            }
                            ReactionItem item = new ReactionItem(contact, reaction);
                            allItem.items.add(item);
                            // Every reaction lands in the all group; only types 1 to 6 also go to
                            // a type group, so any other type appears under the all group only.
                            switch (reaction.type) {
                                case 1:
                                    likeItem.items.add(item);
                                    break;
                                case 2:
                                    loveItem.items.add(item);
                                    break;
                                case 3:
                                    hahaItem.items.add(item);
                                    break;
                                case 4:
                                    sadItem.items.add(item);
                                    break;
                                case 5:
                                    angryItem.items.add(item);
                                    break;
                                case 6:
                                    hohaItem.items.add(item);
                                    break;
                            }
                        }
                    }

                    // Groups with no reactions are left out, so the header offers only the types
                    // present on this message.
                    if (likeItem.items.size() > 0) {
                        headerItem.add(likeItem);
                    }

                    if (loveItem.items.size() > 0) {
                        headerItem.add(loveItem);
                    }

                    if (hahaItem.items.size() > 0) {
                        headerItem.add(hahaItem);
                    }

                    if (hohaItem.items.size() > 0) {
                        headerItem.add(hohaItem);
                    }

                    if (sadItem.items.size() > 0) {
                        headerItem.add(sadItem);
                    }

                    if (angryItem.items.size() > 0) {
                        headerItem.add(angryItem);
                    }

                    // Larger groups come first, and equal sizes are ordered by their newest
                    // reaction, newer first. Example: like with 3 items whose newest time is 90
                    // and love with 3 items whose newest is 100 sort as love, like; a group of 4
                    // would precede both.
                    headerItem.sort((o1, o2) -> {
                        if (o1.items.size() != o2.items.size()) {
                            return Integer.compare(o2.items.size(), o1.items.size());
                        }
                        return Long.compare(o2.items.get(0).reaction.time, o1.items.get(0).reaction.time);
                    });

                    // The all group is inserted after sorting, so it always stays at index 0.
                    headerItem.add(0, allItem);

                    if (selectedUserReaction != null) {
                        // The current user's reaction is shown first
                        ReactionItem selectedItem = selectedUserReaction;
                        // The user's entry moves to the top of the all group: items with the same
                        // sipId are removed, then the selected item is inserted at index 0.
                        headerItem.get(0).items.removeIf(item -> item.contact.sipId.equals(selectedItem.contact.sipId));
                        headerItem.get(0).items.add(0, selectedItem);
                        // Finds the type group whose kind equals the user's reaction type and
                        // moves the user's entry to its front as well; -1 means no group matched.
                        int index = IntStream.range(0, headerItem.size())
                                .filter(i -> headerItem.get(i).kind == selectedItem.reaction.type)
                                .findFirst()
                                .orElse(-1);
                        if (index > -1) {
                            headerItem.get(index).items.removeIf(item -> item.contact.equals(selectedItem.contact));
                            headerItem.get(index).items.add(0, selectedItem);
                        }

                    }

                    return headerItem;
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(headerItem -> {
            // First load: the header receives all groups and the list shows the all group's items.
            if (!isReLoad) {
                List<ReactionItem> items = new ArrayList<>(headerItem.get(0).items);
                adapter.headerItem.members.clear();
                adapter.headerItem.members.addAll(headerItem);
                adapter.replaceItems(new ArrayList<>(items));
            } else {
                adapter.headerItem.members.clear();
                adapter.headerItem.members.addAll(headerItem);
                // selectedPosition holds a group kind, not an index, so it is matched against kind
                // to find the group that was selected before the reload.
                int selectedKind = adapter.selectedPosition;
                int currentKind = selectedKind;
                int selectedIndex;
                selectedIndex = IntStream.range(0, headerItem.size())
                        .filter(i -> headerItem.get(i).kind == currentKind)
                        .findFirst()
                        .orElse(-1);
                // If the selected kind no longer has a group, for example because its last
                // reaction was removed, the selection falls back to the all group at index 0 with
                // kind -1.
                if (selectedIndex == -1) {
                    selectedIndex = 0;
                    selectedKind = -1;
                }
                List<ReactionItem> items = new ArrayList<>(headerItem.get(selectedIndex).items);
                adapter.selectedPosition = selectedKind;
                adapter.replaceItems(new ArrayList<>(items));
            }
        }, throwable -> {
            // Any error, including the empty-result exception or a failed read of message, closes
            // the sheet.
            dismiss();
        }));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The sheet opens collapsed with a 500dp peek height; once shown, its container is resized
        // to the full screen height so dragging up expands it over the whole screen.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetStyle);
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = bottomSheetDialog.getBehavior();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setPeekHeight(AppUtils.dpToPxSystem(500));
        bottomSheetDialog.setOnShowListener(dialog -> {
            BottomSheetDialog bottomSheetDialog1 = (BottomSheetDialog) dialog;
            View bottomSheet = bottomSheetDialog1.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            final int height = AppUtils.getScreenHeight(requireActivity());
            layoutParams.height = height;
            bottomSheet.setLayoutParams(layoutParams);
        });
        return bottomSheetDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same style that onCreateDialog passes to its BottomSheetDialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments message stays null; the first load then fails inside its callable
            // and the error handler dismisses the sheet.
            this.message = bundle.getParcelable("key_arg_message");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Required views are checked in the order ibClose, rvReaction, title, tvTitleCreateGroup,
        // and the first one missing ends the method with a NullPointerException naming it. The two
        // guidelines go to the binding unchecked.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_list_reaction_detail, container, false);
        Guideline guidelineOne = (Guideline) view.findViewById(R.id.gl_left);
        Guideline guideLineTwo = (Guideline) view.findViewById(R.id.gl_right);
        AppCompatImageView icon = (AppCompatImageView) view.findViewById(R.id.ib_close);
        String missingView;
        if (icon != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_reaction);
            if (recyclerView != null) {
                RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
                if (title != null) {
                    CustomTextView titleGroup = (CustomTextView) view.findViewById(R.id.tv_title_create_group);
                    if (titleGroup != null) {
                        binding = new GuidelineListBinding(view, guidelineOne, guideLineTwo, icon, recyclerView, title, titleGroup);
                        return binding.rootView;
                    }
                    missingView = "tvTitleCreateGroup";
                } else {
                    missingView = "title";
                }
            } else {
                missingView = "rvReaction";
            }
        } else {
            missingView = "ibClose";
        }
        String missingId = "Missing required view with ID: ";
        throw new NullPointerException(missingId.concat(missingView));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the dialog window's navigation bar to the dialog background color.
        Objects.requireNonNull(getDialog()).getWindow().setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.bg_dialog));

        binding.icon.setOnClickListener(v -> {
            dismiss();
        });
        // The adapter has to exist before loadReactions runs, because the load's subscriber writes
        // into it.
        adapter = new ReactionDetailAdapter(new ArrayList<>());
        // A clicked reaction is reported together with the message and then closes the sheet, but
        // only when a listener is set.
        adapter.listener = reaction -> {
            if (listener != null) {
                listener.onReactionClick(this.message, reaction);
                dismiss();
            }
        };
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        loadReactions(false);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending load so its subscriber never updates the adapter after destruction;
        // anything added to the disposed container afterwards is disposed at once.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Implemented by the caller to receive the message and the reaction that was clicked.
     */
    public interface ReactionClickListener {
        void onReactionClick(Messages message, MessageReaction reaction);
    }
}
