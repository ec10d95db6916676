/*
 * Crop fragment view that adds no members of its own to its base view.
 */
package app.media.crop;

import app.messenger.client.base.mvp.BaseFragmentPresenter;
import app.messenger.client.base.mvp.BaseFragmentView;

public class CropView extends BaseFragmentView<CropContract> implements BaseFragmentPresenter {
}
