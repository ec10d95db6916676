/*
 * Hosts a vertical RecyclerView of polls inside a RelativeLayout and relays row taps to an outside
 * callback. The constructor inflates the layout, binds rvPoll, creates a ListPollAdapter whose
 * listener is this view, and seeds it with an empty list. A tapped row's URL passes from the
 * adapter to onPollSelected here and on to callBack, which setCallBack installs and which may stay
 * null.
 */
package com.galdarel.messenger.ui.customview.viewpicker.poll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import e.i.a.o.s.i0.contact.item.ContactItemBase;

import java.util.ArrayList;
import java.util.List;

public class ListPollView extends RelativeLayout implements ListPollAdapter.OnPollSelectedListener {
    @BindView(R.id.rv_poll)
    public RecyclerView rvPoll;

    public ListPollAdapter adapter;
    public OnPollSelectedListener callBack;

    public interface OnPollSelectedListener {
        void onPollSelected(String avatarUrl);
    }

    public ListPollView(Context context) {
        super(context);
        final LayoutInflater li = LayoutInflater.from(context);
        // Inflated with no parent, then added with MATCH_PARENT for both width and height.
        View view = li.inflate(R.layout.view_list_poll, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty click listener makes the content clickable, so taps on it are consumed instead
        // of reaching views beneath.
        view.setOnClickListener(v -> {
        });
        ButterKnife.bind(this, view);

        adapter = new ListPollAdapter(context);
        adapter.listener = this;

        rvPoll.setLayoutManager(new LinearLayoutManager(context));
        rvPoll.setAdapter(adapter);
        List<ContactItemBase> contacts = new ArrayList<>();
        // An empty list makes updatePolls insert its single placeholder item, so the empty-state
        // row shows until real polls arrive.
        adapter.updatePolls(contacts);
    }

    @Override
    public void onPollSelected(String iconUrl) {
        if (callBack != null) {
            callBack.onPollSelected(iconUrl);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setCallBack(OnPollSelectedListener callBack) {
        this.callBack = callBack;
    }
}
