/*
 * A swipeable in-app notification banner. The constructor inflates its layout into a binding and
 * registers itself as the touch listener. Assigning params loads gravity-dependent enter and exit
 * animations, posts the auto-dismiss timer on the main-looper handler, and fills the texts and
 * avatar through bindParams according to the notification type. onLayout records the width and a
 * quarter-width swipe threshold, which onTouch uses to drag and fade the banner and then either
 * fling it away or snap it back; a short, nearly still touch calls onNotificationClicked instead.
 * Every dismissal ends in dismiss, which plays the exit animation loaded by the params setter, so
 * params is assigned before any dismissal.
 */
package com.galdarel.messenger.ui.customview.localNotification

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import kit.android.base.util.display.DensityUtils

import com.galdarel.messenger.R
import com.galdarel.messenger.ui.customview.ViewAvatar

import app.database.AppHelper
import app.database.MessageDao
import app.ui.binding.LocalNotificationBinding
import app.util.hide
import app.util.updateInsets
import app.ui.util.DeviceUtils
import app.notification.overlay.NotificationController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onTouch reports taps through onNotificationClicked rather than performClick, which this lint
 * suppression covers.
 */
@SuppressLint("ClickableViewAccessibility")
class LocalNotification : LinearLayout, View.OnTouchListener {

    private lateinit var binding: LocalNotificationBinding
    /**
     * Loaded by the params setter from the exit animation that matches layoutGravity; dismiss
     * plays it and does the removal in its end listener.
     */
    private var exitAnimation: Animation? = null
    /**
     * Holds the contact lookup for missed-call avatars so that onDetachedFromWindow can cancel it.
     */
    var job: Job? = null
    /**
     * Animation resource ids copied from params; only the pair that matches layoutGravity is
     * loaded.
     */
    private var topEnterAnim: Int = 0
    private var bottomEnterAnim: Int = 0
    private var topExitAnim: Int = 0
    private var bottomExitAnim: Int = 0
    /**
     * Raw X of ACTION_DOWN; onTouch measures the horizontal drag offset from it.
     */
    var touchDownX = 0f
    /**
     * Set in onLayout to a quarter of viewWidth, so a 1080px-wide banner gives 270px; dragging
     * farther than this flings the banner off.
     */
    var swipeThreshold = 0f
    var viewWidth = 0f
    /**
     * Set once a drag passes swipeThreshold; later moves are then ignored and ACTION_UP no longer
     * snaps the banner back.
     */
    var dismissing = false
    var count = 0
    /**
     * Press timestamps; a tap counts as a click when they are under 300 ms apart and the finger
     * has not moved.
     */
    var touchDownTime = 0L
    var touchUpTime = 0L
    var moved = false

     /**
      * Set by dismiss; onTouch then returns false, so later touches are not consumed.
      */
     var dismissed: Boolean = false
     var onNotificationClicked: (() -> Any?)? = null
    /**
     * Main-looper handler that holds the auto-dismiss runnable; dismiss clears every callback and
     * message on it.
     */
    private val handler = Handler(Looper.getMainLooper())

     var autoDismissDelay : Long = 3000L
     val delayedAutoDismiss: Long
        get() = autoDismissDelay
     /**
      * Gravity.BOTTOM picks the bottom animations and any other value picks the top ones;
      * Gravity.TOP also changes onLayout.
      */
     var layoutGravity = Gravity.BOTTOM
     var autoDismiss = true

     var notifyParams = NotificationController.NotificationParams()

