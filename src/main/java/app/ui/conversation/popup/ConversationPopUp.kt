/*
 * Shows an options menu over one conversation row. A bitmap copy of the row is placed at the row's
 * screen position and faded in, while an options panel scales in. Construction reads the
 * conversation from the ChatItem to label the notify and pin entries, and tints the row avatar's
 * second stroke with the pinned color. Each option forwards to the fragment and presenter reached
 * through listener and then closes the popup; closing restores the avatar stroke from the
 * conversation's pin state.
 */
package app.ui.conversation.popup

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.chat.base.ConfirmDialog
import app.chat.base.ContentViewDialog
import app.chat.items.ChatItem
import app.chat.items.ConversationItem
import app.conversation.ui.ConversationActionTask
import app.ui.binding.ConversationPopUpBinding
import app.ui.interaction.DialogHelper
import app.util.AppState
import app.util.captureBitmap
import app.util.dimen
import app.util.lazyInit
import app.util.screenPosition
import app.util.setRoundedBackground
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.ui.conversation.ConversationFragment
import com.galdarel.messenger.ui.conversation.ConversationFragment.ConversationFragmentPopUpListener
import com.galdarel.messenger.ui.customview.ViewAvatar
import java.text.MessageFormat

/**
 * data must be a ConversationItem, because init casts it unconditionally; any other ChatItem
 * throws ClassCastException.
 */
class ConversationPopUp(context: Context, private val itemView: ViewGroup, private val data: ChatItem) : ContentViewDialog(context) {

  private val fadeInAnimation by lazyInit {
    AnimationUtils.loadAnimation(context, R.anim.balloon_fade_in)
  }
  private val scaleAnimation by lazyInit {
    AnimationUtils.loadAnimation(context, R.anim.scale_left)
  }

  private val radius by lazyInit {
    context.dimen(R.dimen.radius_above_large)
  }
  private val pinnedColor by lazyInit {
    ContextCompat.getColor(context, R.color.bg_pinned_conversation)
  }

  /**
   * This is assigned only in createContentView but read throughout init. createContentView must
   * therefore have run before init starts, or the first access throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: ConversationPopUpBinding
  /**
   * Set from data in init, then read by onPinClick and updateAvatarStroke.
   */
  private var conversation: Conversation? = null
  private var avatar: ViewAvatar? = null
  var listener: PopUpActionListener? = null

  init{
    // Gives a 50 ms one-shot vibration at the default amplitude (-1). It is skipped while
    // DialogHelper.touchActive is already true; the flag is raised before the call and lowered
    // after it.
    if(!DialogHelper.touchActive){
        DialogHelper.touchActive = true
        val vibratorManager: Vibrator = when {
          // From API level S onward the vibrator comes from VibratorManager; older versions fetch
          // VIBRATOR_SERVICE directly.
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
          }
          else -> {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
          }
        }
        vibratorManager.vibrate(VibrationEffect.createOneShot(50, -1))
        DialogHelper.touchActive = false
    }
    (data as ConversationItem).conversation.run {
      when(type){
        // Only these conversation types get the notify label and the dismiss listener; for other
        // types the label is left as inflated.
        1, 2, 3, 10 -> {
          conversation = this
          val time = timeOffNotification
          // A mute end time that is set (non-zero) and already reached by network time selects the
          // turn-off text. For example, time 1000 with network time 1200 shows
          // turn_off_notification, while a time of 0 or 1500 shows turn_on_notify.
          if(time != 0L && time <= AppState.getNetworkTime() ) {
            binding.changeNotifyText.text = context.getString(R.string.turn_off_notification)
            binding.changeNotiIcon.setImageResource(R.drawable.ic_white_bell_off_stroke)
          } else {
            binding.changeNotifyText.text = context.getString(R.string.turn_on_notify)
            binding.changeNotiIcon.setImageResource(R.drawable.ic_white_bell_on_stroke)
          }

          // Restores the avatar stroke on every dismissal of the wrapped dialog, not only on
          // dismissals that go through dismiss() below.
          dialog.setOnDismissListener { updateAvatarStroke() }
        }
      }
    }

    // Assigned again for every type, so conversation is non-null from here on and the !! holds.
    conversation = (data as ConversationItem).conversation
    if(conversation!!.hasTimePin()) {
      binding.pinConvText.text = context.getString(R.string.remove_pin_conversation)
      binding.pinnedIcon.setImageResource(R.drawable.ic_unpin_stroke)
    } else {
      binding.pinConvText.text = context.getString(R.string.pin_conversation)
      binding.pinnedIcon.setImageResource(R.drawable.ic_pin_stroke)
    }

    binding.conversationIcon.setRoundedBackground(
        radius = radius.toFloat(),
        bgColor = pinnedColor.toInt()
    )
    binding.optionsLayout.setRoundedBackground(
        radius = radius.toFloat(),
        bgColor = pinnedColor.toInt()
    )

    // The avatar is found inside the row itself, so the stroke set here marks the real row while
    // the popup is open, until updateAvatarStroke resets it. If no avatar is found, the safe calls
    // skip it.
    avatar = itemView.findViewById(R.id.av_conversation)
    avatar?.setSecondStrokeColor(ContextCompat.getColor(context, R.color.bg_pinned_conversation))

    // The row copy is drawn at the row's own screen position so that it covers the original row.
    // Nothing is set if captureBitmap returns null.
    itemView.captureBitmap()?.let {
      binding.conversationIcon.setImageBitmap(it)
    }

    val itemPos = itemView.screenPosition()
    binding.rootView.setAnchorOffset(
        x = itemPos.x,
        y = itemPos.y)

