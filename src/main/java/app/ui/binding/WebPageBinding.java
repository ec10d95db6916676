/*
 * View binding for a page showing a WebView under a title, an icon and a ProgressBar, inside a
 * ConstraintLayout root that is also exposed as root. The bottomContainer, content,
 * bottomNavBarView and border arguments are accepted and not stored.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class WebPageBinding implements ViewBinding {
    
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;
    
    @NonNull
    public final AppCompatImageView icon;
    
    @NonNull
    public final ProgressBar progress;
    
    @NonNull
    public final CustomTextView title;
    
    @NonNull
    public final WebView webView;
    
    /**
     * Nine arguments must come in this order; three are ConstraintLayout and two are plain View,
     * so a swap among them still compiles.
     */
    public WebPageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomContainer,
            @NonNull AppCompatImageView icon,
            @NonNull ProgressBar progress,
            @NonNull ConstraintLayout content,
            @NonNull CustomTextView title,
            @NonNull View bottomNavBarView,
            @NonNull View border,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.root = rootView;
        this.icon = icon;
        this.progress = progress;
        this.title = title;
        this.webView = webView;
    }
    
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
