/*
 * Binds the received-document chat row so callers get typed references to its child views without
 * looking them up again. The static inflate method inflates the layout, finds each required child
 * by ID, and hands them all to the constructor. A missing child makes inflate throw a
 * NullPointerException naming that view. The constructor stores each view under a layout-style
 * name and again under an alias field, so two fields can hold the same view object. getRoot
 * returns the ConstraintLayout at the top of the tree, the view a caller attaches or displays.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.google.android.material.imageview.ShapeableImageView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * All fields are final and assigned only in the constructor, so one binding stays tied to one
 * inflated view tree. To show other content, write new values into these same views.
 */
public final class ChatDocumentReceiveBinding implements ViewBinding {
    /**
     * Top of the inflated tree. inflate casts the inflated view to ConstraintLayout, so the
     * layout's root element must be that type, or the cast throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Also exposed as audioInfoLayout. Both fields hold this same LinearLayoutCompat.
     */
    @NonNull
    public final LinearLayoutCompat clAudioInfo;
    /**
     * Also exposed as fileInfoLayout.
     */
    @NonNull
    public final RelativeLayout clFileInfo;
    /**
     * Also exposed as likeButton, so a listener set through either name is set on the same view.
     */
    @NonNull
    public final AppCompatImageView ibLike;
    /**
     * Also exposed as fileImage.
     */
    @NonNull
    public final AppCompatImageView imgFile;
    /**
     * Also exposed as checkSelectedIcon.
     */
    @NonNull
    public final AppCompatImageView ivCheckSelected;
    /**
     * Also exposed as soundWaveIcon. ivSoundwaveGif below is a separate view, exposed as
     * soundWaveGifIcon.
     */
    @NonNull
    public final AppCompatImageView ivSoundwave;
    @NonNull
    public final AppCompatImageView ivSoundwaveGif;
    /**
     * No alias field refers to this view. The same holds for ivThumbVideo, lnTopContent, tvGif and
     * tvTopfile, which callers reach only by their own names.
     */
    @NonNull
    public final ShapeableImageView ivThumb;
    @NonNull
    public final AppCompatImageView ivThumbVideo;
    /**
     * Two aliases, countTimerLayout and timerSelectedLayout, both hold this one LinearLayout, so
     * changing visibility through any of the three names changes the same view.
     */
    @NonNull
    public final LinearLayout llCountTimer;
    @NonNull
    public final LinearLayout llReaction;
    @NonNull
    public final RelativeLayout lnTopContent;
    @NonNull
    public final DownloadButtonProgress pgCircle;
    /**
     * Also exposed as timerExpiredLayout.
     */
    @NonNull
    public final RelativeLayout rlBlurTimerSelected;
    /**
     * Also exposed as timerUnselectLayout.
     */
    @NonNull
    public final RelativeLayout rlBlurTimerUnselect;
    @NonNull
    public final RecyclerView rvReaction;
    @NonNull
    public final CustomTextView tvAuthor;
    @NonNull
    public final CustomTextView tvFileSize;
    @NonNull
    public final AppCompatTextView tvGif;
    /**
     * Also exposed as reactionCountText.
     */
    @NonNull
    public final CustomTextView tvLike;
    @NonNull
    public final AppCompatTextView tvTimeAudio;
    @NonNull
    public final CustomTextView tvTimerTitle;
    @NonNull
    public final AppCompatTextView tvTopfile;
    @NonNull
    public final CustomTextView txtFirstDate;
    @NonNull
    public final CustomTextView txtInfo;
    @NonNull
    public final TextView txtStateContent;
    @NonNull
    public final CustomTextView txtTextContent;
    @NonNull
    public final ViewAvatar vaAvatar;

