/*
 * Lists countries in a RecyclerView, shows a letter header above the first row of each initial,
 * and passes a tapped row's country to onCountrySelectedListener. CountryFilter swaps
 * displayedCountries for a matching subset of allCountries and calls notifyDataSetChanged. After
 * that, binding, click lookup, item count and section indexing all read the new list. getSections
 * must run before getPositionForSection, because it is the only code that fills sectionPositions.
 */
package com.galdarel.messenger.ui.customview.countryPicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.pin.widget.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter implements Filterable, SectionIndexer {

    public OnCountrySelectedListener onCountrySelectedListener;

    public String sectionLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Holds, for each section returned by the last getSections call, the first adapter position
     * with that initial. It stays null until getSections runs.
     */
    public ArrayList<Integer> sectionPositions;

    public List<Country> allCountries = Country.getCountries(0);

    /**
     * Starts as the very same list object as allCountries; only CountryFilter.publishResults
     * replaces it.
     */
    public List<Country> displayedCountries = allCountries;

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(26);
        sectionPositions = new ArrayList<>(26);
        // Sections come from displayedCountries, so positions refer to the currently shown
        // order. For example, a list starting Afghanistan, Albania, Bahamas gives
        // sections A, B at positions 0, 2.
        for (int i = 0, size = displayedCountries.size(); i < size; i++) {
            // Needs a non-empty name, since charAt(0) throws on an empty string. Upper-casing
            // merges names that differ only in the case of their first letter into one section.
            String section = String.valueOf(displayedCountries.get(i).name.charAt(0)).toUpperCase();
            // Only the first occurrence of a letter is kept, so in an unsorted list a letter that
            // reappears later still maps to its earliest position.
            if (!sections.contains(section)) {
                sections.add(section);
                sectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must lie within the array returned by the latest getSections call, or the
        // list lookup throws.
        return this.sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView itself.
        return new CountryAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country_code, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolder, a
        // BindableViewHolder.
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        viewHolder.bindPosition(position);
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh filter bound to this adapter; all of them write to the same
        // displayedCountries.
        return new CountryFilter(this);
    }

    @Override
    public int getItemCount() {
        return displayedCountries.size();
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(Country country);
    }

    /**
     * A non-static inner class, so its click handler and bindPosition read the adapter's current
     * displayedCountries and listener.
     */
    public class ViewHolder extends BindableViewHolder {

        @BindView(R.id.iv_country_flag)
        public ImageView ivCountryFlag;

        @BindView(R.id.tv_country_name)
        public TextView tvCountryName;

        @BindView(R.id.tv_country_code)
        public TextView tvCountryCode;

        @BindView(R.id.tv_country_section)
        public TextView tvCountrySection;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);

            itemView.setOnClickListener(view -> {
                // The position is read at click time rather than captured at bind time, because
                // recycling and filtering change which country a holder shows. NO_POSITION marks a
                // holder with no current adapter position, and such a click is ignored.
                int position = getBindingAdapterPosition();
                if (onCountrySelectedListener != null && position != RecyclerView.NO_POSITION) {
                    onCountrySelectedListener.onCountrySelected(displayedCountries.get(position));
                }
            });
        }

        @Override
        public void bindPosition(int position) {
            Country country = displayedCountries.get(position);

            // the flag resource is resolved lazily, -99 marks it as not yet looked up
            if (country.flagResId == -99) {
                country.flagResId = Country.getFlagResource(country);
            }
            ivCountryFlag.setImageResource(country.flagResId);
            tvCountryName.setText(country.name);
            tvCountryCode.setText(country.dialCode);

            // Not upper-cased here, so the header shows the first letter exactly as the name
            // spells it. The comparison below ignores case.
            String section = String.valueOf(country.name.charAt(0));
            tvCountrySection.setText(section);

            // The header shows only when the initial differs from the previous row's. For example,
            // Albania after Afghanistan hides its "A", while Bahamas after Albania shows "B". Both
            // branches set the visibility because recycled holders keep the state of the last row
            // they showed.
            if (position != 0) {
                String prevSection = String.valueOf(displayedCountries.get(position - 1).name.charAt(0));
                if (prevSection.toLowerCase().equals(section.toLowerCase())) {
                    tvCountrySection.setVisibility(View.GONE);
                } else {
                    tvCountrySection.setVisibility(View.VISIBLE);
                }
            } else {
                tvCountrySection.setVisibility(View.VISIBLE);
            }
        }
    }

}
