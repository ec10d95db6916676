/*
 * Shows one web page inside the app under a header bar. onCreate inflates the layout, checks the
 * required views in a fixed order, wraps them in a WebPageBinding, reads the URL and optional
 * header from extras, and loads the URL. WebPageClient then shows the progress bar while a page
 * loads, keeps the title as the header or, if that is empty, the page's URL, and sends links to
 * other hosts to outside apps. The back icon and the back key both step back through page history
 * before closing.
 */
package com.galdarel.messenger.ui.chatbot;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.WebPageBinding;

public class WebViewActivity extends BaseActivity {

    /**
     * Set only from the URL extra; besides being loaded, it decides which links stay in the
     * WebView.
     */
    public String url;
    /**
     * An empty header means the title shows a URL instead; a missing HEADER extra gives empty.
     */
    public String header;
    public WebPageBinding binding;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(R.layout.activity_webview, null, false);
        final ConstraintLayout clRoot = (ConstraintLayout) view.findViewById(R.id.cl_root);
        final AppCompatImageView ivBack = (AppCompatImageView) view.findViewById(R.id.iv_back);
        final ProgressBar pbProcess = (ProgressBar) view.findViewById(R.id.pb_process);
        final ConstraintLayout rlHeader = (ConstraintLayout) view.findViewById(R.id.rl_header);
        final CustomTextView tvUrlName = (CustomTextView) view.findViewById(R.id.tv_url_name);
        final View vInvisible = view.findViewById(R.id.v_invisible);
        final View viewLine = view.findViewById(R.id.view_line);
        final WebView webView = (WebView) view.findViewById(R.id.webview);
        // The first view that is missing from the layout, if any.
        final String missingView;
        if (clRoot == null) {
            missingView = "clRoot";
        } else if (ivBack == null) {
            missingView = "ivBack";
        } else if (pbProcess == null) {
            missingView = "pbProcess";
        } else if (rlHeader == null) {
            missingView = "rlHeader";
        } else if (tvUrlName == null) {
            missingView = "tvUrlName";
        } else if (vInvisible == null) {
            missingView = "vInvisible";
        } else if (viewLine == null) {
            missingView = "viewLine";
        } else if (webView == null) {
            missingView = "webview";
        } else {
            missingView = null;
        }
        // If both iv_back and pb_process are absent, the message names only ivBack, the first in
        // the checks.
        if (missingView != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingView));
        }
        binding = new WebPageBinding((ConstraintLayout) view, clRoot, ivBack, pbProcess, rlHeader,
            tvUrlName, vInvisible, viewLine, webView);
        setContentView(binding.root);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("URL");
            header = bundle.getString("HEADER", "");
        }

        // Before the first callback the title shows the header, or the starting URL when the
        // header is empty.
        binding.title.setText(header.isEmpty() ? url : header);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        final WebPageClient client = new WebPageClient();
        // The client is set before loadUrl so the first page's start and finish callbacks reach
        // it.
        binding.webView.setWebViewClient(client);
        binding.webView.loadUrl(url);
        // Closes the screen only when there is no earlier page to go back to.
        binding.icon.setOnClickListener(v -> {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                finish();
                overridePendingTransition(R.anim.nothing,R.anim.slide_out_right);
            }
        });
    }

    public static Intent createIntent(final Context context, final String url) {
        final Intent intent = new Intent(context, WebViewActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        intent.putExtras(bundle);
        return intent;
    }


    public static Intent createIntent(final Context context, final String url, final String header) {
        final Intent intent = new Intent(context, WebViewActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("HEADER", header);
        intent.putExtras(bundle);
        return intent;
    }

    public class WebPageClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            binding.progress.setVisibility(View.GONE);
            // Here url is the callback's parameter, not the field, so after a redirect an empty
            // header shows the finished page's address.
            binding.title.setText(header.isEmpty() ? url : header);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Here url is the field: a link whose host appears within the starting URL loads in
            // the WebView by returning false; any other link, or one without a host, goes to an
            // ACTION_VIEW intent.
            final String host = request.getUrl().getHost();
            if (host != null && url.contains(host)) {
                return false;
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this link; stay on the current page.
            }
            // True stops the WebView from loading the link itself, even when no app could open it.
            return true;
        }

        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request,
            final WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(final WebView view, final WebResourceRequest request,
            final WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on each page start and hidden again in onPageFinished.
            binding.progress.setVisibility(View.VISIBLE);
            binding.title.setText(header.isEmpty() ? url : header);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only consumes the back key when history exists; otherwise the case falls out of
                // the switch to the activity's default handling.
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }
}
