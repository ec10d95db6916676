/*
 * Text watcher on the bot detail screen's key binding that shows its clear button only while the
 * text is non-empty.
 */
package app.ui.botdetail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galdarel.messenger.ui.botDetail.BotDetailActivity;

public class ClearButtonTextWatcher implements TextWatcher {

  public final BotDetailActivity activity;

  public ClearButtonTextWatcher(BotDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    // GONE rather than INVISIBLE, so the hidden button of an empty field takes no layout space.
    activity.keyBinding.clearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }
}
