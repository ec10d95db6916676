package app.media.photo.item.view;

import app.core.client.state.fragment.BaseFragmentPresenter;
import app.core.client.state.fragment.BaseFragmentView;
import app.core.client.state.fragment.FragmentContract;

/**
 * Declares nothing beyond what BaseFragmentView and BaseFragmentPresenter already provide.
 */
public class ItemPresenter<V extends FragmentContract> extends BaseFragmentView<V> implements BaseFragmentPresenter {
}
