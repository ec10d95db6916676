/*
 * Drives a RecyclerView over a mixed list of layout items for scanned documents: a sort/display
 * header, document rows, document grid cells and an empty placeholder. getItemViewType reads each
 * item's own view type, onCreateViewHolder maps types 0 to 3 to one of four holder classes, and
 * onBindViewHolder picks its branch by holder class and fills the views from the item at the same
 * position. User actions are not handled here; they are passed out through six nullable callback
 * fields that the owner assigns and that are read only when a click happens. The items list is
 * inherited from the base adapter, and the selection state lives on the items themselves, which
 * click handlers change in place.
 */
package app.scan.document;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.galdarel.messenger.R;

import app.ui.binding.ChatHeaderBinding;
import app.ui.binding.RecentDocumentCellBinding;
import app.ui.binding.LinearRootBinding;
import app.ui.binding.RecentDocumentRowBinding;
import app.ui.document.SortOrder;
import app.chat.item.BaseChatViewHolder;
import app.chat.item.BaseListAdapter;
import app.util.Preconditions;
import app.common.helpers.CommonHelpers;
import app.scan.layout.DocumentLayoutItem;
import app.scan.layout.LayoutItem;
import app.scan.layout.SortedLayoutItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The adapter's only state of its own is the context and the callback fields. The list contents
 * and their order come from the inherited items field, so the owner must set or replace that list
 * and notify the adapter for any change to show.
 */
public final class DocumentListAdapter extends BaseListAdapter {

    /**
     * Used during binding to resolve the sort titles and the page-count plural strings. It is
     * fixed at construction.
     */
    public final Context context;

    /**
     * Called when the header's sort-field area is tapped. It may stay null, in which case the tap
     * does nothing after the double-click guard.
     */
    public Function0<Unit> onSortTypeClick;

    /**
     * Called when the header's ascending/descending icon is tapped. The icon itself only mirrors
     * the header item's expanded flag, so the owner must rebuild that item for the arrow to
     * change.
     */
    public Function0<Unit> onSortOrderClick;

    /**
     * Called when the header's row/grid toggle icon is tapped. The icon shown is the opposite of
     * the current display mode, so it points at the mode a tap would switch to.
     */
    public Function0<Unit> onDisplayTypeClick;
    
    /**
     * Called with the tapped document only when that item is not in selection mode. In selection
     * mode a tap toggles the item's checked flag instead.
     */
    public Function1<? super DocumentLayoutItem, Unit> onItemClick;
    
    /**
     * Receives the item and its new checked value after a tap in selection mode. By then the
     * item's checked field has already been flipped and a redraw has been requested.
     */
    public Function2<? super DocumentLayoutItem, ? super Boolean, Unit> onCheckedChange;
    
    /**
     * Receives the view to anchor on plus the long-pressed document. Rows pass their content area,
     * while grid cells pass the whole cell. The long press is reported as consumed even when this
     * is null.
     */
    public Function2<? super View, ? super DocumentLayoutItem, Unit> onItemLongClick;

