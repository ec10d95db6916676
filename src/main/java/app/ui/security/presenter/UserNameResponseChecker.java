/*
 * Stateless RxJava map step, shared as a single instance. It passes a user name response through
 * unchanged, but SecurityPresenter.validateUserNameResponse throws an ApiException when the code
 * is not 28200.
 */
package app.ui.security.presenter;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;

import io.reactivex.functions.Function;

public final class UserNameResponseChecker implements Function<UserNameResponse, UserNameResponse> {

  public static final UserNameResponseChecker INSTANCE = new UserNameResponseChecker();

  private UserNameResponseChecker() {
  }

  @Override
  public final UserNameResponse apply(UserNameResponse p1) throws Exception {
    UserNameResponse p1Cast = p1;
    // The returned value is ignored; the call is made only for its exception.
    SecurityPresenter.validateUserNameResponse(p1Cast);
    return p1;
  }
}
