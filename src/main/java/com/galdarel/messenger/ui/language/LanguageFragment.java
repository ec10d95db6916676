/*
 * Builds the language screen. onCreateView inflates the layout, checks that the three required
 * views exist, assembles the presenter from the activity's component and attaches itself as the
 * presenter's view. initViews loads language codes from arr_languages into a LanguageAdapter, and
 * tapping a row opens a SetLanguageAction confirm dialog for that position. The save outcome
 * arrives in onLanguageSaved: on success it reapplies the locale, moves the check mark and
 * notifies the host activity through LanguageListener; on failure it shows a connection message.
 * The listener is taken from the host in onResume, and languageChanged decides whether onStop
 * clears AppState.isKeyboardShown.
 */
package com.galdarel.messenger.ui.language;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import app.ui.binding.LanguageBinding;
import app.ui.util.SettingsStore;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.chat.base.ConfirmDialog;
import app.ui.language.LanguageListener;
import app.ui.language.LanguagePresenter;
import app.ui.language.LanguagePresenterImpl;
import app.ui.language.LanguageView;
import app.ui.language.SetLanguageAction;
import app.util.AppState;
import app.util.Preconditions;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class LanguageFragment extends BaseFragment implements LanguageView {

    @Inject
    public LanguagePresenter<LanguageView> presenter;
    public LanguageBinding binding;
    public List<String> languages;
    public LanguageAdapter adapter;
    public LanguageListener listener;
    public boolean languageChanged = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        // Ids are checked in order, and missingId names the first view not found; for example, a
        // missing rv_language makes the exception message end in "rvLanguage".
        int i = R.id.iv_back;
        ImageView ivBack = (ImageView)view.findViewById(i);
        String missingId;
        if (ivBack != null) {
            i = R.id.rv_language;
            RecyclerView rvLanguage = (RecyclerView)view.findViewById(i);
            if (rvLanguage != null) {
                i = R.id.title_language;
                CustomTextView titleLanguage = (CustomTextView)view.findViewById(i);
                if (titleLanguage != null)  {
                    binding = new LanguageBinding((FrameLayout) view, ivBack, rvLanguage, titleLanguage);
                    // The scheduler comes from the activity module, and the local store and API
                    // come from the app component, each checked for null before the presenter is
                    // built.
                    ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
                    SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
                    LocalStore localStore = component.appComponent.localStore();
                    Preconditions.checkNotNull(localStore);
                    MessengerApi messengerApi = component.appComponent.messengerApi();
                    Preconditions.checkNotNull(messengerApi);
                    LanguagePresenterImpl<LanguageView> presenterImpl = new LanguagePresenterImpl<>(schedulerProvider, localStore, messengerApi);
                    Preconditions.checkProvided(presenterImpl);
                    presenter = presenterImpl;
                    unbinder = ButterKnife.bind(this, binding.root);
                    // Paired with detachView in onDestroyView.
                    presenter.attachView(this);
                    return this.binding.root;
                }
                missingId = "titleLanguage";
            } else {
                missingId = "rvLanguage";
            }
        } else {
            missingId = "ivBack";
        }

        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void initViews(View view) {
        // The array order sets the row indexes that the adapter's flag and selection logic depend
        // on.
        languages = Arrays.asList(getResources().getStringArray(R.array.arr_languages));
        binding.recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // On tablets the back arrow is hidden and the top padding equals the status bar height.
        if(SettingsStore.isTablet(requireContext())) {
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            binding.root.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
        // The dialog gets this fragment and the tapped position. Its content names the target
        // language: "vn" maps to language_vn, and any other code to language_en.
        adapter = new LanguageAdapter(requireActivity(), languages, (position, view1) -> {
            ConfirmDialog confirmDialog = new SetLanguageAction(this, getContext(), position);
            confirmDialog.tvTitle.setText(getString(R.string.change_language));
            confirmDialog.setContent(String.format(getResources().getString(R.string.warning_change_language),
                    languages.get(position).equals("vn") ? getContext().getString(R.string.language_vn) : getContext().getString(R.string.language_en)));
            confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.change));
            confirmDialog.hideCantUndone();
            confirmDialog.show();
        });
        binding.recycler.setAdapter(adapter);
        // Back goes through the activity's onBackPressed, so LanguageActivity's result handling
        // runs.
        binding.image.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });
    }

    @Override
    public void onLanguageSaved(boolean success, int languagePos) {
        if(success) {
            try {
                // Set so the onStop that follows the restart keeps isKeyboardShown true.
                languageChanged = true;
                AppState.isKeyboardShown = true;
                // Both this fragment's context and the application context get the new locale; the
                // application context is replaced by the returned one.
                AppHelper.applyLocale(getContext());
                MainApplication.appContext = AppHelper.applyLocale(MainApplication.appContext);
                adapter.selectedPosition = languagePos;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppState.currentConversation = new Conversation();
            // listener is LanguageActivity or ProfileActivity, set in onResume; for
            // LanguageActivity this restarts the screen.
            listener.onLanguageSelected(languages.get(languagePos));
        }  else {
            showMessage(R.string.check_internet_connection);
        }
    }

    @Override
    public void onDestroyView() {
        // Detached before the views go away, and binding is cleared only after super has run.
        presenter.detachView();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is assigned only for these two host types; for any other host it is left
        // unchanged.
        if (requireActivity() instanceof LanguageActivity) {
            listener = (LanguageActivity) requireActivity();
        } else if (requireActivity() instanceof ProfileActivity) {
            listener = (ProfileActivity) requireActivity();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isKeyboardShown stays true only across the stop right after a successful change.
        // Resetting the flag lets any later stop clear it.
        if(!languageChanged) {
            AppState.isKeyboardShown = false;
        }
        languageChanged = false;
    }
}
