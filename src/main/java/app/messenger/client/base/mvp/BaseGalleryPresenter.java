package app.messenger.client.base.mvp;

/**
 * Common part of the media layer's activity presenters: it keeps the attached activity.
 */
public abstract class BaseGalleryPresenter {

    public ActivityContract parentView;

    public void attachView(ActivityContract view) {
        parentView = view;
    }

    public ActivityContract getParentView() {
        return parentView;
    }

    public void onViewResumed(ActivityContract view) {
    }

    public void onScreenshotTaken() {
    }

    public void onDestroy() {
        parentView = null;
    }
}