    constructor(context: Context) : super(context) {
        // Inflated with attachToRoot false, and added below only after every required child is
        // found.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.custom_local_notification_layout, this, false)
        // Each required child is checked in turn, and the first one missing ends the constructor
        // with a NullPointerException that names it.
        val avAvatar = view.findViewById<ViewAvatar>(R.id.av_avatar)
        if (avAvatar != null) {
            val llInfo = view.findViewById<LinearLayout>(R.id.ll_info)
            if (llInfo != null) {
                val tvAuthor = view.findViewById<TextView>(R.id.tv_author)
                if (tvAuthor != null) {
                    val tvMessage = view.findViewById<TextView>(R.id.tv_message)
                    if (tvMessage != null) {
                        val tvTime = view.findViewById<TextView>(R.id.tv_time)
                        if (tvTime != null) {
                            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                            if (tvTitle != null) {
                                // The four guidelines are nullable and passed on without a check.
                                val vGl20 = view.findViewById<Guideline?>(R.id.v_gl_20)
                                val vGl30 = view.findViewById<Guideline?>(R.id.v_gl_30)
                                val vGl70 = view.findViewById<Guideline?>(R.id.v_gl_70)
                                val vGl80 = view.findViewById<Guideline?>(R.id.v_gl_80)
                                binding = LocalNotificationBinding(
                                    view as ConstraintLayout,
                                    avAvatar,
                                    llInfo,
                                    tvAuthor,
                                    tvMessage,
                                    tvTime,
                                    tvTitle,
                                    vGl20,
                                    vGl30,
                                    vGl70,
                                    vGl80
                                )
                                addView(binding!!.root)
                                binding!!.root.run {
                                    // The top value handed to updateInsets is the status bar
                                    // height plus 20dp, e.g. 72px + 60px = 132px at density 3.
                                    val top = DensityUtils.getStatusBarHeight(getResources())
                                    val pad =  DensityUtils.dpToPx(20, getContext())
                                    updateInsets(top = (pad + top).toInt())

                                    val screenWidth =
                                        Resources.getSystem().getDisplayMetrics().widthPixels
                                    val desiredAuthorWidth = DensityUtils.dpToPx(45 + 45, getContext())
                                    // The author name may use half of the width left after 90dp,
                                    // e.g. (1080 - 270) / 2 = 405px on a 1080px screen at density
                                    // 3.
                                    val maxAuthorWidth = (screenWidth - desiredAuthorWidth) / 2
                                    binding.nameText.setMaxWidth(maxAuthorWidth.toInt())
                                }
                                // Touches go to the inflated root, so the view argument in onTouch
                                // is that root, and the drag moves it inside this container.
                                binding.root.setOnTouchListener(this)
                                return
                            }
                            val str = "tvTitle"
                            throw NullPointerException("Missing required view with ID: ".plus(str))
                        }
                        val str2 = "tvTime"
                        throw NullPointerException("Missing required view with ID: ".plus(str2))
                    }
                    val str3 = "tvMessage"
                    throw NullPointerException("Missing required view with ID: ".plus(str3))
                }
                val str4 = "tvAuthor"
                throw NullPointerException("Missing required view with ID: ".plus(str4))
            }
            val str5 = "llInfo"
            throw NullPointerException("Missing required view with ID: ".plus(str5))
        }
        val str6 = "avAvatar"
        throw NullPointerException("Missing required view with ID: ".plus(str6))
    }



