package com.galdarel.messenger.extensions

import android.view.View
import app.client.core.util.gone as goneView
import app.client.core.util.invisible as invisibleView
import app.client.core.util.visible as visibleView
import app.util.AppState

// The call forms the chat rows import from this package. The view helpers are the ones in
// app.client.core.util (ViewKtx).

/** The signed-in account's name (its sip id), as AppState holds it. */
val accountName: String
    get() = AppState.getAccountName()

fun View.visible() = visibleView()

fun View.gone() = goneView()

fun View.invisible() = invisibleView()
