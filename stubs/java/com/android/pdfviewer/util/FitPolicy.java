/*
 * Stand-in for the renamed PDF viewer library's page fit policy (com.android.pdfviewer.util.FitPolicy),
 * written from its callers. The stand-in view fits every page to its width whichever is chosen.
 */
package com.android.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
