/*
 * Presenter contract for alias checking: a presenter bound to a view that takes an access token
 * and a candidate alias.
 */
package app.register.alias;

import androidx.annotation.NonNull;

import app.data.state.Presenter;
import app.data.state.BaseView;

public interface AliasContract<V extends BaseView> extends Presenter<V> {

    void checkAlias(@NonNull String accessToken, @NonNull String alias);
}
