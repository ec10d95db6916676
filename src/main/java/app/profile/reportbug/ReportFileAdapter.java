/*
 * Shows files as rows with name, size and modification date, and forwards taps and long presses to
 * an optional OnFileClickListener. The adapter's files list is read by position both when binding
 * and when handling clicks. Each row is inflated, and every bound view is checked before they are
 * wrapped in a LinearTextBinding.
 */
package app.profile.reportbug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.LinearTextBinding;
import app.ui.util.DeviceUtils;

import java.io.File;
import java.util.List;

public class ReportFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Reassigned from the parent each time a row is created.
	 */
	public Context context;

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		context = parent.getContext();
		View rowFileView = LayoutInflater.from(context).inflate(R.layout.row_report_bug, parent, false);
		// every bound view must be present in the inflated row
		String missingId;
		// Views are checked in order, and the first missing one is named in the
		// NullPointerException thrown at the end.
		AppCompatImageView imgFileDocThumb = (AppCompatImageView) rowFileView.findViewById(R.id.img_file_doc_thumb);
		if (imgFileDocThumb != null) {
			LinearLayout llRootView = (LinearLayout) rowFileView.findViewById(R.id.ll_root_view);
			if (llRootView != null) {
				CustomTextView tvFileName = (CustomTextView) rowFileView.findViewById(R.id.tv_file_name);
				if (tvFileName != null) {
					TextView tvFileSize = (TextView) rowFileView.findViewById(R.id.tv_file_size);
					if (tvFileSize != null) {
						TextView tvLastModifier = (TextView) rowFileView.findViewById(R.id.tv_last_modifier);
						if (tvLastModifier != null) {
							// The row's root view is cast to LinearLayout, so the layout's root
							// must be one.
							LinearTextBinding layoutBinding = new LinearTextBinding((LinearLayout) rowFileView,
								imgFileDocThumb, llRootView, tvFileName, tvFileSize, tvLastModifier);
							return new ReportFileViewHolder(layoutBinding);
						}
						missingId = "tvLastModifier";
					} else {
						missingId = "tvFileSize";
					}
				} else {
					missingId = "tvFileName";
				}
			} else {
				missingId = "llRootView";
			}
		} else {
			missingId = "imgFileDocThumb";
		}
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ReportFileViewHolder viewHolder = (ReportFileViewHolder) holder;
		// Only reached for positions below getItemCount, so files is non-null here.
		File file = files.get(position);
		viewHolder.binding.titleText.setText(file.getName());
		viewHolder.binding.firstText.setText(DeviceUtils.formatFileSize(file.length()));
		// File.lastModified is in milliseconds; dividing by 1000 passes seconds to formatDate.
		viewHolder.binding.secondText.setText(DeviceUtils.formatDate("dd/MM/yyy", file.lastModified() / 1000));
	}

	@Override
	public int getItemCount() {
		return files != null ? files.size() : 0;
	}

	/**
	 * Read by position when binding and on clicks; getItemCount treats null as an empty list.
	 */
	public List<File> files;

	/**
	 * Optional; when null, taps do nothing and long presses are only consumed.
	 */
	public OnFileClickListener listener;

	public ReportFileAdapter(List<File> files) {
		this.files = files;
	}

	/**
	 * A non-static inner class, so its click handlers read the adapter's current files and
	 * listener at click time.
	 */
	public class ReportFileViewHolder extends RecyclerView.ViewHolder {
		public final LinearTextBinding binding;

		public ReportFileViewHolder(@NonNull LinearTextBinding itemView) {
			super(itemView.rootView);
			binding = itemView;
			binding.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is looked up at click time and skipped when the holder is no
					// longer bound to an item.
					if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION)
						listener.onFileClick(files.get(getBindingAdapterPosition()));
				}
			});
			binding.rootView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION)
						listener.onFileLongClick(files.get(getBindingAdapterPosition()));
					// Always reports the long press as handled, even with no listener.
					return true;
				}
			});
		}

	}

	public interface OnFileClickListener {
		void onFileLongClick(File file);

		void onFileClick(File file);
	}
}
