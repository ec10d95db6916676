/*
 * Holds the screen's FragmentActivity, which the activity component reads to build layout
 * managers.
 */
package app.di.module;

import androidx.fragment.app.FragmentActivity;

public class ActivityModule {

  public final FragmentActivity activity;

  public ActivityModule(FragmentActivity activity) {
    this.activity = activity;
  }
}
