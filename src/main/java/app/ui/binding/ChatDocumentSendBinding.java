/*
 * Inflates the item_chat_document_send layout and gathers its views into final fields so callers
 * can update the row without further lookups. inflate is the entry point. It inflates the layout,
 * attaches it to a parent if asked, and looks up each view by resource id in a fixed order. It
 * throws a NullPointerException at the first id that is absent, and otherwise passes every found
 * view to the constructor. The constructor stores the views and also fills a second set of alias
 * fields that point at the same view objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.google.android.material.imageview.ShapeableImageView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ChatDocumentSendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayoutCompat audioInfoLayout;

    @NonNull
    public final RelativeLayout fileInfoLayout;

    @NonNull
    public final AppCompatImageView likeButton;

    @NonNull
    public final AppCompatImageButton messageStatusButton;

    @NonNull
    public final AppCompatImageView fileImage;

    @NonNull
    public final AppCompatImageView checkSelectedImage;

    @NonNull
    public final AppCompatImageView resendImage;

    @NonNull
    public final AppCompatImageView soundwaveImage;

    @NonNull
    public final AppCompatImageView soundwaveGifImage;

    @NonNull
    public final ShapeableImageView thumbImage;

    @NonNull
    public final AppCompatImageView thumbVideoImage;

    @NonNull
    public final LinearLayout reactionLayout;

    @NonNull
    public final LinearLayout timerLayout;

    @NonNull
    public final RelativeLayout topContentLayout;

    @NonNull
    public final DownloadButtonProgress circleProgress;

    @NonNull
    public final RelativeLayout blurTimerLayout;

    @NonNull
    public final RecyclerView reactionList;

    @NonNull
    public final CustomTextView fileSizeText;

    @NonNull
    public final AppCompatTextView gifText;

    @NonNull
    public final CustomTextView likeText;

    @NonNull
    public final AppCompatTextView timeAudioText;

    @NonNull
    public final CustomTextView timerText;

    @NonNull
    public final AppCompatTextView topFileText;

    @NonNull
    public final CustomTextView firstDateText;

    @NonNull
    public final CustomTextView infoText;

    @NonNull
    public final TextView stateContentText;

    @NonNull
    public final CustomTextView textContentText;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatImageView ibLike, ivThumbVideo;
    /**
     * Holds the same object as topContentLayout, so a change made through either name shows in the
     * other.
     */
    @NonNull
    public final RelativeLayout lnTopContent;
    @NonNull
    public final CustomTextView tvTimer;
    @NonNull
    public final AppCompatTextView tvTopfile, tvGif;
    @NonNull
    public final ShapeableImageView ivThumb;

    /**
     * Arguments must arrive in the order used by the call at the end of inflate. Many parameters
     * share a type, for example likeButton, fileImage and likeImage are all AppCompatImageView, so
     * a swap compiles but binds the wrong view.
     */
    public ChatDocumentSendBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayoutCompat audioInfoLayout,
            @NonNull RelativeLayout fileInfoLayout,
            @NonNull FrameLayout thumbLayout,
            @NonNull FrameLayout soundWaveLayout,
            @NonNull FrameLayout contentLayout,
            @NonNull AppCompatImageView likeButton,
            @NonNull AppCompatImageButton messageStatusButton,
            @NonNull AppCompatImageView fileImage,
            @NonNull AppCompatImageView likeImage,
            @NonNull AppCompatImageView checkSelectedImage,
            @NonNull AppCompatImageView resendImage,
            @NonNull AppCompatImageView soundwaveImage,
            @NonNull AppCompatImageView soundwaveGifImage,
            @NonNull ShapeableImageView thumbImage,
            @NonNull AppCompatImageView thumbVideoImage,
            @NonNull LinearLayout reactionLayout,
            @NonNull LinearLayout timerLayout,
            @NonNull RelativeLayout topContentLayout,
            @NonNull DownloadButtonProgress circleProgress,
            @NonNull RelativeLayout blurTimerLayout,
            @NonNull RecyclerView reactionList,
            @NonNull CustomTextView fileSizeText,
            @NonNull AppCompatTextView gifText,
            @NonNull CustomTextView likeText,
            @NonNull AppCompatTextView timeAudioText,
            @NonNull CustomTextView timerText,
            @NonNull AppCompatTextView topFileText,
            @NonNull CustomTextView firstDateText,
            @NonNull CustomTextView infoText,
            @NonNull TextView stateContentText,
            @NonNull CustomTextView textContentText) {
        this.rootLayout = rootLayout;
        this.audioInfoLayout = audioInfoLayout;
        this.fileInfoLayout = fileInfoLayout;
        this.likeButton = likeButton;
        this.messageStatusButton = messageStatusButton;
        this.fileImage = fileImage;
        this.checkSelectedImage = checkSelectedImage;
        this.resendImage = resendImage;
        this.soundwaveImage = soundwaveImage;
        this.soundwaveGifImage = soundwaveGifImage;
        this.thumbImage = thumbImage;
        this.thumbVideoImage = thumbVideoImage;
        this.reactionLayout = reactionLayout;
        this.timerLayout = timerLayout;
        this.topContentLayout = topContentLayout;
        this.circleProgress = circleProgress;
        this.blurTimerLayout = blurTimerLayout;
        this.reactionList = reactionList;
        this.fileSizeText = fileSizeText;
        this.gifText = gifText;
        this.likeText = likeText;
        this.timeAudioText = timeAudioText;
        this.timerText = timerText;
        this.topFileText = topFileText;
        this.firstDateText = firstDateText;
        this.infoText = infoText;
        this.stateContentText = stateContentText;
        this.textContentText = textContentText;
        // Each alias gets the very object already stored in its main field, so ibLike ==
        // likeButton, tvTimer == timerText and so on. Code written against either naming scheme
        // updates the same view.
        this.ibLike = likeButton;
        this.lnTopContent = topContentLayout;
        this.tvTimer = timerText;
        this.tvTopfile = topFileText;
        this.ivThumb = thumbImage;
        this.ivThumbVideo = thumbVideoImage;
        this.tvGif = gifText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout that inflate cast from the inflated root. This is the view
        // a caller adds to a parent or keeps as the row's item view.
        return rootLayout;
    }

    /**
     * The layout's root is expected to be a ConstraintLayout, and every listed id must exist in it
     * with a matching view type. Otherwise this method throws instead of returning a partly filled
     * binding.
     */
    @NonNull
    public static ChatDocumentSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return the layout's own root
        // rather than parent, which the final cast to ConstraintLayout relies on. parent is still
        // passed so the root gets layout parameters suited to that parent.
        View root = inflater.inflate(R.layout.item_chat_document_send, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException. Attachment happens before the lookups, so if a later check throws,
        // the root has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // One id variable is reused for every lookup. Each step sets it, searches the tree and
        // checks the result before moving on.
        int id;
        id = R.id.cl_audio_info;
        // findViewById searches the whole inflated tree. The cast throws a ClassCastException if
        // the view under this id has another type. A null result means the id is absent, and that
        // is turned into an exception here rather than stored.
        LinearLayoutCompat audioInfoLayout = (LinearLayoutCompat) root.findViewById(id);
        if(audioInfoLayout == null) {
            // The string passed is the camelCase form of the resource id, so a failure reads, for
            // example, "Missing required view with ID: clAudioInfo".
            throw createMissingViewException("clAudioInfo");
        }
        id = R.id.cl_file_info;
        RelativeLayout fileInfoLayout = (RelativeLayout) root.findViewById(id);
        if(fileInfoLayout == null) {
            throw createMissingViewException("clFileInfo");
        }
        id = R.id.fl_thumb;
        // These three FrameLayouts and likeImage below are looked up and checked like every other
        // view, so a layout missing any of them still makes inflate fail.
        FrameLayout thumbLayout = (FrameLayout) root.findViewById(id);
        if(thumbLayout == null) {
            throw createMissingViewException("flThumb");
        }
        id = R.id.fr_sound_wave;
        FrameLayout soundWaveLayout = (FrameLayout) root.findViewById(id);
        if(soundWaveLayout == null) {
            throw createMissingViewException("frSoundWave");
        }
        id = R.id.frm_chat_content;
        FrameLayout contentLayout = (FrameLayout) root.findViewById(id);
        if(contentLayout == null) {
            throw createMissingViewException("frmChatContent");
        }
        id = R.id.ib_like;
        AppCompatImageView likeButton = (AppCompatImageView) root.findViewById(id);
        if(likeButton == null) {
            throw createMissingViewException("ibLike");
        }
        id = R.id.ib_message_status;
        AppCompatImageButton messageStatusButton = (AppCompatImageButton) root.findViewById(id);
        if(messageStatusButton == null) {
            throw createMissingViewException("ibMessageStatus");
        }
        id = R.id.img_file;
        AppCompatImageView fileImage = (AppCompatImageView) root.findViewById(id);
        if(fileImage == null) {
            throw createMissingViewException("imgFile");
        }
        id = R.id.img_like;
        AppCompatImageView likeImage = (AppCompatImageView) root.findViewById(id);
        if(likeImage == null) {
            throw createMissingViewException("imgLike");
        }
        id = R.id.iv_check_selected;
        AppCompatImageView checkSelectedImage = (AppCompatImageView) root.findViewById(id);
        if(checkSelectedImage == null) {
            throw createMissingViewException("ivCheckSelected");
        }
        id = R.id.iv_resend;
        AppCompatImageView resendImage = (AppCompatImageView) root.findViewById(id);
        if(resendImage == null) {
            throw createMissingViewException("ivResend");
        }
        id = R.id.iv_soundwave;
        AppCompatImageView soundwaveImage = (AppCompatImageView) root.findViewById(id);
        if(soundwaveImage == null) {
            throw createMissingViewException("ivSoundwave");
        }
        id = R.id.iv_soundwave_gif;
        AppCompatImageView soundwaveGifImage = (AppCompatImageView) root.findViewById(id);
        if(soundwaveGifImage == null) {
            throw createMissingViewException("ivSoundwaveGif");
        }
        id = R.id.iv_thumb;
        // The thumbnail is looked up as a ShapeableImageView, not AppCompatImageView, so the
        // layout must declare that exact type (or a subclass) under iv_thumb.
        ShapeableImageView thumbImage = (ShapeableImageView) root.findViewById(id);
        if(thumbImage == null) {
            throw createMissingViewException("ivThumb");
        }
        id = R.id.iv_thumb_video;
        AppCompatImageView thumbVideoImage = (AppCompatImageView) root.findViewById(id);
        if(thumbVideoImage == null) {
            throw createMissingViewException("ivThumbVideo");
        }
        id = R.id.ll_reaction;
        LinearLayout reactionLayout = (LinearLayout) root.findViewById(id);
        if(reactionLayout == null) {
            throw createMissingViewException("llReaction");
        }
        id = R.id.ll_timer;
        LinearLayout timerLayout = (LinearLayout) root.findViewById(id);
        if(timerLayout == null) {
            throw createMissingViewException("llTimer");
        }
        id = R.id.ln_top_content;
        RelativeLayout topContentLayout = (RelativeLayout) root.findViewById(id);
        if(topContentLayout == null) {
            throw createMissingViewException("lnTopContent");
        }
        id = R.id.pg_circle;
        // pg_circle must be a DownloadButtonProgress from the shared UI library. Any other view
        // type fails at this cast.
        DownloadButtonProgress circleProgress = (DownloadButtonProgress) root.findViewById(id);
        if(circleProgress == null) {
            throw createMissingViewException("pgCircle");
        }
        id = R.id.rl_blur_timer;
        RelativeLayout blurTimerLayout = (RelativeLayout) root.findViewById(id);
        if(blurTimerLayout == null) {
            throw createMissingViewException("rlBlurTimer");
        }
        id = R.id.rv_reaction;
        RecyclerView reactionList = (RecyclerView) root.findViewById(id);
        if(reactionList == null) {
            throw createMissingViewException("rvReaction");
        }
        id = R.id.tv_file_size;
        CustomTextView fileSizeText = (CustomTextView) root.findViewById(id);
        if(fileSizeText == null) {
            throw createMissingViewException("tvFileSize");
        }
        id = R.id.tv_gif;
        AppCompatTextView gifText = (AppCompatTextView) root.findViewById(id);
        if(gifText == null) {
            throw createMissingViewException("tvGif");
        }
        id = R.id.tv_like;
        CustomTextView likeText = (CustomTextView) root.findViewById(id);
        if(likeText == null) {
            throw createMissingViewException("tvLike");
        }
        id = R.id.tv_time_audio;
        AppCompatTextView timeAudioText = (AppCompatTextView) root.findViewById(id);
        if(timeAudioText == null) {
            throw createMissingViewException("tvTimeAudio");
        }
        id = R.id.tv_timer;
        CustomTextView timerText = (CustomTextView) root.findViewById(id);
        if(timerText == null) {
            throw createMissingViewException("tvTimer");
        }
        id = R.id.tv_topfile;
        AppCompatTextView topFileText = (AppCompatTextView) root.findViewById(id);
        if(topFileText == null) {
            throw createMissingViewException("tvTopfile");
        }
        id = R.id.txt_first_date;
        CustomTextView firstDateText = (CustomTextView) root.findViewById(id);
        if(firstDateText == null) {
            throw createMissingViewException("txtFirstDate");
        }
        id = R.id.txt_info;
        CustomTextView infoText = (CustomTextView) root.findViewById(id);
        if(infoText == null) {
            throw createMissingViewException("txtInfo");
        }
        id = R.id.txt_state_content;
        // This is the one text lookup cast to the framework TextView. Any TextView subclass in the
        // layout satisfies it.
        TextView stateContentText = (TextView) root.findViewById(id);
        if(stateContentText == null) {
            throw createMissingViewException("txtStateContent");
        }
        id = R.id.txt_text_content;
        CustomTextView textContentText = (CustomTextView) root.findViewById(id);
        if(textContentText == null) {
            throw createMissingViewException("txtTextContent");
        }
        // The cast of root to ConstraintLayout runs only after every lookup has passed. If the
        // layout's outermost element is not a ConstraintLayout, a ClassCastException is thrown
        // here even though all child views were found.
        return new ChatDocumentSendBinding((ConstraintLayout) root, audioInfoLayout, fileInfoLayout,
                thumbLayout, soundWaveLayout, contentLayout, likeButton, messageStatusButton, fileImage,
                likeImage, checkSelectedImage, resendImage, soundwaveImage, soundwaveGifImage, thumbImage,
                thumbVideoImage, reactionLayout, timerLayout, topContentLayout, circleProgress,
                blurTimerLayout, reactionList, fileSizeText, gifText, likeText, timeAudioText, timerText,
                topFileText, firstDateText, infoText, stateContentText, textContentText);
    }

    /**
     * Builds the exception without throwing it. Each caller writes throw in front of it, so the
     * compiler sees that control stops there. The message is the fixed prefix plus the given name,
     * e.g. "Missing required view with ID: tvGif".
     */
    private static NullPointerException createMissingViewException(String viewId) {
        return new NullPointerException("Missing required view with ID: ".concat(viewId));
    }
}
