/*
 * An input panel that shows one of three lazily created children: an emoji panel, an inline
 * gallery or a sticker view, chosen by type 1, 2 or 3. showPanel sizes the panel to EmojiManager's
 * default height, adds the chosen child once and hides the other two. hideAndRelease collapses the
 * panel and tears down the gallery and its player. Callers set the listener, sticker and
 * text-scale fields before showing, and each child receives this panel in its constructor. On
 * detach the recent emoji list and the keyboard height are persisted through EmojiManager.
 */
package com.android.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.chat.kit.input.ViewExtraBinding;
import app.chat.kit.input.emoji.BotMessageItem;
import app.chat.kit.input.emoji.core.EmojiManager;
import app.chat.kit.input.emoji.core.EmojiconListeners;
import app.gallery.view.InlineGalleryView;
import app.sticker.StickerView;
import app.resources.ColorResources;
import app.resources.ViewIds;

import com.android.library.ui.sticker.StickerItemFragment;

public class ViewExtra extends RelativeLayout{
    /**
     * Selects the child that showPanel builds. Any value other than 1, 2 or 3 makes showPanel only
     * show and resize the panel.
     */
    public int type = 1;
    public Activity activity = null;
    public BotMessageItem emojiconPanel = null;
    public InlineGalleryView galleryView = null;
    public StickerView stickerView = null;
    public StickerItemFragment.StickerSelectListener listener;
    public SoftKeyboardListener softKeyboardListener;
    public InlineGalleryView.GalleryCallbacks galleryClickedListener;
    public InlineGalleryView.HdStateCallback hdImageSendListener;
    public EmojiconListeners.OnEmojiconClickedListener emojiconClickedListener;
    public int keyboardHeight = 0;
    public int selectedIndex = -1;
    /**
     * Handed to the emoji panel only when it is first created, so a later change does not reach an
     * existing panel.
     */
    public float textScale = 0;
    /**
     * These three values are copied into the sticker view only when showPanel creates it. Changing
     * them afterwards does not affect a sticker view that already exists.
     */
    public String stickerName;
    public int stickerIndex;
    public long stickerTimestamp;
    public EmojiconBackspaceClickedListener emojiconBackspaceClickedListener;

    public ViewExtra(Context context) {
        super(context);
        new ViewExtraBinding(this);
        init();
    }

    public ViewExtra(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new ViewExtraBinding(this);
        init();
    }

    public ViewExtra(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ViewExtraBinding(this);
        init();
    }

    public ViewExtra(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        new ViewExtraBinding(this);
        init();
    }