     /**
      * Fills the texts and avatar according to the type string; any type other than 1, 2, 8, 9 or
      * 10 gets only the title, subtitle and ellipsizing.
      */
     fun bindParams(params: NotificationController.NotificationParams) {
        notifyParams = params
        binding?.timeText?.text = params.title
        binding?.subtitleText?.text = params.subtitle
        binding?.timeText?.ellipsize = TextUtils.TruncateAt.END
        when(params.type){

            "1"->{
                binding?.timeText?.maxLines = 1
                // A missing or empty author leaves nameText as it was; otherwise nameText gets the
                // formatted string plus a trailing space.
                val author = params.messageData?.author ?: ""
                val msg = params.subtitle
                if (author.isNotEmpty()) {
                    binding.nameText.text = context.getString(R.string.author_local_notification, author.trim().toString()) + " "
                }
                binding.subtitleText.text = msg
                // Conversation type 1 uses the contact, 7 a single alias and avatar, 8 and 9 a
                // default group image, and any other type, or null, the conversation itself.
                when(params.messageData?.conversation?.type){

                    1 -> {
                        binding.avatar.setAvatar(params.messageData?.contact)
                    }
                    7 -> {
                        binding.avatar.setBorderOnline(false)
                        binding.avatar.setAvatarSingle(params.messageData?.conversation?.alias, params.messageData?.conversation?.avatar)
                    }

                    else -> {
                        val showGroup = params.messageData?.conversation?.type == 8
                                || params.messageData?.conversation?.type == 9
                        binding.avatar.setBorderOnline(false)
                        if (showGroup) {
                            val conversation = params.messageData?.conversation
                            if (conversation != null) {
                                binding.avatar.setAvatarGroupDefault(conversation.type)
                            }
                        } else {
                            binding.avatar.setAvatar(params.messageData?.conversation)
                        }
                    }
                }
            }

            "2" ->{
                // Group missed calls get the default user picture. A single call with a non-null
                // avatar looks up the contact by senderId on IO and sets it on Main; otherwise the
                // avatar is left unchanged.
                if (params.missCallData.isGroup){
                    // Group calls show the default user picture
                    binding.avatar.singleLayout.visibility = View.VISIBLE
                    binding.avatar.groupLayout.visibility = View.GONE
                    binding.avatar.avatarSingle.setImageResource(R.color.avatar_bg_color)
                    binding.avatar.tvAliasSingle.visibility = View.GONE
                    binding.avatar.avatarSingle.setImageResource(R.mipmap.avt_user_df)
                }else if (params.missCallData.avatar != null){
                    job = CoroutineScope(Dispatchers.IO).launch {
                        val user = (AppHelper.getStore() as MessageDao).getContactBySipId(params.missCallData.senderId)
                        withContext(Dispatchers.Main) {
                            binding.avatar.setAvatar(user)
                        }
                    }
                }
            }

            "10" ->{
                binding.timeText.maxLines = 2

                binding.avatar.setAvatarPhoneBook(params?.joinedData?.friend)
            }
            "8","9" ->{
                binding.timeText.maxLines = 2
                val name  = params.autoAddFriendData?.alias ?: emptyList()
                val avatarList  = params.autoAddFriendData?.avatars ?: emptyList()

                // Two or more names and avatars fill both group slots with the first two entries,
                // and exactly one of each fills the single slot; any other mix, such as two names
                // and one avatar, leaves the avatar as it was.
                when {
                    name.size >= 2 && avatarList.size >= 2 -> {
                        binding.avatar.setGroupInitials(name[0], name[1])
                        binding.avatar.loadAvatarImage(binding.avatar.avatarGroup1, name[0],  avatarList[0])
                        binding.avatar.loadAvatarImage(binding.avatar.avatarGroup2, name[1] ,  avatarList[1])
                    }

                    name.size == 1 && avatarList.size == 1 -> {
                        binding.avatar.setAvatarSingleDefault(name[0])
                        binding.avatar.setBorderOnline(false)
                        binding.avatar.loadAvatarImage(binding.avatar.avatarSingle, name[0], avatarList[0])

                    }
                }

            }

        }
    }


    override fun onLayout(p0: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        // Width and swipeThreshold are recomputed on every layout, so onTouch works with the
        // current size.
        viewWidth = getWidth().toFloat()
        val toDp = DeviceUtils.dpToPx(getContext().getResources(), 70f).toFloat()
        swipeThreshold = viewWidth / 4
        val toDp2 = DeviceUtils.dpToPx(getContext().getResources(), 70f)
        // At the top the view is laid out from y = 0 with its content height
        if (layoutGravity == Gravity.TOP){
            super.onLayout(p0, left, 0, right, binding.root.measuredHeight)
        }else{
            super.onLayout(p0,left,top,right,bottom)
        }
    }

     /**
      * Assigning params sets up the animations, the timer and the content, in that order; reading
      * it returns notifyParams.
      */
     var params: NotificationController.NotificationParams
        get() = notifyParams
        set(params) {
        notifyParams = params
        autoDismissDelay = params.durationMillis
        layoutGravity = params.gravity
        topEnterAnim = params.enterAnimTop
        bottomEnterAnim = params.enterAnimBottom
        topExitAnim = params.exitAnimTop
        bottomExitAnim = params.exitAnimBottom
        autoDismiss = params.autoHide
        val enter = if (layoutGravity == Gravity.BOTTOM) bottomEnterAnim else topEnterAnim
        setAnimation(AnimationUtils.loadAnimation(getContext(), enter))
        val exit = if (layoutGravity == Gravity.BOTTOM) bottomExitAnim else topExitAnim
        exitAnimation = AnimationUtils.loadAnimation(getContext(), exit)
        // With autoHide, each assignment posts another dismiss after durationMillis, e.g. 3000 ms;
        // dismiss removes any still pending.
        if (autoDismiss) {
            var runnable = Runnable {
                dismiss(null) }
            handler.postDelayed(runnable, autoDismissDelay)
        }
        bindParams(params)
    }

