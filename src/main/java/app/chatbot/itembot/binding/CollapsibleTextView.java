package app.chatbot.itembot.binding;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.TextPairBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chatbot.model.Component;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

/**
 * Layout showing a component's text collapsed to at most five lines,
 * with a "show more" action. See {@link #setComponent(Component)}.
 */
public class CollapsibleTextView extends RelativeLayout {

    /**
     * Interface definition for a callback to be invoked when "show more" is clicked.
     */
    public interface ComponentClickListener {

        /**
         * Callback method invoked when a component is clicked.
         *
         * @param component the component which the user clicked on.
         */
        void onComponentClick(Component component);

    }

    public TextPairBinding binding;

    public ComponentClickListener callback;

    private Handler renderHandler;

    private Runnable pendingRender;

    public CollapsibleTextView(Context context) {
        super(context);

        // Inflated without a parent, so the root's own layout params are ignored. The addView
        // below gives it MATCH_PARENT width and WRAP_CONTENT height.
        View root = LayoutInflater.from(context).inflate(R.layout.view_bot_collapse, null, false);

        int tvContent = R.id.tv_content;

        CustomTextView contentText = (CustomTextView) root.findViewById(tvContent);
        // A missing child view fails here at construction, and the message names the missing view.
        if (contentText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvContent"));
        }

        int tvShowMore = R.id.tv_show_more;

        CustomTextView showMoreText = (CustomTextView) root.findViewById(tvShowMore);
        if (showMoreText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvShowMore"));
        }

        // Initialize text view binding
        this.binding = new TextPairBinding((LinearLayout) root, contentText, showMoreText);
        addView(binding.rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Observe for when the text view knows its line count when collapsed
        this.binding.titleText.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // If there was more than 5 lines loaded, show the "show more" button
            if (this.binding.titleText.getLineCount() > 5) {
                // Collapse the title text to only 5 lines
                this.binding.titleText.setMaxLines(5);
                this.binding.subtitleText.setVisibility(View.VISIBLE);
            } else {
                this.binding.subtitleText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Route link clicks in the content text through ContentTextBinder
        library.text.LinkHelper.linkify(1, binding.titleText).onLinkClickListener = ContentTextBinder.INSTANCE;
    }

    public static boolean bindText(TextView textView, String string) {
        return false;
    }

    public void setCallback(ComponentClickListener callback) {
        this.callback = callback;
    }

    /**
     * Sets the component data for this component.
     *
     * @param component the component data
     */
    public void setComponent(Component component) {
        // Any exception here, such as a null description or data, is only printed, and the
        // previous text stays shown.
        if (renderHandler != null && pendingRender != null) {
            renderHandler.removeCallbacks(pendingRender);
        }
        Data data = component.getData();
        try {
            Data data1 = data.getComponentDescription().getData();

            // Max lines is reset to 5 before new text is set, so a view that is reused starts
            // collapsed again.
            this.binding.titleText.setMaxLines(5);
            // If getType returns null this throws, and the catch below swallows it.
            if (data1.getType().equals("markdown")) {
                // new Handler() uses the calling thread's Looper, so this must run on a thread
                // that has one. The render happens 30 ms later, and a later setComponent cancels
                // it if it is still pending.
                renderHandler = new Handler();
                pendingRender = () -> {
                    Markwon.Builder builder = Markwon.builder(getContext());
                    builder.usePlugin(LinkifyPlugin.create());
                    builder.usePlugin(new SoftBreakAddsNewLinePlugin());
                    builder.usePlugin(LinkifyPlugin.create(7));
                    builder.usePlugin(LinkifyPlugin.create(2));
                    builder.usePlugin(new MarkdownLinkColorPlugin(this));
                    builder.usePlugin(new StrikethroughPlugin());
                    builder.build().setMarkdown(binding.titleText, data1.getText());
                };
                renderHandler.postDelayed(pendingRender, 30L);
            } else {
                // Plain text is trimmed, but markdown text is rendered as given.
                binding.titleText.setText(data1.getText().trim());
            }

            // Click listener for collapsed state of text view
            binding.subtitleText.setOnClickListener(v -> {
                if (callback != null) callback.onComponentClick(component);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
