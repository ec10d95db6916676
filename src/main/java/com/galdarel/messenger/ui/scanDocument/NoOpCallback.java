/*
 * Ignores the load state passed to it and returns Unit; its shared INSTANCE is the callback
 * DocumentFileActivity.onResume passes to OpenCvLoader.loadOpenCv.
 */
package com.galdarel.messenger.ui.scanDocument;

import app.image.resize.LoadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda<Unit> implements Function1<LoadState, Unit> {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(1);
    }

    @Override
    public Unit invoke(LoadState state) {
        return Unit.INSTANCE;
    }
}
