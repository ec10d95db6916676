/*
 * Shows a detail sheet for a BotMessage: its body, a formatted date, an alias and an avatar, plus
 * rows that run an action, close the sheet or dismiss it for text messages. The ThemedBottomSheet
 * constructor calls createView, which inflates the action layout, checks its required views and
 * stores them in a ProfileBinding. That same base constructor then styles, expands and shows the
 * dialog. Only after that does this constructor disable, hide and fill views and attach click
 * handlers, so it changes a sheet that is already on screen. An optional actionListener receives
 * the message when the action row is tapped.
 */
package app.ui.bottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

import app.ui.binding.ProfileBinding;
import app.util.ViewUtils;
import app.ui.util.SettingsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * binding is set from inside super(context), through createView, never from this class's own
 * constructor body.
 */
public final class ChatDetailBottomSheet extends ThemedBottomSheet {

    /**
     * Set by the caller after construction; while it is null the action row only dismisses the
     * sheet.
     */
    public Function1<? super BotMessage, Unit> actionListener;
    /**
     * Filled by createView. The base constructor calls createView twice, so this holds the views
     * of the second call, which are the ones set as content. It has no initializer, so the value
     * assigned during super(context) is not cleared when this class's field initialization runs.
     */
    public ProfileBinding binding;


    /**
     * message must be non-null since its body and time are read; avatar and alias go straight to
     * the avatar view, and alias also to a status label.
     */
    public ChatDetailBottomSheet(final Context context, final BotMessage message, String avatar, String alias) {
        // After this returns the binding exists and the dialog is already showing; every use of
        // binding below depends on that.
        super(context);

        // Each of these six views stays in the layout but is dimmed and stops firing clicks,
        // through disableView.
        disableView(binding.phoneText);
        disableView(binding.divider);
        disableView(binding.nameText);
        disableView(binding.thirdRow);
        disableView(binding.fourthRow);
        disableView(binding.usernameText);

        // nameText was disabled above and is now also hidden, so the hide decides what the user
        // sees.
        TextView textView = binding.nameText;
        ViewUtils.hide(textView);
        // The mention view is hidden and the email view is shown; the email view later holds the
        // message body.
        MentionTextView tvContent = binding.mentionText;
        ViewUtils.hide(tvContent);
        CustomTextView it = binding.emailText;
        ViewUtils.show(it);

        // The lambdas capture the constructor's message and pass this sheet to static helpers,
        // which decide whether to call the listener and dismiss.
        binding.secondRow.setOnClickListener(view -> onActionClick(this, message, view));
        // This row closes the sheet only for text messages; for other bodies the tap has no
        // visible effect.
        binding.firstRow.setOnClickListener(view -> dismissIfTextMessage(message, this, view));
        // The back view always dismisses, whatever the message.
        binding.backView.setOnClickListener(view -> onCloseClick(this, view));

        binding.emailText.setText(message.body);
        // message.time is formatted with a pattern of two-digit day, full month name, a comma and
        // four-digit year.
        binding.linkText.setText(SettingsStore.formatDate(context, message.time, "dd MMMM, yyyy"));
        binding.statusText.setText(alias);
        // alias is used twice: as the status text above and as the first argument next to the
        // avatar URL.
        binding.avatar.setAvatarUrl(alias, avatar);
    }

    /**
     * Dismisses the sheet only when SettingsStore.isTextMessage accepts message.body; otherwise it
     * returns without doing anything.
     */
    public static final void dismissIfTextMessage(BotMessage message, ChatDetailBottomSheet sheet, View it) {
        if (SettingsStore.isTextMessage(message.body)) {
            sheet.dismiss();
        }
    }

