package app.messenger.client.base.mvp;

/**
 * A fragment screen of the media MVP layer (FragmentView implements it). P is the fragment's own
 * presenter, PMain the presenter of the activity that hosts it.
 */
public interface FragmentContract<P extends BaseFragmentPresenter, PMain extends BasePresenter> {

    PMain getPresenter();

    P getFragmentPresenter();
}
