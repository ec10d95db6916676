/*
 * Immutable value for a large album entry, made of an image path and whether a count label is
 * shown. Equality and hashing use both fields, so two items with the same path but different flags
 * are not equal.
 */
package app.ui.album.item;

import app.common.helpers.CommonHelpers;
import app.ui.album.model.AlbumItem;

import kotlin.jvm.internal.Intrinsics;

public final class EditLargeItem implements AlbumItem {
    public final String imagePath;
    public final boolean shouldShowCountNum;

    public EditLargeItem(String imagePath, boolean shouldShowCountNum) {
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        this.imagePath = imagePath;
        this.shouldShowCountNum = shouldShowCountNum;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EditLargeItem)) return false;
        EditLargeItem temp = (EditLargeItem) other;
        if (!Intrinsics.areEqual((Object) this.imagePath, (Object) temp.imagePath)) return false;
        return this.shouldShowCountNum == temp.shouldShowCountNum;
    }

    @Override
    public int hashCode() {
        int result = this.imagePath.hashCode();
        int shouldShowCountNum = this.shouldShowCountNum ? 1 : 0;
        // The hash is the path's hash times 31, plus 1 when the flag is set. For example, a path
        // hash of 10 with the flag set gives 311, and without the flag gives 310.
        return result * 31 + (shouldShowCountNum != 0 ? 1 : shouldShowCountNum);
    }

    @Override
    public String toString() {
        return CommonHelpers.appendBoolChar(
                CommonHelpers.newBuilderString("EditLargeItem(imagePath=").append(this.imagePath).append(", shouldShowCountNum="),
                this.shouldShowCountNum, ')');
    }
}
