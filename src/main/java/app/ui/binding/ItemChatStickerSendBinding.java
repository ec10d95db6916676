package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.LinearLayoutViewCustom;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lớp ItemChatStickerSendBinding hỗ trợ liên kết các phần tử giao diện được định nghĩa trong một tệp bố cục XML có tên là "item_chat_sticker_send.xml".
 * XML là một hệ thống đánh dấu thường được sử dụng để thiết kế giao diện người dùng cho các ứng dụng Android.
 * Lớp triển khai giao diện "ViewBinding".
 **/
public final class ItemChatStickerSendBinding implements ViewBinding {
    /**
     * Top view of item_chat_sticker_send. inflate casts the inflated view to this type, and
     * getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout frmChatContent;

    @NonNull
    public final AppCompatImageView ibLike;

    @NonNull
    public final AppCompatImageButton ibMessageStatus;

    @NonNull
    public final AppCompatImageView imgLike;

    @NonNull
    public final AppCompatImageView ivResend;

    @NonNull
    public final LinearLayout llReaction;

    @NonNull
    public final LinearLayout llTimer;

    @NonNull
    public final LinearLayoutViewCustom lnTopContent;

    @NonNull
    public final RelativeLayout rlBlurTimer;

    /**
     * A GifImageView, so the sticker can play animated GIFs as well as show still images.
     */
    @NonNull
    public final GifImageView sticker;

    @NonNull
    public final CustomTextView tvLike;

    @NonNull
    public final CustomTextView tvTimer;

    @NonNull
    public final CustomTextView txtFirstDate;

    @NonNull
    public final CustomTextView txtInfo;

    @NonNull
    public final CustomTextView txtStateContent;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatImageView ivCheckSelected;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView loadingView;
    @NonNull
    public final GifImageView ivImage;
    @NonNull
    public final LinearLayoutViewCustom imageContainer;

    /** Other names callers use for the views above. */
    @NonNull
    public final GifImageView contentView;

