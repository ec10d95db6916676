/*
 * Immutable value for a small album thumbnail, made of an image path and a selection flag.
 * Equality uses both fields, and a copy helper builds a variant with one field changed.
 */
package app.ui.album.item;

import app.common.helpers.CommonHelpers;
import app.ui.album.model.AlbumItem;

import kotlin.jvm.internal.Intrinsics;

public final class EditSmallItem implements AlbumItem {
    public final String imagePath;
    public final boolean isSelected;

    /**
     * Mask bit 1 keeps the original path and bit 2 keeps the original flag, and in each case the
     * passed argument is ignored. For example, copy(item, anyPath, true, 1) gives item's path with
     * isSelected true.
     */
    public static EditSmallItem copy(EditSmallItem original, String imagePath, boolean isSelected, int mask) {
        if ((mask & 1) != 0) {
            imagePath = original.imagePath;
        }
        if ((mask & 2) != 0) {
            isSelected = original.isSelected;
        }
        if (original == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        return new EditSmallItem(imagePath, isSelected);
    }

    public EditSmallItem(String imagePath, boolean isSelected) {
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        this.imagePath = imagePath;
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EditSmallItem)) return false;
        EditSmallItem temp = (EditSmallItem) other;
        if (!Intrinsics.areEqual((Object) this.imagePath, (Object) temp.imagePath)) return false;
        return this.isSelected == temp.isSelected;
    }

    @Override
    public int hashCode() {
        int result = this.imagePath.hashCode();
        int isSelected = this.isSelected ? 1 : 0;
        // Same scheme as EditLargeItem: the path hash times 31, plus 1 when selected.
        return result * 31 + (isSelected != 0 ? 1 : isSelected);
    }

    @Override
    public String toString() {
        return CommonHelpers.appendBoolChar(
                CommonHelpers.newBuilderString("EditSmallItem(imagePath=").append(this.imagePath).append(", isSelected="),
                this.isSelected, ')');
    }
}
