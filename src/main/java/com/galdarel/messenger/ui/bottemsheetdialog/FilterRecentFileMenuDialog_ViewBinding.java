/*
 * Connects a FilterRecentFileMenuDialog to its inflated layout. The constructor looks up each
 * check icon and label and assigns it into the dialog's public fields, then attaches click
 * handlers to the five filter rows and the cancel label. It keeps the row views and the dialog in
 * its own fields so that unbind can later detach every listener and null the dialog's fields. The
 * constructor must run on the UI thread before the dialog reads those fields, and unbind may be
 * called only once.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

/**
 * Binds the filter menu's views and click handlers to a FilterRecentFileMenuDialog. Every row
 * handler passes its filter code to the dialog's onFilterChanged.
 */
public class FilterRecentFileMenuDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that to refuse a second call.
     */
    public FilterRecentFileMenuDialog target;

    /**
     * Held only so that unbind can remove their click listeners.
     */
    public View menuAll;
    public View menuReceived;
    public View menuSent;
    public View menuDownloadWait;
    public View menuUnread;
    public View cancelButton;

    @UiThread
    public FilterRecentFileMenuDialog_ViewBinding(final FilterRecentFileMenuDialog target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from the layout or the view is not the
        // stated class; the quoted string names the field in that error.
        target.ivSentReceived = Utils.findRequiredViewAsType(view, R.id.iv_sent_received, "field 'ivSentReceived'", ImageView.class);
        target.ivSent = Utils.findRequiredViewAsType(view, R.id.iv_sent, "field 'ivSent'", ImageView.class);
        target.ivReceived = Utils.findRequiredViewAsType(view, R.id.iv_received, "field 'ivReceived'", ImageView.class);
        target.ivDownloadWait = Utils.findRequiredViewAsType(view, R.id.iv_download_wait, "field 'ivDownloadWait'", ImageView.class);

        target.tvSentReceived = Utils.findRequiredViewAsType(view, R.id.tv_sent_received, "field 'tvSentReceived'", TextView.class);
        target.tvSent = Utils.findRequiredViewAsType(view, R.id.tv_sent, "field 'tvSent'", TextView.class);
        target.tvReceived = Utils.findRequiredViewAsType(view, R.id.tv_received, "field 'tvReceived'", TextView.class);
        target.tvDownloadWait = Utils.findRequiredViewAsType(view, R.id.tv_download_wait, "field 'tvDownloadWait'", TextView.class);
        target.ivUnread = Utils.findRequiredViewAsType(view, R.id.iv_unread, "field 'ivUnread'", ImageView.class);
        target.tvUnread = Utils.findRequiredViewAsType(view, R.id.tv_unread, "field 'tvUnread'", TextView.class);

        // Rows are debounced: after one click, further debounced clicks are dropped until the main
        // thread runs its next queued task, so a double tap reports the filter only once.
        menuAll = Utils.findRequiredView(view, R.id.ll_received_sent, "method 'onMenuAllClicked'");
        menuAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every filter row repeats this body with its own code: -1 all, 2 received, 1 sent,
                // 5 waiting for download, 8 unread. These match the codes the dialog's constructor
                // highlights; -1 falls to the constructor's default branch, so reopening the menu
                // highlights sent/received. The screen's subclass stores the code and reloads.
                target.onFilterChanged(-1);
                target.dismiss();
            }
        });

        menuReceived = Utils.findRequiredView(view, R.id.ll_received, "method 'onMenuReceivedClicked'");
        menuReceived.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterChanged(2);
                target.dismiss();
            }
        });

        menuSent = Utils.findRequiredView(view, R.id.ll_sent, "method 'onMenuSentClicked'");
        menuSent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterChanged(1);
                target.dismiss();
            }
        });

        menuDownloadWait = Utils.findRequiredView(view, R.id.ll_download_wait, "method 'onMenuDownloadWaitClicked'");
        menuDownloadWait.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterChanged(5);
                target.dismiss();
            }
        });

        menuUnread = Utils.findRequiredView(view, R.id.ll_unread, "method 'onMenuUnreadClick'");
        menuUnread.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterChanged(8);
                target.dismiss();
            }
        });

        // Cancel only closes the sheet; onFilterChanged is not called, so no filter code is
        // reported.
        cancelButton = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onMenuCancelClicked'");
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterRecentFileMenuDialog target = this.target;
        // A second unbind throws IllegalStateException instead of dereferencing the row views it
        // already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivSentReceived = null;
        target.ivSent = null;
        target.ivReceived = null;
        target.ivDownloadWait = null;

        target.tvSentReceived = null;
        target.tvSent = null;
        target.tvReceived = null;
        target.tvDownloadWait = null;
        target.ivUnread = null;
        target.tvUnread = null;

        // Removing each listener drops the anonymous handler, which holds the dialog, so the views
        // no longer keep the dialog reachable; the view references are then released too.
        menuAll.setOnClickListener(null);
        menuAll = null;
        menuReceived.setOnClickListener(null);
        menuReceived = null;
        menuSent.setOnClickListener(null);
        menuSent = null;
        menuDownloadWait.setOnClickListener(null);
        menuDownloadWait = null;
        menuUnread.setOnClickListener(null);
        menuUnread = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
