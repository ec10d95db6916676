/*
 * Generic class joining BaseFragmentView to the BaseFragmentPresenter interface; it declares no
 * members of its own.
 */
package app.media.photo.item.view;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BaseFragmentView;
import app.messenger.client.base.mvp.FragmentContract;

public class ItemPresenter<V extends FragmentContract> extends BaseFragmentView<V> implements BaseFragmentPresenter {
}