    /** Other names callers use for the views above. */
    @NonNull
    public final LinearLayoutCompat audioInfoLayout;
    /**
     * fileInfoLayout is clFileInfo, timerExpiredLayout is rlBlurTimerSelected, and
     * timerUnselectLayout is rlBlurTimerUnselect. Each alias is the same object as its source
     * view.
     */
    @NonNull
    public final RelativeLayout fileInfoLayout, timerExpiredLayout, timerUnselectLayout;
    /**
     * These seven aliases map, in order, to tvAuthor, tvFileSize, txtFirstDate, txtInfo, tvLike,
     * txtTextContent and tvTimerTitle.
     */
    @NonNull
    public final CustomTextView authorText, fileSizeText, firstDateText, infoText, reactionCountText, textContentText, timerTitleText;
    @NonNull
    public final ViewAvatar avatar;
    /**
     * These map to ivCheckSelected, imgFile, ibLike, ivSoundwaveGif and ivSoundwave, in that
     * order.
     */
    @NonNull
    public final AppCompatImageView checkSelectedIcon, fileImage, likeButton, soundWaveGifIcon, soundWaveIcon;
    /**
     * countTimerLayout and timerSelectedLayout are both llCountTimer. reactionLayout is
     * llReaction.
     */
    @NonNull
    public final LinearLayout countTimerLayout, timerSelectedLayout, reactionLayout;
    @NonNull
    public final DownloadButtonProgress downloadProgress;
    @NonNull
    public final RecyclerView reactionList;
    @NonNull
    public final TextView stateContentText;
    @NonNull
    public final AppCompatTextView timeAudioText;