    /**
     * Khởi tạo một thể hiện của lớp ItemChatStickerSendBinding với các tham số được cung cấp.
     *
     * @param root       Thành phần gốc của hệ thống phân cấp giao diện.
     * @param frmChatContent Layout chứa nội dung sticker
     * @param ibLike Button like
     * @param ibMessageStatus Button trạng thái tin nhắn
     * @param imgLike Hình ảnh like
     * @param ivCheckSelected Hiển thị icon chọn chọn checkbox
     * @param ivResend Hiển thị icon chọn gửi  lại
     * @param llReaction Layout
     * @param llTimer Layoyt chứa icon hẹn giờ
     * @param lnTopContent Layout chứa icon trạng thái tin nhắn
     * @param rlBlurTimer Layout chứa thời gian hẹn giờ
     * @param sticker Khung nội dung của sticker
     * @param tvLike Hiển thị số like
     * @param tvTimer Hiển thị thời gian hẹn giờ
     * @param txtFirstDate Hiển thị thời gian gửi tin đầu tiên trong ngày
     * @param txtInfo Hiển thị thời thông tin tin nhắn
     * @param txtStateContent Hiển thị thời trạng thái tin nhắn
     */
    public ItemChatStickerSendBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout frmChatContent, @NonNull AppCompatImageView ibLike, @NonNull AppCompatImageButton ibMessageStatus, @NonNull AppCompatImageView imgLike, @NonNull AppCompatImageView ivCheckSelected, @NonNull AppCompatImageView ivResend, @NonNull LinearLayout llReaction, @NonNull LinearLayout llTimer, @NonNull LinearLayoutViewCustom lnTopContent, @NonNull RelativeLayout rlBlurTimer, @NonNull GifImageView sticker, @NonNull CustomTextView tvLike, @NonNull CustomTextView tvTimer, @NonNull CustomTextView txtFirstDate, @NonNull CustomTextView txtInfo, @NonNull CustomTextView txtStateContent) {
        // Only stores references. It does no lookups and no null checks, because @NonNull is
        // checked by lint, not at run time.
        this.root = root;
        this.frmChatContent = frmChatContent;
        this.ibLike = ibLike;
        this.ibMessageStatus = ibMessageStatus;
        this.imgLike = imgLike;
        this.ivResend = ivResend;
        this.llReaction = llReaction;
        this.llTimer = llTimer;
        this.lnTopContent = lnTopContent;
        this.rlBlurTimer = rlBlurTimer;
        this.sticker = sticker;
        this.tvLike = tvLike;
        this.tvTimer = tvTimer;
        this.txtFirstDate = txtFirstDate;
        this.txtInfo = txtInfo;
        this.txtStateContent = txtStateContent;
        this.ivCheckSelected = ivCheckSelected;
        this.loadingView = txtStateContent;
        this.ivImage = sticker;
        this.imageContainer = lnTopContent;
        this.contentView = sticker;
    }


    /**
     * Inflates item_chat_sticker_send and looks up every required child view. Throws
     * NullPointerException naming the first one not found. parent may be null only when
     * attachToParent is false, since it is dereferenced to attach.
     */
    @NonNull
    public static ItemChatStickerSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view. Attaching, when asked, is done by hand below.
        View view = inflater.inflate(R.layout.item_chat_sticker_send, parent, false);

        // Attach if required

        if (attachToParent) {
            parent.addView(view);
        }

        // Name of the view being looked up; reported if it is missing
        String missingId;

        // Each step sets missingId before its lookup, so a break leaves it naming the view that
        // failed. Lookups run in a fixed order, so only the first missing view is reported.
        missingId:
        {

            missingId = "frmChatContent";
            // findViewById searches this view and all its descendants, and returns null when no
            // view has the id.
            FrameLayout frmChatContent = view.findViewById(R.id.frm_chat_content);

            if (frmChatContent == null) {
                break missingId;
            }

            missingId = "ibLike";
            AppCompatImageView ibLike = view.findViewById(R.id.ib_like);

            if (ibLike == null) {
                break missingId;
            }

            missingId = "ibMessageStatus";
            AppCompatImageButton ibMessageStatus = view.findViewById(R.id.ib_message_status);

            if (ibMessageStatus == null) {
                break missingId;
            }

            missingId = "imgLike";
            AppCompatImageView imgLike = view.findViewById(R.id.img_like);

            if (imgLike == null) {
                break missingId;
            }

            missingId = "ivCheckSelected";
            AppCompatImageView ivCheckSelected = view.findViewById(R.id.iv_check_selected);

            if (ivCheckSelected == null) {
                break missingId;
            }

            missingId = "ivResend";
            AppCompatImageView ivResend = view.findViewById(R.id.iv_resend);

            if (ivResend == null) {
                break missingId;
            }

            missingId = "llReaction";
            LinearLayout llReaction = view.findViewById(R.id.ll_reaction);

            if (llReaction == null) {
                break missingId;
            }

            missingId = "llTimer";
            LinearLayout llTimer = view.findViewById(R.id.ll_timer);

            if (llTimer == null) {
                break missingId;
            }

            missingId = "lnTopContent";
            LinearLayoutViewCustom lnTopContent = view.findViewById(R.id.ln_top_content);

            if (lnTopContent == null) {
                break missingId;
            }

            missingId = "rlBlurTimer";
            RelativeLayout rlBlurTimer = view.findViewById(R.id.rl_blur_timer);

            if (rlBlurTimer == null) {
                break missingId;
            }

            missingId = "sticker";
            GifImageView sticker = view.findViewById(R.id.sticker);

            if (sticker == null) {
                break missingId;
            }

            missingId = "tvLike";
            CustomTextView tvLike = view.findViewById(R.id.tv_like);

            if (tvLike == null) {
                break missingId;
            }

            missingId = "tvTimer";
            CustomTextView tvTimer = view.findViewById(R.id.tv_timer);

            if (tvTimer == null) {
                break missingId;
            }

            missingId = "txtFirstDate";
            CustomTextView txtFirstDate = view.findViewById(R.id.txt_first_date);

            if (txtFirstDate == null) {
                break missingId;
            }

            missingId = "txtInfo";
            CustomTextView txtInfo = view.findViewById(R.id.txt_info);

            if (txtInfo == null) {
                break missingId;
            }

            missingId = "txtStateContent";
            CustomTextView txtStateContent = view.findViewById(R.id.txt_state_content);

            if (txtStateContent == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The layout's top view must be a
            // ConstraintLayout, or this cast throws ClassCastException.
            return new ItemChatStickerSendBinding((ConstraintLayout) view, frmChatContent, ibLike, ibMessageStatus, imgLike, ivCheckSelected, ivResend, llReaction, llTimer, lnTopContent, rlBlurTimer, sticker, tvLike, tvTimer, txtFirstDate, txtInfo, txtStateContent);
        }

        // Reached only through a break. missingId holds the field name, not the resource id name:
        // a missing tv_like gives "Missing required view with ID: tvLike".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same view inflate produced, the one to add to a list row or screen.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
