/*
 * Builds and immediately shows a country list dialog, then hands the chosen country to the
 * subclass. The constructor first derives first-letter index entries from the country list. It
 * then sets up the window, the fast-scroll list with its adapter, a back button and a search box.
 * Picking a row calls onCountrySelected and then dismisses the dialog; each search text change or
 * edit is passed to a new CountryFilter over the same adapter.
 */
package app.ui.country;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.library.fastScroll.IndexFastScrollRecyclerView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.countryPicker.CountryAdapter;
import com.galdarel.messenger.ui.customview.countryPicker.CountryFilter;

import app.pin.widget.model.Country;

import app.ui.util.StringHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class CountryPickerDialog {

    /**
     * Called when a row is tapped, before the dialog is dismissed.
     */
    public abstract void onCountrySelected(Country country);

    public final Dialog dialog;
    /**
     * Filled by the field initializer, so it is ready when the constructor body reads it.
     */
    public List<Country> countries = Country.getCountries(0);

    /**
     * One StringHolder per distinct first letter, holding the index in countries where that letter
     * first appears.
     */
    public List<StringHolder> indexItems = new ArrayList<>();

    public IndexFastScrollRecyclerView recyclerView;

    public CountryPickerDialog(Context context) {
        ArrayList<String> items = new ArrayList<>();
        // Blank and null names are skipped. Example: Albania, Algeria, Belgium give entries (0, A)
        // and (2, B). The letter comes from the untrimmed name and case matters, so "a" and "A"
        // would be separate entries.
        for (int i = 0; i < countries.size(); i++) {
            String name = countries.get(i).name;
            if (name != null && !name.trim().isEmpty()) {
                String headerVal = String.valueOf(name.substring(0, 1));
                if (!items.contains(headerVal)) {
                    int position = i;
                    items.add(headerVal);
                    indexItems.add(new StringHolder(position, headerVal, false));
                }
            }
        }

        this.dialog = new Dialog(context, R.style.DialogTheme);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_country_picker);
        // Transparent, so only the layout's own background shows.
        Objects.requireNonNull(this.dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getWindow() is checked each time; a dialog without a window fails here with a
        // NullPointerException.
        Objects.requireNonNull(this.dialog.getWindow()).setStatusBarColor(ContextCompat.getColor(context, R.color.bg_main_header));
        Objects.requireNonNull(this.dialog.getWindow()).setNavigationBarColor(ContextCompat.getColor(context, R.color.bg_dialog));
        IndexFastScrollRecyclerView recyclerView = dialog.findViewById(R.id.rv_country_code);
        this.recyclerView = recyclerView;
        ImageView imageViewBack = dialog.findViewById(R.id.iv_back);
        SearchView searchView = dialog.findViewById(R.id.sv_country);
        recyclerView.setIndexTextSize(11);
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue(0f);
        recyclerView.setIndexbarWidth(40f);
        recyclerView.setPreviewPadding(0);
        recyclerView.setIndexBarTextColor(R.color.setting_text_green);
        recyclerView.setPreviewVisibility(false);
        recyclerView.setIndexBarVisibility(true);
        recyclerView.setIndexBarStrokeVisibility(false);
        recyclerView.setIndexbarHighLightTextColor("#33334c");
        recyclerView.setIndexBarHighLightTextVisibility(true);
        CountryAdapter adapter = new CountryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.onCountrySelectedListener = country -> {
            onCountrySelected(country);
            dialog.dismiss();
        };

        imageViewBack.setOnClickListener(v -> dialog.dismiss());

        searchView.setSearchHint(context.getResources().getString(R.string.search));
        // Both text callbacks run the same filter; focus changes are ignored.
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void onTextChanged2(String s) {
                // Search
                new CountryFilter(adapter).filter(s);
            }

            @Override
            public void onFocusChanged(boolean b) {
                // Unused
            }

            @Override
            public void onTextEdited(String s) {
                // Search
                new CountryFilter(adapter).filter(s);
            }
        });

        // The dialog is shown from the constructor, so creating a subclass instance is enough to
        // open the picker.
        dialog.show();
    }
}
