/*
 * Runs each settings change or load as a one-argument action inside Single.just(true).map(...), so
 * the action runs off the caller's thread. Each subscription is added to the shared disposables.
 * Setter results go to singleton handlers that discard them, and setter errors are printed or
 * dropped, never shown. loadSettings is the only method that calls back to the view.
 */
package app.ui.setting.message;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class MessageSettingPresenter<V extends MessageSettingView> extends BasePresenter<V> implements MessageSettingContract<V> {

    // Lưu cài đặt tự động tải file vào local store
    @Override
    public void setAutoDownload(boolean isAutoDownload) {
        // The action holds the new value; the constant true only triggers the map, and the action
        // just null-checks it.
        SetAutoDownloadAction setAction = new SetAutoDownloadAction(isAutoDownload);
        getDisposables().add(
                Single.just(Boolean.valueOf(true)).map(value -> setAction.invoke(value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> ConsumeAutoDownloadAction.INSTANCE.invoke(result),
                                error -> LogAutoDownloadErrorAction.INSTANCE.invoke(error)));
    }

    // Lưu cài đặt gợi ý đặt mật khẩu cho file
    @Override
    public void setSuggestTopFilePassword(boolean isOn) {
        // Errors go to IgnoreErrorAction, so a failure here is neither printed nor reported to the
        // view.
        SetSuggestPasswordAction setAction = new SetSuggestPasswordAction(isOn);
        getDisposables().add(
                Single.just(Boolean.valueOf(true)).map(value -> setAction.invoke(value)).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> ConsumeSuggestPasswordAction.INSTANCE.invoke(result),
                                error -> IgnoreErrorAction.INSTANCE.invoke(error)));
    }

    // Bật tắt mã markdown
    @Override
    public void setMarkdownEnabled(boolean isOn) {
        // Turning markdown on through this action also sets the markdown activated flag.
        SetMarkdownAction setAction = new SetMarkdownAction(isOn);
        getDisposables().add(
                Single.just(Boolean.valueOf(true)).map(value -> setAction.invoke(value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> ConsumeMarkdownAction.INSTANCE.invoke(result),
                                error -> LogMarkdownErrorAction.INSTANCE.invoke(error)));
    }

    // Load cài đặt tin nhắn và file
    @Override
    public void loadSettings() {
        // Settings are read on an io thread and the snapshot is delivered on the Android main
        // thread.
        getDisposables().add(
                Single.just(Boolean.valueOf(true)).map(value -> LoadSettingsAction.INSTANCE.invoke(value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            MessageAndFilesSetting messageAndFilesSetting = (MessageAndFilesSetting) result;
                            // The view is read once into a local, so the null check and the call
                            // use the same reference; with no view the snapshot is dropped.
                            MessageSettingView currentView = view;
                            if (currentView != null) {
                                Intrinsics.checkNotNullExpressionValue(messageAndFilesSetting, "it");
                                currentView.showSettings(messageAndFilesSetting);
                            }
                        }, error -> LogLoadErrorAction.INSTANCE.invoke(error)));
    }

    /**
     * The dependencies reach BasePresenter first and are then passed by name to Intrinsics.checkNotNullParameter.
     */
    @Inject
    public MessageSettingPresenter(SchedulerProvider schedulerProvider,
                                   LocalStore observableDataManagerListener,
                                   MessengerApi apiHelperListener) {
        super(schedulerProvider, observableDataManagerListener, apiHelperListener);
        // checkNotNullParameter throws when its value is null, naming the parameter in the
        // message.
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(observableDataManagerListener, "observableDataManagerListener");
        Intrinsics.checkNotNullParameter(apiHelperListener, "apiHelperListener");
    }
}
