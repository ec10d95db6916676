package app.messenger.client.base.mvp;

/**
 * Presenter of an activity screen of the media MVP layer. ActivityView attaches it in onCreate,
 * tells it when the screen resumes or a screenshot is taken, and ends it in onDestroy.
 */
public interface BasePresenter<V extends ActivityContract> {

    void attachView(ActivityContract view);

    V getView();

    /**
     * The activity this presenter is attached to.
     */
    ActivityContract getParentView();

    default ActivityContract getCloseListener() {
        return getParentView();
    }

    void onViewResumed(ActivityContract view);

    void onScreenshotTaken();

    void onDestroy();
}
