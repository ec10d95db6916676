/*
 * Base fragment for screens shown inside an ActivityView. On attach it keeps a reference to the
 * host and applies the locale. It attaches its own presenter in onCreate and releases it in
 * onDestroy. Subclasses build their view in createView, and canPopBack lets them decide whether a
 * back press on the last fragment closes the host.
 */
package com.galdarel.messenger.base.extra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdarel.messenger.R;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BasePresenter;
import app.messenger.client.base.mvp.FragmentContract;
import app.database.AppHelper;
import app.util.AppState;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

// P là class để định nghĩa interface out cho fragment đưa ra, PMain là P của parent Activty
public abstract class FragmentView<P extends BaseFragmentPresenter, PMain extends BasePresenter> extends Fragment implements
        FragmentContract<P, PMain> {
    /**
     * Set in onAttach only when the host is an ActivityView; for any other host it stays null.
     */
    public ActivityView activity;

    /**
     * ActivityView.onBackPressed reads this only when one fragment or none is tracked; returning
     * false keeps the activity open on back.
     */
    public boolean canPopBack() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ActivityView) {
            this.activity = ((ActivityView) context);
            AppHelper.applyLocale(context);
        }


    }

    /**
     * Same naming rule as ActivityView.createImageFile: a JPEG_<time>_ prefix with a unique number
     * added, saved in the camera directory.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(imageFileName, /* prefix */
                ".jpg",         /* suffix */
                new File(AppState.getCameraDir())      /* directory */
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached by onCreate, so getActivity() returns the host here.
        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.mainTabColor));

        // The fragment's own presenter; screens without one return null.
        if (getFragmentPresenter() != null) {
            getFragmentPresenter().attachView(this);
        }

    }

    @Override
    public void onDestroy() {
        if (getFragmentPresenter() != null) {
            getFragmentPresenter().onDestroy();
        }

        super.onDestroy();

    }



    public abstract View createView(@Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not passed on, so createView builds the whole view
        // itself.
        return createView(savedInstanceState);
    }
}
