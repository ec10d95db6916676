/*
 * A no-argument Kotlin function with the same steps as ClearNotificationAction. It routes the tap
 * through the controller, which reads the controller's current notification rather than the
 * captured one. It then clears every pending callback and message on the captured notification's
 * handler and removes that notification from its parent.
 */
package app.notification.overlay;

import com.galdarel.messenger.ui.customview.localNotification.LocalNotification;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoveNotificationAction extends Lambda implements Function0 {
    public final NotificationController controller;
    public final LocalNotification notification;

    public RemoveNotificationAction(NotificationController notificationController, LocalNotification localNotification) {
        super(0);
        this.controller = notificationController;
        this.notification = localNotification;
    }

    @Override
    public Object invoke() {
        NotificationController.handleNotificationTap(controller);
        LocalNotification localNotification = this.notification;
        localNotification.getHandler().removeCallbacksAndMessages(null);
        localNotification.removeFromParent();
        return Unit.INSTANCE;
    }
}
