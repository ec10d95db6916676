/*
 * Adds no members: a BaseFragmentView typed with ItemListener that also implements
 * BaseFragmentPresenter.
 */
package e.i.a.o.h0.p.delegate;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BaseFragmentView;

public class ItemViewDelegate extends BaseFragmentView<ItemListener> implements BaseFragmentPresenter {



}
