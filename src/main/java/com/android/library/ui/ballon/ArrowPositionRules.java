package com.android.library.ui.ballon;

/** Whether the arrow points at the anchor's centre or at the tooltip's own centre. */
public enum ArrowPositionRules {
    ALIGN_BALLOON,
    ALIGN_ANCHOR
}
