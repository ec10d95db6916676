package app.ui.setting.message;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import h.x.c.j_2;

import javax.inject.Inject;

/**
 * Each setter starts a stream from the value true, which only triggers the work. The value written
 * is the one captured in the action.
 */
public final class MessageSettingPresenter<V extends MessageSettingView> extends BasePresenter<V> implements MessageSettingContract<V> {

    // Lưu cài đặt tự động tải file vào local store
    @Override
    public void setAutoDownload(boolean isAutoDownload) {
        // The new value is captured here because the stream itself carries only the trigger true.
        SetAutoDownloadAction setAction = new SetAutoDownloadAction(isAutoDownload);
        getDisposables().b(
                g.c.p.b(Boolean.valueOf(true)).b(value -> setAction.invoke(value)).b(g.c.x.a.c).a(g.c.r.a.a.a())
                        .a(result -> ConsumeAutoDownloadAction.INSTANCE.invoke(result),
                                error -> LogAutoDownloadErrorAction.INSTANCE.invoke(error)));
    }

    // Lưu cài đặt gợi ý đặt mật khẩu cho file
    @Override
    public void setSuggestTopFilePassword(boolean isOn) {
        // Errors from this write are dropped by IgnoreErrorAction. The other setters print theirs.
        SetSuggestPasswordAction setAction = new SetSuggestPasswordAction(isOn);
        getDisposables().b(
                g.c.p.b(Boolean.valueOf(true)).b(value -> setAction.invoke(value)).b(g.c.x.a.c).b(g.c.r.a.a.a())
                        .a(result -> ConsumeSuggestPasswordAction.INSTANCE.invoke(result),
                                error -> IgnoreErrorAction.INSTANCE.invoke(error)));
    }

    // Bật tắt mã markdown
    @Override
    public void setMarkdownEnabled(boolean isOn) {
        // The new value is captured here, as in the other setters.
        SetMarkdownAction setAction = new SetMarkdownAction(isOn);
        getDisposables().b(
                g.c.p.b(Boolean.valueOf(true)).b(value -> setAction.invoke(value)).b(g.c.x.a.c).a(g.c.r.a.a.a())
                        .a(result -> ConsumeMarkdownAction.INSTANCE.invoke(result),
                                error -> LogMarkdownErrorAction.INSTANCE.invoke(error)));
    }

    // Load cài đặt tin nhắn và file
    @Override
    public void loadSettings() {
        getDisposables().b(
                g.c.p.b(Boolean.valueOf(true)).b(value -> LoadSettingsAction.INSTANCE.invoke(value)).b(g.c.x.a.c).a(g.c.r.a.a.a())
                        .a(result -> {
                            MessageAndFilesSetting messageAndFilesSetting = (MessageAndFilesSetting) result;
                            MessageSettingView currentView = view;
                            // If the view is gone when the result arrives, the loaded settings are
                            // discarded.
                            if (currentView != null) {
                                j_2.c(messageAndFilesSetting, "it");
                                currentView.showSettings(messageAndFilesSetting);
                            }
                        }, error -> LogLoadErrorAction.INSTANCE.invoke(error)));
    }

    /**
     * The dependencies reach BasePresenter first and are then passed by name to j_2.d.
     */
    @Inject
    public MessageSettingPresenter(SchedulerProvider schedulerProvider,
                                   LocalStore observableDataManagerListener,
                                   MessengerApi apiHelperListener) {
        super(schedulerProvider, observableDataManagerListener, apiHelperListener);
        j_2.d(schedulerProvider, "schedulerProvider");
        j_2.d(observableDataManagerListener, "observableDataManagerListener");
        j_2.d(apiHelperListener, "apiHelperListener");
    }
}
