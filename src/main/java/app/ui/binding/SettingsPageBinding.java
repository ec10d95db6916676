/*
 * Holds a root of plain View type together with a CustomEditText, a clear image, seven row
 * layouts, a SettingItem and text views. All fields are final and set only in the constructor.
 * Every stored argument except stBlock, textFour and tvDescFriend goes into two fields: a generic
 * name such as searchInput or itemTwo, and its own name such as edtDescAdd or lnAcceptRequest.
 * Both fields name one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SettingsPageBinding implements ViewBinding
{
    @NonNull
    public final View rootView;

    @NonNull
    public final CustomEditText searchInput;

    @NonNull
    public final AppCompatImageView clearIcon;

    @NonNull
    public final LinearLayout itemOne;

    @NonNull
    public final LinearLayout itemTwo;

    @NonNull
    public final LinearLayoutCompat itemThree;

    @NonNull
    public final LinearLayout itemFour;

    @NonNull
    public final LinearLayout itemFive;

    @NonNull
    public final LinearLayout itemSix;

    @NonNull
    public final LinearLayout itemSeven;

    @NonNull
    public final SettingItem stBlock;

    @NonNull
    public final AppCompatTextView versionText;

    @NonNull
    public final CustomTextView tvDescFriend;

  @NonNull
  public final CustomEditText edtDescAdd;

  @NonNull
  public final AppCompatImageView ivClearText;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout lnAcceptRequest;

  @NonNull
  public final LinearLayout lnCancelRequest;

  @NonNull
  public final LinearLayout lnRejectRequest;

  @NonNull
  public final LinearLayout lnStatusRequest;

    /** Other names callers use for the views above. */
    @NonNull
    public final LinearLayoutCompat lnAddRequest;
    @NonNull
    public final LinearLayout lnLayoutStranger;


    /**
     * The sixteen arguments bind by position. The seven row layouts, llAdd through
     * lnStatusRequest, fill itemOne to itemSeven in that order, and layoutThree is the only
     * LinearLayoutCompat among them. textOne, textTwo and textThree are not stored.
     */
    public SettingsPageBinding(
            @NonNull View root,
            @NonNull CustomEditText edtDescAdd,
            @NonNull AppCompatImageView ivClearText,
            @NonNull LinearLayout llAdd,
            @NonNull LinearLayout lnAcceptRequest,
            @NonNull LinearLayoutCompat layoutThree,
            @NonNull LinearLayout lnCancelRequest,
            @NonNull LinearLayout layoutFive,
            @NonNull LinearLayout lnRejectRequest,
            @NonNull LinearLayout lnStatusRequest,
            @NonNull SettingItem stBlock,
            @NonNull CustomTextView textOne,
            @NonNull CustomTextView textTwo,
            @NonNull CustomTextView textThree,
            @NonNull AppCompatTextView textFour,
            @NonNull CustomTextView tvDescFriend
    )
    {
        this.rootView = root;
        this.searchInput = edtDescAdd;
        this.clearIcon = ivClearText;
        // The order rule at work: the third row layout, layoutThree, becomes itemThree and later
        // lnAddRequest, while the fifth, layoutFive, becomes itemFive and lnLayoutStranger.
        this.itemOne = llAdd;
        this.itemTwo = lnAcceptRequest;
        this.itemThree = layoutThree;
        this.itemFour = lnCancelRequest;
        this.itemFive = layoutFive;
        this.itemSix = lnRejectRequest;
        this.itemSeven = lnStatusRequest;
        // stBlock is stored under this single name, with no generic alias.
        this.stBlock = stBlock;
        // versionText comes from textFour, the only AppCompatTextView argument. tvDescFriend is the
        // last argument.
        this.versionText = textFour;
        this.tvDescFriend = tvDescFriend;
        this.edtDescAdd = edtDescAdd;
        this.ivClearText = ivClearText;
        this.llAdd = llAdd;
        this.lnAcceptRequest = lnAcceptRequest;
        this.lnCancelRequest = lnCancelRequest;
        this.lnRejectRequest = lnRejectRequest;
        this.lnStatusRequest = lnStatusRequest;
        // lnAddRequest keeps the LinearLayoutCompat type of layoutThree, so it and itemThree are
        // the only row fields not typed LinearLayout.
        this.lnAddRequest = layoutThree;
        this.lnLayoutStranger = layoutFive;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }
}