    /**
     * Called by the ThemedBottomSheet constructor, whose second call's result becomes the content
     * view; every call inflates a fresh tree and replaces binding.
     */
    @Override
    public View createView() {
        // Inflated with a null parent and not attached, so the view gets its layout parameters
        // when setContentView places it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bottomsheet_chat_detail_action, null, false);
        // missingId always names the lookup about to be tested, so when any test fails the nesting
        // unwinds to the throw with that name.
        String missingId = "btnChatDetail";
        TextView btnChatDetail = rootView.findViewById(R.id.btn_chat_detail);
        if (btnChatDetail != null) {
            missingId = "btnChatEdit";
            TextView btnChatEdit = rootView.findViewById(R.id.btn_chat_edit);
            if (btnChatEdit != null) {
                missingId = "btnChatReply";
                TextView btnChatReply = rootView.findViewById(R.id.btn_chat_reply);
                if (btnChatReply != null) {
                    missingId = "frImageMsg";
                    FrameLayout frImageMsg = rootView.findViewById(R.id.fr_image_msg);
                    if (frImageMsg != null) {
                        // The two guidelines are looked up without a null check, so the layout may
                        // omit them and the binding then holds null for them.
                        Guideline glLeft = rootView.findViewById(R.id.gl_left);
                        Guideline glRight = rootView.findViewById(R.id.gl_right);
                        missingId = "imgDefault";
                        View imgDefault = rootView.findViewById(R.id.img_default);
                        if (imgDefault != null) {
                            missingId = "imgDocument";
                            View imgDocument = rootView.findViewById(R.id.img_document);
                            if (imgDocument != null) {
                                missingId = "ivBack";
                                View ivBack = rootView.findViewById(R.id.iv_back);
                                if (ivBack != null) {
                                    missingId = "ivChatImage";
                                    // Every remaining lookup follows the same steps: set the name,
                                    // find the view and go deeper only if it is non-null. The
                                    // declared type must match the layout element, or the
                                    // assignment fails with ClassCastException.
                                    ImageViewRoundedSelectable ivChatImage = rootView.findViewById(R.id.iv_chat_image);
                                    if (ivChatImage != null) {
                                        missingId = "ivNameCard";
                                        AppCompatImageView ivNameCard = rootView.findViewById(R.id.iv_name_card);
                                        if (ivNameCard != null) {
                                            missingId = "ivSaveMsg";
                                            TextView ivSaveMsg = rootView.findViewById(R.id.iv_save_msg);
                                            if (ivSaveMsg != null) {
                                                missingId = "llButton";
                                                LinearLayoutCompat llButton = rootView.findViewById(R.id.ll_button);
                                                if (llButton != null) {
                                                    missingId = "llCopy";
                                                    LinearLayoutCompat llCopy = rootView.findViewById(R.id.ll_copy);
                                                    if (llCopy != null) {
                                                        missingId = "llDelete";
                                                        LinearLayoutCompat llDelete = rootView.findViewById(R.id.ll_delete);
                                                        if (llDelete != null) {
                                                            missingId = "llDeleteMsg";
                                                            LinearLayout llDeleteMsg = rootView.findViewById(R.id.ll_delete_msg);
                                                            if (llDeleteMsg != null) {
                                                                missingId = "llDialog";
                                                                LinearLayout llDialog = rootView.findViewById(R.id.ll_dialog);
                                                                if (llDialog != null) {
                                                                    missingId = "llForward";
                                                                    LinearLayoutCompat llForward = rootView.findViewById(R.id.ll_forward);
                                                                    if (llForward != null) {
                                                                        missingId = "llPin";
                                                                        LinearLayoutCompat llPin = rootView.findViewById(R.id.ll_pin);
                                                                        if (llPin != null) {
                                                                            missingId = "lnContentMsg";
                                                                            LinearLayout lnContentMsg = rootView.findViewById(R.id.ln_content_msg);
                                                                            if (lnContentMsg != null) {
                                                                                missingId = "lnTextContent";
                                                                                LinearLayout lnTextContent = rootView.findViewById(R.id.ln_text_content);
                                                                                if (lnTextContent != null) {
                                                                                    missingId = "lnTimeVideo";
                                                                                    LinearLayout lnTimeVideo = rootView.findViewById(R.id.ln_time_video);
                                                                                    if (lnTimeVideo != null) {
                                                                                        missingId = "rlAction";
                                                                                        LinearLayout rlAction = rootView.findViewById(R.id.rl_action);
                                                                                        if (rlAction != null) {
                                                                                            missingId = "rlImageDefault";
                                                                                            RelativeLayout rlImageDefault = rootView.findViewById(R.id.rl_image_default);
                                                                                            if (rlImageDefault != null) {
                                                                                                missingId = "stDelete";
                                                                                                SettingItem stDelete = rootView.findViewById(R.id.st_delete);
                                                                                                if (stDelete != null) {
                                                                                                    missingId = "stRecall";
                                                                                                    SettingItem stRecall = rootView.findViewById(R.id.st_recall);
                                                                                                    if (stRecall != null) {
                                                                                                        missingId = "sticker";
                                                                                                        AppCompatImageView sticker = rootView.findViewById(R.id.sticker);
                                                                                                        if (sticker != null) {
                                                                                                            missingId = "titleMsgDetail";
                                                                                                            CustomTextView titleMsgDetail = rootView.findViewById(R.id.title_msg_detail);
                                                                                                            if (titleMsgDetail != null) {
                                                                                                                missingId = "tvAuthor";
                                                                                                                CustomTextView tvAuthor = rootView.findViewById(R.id.tv_author);
                                                                                                                if (tvAuthor != null) {
                                                                                                                    missingId = "tvContent";
                                                                                                                    MentionTextView tvContent = rootView.findViewById(R.id.tv_content);
                                                                                                                    if (tvContent != null) {
                                                                                                                        missingId = "tvContentBot";
                                                                                                                        CustomTextView tvContentBot = rootView.findViewById(R.id.tv_content_bot);
                                                                                                                        if (tvContentBot != null) {
                                                                                                                            missingId = "tvCountDefault";
                                                                                                                            CustomTextView tvCountDefault = rootView.findViewById(R.id.tv_count_default);
                                                                                                                            if (tvCountDefault != null) {
                                                                                                                                missingId = "tvCountImages";
                                                                                                                                CustomTextView tvCountImages = rootView.findViewById(R.id.tv_count_images);
                                                                                                                                if (tvCountImages != null) {
                                                                                                                                    missingId = "tvDuration";
                                                                                                                                    TextView tvDuration = rootView.findViewById(R.id.tv_duration);
                                                                                                                                    if (tvDuration != null) {
                                                                                                                                        missingId = "tvTime";
                                                                                                                                        CustomTextView tvTime = rootView.findViewById(R.id.tv_time);
                                                                                                                                        if (tvTime != null) {
                                                                                                                                            missingId = "vaAvatar";
                                                                                                                                            ViewAvatar vaAvatar = rootView.findViewById(R.id.va_avatar);
                                                                                                                                            if (vaAvatar != null) {
                                                                                                                                                // Reached only when all 34 checked views exist; the
                                                                                                                                                // root is cast to ConstraintLayout, so the layout's
                                                                                                                                                // top element must be one.
                                                                                                                                                binding = new ProfileBinding((ConstraintLayout) rootView, btnChatDetail,
                                                                                                                                                        btnChatEdit, btnChatReply, frImageMsg, glLeft,
                                                                                                                                                        glRight, imgDefault, imgDocument, ivBack,
                                                                                                                                                        ivChatImage, ivNameCard, ivSaveMsg, llButton,
                                                                                                                                                        llCopy, llDelete, llDeleteMsg, llDialog,
                                                                                                                                                        llForward, llPin, lnContentMsg, lnTextContent,
                                                                                                                                                        lnTimeVideo, rlAction, rlImageDefault, stDelete, stRecall,
                                                                                                                                                        sticker, titleMsgDetail, tvAuthor, tvContent, tvContentBot,
                                                                                                                                                        tvCountDefault, tvCountImages, tvDuration, tvTime, vaAvatar);
                                                                                                                                                // This root is what the base constructor passes to
                                                                                                                                                // setContentView.
                                                                                                                                                ConstraintLayout viewRoot = binding.root;
                                                                                                                                                return viewRoot;
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a checked lookup returned null; the message ends with the name in
        // missingId, for example "Missing required view with ID: ivBack".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Marks a view as inactive: disabled so its click listener does not fire, and drawn at 30%
     * opacity so it looks dimmed while keeping its place.
     */
    public final void disableView(View view) {
        view.setEnabled(false);
        view.setAlpha(0.3f);
    }


    /**
     * Static helper used as the back view's click handler; it always dismisses, whichever view was
     * clicked.
     */
    public static final void onCloseClick(ChatDetailBottomSheet sheet, View it) {
        sheet.dismiss();
    }


    /**
     * Reads the listener at click time, so a listener assigned after construction is still called;
     * null skips the callback.
     */
    public static final void onActionClick(ChatDetailBottomSheet sheet, BotMessage message, View it) {
        Function1<? super BotMessage, Unit> function1 = sheet.actionListener;
        if (function1 != null) {
            function1.invoke(message);
        }
        // Dismissal follows the callback whether or not a listener was set, so the listener runs
        // while the sheet is still showing.
        sheet.dismiss();
    }

    /**
     * Called during the base constructor; returning a constant keeps it independent of anything
     * this class sets later.
     */
    @Override
    public int getNavigationBarColorRes() {
        return R.color.bg_dialog;
    }
}
