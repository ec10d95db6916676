package app.scan.document;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import app.ui.binding.CollapsingListBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Shows the selection count and enables the header and footer rows only while at least one
 * document is selected.
 */
public final class SelectionCountObserver extends Lambda implements Function1 {

    public final DocumentFileActivity activity;

    @Override
    public Object invoke(Object obj) {
        List it = (List) obj;
        // The subtitle always shows the list size, zero included.
        activity.binding.subtitleText.setText(activity.getString(R.string.selected_number, new Object[]{it.size()}));
        // Enabling restores clicks and full alpha here; the empty case is left to the activity's
        // disable helpers.
        if (!it.isEmpty()) {
            CollapsingListBinding binding = this.activity.binding;
            binding.footerRow.setClickable(true);
            binding.closeIcon.setAlpha(1f);
            binding.emptyText.setAlpha(1f);
            CollapsingListBinding headerBinding = this.activity.binding;
            headerBinding.headerRow.setClickable(true);
            headerBinding.filterIcon.setAlpha(1f);
            headerBinding.titleText.setAlpha(1f);
        } else {
            activity.disableFooterActions();
            activity.disableHeaderActions();
        }

        return Unit.INSTANCE;
    }

    public SelectionCountObserver(DocumentFileActivity activity) {
        super(1);
        this.activity = activity;
    }
}
