package com.galdarel.messenger.ui.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reading and tapping what a screen shows. */
final class Screen {
    private Screen() {
    }

    /** The texts of the shown text views under root, in drawing order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** The shown view under root whose text is the given one, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the view or, when it takes no taps itself, the nearest parent that does. */
    static void tap(View view) {
        if (!view.isShown()) throw new AssertionError("not shown: " + view);
        View v = view;
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Taps a settings row (a SettingItem: its row area takes the taps). */
    static void tapItem(View settingItem) {
        tap(settingItem.findViewById(com.galdarel.messenger.R.id.rl_setting_item));
    }

    /** The row of a list (a RecyclerView's child) that holds view. */
    static View rowOf(View view) {
        View v = view;
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The direct child of list that holds view (its row). */
    static View row(View view, View list) {
        View v = view;
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }
}
