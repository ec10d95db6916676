/*
 * Gives the app's screens a shared base. onCreate sets the orientation, pins the font scale to 1,
 * colors the system bars, builds the screen's dependency component, starts and binds the
 * background control service, and registers with the fragment manager and EventBus; onDestroy
 * undoes the bind and the EventBus registration. Tagged EventBus events, handled on the main
 * thread, drive a forced-update dialog, a call-rating screen and in-window LocalNotification
 * banners with sound and vibration. Each fragment helper tags a fragment by its class name plus a
 * count and records back-stack pushes in backStackTags, which onBackStackChanged pops to remove
 * fragments the system popped. A loading dialog, toasts, keyboard control and screen transitions
 * complete the shared behavior.
 */
package com.galdarel.messenger.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import lib.ui.display.util.DisplayUtils
import butterknife.Unbinder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.R
import com.galdarel.messenger.network.restful.model.request.statistic.StatisticCallFinished
import com.galdarel.messenger.service.ServiceControl
import com.galdarel.messenger.ui.calling.CallingActivity
import com.galdarel.messenger.ui.melvanix.MelvaNixActivity
import com.galdarel.messenger.ui.melvanix.CallRatingBundle
import com.galdarel.messenger.ui.customview.localNotification.LocalNotification
import com.galdarel.messenger.ui.customview.localNotification.MissCallNotificationData
import com.galdarel.messenger.ui.dialog.ForceUpdateDialog
import com.galdarel.messenger.ui.editimage.EditImageActivity
import com.galdarel.messenger.ui.locksreen.LockScreenActivity
import com.galdarel.messenger.ui.main.MainActivity
import com.galdarel.messenger.ui.videoCall.VideoCallActivity
import app.IServiceControl
import app.data.state.BaseView
import app.database.AppHelper
import app.di.component.ActivityComponentImpl
import app.di.component.AppComponent
import app.di.component.BaseComponent
import app.di.component.ComponentBuilder
import app.di.module.ActivityModule
import app.notification.NotificationHelper
import app.notification.overlay.NotificationController
import app.notification.overlay.NotificationController.NotificationParams
import app.notification.overlay.RemoveNotificationAction
import app.notification.overlay.ShowNotificationAction
import app.chat.base.NewVersionDialog
import app.chat.base.NotificationDialog
import app.pin.widget.AppConfig
import app.common.helpers.CommonHelpers
import app.sync.CallManager
import app.ui.album.model.ItemListener
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.core.main.common.VibrateHelper
import app.core.main.common.interaction.TouchFeedback
import app.util.AppState
import app.util.BundleRestorer
import app.util.Preconditions
import app.util.TaggedValue
import java.util.Stack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must supply fragmentContainerId and may override exitAnimation and headerColor.
 * activityComponent is usable only after onCreate, and remoteService stays null until the service
 * connection calls back.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView, FragmentManager.OnBackStackChangedListener {

    /**
     * Built in onCreate from an ActivityModule for this screen and the application's AppComponent;
     * null before that.
     */
    @JvmField var activityComponent: BaseComponent? = null
    /**
     * Released in onDestroy when a subclass has set it.
     */
    @JvmField var unbinder: Unbinder? = null
    /**
     * Set by showLoading2 and cancelled by dismissLoading.
     */
    @JvmField var progressDialog: Dialog? = null
    /**
     * The image inside progressDialog that the animation loop in showLoading2 rotates.
     */
    @JvmField var loadingIndicator: ImageView? = null
    @JvmField var appSettings: BundleRestorer? = null
    /**
     * Set when the service connection reports in; a disconnect only clears isServiceBound and
     * leaves this reference set.
     */
    @JvmField var remoteService: IServiceControl? = null
    /**
     * Reused by showToast across calls, so a message sent while the previous toast view is still
     * shown is dropped.
     */
    @JvmField var toast: Toast? = null
    /**
     * Takes the Bundle a screen hands on to its fragment; BaseFragment registers its restoreState
     * here when attached.
     */
    @JvmField var resultListener: ResultListener? = null
    /**
     * Tags of the entries that the fragment helpers push onto the back stack. onBackStackChanged
     * compares its size with backStackEntryCount and pops it when they differ, and
     * countFragmentsWithTag reads it for the suffixes in tag names.
     */
    @JvmField val backStackTags = Stack<String>()
    /**
     * Tags that showFragment pushes onto the back stack; this class only adds to it, and
     * topFragmentTag and showFragment's tag counter read it.
     */
    @JvmField val fragmentTags = Stack<String>()
    @JvmField val listeners = ArrayList<ItemListener>()

    /**
     * Time in ms of the last tag-97 event that produced feedback in EditImageActivity; 0 means
     * there has been none yet.
     */
    @JvmField var lastEditImageTime: Long = 0

    /**
     * Container view id used by replaceFragmentInContainer, addFragmentToContainer and, through
     * them, resetAndReplaceFragment.
     */
    abstract val fragmentContainerId: Int

    /**
     * True between onServiceConnected and a disconnect or onDestroy; onCreate binds only while it
     * is false.
     */
    @JvmField var isServiceBound: Boolean = false
    /**
     * Records that bindService was called, so onDestroy unbinds only in that case and only once.
     */
    private var isBindRequested = false
    /**
     * Set in onResume and cleared in onPause; tag-94 events are ignored while it is false.
     */
    @JvmField var isResumed: Boolean = false
    @JvmField var hasPendingFlag = false

    /**
     * Lets content draw under a transparent status bar with dark status icons. The translucent
     * flag has to be cleared and the bar-background flag added, or statusBarColor has no effect.
     */
    open fun setTransparentStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Turns the binder into an IServiceControl proxy through the AIDL stub and marks the bind as
     * live.
     */
    @JvmField var serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            this@BaseActivity.remoteService = IServiceControl.Stub.asInterface(service)
            this@BaseActivity.isServiceBound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            this@BaseActivity.isServiceBound = false
        }
    }

    /**
     * Exit animation applied by onBackPressed and finish.
     */
    open val exitAnimation: Int
        get() = R.anim.slide_out_right

    /**
     * Reads only the night bits of uiMode, so it is true only when night mode is explicitly on; an
     * undefined night mode counts as light.
     */
    val isDarkMode: Boolean
        get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Every resource lookup in this activity goes through the context that AppHelper.updateLocale
     * returns, because it replaces the base context before anything else reads it.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(AppHelper.updateLocale(newBase))
    }

    override fun getActivity(): Activity = this

    /**
     * Calls start() at once if the service is connected; otherwise it tries once more after 2000
     * ms, and that retry does nothing if remoteService is still null. RemoteExceptions are
     * printed, not rethrown.
     */
    open fun stopRemoteCall() {
        try {
            if (remoteService != null)
                remoteService?.start()
            else {
                Handler().postDelayed({
                    try {
                        remoteService?.start()
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }, 2000)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Uses the same call-now-or-retry-once pattern as stopRemoteCall, but calls flush().
     */
    open fun resumeRemoteCall() {
        try {
            if (remoteService != null)
                remoteService?.flush()
            else {
                Handler().postDelayed({
                    try {
                        remoteService?.flush()
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }, 2000)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    override fun getServiceControl(): IServiceControl? {
        return remoteService
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {

        // The orientation is requested before super.onCreate. Tablets, and phones with
        // rotationEnabled while in multi-window, may rotate freely; every other case is locked to
        // portrait. AppConfig.inMultiWindow still holds the value from the previous screen here,
        // because this screen only writes it at the end of onCreate.
        if (DeviceUtils.isTablet(this) || DeviceUtils.rotationEnabled && AppConfig.inMultiWindow) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        // Fix font size by system setting
        val config = resources.configuration
        // A system font scale other than 1, such as 1.3, is reset to 1.0, and scaledDensity is
        // recomputed as 1.0 × density. As a result, sp text renders at the same size as dp
        // whatever the user's setting.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f

            val metrics = resources.displayMetrics
            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Refreshes the metrics from the default display before scaledDensity is derived from
            // their density.
            wm.defaultDisplay.getMetrics(metrics)
            metrics.scaledDensity = config.fontScale * metrics.density
            baseContext.resources.updateConfiguration(config, metrics)
        }

        // Change status bar color depending on "Dark mode" Android feature

        if (this.isDarkMode) {
            // In dark mode the status bar ends up with the transparent color and the navigation
            // bar takes mainTabColor; in light mode only the status bar changes, to headerColor.
            this.window.statusBarColor = headerColor
            this.window.setFormat(PixelFormat.RGBA_8888)
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
            this.window.navigationBarColor = ContextCompat.getColor(this, R.color.mainTabColor)
        } else {
            window.statusBarColor = headerColor
        }

        // Both inputs must be present: a missing application or appComponent throws
        // NullPointerException before the component is created.
        val activityModule = ActivityModule(this)
        if (application as MainApplication? == null) throw NullPointerException()
        val appComponent = MainApplication.appComponent ?: throw NullPointerException()
        Preconditions.checkRequirement(activityModule, ActivityModule::class.java)
        Preconditions.checkRequirement(appComponent, AppComponent::class.java)
        activityComponent = ActivityComponentImpl(activityModule, appComponent, ComponentBuilder())

        // Starts ServiceControl first if it is not running, then binds with BIND_AUTO_CREATE. The
        // connection callback arrives later, so this bind has not yet set remoteService when
        // onCreate returns.
        if (!isServiceBound) {
            val intent = Intent(this, ServiceControl::class.java)
            if (!ServiceControl.running) {
                MainApplication.startBackgroundService(this, intent, MainApplication.isStarting)
            }

            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            isBindRequested = true
        }

        // Makes onBackStackChanged run for every back-stack change in this activity.
        supportFragmentManager.addOnBackStackChangedListener(this)

        AppConfig.inMultiWindow = this.isInMultiWindowMode
        // Matched by the unregister in onDestroy; this registration is what lets onEventBus
        // receive events.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        if (DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        // Unbinding happens whenever bindService was called in onCreate. The flags are reset in
        // any case.
        if (isBindRequested) {
            unbindService(serviceConnection)
            isBindRequested = false
        }
        isServiceBound = false

        unbinder?.unbind()

        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives every posted TaggedValue on the main thread. Only tags 59, 94 and 97 are handled;
     * any other tag, and a null event, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: TaggedValue?) {
        if (event == null) return
        when (event.tag) {
            59 -> {
                // Tag 59 shows a ForceUpdateDialog whose confirm opens this package's store page
                // and finishes the screen. It tries the market: URI first and falls back to the
                // https page when no activity can handle the first.
                val dialog = ForceUpdateDialog(this)
                dialog.listener = ForceUpdateDialog.ConfirmListener {
                    val appPackage = packageName
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage"))
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        startActivity(intent)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        val intent = Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$appPackage"))
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        startActivity(intent)
                        finish()
                    }
                }
                // Neither back nor a touch outside closes the dialog, so confirming is the only
                // way out.
                dialog.dialog.setCancelable(false)
                dialog.dialog.setCanceledOnTouchOutside(false)
                if (!dialog.dialog.isShowing) {
                    dialog.dialog.show()
                }
            }
            94 -> {
                // Tag 94: only a resumed screen reacts, so screens in the background ignore it.
                if (!isResumed) return
                // On CallingActivity and VideoCallActivity the rating is skipped while that
                // screen's statusView is visible; on every other screen shouldShow2 is true.
                val shouldShow = if (this is CallingActivity) {
                    layoutBinding.statusView.visibility != View.VISIBLE
                } else true
                val shouldShow2 = if (this is VideoCallActivity) {
                    binding.statusView.visibility != View.VISIBLE
                } else shouldShow

                val value = event.value
                if (value is Bundle && shouldShow2) {
                    // The Bundle must carry a StatisticCallFinished under "data", or nothing
                    // happens. Its fields and show_duration fill a CallRatingBundle for
                    // MelvaNixActivity, which then slides in from the bottom.
                    val statisticCallFinished: StatisticCallFinished? = value.getParcelable("data")
                    val showDuration = value.getLong("show_duration")
                    if (statisticCallFinished != null) {
                        val callRatingBundle =
                                CallRatingBundle(
                                        null,
                                        false,
                                        showDuration,
                                        statisticCallFinished.callType,
                                        statisticCallFinished.role,
                                        statisticCallFinished.callKey,
                                        statisticCallFinished.from,
                                        statisticCallFinished.version,
                                        statisticCallFinished.to,
                                        statisticCallFinished.platform
                                )
                        val intent = Intent(this, MelvaNixActivity::class.java)
                        intent.putExtras(bundleOf("arg_call_rating_bundle" to callRatingBundle))
                        startActivity(intent)
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
                    }

                }
            }
            97 -> {
                // In EditImageActivity, tag 97 only gives feedback, at most once per 3000 ms. For
                // example, with the last feedback at t=10000, an event at 12500 is dropped and one
                // at 13001 plays. The method returns in every case, so this screen never shows a
                // banner.
                if (this is EditImageActivity) {
                    val lastTime = lastEditImageTime
                    val currTime = System.currentTimeMillis()
                    if (lastTime == 0L || currTime - lastEditImageTime > 3000) {
                        lastEditImageTime = currTime

                        if (AppHelper.getSettings().isVibrateEnabled()) {
                            val duration = 150L
                            if (!VibrateHelper.isVibrating) {
                                VibrateHelper.isVibrating = true
                                // Vibrates for 150 ms at default amplitude, using the
                                // VibratorManager's default vibrator from Android 12 (S) onward
                                // and the Vibrator service before that.
                                val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    (getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                                } else {
                                    getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                }
                                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
                                VibrateHelper.isVibrating = false
                            }
                        }

                        // Sound plays only when no call is active. The ringtone key is built from
                        // the account name, and an empty setting falls back to the default tone
                        // name. That name is looked up in the notification sound map to build an
                        // android.resource URI in this package. Any failure, including a missing
                        // map entry, is printed and swallowed.
                        if (AppHelper.getSettings().isSoundEnabled()
                                && CallManager.activeCalls.isEmpty()) {
                            try {
                                val line = AppUtils.formatString(R.string.key_msg_ringtone, AppState.getAccountName())

                                var notificationTone = AppHelper.getSettings().getString(line)
                                if (TextUtils.isEmpty(notificationTone))
                                    notificationTone = getString(R.string.str_default)

                                val notificationSounds = AppUtils.getNotificationSounds(this)

                                val sound = Uri.parse(("android.resource://"
                                        + this@BaseActivity.packageName + "/" + notificationSounds[notificationTone]!!))
                                val r = RingtoneManager.getRingtone(this, sound)
                                if (!r.isPlaying && AppHelper.getSettings().isSoundEnabled())
                                    r.play()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                        }
                    }
                    return
                }
                // On every other screen, tag 97 turns a Bundle into an in-window banner. title,
                // message and the D2Y1K type are required, since a null one throws at the !!
                // below.
                val value = event.value
                if (value is Bundle) {
                    val title = value.getString("title")
                    val message = value.getString("message")
                    val type = value.getString("D2Y1K")

                    // On MainActivity's first pager page, only type "2" gets through; every other
                    // type is dropped there.
                    if (this is MainActivity) {
                        if (mViewPager.currentItem == 0 && type != "2") {
                            return
                        }
                    }

                    val params = NotificationParams()

                    params.title = title!!
                    params.subtitle = message!!
                    params.type = type!!
                    // Each type reads its payload from its own key. Type "2" throws if
                    // miss_call_payload is missing, the other listed types leave the field null,
                    // and unlisted types attach no payload.
                    when (type) {
                        "1" -> {
                            params.messageData = value.getParcelable("message_notification_payload")
                        }
                        "9" -> {
                            params.autoAddFriendData = value.getParcelable("auto_add_friend_notification_payload")
                        }
                        "10" -> {
                            params.joinedData = value.getParcelable("joined_notification_payload")
                        }
                        "8" -> {
                            params.suggestContactsData = value.getParcelable("suggest_contacts_notification_payload")
                        }
                        "2" -> {
                            params.missCallData = value.getParcelable<MissCallNotificationData>("miss_call_payload")!!
                        }
                    }
                    // if an active Activity is present -> use it, otherwise quit, cant attach to any window
                    with(NotificationController(this, lifecycle)) {
                        // The banner is attached to this window's decor view, and onStop removes
                        // it again.
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            return
                        }

                        val decorView = activity.window.decorView as? ViewGroup ?: return

                        // Reuses a LocalNotification that is already attached to the decor view
                        // instead of stacking a second one.
                        this@with.notification = decorView
                                .children.firstOrNull { it is LocalNotification } as LocalNotification?

                        if (notification == null) {
                            // For a first banner, the view is attached with isShowing set, and
                            // sound and vibration play once under the same settings and
                            // no-active-call checks as above.
                            val newNotification = LocalNotification(activity)
                            if (newNotification.parent == null) {
                                newNotification.isShowing = true
                                decorView.addView(newNotification)
                            }
                            newNotification.params = params
                            notification = newNotification

                            if (AppHelper.getSettings().isSoundEnabled()
                                    && CallManager.activeCalls.isEmpty()) {
                                try {
                                    val line = AppUtils.formatString(R.string.key_msg_ringtone, AppState.getAccountName())

                                    var notificationTone = AppHelper.getSettings().getString(line)
                                    if (TextUtils.isEmpty(notificationTone))
                                        notificationTone = activity.getString(R.string.str_default)

                                    val notificationSounds = AppUtils.getNotificationSounds(activity)

                                    val sound = Uri.parse(("android.resource://"
                                            + activity.packageName + "/" + notificationSounds[notificationTone]))
                                    val r = RingtoneManager.getRingtone(activity, sound)
                                    if (!r.isPlaying && AppHelper.getSettings().isSoundEnabled())
                                        r.play()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }

                            if (AppHelper.getSettings().isVibrateEnabled()) {
                                if (!TouchFeedback.isVibrating) {
                                    TouchFeedback.isVibrating = true
                                    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        (activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                                    } else {
                                        activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    }
                                    vibrator.vibrate(VibrationEffect.createOneShot(150L, VibrationEffect.DEFAULT_AMPLITUDE))
                                    TouchFeedback.isVibrating = false
                                }
                            }
                        } else {
                            // When a banner is already up, a different type replaces it through
                            // ShowNotificationAction. The same type rebinds its content and
                            // restarts the auto-dismiss timer, so two type "1" events in a row
                            // leave one banner open, timed from the second.
                            val newType = params.type

                            if (notification?.notifyParams?.type != newType) {
                                notification?.bindAction(ShowNotificationAction(this, decorView, params))
                            } else {
                                notification?.apply {
                                    bindParams(params)

                                    // Clearing every handler callback cancels the dismissal posted
                                    // for the previous content before a new one is posted.
                                    handler.removeCallbacksAndMessages(null)
                                    handler.postDelayed({
                                        LocalNotification.dismissImmediately(this)
                                    }, delayedAutoDismiss)
                                }
                            }
                        }

                        // Every path ends by giving the banner a click handler that removes it
                        // through the controller.
                        notification?.apply {
                            onNotificationClicked = RemoveNotificationAction(this@with, this)
                        }
                    }
                }
            }
        }
    }


    /**
     * Replaces the transition with no enter animation and exitAnimation for the screen that is
     * leaving.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        this.overridePendingTransition(0, exitAnimation)
    }

    /**
     * Gives screens closed in code the same transition as onBackPressed.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, exitAnimation)
    }

    /**
     * Confirming ends the whole process through System.exit(0), not just this screen.
     */
    override fun showConnectionError() {
        val title = this.getString(R.string.connection_error)
        val message = this.getString(R.string.please_check_connection)
        val dialog = object : NotificationDialog(this, title, message) {
            override fun onConfirm() {
                System.exit(0)
            }
        }
        dialog.doneButton.text = this.getString(R.string.done)
    }

    /**
     * Uses BaseActivity_ErrorMessage, whose cancel handler does nothing.
     */
    override fun showErrorDialog(@StringRes message: Int) {
        val s = this.getString(message)
        BaseActivity_ErrorMessage(this, this, s).dialog.show()
    }

    /**
     * Opens this app's system details page; the result comes back with request code 9.
     */
    open fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 9)
    }

    /**
     * Removes LocalNotification banners from the decor view; onStop calls it.
     */
    open fun removeLocalNotifications() {
        val decorView = window.decorView as ViewGroup
        val count = decorView.childCount

        for (i in 0 until count) {
            val child = decorView.getChildAt(i)
            if (child is LocalNotification) {
                decorView.removeView(child)
            }
        }
    }

    /**
     * Builds a NewVersionDialog from the resolved strings with an empty onClose.
     */
    override fun showMessageDialog(title: Int, message: Int) {
        val s1 = this.getString(title)
        val s2 = this.getString(message)

        object : NewVersionDialog(this, s1, s2) {
            override fun onClose() {}
        }
    }

    /**
     * Repeats the dark-mode bar colors set in onCreate; light mode is left as it is.
     */
    open fun restoreStatusBarColor() {
        if (this.isDarkMode) {
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
            this.window.navigationBarColor = ContextCompat.getColor(this, R.color.mainTabColor)
        }
    }

    /**
     * Does nothing while the previous dialog is still showing. Otherwise it shows a transparent,
     * non-cancelable dialog with an indicator. Each 1500 ms, 360° turn ends by starting the next
     * one, so the indicator spins until dismissLoading cancels it.
     */
    override fun showLoading2() {
        if (progressDialog != null && progressDialog!!.isShowing) return

        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null)
        val dialog = Dialog(this, R.style.DialogTheme).apply {

            // requestWindowFeature has to run before setContentView, or the platform throws.
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            window!!.setNavigationBarColor(ContextCompat.getColor(this@BaseActivity, R.color.colorBlack))

            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(rootView)
            setCancelable(false)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        progressDialog = dialog

        loadingIndicator = rootView.findViewById(R.id.iv_loading_indicator)
        // keeps rotating the indicator by restarting the animation when it ends
        val loop = object : Runnable {
            override fun run() {
                val lp = loadingIndicator!!.animate()
                        .rotationBy(360f)
                        .withEndAction(this)
                        .setDuration(1500L)
                CommonHelpers.startLinearAnimation(lp)
            }
        }

        val lp = loadingIndicator!!.animate()
                .rotationBy(360f)
                .withEndAction(loop)
                .setDuration(1500L)
        CommonHelpers.startLinearAnimation(lp)

        dialog.show()
    }

    /**
     * Cancelling the animation ends the spin loop, because a cancelled ViewPropertyAnimator does
     * not run its withEndAction.
     */
    override fun dismissLoading() {
        loadingIndicator?.animate()?.cancel()
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.cancel()
        }
    }

    /**
     * Only BaseFragment or BaseFragmentKtx is accepted; anything else throws ClassCastException.
     * The tag is the class name plus the number of backStackTags that contain that name as a
     * substring, so the first push of a class gets suffix 0 and the next one 1.
     */
    open fun replaceFragment(fragment: Fragment, containerId: Int, allowStateLoss: Boolean, animEnterStart: Int,
                             animEnterEnd: Int, animExitStart: Int, animExitEnd: Int) {
        if (fragment is BaseFragment || fragment is BaseFragmentKtx) {
            val tag = fragment.javaClass.name + countFragmentsWithTag(fragment.javaClass.name)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // Custom animations apply only when both enter ids are 0 or greater; pass -1 to skip
            // them.
            if (animEnterStart > -1 && animEnterEnd > -1) {
                fragmentTransaction.setCustomAnimations(animEnterStart, animEnterEnd, animExitStart, animExitEnd)
            }
            fragmentTransaction.replace(containerId, fragment, tag)
            // When allowStateLoss is true, the replacement is pushed with a null entry name and
            // its tag is recorded. When it is false, the whole back stack is popped (flag 1 equals
            // POP_BACK_STACK_INCLUSIVE) and the record cleared, so the new fragment becomes the
            // root.
            if (allowStateLoss) {
                fragmentTransaction.addToBackStack(null)
                backStackTags.add(tag)
            } else {
                supportFragmentManager.popBackStack(null, 1)
                backStackTags.clear()
            }
            fragmentTransaction.commit()
        } else {
            throw ClassCastException("Fragment [" + fragment.javaClass + "] is not instance of BaseFragment! Crash...")
        }
    }

    /**
     * Follows the same rules as replaceFragment but uses fragmentContainerId, and a pushed entry
     * is named by its tag.
     */
    open fun replaceFragmentInContainer(fragment: Fragment, loseState: Boolean,
                                        animEnterStart: Int, animEnterEnd: Int, animExitStart: Int, animExitEnd: Int) {
        if (fragment is BaseFragment || fragment is BaseFragmentKtx) {
            val tag = fragment.javaClass.name + countFragmentsWithTag(fragment.javaClass.name)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (animEnterStart > -1 && animEnterEnd > -1) {
                fragmentTransaction.setCustomAnimations(animEnterStart, animEnterEnd, animExitStart, animExitEnd)
            }
            fragmentTransaction.replace(this.fragmentContainerId, fragment, tag)
            if (loseState) {
                fragmentTransaction.addToBackStack(tag)
                backStackTags.add(tag)
            } else {
                supportFragmentManager.popBackStack(null, 1)
                backStackTags.clear()
            }
            fragmentTransaction.commit()
        } else {
            throw ClassCastException("Fragment [" + fragment.javaClass + "] is not instance of BaseFragment! Crash...")
        }
    }

    /**
     * Slides the new screen in from the right, with a separate animation on tablets, while
     * R.anim.nothing plays on the current screen.
     */
    fun startActivityWithSlide(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(if (DeviceUtils.isTablet(this))
            R.anim.slide_in_right_tablet
        else
            R.anim.slide_in_right,
                R.anim.nothing)
    }

    /**
     * Uses the same transition as startActivityWithSlide for a screen started for a result.
     */
    fun startActivityWithAnim(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(if (DeviceUtils.isTablet(this))
            R.anim.slide_in_right_tablet
        else
            R.anim.slide_in_right,
                R.anim.nothing)
    }

    /**
     * Clears the record before replacing, so replaceFragmentInContainer finds no matching tags and
     * the new fragment gets suffix 0.
     */
    fun resetAndReplaceFragment(fragment: Fragment, loseState: Boolean,
                                animEnterStart: Int, animEnterEnd: Int, animExitStart: Int, animExitEnd: Int) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        backStackTags.clear()
        replaceFragmentInContainer(fragment, loseState, animEnterStart, animEnterEnd, animExitStart, animExitEnd)
    }

    /**
     * Adds on top of the current fragment in fragmentContainerId without removing it; the
     * back-stack and tag rules match replaceFragmentInContainer.
     */
    open fun addFragmentToContainer(fragment: Fragment, allowStateLoss: Boolean,
                                    animEnterStart: Int, animEnterEnd: Int, animExitStart: Int, animExitEnd: Int) {
        if (fragment is BaseFragment || fragment is BaseFragmentKtx) {
            val tag = fragment.javaClass.name + countFragmentsWithTag(fragment.javaClass.name)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (animEnterStart > -1 && animEnterEnd > -1) {
                fragmentTransaction.setCustomAnimations(animEnterStart, animEnterEnd, animExitStart, animExitEnd)
            }
            fragmentTransaction.add(this.fragmentContainerId, fragment, tag)
            if (allowStateLoss) {
                fragmentTransaction.addToBackStack(tag)
                backStackTags.add(tag)
            } else {
                supportFragmentManager.popBackStack(null, 1)
                backStackTags.clear()
            }
            fragmentTransaction.commit()
        } else {
            throw ClassCastException("Fragment [" + fragment.javaClass + "] is not instance of BaseFragment! Crash...")
        }
    }

    /** The name screens and view bindings call addFragmentToContainer by. */
    fun addFragment(fragment: Fragment, allowStateLoss: Boolean,
                    animEnterStart: Int, animEnterEnd: Int, animExitStart: Int, animExitEnd: Int) =
        addFragmentToContainer(fragment, allowStateLoss, animEnterStart, animEnterEnd, animExitStart, animExitEnd)

    /**
     * An empty tag becomes the number of fragmentTags that contain the class name, giving class
     * name plus 0, 1 and so on; a non-empty tag is appended to the class name as given. If a
     * fragment with that tag already fills containerId, nothing is committed. The commit allows
     * state loss, so it can also run after state is saved.
     */
    fun showFragment(fragment: Fragment, containerId: Int, tag: String, loseState: Boolean,
                     animEnterStart: Int, animEnterEnd: Int, animExitStart: Int, animExitEnd: Int) {
        if (fragment is BaseFragment || fragment is BaseFragmentKtx) {
            @Suppress("LocalVariableName") val _tag = tag.ifEmpty {
                val targetName = fragment.javaClass.name
                var count = 0
                if (fragmentTags.size > 0) {
                    for (t in fragmentTags) {
                        if (t.contains(targetName))
                            count++
                    }
                }
                count.toString()
            }

            val fragTag = fragment.javaClass.name + _tag
            val fragmentTransaction = supportFragmentManager.beginTransaction()

            if (animEnterStart > -1 && animEnterEnd > -1) {
                fragmentTransaction.setCustomAnimations(animEnterStart, animEnterEnd, animExitStart, animExitEnd)
            }

            // the same fragment is already on top (in the container, not just last pushed)
            val topTag = supportFragmentManager.findFragmentById(containerId)?.tag
            if (topTag != null && fragTag.contentEquals(topTag)) return

            fragmentTransaction.replace(containerId, fragment, fragTag)

            // Only back-stack pushes are recorded in fragmentTags; the other branch pops
            // everything as replaceFragment does but leaves fragmentTags unchanged.
            if (loseState) {
                fragmentTransaction.addToBackStack(fragTag)
                backStackTags.add(fragTag)
                fragmentTags.add(fragTag)
            } else {
                supportFragmentManager.popBackStack(null, 1)
                backStackTags.clear()
            }

            fragmentTransaction.commitAllowingStateLoss()

        } else {
            throw ClassCastException("Fragment [" + fragment.javaClass + "] is not instance of BaseFragment! Crash...")
        }
    }

    /**
     * Last tag that showFragment pushed, or null when fragmentTags is empty; it need not be the
     * fragment currently visible.
     */
    open val topFragmentTag: String?
        get() {
            if (fragmentTags.isEmpty()) return null

            return fragmentTags[fragmentTags.size - 1]
        }

    /**
     * Counts the backStackTags that contain target as a substring; returns 0 when the stack is
     * empty.
     */
    open fun countFragmentsWithTag(target: String): Int {
        var count = 0
        if (backStackTags.size > 0) {
            for (t in backStackTags) {
                if (t.contains(target))
                    count++
            }
        }
        return count
    }

    /**
     * true sets scroll flags 0x3 on the collapsing toolbar, and false clears them so the toolbar
     * stays fixed. In both cases the app bar's outline provider is removed, which drops its
     * elevation shadow.
     */
    open fun setToolbarScrolling(scrolling: Boolean, cllToolbar: CollapsingToolbarLayout,
                                 appBar: AppBarLayout) {
        val layoutParams = cllToolbar.layoutParams as AppBarLayout.LayoutParams
        layoutParams.scrollFlags = if (scrolling) 0x3 else 0x0
        cllToolbar.layoutParams = layoutParams

        appBar.outlineProvider = null
    }

    /**
     * On tablets only, sets the container's width and height to the same pixel size converted from
     * 512, which makes it square.
     */
    open fun setTabletSize(container: ViewGroup) {
        if (DeviceUtils.isTablet(this)) {
            val intSize = DisplayUtils.DensityUtils.toPx(512, this).toInt()
            val lp = container.layoutParams
            lp.width = intSize
            lp.height = intSize
            container.layoutParams = lp
        }
    }

    /**
     * Keeps a single Toast. While its previous custom view is still shown, a new message is
     * dropped rather than queued.
     */
    override fun showToast(msg: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.view_custom_toast, null)
        val text = layout.findViewById<TextView>(R.id.tv_toast_content)
        toast = toast ?: Toast(applicationContext)
        if (toast!!.view != null && toast!!.view!!.isShown)
            return

        text.text = msg
        toast!!.view = layout
        toast!!.duration = Toast.LENGTH_SHORT
        toast!!.show()
    }

    override fun showToastId(messageId: Int) {
        showToast(this.getString(messageId))
    }

    /**
     * SHOW_IMPLICIT marks the request as one the user did not ask for directly.
     */
    open fun showKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    override fun hideKeyboard() {
        val view = this.currentFocus

        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    /**
     * Runs after every back-stack change. Equal counts mean the change was a push the helpers
     * already recorded, so nothing happens. Otherwise one recorded tag is popped and its fragment,
     * if still found, is removed in a separate transaction; a found fragment that is not a
     * BaseFragment throws ClassCastException. For example, with two recorded pushes, pressing back
     * gives a count of 1 against a size of 2, so the second tag is popped.
     */
    override fun onBackStackChanged() {
        if (supportFragmentManager.backStackEntryCount == backStackTags.size) return

        if (backStackTags.size > 0) {
            val lastTag = backStackTags.pop()

            val fragment = supportFragmentManager.findFragmentByTag(lastTag)
            fragment?.let {
                if (it is BaseFragment) {
                    supportFragmentManager.beginTransaction()
                            .remove(it)
                            .commit()
                } else {
                    throw ClassCastException("Fragment [" + it.javaClass + "] is not instance of BaseFragment! Crash...")
                }
            }
        }
    }

    /**
     * Returns the active system notification with id 123878591 if NotificationHelper finds one,
     * otherwise null.
     */
    val cachedNotification: Notification?
        get() {
            return if (NotificationHelper.findActiveNotification(this, 123878591) != null) {
                NotificationHelper.findActiveNotification(this, 123878591)
            } else if (NotificationHelper.findActiveNotification(this, 123878591) != null) {
                NotificationHelper.findActiveNotification(this, 123878591)
            } else null
        }

    /**
     * True while CallManager lists any active call and AppState is not busy.
     */
    fun hasPendingNotifications(): Boolean {
        return CallManager.activeCalls.size > 0 && !AppState.isBusy
    }

    /**
     * Keeps AppConfig.inMultiWindow current; the next screen's onCreate reads it when choosing its
     * orientation.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        AppConfig.inMultiWindow = isInMultiWindowMode
    }

    /**
     * Status bar color applied in onCreate.
     */
    open val headerColor: Int
        get() = ContextCompat.getColor(this, R.color.bg_main_header)

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()

        // LockScreenActivity sets AppState.isBackgroundRunning to true; every other screen clears
        // it on resume.
        if (this is LockScreenActivity) {
            AppState.isBackgroundRunning = true
        } else {
            AppState.isBackgroundRunning = false
        }
        isResumed = true
    }

    public override fun onStart() {
        super.onStart()
    }

    /**
     * On leaving the foreground, the keyboard is hidden and LocalNotification banners are removed
     * from the window.
     */
    override fun onStop() {
        super.onStop()
        this.hideKeyboard()
        this.removeLocalNotifications()
    }

    override fun getContext(): Context = this

    /**
     * Receives a Bundle the screen hands on to its fragment.
     */
    fun interface ResultListener {
        fun onResult(result: Bundle)
    }

    companion object {
        /**
         * Passes code to listener.onItemClick; a null listener throws NullPointerException.
         */
        @JvmStatic
        fun showToastOnListenerStatic(code: Int, listener: ItemListener?) {
            listener!!.onItemClick(code)
        }
    }

}
