/*
 * Stateless singleton mapper used by openEntry: it fills in the entry through
 * RecentFilePresenter.loadEntryDetails and returns the same object, so any exception thrown there
 * becomes a stream error.
 */
package app.media.previewer.recent;

import e.i.a.o.h0.n.attachment.AttachmentItem;

import io.reactivex.functions.Function;

public final class PreparedEntryMapper implements Function<AttachmentItem, AttachmentItem> {

    public static final PreparedEntryMapper INSTANCE = new PreparedEntryMapper();

    private PreparedEntryMapper() {
        super();
    }

    @Override
    public final AttachmentItem apply(AttachmentItem it) throws Exception {
        RecentFilePresenter.loadEntryDetails(it);
        return it;
    }
}
