/*
 * Shows one post's detail. onCreate reads the post id, channel type and conversation identity from
 * the intent, builds the presenter by hand, attaches itself as the presenter's view and asks it to
 * load the post. Results come back through showDetailItems, which refills the adapter's list and
 * redraws. The footer button opens the app's store listing. Back returns RESULT_OK only when the
 * screen was started through createPushIntent.
 */
package com.galdarel.messenger.ui.newPortal.torreVoDetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.dialog.SettingWritePermissionsDialog;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.newsportal.detail.NewsDetailProgressCallback;
import app.newsportal.detail.NewsPortalDetailContract;
import app.newsportal.detail.NewsPortalDetailPresenter;
import app.newsportal.detail.NewsPortalDetailView;
import app.newsportal.detail.item.DetailItem;
import app.scheduler.SchedulerProvider;
import app.ui.util.PermissionUtils;
import app.util.Preconditions;
import app.network.api.MessengerApi;

import java.util.List;

import javax.inject.Inject;

public class TorreVoDetailActivity extends BaseActivity implements NewsPortalDetailView {

    @Inject public NewsPortalDetailContract<NewsPortalDetailView> presenter;
    @Inject public LinearLayoutManager layoutManager;

    @BindView(R.id.rv_news_portal_detail) public RecyclerView rvNewsPortalDetail;
    @BindView(R.id.iv_setting_view) public TextView ivSettingText;

    public String postId = "";
    public boolean fromPush = false;

    public int channelType = 0;

    public String conversationIdentity = "";

    public NewsPortalDetailAdapter adapter;

    @Override
    public void onBackPressed() {
        // fromPush comes from the "push" extra, which only createPushIntent sets.
        if (fromPush)
            setResult(RESULT_OK, new Intent());
        finish();
        // An enter animation of 0 means none, while the closing screen slides out to the right.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.header_color));
        // The layout must be set before ButterKnife.bind below looks up its views.
        setContentView(R.layout.activity_news_portal_detail);
        // Manual injection of the presenter and the layout manager.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        NewsPortalDetailPresenter detailPresenter = new NewsPortalDetailPresenter<>(schedulerProvider, localStore, messengerApi);
        Preconditions.checkProvided(detailPresenter);
        presenter = detailPresenter;
        layoutManager = component.linearLayoutManager();
        unbinder = ButterKnife.bind(this);
        // The view is attached before loadPostDetail so that results can reach showDetailItems.
        presenter.attachView(this);
        if (getIntent() != null) {
            postId = getIntent().getStringExtra("id_post");
            fromPush = getIntent().getBooleanExtra("push", false);
            // A missing type extra gives -1, not the field default of 0, and missing string extras
            // come back as null.
            channelType = getIntent().getIntExtra("type_channel", -1);
            conversationIdentity = getIntent().getStringExtra("conv_identity");
        }
        presenter.loadPostDetail(postId, channelType, conversationIdentity);
        // The adapter is created after the load request. showDetailItems checks for a null adapter
        // to cover results that arrive before this assignment, and those results are not kept.
        adapter = new NewsPortalDetailAdapter(this, () -> {
            final String appPackageName = getPackageName();
            try {
                // Tries the store app first. If no activity handles the market scheme, the catch
                // opens the same listing as a web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
        rvNewsPortalDetail.setLayoutManager(layoutManager);
        rvNewsPortalDetail.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Write-settings permission request.
            case 94: {
                // An empty description from PermissionUtils leads to the same progress callback
                // that a click on the settings text view creates. Otherwise a dialog explains the
                // request, and its action does nothing.
                if (TextUtils.isEmpty(PermissionUtils.describePermissions(permissions, grantResults))) {
                    new NewsDetailProgressCallback(this, this, ivSettingText);
                } else {
                    SettingWritePermissionsDialog settingPermissionsDialog = new SettingWritePermissionsDialog(this) {
                        @Override public void onDialogAction() { }
                    };
                    String request = getString(R.string.bs_request_write_setting_permision_description);
                    // The string is parsed as HTML in legacy mode, so its markup shows as
                    // formatting.
                    settingPermissionsDialog.tvPermissionDescription.setText(Html.fromHtml(request, Html.FROM_HTML_MODE_LEGACY));
                    settingPermissionsDialog.dialog.show();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showDetailItems(List<DetailItem> items) {
        if (adapter != null) {
            // Clearing before adding makes the list match the presenter's list exactly;
            // notifyDataSetChanged then rebinds every row at the current text scale.
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Extra keys must match the ones onCreate reads. No push flag is set, so back navigation does
     * not set RESULT_OK.
     */
    public static Intent createIntent(Context context, String postId, int channelType, String conversationIdentity) {
        Intent intent = new Intent(context, TorreVoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id_post", postId);
        bundle.putInt("type_channel", channelType);
        bundle.putString("conv_identity", conversationIdentity);
        intent.putExtras(bundle);
        return intent;
   }

    /**
     * Same as createIntent plus push set to true, which makes onBackPressed return RESULT_OK.
     */
    public static Intent createPushIntent(Context context, String postId, int channelType, String conversationIdentity) {
        Intent intent = new Intent(context, TorreVoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id_post", postId);
        bundle.putBoolean("push", true);
        bundle.putInt("type_channel", channelType);
        bundle.putString("conv_identity", conversationIdentity);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and pairs with the attachView call in onCreate.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }
}
