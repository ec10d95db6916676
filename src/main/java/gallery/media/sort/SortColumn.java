/*
 * Lists sortable columns, each with a numeric code, a per-item sort column and a column for
 * grouped queries; the two-argument constructor reuses the item column for grouping, as TYPE does.
 */
package gallery.media.sort;

/** Sortable media columns. */
public enum SortColumn {
    NAME(0, "_display_name", "bucket_display_name"),
    DATE(1, "date_modified", "date_modified"),
    SIZE(2, "_size", "count(*)"),
    TYPE(3, "mime_type"),
    NUMERIC(4, "_display_name", "bucket_display_name");

    public int code;
    public String column;
    public String groupColumn;

    SortColumn(int code, String column) {
        this.code = code;
        this.column = column;
        this.groupColumn = column;
    }

    SortColumn(int code, String column, String groupColumn) {
        this.code = code;
        this.column = column;
        this.groupColumn = groupColumn;
    }

}
