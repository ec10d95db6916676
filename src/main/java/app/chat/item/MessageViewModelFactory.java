package app.chat.item;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galdarel.messenger.MainApplication;

import kotlin.jvm.internal.Intrinsics;

/**
 * Factory for creating [MessageViewModel] instances.
 */
public final class MessageViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public final MainApplication application;

    public MessageViewModelFactory(MainApplication app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        this.application = app;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        if (modelClass.isAssignableFrom(MessageViewModel.class)) {
            return (T) new MessageViewModel(application);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
