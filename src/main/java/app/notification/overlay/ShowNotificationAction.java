/*
 * Shows a new in-app notification. It first looks through the decor view's direct children for an
 * existing LocalNotification, cancels that notification's job and removes it. It then builds a
 * fresh LocalNotification, adds it to the given container, applies the params and wires a
 * ClearNotificationAction as its click handler. Finally it records the new view as the
 * controller's current notification, which handleNotificationTap later reads.
 */
package app.notification.overlay;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import com.galdarel.messenger.ui.customview.localNotification.LocalNotification;

import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Job;

import java.util.Iterator;

public final class ShowNotificationAction extends Lambda implements Function0 {
    public final NotificationController controller;
    public final ViewGroup container;
    public final NotificationController.NotificationParams params;

    @Override
    public Object invoke() {
        View decorView = this.controller.activity.getWindow().getDecorView();
        // A decor view that is not a ViewGroup yields null, and the whole removal step is skipped.
        ViewGroup viewGroup = (ViewGroup) (!(decorView instanceof ViewGroup) ? null : decorView);
        if (viewGroup != null) {
            // Drop a notification that is still attached to the window
            Iterator<View> it = ViewGroupKt.getChildren(viewGroup).iterator();
            Object next = null;
            // Stops at the first LocalNotification child; if there is none, next is reset to null
            // so no job is cancelled.
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                View view = (View) next;
                if (((view instanceof LocalNotification ? view : null) != null)) {
                    break;
                }
            }
            LocalNotification view2 = next instanceof LocalNotification ? (LocalNotification) next : null;
            if (view2 != null) {
                Job job = view2.getJob();
                if (job != null) {
                    // Cancels the old notification's job before its view is removed.
                    ViewUtils.cancelJob$default(job, null, 1, null);
                }
            }
            viewGroup.removeView(view2);
        }
        NotificationController controller = this.controller;
        LocalNotification localNotification = new LocalNotification(this.controller.activity);
        ViewGroup container = this.container;
        NotificationController.NotificationParams notificationParams = this.params;
        // A freshly constructed view has no parent, so this branch always runs and the view is
        // added exactly once.
        if (localNotification.getParent() == null) {
            localNotification.setShowing(true);
            container.addView(localNotification);
        }
        localNotification.setParams(notificationParams);
        localNotification.setShowing(true);
        localNotification.setOnNotificationClicked(new ClearNotificationAction(this.controller, localNotification));
        // From here on, a tap on any notification resolves its extras from this notification's
        // params.
        controller.notification = localNotification;
        return Unit.INSTANCE;
    }

    public ShowNotificationAction(NotificationController notificationController, ViewGroup viewGroup, NotificationController.NotificationParams notificationParams) {
        super(0);
        this.controller = notificationController;
        this.container = viewGroup;
        this.params = notificationParams;
    }
}
