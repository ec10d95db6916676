/*
 * A no-argument Kotlin function that handles a tap on a shown notification. It first lets the
 * controller launch the screen for the controller's current notification. It then drops every
 * pending callback and message on this notification's handler and detaches the notification from
 * its parent. ShowNotificationAction installs it as the click action.
 */
package app.notification.overlay;

import com.galdarel.messenger.ui.customview.localNotification.LocalNotification;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearNotificationAction extends Lambda implements Function0 {
    public final NotificationController controller;
    public final LocalNotification notification;

    @Override
    public Object invoke() {
        NotificationController.handleNotificationTap(controller);
        LocalNotification localNotification = this.notification;
        localNotification.getHandler().removeCallbacksAndMessages(null);
        localNotification.removeFromParent();
        return Unit.INSTANCE;
    }

    public ClearNotificationAction(NotificationController notificationController, LocalNotification localNotification) {
        super(0);
        this.controller = notificationController;
        this.notification = localNotification;
    }
}
