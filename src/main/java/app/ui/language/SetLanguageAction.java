/*
 * Confirmation dialog that, when confirmed, saves the language at its stored list position through
 * the fragment's presenter; cancelling does nothing.
 */
package app.ui.language;

import android.content.Context;

import com.galdarel.messenger.ui.language.LanguageFragment;

import app.chat.base.ConfirmDialog;

public class SetLanguageAction extends ConfirmDialog {

  public final int position;
  public final LanguageFragment fragment;

  public SetLanguageAction(LanguageFragment fragment, Context context, int pos) {
    super(context);
    this.fragment = fragment;
    this.position = pos;
  }

  @Override
  public void onConfirm() {
    LanguagePresenter<LanguageView> presenter = fragment.presenter;
    // The position must index the fragment's languages list, or get throws.
    presenter.setLanguage(position, fragment.languages.get(position));
  }

  @Override
  public void onCancel() {

  }
}
