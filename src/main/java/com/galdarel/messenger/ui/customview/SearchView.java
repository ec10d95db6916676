package com.galdarel.messenger.ui.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdarel.messenger.R;

/**
 * Search field used by the list screens: a text input with a clear button. Every text change is
 * passed to the SearchListener, and the keyboard's search action to the
 * SearchButtonClickedListener.
 */
public class SearchView extends LinearLayout {

    /**
     * Callbacks of the search field. onTextChanged2 gets the text on every change (the other
     * names of that callback are tried in turn), onTextEdited after the change is applied, and
     * onFocusChanged when the field gains or loses focus.
     */
    public interface SearchListener {

        default void onTextChanged2(String text) {
            onQueryChanged(text);
        }

        default void onQueryChanged(String text) {
            onQueryTextChanged(text);
        }

        default void onQueryTextChanged(String text) {
            onTextChanged(text);
        }

        default void onTextChanged(String text) {
        }

        default void onTextEdited(String text) {
        }

        default void onFocusChanged(boolean hasFocus) {
        }
    }

    /**
     * The other name callers use for SearchListener.
     */
    public interface OnSearchListener extends SearchListener {
    }

    public interface SearchButtonClickedListener {
        void onSearchButtonClicked(String query);
    }

    public EditText edtSearch;
    /**
     * The same field as edtSearch.
     */
    public EditText editText;
    public ImageView ivClearSearch;
    public SearchListener listener;
    public SearchButtonClickedListener searchButtonClickedListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        edtSearch = findViewById(R.id.edt_search);
        editText = edtSearch;
        ivClearSearch = findViewById(R.id.iv_clear_search);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivClearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (listener != null) {
                    listener.onTextChanged2(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextEdited(s.toString());
                }
            }
        });
        edtSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.onFocusChanged(hasFocus);
            }
        });
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchButtonClickedListener != null) {
                    searchButtonClickedListener.onSearchButtonClicked(getSearchText());
                }
                return true;
            }
            return false;
        });
        ivClearSearch.setOnClickListener(v -> edtSearch.setText(""));
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setSearchButtonClickedListener(SearchButtonClickedListener listener) {
        this.searchButtonClickedListener = listener;
    }

    public String getSearchText() {
        return edtSearch.getText().toString();
    }

    /**
     * Puts the text in the field (which reports it to the listener) and the cursor at its end.
     */
    public void setSearchText(String text) {
        edtSearch.setText(text);
        if (text != null) {
            edtSearch.setSelection(edtSearch.getText().length());
        }
    }

    public void setSearchHint(String hint) {
        edtSearch.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        edtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Acts as a tap on the field: focuses it and opens the keyboard.
     */
    public void simulateClick() {
        edtSearch.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
