/*
 * Kinds of action on the review screen; each carries an int code that DocumentReviewAction.type is
 * compared against.
 */
package app.scanDocument.review.listeners;

public enum DocumentAction {
    EDIT(1),
    SHARE(2),
    SAVE(3),
    PASSWORD(4),
    REMOVE_PASSWORD(5),
    DELETE(6),
    CREATE_PDF(7);

    public final int code;

    private DocumentAction(int i) {
        this.code = i;
    }
}
