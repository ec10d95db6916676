/*
 * Base activity for screens that host FragmentView fragments in R.id.fl_fragment and work with a
 * presenter. onCreate attaches the presenter, checks the permissions given through setPermissions,
 * and calls onActivityReady either at once or later from onRequestPermissionsResult. addFragment
 * and onBackStackChanged keep backStackTags the same size as the fragment manager's back stack,
 * and onBackPressed reads that size to choose between popping a fragment and closing the activity.
 * A screenshot watcher is built in onCreate, runs between onResume and onPause, and reports each
 * screenshot to the presenter.
 */
package com.galdarel.messenger.base.extra;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;

import app.messenger.client.base.mvp.ActivityContract;
import app.messenger.client.base.mvp.BasePresenter;
import app.database.AppHelper;
import app.ui.util.PermissionUtils;
import app.util.AppState;
import app.screenshot.ScreenshotWatcher;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public abstract class ActivityView<P extends BasePresenter> extends AppCompatActivity
        implements ActivityContract<P>, FragmentManager.OnBackStackChangedListener {

    /**
     * Created in onCreate and started or stopped in onResume and onPause, so it is always set
     * before those callbacks run.
     */
    public ScreenshotWatcher contentObserver;

    @Override
    public Activity getActivity() {
        return ActivityView.this;
    }

    /**
     * Must be set through setPermissions before this class's onCreate runs, because onCreate reads
     * it only once; null or empty means onActivityReady is called right away.
     */
    public       String[]      pendingPermissions = null;
    /**
     * Holds one tag for each fragment added with keepBackStack, most recent on top; its size is
     * compared with getBackStackEntryCount to find out when a pop has happened.
     */
    public final Stack<String> backStackTags      = new Stack<>();
    /**
     * Static, so every ActivityView in the process shares the handler that was installed before
     * the first one.
     */
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static boolean previousHandlerSaved;

    @Override
    public void setPermissions(String[] permissions) {
        pendingPermissions = permissions;
    }

    /**
     * Every fragment must extend FragmentView, or a ClassCastException is thrown before any
     * transaction starts. Pass -1 for enterAnim or exitAnim to skip custom animations.
     */
    public void addFragment(Fragment fragment, boolean keepBackStack, int enterAnim, int exitAnim, int popEnter, int popExit) {
        if (!(fragment instanceof FragmentView)) {
            throw new ClassCastException("Fragment [" + fragment.getClass() + "] is not instance of FragmentView! Crash...");
        }

        String mFragmentTag = fragment.getClass().getName();
        // Count the tags already used by this fragment class so the new tag is unique
        int mcount = 0;
        if(backStackTags.size() >0){
            for (String name : backStackTags) {
                if(name.contains(mFragmentTag)){
                    mcount++;
                }
            }
        }
        // Example: with backStackTags [com.x.ChatFragment0] and a second ChatFragment added, one
        // stored tag contains the class name, so the new tag is com.x.ChatFragment1.
        String tag = mFragmentTag+mcount;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (enterAnim > -1 && exitAnim > -1) {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnter, popExit);
        }
        transaction.add(R.id.fl_fragment, fragment, tag);

        // The tag is pushed here, before commit, so the back stack change that the commit causes
        // finds equal counts in onBackStackChanged and removes nothing.
        if (keepBackStack) {
            transaction.addToBackStack(tag);
            backStackTags.add(tag);
        } else {
            // A fragment added without back stack becomes the new root: the tags are cleared and
            // every back stack entry is popped, which leaves both counts at zero.
            backStackTags.clear();
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Commits even after the activity's state has been saved, so a fragment added that late is
        // not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // With two or more tracked fragments, the default back behaviour pops the top entry and
        // onBackStackChanged then removes it. With one or none, the activity closes only if the
        // current fragment agrees through canPopBack; if no fragment is shown, nothing happens.
        if (backStackTags.size() > 1) {
            super.onBackPressed();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if (fragment != null && !(fragment instanceof FragmentView)) {
                throw new ClassCastException("Fragment is not instance of FragmentView! Crash...");
            }
            FragmentView currentFragment = (FragmentView) fragment;
            if (currentFragment != null && currentFragment.canPopBack()) {
                this.onClose();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // If the framework's onCreate throws, the activity is finished, but the rest of this
            // method still runs.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        if (getPresenter() != null) {
            getPresenter().attachView(this);
        }

        // granted starts true when there is nothing to check; otherwise the loop stops at the
        // first permission that is not granted.
        boolean granted = pendingPermissions == null || (pendingPermissions.length == 0);
        if (!granted) {
            for (int index = 0; index < pendingPermissions.length; index++) {
                granted = checkSelfPermission(pendingPermissions[index]) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    break;
                }
            }
        }

        if (granted) {
            onActivityReady(savedInstanceState);
        } else if (pendingPermissions != null && pendingPermissions.length != 0) {
            List<String> checkRequest = new ArrayList<>();

            for (String permission : pendingPermissions) {
                if ((checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)) {
                    checkRequest.add(permission);
                }
            }


            if (checkRequest.size() != 0) {
                requestPermissions(checkRequest.toArray(new String[checkRequest.size()]), 13);
            }
        }

        contentObserver = new ScreenshotWatcher(this.getContentResolver(), sourceUri -> {
            if(getPresenter() != null){
                getPresenter().onScreenshotTaken();
            }
        });

        // This handler is process-wide and is replaced each time an ActivityView is created. Any
        // uncaught exception on any thread closes the task's activities and is passed to the
        // handler that was installed before the first ActivityView.
        if (!previousHandlerSaved) {
            // Saved only on the first call, so later activities do not save the handler that an
            // earlier ActivityView installed and the chain stays one level deep.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            previousHandlerSaved = true;
        }
        // A weak reference lets the process-wide handler run without keeping the activity alive;
        // after it is collected the handler only forwards the exception.
        final WeakReference<Activity> activityRef = new WeakReference<>(this);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finishAffinity();
            }
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            } else {
                System.exit(1);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // describePermissions returns an empty string when nothing was denied. Because the saved
        // state is not kept across the request, onActivityReady receives null on this path.
        if (requestCode == 13) {
            String namePermNotGranted = PermissionUtils.describePermissions(permissions, grantResults);

            if (TextUtils.isEmpty(namePermNotGranted)) {
                onActivityReady(null);
            } else {
                // The dialog's action closes the activity, so the screen does not go on without
                // the denied permissions.
                SettingPermissionsDialog dialogSettingPermissionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                        ActivityView.this.finish();
                    }
                };


                dialogSettingPermissionsDialog.setTitlePermission(String.format(getString(R.string.title_permission_app), namePermNotGranted));
                dialogSettingPermissionsDialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), namePermNotGranted));
                dialogSettingPermissionsDialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), namePermNotGranted));

                dialogSettingPermissionsDialog.dialog.show();

            }
        }
    }

    /**
     * Runs once the permissions are granted, either inside onCreate or after the permission
     * request returns.
     */
    public abstract void onActivityReady(Bundle savedInstanceState);

    // This method forces Configuration.fontScale = 1 (normal size), but specified density will be kept.
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(AppHelper.applyLocale(context));
        // The override is applied here, before the activity's resources are first used, which is
        // when Android accepts applyOverrideConfiguration; a scale of 1 needs no override.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (config.fontScale != 1) {
            config.fontScale = 1f;
            applyOverrideConfiguration(config);
        }
    }


    /**
     * File.createTempFile adds a unique number after the prefix, so two calls within the same
     * second give files such as JPEG_<time>_<n>.jpg with different names; an IOException is thrown
     * if the camera directory cannot be used.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(imageFileName, /* prefix */
                ".jpg",         /* suffix */
                new File(AppState.getCameraDir())      /* directory */
        );
    }

    /**
     * Called whenever the contents of the back stack change.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        // Equal counts mean the change came from addFragment or from the full pop in addFragment,
        // which already updated the tags.
        if (fm.getBackStackEntryCount() == backStackTags.size()) {
            return;
        }

        if (backStackTags.size() > 0) {
            // Example: tags [A0, B0] and a back press that leaves one entry give counts 1 and 2,
            // so B0 is popped and its fragment is removed.
            String currentTag = backStackTags.pop();
            Fragment currentFragment = fm.findFragmentByTag(currentTag);
            if (currentFragment != null) {
                if (!(currentFragment instanceof FragmentView)) {
                    throw new ClassCastException("Fragment [" + currentFragment.getClass() + "] is not instance of FragmentView! Crash...");
                }

                fm.beginTransaction().remove(currentFragment).commit();
            }

        }

    }

    @Override
    public void onClose() {
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        finish();
    }

    @Override
    public void onDestroy() {
        // These AppState flags are shared across the process and are reset whenever any
        // ActivityView is destroyed.
        AppState.isDbReady = false;
        AppState.isLoadingContacts = false;

        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        contentObserver.stop(); // ngưng lắng nghe
        super.onPause();
    }

    @Override
    public void onResume() {
        contentObserver.start();// start lại
        super.onResume();
        if (getPresenter() != null) {
            // Called after super.onResume, so the presenter sees a view that is already resumed.
            getPresenter().onViewResumed(this);
        }

    }
}
