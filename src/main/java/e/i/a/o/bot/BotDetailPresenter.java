/*
 * Presenter that reads bot and conversation records from local storage, decides whether a bot form
 * may be submitted, and downloads bot files. Store queries run on interactor.io() and results
 * arrive on interactor.computation(), and each subscription is added to getDisposables(). A file
 * download is handed to WorkManager. When that work succeeds, the downloaded bytes are checked,
 * written into a temp or shared directory, and the new path goes back to the view. The public
 * botDetail field is set through setBotDetail and read by callers before they start a download.
 */
package e.i.a.o.bot;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.ComponentOption;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.chatbot.model.DataElement;

import app.common.utils.crypto.ByteFileWriter;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.RetrofitProvider;
import app.service.log.WorkRequests;
import app.ui.util.SettingsStore;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.Observable;

import lib.ui.display.util.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class BotDetailPresenter<V extends BotDetailView> extends BasePresenter<V> implements BotDetailPresenterContract<V> {

    /**
     * Null until setBotDetail runs. BotMessageActionListener checks it before any download and
     * reads its permission flags and secret key from it.
     */
    public BotDetail botDetail = null;

    /**
     * Synchronous static lookup by conversation identity. It runs on the caller's thread and
     * passes on any store exception.
     */
    public static BotDetail loadBotDetail(String convIdentity) throws Exception {
        return ((MessageDao) AppHelper.botDetailStore()).getBotDetailByConvIdentity(convIdentity);
    }

    public void loadConversation(String convIdentity) {
        // The conversation is fetched off the caller's thread. Failures go to BotLoadErrorHandler,
        // which discards them, so the view is simply not updated.
        getDisposables().add(Observable.fromCallable(() -> {
            return ((MessageDao) AppHelper.conversationStore()).getConversationByIdentity(convIdentity);
        })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(result -> {
                    // The view may have detached while the query ran, and the result is dropped in
                    // that case.
                    if (!isViewAttached()) {
                        return;
                    }
                    view.showConversation(result);
                }, BotLoadErrorHandler.INSTANCE));
    }

    /**
     * Posts a submit flag to setSubmitEnabled. The first visible component whose default element
     * has a value or text makes it true. A visible required component without one makes it false.
     * An empty or fully skipped list gives false. Example: [hidden required, optional with default
     * text "a"] gives true, while [required with empty default, ...] gives false.
     */
    public void validateComponents(List<Component> components) {
        getDisposables().add(Observable.fromCallable(() -> {
            for (Component component : components) {
                Data data = component.getData();
                if (data == null) continue;
                ComponentOption option = data.getOptions();
                // Components without data or options, and hidden components, never affect the
                // result.
                if (option == null || option.isHidden()) continue;
                if (option.getElementDefault() != null) {
                    DataElement element = option.getElementDefault();
                    if (option.isRequired() && element.getValue().isEmpty() && element.getText().isEmpty()) {
                        return false;
                    }
                    // An optional component with an empty default is passed over, so later
                    // components still decide.
                    if (element.getValue().isEmpty() && element.getText().isEmpty()) {
                        continue;
                    }
                    return true;
                }
                // A visible required component with no default element at all blocks submission.
                if (option.isRequired()) {
                    return false;
                }
            }
            return false;
        }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(result -> view.setSubmitEnabled(result), throwable -> {
                    // Errors are only printed. setSubmitEnabled is not called, so the submit
                    // control keeps its previous state.
                    throwable.printStackTrace();
                }));
    }

    /**
     * canOpenFile is forwarded to the worker. The branch taken after success reads the flag back
     * from the worker's output data, not from this parameter.
     */
    public void downloadFile(String convIdentity, ItemBotSingleFileView.FileInfo file, boolean canOpenFile) {
        // The address is the fixed file path plus the conversation identity and file id, passed
        // through RetrofitProvider.serverUrl.
        String url = RetrofitProvider.serverUrl("https://esb.files.example/file/client/" + convIdentity + "/" + file.fileId);
        WorkRequest enqueue = WorkRequests.enqueueFileBotDownloadWithOpen(
                MainApplication.context,
                url,
                file.fileName,
                file.fileId,
                convIdentity,
                file.fileSize,
                canOpenFile
        );
        // Observation is tied to the view's lifecycle, so view.getContext() must be a
        // LifecycleOwner or the cast fails. Only SUCCEEDED and FAILED are acted on, and every
        // other state is ignored.
        WorkManager.getInstance(MainApplication.context).getWorkInfoByIdLiveData(enqueue.getId())
                .observe(((LifecycleOwner) view.getContext()), workInfo -> {
                    WorkInfo.State state = workInfo.getState();
                    if (!isViewAttached()) return;
                    if (state == WorkInfo.State.SUCCEEDED) {
                        androidx.work.Data result = workInfo.getOutputData();
                        // The worker reports the downloaded file under "path". With no path,
                        // nothing further happens.
                        String filePath = result.getString("path");
                        // Defaults to false when the worker did not set the flag.
                        boolean isOpenFile = result.getBoolean("arg_can_open_file_bot", false);
                        if (filePath != null && !filePath.isEmpty()) {
                            getDisposables().add(Observable.fromCallable(() -> {
                                // Re-reads the bot detail from the store instead of using the
                                // botDetail field, so the stored secret key is the one used.
                                BotDetail detail = ((MessageDao) AppHelper.botDetailStore()).getBotDetailByConvIdentity(convIdentity);
                                // True writes into the temp directory and false into the shared
                                // directory. resolveOutputPath rejects names that would leave the
                                // chosen directory.
                                String outputPath = isOpenFile ?
                                        resolveOutputPath(AppState.getTempDir(), file.fileName) :
                                        resolveOutputPath(AppState.getSharedDir(), file.fileName);
                                // A key derived from the bot's secret decrypts the file key
                                // carried in the file info.
                                byte[] keyDecode = DisplayUtils.DeviceUtils.deriveKey(detail.secretKey);
                                byte[] fileKeyParse = file.fileKey.getBytes();
                                byte[] fileKeyDecode = SettingsStore.decrypt(keyDecode, fileKeyParse);
                                File fileParse = new File(filePath);
                                byte[] fileInputBytes = DisplayUtils.DeviceUtils.readBytes(fileParse);
                                String inputFileHash = DisplayUtils.DeviceUtils.toHexString(fileInputBytes);
                                // The hex string of the downloaded bytes must equal file.hashKey.
                                // Otherwise the file is removed and ApiException 2500 ends the
                                // chain.
                                if (!file.hashKey.equals(inputFileHash)) {
                                    if (fileParse.exists()) {
                                        fileParse.delete();
                                    }
                                    throw new ApiException(2500);
                                }
                                // Writes outputPath from the downloaded file using the decrypted
                                // file key. The returned path is the one the view opens.
                                ByteFileWriter.writeBytes(fileKeyDecode, filePath, outputPath);
                                return outputPath;
                            })
                                    .subscribeOn(interactor.io())
                                    .observeOn(interactor.computation())
                                    .subscribe(resultPath -> {
                                        if (!isViewAttached()) return;
                                        // A false flag (shared directory) goes to openFile with
                                        // the original name. A true flag (temp directory) goes to
                                        // openBotFile.
                                        if (!isOpenFile) {
                                            view.openFile(resultPath, file.fileName);
                                        } else {
                                            view.openBotFile(resultPath);
                                        }
                                    }, throwable -> {
                                        // Only an ApiException with code 500 reaches
                                        // showDownloadError. Other ApiException codes, including
                                        // 2500 from the content check, only hide progress. Any
                                        // other error, such as an IOException from
                                        // resolveOutputPath, shows the decrypt failure message.
                                        view.hideProgress();
                                        if (throwable instanceof ApiException) {
                                            if (((ApiException) throwable).code == 500) {
                                                if (!isViewAttached()) return;
                                                view.showDownloadError();
                                            }
                                        } else {
                                            view.showMessage(
                                                    R.string.title_failed_download,
                                                    R.string.txt_file_by_decrypt
                                            );
                                        }
                                    }));
                        }
                    } else if (state == WorkInfo.State.FAILED) {
                        // Failed work hides progress and shows the generic download failure
                        // message.
                        view.hideProgress();
                        view.showMessage(R.string.title_failed_download, R.string.txt_error_occurred);
                    }
                });
    }

    /**
     * Joins baseDir and fileName without adding a separator, canonicalises both, and requires the
     * result to lie inside baseDir. Example: base "/files/tmp/" with name "a.pdf" gives
     * "/files/tmp/a.pdf". Name "../a.pdf" resolves to "/files/a.pdf" and throws IOException.
     */
    private static String resolveOutputPath(String baseDir, String fileName) throws IOException {
        String path = baseDir + fileName;
        String basePath = new File(baseDir).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        // A trailing separator is ensured on the base, so a sibling such as "/files/tmp2" does not
        // pass the prefix test for "/files/tmp".
        if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        // The path is returned as built, not in canonical form.
        return path;
    }

    /**
     * Only stores the reference used later by the download permission checks.
     */
    public void setBotDetail(com.galdarel.messenger.data.db.table.BotDetail botDetail) throws Exception {
        this.botDetail = botDetail;
    }

    /**
     * Dependencies are injected and passed to BasePresenter, the source of the interactor, view
     * and getDisposables used above.
     */
    @Inject
    public BotDetailPresenter(SchedulerProvider schedulerProvider, LocalStore store, MessengerApi networkChannel) {
        super(schedulerProvider, store, networkChannel);
    }
}
