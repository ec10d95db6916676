/*
 * Immutable sort choice made of a type code and a display title, with value equality on both
 * fields. SortDocumentAdapter compares type with its selectedSort to mark the current row.
 */
package app.ui.document;

import kotlin.jvm.internal.Intrinsics;

public final class SortScanDocumentData {
    public final int type;
    public final String title;

    public SortScanDocumentData(int type, String title) {
        super();
        // A null title throws here, so hashCode and toString can use title directly.
        Intrinsics.checkNotNullParameter(title, "title");
        this.type = type;
        this.title = title;
    }

    @Override
    public String toString() {
        return "SortScanDocumentData(type=" + this.type + ", title=" + this.title + ")";
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the type's hash plus the title's hash. For example, type 1 with
        // title "A" gives 31 + 65 = 96.
        int result = Integer.hashCode(this.type) * 31;
        result += this.title.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Equal only when both type and title match. Any other class, including null, gives
            // false.
            if (other instanceof SortScanDocumentData) {
                if (this.type == ((SortScanDocumentData) other).type) {
                    if (Intrinsics.areEqual((Object) this.title, (Object) ((SortScanDocumentData) other).title)) {
                        return true;
                    }
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

}
