/*
 * Stateless singleton RxJava function that returns a username response unchanged after
 * validateResponse checks it. A failed body code therefore throws inside map and errors the
 * stream.
 */
package app.login.username;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;

import io.reactivex.functions.Function;

public final class UserNameResponseMapper implements Function<UserNameResponse, UserNameResponse> {
    public static final UserNameResponseMapper INSTANCE = new UserNameResponseMapper();

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private UserNameResponseMapper() {
    }

    @Override
    public final UserNameResponse apply(UserNameResponse o) throws Exception {
        UserNameResponse response = o;
        // The return value is ignored; only the exception thrown for a non-28200 code matters.
        UserNamePresenterImpl.validateResponse(response);

        return response;

    }
}