    // The copy becomes visible when its fade-in starts. It is hidden when the options panel's
    // scale animation ends, leaving only the panel on screen.
    fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation?) {
        binding.conversationIcon.visibility = View.VISIBLE
      }

      override fun onAnimationEnd(animation: Animation?) {}

      override fun onAnimationRepeat(animation: Animation?) {}
    })

    scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation?) {
        binding.optionsLayout.visibility = View.VISIBLE
      }

      override fun onAnimationEnd(animation: Animation?) {
        binding.conversationIcon.visibility = View.GONE
      }

      override fun onAnimationRepeat(animation: Animation?) {}
    })

    // Both animations start together; all visibility changes come from the listeners above.
    binding.conversationIcon.startAnimation(fadeInAnimation)
    binding.optionsLayout.startAnimation(scaleAnimation)

    binding.changeNotifyLayout.setOnClickListener { onNotifyClick() }
    binding.pinConvLayout.setOnClickListener { onPinClick() }
    // markReadLayout calls onArchiveClick, and markAllReadLayout calls onMarkReadClick.
    binding.markReadLayout.setOnClickListener { onArchiveClick() }
    binding.markAllReadLayout.setOnClickListener { onMarkReadClick() }
    binding.deleteLayout.setOnClickListener { onDeleteClick() }
    // A tap on the root, outside the option rows, closes the popup.
    binding.root.setOnClickListener { onRootClick() }

    setDismissible(true)
  }

  override fun createContentView(): View {
    binding = ConversationPopUpBinding.bind(LayoutInflater.from(context).inflate(R.layout.pop_up_window_conversation_layout, null, false))
    return binding.root
  }

  /**
   * Resets the avatar stroke before closing; otherwise the row would keep the pinned stroke color
   * after the popup is gone.
   */
  override fun dismiss() {
    updateAvatarStroke()
    dialog.dismiss()
  }

  /**
   * Reads the conversation from the listener's item rather than from the field. It applies the
   * same mute-time rule that chose the label in init, so the action taken matches the label the
   * user saw.
   */
  private fun onNotifyClick(){
    val listener = listener
    listener.also {
      if(it != null) {
        it as ConversationFragmentPopUpListener
        val action = it.item as ConversationItem
        val conversation = action.conversation
        val timeStamp = conversation.timeOffNotification
        if(timeStamp != 0L && timeStamp <= AppState.getNetworkTime()){
          ConversationFragment.turnOffNotification(it.fragment, conversation)
        }else {
          it.fragment.presenter.updateLastSeen(conversation, -1L)
        }
      }
    }
    dismiss()
  }

  /**
   * If listener or conversation is null, this only closes the popup. The label chosen in init from
   * hasTimePin shows whether the toggle will pin or unpin.
   */
  private fun onPinClick(){
    val listener = listener
    listener.also {
      if(it != null) {
        it as ConversationFragmentPopUpListener
        conversation.also { con ->
          if (con != null) {
            it.fragment.presenter.togglePinConversation(con)
          }
        }
      }
    }
    dismiss()
  }

  private fun onArchiveClick() {
    listener.also {
      if(it != null) {
        it as ConversationFragmentPopUpListener
        it.fragment.presenter.removeItem(it.item)
      }
    }
    dismiss()
  }

  /**
   * Passes the count from the adapter's filter state to presenter.showError.
   */
  private fun onMarkReadClick() {
    listener.also {
      if(it != null) {
        it as ConversationFragmentPopUpListener
        val presenter = it.fragment.presenter
        presenter.showError(it.fragment.adapter.filterState.count)
      }
    }
    dismiss()
  }

  /**
   * Builds and shows a separate confirm dialog, then closes this popup; the confirm dialog stays
   * open on its own. Type 1 conversations name the contact's alias and others name the
   * conversation alias. Types 2 and 3 get delete wording, and every other type gets remove
   * wording.
   */
  private fun onDeleteClick() {
    listener.also {
      if (it != null) {
        it as ConversationFragmentPopUpListener
        val confirm: ConfirmDialog = (ConversationActionTask(it, it.fragment.activity))
        val conversationItem = it.item as ConversationItem
        val conversation = conversationItem.conversation

        confirm.setContent(if (conversation.type == 1)
          MessageFormat.format(it.fragment.getString(R.string.confirm_delete_conversation_from),conversationItem.contacts.alias)
        else
          MessageFormat.format(it.fragment.getString(R.string.confirm_delete_conversation_from), conversation.alias))

        val btnTitle: String
        val actionTitle: String

        when (conversation.type) {
          2, 3 -> {
            btnTitle = it.fragment.getString(R.string.delete)
            actionTitle = it.fragment.getString(R.string.delete_conversation_group)
          }

          else -> {
            btnTitle = it.fragment.getString(R.string.remove)
            actionTitle = it.fragment.getString(R.string.remove_conversation)
          }
        }

        confirm.titleView.text = actionTitle
        confirm.setButtonTexts(it.fragment.getString(R.string.document_cancel), btnTitle)
        confirm.setWarningStyle()
        confirm.show()
      }
    }
    dismiss()
  }


  private fun onRootClick(){
    dismiss()
  }

  /**
   * Pinned conversations keep the pinned stroke color and others revert to the main background
   * color. Does nothing while conversation is null.
   */
  private fun updateAvatarStroke() {
    conversation?.also {
      avatar?.setSecondStrokeColor(ContextCompat.getColor(context, if(it.hasTimePin()) R.color.bg_pinned_conversation else R.color.main_bg_color))
    }
  }

  /**
   * Has no members. Every click handler casts listener to ConversationFragmentPopUpListener, so
   * any other implementation throws ClassCastException when an option is tapped.
   */
  interface PopUpActionListener {

  }
}
