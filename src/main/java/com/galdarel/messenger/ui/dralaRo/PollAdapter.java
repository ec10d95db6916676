/*
 * Keeps the editable list of poll options, each a KeyValue pairing a random key with the typed
 * text, and shows one input row per entry. It starts with two empty rows, and typing writes the
 * text straight into options. Whenever a row gains text while fewer than ten exist and none is
 * empty, a fresh blank row is appended for the next option. The clear icon empties a filled row or
 * removes an empty one when more than two remain, and every such change calls changeListener so
 * the activity can update its create button.
 */
package com.galdarel.messenger.ui.dralaRo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;

import e.i.a.o.n0.model.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PollAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<KeyValue> options = new ArrayList<>();
    /**
     * Incremented for every row added and never decremented when a row is removed.
     */
    public int optionCounter = 0;

    public PollAdapter(Context context) {
        this.context = context;
        options.add(new KeyValue(generateRandomId(), ""));
        optionCounter++;
        options.add(new KeyValue(generateRandomId(), ""));
        optionCounter++;
    }

    /**
     * Builds nine characters drawn from 62 letters and digits. The activity's duplicate check
     * compares keys to skip an option when checking it against itself, so rows need distinct keys.
     */
    public final String generateRandomId() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int size = 9;
        Random rand = new Random();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < size; i++)
            key.append(chars.charAt(rand.nextInt(chars.length())));
        return key.toString();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_input_text, parent, false);
        return new DataInputViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a DataInputViewHolder, so the cast holds.
        BindableViewHolder bindableViewHolder = (BindableViewHolder) holder;
        bindableViewHolder.bindPosition(position);
    }

    public class DataInputViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_cancel)
        public ImageView ivCancel;
        @BindView(R.id.edt_content)
        public EditText edtContent;

        public DataInputViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // Suppresses the watcher while the text is cleared programmatically
        public boolean textEventsEnabled = true;

        /**
         * One watcher per holder, so bindPosition can detach exactly the instance this holder
         * added.
         */
        public TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!textEventsEnabled)
                    return;

                // The clear icon shows while the row has text, or whenever there are four or more
                // rows, so empty extra rows can then be removed.
                ivCancel.setVisibility((charSequence.length() > 0 || options.size() >= 4) ? View.VISIBLE : View.GONE);
                // Writes through to the shared list at the holder's current adapter position; the
                // activity reads these values directly.
                options.get(getBindingAdapterPosition()).value = charSequence.toString();

                if (changeListener != null)
                    changeListener.onPollChanged();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Appends a blank row only when none is empty and there are fewer than ten rows.
                // With rows "A" and "", typing into the second fills both, so a third blank row is
                // added; further typing while a blank row remains adds nothing.
                if (editable.length() > 0 && options.size() < 10 && !hasEmptyOption(PollAdapter.this)) {
                    optionCounter++;
                    options.add(new KeyValue(generateRandomId(), ""));
                    notifyItemInserted(options.size() - 1);
                }
                // Warns on every change once the text reaches 100 characters; the text itself is
                // not cut here.
                if (editable.length() >= 100) {
                    Toast.makeText(context, context.getString(R.string.limit_character_100), Toast.LENGTH_SHORT).show();
                }
            }
        };

        @Override
        public void bindPosition(int position) {
            KeyValue option = options.get(position);

            edtContent.setText(option.value);

            // Removing before adding keeps a single watcher on the field across rebinds instead of
            // stacking one per bind.
            edtContent.removeTextChangedListener(textWatcher);
            ivCancel.setVisibility(option.value.isEmpty() ? View.GONE : View.VISIBLE);
            edtContent.addTextChangedListener(textWatcher);

            // A filled row is emptied, and its icon hidden when only two rows remain. An empty row
            // is removed if more than two exist, after which a blank row is appended if none is
            // left and there are fewer than ten; with two rows, an empty row is just reset. The
            // icon is disabled during the work so repeated taps are ignored.
            ivCancel.setOnClickListener((v) -> {

                // A negative position means the row is not currently bound to an adapter position,
                // so the tap is dropped.
                if (getBindingAdapterPosition() < 0)
                    return;

                ivCancel.setEnabled(false);

                KeyValue currentItem = options.get(getBindingAdapterPosition());

                if (!edtContent.getText().toString().isEmpty()) {
                    if (options.size() <= 2) {
                        ivCancel.setVisibility(View.GONE);
                    }
                    // The flag keeps onTextChanged from rewriting the option and notifying
                    // mid-clear; the value is reset directly, and the listener is called once at
                    // the end.
                    textEventsEnabled = false;
                    edtContent.setText("");
                    currentItem.value = "";
                    textEventsEnabled = true;
                } else {
                    if (options.size() > 2) {
                        // The item is removed by object, then removal is reported at the position
                        // the holder still has for this row.
                        options.remove(currentItem);
                        notifyItemRemoved(getBindingAdapterPosition());

                        if (options.size() < 10 && !hasEmptyOption(PollAdapter.this)) {
                            optionCounter++;
                            options.add(new KeyValue(generateRandomId(), ""));
                            notifyItemInserted(options.size() - 1);
                        }
                    } else {
                        textEventsEnabled = false;
                        edtContent.setText("");
                        currentItem.value = "";
                        textEventsEnabled = true;
                    }
                }

                if (changeListener != null)
                    changeListener.onPollChanged();

                ivCancel.setEnabled(true);
            });

        }
    }

    /**
     * Checks untrimmed values, so a row holding only spaces counts as filled and does not stop a
     * new row from being added.
     */
    public static boolean hasEmptyOption(PollAdapter adapter) {
        for (KeyValue kv : adapter.options) {
            if (kv.value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public interface OnPollChangedListener {
        void onPollChanged();
    }

    /**
     * Set by the activity; it may be null, and each caller checks it before use.
     */
    public OnPollChangedListener changeListener;
}