    /**
     * Walks the ContextWrapper chain from getContext() until it finds an Activity, then caches it
     * in the activity field. It returns null if the chain ends without one, and once a value is
     * cached the walk is skipped.
     */
    private Activity getActivity(){
        if (activity == null){
            // Gets the activity from context
            Context context = getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity)context;
                    break;
                }
                context = ((ContextWrapper)context).getBaseContext();
            }
        }
        return activity;
    }

    public void init(){
        getRootView();
        keyboardHeight = EmojiManager.getInstance(getContext()).getDefaultHeight();
    }

    public int getHeightDefault(){
        return  EmojiManager.getInstance(getContext()).getDefaultHeight();
    }


    public void hideAndRelease(){
        // Visibility passes through INVISIBLE before settling on GONE.
        setVisibility(View.INVISIBLE);
        setVisibility(View.GONE);
        if (galleryView != null ){
            if (galleryView.previewList != null){
                // The player is released and nulled before the gallery is dropped, so a gallery
                // built by a later type 2 show does not reuse it.
                if (galleryView.previewList.player != null){
                    galleryView.previewList.player.release();
                    galleryView.previewList.player = null;
                }
            }
            // Removal depends on finding the ln_gallery id among the descendants. galleryView is
            // nulled either way, so the next type 2 show builds a fresh gallery.
            if (findViewById(ViewIds.ln_gallery) != null){
                removeView(galleryView);
            }
            galleryView = null;
        }
    }

    public void showPanel(){
        setVisibility(VISIBLE);
        // The height is reset to the default on every show, whatever keyboardHeight holds.
        setHeight(EmojiManager.getInstance(getContext()).getDefaultHeight());
        if (getType() == 1){
            if (emojiconPanel == null){
                emojiconPanel = new BotMessageItem(getContext(), this, textScale);
            }
            // These id lookups stop the same child from being added twice when showPanel runs
            // again for the same type.
            if (findViewById(ViewIds.emoticon) == null){
                addView(emojiconPanel);
            }

            if (galleryView != null){
                if (galleryView.adapter != null){
                    galleryView.adapter.notifyDataSetChanged();
                }
                galleryView.setVisibility(View.INVISIBLE);
            }
            if (stickerView != null){
                stickerView.setVisibility(View.INVISIBLE);
            }
            // Type 1 resolves the activity through getActivity and sets a fixed parsed color. Type
            // 2 uses the cached activity field and a color resource instead.
            getActivity().getWindow().setNavigationBarColor(Color.parseColor("#EB202020"));
            emojiconPanel.setVisibility(View.VISIBLE);
        }else if (getType() == 2){
            if (galleryView == null){
                galleryView = new InlineGalleryView(getContext(), this);
            }
            if (findViewById(ViewIds.ln_gallery)== null){
                addView(galleryView);
            }
            if (emojiconPanel != null){
                emojiconPanel.setVisibility(View.INVISIBLE);
            }
            if (stickerView != null){
                stickerView.setVisibility(View.INVISIBLE);
            }
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, ColorResources.bg_input_chat));
            galleryView.setVisibility(View.VISIBLE);
        } else if (getType() == 3){
            if (stickerView == null){
                stickerView = new StickerView(getContext(), this);
                stickerView.settingsJson = stickerName;
                stickerView.versionCode = stickerIndex;
                stickerView.currentTime = stickerTimestamp;
            }
            if (findViewById(ViewIds.sticker) == null){
                addView(stickerView);
            }
            if (emojiconPanel != null){
                emojiconPanel.setVisibility(View.INVISIBLE);
            }
            if (galleryView != null){
                if (galleryView.adapter != null){
                    galleryView.adapter.notifyDataSetChanged();
                }
                galleryView.setVisibility(View.INVISIBLE);
            }

            stickerView.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        showPanel();
    }

    public void hide() {
        hideAndRelease();
    }

    /** The soft keyboard takes the panel's place, so the panel gives up its space. */
    public void onKeyboardShown() {
        // Only hides the panel. Unlike onKeyboardHidden, it keeps the gallery and its player.
        setVisibility(View.GONE);
    }

    /** The keyboard closed without the panel being asked for: the panel stays closed too. */
    public void onKeyboardHidden() {
        hideAndRelease();
    }

    public void setOnEmojiconBackspaceClickedListener(EmojiconBackspaceClickedListener listener) {
        this.emojiconBackspaceClickedListener = listener;
    }

    public int getType(){
        return type;
    }

    public void setType(int type){
        this.type = type;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    public void setHeight(int height){
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // RelativeLayout's LayoutParams is tested first, then LinearLayout's, and every branch
        // sets the same height field. Null layoutParams, as before the view has a parent, matches
        // no branch and returns without requesting layout.
        if (layoutParams instanceof LayoutParams){
            ((LayoutParams) layoutParams).height = height;
        }else if (layoutParams instanceof LinearLayout.LayoutParams){

            ((LinearLayout.LayoutParams) layoutParams).height = height;
        } else if (layoutParams instanceof ViewGroup.LayoutParams){
            layoutParams.height = height;
        }else {
            return;
        }
        this.requestLayout();
    }

    public interface EmojiconBackspaceClickedListener {
        void onBackspaceClicked(View emojiconsFragment);
    }


    @Override
    public void onDetachedFromWindow() {
        final EmojiManager em = EmojiManager.getInstance(getContext());
        StringBuilder str = new StringBuilder();
        int n = em.size();
        // Joins the emoji values with '~': the values a, b and c give "a~b~c". The separator is
        // appended only when another item follows, and an empty list writes an empty string under
        // recent_emojis.
        for (int i = 0; i < n;) {
            str.append(em.get(i).value);
            if (++i < n) {
                str.append('~');
            }
        }
        em.prefs().edit().putString("recent_emojis", str.toString()).apply();
        // Heights below 100 are not saved here, so a value of 80 leaves the previously stored
        // height in place. setKeyBoardHeight saves without this check.
        if (keyboardHeight >= 100){
            EmojiManager.getInstance(getContext()).saveKeyboardHeight(keyboardHeight);
        }
        super.onDetachedFromWindow();
    }

    public void setOnSetStateHdImageSendListener(InlineGalleryView.HdStateCallback hdImageSendListener){
        this.hdImageSendListener = hdImageSendListener;
    }

    /**
     * Saves immediately and updates the field, so the height is saved again on detach if it is at
     * least 100.
     */
    public void setKeyBoardHeight(int height){
        EmojiManager.getInstance(getContext()).saveKeyboardHeight(height);
        keyboardHeight = height;
    }

    public void setOnStickerClickedListener(StickerItemFragment.StickerSelectListener listener){
        this.listener = listener;
    }

    public void setOnGalleryClickedListener(InlineGalleryView.GalleryCallbacks listener){
        this.galleryClickedListener = listener;
    }

    public void setOnEmojiconClickedListener(EmojiconListeners.OnEmojiconClickedListener listener){
        this.emojiconClickedListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(SoftKeyboardListener listener){
        this.softKeyboardListener = listener;
    }

    public void setScreenHeight(int height){
    }

    public void setTextScaleApp(float textScale){
        // galleryView is dereferenced before the scale is stored, so a gallery must already exist:
        // a type 2 show must have run with no hideAndRelease since.
        this.galleryView.setSizeScaleApp(textScale);
        this.textScale = textScale;
    }

    public interface SoftKeyboardListener {
    }
}
