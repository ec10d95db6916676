package app.ui.security.presenter;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;

import io.reactivex.functions.Function;

/**
 * Stream step that throws ApiException when the response code is unexpected. Otherwise it passes
 * the same response through.
 */
public final class UserNameResponseChecker implements Function {

  public static final UserNameResponseChecker INSTANCE = new UserNameResponseChecker();

  private UserNameResponseChecker() {
  }

  @Override
  public final Object apply(Object p1) throws Exception {
    UserNameResponse p1Cast = (UserNameResponse) p1;
    SecurityPresenter.validateUserNameResponse(p1Cast);
    return p1;
  }
}
