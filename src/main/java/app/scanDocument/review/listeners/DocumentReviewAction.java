/*
 * Value type for one row of the review action list: an action type code, a title and a drawable
 * resource id. Equality, hashing and toString all use these three fields, so two rows with the
 * same values compare equal.
 */
package app.scanDocument.review.listeners;

import app.common.helpers.CommonHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentReviewAction {
    public final int type;
    public final String title;
    public final int drawable;

    /**
     * Placeholder row with type -1, an empty title and drawable -1; -1 matches no DocumentAction
     * code.
     */
    public DocumentReviewAction() {
        this(-1, "", -1);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DocumentReviewAction)) {
            return false;
        }
        DocumentReviewAction documentReviewAction = (DocumentReviewAction) obj;
        if (this.type != documentReviewAction.type) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.title, (Object) documentReviewAction.title)) {
            return false;
        }
        return this.drawable == documentReviewAction.drawable;
    }

    @Override
    public int hashCode() {
        // The type's hash times 31 is folded together with the title by CommonHelpers.hashTimes,
        // and then the drawable's hash is added, using the same fields that equals compares.
        int i = Integer.hashCode(this.type) * 31;
        int hashTimes = CommonHelpers.hashTimes(this.title, i, 31);
        return Integer.hashCode(this.drawable) + hashTimes;
    }

    @Override
    public String toString() {
        StringBuilder babelSafe = CommonHelpers.newBuilderString("DocumentReviewAction(type=").append(this.type).append(", title=").append(this.title).append(", drawable=");
        return CommonHelpers.appendIntChar(babelSafe, this.drawable, ')');
    }

    public DocumentReviewAction(int i, String str, int i2) {
        Intrinsics.checkNotNullParameter(str, "title");
        this.type = i;
        this.title = str;
        this.drawable = i2;
    }
}
