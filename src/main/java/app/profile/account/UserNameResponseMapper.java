/*
 * Wraps AccountPresenter.validateUserName as a raw RxJava Function with one shared instance. Input
 * must be a UserNameResponse or the cast throws, and the output comes back as Object.
 */
package app.profile.account;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;

import io.reactivex.functions.Function;

public final class UserNameResponseMapper
        implements Function {

    public static final UserNameResponseMapper INSTANCE;

    private UserNameResponseMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return AccountPresenter.validateUserName((UserNameResponse) obj);
    }

    static {
        INSTANCE = new UserNameResponseMapper();
    }
}
