package com.galdarel.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;

/**
 * Binding of layout_menu_action: the message action list and the delete/recall confirmation row.
 */
public final class LayoutMenuActionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout llConfirmDelete;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvRecall;

  public LayoutMenuActionBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout llConfirmDelete, @NonNull RecyclerView rvMenu, @NonNull TextView tvDelete, @NonNull TextView tvRecall) {
    this.root = root;
    this.llConfirmDelete = llConfirmDelete;
    this.rvMenu = rvMenu;
    this.tvDelete = tvDelete;
    this.tvRecall = tvRecall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutMenuActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_menu_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first required view that cannot be found is named in the exception.
   */
  @NonNull
  public static LayoutMenuActionBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      LinearLayout llConfirmDelete = (LinearLayout) rootView.findViewById(R.id.ll_confirm_delete);
      if (llConfirmDelete == null) {
        missingId = "llConfirmDelete";
        break missingId;
      }

      RecyclerView rvMenu = (RecyclerView) rootView.findViewById(R.id.rv_menu);
      if (rvMenu == null) {
        missingId = "rvMenu";
        break missingId;
      }

      TextView tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
      if (tvDelete == null) {
        missingId = "tvDelete";
        break missingId;
      }

      TextView tvRecall = (TextView) rootView.findViewById(R.id.tv_recall);
      if (tvRecall == null) {
        missingId = "tvRecall";
        break missingId;
      }

      return new LayoutMenuActionBinding((ConstraintLayout) rootView, llConfirmDelete, rvMenu, tvDelete, tvRecall);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
