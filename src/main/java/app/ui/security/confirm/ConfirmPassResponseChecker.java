/*
 * Stateless RxJava map step, shared as a single instance. It passes a confirm-password response
 * through unchanged, but the ApiException from ConfirmPresenter.validateConfirmPassResponse fails
 * the stream when the code is not 29200.
 */
package app.ui.security.confirm;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import io.reactivex.functions.Function;

public final class ConfirmPassResponseChecker implements Function<ConfirmPassResponse, ConfirmPassResponse> {

  public static final ConfirmPassResponseChecker INSTANCE = new ConfirmPassResponseChecker();

  private ConfirmPassResponseChecker() {
  }

  @Override
  public final ConfirmPassResponse apply(ConfirmPassResponse p1) throws Exception {
    ConfirmPassResponse p1Cast = p1;
    // The returned value is ignored; the call is made only for the exception it may throw.
    ConfirmPresenter.validateConfirmPassResponse(p1Cast);
    return p1;
  }
}
