/*
 * Binds MainActivity's view fields to views found by id under the given root and wires the click
 * handler on the return-to-call banner; unbind reverses both. The constructor runs on the UI
 * thread after the layout is inflated, because each lookup requires its id to be present. unbind
 * may run once: it clears the target reference and throws if called again. The banner view is also
 * kept in a field of its own, so its listener can be detached after the activity's fields are
 * nulled.
 */
package com.galdarel.messenger.ui.main;

import android.app.PendingIntent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SearchView;

import app.notification.NotificationHelper;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null and uses that null to detect a
     * repeated unbind.
     */
    public MainActivity target;

    /**
     * Same view as target.tvReturnCallScreen, held here so unbind can still remove its click
     * listener after the activity field is cleared.
     */
    public View viewReturnCallScreen;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is missing or the view has another type, so the layout must contain every id bound
        // here.
        target.rlConversation = Utils.findRequiredViewAsType(source, R.id.ll_conversation, "field 'rlConversation'", RelativeLayout.class);
        Utils.findRequiredViewAsType(source, R.id.fl_main_container, "field 'flMainContainer'", FrameLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mViewPager'", ViewPager2.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolBar'", Toolbar.class);
        target.flToolBar = Utils.findRequiredViewAsType(source, R.id.fl_toolbar, "field 'flToolBar'", FrameLayout.class);
        target.viewMainHeaderLine = Utils.findRequiredView(source, R.id.view_main_header_line, "field 'viewMainHeaderLine'");
        // Looked up as a plain View first so the same instance is cast for the field and also
        // receives the listener; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.tv_return_call_screen, "field 'tvReturnCallScreen' and method 'onReturnCallScreenClicked'");
        target.tvReturnCallScreen = Utils.castView(view, R.id.tv_return_call_screen, "field 'tvReturnCallScreen'", TextView.class);
        viewReturnCallScreen = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a burst of taps reopens the call screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                MainActivity activity = target;
                try {
                    // When the call has ended, the banner is hidden and the header colour
                    // restored. The call screen is then not opened.
                    if (!activity.isCallActive()) {
                        activity.tvReturnCallScreen.setVisibility(View.GONE);
                        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.header_color));
                        activity.showMessage(activity.getString(R.string.call_has_ended));
                        return;
                    }
                    // With no stored call notification, the static call intent is started
                    // directly; otherwise the notification's content intent is used, and
                    // showCallScreen is the fallback when that intent is null.
                    if (activity.getCallNotification() == null) {
                        activity.startActivity(NotificationHelper.callIntent);
                    } else {
                        PendingIntent contentIntent = activity.getCallNotification().contentIntent;
                        if (contentIntent == null) {
                            activity.showCallScreen();
                            // Returning here skips the slide transition, which is applied only
                            // after startActivity or send.
                            return;
                        }
                        // send(0) fires the notification's PendingIntent with result code 0; a
                        // cancelled intent throws and is caught below.
                        contentIntent.send(0);
                    }
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.rlConnection = Utils.findRequiredViewAsType(source, R.id.rl_connection, "field 'rlConnection'", RelativeLayout.class);
        target.tvConnection = Utils.findRequiredViewAsType(source, R.id.tv_connection, "field 'tvConnection'", TextView.class);
        target.lnSearch = Utils.findRequiredViewAsType(source, R.id.ln_search, "field 'lnSearch'", LinearLayout.class);
        target.tvCancelSearch = Utils.findRequiredViewAsType(source, R.id.tv_state_search, "field 'tvCancelSearch'", TextView.class);
        target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", SearchView.class);
        target.flAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared so the assignments below still reach the
        // activity.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlConversation = null;
        target.tabLayout = null;
        target.mViewPager = null;
        target.tvTitle = null;
        target.mToolBar = null;
        target.flToolBar = null;
        target.viewMainHeaderLine = null;
        target.tvReturnCallScreen = null;
        target.rlConnection = null;
        target.tvConnection = null;
        target.lnSearch = null;
        target.tvCancelSearch = null;
        target.svSearch = null;
        target.flAvatar = null;
        target.tvError = null;

        // Detaches the listener, whose closure holds the activity, before dropping the view
        // reference.
        viewReturnCallScreen.setOnClickListener(null);
        viewReturnCallScreen = null;
    }
}