    /**
     * Returns the main-looper handler that holds the auto-dismiss timer.
     */
    override fun getHandler(): Handler = handler

    /** Runs [action] once this notification's exit animation has ended and it is removed. */
    fun bindAction(action: () -> Any?) {
        dismiss { action() }
    }

    /**
     * A fresh listener on each read, used for the fling animation so that when the fling ends,
     * dismiss plays the exit animation and removes the view.
     */
    private val destroyListener: Animator.AnimatorListener
        get() = object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                dismiss(null)
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        }

    fun removeFromParent() {
        // A null parent means the view is already removed, so repeated calls do nothing;
        // clearAnimation stops any running view animation before the removal.
        if (getParent() != null) {
            clearAnimation()
            val parent = getParent()
            (parent as ViewGroup).removeView(this)
        }
    }


    /**
     * Hiding, removal, resetting isShowing and calling onDismiss happen only in the exit
     * animation's end listener, not at once.
     */
    fun dismiss(onDismiss: (() -> Unit)? = null ) {
        dismissed = true
        // Removes the auto-dismiss runnable so the timer cannot call dismiss again after a manual
        // or swipe dismissal.
        handler.removeCallbacksAndMessages(null)
        exitAnimation?.let {
            // Replaces any earlier listener, so only the latest onDismiss runs when the animation
            // ends.
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }
                override fun onAnimationEnd(animation: Animation?) {
                    this@LocalNotification.hide()
                    removeFromParent()
                    isShowing = false
                    onDismiss?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        startAnimation(exitAnimation)
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // withContext checks for cancellation, so once the job is cancelled the pending Main
        // avatar update does not run after detach.
        job?.cancel()
    }

    companion object {
        /** Runs the same dismissal as the auto-dismiss timer. */
        @JvmStatic
        fun dismissImmediately(notification: LocalNotification) {
            notification.dismiss()
        }
    }

    var isShowing: Boolean = false

    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        if (dismissed){
            return false
        }
        when(event?.action){
            // Returning true on DOWN is what lets the view receive the MOVE and UP events that
            // follow.
            MotionEvent.ACTION_DOWN ->{
                touchDownX = event.rawX
                event.rawY
                touchDownTime = System.currentTimeMillis()
                return true
            }
            MotionEvent.ACTION_MOVE ->{
                if (dismissing){
                    return true
                }
                moved = true
                val rawX = event.rawX
                // Horizontal offset; alpha falls as it grows, e.g. 108px on a 1080px banner gives
                // 0.9, and the banner moves 108px with no delay.
                val f7 = rawX - touchDownX
                val width = viewWidth
                var alpha = 1 - Math.abs(f7 / width)
                var duration = 0L
                // Past the threshold, e.g. -300px against 270px, the banner animates over 200 ms
                // to x = -1080 with alpha 0, and destroyListener then dismisses it.
                if (Math.abs(f7) > swipeThreshold) {
                    alpha = 0f // Fade completely to transparent
                    duration = 200
                    dismissing = true
                }
                // Ordinary drags pass a null listener, which clears any listener left on the
                // view's animator.
                p0?.animate()?.setListener(if (dismissing) destroyListener else null)?.x(if (Math.abs(f7) > swipeThreshold) viewWidth * Math.signum(f7.toDouble()).toFloat() else f7)?.alpha(alpha)?.setDuration(duration)?.start()
                return true
            }
            MotionEvent.ACTION_UP ->{
                // A finger that ends within 5dp of its start, e.g. 10px against 15px at density 3,
                // clears moved, so a slight jitter still counts as a tap.
                val offset = DeviceUtils.dpToPx(getContext().resources, 5f).toFloat()
                if (Math.abs(Math.abs(event.rawX) - Math.abs(touchDownX)) < offset){
                    moved = false
                }
                touchUpTime = System.currentTimeMillis()
                if (touchUpTime - touchDownTime < 300 && !moved){
                    onNotificationClicked?.invoke()
                }
                // Reset so the next gesture starts clean.
                touchDownTime = 0
                touchUpTime = 0
                moved = false
                // Drags that stayed under the threshold spring back to x 0 and full alpha over 200
                // ms.
                if (!dismissing){
                    p0?.animate()?.x(0f)?.alpha(1f)?.setDuration(200)?.start()
                }
                return true
            }
            else -> return false
        }

    }
}
