package app.scan.document;

/**
 * Enumeration of document view modes
 * 
 * <p>Defines the different modes of operation for the document view,
 * supporting both viewing and selection operations.</p>
 *
 */
public enum DocumentViewMode {
    /** Selection mode */
    SELECT(1),
    
    /** View mode */
    VIEW(2);

    
    /**
     * Values start at 1, so value and ordinal differ; compare against value, e.g. VIEW is 2.
     */
    public final int value;
    
    /**
     * Creates a new document view mode
     * 
     * @param value Integer value for the view mode
     */
    DocumentViewMode(int value) {
        this.value = value;
    }
    
}
