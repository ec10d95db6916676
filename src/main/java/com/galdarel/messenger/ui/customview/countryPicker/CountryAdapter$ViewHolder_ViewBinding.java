/*
 * Fills the four view fields of a country row holder from its inflated row view, and clears them
 * again on unbind. Each lookup is optional, so a row layout without one of the ids leaves that
 * field null instead of failing. unbind may run only once: the first call nulls target, so a
 * second call throws.
 */
package com.galdarel.messenger.ui.customview.countryPicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class CountryAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects a repeated
     * call.
     */
    public CountryAdapter.ViewHolder target;

    @UiThread
    public CountryAdapter$ViewHolder_ViewBinding(CountryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivCountryFlag = Utils.findOptionalViewAsType(source, R.id.iv_country_flag, "field 'ivCountryFlag'", ImageView.class);
        target.tvCountryName = Utils.findOptionalViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
        target.tvCountryCode = Utils.findOptionalViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        target.tvCountrySection = Utils.findOptionalViewAsType(source, R.id.tv_country_section, "field 'tvCountrySection'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call fails at the null check above.
        this.target = null;

        target.ivCountryFlag = null;
        target.tvCountryName = null;
        target.tvCountryCode = null;
        target.tvCountrySection = null;
    }
}
