/*
 * View callbacks for the alias screen: an error message resource with a finish flag, and a notice
 * that the alias was saved.
 */
package app.register.alias;

import androidx.annotation.StringRes;

import app.data.state.BaseView;

public interface AliasView extends BaseView {

    void showError(@StringRes int errorMsg, boolean finish);

    void onAliasSaved();
}
