/*
 * Shows a settings screen for choosing light, dark or system-following display mode, with entries
 * that open font-size and language choices. onCreateView looks up every required view, wraps them
 * in UiModeSelectorBinding, builds a FontSizePresenter from the activity component and attaches
 * this fragment as its view. onViewCreated reads the stored mode code into currentMode, paints the
 * selection markers and wires the click handlers. A mode tap stores the new code through the
 * presenter, applies it with AppCompatDelegate.setDefaultNightMode and sets modeChanged and
 * AppState.isSwipeEnabled, which onStop reads. onResume asks the presenter to load the font size,
 * which comes back through showFontSize.
 */
package com.galdarel.messenger.ui.profile.uiModeSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.language.LanguageBottomSheet;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.fontSize.FontSizeActivity;
import com.galdarel.messenger.ui.fontSize.FontSizeFragment;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import app.database.AppHelper;
import app.database.LocalStore;
import app.ui.binding.UiModeSelectorBinding;
import app.di.component.ActivityComponentImpl;
import app.util.AppState;
import app.util.Preconditions;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.profile.fontsize.FontSizeContract;
import app.profile.fontsize.FontSizePresenter;
import app.profile.fontsize.FontSizeView;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;

import java.util.Locale;

import javax.inject.Inject;

public class UiModeSelectorFragment extends BaseFragment implements FontSizeView {
    /**
     * Built in onCreateView and set to null in onDestroyView, so every handler and callback that
     * touches it relies on the view still existing.
     */
    public UiModeSelectorBinding binding;
    // 1 = dark, 2 = light, 3 = follow system
    public int currentMode;

    /**
     * onCreateView assigns this directly before returning, and every later lifecycle method and
     * click handler dereferences it.
     */
    @Inject
    public FontSizeContract<FontSizeView> presenter;

    /**
     * Set by any mode switch and read then cleared in onStop: a stop that follows a switch leaves
     * AppState.isSwipeEnabled as the switch set it (true), while a stop with no switch sets it to
     * false.
     */
    public boolean modeChanged = false;

