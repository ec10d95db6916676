/*
 * Opens the device camera as soon as this fragment's view is built and sends the capture to a file
 * shared through a FileProvider URI. It then reports that file's absolute path to the hosting
 * context. onAttach has to run before createView, because createView calls the listener that
 * onAttach takes from the context, and that context must implement PhotoPathListener. getPresenter
 * returns the GalleryPresenter passed to the constructor, and getFragmentPresenter returns the
 * ItemViewDelegate created with the fragment.
 */
package com.galdarel.messenger.ui.media.takePhotoGallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.extra.FragmentView;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BasePresenter;
import e.i.a.o.gallery.GalleryPresenter;
import e.i.a.o.h0.p.delegate.ItemViewDelegate;
import e.i.a.o.h0.p.delegate.ItemListener;

import java.io.File;
import java.io.IOException;

/**
 * Take photo from camera.
 */
@SuppressLint("ValidFragment")
public class TakePhotoGalleryFragment extends FragmentView<ItemViewDelegate, GalleryPresenter> implements ItemListener {
    public ItemViewDelegate photoPresenter = new ItemViewDelegate();
    /**
     * Path of the capture file from the last createView. It stays empty when no camera activity
     * resolves or no file could be made.
     */
    public String photoPath = "";
    public GalleryPresenter config;
    public PhotoPathListener listener;

    public TakePhotoGalleryFragment(GalleryPresenter config) {
        this.config = config;
    }

    /**
     * The arguments bundle is left empty, so config reaches the fragment only through the
     * constructor.
     */
    public static TakePhotoGalleryFragment newInstance(GalleryPresenter config) {
        Bundle args = new Bundle();
        TakePhotoGalleryFragment fragment = new TakePhotoGalleryFragment(config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.activity_media, null);
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        String mCurrentPhotoPath = "";

        // When no activity can handle ACTION_IMAGE_CAPTURE, the capture is skipped and the
        // listener receives "".
        if (pictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

            //Create a file to store the image
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // An IOException is only printed and leaves photoFile null, so no intent is sent.
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(getContext(), getString(R.string.authorityfileprovider), photoFile);
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The capture is started from the hosting activity with request code 11, so its
                // result is delivered to that activity's onActivityResult rather than this
                // fragment's.
                getActivity().startActivityForResult(pictureIntent, 11);
                mCurrentPhotoPath = photoFile.getAbsolutePath();
            }
        }
        photoPath = mCurrentPhotoPath;
        // This runs even when the path is empty.
        listener.onPhotoPathChanged(photoPath);
        return view;
    }

    @Override
    public ItemViewDelegate getFragmentPresenter() {
        return photoPresenter;
    }

    @Override
    public GalleryPresenter getPresenter() {
        return config;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PhotoPathListener is rejected here with a
            // ClassCastException that carries the context in its message.
            listener = (PhotoPathListener) getContext();
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(getContext().toString()
                    + " must implement onSomeEventListener");
        }
    }

    public interface PhotoPathListener {
        void onPhotoPathChanged(String photoPath);
    }

}
