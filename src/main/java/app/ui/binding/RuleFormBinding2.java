package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Binds a form with three CustomEditText fields, each with an eye and an eye-hide image, three
 * RuleView checks, a header and a submit button.
 */
public final class RuleFormBinding2 implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CustomPrimaryButton btnSubmit;

    @NonNull
    public final CustomEditText ctvFirst;

    @NonNull
    public final CustomEditText ctvSecond;

    @NonNull
    public final CustomEditText ctvThird;

    @NonNull
    public final ImageView fourth;

    @NonNull
    public final ImageView ibFirstEye;

    @NonNull
    public final ImageView ibFirstEyeHide;

    @NonNull
    public final ImageView ibSecondEye;

    @NonNull
    public final ImageView ibSecondEyeHide;

    @NonNull
    public final ImageView ibThirdEye;

    @NonNull
    public final ImageView ibThirdEyeHide;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final RelativeLayout rlHeader;

    @NonNull
    public final CustomTextView tvTitle;

    @NonNull
    public final RuleView tvsFirstCheck1;

    @NonNull
    public final RuleView tvsFirstCheck2;

    @NonNull
    public final RuleView tvsFirstCheck3;

    public RuleFormBinding2(@NonNull RelativeLayout rootView,
                            @NonNull CustomPrimaryButton btnSubmit,
                            @NonNull CustomEditText ctvFirst,
                            @NonNull CustomEditText ctvSecond,
                            @NonNull CustomEditText ctvThird,
                            @NonNull ImageView fourth,
                            @NonNull ImageView ibFirstEye,
                            @NonNull ImageView ibFirstEyeHide,
                            @NonNull ImageView ibSecondEye,
                            @NonNull ImageView ibSecondEyeHide,
                            @NonNull ImageView ibThirdEye,
                            @NonNull ImageView ibThirdEyeHide,
                            @NonNull LinearLayout ll,
                            @NonNull RelativeLayout rlFirstHeader,
                            @NonNull RelativeLayout rlFirstStyle,
                            @NonNull RelativeLayout rlHeader,
                            @NonNull CustomTextView tvTitle,
                            @NonNull CustomTextView tvSubtitle,
                            @NonNull RuleView tvsFirstCheck1,
                            @NonNull RuleView tvsFirstCheck2,
                            @NonNull RuleView tvsFirstCheck3,
                            @Nullable CustomTextView tvNote) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.ctvFirst = ctvFirst;
        this.ctvSecond = ctvSecond;
        this.ctvThird = ctvThird;
        this.fourth = fourth;
        this.ibFirstEye = ibFirstEye;
        this.ibFirstEyeHide = ibFirstEyeHide;
        this.ibSecondEye = ibSecondEye;
        this.ibSecondEyeHide = ibSecondEyeHide;
        this.ibThirdEye = ibThirdEye;
        this.ibThirdEyeHide = ibThirdEyeHide;
        this.ll = ll;
        this.rlHeader = rlHeader;
        this.tvTitle = tvTitle;
        this.tvsFirstCheck1 = tvsFirstCheck1;
        this.tvsFirstCheck2 = tvsFirstCheck2;
        this.tvsFirstCheck3 = tvsFirstCheck3;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
