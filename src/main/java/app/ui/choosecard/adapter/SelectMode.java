package app.ui.choosecard.adapter;

/**
 * Selects the row layout in NameCardContactAdapter: SINGLE is 1001, MULTIPLE is 1002.
 */
public enum SelectMode {
    SINGLE,
    MULTIPLE
}
