/*
 * Holds typed references to a RelativeLayout-rooted profile layout: a submit button, an edit text,
 * a circular avatar, two images, two LinearLayouts and four text views. The constructor keeps each
 * under its layout-based name and again under a second name taken from the same argument, so both
 * reach one view; getRoot returns the RelativeLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CircleImageView;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ProfileEditBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CustomPrimaryButton btnSubmit;

    @NonNull
    public final CustomEditText edtPassword;

    @NonNull
    public final CircleImageView imgAvatar;

    @NonNull
    public final ImageView imgRefresh;

    @NonNull
    public final ImageView imgRefreshAvatar;

    @NonNull
    public final LinearLayout llActionFooter;

    @NonNull
    public final LinearLayout llNameReceiver;

    @NonNull
    public final CustomTextView tvAction;

    @NonNull
    public final CustomTextView tvActionMsg;

    @NonNull
    public final CustomTextView tvReceiverName;

    @NonNull
    public final CustomTextView tvStorage;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomPrimaryButton saveButton;
    /**
     * nameInput holds edtPassword; above, saveButton holds btnSubmit.
     */
    @NonNull
    public final CustomEditText nameInput;
    /**
     * cameraImage holds imgRefresh and deleteImage holds imgRefreshAvatar.
     */
    @NonNull
    public final ImageView cameraImage, deleteImage;
    /**
     * actionLayout holds llNameReceiver and fieldLayout holds llActionFooter.
     */
    @NonNull
    public final LinearLayout actionLayout, fieldLayout;
    /**
     * titleText holds tvAction, subtitleText tvActionMsg, statusText tvStorage and hintText
     * tvReceiverName.
     */
    @NonNull
    public final CustomTextView titleText, subtitleText, statusText, hintText;
    /**
     * avatarImage holds imgAvatar, the CircleImageView.
     */
    @NonNull
    public final CircleImageView avatarImage;

    public ProfileEditBinding(@NonNull final RelativeLayout rootView,
                              @NonNull final CustomPrimaryButton btnSubmit, @NonNull final CustomEditText edtPassword,
                              @Nullable final FrameLayout frameLayout, @NonNull final CircleImageView imgAvatar,
                              @NonNull final ImageView imgRefresh, @NonNull final ImageView imgRefreshAvatar,
                              @NonNull final ImageView ivLogo, @NonNull final LinearLayout llActionFooter,
                              @NonNull final LinearLayout llExtraContent, @NonNull final LinearLayout llNameReceiver,
                              @NonNull final RelativeLayout rlAvatarLogin, @NonNull final RelativeLayout rlLoginForm,
                              @NonNull final RelativeLayout rlRootAvatar, @NonNull final CustomTextView tvAction,
                              @NonNull final CustomTextView tvActionMsg, @NonNull final CustomTextView tvReceiverName,
                              @NonNull final CustomTextView tvStateMachine, @NonNull final CustomTextView tvStorage) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.edtPassword = edtPassword;
        this.imgAvatar = imgAvatar;
        this.imgRefresh = imgRefresh;
        this.imgRefreshAvatar = imgRefreshAvatar;
        this.llActionFooter = llActionFooter;
        this.llNameReceiver = llNameReceiver;
        this.tvAction = tvAction;
        this.tvActionMsg = tvActionMsg;
        this.tvReceiverName = tvReceiverName;
        this.tvStorage = tvStorage;
        // From here aliases take the same parameters as the fields above; no view is copied.
        this.saveButton = btnSubmit;
        this.nameInput = edtPassword;
        this.cameraImage = imgRefresh;
        this.deleteImage = imgRefreshAvatar;
        this.actionLayout = llNameReceiver;
        this.fieldLayout = llActionFooter;
        this.titleText = tvAction;
        this.subtitleText = tvActionMsg;
        this.avatarImage = imgAvatar;
        this.statusText = tvStorage;
        this.hintText = tvReceiverName;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

}
