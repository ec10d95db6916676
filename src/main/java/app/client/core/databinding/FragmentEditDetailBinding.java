package app.client.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.HighlightColorBinding;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.verticalseekbar.CustomSeekbarVertical;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Views of the edit-detail screen (fragment_edit_detail): the photo editor surface, the header
 * and footer tool bars, the colour strip with its option button, the text-entry frame and the
 * vertical size slider.
 */
public final class FragmentEditDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout cslFooter;

  @NonNull
  public final ConstraintLayout cslHeader;

  @NonNull
  public final AppCompatEditText edtAddText;

  @NonNull
  public final FrameLayout flAddText;

  @NonNull
  public final FrameLayout flColors;

  @NonNull
  public final ImageView imgAlign;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCloseColor;

  @NonNull
  public final ImageView imgDeleteText;

  @NonNull
  public final ImageView imgLine;

  @NonNull
  public final PhotoEditorView imgMain;

  @NonNull
  public final HighlightColorBinding imgOptionColor;

  @NonNull
  public final ImageView imgOval;

  @NonNull
  public final ImageView imgRectangle;

  @NonNull
  public final ImageView imgShapeFill;

  @NonNull
  public final ImageView imgText;

  @NonNull
  public final ImageView imgUndo;

  @NonNull
  public final RecyclerView rcvColors;

  @NonNull
  public final CustomSeekbarVertical seekBar;

  @NonNull
  public final TextView tvDone;

  public FragmentEditDetailBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout cslFooter, @NonNull ConstraintLayout cslHeader, @NonNull AppCompatEditText edtAddText, @NonNull FrameLayout flAddText, @NonNull FrameLayout flColors, @NonNull ImageView imgAlign, @NonNull ImageView imgArrow, @NonNull ImageView imgBack, @NonNull ImageView imgCloseColor, @NonNull ImageView imgDeleteText, @NonNull ImageView imgLine, @NonNull PhotoEditorView imgMain, @NonNull HighlightColorBinding imgOptionColor, @NonNull ImageView imgOval, @NonNull ImageView imgRectangle, @NonNull ImageView imgShapeFill, @NonNull ImageView imgText, @NonNull ImageView imgUndo, @NonNull RecyclerView rcvColors, @NonNull CustomSeekbarVertical seekBar, @NonNull TextView tvDone) {
    this.root = root;
    this.cslFooter = cslFooter;
    this.cslHeader = cslHeader;
    this.edtAddText = edtAddText;
    this.flAddText = flAddText;
    this.flColors = flColors;
    this.imgAlign = imgAlign;
    this.imgArrow = imgArrow;
    this.imgBack = imgBack;
    this.imgCloseColor = imgCloseColor;
    this.imgDeleteText = imgDeleteText;
    this.imgLine = imgLine;
    this.imgMain = imgMain;
    this.imgOptionColor = imgOptionColor;
    this.imgOval = imgOval;
    this.imgRectangle = imgRectangle;
    this.imgShapeFill = imgShapeFill;
    this.imgText = imgText;
    this.imgUndo = imgUndo;
    this.rcvColors = rcvColors;
    this.seekBar = seekBar;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentEditDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first required view that cannot be found is named in the exception.
   */
  @NonNull
  public static FragmentEditDetailBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      ConstraintLayout cslFooter = (ConstraintLayout) rootView.findViewById(R.id.csl_footer);
      if (cslFooter == null) {
        missingId = "cslFooter";
        break missingId;
      }

      ConstraintLayout cslHeader = (ConstraintLayout) rootView.findViewById(R.id.csl_header);
      if (cslHeader == null) {
        missingId = "cslHeader";
        break missingId;
      }

      AppCompatEditText edtAddText = (AppCompatEditText) rootView.findViewById(R.id.edt_add_text);
      if (edtAddText == null) {
        missingId = "edtAddText";
        break missingId;
      }

      FrameLayout flAddText = (FrameLayout) rootView.findViewById(R.id.fl_add_text);
      if (flAddText == null) {
        missingId = "flAddText";
        break missingId;
      }

      FrameLayout flColors = (FrameLayout) rootView.findViewById(R.id.fl_colors);
      if (flColors == null) {
        missingId = "flColors";
        break missingId;
      }

      ImageView imgAlign = (ImageView) rootView.findViewById(R.id.img_align);
      if (imgAlign == null) {
        missingId = "imgAlign";
        break missingId;
      }

      ImageView imgArrow = (ImageView) rootView.findViewById(R.id.img_arrow);
      if (imgArrow == null) {
        missingId = "imgArrow";
        break missingId;
      }

      ImageView imgBack = (ImageView) rootView.findViewById(R.id.img_back);
      if (imgBack == null) {
        missingId = "imgBack";
        break missingId;
      }

      ImageView imgCloseColor = (ImageView) rootView.findViewById(R.id.img_close_color);
      if (imgCloseColor == null) {
        missingId = "imgCloseColor";
        break missingId;
      }

      ImageView imgDeleteText = (ImageView) rootView.findViewById(R.id.img_delete_text);
      if (imgDeleteText == null) {
        missingId = "imgDeleteText";
        break missingId;
      }

      ImageView imgLine = (ImageView) rootView.findViewById(R.id.img_line);
      if (imgLine == null) {
        missingId = "imgLine";
        break missingId;
      }

      PhotoEditorView imgMain = (PhotoEditorView) rootView.findViewById(R.id.img_main);
      if (imgMain == null) {
        missingId = "imgMain";
        break missingId;
      }

      View imgOptionColorView = rootView.findViewById(R.id.img_option_color);
      if (imgOptionColorView == null) {
        missingId = "imgOptionColor";
        break missingId;
      }
      HighlightColorBinding imgOptionColor = HighlightColorBinding.bind(imgOptionColorView);

      ImageView imgOval = (ImageView) rootView.findViewById(R.id.img_oval);
      if (imgOval == null) {
        missingId = "imgOval";
        break missingId;
      }

      ImageView imgRectangle = (ImageView) rootView.findViewById(R.id.img_rectangle);
      if (imgRectangle == null) {
        missingId = "imgRectangle";
        break missingId;
      }

      ImageView imgShapeFill = (ImageView) rootView.findViewById(R.id.img_shape_fill);
      if (imgShapeFill == null) {
        missingId = "imgShapeFill";
        break missingId;
      }

      ImageView imgText = (ImageView) rootView.findViewById(R.id.img_text);
      if (imgText == null) {
        missingId = "imgText";
        break missingId;
      }

      ImageView imgUndo = (ImageView) rootView.findViewById(R.id.img_undo);
      if (imgUndo == null) {
        missingId = "imgUndo";
        break missingId;
      }

      RecyclerView rcvColors = (RecyclerView) rootView.findViewById(R.id.rcv_colors);
      if (rcvColors == null) {
        missingId = "rcvColors";
        break missingId;
      }

      CustomSeekbarVertical seekBar = (CustomSeekbarVertical) rootView.findViewById(R.id.seek_bar);
      if (seekBar == null) {
        missingId = "seekBar";
        break missingId;
      }

      TextView tvDone = (TextView) rootView.findViewById(R.id.tv_done);
      if (tvDone == null) {
        missingId = "tvDone";
        break missingId;
      }

      return new FragmentEditDetailBinding((ConstraintLayout) rootView, cslFooter, cslHeader, edtAddText, flAddText, flColors, imgAlign, imgArrow, imgBack, imgCloseColor, imgDeleteText, imgLine, imgMain, imgOptionColor, imgOval, imgRectangle, imgShapeFill, imgText, imgUndo, rcvColors, seekBar, tvDone);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
