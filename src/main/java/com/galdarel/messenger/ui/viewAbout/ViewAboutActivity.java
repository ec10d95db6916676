/*
 * Hosts the about screen: the activity inflates a layout holding a single fragment container,
 * colors the status bar from getHeaderColor, and places a new ViewAboutFragment in that container.
 * createIntent builds the Intent used to open it.
 */
package com.galdarel.messenger.ui.viewAbout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.ui.binding.PanelBinding;

public class ViewAboutActivity extends BaseActivity {

    public PanelBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_view_about, null, false);
        FrameLayout container = (FrameLayout) view.findViewById(R.id.fl_container);
        // Fails fast with a view-binding style message if the layout lacks fl_container, before
        // any binding is created.
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("flContainer"));
        }
        binding = new PanelBinding((LinearLayout) view, container);
        setContentView(binding.rootView);
        getWindow().setStatusBarColor(getHeaderColor());
        replaceFragmentInContainer(ViewAboutFragment.newInstance(), false, -1, -1, -1, -1);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    /**
     * The extras Bundle is empty; this screen takes no arguments.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ViewAboutActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }
}
