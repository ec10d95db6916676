package com.galdarel.messenger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric from its launcher activity, against the server stand-in, and
 * prints what the screens it reaches show. Run with: mvn -q test -Dtest=RunApp
 * (its name is outside surefire's default includes, so plain mvn test skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() {
        AppHost host = AppHost.start();
        try {
            Activity activity = host.launch(host.launchIntent());
            print(activity);
            Intent next;
            while ((next = AppHost.nextStarted(activity)) != null && next.getComponent() != null) {
                activity = host.launch(next);
                print(activity);
            }
        } finally {
            host.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("[app] screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof TextView && ((TextView) view).getHint() != null)
            line.append(" hint=\"").append(((TextView) view).getHint()).append('"');
        System.out.println("[app] " + line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
