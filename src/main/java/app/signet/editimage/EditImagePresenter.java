/*
 * Holds the editing state for a set of chosen images and pushes list updates to the view through
 * RxJava Singles, each added to getDisposables(). setPaths builds three parallel, index-aligned
 * structures: items holds one EditImageModel with an edit-history stack per path, previewItems
 * holds large items and displayItems holds thumbnails. selectedIndex ties the three together.
 * addEditedModel pushes an edited path and resetEdits pops one; each rewrites items at
 * selectedIndex and swaps that position in both lists through replaceSelectedPath. saveImage,
 * resetEdits and addEditedModel index items directly, so setPaths must have run first; with the
 * initial empty array they throw ArrayIndexOutOfBoundsException.
 */
package app.signet.editimage;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galdarel.messenger.R;

import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.data.state.BasePresenter;
import app.scheduler.SchedulerProvider;
import app.ui.album.model.AlbumItem;
import app.ui.album.item.EditLargeItem;
import app.ui.album.item.EditSmallItem;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

public final class EditImagePresenter<V extends EditImageView>
        extends BasePresenter<V>
        implements EditImagePresenterContract<V> {

    /**
     * One model per path, in the order setPaths received them. setPaths replaces the whole array;
     * edits and undos replace only the entry at selectedIndex.
     */
    public EditImageModel[] items;
    /**
     * Defaults to 0 and only selectItem changes it. setPaths reads it to mark which thumbnail
     * starts selected.
     */
    public int selectedIndex;
    /**
     * Thumbnail list. It may hold entries other than EditSmallItem; selectItem and
     * replaceSelectedPath pass those through unchanged but still count their positions.
     */
    public List<? extends AlbumItem> displayItems;
    /**
     * Large-preview list, same length and order as items after setPaths.
     */
    public List<? extends AlbumItem> previewItems;

    @Inject
    public EditImagePresenter(
            SchedulerProvider schedulerProvider,
            LocalStore observableDataManager,
            MessengerApi apiHelper
    ) {
        super(schedulerProvider, observableDataManager, apiHelper);
        items = new EditImageModel[0];
        displayItems = CollectionsKt.emptyList();
        // Both lists start as the same empty list until setPaths assigns separate ones.
        previewItems = displayItems;
    }

    @Override
    public void setPaths(final List<String> paths) {
        // The map ignores its argument and reads the captured paths. With subscribeOn(mainThread)
        // the field writes run on the main thread; the view calls run on interactor.computation().
        getDisposables().add(
                Single
                        .just(paths)
                        .map(it -> {    // 打开选择图片
                            List<EditImageModel> models = new ArrayList<>();
                            for (String path : paths) {
                                models.add(new EditImageModel(
                                        path,
                                        new Stack<>(),
                                        null,
                                        null,
                                        null,
                                        null,
                                        null
                                ));
                            }
                            // Every history stack starts empty, so saveImage falls back to
                            // originalPath until an edit is added.
                            items = models.toArray(new EditImageModel[0]);

                            List<EditLargeItem> itemList = new ArrayList<>();
                            for (String path : paths) {
                                // The flag is true for every item when there is more than one
                                // path. For example, 3 paths give true three times and 1 path
                                // gives false.
                                itemList.add(new EditLargeItem(
                                        path,
                                        paths.size() > 1
                                ));
                            }
                            previewItems = itemList;

                            List<AlbumItem> displayList = new ArrayList<>();
                            for (int i = 0; i < paths.size(); i++) {
                                String path = paths.get(i);
                                // Only the entry at the current selectedIndex is flagged. With
                                // selectedIndex 0 and 3 paths the flags are true, false, false.
                                displayList.add(new EditSmallItem(
                                        path,
                                        selectedIndex == i
                                ));
                            }
                            displayItems = displayList;

                            return new Pair<>(previewItems, displayItems);
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(interactor.computation())
                        .subscribe(pairItems -> {
                            view.showModels(pairItems.getFirst());
                            // With a single path the thumbnail strip is never sent to the view,
                            // only the preview list.
                            if (paths.size() > 1) {
                                view.showSearchResults(pairItems.getSecond());
                            }
                        }, ErrorSinkForLoad.INSTANCE::invoke)
        );
    }


    @Override
    public EditImageModel[] getModels() {
        // Returns the field's array object itself, so later entry rewrites show through it; a
        // later setPaths assigns a new array that earlier holders do not see.
        return items;
    }

    @Override
    public int getCurrentIndex() {
        return selectedIndex;
    }

    @Override
    public void loadImage(String cachePath) {
        // The copy runs on interactor.io(). view.showTitle receives the copy's absolute path in
        // the draft folder, and errors are dropped by ErrorSinkForCache.
        getDisposables().add(
                Single
                        .just(cachePath)
                        .map(EditDirCopier.INSTANCE::invoke) // 加载到目录
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(path -> {
                            view.showTitle(path);
                        }, ErrorSinkForCache.INSTANCE::invoke)
        );
    }

    @Override
    public void saveImage() {
        // 1. find path from last edit
        final EditImageModel current = items[selectedIndex];
        // Stack appends on push, so its last element is the most recent edit. For history [a, b]
        // this yields b; an empty history yields null.
        final String path = CollectionsKt.lastOrNull(current.editedPath);
        // items[selectedIndex] is read before the Single is built, so a missing model throws here
        // rather than reaching the error callback.
        final String pathToUse = path != null ? path : current.originalPath;

        // ImageScanCopier copies the file to the download folder and starts a media scan. On
        // success the view shows the success message and then showEmpty; any error only shows the
        // failure message.
        getDisposables().add(    // 保存到图库
                Single
                        .just(pathToUse)
                        .map(ImageScanCopier.INSTANCE::invoke)
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(path1 -> {
                            view.showMessageRes(R.string.edit_image_save_success);
                            view.showEmpty();
                        }, it -> {
                            view.showMessageRes(R.string.edit_image_save_failed);
                        })
        );
    }

    @Override
    public void selectItem(final int index) {
        // Reselecting the current index does nothing, not even a thumbnail rebuild.
        if (index == selectedIndex) {
            return;
        }

        // Set before the async rebuild, so the selection changes even if that stream fails.
        selectedIndex = index;

        getDisposables().add(    // 选择某个图片
                Single
                        .just(index)
                        .map(it -> {
                            List<AlbumItem> models = new ArrayList<>();
                            // i counts every entry, including ones that are not EditSmallItem, so
                            // it matches list positions and not only thumbnail positions.
                            int i = 0;
                            for (AlbumItem model : displayItems) {
                                if (model instanceof EditSmallItem) {
                                    // mask 1 keeps the current path
                                    models.add(EditSmallItem.copy(
                                            (EditSmallItem) model,
                                            null,
                                            i == index,
                                            1
                                    ));
                                } else {
                                    models.add(model);
                                }
                                i++;

                            }
                            // The rebuilt list replaces the field, so later replaceSelectedPath
                            // calls see the new selection flags.
                            displayItems = models;
                            return models;
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(interactor.computation())
                        .subscribe(items -> {
                            view.showSearchResults(items);
                        }, ErrorSinkForSelect.INSTANCE::invoke)
        );
    }

    @Override
    public void resetEdits() {
        getDisposables().add(    // 撤销编辑
                Single
                        .just(true)
                        .map(it -> {
                            // Popping an empty history throws EmptyStackException inside the map;
                            // the stream delivers it to ErrorSinkForUndo and nothing is updated.
                            final EditImageModel current = items[selectedIndex];
                            // This is the same Stack object the current model holds, so pop
                            // changes it in place before the copy is made.
                            final Stack<String> history = current.editedPath;

                            history.pop(); // remove most recent edit
                            // 修改 edited model 中的 history，mask 125 keeps every other field
                            items[selectedIndex] = EditImageModel.copy(
                                    current,
                                    null,
                                    history,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    125
                            );
                            final String path = CollectionsKt.lastOrNull(history); // most recent history from selected model
                            // After the last edit is undone the view falls back to the original
                            // path. For example, [a, b] shows a after one undo, and shows
                            // originalPath with the flag false after a second undo.
                            final String pathToUse = path != null ? path : current.originalPath;

                            // 修改全局的 model
                            final List<AlbumItem> displays = replaceSelectedPath(this, displayItems, pathToUse);
                            displayItems = displays;

                            final List<AlbumItem> previews = replaceSelectedPath(this, previewItems, pathToUse);
                            previewItems = previews;

                            // Passed to view.setLoading; it becomes false once no edits remain for
                            // the selected image.
                            final boolean hasEdits = history.size() > 0;
                            return new Pair<>(hasEdits, previews);
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(interactor.computation())
                        .subscribe(pair -> {    // 修改后的model
                            view.setLoading(pair.getFirst());
                            view.showModels(pair.getSecond());
                        }, ErrorSinkForUndo.INSTANCE::invoke)
        );
    }

    @Override
    public void saveEditedImage(
            Context context,
            final String sourceUri,
            final String destinationUri
    ) {
        // A new FileCopier is built with the given context on each call. The copy runs on
        // Schedulers.io() and the result is handled on the main thread.
        getDisposables().add(     // 保存编辑的图片
                Single
                        .just(new Pair<>(sourceUri, destinationUri))
                        .map(new FileCopier(context)::invoke)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(uriPath -> {   // 得到一个地址，展示
                            // FileCopier returns "" when the copy fails, so nothing is shown in
                            // that case.
                            if (uriPath != null && !uriPath.isEmpty()) {
                                view.showImage(uriPath);
                            }
                        }, PrintErrorHandler.INSTANCE::invoke)
        );
    }

    @Override
    public void addEditedModel(
            final String imgPath,
            final Rect rect,
            final RectF rectF,
            final Integer rotation,
            final Boolean flipX,
            final Boolean flipY
    ) {
        getDisposables().add(    // 记录一次编辑
                Single.just(imgPath)
                        .map(it -> {
                            final EditImageModel current = items[selectedIndex];

                            final Stack<String> history = current.editedPath;
                            // The path is pushed onto the model's own stack in place, and the
                            // copied model below receives the same stack.
                            history.push(imgPath);
                            // 修改 edited model 中的 history，mask 1 keeps the original path
                            items[selectedIndex] = EditImageModel.copy(
                                    current,
                                    null,
                                    history,
                                    rect != null ? rect : current.initialCropRect,
                                    rectF != null ? rectF : current.cropWindowRect,
                                    rotation != null ? rotation : current.rotation,
                                    flipX != null ? flipX : current.isFlipHorizontally,
                                    flipY != null ? flipY : current.isFlipVertically,
                                    1
                            );
                            // 修改全局的 model
                            final List<AlbumItem> displays = replaceSelectedPath(this, displayItems, imgPath);
                            // Both lists take the new path at the selected position so the preview
                            // and the thumbnail show the latest edit.
                            displayItems = displays;

                            final List<AlbumItem> previews = replaceSelectedPath(this, previewItems, imgPath);
                            previewItems = previews;

                            // Always true here, since the push just above leaves at least one
                            // entry; the view therefore always gets setLoading(true) after an
                            // edit.
                            final boolean hasEdits = history.size() > 0;
                            return new Pair<>(hasEdits, previews);
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(interactor.computation())
                        .subscribe(pair -> {    // 修改后的model
                            view.setLoading(pair.getFirst());
                            view.showModels(pair.getSecond());
                        }, ErrorSinkForEdit.INSTANCE::invoke)
        );
    }

    /**
     * Builds a new list that matches the input, except at presenter.selectedIndex, where a large
     * item is rebuilt with pathToUse and its count flag and a small item is copied with pathToUse.
     * Every other entry is reused as the same object. For example, with selectedIndex 1 and three
     * items, only the second item is replaced.
     */
    public static List<AlbumItem> replaceSelectedPath(EditImagePresenter<?> presenter, List<? extends AlbumItem> imgPath, String pathToUse) {
        final List<AlbumItem> displays = new ArrayList<>();
        int i = 0;
        for (AlbumItem path : imgPath) {
            if (path instanceof EditLargeItem && i == presenter.selectedIndex) {
                displays.add(new EditLargeItem(pathToUse, ((EditLargeItem) path).shouldShowCountNum));
            } else if (path instanceof EditSmallItem && i == presenter.selectedIndex) {
                // mask 2 keeps the current selection flag
                displays.add(EditSmallItem.copy((EditSmallItem) path, pathToUse, false, 2));
            } else {
                // An entry at the selected position of any other type is also kept as it is.
                displays.add(path);
            }
            i++;
        }
        return displays;
    }
}
