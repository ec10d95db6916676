/*
 * Narrows the country picker's list to the countries matching typed text and hands the result to
 * CountryAdapter. performFiltering builds the list from allCountries without touching the
 * adapter's displayed list. publishResults then swaps it in and refreshes every row.
 */
package com.galdarel.messenger.ui.customview.countryPicker;

import android.widget.Filter;

import app.pin.widget.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryFilter extends Filter {

    public final CountryAdapter countryAdapter;

    public CountryFilter(CountryAdapter countryAdapter) {
        this.countryAdapter = countryAdapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // Holds the raw constraint; lower-casing is applied only in the name comparison below.
        String charactersToTypeLowerCase = constraint.toString();
        List<Country> filteredCountries;
        if (charactersToTypeLowerCase.isEmpty()) {
            // Filter runs performFiltering off the main thread, so the adapter's list is not
            // touched here. publishResults assigns the list on the main thread before
            // notifying.
            filteredCountries = countryAdapter.allCountries;
        } else {
            ArrayList<Country> countryFilteredList = new ArrayList<>();
            for (Country country : countryAdapter.allCountries) {
                // A country is kept if any of three tests passes. The name match ignores case,
                // while the ISO code and dial code are matched case-sensitively against the raw
                // constraint. For example, "+44" can only match through dialCode, and "gb" matches
                // a name containing "gb" but not an ISO code stored in upper case.
                if (country.name.toLowerCase().contains(charactersToTypeLowerCase.toLowerCase()) ||
                        country.isoCode.contains(constraint) || country.dialCode.contains(constraint)) {
                    countryFilteredList.add(country);
                }
            }
            filteredCountries = countryFilteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredCountries;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // The cast requires results.values to be an ArrayList; the empty-query branch passes
        // allCountries itself.
        countryAdapter.displayedCountries = (ArrayList<Country>) results.values;
        countryAdapter.notifyDataSetChanged();
    }

}
