/*
 * Builds a black-framed image screen from the fragment_media_camera layout and routes button
 * clicks through handleClick. createView inflates the layout, paints the status and navigation
 * bars black, finds the views and gives backButton a BaseAdapterHolder that forwards to this
 * fragment's handleClick. The more-button branch opens a popup whose forward item calls
 * DeviceUtils and whose save item hands imagePath to imageSaver. Both presenter getters return
 * null.
 */
package com.galdarel.messenger.ui.media.showImage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.extra.FragmentView;

import app.pin.widget.view.BaseAdapterHolder;
import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BasePresenter;
import app.ui.util.DeviceUtils;
import e.i.a.o.gallery.GalleryPresenter;
import e.i.a.o.h0.o.presenter.ItemPresenter;

/**
 * Suppresses the lint check on fragment constructors.
 */
@SuppressLint("ValidFragment")
public class ShowImageFragment extends FragmentView<BaseFragmentPresenter, GalleryPresenter> implements ItemPresenter {

    public String imagePath;
    public TextView titleText;
    public TextView countText;
    public ImageView hdImage;
    /**
     * Receives imagePath when the popup's save item is chosen.
     */
    public GalleryPresenter imageSaver;
    public LinearLayout hdLayout;
    public ImageButton backButton;
    public ImageButton moreButton;

    @Override
    public GalleryPresenter getPresenter() {
        return null;
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_media_camera, null);
        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorBlack));

        backButton = rootView.findViewById(R.id.ib_back);
        hdImage = rootView.findViewById(R.id.img_hd);
        hdLayout = rootView.findViewById(R.id.ln_image_hd);
        countText = rootView.findViewById(R.id.tv_count_images);

        // Adapter-style click holder whose handleClick simply delegates to the fragment's
        // handleClick.
        BaseAdapterHolder aHolder = new BaseAdapterHolder() {
            @Override
            public void handleClick(View view) {
                ShowImageFragment.this.handleClick(view);
            }
        };
        backButton.setOnClickListener(aHolder);

        titleText = rootView.findViewById(R.id.txt_title);

        throw null;
    }

    /**
     * Dispatches on the clicked view's id; ids outside the three cases are ignored.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                throw null;
            case R.id.rl_action_send:
                boolean selected = hdImage.isSelected();
                throw null;
            case R.id.ib_more:
                // The popup is anchored to moreButton and filled from menu_media_camera.
                PopupMenu popup = new PopupMenu(getContext(), moreButton);
                popup.getMenuInflater().inflate(R.menu.menu_media_camera, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_forward:
                                DeviceUtils.forwardImage(getContext());
                                break;
                            case R.id.menu_save:
                                imageSaver.saveFile(imagePath);
                                break;
                        }
                        // Reports every item as handled, including ids that neither case matches.
                        return true;
                    }
                });
                popup.show();
                break;
        }
    }

    @Override
    public BaseFragmentPresenter getFragmentPresenter() {
        return null;
    }
}
