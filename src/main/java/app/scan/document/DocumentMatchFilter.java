/*
 * Predicate that is true for a DocumentLayoutItem whose data.id equals that of the item captured
 * at construction.
 */
package app.scan.document;

import app.scan.layout.DocumentLayoutItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DocumentMatchFilter extends Lambda<Boolean> implements Function1<DocumentLayoutItem, Boolean> {
    public final DocumentLayoutItem $item;

    public DocumentMatchFilter(DocumentLayoutItem documentLayoutItem) {
        super(1);
        this.$item = documentLayoutItem;
    }

    @Override
    public final Boolean invoke(DocumentLayoutItem documentLayoutItem) {
        // A null argument throws here instead of yielding false; the captured item is not checked.
        Intrinsics.checkNotNullParameter(documentLayoutItem, "it");
        return Boolean.valueOf(documentLayoutItem.data.id == this.$item.data.id);
    }
}
