/*
 * Builds the keyword highlighter for one document row on first use. It sets the highlight color
 * from resources using the row's context and registers only the document name view. The adapter
 * later walks the registered views to apply or clear highlights.
 */
package e.i.a.o.t0.search;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import app.ui.util.TextHighlighter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class KeywordHighlighterProvider extends Lambda<TextHighlighter> implements Function0<TextHighlighter> {
    public final DocumentSearchAdapter.DocumentViewHolder holder;

    public KeywordHighlighterProvider(DocumentSearchAdapter.DocumentViewHolder documentViewHolder) {
        super(0);
        this.holder = documentViewHolder;
    }

    @Override
    public TextHighlighter invoke() {
        TextHighlighter textHighlighter = new TextHighlighter();
        DocumentSearchAdapter.DocumentViewHolder documentViewHolder = this.holder;
        textHighlighter.setHighlightColor(ContextCompat.getColor(documentViewHolder.itemView.getContext(), R.color.bg_highlight_color));
        textHighlighter.addView(documentViewHolder.binding.textViewDocumentName);
        return textHighlighter;
    }
}
