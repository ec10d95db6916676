package com.galdarel.messenger.ui.scanDocument.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import app.scan.edit.InitViewsCoroutine;
import app.util.Preconditions;

import java.util.List;

/**
 * One page of the editor's pager: shows the page's current image (edited, else cropped, else
 * original). The page is looked up in the editor's view model by position, so a change made there
 * (rotation, crop) shows on refreshPages.
 */
public final class ScannedDocumentFragment extends Fragment {
    public static final String ARG_CONTENT = "arg_scanned_document_content";
    public static final String ARG_POSITION = "arg_position";
    public static final Companion Companion = new Companion();

    public ImageView imageView;

    public static final class Companion {
        public ScannedDocumentFragment create(DocumentContent content, int position) {
            ScannedDocumentFragment fragment = new ScannedDocumentFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_CONTENT, content);
            args.putInt(ARG_POSITION, position);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public final int getPosition() {
        return getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanned_document, container, false);
        imageView = view.findViewById(R.id.iv_document);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Preconditions.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), null, null,
                new InitViewsCoroutine(this, null), 3, null);
    }

    /** Loads the page's current image into the view. */
    public final void refreshPages() {
        if (imageView == null) {
            return;
        }
        DocumentContent content = currentContent();
        if (content == null) {
            return;
        }
        String image = !content.editedPath.isEmpty() ? content.editedPath
                : !content.croppedPath.isEmpty() ? content.croppedPath : content.originalPath;
        Glide.with(this).load(image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    private DocumentContent currentContent() {
        if (getActivity() instanceof DocumentEditActivity) {
            List<DocumentContent> contents = ((DocumentEditActivity) getActivity()).getViewModel().documentData.contents;
            int position = getPosition();
            if (position >= 0 && position < contents.size()) {
                return contents.get(position);
            }
        }
        return getArguments() == null ? null : getArguments().getParcelable(ARG_CONTENT);
    }
}
