package app.messenger.client.base.mvp;

import android.app.Activity;

/**
 * An activity screen of the media MVP layer (ActivityView implements it). P is its presenter.
 */
public interface ActivityContract<P extends BasePresenter> {

    Activity getActivity();

    P getPresenter();

    /**
     * Permissions the screen checks before onActivityReady; must be set before its onCreate ends.
     */
    void setPermissions(String[] permissions);

    default void requestPermissions(String[] permissions) {
        setPermissions(permissions);
    }

    void onClose();
}
