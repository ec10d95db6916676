package app.ui.security.confirm;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import io.reactivex.functions.Function;

/**
 * Stream step that throws ApiException when the response code is unexpected. Otherwise it passes
 * the same response through.
 */
public final class ConfirmPassResponseChecker implements Function {

  public static final ConfirmPassResponseChecker INSTANCE = new ConfirmPassResponseChecker();

  private ConfirmPassResponseChecker() {
  }

  @Override
  public final Object apply(Object p1) throws Exception {
    ConfirmPassResponse p1Cast = (ConfirmPassResponse) p1;
    ConfirmPresenter.validateConfirmPassResponse(p1Cast);
    return p1;
  }
}
