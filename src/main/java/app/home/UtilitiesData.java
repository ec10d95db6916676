package app.home;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable value for one utilities row: an id, a title text and a drawable resource id shown by
 * UtilitiesAdapter. equals and hashCode use all three fields, so two items are equal only when id,
 * title and drawable all match; toString labels utilityId as id.
 */
public final class UtilitiesData {
    public final int utilityId;
    public final String title;
    public final int drawable;
    public UtilitiesData(final int id, final String title, final int drawable) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.utilityId = id;
        this.title = title;
        this.drawable = drawable;
    }

    @Override public boolean equals(final Object other) {
        if(this == other) return true;
        if(!(other instanceof UtilitiesData)) return false;
        final UtilitiesData utilitiesData = (UtilitiesData)other;
        if(utilityId != utilitiesData.utilityId) return false;
        if(!Intrinsics.areEqual((Object) title, (Object) utilitiesData.title)) return false;
        return drawable == utilitiesData.drawable;
    }

    @Override public int hashCode() {
        int result = Integer.hashCode(utilityId);
        // Combines the three field hashes with the usual multiplier 31.
        result = result * 31 + title.hashCode();
        return result * 31 + Integer.hashCode(drawable);
    }

    @Override public String toString() {
        return "UtilitiesData(id=" + utilityId + ", title=" + title + ", drawable=" + drawable + ')';
    }


}