    @Override
    public int getItemViewType(int position) {
        int i;
        List<LayoutItem> list = this.items;
        if (list != null) {
            LayoutItem layoutItem = list.get(position);
            if (layoutItem != null) {
                i = layoutItem.getViewType();
                return i;
            }
        }
        i = -1;
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        BaseChatViewHolder baseChatViewHolder = (BaseChatViewHolder) holder;
        super.bindHolder(baseChatViewHolder, position);
        List<LayoutItem> list = this.items;
        // A missing list yields a null item, and every branch below then returns without touching
        // the views, so a recycled holder keeps whatever it last showed.
        LayoutItem layoutItem = list != null ? list.get(position) : null;
        // Branches on the holder class that onCreateViewHolder chose, not on the view type again.
        // Each branch also checks the item's class, so a header holder given a document item binds
        // nothing.
        if (baseChatViewHolder instanceof SortHeaderViewHolder) {
            SortHeaderViewHolder sortHeaderViewHolder = (SortHeaderViewHolder) baseChatViewHolder;
            if (layoutItem != null) {
                if (layoutItem instanceof SortedLayoutItem) {
                    ChatHeaderBinding chatHeaderBinding = sortHeaderViewHolder.sortBinding;

                    int value = SortOrder.DATE_CREATED.value;
                    SortedLayoutItem sortedLayoutItem = (SortedLayoutItem) layoutItem;

                    // Maps the numeric sort field to a title string. A value matching none of the
                    // three SortOrder values leaves the previous title in place.
                    int i2 = sortedLayoutItem.sortField;
                    if (i2 == value) {
                        chatHeaderBinding.titleText.setText(context.getString(R.string.date_created));
                    } else {
                        int value2 = SortOrder.DATE_EDITED.value;

                        if (i2 == value2) {
                            chatHeaderBinding.titleText.setText(context.getString(R.string.date_edited));
                        } else {
                            int value3 = SortOrder.TITLE.value;

                            if (i2 == value3) {
                                chatHeaderBinding.titleText.setText(context.getString(R.string.title_sort_type));
                            }
                        }
                    }

                    // The two modes use different padding and icons. In row mode both sides get
                    // 16dp and the icon is the grid one; in grid mode only the left gets 16dp and
                    // the icon is the list one. Any other value changes neither.
                    int i3 = sortedLayoutItem.displayMode;
                    if (i3 == LayoutMode.ROW.value) {
                        chatHeaderBinding.rootLayout.setPadding(Preconditions.dpToPx(16), 0, Preconditions.dpToPx(16), 0);
                        chatHeaderBinding.imageOne.setImageResource(R.drawable.ic_white_grid);
                    } else {
                        int value4 = LayoutMode.GRID.value;

                        if (i3 == value4) {
                            chatHeaderBinding.rootLayout.setPadding(Preconditions.dpToPx(16), 0, 0, 0);
                            chatHeaderBinding.imageOne.setImageResource(R.drawable.ic_white_list);
                        }
                    }

                    // The three header listeners are attached on every bind and replace the
                    // earlier ones. Each runs preventDoubleClick first, then reads its callback
                    // field at tap time, so a callback assigned after binding still fires.
                    chatHeaderBinding.imageTwo.setOnClickListener(view -> {
                        Preconditions.preventDoubleClick(view, 0L, 1);
                        Function0<Unit> callback = onSortOrderClick;
                        if (callback != null) {
                            callback.invoke();
                        }
                    });

                    chatHeaderBinding.imageOne.setOnClickListener(view -> {
                        Preconditions.preventDoubleClick(view, 0L, 1);
                        Function0<Unit> callback = onDisplayTypeClick;
                        if (callback != null) {
                            callback.invoke();
                        }
                    });

                    chatHeaderBinding.container.setOnClickListener(view -> {
                        Preconditions.preventDoubleClick(view, 0L, 1);
                        Function0<Unit> callback = onSortTypeClick;
                        if (callback != null) {
                            callback.invoke();
                        }
                    });

                    // Only the arrow image depends on expanded; both paths end the bind here.
                    if (sortedLayoutItem.expanded) {
                        chatHeaderBinding.imageTwo.setImageResource(R.drawable.ic_white_sort_down);
                        return;
                    } else {
                        chatHeaderBinding.imageTwo.setImageResource(R.drawable.ic_white_sort_up);
                        return;
                    }
                }
                return;
            }
            return;
        }
        String str = null;
        if (baseChatViewHolder instanceof DocumentViewHolder) {
            DocumentViewHolder documentViewHolder = (DocumentViewHolder) baseChatViewHolder;
            if (layoutItem != null) {
                if (layoutItem instanceof DocumentLayoutItem) {
                    RecentDocumentRowBinding recentDocumentRowBinding = documentViewHolder.documentBinding;

                    // Only adapter position 1 gets 10dp of extra top padding. Every other position
                    // resets to zero, so a recycled holder that once sat at position 1 does not
                    // keep the gap elsewhere.
                    if (position == 1) {
                        LinearLayout linearLayout = recentDocumentRowBinding.root;
                        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.root");

                        int dpToPx = Preconditions.dpToPx(10);

                        Preconditions.setPaddingDp(linearLayout, 0, dpToPx, 0, 0, 13);
                    } else {
                        LinearLayout linearLayout2 = recentDocumentRowBinding.root;
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "binding.root");

                        Preconditions.setPaddingDp(linearLayout2, 0, 0, 0, 0, 13);
                    }

                    // A non-empty file password means the document is locked. The lock overlay is
                    // then shown instead of the thumbnail, and both views are set in each case so
                    // recycled rows come out right. The password field must not be null here.
                    if (((DocumentLayoutItem) layoutItem).document.filePassword.length() > 0) {
                        FrameLayout frameLayout = recentDocumentRowBinding.lockedFrame;
                        Intrinsics.checkNotNullExpressionValue(frameLayout, "flLocked");
                        Preconditions.show(frameLayout);

                        ShapeableImageView shapeableImageView = recentDocumentRowBinding.thumbnail;
                        Intrinsics.checkNotNullExpressionValue(shapeableImageView, "ivThumbnail");
                        Preconditions.hide(shapeableImageView);
                    } else {
                        FrameLayout frameLayout2 = recentDocumentRowBinding.lockedFrame;
                        Intrinsics.checkNotNullExpressionValue(frameLayout2, "flLocked");
                        Preconditions.hide(frameLayout2);

                        ShapeableImageView shapeableImageView2 = recentDocumentRowBinding.thumbnail;
                        Intrinsics.checkNotNullExpressionValue(shapeableImageView2, "ivThumbnail");
                        Preconditions.show(shapeableImageView2);
                    }

                    // The date line depends on the sort field. DATE_CREATED shows createdAt, while
                    // DATE_EDITED and TITLE both show updatedAt, each formatted as
                    // day/month/four-digit year and 24-hour time in the default locale. Another
                    // value leaves the old text.
                    DocumentLayoutItem documentLayoutItem = (DocumentLayoutItem) layoutItem;
                    int i4 = documentLayoutItem.sortType;
                    if (i4 == SortOrder.DATE_CREATED.value) {
                        TextView textView = recentDocumentRowBinding.createdAtText;
                        long j = documentLayoutItem.document.createdAt;
                        // If formatting throws, the stack trace is printed and the text becomes
                        // empty rather than failing the bind.
                        try {
                            Date date = new Date(j);
                            str = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                            str = "";
                        }
                        textView.setText(str);
                    } else {
                        if (i4 == SortOrder.DATE_EDITED.value) {
                            TextView textView2 = recentDocumentRowBinding.createdAtText;
                            long j2 = documentLayoutItem.document.updatedAt;
                            try {
                                Date date2 = new Date(j2);
                                str = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date2);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                str = "";
                            }
                            textView2.setText(str);
                        } else {
                            if (i4 == SortOrder.TITLE.value) {
                                TextView textView3 = recentDocumentRowBinding.createdAtText;
                                long j3 = documentLayoutItem.document.updatedAt;
                                try {
                                    Date date3 = new Date(j3);
                                    str = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date3);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                    str = "";
                                }
                                textView3.setText(str);
                            }
                        }
                    }

                    // The bitmap is set even when the thumbnail is hidden for a locked file, so
                    // unlocking only needs a rebind to show it.
                    documentViewHolder.documentBinding.thumbnail.setImageBitmap(documentLayoutItem.document.thumbnail);

                    recentDocumentRowBinding.documentNameText.setText(((DocumentLayoutItem) layoutItem).document.name);

                    int i5 = documentLayoutItem.document.pageNumber;
                    // The page count is used twice: once to choose the plural form and once as the
                    // format argument. With English rules, a count of 1 picks the singular form
                    // and a count of 3 picks the plural form, each filled with the number.
                    recentDocumentRowBinding.totalPagesText.setText(context.getResources().getQuantityString(R.plurals.total_pages, i5, Integer.valueOf(i5)));

                    // The item's selected flag marks selection mode, not the checked state. In
                    // that mode the check icon is shown and its selected state mirrors checked, so
                    // its drawable can show ticked or unticked.
                    if (((DocumentLayoutItem) layoutItem).selected) {
                        recentDocumentRowBinding.checkSelectedIcon.setSelected(((DocumentLayoutItem) layoutItem).checked);

                        AppCompatImageView appCompatImageView = recentDocumentRowBinding.checkSelectedIcon;
                        Intrinsics.checkNotNullExpressionValue(appCompatImageView, "ivCheckSelected");
                        Preconditions.show(appCompatImageView);

                        // The tap flips checked in place by XOR with true, then redraws the row so
                        // the icon updates through this same bind. It reads the holder's current
                        // adapter position rather than the bind-time one and skips the redraw when
                        // the holder is no longer attached; the callback still receives the new
                        // value.
                        recentDocumentRowBinding.root.setOnClickListener(view -> {
                            DocumentLayoutItem item = (DocumentLayoutItem) layoutItem;
                            item.checked ^= true;
                            int currentPosition = documentViewHolder.getAdapterPosition();
                            if (currentPosition != RecyclerView.NO_POSITION) {
                                notifyItemChanged(currentPosition);
                            }
                            boolean checked = item.checked;
                            Function2<? super DocumentLayoutItem, ? super Boolean, Unit> callback = onCheckedChange;
                            if (callback != null) {
                                callback.invoke(item, checked);
                            }
                        });
                    } else {
                        // Outside selection mode a tap forwards the item to onItemClick and hides
                        // the check icon, so a row recycled from selection mode does not keep it.
                        recentDocumentRowBinding.root.setOnClickListener(view -> {
                            Function1<? super DocumentLayoutItem, Unit> callback = onItemClick;
                            if (callback != null) {
                                callback.invoke((DocumentLayoutItem) layoutItem);
                            }
                        });

                        AppCompatImageView appCompatImageView2 = recentDocumentRowBinding.checkSelectedIcon;
                        Intrinsics.checkNotNullExpressionValue(appCompatImageView2, "ivCheckSelected");
                        Preconditions.hide(appCompatImageView2);
                    }

                    // The long-click anchor is the content area, not the whole row
                    recentDocumentRowBinding.root.setOnLongClickListener(view -> {
                        Function2<? super View, ? super DocumentLayoutItem, Unit> callback = onItemLongClick;
                        if (callback != null) {
                            LinearLayout contentLayout = documentViewHolder.documentBinding.contentLayout;
                            callback.invoke(contentLayout, (DocumentLayoutItem) layoutItem);
                        }
                        // Returning true consumes the long press, so a plain click is not also
                        // delivered after it.
                        return true;
                    });
                    return;
                }
                return;
            }
            return;
        }
        if (baseChatViewHolder instanceof GridDocumentViewHolder) {
            GridDocumentViewHolder gridDocumentViewHolder = (GridDocumentViewHolder) baseChatViewHolder;
            if (layoutItem != null) {
                if (layoutItem instanceof DocumentLayoutItem) {
                    RecentDocumentCellBinding cellBinding = gridDocumentViewHolder.gridDocumentBinding;

                    // Same lock rule as the row branch, but the grid hides views with hideView
                    // instead of hide. The two helpers are not interchangeable without checking
                    // how each affects layout space.
                    if (((DocumentLayoutItem) layoutItem).document.filePassword.length() > 0) {
                        FrameLayout frameLayout3 = cellBinding.frameLayout;
                        Intrinsics.checkNotNullExpressionValue(frameLayout3, "flLocked");
                        Preconditions.show(frameLayout3);

                        ShapeableImageView shapeableImageView3 = cellBinding.avatarImage;
                        Intrinsics.checkNotNullExpressionValue(shapeableImageView3, "ivThumbnail");
                        Preconditions.hideView(shapeableImageView3);
                    } else {
                        FrameLayout frameLayout4 = cellBinding.frameLayout;
                        Intrinsics.checkNotNullExpressionValue(frameLayout4, "flLocked");
                        Preconditions.hideView(frameLayout4);

                        ShapeableImageView shapeableImageView4 = cellBinding.avatarImage;
                        Intrinsics.checkNotNullExpressionValue(shapeableImageView4, "ivThumbnail");
                        Preconditions.show(shapeableImageView4);
                    }

                    cellBinding.avatarImage.setImageBitmap(((DocumentLayoutItem) layoutItem).document.thumbnail);

                    cellBinding.titleText.setText(((DocumentLayoutItem) layoutItem).document.name);

                    int i7 = ((DocumentLayoutItem) layoutItem).document.pageNumber;
                    cellBinding.subtitleText.setText(context.getResources().getQuantityString(R.plurals.total_pages, i7, Integer.valueOf(i7)));

                    ConstraintLayout constraintLayout = cellBinding.rootView;
                    Intrinsics.checkNotNullExpressionValue(constraintLayout, "root");
                    // Unlike rows, every grid cell gets the same left and top padding, and there
                    // is no special case by position.
                    Preconditions.setPaddingDp(constraintLayout, Preconditions.dpToPx(20), Preconditions.dpToPx(24), 0, 0, 12);

                    if (((DocumentLayoutItem) layoutItem).selected) {
                        cellBinding.iconImage.setSelected(((DocumentLayoutItem) layoutItem).checked);

                        AppCompatImageView appCompatImageView3 = cellBinding.iconImage;
                        Intrinsics.checkNotNullExpressionValue(appCompatImageView3, "ivCheckSelected");
                        Preconditions.show(appCompatImageView3);

                        // Grid toggling mirrors the row version, but it redraws the position
                        // captured when the cell was bound. If items have moved since that bind,
                        // the redraw targets that older index.
                        cellBinding.rootView.setOnClickListener(view -> {
                            DocumentLayoutItem item = (DocumentLayoutItem) layoutItem;
                            item.checked ^= true;
                            notifyItemChanged(position);
                            boolean checked = item.checked;
                            Function2<? super DocumentLayoutItem, ? super Boolean, Unit> callback = onCheckedChange;
                            if (callback != null) {
                                callback.invoke(item, checked);
                            }
                        });
                    } else {
                        cellBinding.rootView.setOnClickListener(view -> {
                            Function1<? super DocumentLayoutItem, Unit> callback = onItemClick;
                            if (callback != null) {
                                callback.invoke((DocumentLayoutItem) layoutItem);
                            }
                        });

                        AppCompatImageView appCompatImageView4 = cellBinding.iconImage;
                        Intrinsics.checkNotNullExpressionValue(appCompatImageView4, "ivCheckSelected");
                        Preconditions.hide(appCompatImageView4);
                    }

                    // The grid reports the tapped cell itself as the anchor view, where rows pass
                    // their inner content layout.
                    cellBinding.rootView.setOnLongClickListener(view -> {
                        Function2<? super View, ? super DocumentLayoutItem, Unit> callback = onItemLongClick;
                        if (callback != null) {
                            callback.invoke(view, (DocumentLayoutItem) layoutItem);
                        }
                        return true;
                    });
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatViewHolder sortHeaderViewHolder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 0) {
            View inflate = CommonHelpers.inflateLayout(parent, R.layout.item_document_file_action_layout, parent, false);
            String missingId = "divider";
            View findViewById = inflate.findViewById(R.id.divider);
            if (findViewById != null) {
                missingId = "ivDisplayType";
                AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.iv_display_type);
                if (appCompatImageView != null) {
                    missingId = "ivSort";
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) inflate.findViewById(R.id.iv_sort);
                    if (appCompatImageView2 != null) {
                        missingId = "ivSortDes";
                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) inflate.findViewById(R.id.iv_sort_des);
                        if (appCompatImageView3 != null) {
                            missingId = "llSort";
                            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_sort);
                            if (linearLayout != null) {
                                missingId = "tvSort";
                                AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(R.id.tv_sort);
                                if (appCompatTextView != null) {
                                    // The root is cast to ConstraintLayout, so the header layout's
                                    // top element must be one or this throws ClassCastException.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                    ChatHeaderBinding chatHeaderBinding = new ChatHeaderBinding(constraintLayout, findViewById, appCompatImageView, appCompatImageView2, appCompatImageView3, linearLayout, appCompatTextView);
                                    Intrinsics.checkNotNullExpressionValue(chatHeaderBinding, "inflate(LayoutInflater.f….context), parent, false)");
                                    sortHeaderViewHolder = new SortHeaderViewHolder(chatHeaderBinding);
                                    return sortHeaderViewHolder;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup above returned null; the message carries the name
            // recorded just before that lookup.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        if (viewType == 1) {
            RecentDocumentRowBinding recentDocumentRowBinding = RecentDocumentRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(recentDocumentRowBinding, "inflate(LayoutInflater.f….context), parent, false)");
            sortHeaderViewHolder = new DocumentViewHolder(recentDocumentRowBinding);
        } else {
            if (viewType == 2) {
                View inflate2 = CommonHelpers.inflateLayout(parent, R.layout.item_recent_document_file_cell_layout, parent, false);
                String missingId2 = "flAvatar";
                FrameLayout frameLayout = (FrameLayout) inflate2.findViewById(R.id.fl_avatar);
                if (frameLayout != null) {
                    missingId2 = "flLocked";
                    FrameLayout frameLayout2 = (FrameLayout) inflate2.findViewById(R.id.fl_locked);
                    if (frameLayout2 != null) {
                        missingId2 = "flMainAvatar";
                        FrameLayout frameLayout3 = (FrameLayout) inflate2.findViewById(R.id.fl_main_avatar);
                        if (frameLayout3 != null) {
                            missingId2 = "ivCheckSelected";
                            AppCompatImageView appCompatImageView4 = (AppCompatImageView) inflate2.findViewById(R.id.iv_check_selected);
                            if (appCompatImageView4 != null) {
                                missingId2 = "ivMultiplePage";
                                AppCompatImageView appCompatImageView5 = (AppCompatImageView) inflate2.findViewById(R.id.iv_multiple_page);
                                if (appCompatImageView5 != null) {
                                    missingId2 = "ivThumbnail";
                                    ShapeableImageView shapeableImageView = (ShapeableImageView) inflate2.findViewById(R.id.iv_thumbnail);
                                    if (shapeableImageView != null) {
                                        missingId2 = "tvDocumentName";
                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) inflate2.findViewById(R.id.tv_document_name);
                                        if (appCompatTextView2 != null) {
                                            missingId2 = "tvTotalPages";
                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) inflate2.findViewById(R.id.tv_total_pages);
                                            if (appCompatTextView3 != null) {
                                                // All eight children were found, so they are passed
                                                // to the cell binding in constructor order.
                                                // Reordering these arguments would bind the wrong
                                                // views.
                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) inflate2;
                                                RecentDocumentCellBinding cellBinding = new RecentDocumentCellBinding(constraintLayout2, frameLayout, frameLayout2, frameLayout3, appCompatImageView4, appCompatImageView5, shapeableImageView, appCompatTextView2, appCompatTextView3);
                                                Intrinsics.checkNotNullExpressionValue(cellBinding, "inflate(LayoutInflater.f….context), parent, false)");
                                                sortHeaderViewHolder = new GridDocumentViewHolder(cellBinding);
                                                return sortHeaderViewHolder;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
            }
            if (viewType == 3) {
                View inflate3 = CommonHelpers.inflateLayout(parent, R.layout.item_document_file_empty_layout, parent, false);
                if (inflate3 != null) {
                    // The empty placeholder has no child views to look up; its root must be a
                    // LinearLayout.
                    LinearRootBinding linearRootBinding = new LinearRootBinding((LinearLayout) inflate3);
                    Intrinsics.checkNotNullExpressionValue(linearRootBinding, "inflate(LayoutInflater.f….context), parent, false)");
                    sortHeaderViewHolder = new EmptyViewHolder(linearRootBinding);
                } else {
                    throw new NullPointerException("rootView");
                }
            } else {
                // Any other type, including the -1 from getItemViewType for a missing item, ends
                // here with a message such as "Not support view type -1".
                StringBuilder sb = new StringBuilder();

                sb.append("Not support view type ");
                sb.append(viewType);

                // sneakyThrow never returns; the throw keyword here only satisfies the compiler's
                // check that this path does not fall through to the return below.
                throw sneakyThrow(new Exception(sb.toString()));
            }
        }
        return sortHeaderViewHolder;
    }

    public DocumentListAdapter(Context context) {
        // The context must not be null; the Kotlin intrinsic throws at construction rather than
        // later during binding.
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler treats the cast and
        // throw as unchecked. The original exception object is thrown unchanged.
        throw (T) throwable;
    }

    /**
     * Holds the header binding for view type 0. It is an inner class, so each instance is tied to
     * an adapter instance.
     */
    public final class SortHeaderViewHolder extends BaseChatViewHolder<LayoutItem> {

        /**
         * onBindViewHolder reads this to set the sort title, icons, padding and the three header
         * click listeners.
         */
        public final ChatHeaderBinding sortBinding;

        public SortHeaderViewHolder(ChatHeaderBinding chatHeaderBinding) {
            super(chatHeaderBinding);

            Intrinsics.checkNotNullParameter(chatHeaderBinding, "binding");

            this.sortBinding = chatHeaderBinding;
        }
    }

    /**
     * Holds the row binding for view type 1. onBindViewHolder reads its binding to lay out and
     * wire each document row.
     */
    public final class DocumentViewHolder extends BaseChatViewHolder<LayoutItem> {

        /**
         * Gives onBindViewHolder and the long-press handler access to the row's views, including
         * contentLayout, which serves as the long-press anchor.
         */
        public final RecentDocumentRowBinding documentBinding;

        public DocumentViewHolder(RecentDocumentRowBinding recentDocumentRowBinding) {
            super(recentDocumentRowBinding);

            Intrinsics.checkNotNullParameter(recentDocumentRowBinding, "binding");

            this.documentBinding = recentDocumentRowBinding;
        }

        /** A long press on a row: the callback gets the row's content area as the anchor. */
        public static final void onItemLongClick(DocumentListAdapter adapter, DocumentViewHolder holder, LayoutItem item, View view) {
            // The item is cast without a check, so it must be a DocumentLayoutItem or this throws
            // ClassCastException. A null callback makes the call a no-op.
            Function2<? super View, ? super DocumentLayoutItem, Unit> callback = adapter.onItemLongClick;
            if (callback != null) {
                callback.invoke(holder.documentBinding.contentLayout, (DocumentLayoutItem) item);
            }
        }
    }

    /**
     * Holds the grid cell binding for view type 2. onBindViewHolder reads it to fill the
     * thumbnail, name, page count and check icon.
     */
    public final class GridDocumentViewHolder extends BaseChatViewHolder<LayoutItem> {

        /**
         * Its field names differ from the row binding's: avatarImage is the thumbnail, frameLayout
         * is the lock overlay and iconImage is the check mark.
         */
        public final RecentDocumentCellBinding gridDocumentBinding;

        public GridDocumentViewHolder(RecentDocumentCellBinding cellBinding) {
            super(cellBinding);

            Intrinsics.checkNotNullParameter(cellBinding, "binding");

            this.gridDocumentBinding = cellBinding;
        }

        /** A long press on a cell: the whole cell is the anchor. */
        public static final void onItemLongClick(DocumentListAdapter adapter, LayoutItem item, View view) {
            // Passes the given view unchanged as the anchor. The same cast precondition applies as
            // in the row version.
            Function2<? super View, ? super DocumentLayoutItem, Unit> callback = adapter.onItemLongClick;
            if (callback != null) {
                callback.invoke(view, (DocumentLayoutItem) item);
            }
        }
    }

    /**
     * Holder for view type 3. It keeps no binding field, and onBindViewHolder has no branch for
     * it, so binding leaves the placeholder as inflated.
     */
    public final class EmptyViewHolder extends BaseChatViewHolder<LayoutItem> {
        public EmptyViewHolder(LinearRootBinding linearRootBinding) {
            super(linearRootBinding);

            Intrinsics.checkNotNullParameter(linearRootBinding, "binding");
        }
    }
}
