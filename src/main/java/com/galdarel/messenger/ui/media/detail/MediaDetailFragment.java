/*
 * Shows the details of one recent file: who it came from, when, its name and its size. newInstance
 * stores the file in the arguments, and createView reads it back. createView then fills the header
 * from the local account for photo-type files, or from the sender contact and its conversation for
 * other files. Each of the two fill steps sits in its own try block, so a failure in the author
 * lookup blanks only the author text, and a failure in the file details only hides the time.
 */
package com.galdarel.messenger.ui.media.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.extra.FragmentView;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BasePresenter;
import app.database.AppHelper;
import e.i.a.o.gallery.GalleryPresenter;
import e.i.a.o.gallery.recent.RecentFilesContract;
import e.i.a.o.gallery.recent.RecentFilesView;
import app.ui.util.DeviceUtils;
import app.pin.widget.view.BaseAdapterHolder;

@SuppressLint("ValidFragment")
public class MediaDetailFragment extends FragmentView<RecentFilesView, GalleryPresenter> implements RecentFilesContract {

    /**
     * Holds the file being shown and provides the account and contact lookups used in createView;
     * getFragmentPresenter returns it as this fragment's presenter.
     */
    public RecentFilesView detailModel = new RecentFilesView();
    /**
     * Set only through the three-argument constructor, so it stays null when the framework
     * recreates the fragment through the empty constructor.
     */
    public GalleryPresenter presenter;

    public ImageView backButton;
    public ViewAvatar avatarView;
    public TextView authorView, timeView, fileNameView, fileSizeView;

    public MediaDetailFragment() {
    }

    public MediaDetailFragment(GalleryPresenter presenter, RecentFile recentFile, int index) {
        this.presenter = presenter;
        detailModel.recentFile = recentFile;
    }

    /**
     * The file goes both into the arguments and, through the constructor, into detailModel.
     * createView overwrites detailModel's copy from the arguments, so the arguments are what the
     * view reads, including after recreation.
     */
    public static MediaDetailFragment newInstance(GalleryPresenter presenter, RecentFile recentFile, int index) {
        Bundle args = new Bundle();
        args.putParcelable("arg_recent_file", recentFile);
        MediaDetailFragment fragment = new MediaDetailFragment(presenter, recentFile, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public GalleryPresenter getPresenter() {
        return presenter;
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        detailModel.recentFile = getArguments().getParcelable("arg_recent_file");
        View rootView = View.inflate(getContext(), R.layout.fragment_media_detail, null);
        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.bg_dialog));
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.header_color));

        backButton = rootView.findViewById(R.id.iv_back);
        avatarView = rootView.findViewById(R.id.va_avatar);
        authorView = rootView.findViewById(R.id.tv_author);
        timeView = rootView.findViewById(R.id.tv_time);
        fileNameView = rootView.findViewById(R.id.txt_file_name);
        fileSizeView = rootView.findViewById(R.id.txt_file_size);

        backButton.setOnClickListener(new BaseAdapterHolder() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.iv_back) {
                    getActivity().onBackPressed();
                }
            }
        });

        try {
            // Photo-type files are labelled with the local account. An accountId of -1 or lower
            // counts as no account and gets the default avatar with blank text.
            if (detailModel.recentFile.isPhotoType()) {

                Account account = detailModel.getAccount();
                if (account.accountId > -1) {

                    authorView.setText(account.alias);
                    avatarView.setAvatarSingle(account.alias, account.avatar);

                } else {
                    avatarView.setAvatarSingleDefault(" ");

                    avatarView.loadAvatarImage(avatarView.avatarSingle, " ", " ");
                }


            } else {
                // Other files are labelled with the sender contact, but only when both the contact
                // and its conversation have an id above -1. Conversation type 1 shows the contact
                // unless its relationStatus is 4, which hides the avatar and shows the unknown
                // label. Types 2 and 3 always show the contact, and any other type leaves the
                // header as inflated.
                Contacts contacts = detailModel.getContact(detailModel.recentFile.author);
                if (contacts.id > -1) {
                    Conversation conversation = AppHelper.getStore().getConversation(detailModel.recentFile.convId);
                    if (conversation.id > -1) {
                        switch (conversation.type) {
                            case 1:
                                if (contacts.relationStatus != 4) {
                                    avatarView.setAvatar(contacts);

                                    authorView.setText(contacts.getAlias());
                                } else {
                                    avatarView.setVisibility(View.GONE);

                                    authorView.setText(getResources().getString(R.string.unknown));
                                }
                                break;

                            case 2:
                            case 3:
                                avatarView.setAvatar(contacts);

                                authorView.setText(contacts.getAlias());
                                break;
                        }

                    } else {
                        avatarView.setVisibility(View.GONE);

                        authorView.setText(getResources().getString(R.string.unknown));
                    }
                } else {
                    avatarView.setAvatarSingleDefault(" ");

                    avatarView.loadAvatarImage(avatarView.avatarSingle, " ", " ");
                }
            }

        } catch (Exception ex) {
            // Any exception in the lookups above, such as a null account or contact, ends with an
            // empty author text, while avatar changes already made stay.
            authorView.setText("");
        }

        try {
            // A file id of 0 or more shows the time, name and size; a negative id hides the time
            // and leaves the name and size views as inflated.
            if (detailModel.recentFile.id >= 0) {
                timeView.setVisibility(View.VISIBLE);
                RecentFile recentFile = detailModel.recentFile;
                timeView.setText(DeviceUtils.formatTime(getContext(), recentFile.time));
                fileNameView.setText(recentFile.fileName);
                // For fileExtension 1 the formatted size is used as a format string, with the
                // image width and height as its arguments.
                if(recentFile.fileExtension == 1) {
                    fileSizeView.setText(String.format( ""+ DeviceUtils.formatFileSize(recentFile.fileSize), recentFile.imageWidth, recentFile.imageHeight));
                }
                else {
                    fileSizeView.setText(DeviceUtils.formatFileSize(recentFile.fileSize));
                }
            } else {
                timeView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // A failure while formatting hides the time, and any name or size text already set
            // stays.
            timeView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public RecentFilesView getFragmentPresenter() {
        return detailModel;
    }

}
