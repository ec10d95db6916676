/*
 * Watches the poll form. After each edit it enables the create button only when the title is
 * non-blank and at least two options are non-blank. Once the edited text reaches 155 characters,
 * it shows a limit toast.
 */
package app.createpoll;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.dralaRo.DralaRoActivity;

import e.i.a.o.n0.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class PollTextWatcher implements TextWatcher {
    public final DralaRoActivity activity;

    public PollTextWatcher(DralaRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        boolean isEnable = false;

        if (!activity.edtTitle.getText().toString().trim().isEmpty()) {
            // The options are copied so that removing blank ones leaves the adapter's list intact.
            // For example, options "A", " " and "B" leave two, so the button is enabled.
            List<KeyValue> option = new ArrayList<>(activity.adapter.options);
            option.removeIf(it -> it.value.trim().isEmpty());

            if (option.size() >= 2) {
                isEnable = true;
            }
        }

        activity.updateCreateButton(isEnable);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() >= 155) {
            Toast.makeText(activity, activity.getString(R.string.limit_character_155), Toast.LENGTH_SHORT).show();
        }
    }
}
