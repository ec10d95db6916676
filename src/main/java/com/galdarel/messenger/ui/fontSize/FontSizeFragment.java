/*
 * Shows a four-step seekbar for the app font size and stores the chosen size per account.
 * onCreateView inflates the layout and builds a FontSizeSettingBinding. initViews reads the saved
 * size to set the seekbar and title. On each seekbar move it saves the new size, updates AppState,
 * emits an event and tells the host activity. onAttach must have run first so the host is set as
 * fontSizeListener before the callback fires, and onDestroyView drops the binding.
 */
package com.galdarel.messenger.ui.fontSize;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customSeekbar.CustomSeekbarFontSize;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import app.database.AppHelper;
import app.ui.binding.FontSizeSettingBinding;
import app.util.AppState;
import e.i.a.o.progress.UploadProgressListener;
import e.i.a.o.progress.UploadProgressView;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;

public class FontSizeFragment extends BaseFragment implements UploadProgressView {

    /**
     * Set in onAttach to the host activity; onAttach does not assign it when the host is neither
     * FontSizeActivity nor ProfileActivity.
     */
    public UploadProgressListener fontSizeListener;
    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    public FontSizeSettingBinding binding;

    public static FontSizeFragment newInstance() {
        FontSizeFragment fragment = new FontSizeFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_size, container, false);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        // Each view is looked up in order and the first missing one decides the message; with
        // iv_back present but sb_font_size absent, for example, the exception names sbFontSize.
        String missingId;
        if (ivBack != null) {
            CustomSeekbarFontSize sbFontSize = (CustomSeekbarFontSize) view.findViewById(R.id.sb_font_size);
            if (sbFontSize != null) {
                TableRow statusRow = (TableRow) view.findViewById(R.id.statusRow);
                if (statusRow != null) {
                    CustomTextView tvDragFont = (CustomTextView) view.findViewById(R.id.tv_drag_font);
                    if (tvDragFont != null) {
                        CustomTextView tvFontLeft = (CustomTextView) view.findViewById(R.id.tv_font_left);
                        if (tvFontLeft != null) {
                            CustomTextView tvFontRight = (CustomTextView) view.findViewById(R.id.tv_font_right);
                            if (tvFontRight != null) {
                                TextView tvTaskStatusDeveloped = (TextView) view.findViewById(R.id.tv_task_status_developed);
                                if (tvTaskStatusDeveloped != null) {
                                    TextView tvTaskStatusInProgress = (TextView) view.findViewById(R.id.tv_task_status_in_progress);
                                    if (tvTaskStatusInProgress != null) {
                                        TextView tvTaskStatusNewlyDeveloped = (TextView) view.findViewById(R.id.tv_task_status_newly_developed);
                                        if (tvTaskStatusNewlyDeveloped != null) {
                                            CustomTextView tvTitle = (CustomTextView) view.findViewById(R.id.tv_title);
                                            if (tvTitle != null) {
                                                // The root of fragment_font_size is cast to
                                                // LinearLayout, so it must be one or this throws
                                                // ClassCastException.
                                                binding = new FontSizeSettingBinding((LinearLayout) view, ivBack, sbFontSize,
                                                        statusRow, tvDragFont, tvFontLeft, tvFontRight, tvTaskStatusDeveloped,
                                                        tvTaskStatusInProgress, tvTaskStatusNewlyDeveloped, tvTitle);
                                                return binding.rootView;
                                            }
                                            missingId = "tvTitle";
                                        } else {
                                            missingId = "tvTaskStatusNewlyDeveloped";
                                        }
                                    } else {
                                        missingId = "tvTaskStatusInProgress";
                                    }
                                } else {
                                    missingId = "tvTaskStatusDeveloped";
                                }
                            } else {
                                missingId = "tvFontRight";
                            }
                        } else {
                            missingId = "tvFontLeft";
                        }
                    } else {
                        missingId = "tvDragFont";
                    }
                } else {
                    missingId = "statusRow";
                }
            } else {
                missingId = "sbFontSize";
            }
        } else {
            missingId = "ivBack";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void initViews(View view) {
        // The key includes the account name, so each account keeps its own font size.
        String fontSizeKey = AppUtils.formatString(R.string.key_app_font_size_app, AppState.getAccountName());
        if (DeviceUtils.isTablet(requireContext())) {
            binding.ivBack.setVisibility(View.VISIBLE);
            // Top padding equals the status bar height so the content starts below it.
            binding.rootView.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
        binding.ivBack.setOnClickListener(v -> requireActivity().onBackPressed());
        // Stored sizes are offsets: -1.5, 0, 1.5 and 3 map to seekbar positions 0 to 3, and exact
        // float comparison works because the callback writes these same literals.
        float currentFontSize = AppHelper.getInstance().getFloat(fontSizeKey);
        String status;
        if (currentFontSize == -1.5f) {
            status = getString(R.string.small);
            binding.sbFontSize.setProgress(0);
        } else if (currentFontSize == 1.5f) {
            status = getString(R.string.large);
            binding.sbFontSize.setProgress(2);
        } else if (currentFontSize == 3f) {
            status = getString(R.string.very_large);
            binding.sbFontSize.setProgress(3);
        } else {
            status = getString(R.string.str_default);
            binding.sbFontSize.setProgress(1);
        }
        binding.tvTitle.setText(status);
        binding.sbFontSize.setCallback(position -> {
            int resId = -1;
            // Position 1 keeps fontSize 0 for the default size; a position outside 0 to 3 leaves
            // resId at -1, so setText throws and the catch below handles it.
            float fontSize = 0;
            switch (position) {
                case 0:
                    resId = R.string.small;
                    fontSize = -1.5f;
                    break;
                case 1:
                    resId = R.string.str_default;
                    break;
                case 2:
                    resId = R.string.large;
                    fontSize = 1.5f;
                    break;
                case 3:
                    resId = R.string.very_large;
                    fontSize = 3;
                    break;
            }
            try {
                binding.tvTitle.setText(resId);
                // Persisted under the per-account key, which is what the next initViews call reads
                // back to place the seekbar.
                AppHelper.getInstance().putFloat(fontSizeKey, fontSize);
                AppState.fontSize = fontSize;
                AppState.eventSubject.onNext(Integer.valueOf(1));
                fontSizeListener.onProgress(fontSize);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.change_font_size_error));
                // Restore the seekbar position of the previously saved size
                binding.sbFontSize.setProgress(currentFontSize == 3f ? 3 : (int) currentFontSize + 1);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only these two hosts are accepted as listener; with any other host the field is left
        // unchanged.
        if (requireActivity() instanceof FontSizeActivity) {
            fontSizeListener = (FontSizeActivity) requireActivity();
        } else if (requireActivity() instanceof ProfileActivity) {
            fontSizeListener = (ProfileActivity) requireActivity();
        } else return;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy, so code must not use binding after
        // this until onCreateView runs again.
        binding = null;
    }
}
