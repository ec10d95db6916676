/*
 * Row model for one page in the picker: a file path and a mutable selected flag, with equality and
 * hashing over both fields.
 */
package app.scan.pick;

import kotlin.jvm.internal.Intrinsics;

public final class PickPageData {
    public final String path;
    public boolean selected;

    /**
     * Creates a page with an empty path that is not selected.
     */
    public PickPageData() {
        this("", false);
    }

    /**
     * Mask bit 1 keeps the page's own path and bit 2 keeps its own selection, in place of the
     * given arguments; for example, mask 2 takes the new path but keeps the old selection.
     */
    public static PickPageData copy(PickPageData page, String path, boolean selected, int mask) {
        if ((mask & 1) != 0) {
            path = page.path;
        }

        if ((mask & 2) != 0) {
            selected = page.selected;
        }

        if (page == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(path, "path");
        return new PickPageData(path, selected);
    }

    /** A copy with the same path and selection. */
    public PickPageData copy() {
        return new PickPageData(this.path, this.selected);
    }

    public String toString() {
        return "PickPageData(path=" + this.path + ", isSelected=" + this.selected + ")";
    }

    public int hashCode() {
        // The hash is the path hash times 31, plus 1 if the page is selected. Because selected can
        // change, the hash changes with it while the object may sit in a hashed collection.
        int pathHash = this.path.hashCode() * 31;
        boolean isSelected = this.selected;
        int selectedHash = isSelected ? 1 : 0;

        return pathHash + selectedHash;

    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PickPageData) {
                PickPageData page = (PickPageData) other;
                if (Intrinsics.areEqual(this.path, page.path) && this.selected == page.selected) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public PickPageData(String path, boolean selected) {
        super();
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.selected = selected;
    }
}
