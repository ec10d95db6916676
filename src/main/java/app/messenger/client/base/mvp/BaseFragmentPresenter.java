package app.messenger.client.base.mvp;

/**
 * Presenter of a fragment screen of the media MVP layer. FragmentView attaches it in onCreate and
 * ends it in onDestroy.
 */
public interface BaseFragmentPresenter<V extends FragmentContract> {

    void attachView(FragmentContract view);

    void onDestroy();
}