    /**
     * Registered in a field initializer so registration happens before the fragment is created, as
     * the Activity Result API requires. Only a RESULT_OK from the launched font-size screen swaps
     * this fragment for a FontSizeFragment, passing false and four -1 values where the tablet path
     * passes true and animation resources.
     */
    public ActivityResultLauncher<Intent> fontSizeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    resetAndReplaceFragment(FontSizeFragment.newInstance(), false, -1, -1, -1, -1);
                }
            });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_ui_mode_selector, container, false);
        // Holds the name of the first required view that was not found; it is only read on the
        // failure path.
        String missingId;

        // Views are looked up one at a time in a fixed order, and the first null ends the chain,
        // so its else branch records its name and later views are never looked up; for example, a
        // layout without iv_back leaves missingId as "ivBack".
        ConstraintLayout uctlUiContainer = (ConstraintLayout) view.findViewById(R.id.ctl_ui_container);
        if (uctlUiContainer != null) {
            FrameLayout uflHeader = (FrameLayout) view.findViewById(R.id.fl_header);
            if (uflHeader != null) {
                AppCompatImageView uivAutoMode = (AppCompatImageView) view.findViewById(R.id.iv_auto_mode);
                if (uivAutoMode != null) {
                    ImageView uivBack = (ImageView) view.findViewById(R.id.iv_back);
                    if (uivBack != null) {
                        AppCompatImageView uivCheckAuto = (AppCompatImageView) view.findViewById(R.id.iv_check_auto);
                        if (uivCheckAuto != null) {
                            AppCompatImageView uivCheckDark = (AppCompatImageView) view.findViewById(R.id.iv_check_dark);
                            if (uivCheckDark != null) {
                                AppCompatImageView uivCheckLight = (AppCompatImageView) view.findViewById(R.id.iv_check_light);
                                if (uivCheckLight != null) {
                                    AppCompatImageView uivDarkMode = (AppCompatImageView) view.findViewById(R.id.iv_dark_mode);
                                    if (uivDarkMode != null) {
                                        AppCompatImageView uivLightMode = (AppCompatImageView) view.findViewById(R.id.iv_light_mode);
                                        if (uivLightMode != null) {
                                            LinearLayout ullAutoMode = (LinearLayout) view.findViewById(R.id.ll_auto_mode);
                                            if (ullAutoMode != null) {
                                                LinearLayout ullDarkMode = (LinearLayout) view.findViewById(R.id.ll_dark_mode);
                                                if (ullDarkMode != null) {
                                                    LinearLayout ullLightMode = (LinearLayout) view.findViewById(R.id.ll_light_mode);
                                                    if (ullLightMode != null) {
                                                        LinearLayoutCompat ullUiMode = (LinearLayoutCompat) view.findViewById(R.id.ll_ui_mode);
                                                        if (ullUiMode != null) {
                                                            SettingItem ustFontSize = (SettingItem) view.findViewById(R.id.st_font_size);
                                                            if (ustFontSize != null) {
                                                                SettingItem ustLanguage = (SettingItem) view.findViewById(R.id.st_language);
                                                                if (ustLanguage != null) {
                                                                    CustomTextView utvCheckAuto = (CustomTextView) view.findViewById(R.id.tv_check_auto);
                                                                    if (utvCheckAuto != null) {
                                                                        CustomTextView utvDark = (CustomTextView) view.findViewById(R.id.tv_dark);
                                                                        if (utvDark != null) {
                                                                            CustomTextView utvDisplay = (CustomTextView) view.findViewById(R.id.tv_display);
                                                                            if (utvDisplay != null) {
                                                                                CustomTextView utvLight = (CustomTextView) view.findViewById(R.id.tv_light);
                                                                                if (utvLight != null) {
                                                                                    CustomTextView utvTitle = (CustomTextView) view.findViewById(R.id.tv_title);
                                                                                    if (utvTitle != null) {
                                                                                        View uvLine = view.findViewById(R.id.v_line);
                                                                                        if (uvLine != null) {
                                                                                            // The root is cast to ConstraintLayout and stored
                                                                                            // next to the 21 child views, which later code reads
                                                                                            // through the binding's fields.
                                                                                            this.binding = new UiModeSelectorBinding((ConstraintLayout) view, uctlUiContainer, uflHeader, uivAutoMode, uivBack, uivCheckAuto, uivCheckDark, uivCheckLight, uivDarkMode, uivLightMode, ullAutoMode, ullDarkMode, ullLightMode, ullUiMode, ustFontSize, ustLanguage, utvCheckAuto, utvDark, utvDisplay, utvLight, utvTitle, uvLine);
                                                                                            // The cast assumes the component is an
                                                                                            // ActivityComponentImpl; its activityModule and
                                                                                            // appComponent supply the scheduler, local store and
                                                                                            // API the presenter is built from.
                                                                                            ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
                                                                                            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
                                                                                            LocalStore localStore = component.appComponent.getLocalStore();
                                                                                            Preconditions.checkNotNull(localStore);
                                                                                            MessengerApi messengerApi = component.appComponent.getMessengerApi();
                                                                                            Preconditions.checkNotNull(messengerApi);
                                                                                            FontSizePresenter<FontSizeView> fontSizePresenter = new FontSizePresenter<>(schedulerProvider, localStore, messengerApi);
                                                                                            Preconditions.checkInstance(fontSizePresenter);
                                                                                            this.presenter = fontSizePresenter;
                                                                                            // ButterKnife binds against the binding's root view,
                                                                                            // and the returned unbinder is kept in the unbinder
                                                                                            // field.
                                                                                            unbinder = ButterKnife.bind(this, binding.rootView);
                                                                                            // Attaching before the view is returned gives the
                                                                                            // presenter its view before onViewCreated calls
                                                                                            // getFontSize and onResume calls loadFontSize.
                                                                                            presenter.attachView(this);
                                                                                            return binding.rootView;
                                                                                        }

                                                                                        missingId = "vLine";
                                                                                    } else {
                                                                                        missingId = "tvTitle";
                                                                                    }
                                                                                } else {
                                                                                    missingId = "tvLight";
                                                                                }
                                                                            } else {
                                                                                missingId = "tvDisplay";
                                                                            }
                                                                        } else {
                                                                            missingId = "tvDark";
                                                                        }
                                                                    } else {
                                                                        missingId = "tvCheckAuto";
                                                                    }
                                                                } else {
                                                                    missingId = "stLanguage";
                                                                }
                                                            } else {
                                                                missingId = "stFontSize";
                                                            }
                                                        } else {
                                                            missingId = "llUiMode";
                                                        }
                                                    } else {
                                                        missingId = "llLightMode";
                                                    }
                                                } else {
                                                    missingId = "llDarkMode";
                                                }
                                            } else {
                                                missingId = "llAutoMode";
                                            }
                                        } else {
                                            missingId = "ivLightMode";
                                        }
                                    } else {
                                        missingId = "ivDarkMode";
                                    }
                                } else {
                                    missingId = "ivCheckLight";
                                }
                            } else {
                                missingId = "ivCheckDark";
                            }
                        } else {
                            missingId = "ivCheckAuto";
                        }
                    } else {
                        missingId = "ivBack";
                    }
                } else {
                    missingId = "ivAutoMode";
                }
            } else {
                missingId = "flHeader";
            }
        } else {
            missingId = "ctlUiContainer";
        }

        // Reached only when a lookup returned null; for example, a missing tv_title yields
        // "Missing required view with ID: tvTitle".
        String nullMissingId = "Missing required view with ID: ".concat(missingId);
        throw new NullPointerException(nullMissingId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's stored value is used as the mode code described on currentMode; a value
        // other than 1, 2 or 3 leaves no option marked below.
        this.currentMode = presenter.getFontSize();
        // On tablets the back arrow is hidden and the binding's frame gets top padding equal to
        // the status bar height.
        if (DeviceUtils.isTablet(requireContext())) {
            binding.ivBack.setVisibility(View.GONE);
            binding.frame.setPadding(0, DisplayUtils.Metrics.getStatusBarHeight(getResources()), 0, 0);
        }
        // A non-empty stored language wins. Otherwise the device locale decides: "vi" or "vn"
        // becomes "vn", and anything else, such as "fr", becomes "en".
        String language = AppHelper.getSettings().getLanguage();
        String defaultLanguage;
        if (!AppHelper.getSettings().getLanguage().isEmpty()) {
            defaultLanguage = language;
        } else {
            defaultLanguage = Locale.getDefault().getLanguage();
            if (!defaultLanguage.equals("vn") && !defaultLanguage.equals("vi")) {
                defaultLanguage = "en";
            } else {
                defaultLanguage = "vn";
            }
        }

        // Only "vn" shows the Vietnamese label; any other value, including a stored "de", shows
        // the English one.
        if (defaultLanguage.equals("vn")) {
            this.binding.secondItem.setSettingValue(this.getContext().getString(R.string.language_vn));
        } else {
            this.binding.secondItem.setSettingValue(this.getContext().getString(R.string.language_en));
        }

        // Each option's check is selected and its background set to bg_mode_selected only when
        // currentMode equals that option's code; with currentMode 1, only the dark check and dark
        // background are marked and the light and auto ones are cleared.
        this.binding.ivCheckLight.setSelected(this.currentMode == 2);
        this.binding.ivCheckDark.setSelected(this.currentMode == 1);
        this.binding.ivLightMode.setBackground(this.currentMode == 2 ? ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_mode_selected) : null);
        this.binding.ivDarkMode.setBackground(this.currentMode == 1 ? ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_mode_selected) : null);
        this.binding.ivCheckAuto.setSelected(this.currentMode == 3);
        this.binding.ivAutoMode.setBackground(this.currentMode == 3 ? ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_mode_selected) : null);
        // The image and its row both route to selectAutoMode, so either tap target has the same
        // effect.
        this.binding.ivAutoMode.setOnClickListener((v) -> {
            selectAutoMode();
        });
        this.binding.llAutoMode.setOnClickListener((v) -> {
            selectAutoMode();
        });
        // Does nothing if light (2) is already chosen. Only when leaving auto (3) does it call
        // selectLightMode to move the markers first; it then stores 2, flags the change for onStop
        // and forces night mode off.
        this.binding.ivLightMode.setOnClickListener((v) -> {
            if (this.currentMode != 2) {
                if (this.currentMode == 3) {
                    selectLightMode();
                }

                this.currentMode = 2;
                presenter.saveFontSize(2);
                modeChanged = true;
                AppState.isSwipeEnabled = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

        });
        // Same handling as the light image, for the light row.
        this.binding.llLightMode.setOnClickListener((v) -> {
            if (this.currentMode != 2) {
                if (this.currentMode == 3) {
                    selectLightMode();
                }

                this.currentMode = 2;
                presenter.saveFontSize(2);
                modeChanged = true;
                AppState.isSwipeEnabled = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

        });
        // Mirror of the light handler: it skips the tap if dark (1) is already chosen, calls
        // selectDarkMode only when leaving auto, stores 1 and forces night mode on.
        this.binding.ivDarkMode.setOnClickListener((v) -> {
            if (this.currentMode != 1) {
                if (this.currentMode == 3) {
                    selectDarkMode();
                }

                this.currentMode = 1;
                presenter.saveFontSize(1);
                modeChanged = true;
                AppState.isSwipeEnabled = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }

        });
        // Same handling as the dark image, for the dark row.
        this.binding.llDarkMode.setOnClickListener((v) -> {
            if (this.currentMode != 1) {
                if (this.currentMode == 3) {
                    selectDarkMode();
                }

                this.currentMode = 1;
                presenter.saveFontSize(1);
                modeChanged = true;
                AppState.isSwipeEnabled = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }

        });
        // Back is handed to the activity's own back handling, so the host decides whether this
        // fragment is popped or the activity closes.
        this.binding.ivBack.setOnClickListener((v) -> {
            this.requireActivity().onBackPressed();
        });
        // With a tablet layout, the font-size screen replaces this fragment in place with slide
        // animations. Otherwise FontSizeActivity is started through fontSizeLauncher, so its
        // RESULT_OK reaches the launcher callback, and overridePendingTransition slides the new
        // screen in with R.anim.nothing as the exit animation.
        this.binding.firstItem.setOnItemClickListener(() -> {
            if (DeviceUtils.isTabletLayout) {
                this.resetAndReplaceFragment(FontSizeFragment.newInstance(), true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            } else {

                Intent intent = FontSizeActivity.createIntent(this.getContext());
                fontSizeLauncher.launch(intent);
                this.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            }

        });
        // Each tap creates a new sheet with an empty argument bundle. The chosen key goes to the
        // host activity when it is a UIModeSelectorActivity or a ProfileActivity and is dropped
        // for any other host. The callback's type expects a return value, so null is returned.
        this.binding.secondItem.setOnItemClickListener(() -> {
            LanguageBottomSheet languageSheet = new LanguageBottomSheet();
            languageSheet.setArguments(BundleKt.bundleOf());
            languageSheet.onLanguageSelected = (key) -> {
                if (this.requireActivity() instanceof UIModeSelectorActivity) {
                    UIModeSelectorActivity modeSelectorActivity = (UIModeSelectorActivity) this.requireActivity();
                    modeSelectorActivity.onLanguageSelected(key);
                } else if (this.requireActivity() instanceof ProfileActivity) {
                    ProfileActivity profileActivity = (ProfileActivity) this.requireActivity();
                    profileActivity.onLanguageSelected(key);
                }

                return null;
            };
            // Using the child fragment manager ties the sheet to this fragment rather than to the
            // activity.
            languageSheet.show(this.getChildFragmentManager(), languageSheet.getTag());
        });
    }

    /**
     * Does nothing when auto (3) is already chosen. The markers move to auto only when the
     * system's current night state matches the explicit mode being left. In every case it then
     * stores 3, flags the change and hands night mode to the system.
     */
    public void selectAutoMode() {
        if (this.currentMode != 3) {
            // night-mode bits of the configuration: 32 = night, 16 = not night
            int uiMode = this.getResources().getConfiguration().uiMode & 48;
            // For example, a dark system (32) with dark chosen (1) moves the marker from dark to
            // auto, while a light system (16) with dark chosen matches neither branch and leaves
            // the markers as they are.
            if (uiMode == 32 && this.currentMode == 1) {
                this.binding.ivCheckAuto.setSelected(true);
                this.binding.ivAutoMode.setBackground(ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_mode_selected));
                this.binding.ivCheckDark.setSelected(false);
                this.binding.ivDarkMode.setBackground(null);
            } else if (uiMode == 16 && this.currentMode == 2) {
                this.binding.ivCheckAuto.setSelected(true);
                this.binding.ivAutoMode.setBackground(ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_mode_selected));
                this.binding.ivCheckLight.setSelected(false);
                this.binding.ivLightMode.setBackground(null);
            }

            this.currentMode = 3;
            modeChanged = true;
            AppState.isSwipeEnabled = true;
            presenter.saveFontSize(3);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

    }

    /**
     * Takes no parameters and attaches an empty argument bundle.
     */
    public static UiModeSelectorFragment newInstance() {
        Bundle args = new Bundle();
        UiModeSelectorFragment fragment = new UiModeSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    @Override
    public void setUp(@NonNull View rootView) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.requireActivity() instanceof ProfileActivity) {
            ProfileActivity activity = (ProfileActivity) this.requireActivity();
        }

    }

    /**
     * The presenter is detached before the binding is cleared, so no showFontSize callback can
     * reach this fragment once binding is null.
     */
    @Override
    public void onDestroyView() {
        boolean swipeEnabled = AppState.isSwipeEnabled;
        presenter.detachView();
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every resume, so returning from the font-size screen refreshes the label through
     * showFontSize.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadFontSize();
    }

    /**
     * A mode switch calls setDefaultNightMode, which can recreate the activity and stop this
     * fragment; modeChanged keeps that stop from clearing the swipe flag. The reset below makes
     * each stop consider only switches made since the previous stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!modeChanged) {
            AppState.isSwipeEnabled = false;
        }

        modeChanged = false;
    }

    /**
     * Maps exact float values to labels: -1.5 gives small, 1.5 gives large and 3.0 gives very
     * large, while any other value, such as 0.0 or 1.4, falls through to the default label.
     */
    @Override
    public void showFontSize(float fontSize) {
        String label;
        if (fontSize == -1.5f) {
            label = getString(R.string.small);
        } else if (fontSize == 1.5f) {
            label = getString(R.string.large);
        } else if (fontSize == 3.0f) {
            label = getString(R.string.very_large);
        } else {
            label = getString(R.string.str_default);
        }

        binding.firstItem.setSettingValue(label);
    }

    /**
     * Called only when leaving auto. It always clears the auto markers, but it marks dark only
     * when the system is currently in night mode (32); with a light system (16), no option is
     * marked here.
     */
    public void selectDarkMode() {
        int uiMode = this.getResources().getConfiguration().uiMode & 48;
        this.binding.ivCheckAuto.setSelected(false);
        this.binding.ivAutoMode.setBackground(null);
        if (uiMode == 32) {
            this.binding.ivCheckDark.setSelected(true);
            this.binding.ivDarkMode.setBackground(ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_mode_selected));
        }
    }

    /**
     * Mirror of selectDarkMode: it clears the auto markers and marks light only when the system is
     * currently not in night mode (16).
     */
    public void selectLightMode() {
        int uiMode = this.getResources().getConfiguration().uiMode & 48;
        this.binding.ivCheckAuto.setSelected(false);
        this.binding.ivAutoMode.setBackground(null);
        if (uiMode == 16) {
            this.binding.ivCheckLight.setSelected(true);
            this.binding.ivLightMode.setBackground(ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_mode_selected));
        }
    }
}
