/*
 * Builds an options popup for a document: it shows a bitmap taken from the tapped item view next
 * to a panel with share, rename, password and trash options. The base dialog's constructor
 * inflates the layout through createContentView, so binding is already set when the init block
 * runs. The init block then styles the views, places the anchor from the item's position, chooses
 * the password label and starts the two entry animations. Option clicks go to the optional
 * listener along with the document, and a tap on the root dismisses the dialog.
 */
package app.ui.popup.document

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.chat.base.ContentViewDialog
import app.ui.binding.PopUpOptionsBinding
import app.ui.interaction.DialogHelper
import app.util.getAnchorPoint
import app.util.getBitmap
import app.util.getDimension
import app.util.lazyValue
import app.util.setDebouncedClickListener
import app.util.setRoundedBackground
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.DocumentFile

class DocumentPopUp(
    context: Context,
    val itemView: View,
    val document: DocumentFile?
) : ContentViewDialog(context) {

    /**
     * Assigned in createContentView; init reads it, so it must be set before the init block runs.
     */
    lateinit var binding: PopUpOptionsBinding

    /** The dialog holding the popup; callers show it. */
    @JvmField
    val balloon: Dialog = dialog

    /**
     * Left null, option clicks do nothing because each call goes through a safe call.
     */
    @JvmField
    var listener: DocumentPopUpListener? = null

    private val balloonFadeInAnimation: Animation by lazyValue {
        AnimationUtils.loadAnimation(context, R.anim.balloon_fade_in)
    }

    private val scaleLeftAnimation: Animation by lazyValue {
        AnimationUtils.loadAnimation(context, R.anim.scale_left)
    }

    private val aboveLargeRadius: Float by lazyValue {
        context.getDimension(R.dimen.radius_above_large)
    }

    private val smallRadius: Float by lazyValue {
        context.getDimension(R.dimen.radius_small)
    }

    private val backgroundColor: Int by lazyValue {
        ContextCompat.getColor(context, R.color.document_popup_bg)
    }

    init {
        // Short haptic feedback, guarded against overlapping vibrations
        if (!DialogHelper.touchActive) {
            DialogHelper.touchActive = true

            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                    .defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            // One 50 ms pulse at the device's default amplitude.
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))

            DialogHelper.touchActive = false
        }

        binding.image.setRoundedBackground(smallRadius, backgroundColor)
        binding.optionsLayout.setRoundedBackground(aboveLargeRadius, backgroundColor)
        itemView.getBitmap()?.let { binding.image.setImageBitmap(it) }

        // Keep the anchor from going above the status bar
        val anchorPoint = itemView.getAnchorPoint()
        // Worked example: an anchor y of 20 with a status bar 63 px tall gives anchorY 63, while
        // an anchor y of 400 stays 400.
        val statusBarHeight = statusBarHeight(context)
        binding.rootView.anchorX = anchorPoint.x
        binding.rootView.anchorY = if (anchorPoint.y >= statusBarHeight) {
            anchorPoint.y
        } else {
            statusBarHeight
        }
        // The anchor fields are set after layout was inflated, so a new layout pass is requested
        // to apply them.
        binding.rootView.requestLayout()

        // A null document or an empty password both show the set-password label and the lock icon.
        // Only a non-empty password offers removal.
        if (document?.filePassword.isNullOrEmpty()) {
            binding.passwordText.text = context.getString(R.string.set_password)
            binding.passwordIcon.setImageResource(R.drawable.ic_lock)
        } else {
            binding.passwordText.text = context.getString(R.string.remove_document_pwd)
            binding.passwordIcon.setImageResource(R.drawable.ic_un_lock)
        }

        // The snapshot image becomes visible only once its fade-in begins.
        balloonFadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                binding.image.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        scaleLeftAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                binding.optionsLayout.visibility = View.VISIBLE
            }

            // When the options panel finishes scaling in, the snapshot is removed from layout, so
            // the image shows only during the entry animation.
            override fun onAnimationEnd(animation: Animation?) {
                binding.image.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // Both animations start together. The image listener shows the snapshot, and the panel
        // listener hides it again at the end.
        binding.image.startAnimation(balloonFadeInAnimation)
        binding.optionsLayout.startAnimation(scaleLeftAnimation)

        // Each option passes the popup's document to the matching listener callback.
        binding.shareLayout.setDebouncedClickListener { listener?.onShare(document!!) }
        binding.renameLayout.setDebouncedClickListener { listener?.onRename(document!!) }
        binding.passwordLayout.setDebouncedClickListener { listener?.onSetPassword(document!!) }
        binding.trashLayout.setDebouncedClickListener { listener?.onTrash(document!!) }

        // A tap anywhere on the root view closes the dialog.
        binding.root.setOnClickListener { dismissPopUp(it) }
        setDismissible(true)
    }

    override fun createContentView(): View {
        // The base constructor calls this, so only the base's context field is set yet.
        binding = PopUpOptionsBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.pop_up_window_document_layout, null, false)
        )
        return binding.root
    }

    /**
     * Callbacks for the four options. Each one receives the document that the popup was opened
     * for.
     */
    interface DocumentPopUpListener {
        fun onShare(document: DocumentFile)
        fun onRename(document: DocumentFile)
        fun onSetPassword(document: DocumentFile)
        fun onTrash(document: DocumentFile)
    }

    private fun dismissPopUp(view: View) {
        dismiss()
    }

    private fun statusBarHeight(context: Context): Int {
        // Looks up the platform's status bar height resource by name.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0 and
        // the anchor is not clamped.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
