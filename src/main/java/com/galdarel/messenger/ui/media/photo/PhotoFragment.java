/*
 * Shows recentFiles as full-screen pages in a ViewPager, starting at currentIndex, with a header
 * for the sender and a position count. Both fields must be set before the view is created, since
 * createView copies recentFiles into the PhotoPagerAdapter and updateHeader reads them.
 * onCreateView turns on the window's fullscreen flag and onDestroy clears it again. The back and
 * more buttons both route to onClick, and animateShow and animateHide fade a single view in or
 * out.
 */
package com.galdarel.messenger.ui.media.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.library.ui.ViewPagerCustom;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.extra.FragmentView;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.media.photo.item.ItemFragment;

import app.pin.widget.view.BaseAdapterHolder;
import app.database.AppHelper;
import app.util.AppState;
import app.ui.util.DeviceUtils;
import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BasePresenter;
import e.i.a.o.h0.photopager.HideOnAnimationEndListener;
import e.i.a.o.h0.photopager.PhotoPagerAdapter;
import e.i.a.o.h0.photopager.PhotoPagerContract;
import e.i.a.o.h0.photopager.PhotoPagerPresenterContract;
import e.i.a.o.gallery.GalleryPresenter;

import java.util.List;

@SuppressLint("ValidFragment")
public class PhotoFragment extends FragmentView<PhotoPagerPresenterContract, GalleryPresenter> implements PhotoPagerContract {
    public ViewPagerCustom viewPager;
    public ImageButton backButton;
    public ImageView moreButton;
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public TextView nameText;
    public TextView timeText;
    public TextView countText;
    public ViewAvatar avatar;

    public PhotoPagerAdapter pagerAdapter;

    public boolean hideChrome = false;
    /** Whether the header and footer are shown; a tap on a photo toggles them (ItemFragment). */
    public boolean controlsShown = true;
    /**
     * Index into recentFiles of the page shown first; it must be in range whenever the list is
     * non-empty, since updateHeader's get runs outside its try block.
     */
    public int currentIndex;
    public PhotoFragmentListener listener;
    /**
     * Copied into the pager adapter by createView, so later changes here are not shown until
     * copied again.
     */
    public List<RecentFile> recentFiles;

    /**
     * Fades v to transparent and leaves what happens at the end of the fade to
     * HideOnAnimationEndListener.
     */
    public static void animateHide(final PhotoFragment fragment, final View v) {
        v.animate()
                .translationY(0)
                .alpha(0.0f)
                .setListener(new HideOnAnimationEndListener(fragment, v));
    }

    public static void animateShow(final PhotoFragment fragment, final View v) {
        v.setVisibility(View.VISIBLE);
        // Setting alpha to 0 first makes every fade-in start from fully transparent, even if the
        // view was left half-faded.
        v.setAlpha(0.0f);
        // setListener(null) drops any listener animateHide left on this view's animator, so it
        // does not run when this fade-in ends.
        v.animate()
                .translationY(0)
                .alpha(1.0f)
                .setListener(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Full screen is switched on here and cleared in onDestroy.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return createView(savedInstanceState);
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_media_photo, null);
        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        backButton = view.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new BaseAdapterHolder()
        {
            @Override
            public void onViewClick(View paramView)
            {
                PhotoFragment.this.onClick(paramView);
            }
        });
        headerLayout = view.findViewById(R.id.ll_header);
        footerLayout = view.findViewById(R.id.ll_footer);
        nameText = view.findViewById(R.id.tv_name);
        timeText = view.findViewById(R.id.tv_time);
        avatar = view.findViewById(R.id.av_user);
        countText = view.findViewById(R.id.tv_count);

        moreButton = view.findViewById(R.id.ib_more);
        moreButton.setOnClickListener(new BaseAdapterHolder()
        {
            @Override
            public void onViewClick(View paramView)
            {
                PhotoFragment.this.onClick(paramView);
            }
        });

        pagerAdapter = new PhotoPagerAdapter(getActivity().getSupportFragmentManager(), this,
                new Callback(this));
        viewPager = view.findViewById(R.id.vp_list);

        // recentFiles must be non-null here, as addAll throws on a null collection; its contents
        // replace whatever the adapter held, and the adapter is notified before being attached to
        // the pager.
        pagerAdapter.files.clear();
        pagerAdapter.files.addAll(recentFiles);
        pagerAdapter.notifyDataSetChanged();

        viewPager.setAdapter(pagerAdapter);
        // ViewPager ignores a current item while it has no adapter or no pages, so this must
        // follow setAdapter.
        viewPager.setCurrentItem(currentIndex);

