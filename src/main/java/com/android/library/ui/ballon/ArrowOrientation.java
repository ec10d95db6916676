package com.android.library.ui.ballon;

/** Which side of the tooltip its arrow sits on. */
public enum ArrowOrientation {
    BOTTOM,
    TOP,
    START,
    END
}
