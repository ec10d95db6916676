/*
 * Shows document search results in a RecyclerView with two row kinds chosen by each item's view
 * type. Type 0 is an empty-result row that shows a message with the searched keyword, and type 1
 * is a document row. The items list is the adapter's only data; SearchResultsObserver replaces its
 * contents and calls notifyDataSetChanged. Binding copies one item's fields into the row,
 * highlights the trimmed keyword in the document name, and wires the clicks to the optional
 * onItemClickListener and onItemLongClickListener. Per-holder resources such as the highlighter,
 * message and accent color are created lazily on first bind.
 */
package e.i.a.o.t0.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.common.helpers.CommonHelpers;
import app.ui.binding.RecentDocumentRowBinding;
import app.ui.binding.TitleRowBinding;
import app.ui.util.AppUtils;
import app.ui.util.TextHighlighter;
import app.util.Preconditions;

import e.i.a.o.t0.search.model.DocumentSearchItem;
import e.i.a.o.t0.search.model.KeywordSearchItem;
import e.i.a.o.t0.search.model.SearchItem;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DocumentSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Null until set by the owner; a click with no listener set does nothing.
     */
    public Function2<? super View, ? super DocumentFile, Unit> onItemClickListener;
    public Function2<? super View, ? super DocumentFile, Unit> onItemLongClickListener;
    /**
     * Read by position in binding and view-type lookup, so any change must be followed by a notify
     * call.
     */
    public ArrayList<SearchItem> items;

    public DocumentSearchAdapter(Context context2) {
        Intrinsics.checkNotNullParameter(context2, "context");
        this.context = context2;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        try {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // Type values match SearchItem.getViewType(): 0 for empty-result rows and 1 for
            // documents.
            if (i == 0) {
                // The null binding and flag 2 make the holder inflate its own layout.
                return new EmptyViewHolder(viewGroup, null, 2);
            }
            if (i == 1) {
                return new DocumentViewHolder(viewGroup, null, 2);
            }
            // Any other view type fails fast; sneakyThrow passes the checked exception on without
            // declaring it.
            throw new Exception(CommonHelpers.concatInt("Not support this viewType ", i));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast only satisfies the compiler; the same throwable object is thrown unchanged.
        throw (T) thrown;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object obj = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "listOfItems[position]");
        SearchItem searchItem = (SearchItem) obj;
        // Holder and item are matched separately: a document holder bound to a non-document item,
        // or the reverse, is left as it was.
        if (viewHolder instanceof DocumentViewHolder) {
            DocumentViewHolder documentViewHolder = (DocumentViewHolder) viewHolder;
            Intrinsics.checkNotNullParameter(searchItem, "document");
            if (searchItem instanceof DocumentSearchItem) {
                RecentDocumentRowBinding binding = documentViewHolder.binding;
                DocumentSearchAdapter adapter = DocumentSearchAdapter.this;
                DocumentSearchItem documentSearchItem = (DocumentSearchItem) searchItem;
                CharSequence password = documentSearchItem.documentFile.filePassword;
                Intrinsics.checkNotNullExpressionValue(password, "document.documentFile.password");
                // Both branches set the lock overlay and thumbnail visibility because recycled
                // holders keep the state of their previous item.
                if (password.length() > 0) {
                    FrameLayout frameLayout = binding.flLocked;
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "flLocked");
                    Preconditions.show(frameLayout);
                    ShapeableImageView shapeableImageView = binding.ivThumbnail;
                    Intrinsics.checkNotNullExpressionValue(shapeableImageView, "ivThumbnail");
                    Preconditions.hide(shapeableImageView);
                } else {
                    FrameLayout frameLayout2 = binding.flLocked;
                    Intrinsics.checkNotNullExpressionValue(frameLayout2, "flLocked");
                    Preconditions.hide(frameLayout2);
                    ShapeableImageView shapeableImageView2 = binding.ivThumbnail;
                    Intrinsics.checkNotNullExpressionValue(shapeableImageView2, "ivThumbnail");
                    Preconditions.show(shapeableImageView2);
                }
                // The bitmap is set even for locked files; the overlay covers it while the
                // thumbnail stays hidden.
                binding.ivThumbnail.setImageBitmap(documentSearchItem.documentFile.thumbnail);
                binding.textViewDocumentName.setText(documentSearchItem.documentFile.name);
                TextView textView2 = binding.textViewCreatedAt;
                long createdAt = documentSearchItem.documentFile.createdAt;
                String createdText;
                try {
                    // Formats the creation time as day/month/year hours:minutes in the device
                    // locale; any formatting failure leaves the label empty instead of failing the
                    // bind.
                    String format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(createdAt));
                    Intrinsics.checkNotNullExpressionValue(format, "{\n            val date =\u2026at.format(date)\n        }");
                    createdText = format;
                } catch (Exception exc) {
                    exc.printStackTrace();
                    createdText = "";
                }
                textView2.setText(createdText);
                // The page count picks the plural form and also fills in the number.
                binding.textViewTotalPages.setText(adapter.context.getResources().getQuantityString(R.plurals.total_pages, documentSearchItem.documentFile.pageNumber, Integer.valueOf(documentSearchItem.documentFile.pageNumber)));
                // Single-page files, and a count of zero or less, hide the stacked-page icon and
                // clear the padding; larger counts show it with toPx(2) right padding so the stack
                // stays visible.
                if (documentSearchItem.documentFile.pageNumber <= 1) {
                    AppCompatImageView appCompatImageView = binding.ivMultiplePage;
                    Intrinsics.checkNotNullExpressionValue(appCompatImageView, "ivMultiplePage");
                    Preconditions.hide(appCompatImageView);
                    binding.ivThumbnail.setPadding(0, 0, 0, 0);
                } else {
                    AppCompatImageView appCompatImageView2 = binding.ivMultiplePage;
                    Intrinsics.checkNotNullExpressionValue(appCompatImageView2, "ivMultiplePage");
                    Preconditions.show(appCompatImageView2);
                    binding.ivThumbnail.setPadding(0, 0, Preconditions.toPx(2), 0);
                }
                // Listeners are replaced on each bind so that they capture the item now in this
                // row, not one bound earlier.
                binding.root.setOnClickListener(view -> DocumentViewHolder.onDocumentClick(adapter, searchItem, view));
                binding.root.setOnLongClickListener(new DocumentLongClickListener(adapter, searchItem));
                // The trimmed keyword is stored on the highlighter first; an empty keyword clears
                // previous highlights, so a recycled row does not show an old match.
                String query = StringsKt.trim((CharSequence) documentSearchItem.keyword).toString();
                TextHighlighter highlighter = (TextHighlighter) documentViewHolder.highlighter$delegate.getValue();
                TextHighlighter.MatchFinder matchFinder = TextHighlighter.plainMatcher;
                highlighter.query = query;
                if (query != null && !query.isEmpty()) {
                    // highlighter.views holds only the document name view, added by
                    // KeywordHighlighterProvider.
                    for (TextView highlightedView : highlighter.views) {
                        highlighter.highlightView(highlightedView, query.trim(), matchFinder);
                    }
                } else {
                    highlighter.resetViews();
                }
            }
        } else if (viewHolder instanceof EmptyViewHolder) {
            Intrinsics.checkNotNullParameter(searchItem, "document");
            if (searchItem instanceof KeywordSearchItem) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                TitleRowBinding titleRowBinding = emptyViewHolder.binding;
                TextView textView3 = titleRowBinding.tvEmpty;
                // Builds the message followed by the keyword in double quotes; for keyword abc the
                // label ends with "abc".
                StringBuilder sb = new StringBuilder();
                sb.append((String) emptyViewHolder.emptyMessage$delegate.getValue());
                sb.append(" \"");
                KeywordSearchItem keywordSearchItem = (KeywordSearchItem) searchItem;
                sb.append(keywordSearchItem.keyword);
                sb.append('\"');
                textView3.setText(sb.toString());
                TextView textView4 = titleRowBinding.tvEmpty;
                String keyword = keywordSearchItem.keyword;
                // The label, a string built by CommonHelpers from the keyword and quote
                // characters, and the lazily read accent color go to AppUtils.highlightText.
                AppUtils.highlightText(textView4, CommonHelpers.appendStringChar(CommonHelpers.newBuilderChar('\"'), keyword, '\"'), ((Number) emptyViewHolder.accentColor$delegate.getValue()).intValue());
            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        // The item decides its own row type, which onCreateViewHolder maps to a holder.
        return this.items.get(i).getViewType();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class DocumentViewHolder extends RecyclerView.ViewHolder {
        public final RecentDocumentRowBinding binding;
        public final Lazy highlighter$delegate;

        public DocumentViewHolder(ViewGroup viewGroup, RecentDocumentRowBinding recentDocumentRowBinding, int i) {
            // Bit 2 of the flag chooses a new inflated binding over the passed one; the adapter
            // always passes 2 with null.
            this(viewGroup, (i & 2) != 0 ? RecentDocumentRowBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false) : recentDocumentRowBinding);
        }

        private DocumentViewHolder(ViewGroup viewGroup, RecentDocumentRowBinding recentDocumentRowBinding) {
            super(recentDocumentRowBinding.root);
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            Intrinsics.checkNotNullParameter(recentDocumentRowBinding, "binding");
            this.binding = recentDocumentRowBinding;
            // The highlighter is built on first use by KeywordHighlighterProvider and then reused
            // for every bind of this holder.
            this.highlighter$delegate = Preconditions.lazy(new KeywordHighlighterProvider(this));
        }

        /**
         * Casts the item to DocumentSearchItem; it is only attached while binding such items.
         */
        public static final void onDocumentClick(DocumentSearchAdapter documentSearchAdapter, SearchItem searchItem, View view) {
            Intrinsics.checkNotNullParameter(documentSearchAdapter, "this$0");
            Intrinsics.checkNotNullParameter(searchItem, "$document");
            Function2<? super View, ? super DocumentFile, Unit> listener = documentSearchAdapter.onItemClickListener;
            if (listener != null) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.invoke(view, ((DocumentSearchItem) searchItem).documentFile);
            }
        }

        public static final boolean onDocumentLongClick(DocumentSearchAdapter documentSearchAdapter, SearchItem searchItem, View view) {
            Intrinsics.checkNotNullParameter(documentSearchAdapter, "this$0");
            Intrinsics.checkNotNullParameter(searchItem, "$document");
            Function2<? super View, ? super DocumentFile, Unit> listener = documentSearchAdapter.onItemLongClickListener;
            if (listener != null) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                listener.invoke(view, ((DocumentSearchItem) searchItem).documentFile);
            }
            // Returns false whether or not a listener ran, marking the long press as not consumed.
            return false;
        }
    }

    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final TitleRowBinding binding;
        public final Lazy emptyMessage$delegate;
        public final Lazy accentColor$delegate;

        public EmptyViewHolder(ViewGroup viewGroup, TitleRowBinding titleRowBinding, int i) {
            // Same flag rule as the document holder: bit 2 inflates a new binding.
            this(viewGroup, (i & 2) != 0 ? inflateBinding(viewGroup) : titleRowBinding);
        }

        // Inflates item_document_empty_layout and binds its required views
        private static TitleRowBinding inflateBinding(ViewGroup group) {
            View view = LayoutInflater.from(group.getContext())
                    .inflate(R.layout.item_document_empty_layout, group, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_empty);
            String missingId;
            if (imageView != null) {
                CustomTextView textView = (CustomTextView) view.findViewById(R.id.tv_empty);
                if (textView != null) {
                    return new TitleRowBinding((ConstraintLayout) view, imageView, textView);
                }
                missingId = "tvEmpty";
            } else {
                missingId = "imgEmpty";
            }
            // Names the first required view not found, checking img_empty before tv_empty.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        private EmptyViewHolder(ViewGroup viewGroup, TitleRowBinding titleRowBinding) {
            super(titleRowBinding.root);
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            Intrinsics.checkNotNullParameter(titleRowBinding, "binding");
            this.binding = titleRowBinding;
            // The message and accent color are read on first use, from the inflated row's context.
            this.emptyMessage$delegate = Preconditions.lazy(new EmptyMessageProvider(this));
            this.accentColor$delegate = Preconditions.lazy(new AccentColorProvider(this));
        }
    }
}