    /**
     * Inflates item_chat_document_receive and returns a binding with every field set, or throws.
     * The inflater is called with attachToParent false, so a non-null viewGroup only supplies
     * layout params. When flag is true, the method then attaches the view itself with addView.
     */
    @NonNull
    public static ChatDocumentReceiveBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean flag) {
        // Holds the name of the first view found missing. Each failure branch of the nested checks
        // sets it, and only the final throw reads it.
        String s;
        View view = layoutInflater.inflate(R.layout.item_chat_document_receive, viewGroup, false);
        // Calling with flag true needs a non-null viewGroup, because addView is called on it
        // directly. The view is attached before any child lookup runs.
        if (flag) {
            viewGroup.addView(view);
        }
        // Each lookup nests inside the previous one's success, so the checks run in a fixed order
        // and only the first missing ID is reported. For example, if both tv_gif and va_avatar are
        // absent, the chain stops at tv_gif and the exception names tvGif.
        LinearLayoutCompat linearLayoutCompat = view.findViewById(R.id.cl_audio_info);
        if (linearLayoutCompat != null) {
            RelativeLayout relativeLayout = view.findViewById(R.id.cl_file_info);
            if (relativeLayout != null) {
                // The three FrameLayouts fl_thumb, fr_sound_wave and frm_chat_content are required
                // like every other child: if any is absent, inflation ends with the exception.
                FrameLayout frameLayout = view.findViewById(R.id.fl_thumb);
                if (frameLayout != null) {
                    FrameLayout frameLayout2 = view.findViewById(R.id.fr_sound_wave);
                    if (frameLayout2 != null) {
                        FrameLayout frameLayout3 = view.findViewById(R.id.frm_chat_content);
                        if (frameLayout3 != null) {
                            AppCompatImageView appCompatImageView = view.findViewById(R.id.ib_like);
                            if (appCompatImageView != null) {
                                AppCompatImageView appCompatImageView2 = view.findViewById(R.id.img_file);
                                if (appCompatImageView2 != null) {
                                    AppCompatImageView appCompatImageView3 = view.findViewById(R.id.img_like);
                                    if (appCompatImageView3 != null) {
                                        AppCompatImageView appCompatImageView4 = view.findViewById(R.id.iv_check_selected);
                                        if (appCompatImageView4 != null) {
                                            AppCompatImageView appCompatImageView5 = view.findViewById(R.id.iv_soundwave);
                                            if (appCompatImageView5 != null) {
                                                AppCompatImageView appCompatImageView6 = view.findViewById(R.id.iv_soundwave_gif);
                                                if (appCompatImageView6 != null) {
                                                    // findViewById is generic, so assigning its result
                                                    // to ShapeableImageView inserts a cast at this call.
                                                    // A view of a different class under this ID throws
                                                    // ClassCastException instead of returning null.
                                                    ShapeableImageView shapeableImageView = view.findViewById(R.id.iv_thumb);
                                                    if (shapeableImageView != null) {
                                                        AppCompatImageView appCompatImageView7 = view.findViewById(R.id.iv_thumb_video);
                                                        if (appCompatImageView7 != null) {
                                                            // The local viewAudioInfo holds the ll_count_timer
                                                            // view, and the constructor receives it as
                                                            // llCountTimer.
                                                            LinearLayout viewAudioInfo = view.findViewById(R.id.ll_count_timer);
                                                            if (viewAudioInfo != null) {
                                                                LinearLayout linearLayout = view.findViewById(R.id.ll_reaction);
                                                                if (linearLayout != null) {
                                                                    RelativeLayout relativeLayout2 = view.findViewById(R.id.ln_top_content);
                                                                    if (relativeLayout2 != null) {
                                                                        // The same implicit cast applies here: the view at
                                                                        // pg_circle must be a DownloadButtonProgress or a
                                                                        // subclass of it.
                                                                        DownloadButtonProgress downloadButtonProgress = view.findViewById(R.id.pg_circle);
                                                                        if (downloadButtonProgress != null) {
                                                                            RelativeLayout relativeLayout3 = view.findViewById(R.id.rl_blur_timer_selected);
                                                                            if (relativeLayout3 != null) {
                                                                                RelativeLayout relativeLayout4 = view.findViewById(R.id.rl_blur_timer_unselect);
                                                                                if (relativeLayout4 != null) {
                                                                                    RecyclerView recyclerView = view.findViewById(R.id.rv_reaction);
                                                                                    if (recyclerView != null) {
                                                                                        CustomTextView customTextView = view.findViewById(R.id.tv_author);
                                                                                        if (customTextView != null) {
                                                                                            CustomTextView customTextView2 = view.findViewById(R.id.tv_file_size);
                                                                                            if (customTextView2 != null) {
                                                                                                AppCompatTextView appCompatTextView = view.findViewById(R.id.tv_gif);
                                                                                                if (appCompatTextView != null) {
                                                                                                    CustomTextView customTextView3 = view.findViewById(R.id.tv_like);
                                                                                                    if (customTextView3 != null) {
                                                                                                        AppCompatTextView appCompatTextView2 = view.findViewById(R.id.tv_time_audio);
                                                                                                        if (appCompatTextView2 != null) {
                                                                                                            CustomTextView customTextView4 = view.findViewById(R.id.tv_timer_title);
                                                                                                            if (customTextView4 != null) {
                                                                                                                AppCompatTextView appCompatTextView3 = view.findViewById(R.id.tv_topfile);
                                                                                                                if (appCompatTextView3 != null) {
                                                                                                                    CustomTextView customTextView5 = view.findViewById(R.id.txt_first_date);
                                                                                                                    if (customTextView5 != null) {
                                                                                                                        CustomTextView customTextView6 = view.findViewById(R.id.txt_info);
                                                                                                                        if (customTextView6 != null) {
                                                                                                                            // Typed as plain TextView, so any TextView subclass
                                                                                                                            // placed at txt_state_content passes the cast.
                                                                                                                            TextView textView = view.findViewById(R.id.txt_state_content);
                                                                                                                            if (textView != null) {
                                                                                                                                CustomTextView customTextView7 = view.findViewById(R.id.txt_text_content);
                                                                                                                                if (customTextView7 != null) {
                                                                                                                                    ViewAvatar viewAvatar = view.findViewById(R.id.va_avatar);
                                                                                                                                    if (viewAvatar != null) {
                                                                                                                                        // Reached only when all 32 lookups succeeded.
                                                                                                                                        // Arguments are positional and many share a type,
                                                                                                                                        // such as the six AppCompatImageView values from
                                                                                                                                        // ibLike to ivSoundwaveGif. Swapping two of them
                                                                                                                                        // still compiles but binds the wrong view to each
                                                                                                                                        // field.
                                                                                                                                        return new ChatDocumentReceiveBinding((ConstraintLayout) view, linearLayoutCompat, relativeLayout, frameLayout, frameLayout2, frameLayout3, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, appCompatImageView6, shapeableImageView, appCompatImageView7, viewAudioInfo, linearLayout, relativeLayout2, downloadButtonProgress, relativeLayout3, relativeLayout4, recyclerView, customTextView, customTextView2, appCompatTextView, customTextView3, appCompatTextView2, customTextView4, appCompatTextView3, customTextView5, customTextView6, textView, customTextView7, viewAvatar);
                                                                                                                                    }
                                                                                                                                    // Reached when every earlier lookup succeeded and
                                                                                                                                    // only va_avatar came back null.
                                                                                                                                    s = "vaAvatar";
                                                                                                                                } else {
                                                                                                                                    s = "txtTextContent";
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                s = "txtStateContent";
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            s = "txtInfo";
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        s = "txtFirstDate";
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    s = "tvTopfile";
                                                                                                                }
                                                                                                            } else {
                                                                                                                s = "tvTimerTitle";
                                                                                                            }
                                                                                                        } else {
                                                                                                            s = "tvTimeAudio";
                                                                                                        }
                                                                                                    } else {
                                                                                                        s = "tvLike";
                                                                                                    }
                                                                                                } else {
                                                                                                    s = "tvGif";
                                                                                                }
                                                                                            } else {
                                                                                                s = "tvFileSize";
                                                                                            }
                                                                                        } else {
                                                                                            s = "tvAuthor";
                                                                                        }
                                                                                    } else {
                                                                                        s = "rvReaction";
                                                                                    }
                                                                                } else {
                                                                                    s = "rlBlurTimerUnselect";
                                                                                }
                                                                            } else {
                                                                                s = "rlBlurTimerSelected";
                                                                            }
                                                                        } else {
                                                                            s = "pgCircle";
                                                                        }
                                                                    } else {
                                                                        s = "lnTopContent";
                                                                    }
                                                                } else {
                                                                    s = "llReaction";
                                                                }
                                                            } else {
                                                                s = "llCountTimer";
                                                            }
                                                        } else {
                                                            s = "ivThumbVideo";
                                                        }
                                                    } else {
                                                        s = "ivThumb";
                                                    }
                                                } else {
                                                    s = "ivSoundwaveGif";
                                                }
                                            } else {
                                                s = "ivSoundwave";
                                            }
                                        } else {
                                            s = "ivCheckSelected";
                                        }
                                    } else {
                                        s = "imgLike";
                                    }
                                } else {
                                    s = "imgFile";
                                }
                            } else {
                                s = "ibLike";
                            }
                        } else {
                            s = "frmChatContent";
                        }
                    } else {
                        s = "frSoundWave";
                    }
                } else {
                    s = "flThumb";
                }
            } else {
                s = "clFileInfo";
            }
        } else {
            // clAudioInfo is looked up first, so its failure is the outermost else and is reported
            // ahead of any other missing view.
            s = "clAudioInfo";
        }
        // Every failure branch falls through to here. The message joins the fixed prefix with the
        // camelCase view name, not the resource ID. For example, a missing tv_file_size yields
        // "Missing required view with ID: tvFileSize".
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    /**
     * Returns the root stored at construction. When the binding comes from inflate, every other
     * field was found by searching this view's tree.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    public ChatDocumentReceiveBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat clAudioInfo, @NonNull RelativeLayout clFileInfo, @NonNull FrameLayout flThumb, @NonNull FrameLayout frSoundWave, @NonNull FrameLayout frmChatContent, @NonNull AppCompatImageView ibLike, @NonNull AppCompatImageView imgFile, @NonNull AppCompatImageView imgLike, @NonNull AppCompatImageView ivCheckSelected, @NonNull AppCompatImageView ivSoundwave, @NonNull AppCompatImageView ivSoundwaveGif, @NonNull ShapeableImageView ivThumb, @NonNull AppCompatImageView ivThumbVideo, @NonNull LinearLayout llCountTimer, @NonNull LinearLayout llReaction, @NonNull RelativeLayout lnTopContent, @NonNull DownloadButtonProgress pgCircle, @NonNull RelativeLayout rlBlurTimerSelected, @NonNull RelativeLayout rlBlurTimerUnselect, @NonNull RecyclerView rvReaction, @NonNull CustomTextView tvAuthor, @NonNull CustomTextView tvFileSize, @NonNull AppCompatTextView tvGif, @NonNull CustomTextView tvLike, @NonNull AppCompatTextView tvTimeAudio, @NonNull CustomTextView tvTimerTitle, @NonNull AppCompatTextView tvTopfile, @NonNull CustomTextView txtFirstDate, @NonNull CustomTextView txtInfo, @NonNull TextView txtStateContent, @NonNull CustomTextView txtTextContent, @NonNull ViewAvatar vaAvatar) {
        this.rootView = rootView;
        this.clAudioInfo = clAudioInfo;
        this.clFileInfo = clFileInfo;
        this.ibLike = ibLike;
        this.imgFile = imgFile;
        this.ivCheckSelected = ivCheckSelected;
        this.ivSoundwave = ivSoundwave;
        this.ivSoundwaveGif = ivSoundwaveGif;
        this.ivThumb = ivThumb;
        this.ivThumbVideo = ivThumbVideo;
        this.llCountTimer = llCountTimer;
        this.llReaction = llReaction;
        this.lnTopContent = lnTopContent;
        this.pgCircle = pgCircle;
        this.rlBlurTimerSelected = rlBlurTimerSelected;
        this.rlBlurTimerUnselect = rlBlurTimerUnselect;
        this.rvReaction = rvReaction;
        this.tvAuthor = tvAuthor;
        this.tvFileSize = tvFileSize;
        this.tvGif = tvGif;
        this.tvLike = tvLike;
        this.tvTimeAudio = tvTimeAudio;
        this.tvTimerTitle = tvTimerTitle;
        this.tvTopfile = tvTopfile;
        this.txtFirstDate = txtFirstDate;
        this.txtInfo = txtInfo;
        this.txtStateContent = txtStateContent;
        this.txtTextContent = txtTextContent;
        this.vaAvatar = vaAvatar;
        // From here on, each alias takes a parameter already stored above. Alias and source are
        // the same object, so a change made through one name shows through the other.
        this.audioInfoLayout = clAudioInfo;
        this.fileInfoLayout = clFileInfo;
        this.authorText = tvAuthor;
        this.avatar = vaAvatar;
        this.checkSelectedIcon = ivCheckSelected;
        this.countTimerLayout = llCountTimer;
        // llCountTimer is assigned to both countTimerLayout and timerSelectedLayout.
        this.timerSelectedLayout = llCountTimer;
        // timerExpiredLayout takes the view found at rl_blur_timer_selected.
        this.timerExpiredLayout = rlBlurTimerSelected;
        this.timerUnselectLayout = rlBlurTimerUnselect;
        this.downloadProgress = pgCircle;
        this.fileImage = imgFile;
        this.fileSizeText = tvFileSize;
        this.firstDateText = txtFirstDate;
        this.infoText = txtInfo;
        this.likeButton = ibLike;
        // reactionCountText takes tvLike, the view found at tv_like.
        this.reactionCountText = tvLike;
        this.reactionLayout = llReaction;
        this.reactionList = rvReaction;
        this.soundWaveGifIcon = ivSoundwaveGif;
        this.soundWaveIcon = ivSoundwave;
        this.stateContentText = txtStateContent;
        this.textContentText = txtTextContent;
        this.timeAudioText = tvTimeAudio;
        this.timerTitleText = tvTimerTitle;
    }
}
