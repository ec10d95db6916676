/*
 * Stateless singleton map step for the auto add friend stream. It saves the returned flag to the
 * local account and passes the same response on. When the code is rejected it throws, and the
 * stream ends with that error.
 */
package app.ui.settings.autoaddfriend;

import com.galdarel.messenger.network.restful.model.response.settings.UpdateSettingsResponse;

import io.reactivex.functions.Function;

public final class SettingsResponseMapper implements Function<UpdateSettingsResponse, UpdateSettingsResponse> {

    public static final SettingsResponseMapper INSTANCE = new SettingsResponseMapper();

    private SettingsResponseMapper() {
    }

    @Override
    public final UpdateSettingsResponse apply(UpdateSettingsResponse obj) throws Exception {
        UpdateSettingsResponse response = obj;
        AutoAddFriendPresenter.saveAutoAddFriend(response);
        return response;
    }
}
