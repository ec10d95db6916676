/*
 * Value object for one entry in the edit action list: an id, a display title and an icon resource.
 * Two items are equal only when all three fields match, and hashCode combines the same three
 * fields, so equal items hash alike.
 */
package app.scan.edit;

import app.common.helpers.CommonHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class EditActionItem {
    public final int actionId;
    public final String title;
    public final int iconRes;

    public EditActionItem(int id, String title, int iconRes) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.actionId = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditActionItem)) {
            return false;
        }
        EditActionItem item = (EditActionItem) obj;
        if (this.actionId != item.actionId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, item.title)) {
            return false;
        }
        return this.iconRes == item.iconRes;
    }

    @Override
    public int hashCode() {
        int id = this.actionId;
        // Example: id 1, title hash h and icon r give (1 * 31 + h) * 31 + r, with int overflow
        // wrapping.
        return ((Integer.hashCode(id) * 31) + this.title.hashCode()) * 31 + Integer.hashCode(this.iconRes);
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The printed label reads DocumentEditAction and drawable rather than the class and field
        // names.
        stringBuilder.append("DocumentEditAction(id=");
        stringBuilder.append(this.actionId);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", drawable=");
        return CommonHelpers.appendIntChar(stringBuilder, this.iconRes, ')');
    }
}
