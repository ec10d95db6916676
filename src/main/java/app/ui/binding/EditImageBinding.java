package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galdarel.messenger.ui.customview.commonView.CustomEditText;

/**
 * Views of the image editor screen (activity_edit_image): the pager of images, the thumbnail
 * strip, the header and footer bars with their tool buttons and the caption input.
 */
public final class EditImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomEditText edtInput;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flDone;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgCrop;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final ImageView imgDraw;

  @NonNull
  public final ImageView imgHd;

  @NonNull
  public final ImageView imgSend;

  @NonNull
  public final ImageView imgShape;

  @NonNull
  public final ImageView imgText;

  @NonNull
  public final ImageView imgUndo;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public final ImageView selectToggle;

  public EditImageBinding(@NonNull ConstraintLayout root, @NonNull CustomEditText edtInput, @NonNull FrameLayout flContainer, @NonNull FrameLayout flDone, @NonNull ImageView imgClose, @NonNull ImageView imgCrop, @NonNull ImageView imgDownload, @NonNull ImageView imgDraw, @NonNull ImageView imgHd, @NonNull ImageView imgSend, @NonNull ImageView imgShape, @NonNull ImageView imgText, @NonNull ImageView imgUndo, @NonNull LinearLayout llFooter, @NonNull LinearLayout llHeader, @NonNull RecyclerView rcv, @NonNull ViewPager2 vp) {
    this.root = root;
    this.edtInput = edtInput;
    this.flContainer = flContainer;
    this.flDone = flDone;
    this.imgClose = imgClose;
    this.imgCrop = imgCrop;
    this.imgDownload = imgDownload;
    this.imgDraw = imgDraw;
    this.imgHd = imgHd;
    this.imgSend = imgSend;
    this.imgShape = imgShape;
    this.imgText = imgText;
    this.imgUndo = imgUndo;
    this.llFooter = llFooter;
    this.llHeader = llHeader;
    this.rcv = rcv;
    this.vp = vp;
    // The HD toggle is also reached as selectToggle.
    this.selectToggle = imgHd;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
