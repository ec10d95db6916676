/*
 * RecyclerView adapter that shows review actions as icon-and-title rows and sends taps to a single
 * listener. setItems replaces the list. Each row is inflated from
 * item_document_review_action_layout and wrapped in an IconTitleRowBinding, and onBindViewHolder
 * attaches a click handler that passes the row's DocumentReviewAction to listener. Nothing in this
 * adapter notifies the RecyclerView after setItems, so callers have to do that.
 */
package app.scanDocument.review.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;

import app.common.helpers.CommonHelpers;
import app.ui.binding.IconTitleRowBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ReviewActionAdapter extends RecyclerView.Adapter {
    /**
     * Backing list owned by the adapter; setItems copies elements into it, so later changes to the
     * caller's list do not show up here.
     */
    public ArrayList<DocumentReviewAction> actions = new ArrayList<>();
    /**
     * Tap callback; while it is null, taps are ignored.
     */
    public Function1<? super DocumentReviewAction, Unit> listener;

    /** Replaces the rows with the given actions. */
    public final void setItems(java.util.List<DocumentReviewAction> items) {
        // Clearing before addAll makes this a replace rather than an append; an empty list leaves
        // no rows.
        this.actions.clear();
        this.actions.addAll(items);
    }

    public final class ReviewActionViewHolder extends RecyclerView.ViewHolder {
        public final IconTitleRowBinding binding;

        public ReviewActionViewHolder(IconTitleRowBinding iconTitleRowBinding) {
            super(iconTitleRowBinding.rootLayout);
            Intrinsics.checkNotNullParameter(iconTitleRowBinding, "binding");
            this.binding = iconTitleRowBinding;
        }

        /**
         * listener is read at tap time, not at bind time, so a listener set after the rows were
         * bound still receives their taps.
         */
        public static final void onActionClick(ReviewActionAdapter reviewActionAdapter, DocumentReviewAction documentReviewAction, View view) {
            Intrinsics.checkNotNullParameter(reviewActionAdapter, "this$0");
            Function1<? super DocumentReviewAction, Unit> function1 = reviewActionAdapter.listener;
            if (function1 != null) {
                function1.invoke(documentReviewAction);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Both child views are looked up by id, and the first one missing is named in a
        // NullPointerException, so a layout without iv_icon or tv_title fails at view creation.
        View view = CommonHelpers.inflateView(viewGroup, R.layout.item_document_review_action_layout, viewGroup, false);
        AppCompatImageView iconImage = (AppCompatImageView) view.findViewById(R.id.iv_icon);
        String missingId;
        if (iconImage != null) {
            AppCompatTextView titleText = (AppCompatTextView) view.findViewById(R.id.tv_title);
            if (titleText != null) {
                // The cast assumes the inflated root view is a LinearLayout.
                LinearLayout layout = (LinearLayout) view;
                IconTitleRowBinding binding = new IconTitleRowBinding(layout, iconImage, titleText);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
                return new ReviewActionViewHolder(binding);
            }
            missingId = "tvTitle";
        } else {
            missingId = "ivIcon";
        }
        String message = "Missing required view with ID: ".concat(missingId);
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ReviewActionViewHolder reviewActionViewHolder = (ReviewActionViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(reviewActionViewHolder, "holder");
        DocumentReviewAction documentReviewAction = this.actions.get(i);
        // A null entry in the list leaves the recycled holder showing its previous icon, title and
        // click handler.
        if (documentReviewAction != null) {
            IconTitleRowBinding iconTitleRowBinding = reviewActionViewHolder.binding;
            ReviewActionAdapter reviewActionAdapter = this;
            AppCompatImageView appCompatImageView = iconTitleRowBinding.iconImage;
            appCompatImageView.setImageResource(documentReviewAction.drawable);
            AppCompatTextView appCompatTextView = iconTitleRowBinding.titleText;
            appCompatTextView.setText(documentReviewAction.title);
            // Every bind replaces the click handler, so a recycled row reports the action at its
            // current position.
            iconTitleRowBinding.rootLayout.setOnClickListener(view -> ReviewActionViewHolder.onActionClick(reviewActionAdapter, documentReviewAction, view));
        }
    }

    @Override
    public int getItemCount() {
        return this.actions.size();
    }
}
