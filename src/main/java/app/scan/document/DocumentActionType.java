package app.scan.document;

/**
 * Enumeration of document action types
 * 
 * <p>Defines the different types of actions that can be performed on documents,
 * providing type-safe action identification.</p>
 *
 */
public enum DocumentActionType {
    /** File document action */
    FILE_DOCUMENT(0),
    
    /** View document action */
    VIEW_DOCUMENT(1),
    
    /** Edit document action */
    EDIT_DOCUMENT(2),
    
    /** Scan document action */
    SCAN_DOCUMENT(3),
    
    /** Search action */
    SEARCH(4);

    
    /**
     * Values equal the declaration order here (0 to 4). Callers pass value rather than ordinal, so
     * reordering constants is safe only if values stay.
     */
    public final int value;
    
    /**
     * Creates a new document action type
     * 
     * @param value Integer value for the action type
     */
    DocumentActionType(int value) {
        this.value = value;
    }
    
}
