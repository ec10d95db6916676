/*
 * Options sheet for a recent file that shows a thumbnail or icon, the file name and a set of
 * action rows, and leaves each action to a subclass. The constructor picks the visible rows from
 * the file's download state, the request type and the linked message. It then loads the preview
 * and wires each row to its abstract hook. createView inflates the layout and builds the binding
 * the constructor relies on, and throws if a required view is absent.
 */
package app.ui.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import jp.wasabeef.glide.transformations.BlurTransformation;
import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.binding.ImageItemBinding;
import app.util.AppState;
import app.util.Preconditions;

import java.io.File;

public abstract class RecentFileOptionDialog extends ThemedBottomSheet {

    /**
     * Set in createView. The constructor reads it right after super(context), so createView must
     * already have run by then.
     */
    public ImageItemBinding binding;
    /**
     * The message passed in by the caller. Only its isTimer flag is read here, to decide whether
     * the thumbnail is blurred.
     */
    public Messages messages;

    /**
     * Visibility rules run in order, and later ones override earlier ones. Download shows only for
     * unfinished files and share only for finished ones. Info is hidden for request type 4, and
     * delete starts visible only for request type 69.
     */
    public RecentFileOptionDialog(Context context, RecentFile file, int requestType, Messages message) {
        super(context);
        messages = message;
        binding.layoutTwo.setVisibility(file.isFinishedStatus() ? View.GONE : View.VISIBLE);
        binding.layoutSix.setVisibility(file.isFinishedStatus() ? View.VISIBLE : View.GONE);

        if (requestType == 4) {
            binding.layoutFour.setVisibility(View.GONE);
        }
        binding.layoutOne.setVisibility(requestType == 69 ? View.VISIBLE : View.GONE);
        // If the message lookup throws, or returns null so that reading its fields throws, the
        // exception is printed. The remaining rules in this block are then skipped, and the
        // earlier visibility stays.
        try {

            Messages msg = ((MessageDao) AppHelper.getStoreQ()).getMessage(file.messageId);
            // An unfinished file loses save and share with their dividers and shows the download
            // icon.
            if (!file.isFinishedStatus()) { //nếu chưa tải = true --> hiện cloud download
                binding.layoutFive.setVisibility(View.GONE);
                binding.dividerThree.setVisibility(View.GONE);
                binding.layoutSix.setVisibility(View.GONE);
                binding.dividerFour.setVisibility(View.GONE);
                binding.imageBottom.setVisibility(View.VISIBLE);
            }
            // A top-file message turns delete back on even when request type 69 did not, and drops
            // forward, save and share.
            if (msg.type == 10) { // topfile message
                binding.layoutOne.setVisibility(View.VISIBLE);
                binding.layoutThree.setVisibility(View.GONE); //ẩn forward
                binding.dividerTwo.setVisibility(View.GONE);
                binding.layoutFive.setVisibility(View.GONE); //ẩn save
                binding.dividerThree.setVisibility(View.GONE);

                binding.layoutSix.setVisibility(View.GONE); //ẩn share
                binding.dividerFour.setVisibility(View.GONE);
            }
            // The timed-message rule comes after the top-file rule, so delete is hidden again even
            // for a top file. Forward, save and share are hidden too.
            if (msg.isTimer) {
                binding.layoutThree.setVisibility(View.GONE); //ẩn forward
                binding.dividerTwo.setVisibility(View.GONE);
                binding.layoutFive.setVisibility(View.GONE); //ẩn save
                binding.dividerThree.setVisibility(View.GONE);
                binding.layoutOne.setVisibility(View.GONE); //ẩn delete
                binding.dividerOne.setVisibility(View.GONE);

                binding.layoutSix.setVisibility(View.GONE); //ẩn share
                binding.dividerFour.setVisibility(View.GONE);
            }
            // When AppState.isFirstRun is false, save and share are hidden regardless of the rules
            // above.
            if (!AppState.isFirstRun) {
                binding.layoutFive.setVisibility(View.GONE); //ẩn save
                binding.dividerThree.setVisibility(View.GONE);
                binding.layoutSix.setVisibility(View.GONE); //ẩn share
                binding.dividerFour.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // The message is looked up a second time to choose the preview. A failed lookup only
        // prints the error and leaves isTopFile false, so the thumbnail or icon path below is
        // used.
        binding.label.setText(file.fileName);
        boolean isTopFile = false;
        try {
            Messages mes = ((MessageDao) AppHelper.getStoreQ()).getMessage(file.messageId);
            if (mes.type == 10) { // topfile message
                binding.selectableImage.setVisibility(View.GONE);
                binding.imageTop.setVisibility(View.VISIBLE);
                binding.imageTop.setImageResource(R.drawable.ic_topfile);
                isTopFile = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-top files get a Glide thumbnail only when they are media and fully downloaded.
        // Everything else shows a file-type icon chosen from the file name.
        if (!isTopFile) {
            if (file.isMediaType() && file.isFinishedStatus()) {
                // Timed messages add BlurTransformation(60) before the center crop, and others are
                // only center-cropped. RecentFileThumbListener switches to the icon if the
                // thumbnail fails to load.
                MultiTransformation tfo = messages != null && messages.isTimer ? new MultiTransformation<>(new BlurTransformation(60), new CenterCrop()) : new MultiTransformation<>(new CenterCrop());
                Glide.with(context)
                        .asDrawable()
                        .load(new File(file.thumbnail))
                        .transform(tfo)
                        .listener(new RecentFileThumbListener(this, file))
                        .into(binding.selectableImage);
            } else {
                binding.selectableImage.setVisibility(View.GONE);
                binding.imageTop.setVisibility(View.VISIBLE);
                Preconditions.setFileIcon(binding.imageTop, file.fileName);
            }
        }


        // Each row runs its abstract hook first and then closes the sheet, so a hook sees the
        // sheet still showing.
        binding.layoutFour.setOnClickListener(v -> {
            onInfoClick();
            dismiss();
        });

        binding.layoutTwo.setOnClickListener(v -> {
            onDownloadClick();
            dismiss();
        });

        binding.layoutThree.setOnClickListener(v -> {
            onForwardClick();
            dismiss();
        });

        binding.layoutOne.setOnClickListener(v -> {
            onDeleteClick();
            dismiss();
        });

        binding.layoutFive.setOnClickListener(v -> {
            onSaveClick();
            dismiss();
        });
        binding.layoutSix.setOnClickListener(v -> {
            onShareClick();
            dismiss();
        });

    }

    /**
     * Looks up each required view in a fixed order, and missingId holds the name of the one being
     * checked. The first null ends the chain, and the exception names that view. For example, a
     * layout without ll_file_save fails with a message ending in llFileSave. The two guidelines
     * are passed on without a null check.
     */
    @Override
    public View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.bottomsheet_recent_file_option, null, false);
        Guideline glLeft = rootView.findViewById(R.id.gl_left);
        Guideline glRight = rootView.findViewById(R.id.gl_right);
        String missingId = "imgFileThumb";
        AppCompatImageView imgFileThumb = rootView.findViewById(R.id.img_file_thumb);
        if (imgFileThumb != null) {
            missingId = "imgThumbnail";
            ImageViewRoundedSelectable imgThumbnail = rootView.findViewById(R.id.img_thumbnail);
            if (imgThumbnail != null) {
                missingId = "ivCloudDownload";
                AppCompatImageView ivCloudDownload = rootView.findViewById(R.id.iv_cloud_download);
                if (ivCloudDownload != null) {
                    missingId = "llDialog";
                    LinearLayoutCompat llDialog = rootView.findViewById(R.id.ll_dialog);
                    if (llDialog != null) {
                        missingId = "llFileDelete";
                        LinearLayout llFileDelete = rootView.findViewById(R.id.ll_file_delete);
                        if (llFileDelete != null) {
                            missingId = "llFileDownload";
                            LinearLayout llFileDownload = rootView.findViewById(R.id.ll_file_download);
                            if (llFileDownload != null) {
                                missingId = "llFileForward";
                                LinearLayout llFileForward = rootView.findViewById(R.id.ll_file_forward);
                                if (llFileForward != null) {
                                    missingId = "llFileInfo";
                                    LinearLayout llFileInfo = rootView.findViewById(R.id.ll_file_info);
                                    if (llFileInfo != null) {
                                        missingId = "llFileSave";
                                        LinearLayout llFileSave = rootView.findViewById(R.id.ll_file_save);
                                        if (llFileSave != null) {
                                            missingId = "llFileShare";
                                            LinearLayout llFileShare = rootView.findViewById(R.id.ll_file_share);
                                            if (llFileShare != null) {
                                                missingId = "tvFileName";
                                                CustomTextView tvFileName = rootView.findViewById(R.id.tv_file_name);
                                                if (tvFileName != null) {
                                                    missingId = "vLineDelete";
                                                    View vLineDelete = rootView.findViewById(R.id.v_line_delete);
                                                    if (vLineDelete != null) {
                                                        missingId = "vLineDownload";
                                                        View vLineDownload = rootView.findViewById(R.id.v_line_download);
                                                        if (vLineDownload != null) {
                                                            missingId = "vLineForward";
                                                            View vLineForward = rootView.findViewById(R.id.v_line_forward);
                                                            if (vLineForward != null) {
                                                                missingId = "vLineSave";
                                                                View vLineSave = rootView.findViewById(R.id.v_line_save);
                                                                if (vLineSave != null) {
                                                                    missingId = "vLineShare";
                                                                    View vLineShare = rootView.findViewById(R.id.v_line_share);
                                                                    if (vLineShare != null) {
                                                                        // On success the binding is stored in the field, and
                                                                        // its root view is returned as the sheet's content.
                                                                        binding = new ImageItemBinding((ConstraintLayout) rootView, glLeft, glRight, imgFileThumb, imgThumbnail, ivCloudDownload, llDialog, llFileDelete, llFileDownload, llFileForward, llFileInfo, llFileSave, llFileShare, tvFileName, vLineDelete, vLineDownload, vLineForward, vLineSave, vLineShare);
                                                                        return binding.rootView;

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Subclass hooks for the delete, info, download, forward, save and share rows. Each is called
     * just before the sheet dismisses.
     */
    public abstract void onDeleteClick();

    public abstract void onInfoClick();

    /**
     * Supplies bg_dialog as the navigation bar colour resource.
     */
    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }

    public abstract void onDownloadClick();

    public abstract void onForwardClick();

    public abstract void onSaveClick();

    public abstract void onShareClick();

}