        updateHeader();

        viewPager.setClickable(false);
        return view;
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ib_back:
                getActivity().onBackPressed();
                break;
            // The sheet and its view are built anew on each tap of the more button.
            case R.id.ib_more:
                View view = getLayoutInflater().inflate(R.layout.bottomsheet_option_image_action, null);
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomBottomSheetStyle);
                mBottomSheetDialog.getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.bg_dialog));
                mBottomSheetDialog.setContentView(view);

                final ImageView ivCancel = view.findViewById(R.id.iv_close);
                final LinearLayout btnChatForward = view.findViewById(R.id.btn_chat_forward);
                final LinearLayout btnSave = view.findViewById(R.id.btn_save);
                final LinearLayout btnInfo = view.findViewById(R.id.ll_info);
                final LinearLayout btnMore = view.findViewById(R.id.btn_more);

                // The save and more options are hidden unless AppState.isFirstRun is true.
                boolean purePrivacy = AppState.isFirstRun;
                if (!purePrivacy) {
                    btnSave.setVisibility(View.GONE);
                    btnMore.setVisibility(View.GONE);
                }

                int currentItem = viewPager.getCurrentItem();
                pagerAdapter.getFile(currentItem);
                mBottomSheetDialog.show();
                break;
        }
    }

    public final void updateHeader() {
        // Returns before any view is touched when there is nothing to show, leaving the header as
        // inflated and adding no page listener.
        if (recentFiles == null || recentFiles.size() == 0) {
            return;
        }
        RecentFile recentFile = recentFiles.get(currentIndex);

        int count = recentFiles.size();
        // The count is one-based: currentIndex 2 with 5 files passes 3 and 5 to the format string.
        countText.setText(getResources().getString(R.string.txt_current_image, (currentIndex + 1), count));

        timeText.setText(DeviceUtils.formatTime(timeText.getContext(), recentFile.time, true));

        try {
            // A file by someone else is named from their contact entry; a file by this account
            // uses the account's alias and avatar.
            if (!recentFile.author.equals(AppState.getAccountName())) {
                Contacts user2 = AppHelper.getContactStore().getContactBySipId(recentFile.author);
                // An id above -1 marks a found contact; otherwise the avatar falls back to a blank
                // default and the name text is left unchanged.
                if (user2.id > -1) {
                    Conversation conversation = AppHelper.getConversationStore().getConversation(recentFile.convId);
                    if (conversation.id > -1) {
                        // In a type 1 conversation a contact whose relationStatus is 4 is shown as
                        // unknown with no avatar; types 2 and 3 always show the contact, and any
                        // other type leaves avatar and name as they were.
                        if (conversation.type == 1) {
                            if (user2.relationStatus == 4) {
                                this.avatar.setVisibility(View.GONE);
                                nameText.setText(getResources().getString(R.string.unknown));
                            } else {
                                this.avatar.setAvatar(user2);
                                nameText.setText(user2.getAlias());
                            }
                        } else if (conversation.type == 2 || conversation.type == 3) {
                            this.avatar.setAvatar(user2);
                            nameText.setText(user2.getAlias());
                        }
                    } else {
                        this.avatar.setVisibility(View.GONE);
                        nameText.setText(getResources().getString(R.string.unknown));
                    }
                } else {
                    avatar.setAvatarSingleDefault(" ");
                    avatar.loadAvatarImage(avatar.avatarSingle, " ", " ");
                }

            } else {
                Account account = AppHelper.getAccountStore().getAccount();
                avatar.setAvatarSingle(account.alias, account.avatar);
                nameText.setText(account.alias);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the count text follows a swipe, using the list size captured in count when this
        // listener was added.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                countText.setText(getResources().getString(R.string.txt_current_image, (position + 1), count));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * No presenter is supplied; this getter and getFragmentPresenter both return null.
     */
    @Override
    public GalleryPresenter getPresenter() {
        return null;
    }

    @Override
    public PhotoPagerPresenterContract getFragmentPresenter() {
        return null;
    }

    public interface PhotoFragmentListener {
    }

    /** Hands the pages' taps back to this fragment, which toggles its header and footer. */
    public static class Callback implements ItemFragment.Callback {
        public final PhotoFragment photoFragment;

        public Callback(PhotoFragment photoFragment) {
            this.photoFragment = photoFragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // When the cast fails the catch leaves listener null, so any code using it has to
            // allow for null.
            listener = (PhotoFragmentListener) context;
        } catch (ClassCastException e) {
            // the host does not implement PhotoFragmentListener
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the host window out of full screen once this fragment is gone.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
