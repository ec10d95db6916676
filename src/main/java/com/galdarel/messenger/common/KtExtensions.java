package com.galdarel.messenger.common;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.android.library.ui.ballon.Balloon;

import app.util.Preconditions;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The view, tooltip and coroutine helpers under the names the chat screen calls; each hands on to
 * {@link Preconditions}, which holds them.
 */
public final class KtExtensions {
    private KtExtensions() {
    }

    /** Sets the padding; each bit of {@code defaults} keeps that side (1 left, 2 top, 4 right, 8 bottom). */
    public static void updatePadding(View view, int left, int top, int right, int bottom, int defaults) {
        Preconditions.setPaddingDp(view, left, top, right, bottom, defaults);
    }

    /** The tooltip shown next to a trusted mark, dismissed with {@code owner}. */
    public static Balloon getTrustedBalloon(Context context, LifecycleOwner owner) {
        return Preconditions.createBalloon(context, owner);
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                             Function2 block, int defaults, Object unused) {
        return Preconditions.launch(scope, context, start, block, defaults, unused);
    }
}
