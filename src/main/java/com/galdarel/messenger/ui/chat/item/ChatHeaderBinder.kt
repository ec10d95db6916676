/*
 * Builds an AvatarItemBinding for the chat header from a fragment's already created view, for
 * callers that expect a Fragment-to-binding function. Each child view is looked up by id under
 * that view, and the lookup throws NullPointerException naming any view that is missing.
 */
package com.galdarel.messenger.ui.chat.item

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ui.binding.AvatarItemBinding
import com.galdarel.messenger.R
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class ChatHeaderBinder : Lambda<AvatarItemBinding>(1), Function1<Fragment, AvatarItemBinding> {
    override fun invoke(fragment: Fragment): AvatarItemBinding {
        // requireView throws IllegalStateException when the fragment has no view yet, so call this
        // only once the fragment's view exists.
        val view = fragment.requireView()
        // Finds a required view or fails with the name of the missing one
        val readId = { idRes: Int, name: String ->
            view.findViewById<View>(idRes)
                ?: throw NullPointerException("Missing required view with ID: $name")
        }
        // Arguments follow the AvatarItemBinding constructor order. Each cast must match the
        // view's real class, or a ClassCastException follows. The root and vBadge are passed as
        // plain Views.
        return AvatarItemBinding(
            view,
            readId(R.id.constraintLayout, "constraintLayout") as ConstraintLayout?,
            readId(
                R.id.ctl_header_info, "ctlHeaderInfo"
            ) as ConstraintLayout?,
            readId(R.id.iv_back, "ivBack") as AppCompatImageView?,
            readId(R.id.iv_more, "ivMore") as AppCompatImageView?,
            readId(R.id.iv_notify, "ivNotify") as AppCompatImageView?,
            readId(R.id.iv_trusted, "ivTrusted") as AppCompatImageView?,
            readId(R.id.tv_author, "tvAuthor") as CustomTextView?,
            readId(R.id.tv_status, "tvStatus") as CustomTextView?,
            readId(R.id.v_badge, "vBadge"),
            readId(R.id.va_avatar, "vaAvatar") as ViewAvatar?
        )
    }
}
