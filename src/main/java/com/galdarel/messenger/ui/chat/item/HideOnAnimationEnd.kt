/*
 * Animator listener that sets the given view to GONE when an animation ends, so the view also
 * stops taking layout space.
 */
package com.galdarel.messenger.ui.chat.item

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class HideOnAnimationEnd(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
    }
}
