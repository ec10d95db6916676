package com.galdarel.messenger.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/** The device's own account, signed in the way a user does it: launcher, login screen, main screen. */
final class SignedIn {
    private SignedIn() {
    }

    /** Registers the account on the server stand-in, logs in through the login screen and opens the main screen. */
    static Activity main(AppHost host, Peer me) {
        host.online(true);
        Activity splash = host.launch(host.launchIntent());
        Activity login = host.launch(AppHost.nextStarted(splash));
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(me.username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(me.password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> {
            Intent next = Shadows.shadowOf(login).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) AppHost.nextStarted(login);
            return next != null && next.getComponent() != null;
        }, "the main screen after login");
        return host.launch(AppHost.nextStarted(login));
    }

    /** Signs in, taps the requests row on the contacts tab and opens the waiting list of received friend requests. */
    static Activity requests(AppHost host, Peer me) {
        Activity main = main(host, me);
        Screen.tap(main.findViewById(R.id.tab_contact));
        View list = main.findViewById(R.id.rv_contacts);
        String requests = main.getString(R.string.contacts_request);
        waitFor(() -> Screen.withText(list, requests) != null, "the requests row on the contacts tab");
        Screen.tap(Screen.withText(list, requests));
        return host.launch(next(main));
    }

    /** The next screen the activity started, passing over permission requests (intents with no component). */
    static Intent next(Activity activity) {
        Intent next;
        while ((next = AppHost.nextStarted(activity)) != null && next.getComponent() == null) continue;
        return next;
    }

    /** Waits for the next screen the activity starts (permission requests passed over). */
    static Intent awaitNext(Activity activity, String what) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = next(activity)) != null, what);
        return next[0];
    }

    /** Runs the main looper's posted work until the condition holds (background work runs on real threads). */
    static void waitFor(BooleanSupplier done, String what) {
        AppHost.await(what, done, 0, 50);
    }
}
