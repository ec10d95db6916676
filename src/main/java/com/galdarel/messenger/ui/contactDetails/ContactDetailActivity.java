/*
 * Shows one contact's profile screen and wires its actions: friend requests, alias editing,
 * muting, pinned messages, media, search, sharing, and audio or video calls. onCreate reads the
 * intent extras, inflates the layout and checks each required view into three binding objects. It
 * then builds a ContactPresenter by hand, attaches this activity to it and fills the screen from
 * the held contact. The presenter answers through the ContactDetailPresenter callbacks, which
 * replace the contact or conversation and rerun updateVisibility, updateOnlineStatus and
 * setAvatar. Main-thread EventBus events update the same state and finish pending calls, while
 * contactChanged, needsRefresh and conversationChanged decide what result onBackPressed returns.
 */
package com.galdarel.messenger.ui.contactDetails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.ballon.Balloon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.bottemsheetdialog.EditAliasDialogFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.calling.CallingActivity;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;
import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity;
import com.galdarel.messenger.ui.searchmessage.SearchMessageActivity;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

import app.pin.widget.AppConfig;
import app.resources.AppThreadPool;
import app.pin.widget.timer.AnimationCallbacks;
import app.pin.widget.view.timer.ViewCountdowns;
import app.common.helpers.CommonHelpers;
import app.database.AppHelper;
import app.util.AppState;
import app.util.TaggedValue;
import app.database.LocalStore;
import app.util.Preconditions;
import app.ui.binding.ContactDetailBinding;
import app.ui.binding.SettingsBinding;
import app.ui.binding.SettingsPageBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.log.Logger;
import app.network.api.MessengerApi;
import app.sip.SipControl;
import app.contact.detail.ContactDetailHelper;
import app.contact.detail.ContactDetailPresenter;
import app.contact.detail.ContactDetailView;
import app.contact.detail.ContactPresenter;
import app.contact.detail.DescriptionTextWatcher;
import app.contact.detail.EditAliasListener;
import app.contact.detail.TurnOffNotificationListener;
import app.chat.base.ConfirmDialog;
import e.i.a.o.s.edge.Edge;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.FileOpenTask;
import app.ui.util.NetworkUtils;
import app.ui.util.PermissionUtils;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that serves as the presenter's view callback, the app bar offset listener and the click
 * listener for recent-file items. Its state lives in public mutable fields that its lambdas and
 * callbacks read. Any reordering in onCreate must keep the bindings and the presenter set before
 * any of those callbacks can fire.
 */
@SuppressLint("NonConstantResourceId")
public class ContactDetailActivity
    extends BaseActivity
    implements ContactDetailPresenter, AppBarLayout.OnOffsetChangedListener, OtherFilesAdapter.OnItemClickListener {
  /**
   * Used as the tag when call failures are logged through Logger.logCallFailure.
   */
  public static final String TAG = ContactDetailActivity.class.getCanonicalName();
  /**
   * Marked for injection, but onCreate assigns it from a ContactPresenter it builds itself. It
   * stays null until then, and onEventBus checks for that before using it.
   */
  @Inject public ContactDetailView<ContactDetailPresenter> presenter;
  /**
   * The contact on screen. Events and presenter callbacks replace it wholesale. unblockContact
   * stores a deep copy, while blockContact, deleteContact, reportContact and matching events store
   * the object they receive.
   */
  public Contacts contact;
  /**
   * Set by onConversationLoaded and muteConversation and null until then. openConversation treats
   * a null value as matching any incoming conversation.
   */
  public Conversation conversation;
  /**
   * -1 until onConversationLoaded supplies an id.
   */
  public long conversationId = -1L;
  /**
   * True when the screen is opened from a chat. It decides whether the chat-only rows appear, and
   * it changes the branches taken in openConversation and onBackPressed.
   */
  public boolean showFromConversation;
  /**
   * Set by event tag 30 and by the block, delete and report callbacks. It makes onBackPressed
   * return contactAction and the contact, unless the conversation result is chosen first.
   */
  public boolean contactChanged;
  /**
   * Stays -1 until blockContact sets 1, reportContact sets 2 or deleteContact sets 3.
   * onBackPressed returns the value to the caller under key_arg_contact_action.
   */
  public int contactAction = -1;
  /**
   * True while a call waits for SIP registration. The call buttons and the permission result set
   * it; event tag 43 uses it to start the call, and tag 93 clears it with an error toast. While it
   * is true, tag 44 leaves the loading view up.
   */
  public boolean pendingCall = false;
  /**
   * Set by the reject button and by event tags 30 and 32 to 34, and cleared by the accept button.
   * When the screen was opened from a chat, it forces a result in onBackPressed and a fresh chat
   * intent in openConversation.
   */
  public boolean needsRefresh = false;
  /**
   * Chooses which call tag 43 starts once a pending call can go ahead: true launches
   * CallingActivity, false launches VideoCallActivity.
   */
  public boolean callAudio = false;
  /**
   * Captured once in onCreate: the intent's custom alias, or else the contact's display name.
   * saveAlias falls back to it when the contact has no custom alias, and reportContact writes it
   * back as the alias.
   */
  public String defaultAlias = "";
  /**
   * Popup built in onCreate and shown below the trusted badge when the badge is tapped.
   */
  public Balloon balloon;
  /**
   * Views of the main layout, built by the lookup chain in onCreate. Every method after onCreate
   * assumes this field is set.
   */
  public ContactDetailBinding binding;
  /**
   * Views of the friend section (notifications, media, pins, search, share, unfriend), looked up
   * on the same inflated root.
   */
  public SettingsBinding friendBinding;
  /**
   * Views of the friend-request section (add, cancel, accept, reject, description, block), also
   * looked up on the same root.
   */
  public SettingsPageBinding requestBinding;
  /**
   * Read from the intent. BOTTOM selects the blurred transparent theme, a close icon on the back
   * button and, on tablets, an exit slide to the bottom. Any other value, or null, uses the
   * defaults.
   */
  public AppState.DockSide animationType;
  /**
   * Drives the mute countdown in updateMuteState. It is created in onCreate and released in
   * onDestroy.
   */
  public ViewCountdowns viewAnimator;
  /**
   * pendingDescription is copied into requestDesc when the add button is tapped. customAlias comes
   * from the intent and is later replaced by saveAlias. A non-empty conversationArg makes
   * openConversation start a new chat even for the same conversation.
   */
  public String pendingDescription = "", customAlias = "", conversationArg;
  /**
   * canCall is recomputed by refreshContactState and unblockContact. It is passed to acceptRequest
   * and sendFriendRequest, and to the alias dialog as typeName 1 or 0. conversationChanged is set
   * in openConversation and checked first in onBackPressed.
   */
  public boolean canCall = false, conversationChanged = false;
  /**
   * Non-empty only when the screen is started through the sipId overload. onCreate then builds a
   * Contacts holding just this id, and refreshContactState can load the contact by it.
   */
  public String sipId = "";

  /**
   * Starts the screen for a contact known only by its SIP id. No parcelable contact is stored, so
   * onCreate creates a Contacts with only that sipId and the presenter loads the rest.
   */
  public static Intent createIntent(
      Context context, String sipId, String customAlias, AppState.DockSide animationStartEnd) {
    Intent intent = new Intent(context, ContactDetailActivity.class);
    Bundle args = new Bundle();
    args.putString("key_arg_sip_id", sipId);
    args.putString("ARG_CONTACT_CUSTOM_ALIAS", customAlias);
    args.putSerializable("key_arg_animation_start_end", animationStartEnd);
    intent.putExtras(args);
    return intent;
  }

  /**
   * Passes a full contact plus an alias to show in place of the contact's own name.
   * showFromConversation is not put in the extras, so onCreate reads it as false.
   */
  public static Intent createIntent(
      Context context,
      Contacts contact,
      String customAlias,
      AppState.DockSide animationStartEnd) {
    Intent intent = new Intent(context, ContactDetailActivity.class);
    Bundle args = new Bundle();
    args.putParcelable("key_arg_contact_data", contact);
    args.putString("ARG_CONTACT_CUSTOM_ALIAS", customAlias);
    args.putSerializable("key_arg_animation_start_end", animationStartEnd);
    intent.putExtras(args);
    return intent;
  }

  /**
   * Used by callers that set showFromConversation. No custom alias is passed, so customAlias
   * defaults to "" and defaultAlias becomes the contact's display name.
   */
  public static Intent createIntent(
      Context context,
      Contacts contact,
      boolean showFromConversation,
      AppState.DockSide animationStartEnd) {
    Intent intent = new Intent(context, ContactDetailActivity.class);
    Bundle args = new Bundle();
    args.putParcelable("key_arg_contact_data", contact);
    args.putBoolean("key_arg_show_from_conversation", showFromConversation);
    args.putSerializable("key_arg_animation_start_end", animationStartEnd);
    intent.putExtras(args);
    return intent;
  }

  /**
   * Sets every status-dependent row from contact.relationStatus, showFromConversation and the
   * phonebook row's current visibility. Statuses 4 and 2 show the add-request controls and hide
   * alias editing, the friend section and the call buttons. Status 0 shows cancel-request. Status
   * -1 shows the status row and, when requestDesc is not empty, its text. Status 1 shows unfriend
   * and, when AppState.isOnline is set, share. Example: status 0, opened outside a chat, with the
   * phonebook row visible, shows the stranger block, cancel-request, the extra space and the
   * divider.
   */
  public final void updateVisibility() {
    // Must stay first: the extra-space line just below reads back the visibility set here.
    requestBinding.lnLayoutStranger.setVisibility(
        (contact.relationStatus == 4 || contact.relationStatus == 2
            || contact.relationStatus == 0
            || contact.relationStatus == -1) ? View.VISIBLE : View.GONE);
    // The extra space appears only when both the stranger block and the phonebook row are visible.
    // Callers must therefore set stPhonebookName's visibility before calling this method.
    binding.vPhoneBookExtraSpace.setVisibility(requestBinding.lnLayoutStranger.getVisibility() == View.VISIBLE &&
                                binding.stPhonebookName.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    // The divider needs three things: a visible phonebook row, a screen not opened from a chat,
    // and status 0.
    binding.vPhoneBookDivider.setVisibility(binding.stPhonebookName.getVisibility() == View.VISIBLE && !showFromConversation && contact.relationStatus == 0 ? View.VISIBLE : View.GONE);
    requestBinding.lnCancelRequest.setVisibility(contact.relationStatus == 0 ? View.VISIBLE : View.GONE);
    requestBinding.lnStatusRequest.setVisibility(contact.relationStatus == -1 ? View.VISIBLE : View.GONE);
    requestBinding.lnAddRequest.setVisibility(
        (contact.relationStatus == 4 || contact.relationStatus == 2) ? View.VISIBLE : View.GONE);
    // Unfriend is visible only for status 1. The share row and the unfriend divider further down
    // also require status 1.
    friendBinding.stUnfriend.setVisibility(contact.relationStatus == 1 ? View.VISIBLE : View.GONE);
    binding.viewLine.setVisibility(showFromConversation ? View.VISIBLE : View.GONE);
    // This group of lines hides alias editing, the friend section and all three call buttons for
    // statuses 4 and 2, and shows them for every other status, -1 and 0 included.
    binding.ivEditAlias.setVisibility((contact.relationStatus == 4 || contact.relationStatus == 2) ? View.GONE : View.VISIBLE);
    friendBinding.lnLayoutFriend.setVisibility((contact.relationStatus == 4 || contact.relationStatus == 2) ? View.GONE : View.VISIBLE);
    binding.llCallMsgBtn.setVisibility((contact.relationStatus == 4 || contact.relationStatus == 2) ? View.GONE : View.VISIBLE);
    binding.ivContactActionMsg.setVisibility((contact.relationStatus == 4 || contact.relationStatus == 2) ? View.GONE : View.VISIBLE);
    binding.ivContactActionCall.setVisibility((contact.relationStatus == 4 || contact.relationStatus == 2) ? View.GONE : View.VISIBLE);
    binding.ivContactActionVideocall.setVisibility((contact.relationStatus == 4 || contact.relationStatus == 2) ? View.GONE : View.VISIBLE);
    // isEmpty runs only when the status is -1, because && short-circuits. requestDesc must be
    // non-null for such contacts. The text is set for every status, even while the view is hidden.
    requestBinding.tvDescFriend.setVisibility(contact.relationStatus == -1 && !contact.requestDesc.isEmpty() ? View.VISIBLE : View.GONE);
    requestBinding.tvDescFriend.setText(contact.requestDesc);
    // The trusted badge depends only on isTrusted, not on relationStatus.
    binding.ivTrusted.setVisibility(contact.isTrusted ? View.VISIBLE : View.GONE);
    // Share requires status 1 and the global AppState.isOnline, read at the moment of this call.
    friendBinding.stShareContact.setVisibility(contact.relationStatus == 1 && AppState.isOnline ? View.VISIBLE : View.GONE);
    friendBinding.unfriendViewLine.setVisibility(contact.relationStatus == 1 && !showFromConversation ? View.VISIBLE : View.GONE);
  }

  /**
   * Presenter callback that fills the header from a loaded contact; refreshContactState also calls
   * it directly. It stores a deep copy in this.contact, picks the alias text, recomputes canCall
   * and may show the phonebook row. It then refreshes the online status, the avatar and the
   * visibility, in that order.
   */
  @Override
  public void unblockContact(Contacts contact) {
    binding.mainToolbar.setVisibility(View.VISIBLE);
    binding.flViewAvatar.setVisibility(View.VISIBLE);
    // From here on, the parameter and the stored copy are separate objects. The alias writes below
    // change the parameter, while later methods read this.contact.
    this.contact = Contacts.deepCopy(contact);
    // Alias priority: the activity's customAlias first, then the contact's customAlias, then
    // getDisplayName. Example: customAlias is empty and contact.customAlias is "Bob", so the
    // screen shows Bob and the parameter's alias becomes Bob.
    if (!customAlias.isEmpty()) {
      binding.tvAlias.setText(customAlias);
      contact.alias = customAlias;
    } else {
      if (StringUtils.isEmpty(contact.customAlias)) {
        binding.tvAlias.setText(contact.getDisplayName());
      } else {
        binding.tvAlias.setText(contact.customAlias);
        contact.alias = contact.customAlias;
      }
    }
    this.binding.tvUsername.setText(getResources().getString(R.string.txt_username_format, contact.sipId));
    // Must return a non-null string, because isEmpty is called on it below.
    String contactName = presenter.getPhonebookName();
    boolean havePermission =
        PermissionUtils.hasPermissions(this,
            PermissionUtils.contactsPermissions);
    Contacts current = this.contact;
    // With the contacts permission, a saved contact (id above -1) whose status is not 4 or 2 can
    // call only when typeName is 1. Status 4 or 2 with a typeName other than 1 also needs
    // customAlias to pass DeviceUtils.isPhonebookName. A contact with id -1 or below always needs
    // that check. Without the permission, canCall is false in every branch.
    if (current.id > -1L) {
      if (current.relationStatus != 4 && current.relationStatus != 2) {
        this.canCall = havePermission && current.typeName == 1;
      } else {
        this.canCall = current.typeName == 1
            ? havePermission
            : havePermission && DeviceUtils.isPhonebookName(customAlias);
      }
    } else {
      this.canCall = havePermission && DeviceUtils.isPhonebookName(customAlias);
    }
    // This only turns the phonebook row on; saveAlias is where it is hidden. Example: phonebook
    // name "Mom", display name "Anna" and permission granted show the row with Mom.
    if (!contactName.isEmpty()
        && !contact.getDisplayName().equals(contactName)
        && havePermission) {
      binding.stPhonebookName.setVisibility(View.VISIBLE);
      binding.stPhonebookName.setSettingValue(contactName);
    }
    // updateVisibility runs last because it reads the stPhonebookName visibility that may have
    // been set just above.
    updateOnlineStatus(contact);
    setAvatar(contact);
    updateVisibility();
  }

  /**
   * Builds a warning-styled confirm dialog; the unfriend row opens it. Confirming passes
   * contact.sipId and 27 to presenter.showMessage. Cancelling does nothing.
   */
  public void confirmDeleteContact() {
    ConfirmDialog dlg = new ConfirmDialog(this) {
      @Override
      public void onConfirm() {
        presenter.showMessage(contact.sipId, 27);
      }

      @Override
      public void onCancel() {
      }
    };
    dlg.setButtons(getResources().getString(R.string.cancel),
            getResources().getString(R.string.txt_delete));
    String title = getResources().getString(R.string.delete_friend);
    dlg.titleView.setText(title);
    dlg.setWarningStyle();
    // MessageFormat.format inserts the display name into the resource text, so that text must use
    // MessageFormat placeholder syntax rather than String.format syntax.
    dlg.setMessage(MessageFormat.format(getString(R.string.remove_contact_from_contact_list), contact.getDisplayName()));
    dlg.showDialog();
  }

  /**
   * Reads the extras, sets the theme and inflates activity_contact_detail. It builds the three
   * bindings through nested null checks, then wires the presenter, window, listeners and initial
   * state. The success path ends with an early return. If any lookup returns null, control falls
   * to its else branch, which records that view's name and throws NullPointerException with
   * "Missing required view with ID: " plus the name.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    // contact and the other extras are set only inside this block. The defaultAlias line after it
    // needs contact to be non-null, so the launching intent must carry extras.
    if (bundle != null) {
      contact = bundle.getParcelable("key_arg_contact_data");
      showFromConversation = bundle.getBoolean("key_arg_show_from_conversation", false);
      bundle.getInt("type_conversation");
      customAlias = bundle.getString("ARG_CONTACT_CUSTOM_ALIAS", "");
      sipId = bundle.getString("key_arg_sip_id", "");
      // A missing key gives null. Each later comparison with BOTTOM treats null as not BOTTOM.
      animationType = (AppState.DockSide) bundle.getSerializable("key_arg_animation_start_end");
      conversationArg = bundle.getString("arg_conversation");
      // Launches made with only a sipId carry no parcelable contact, so a new Contacts is created
      // to hold the id.
      if (contact == null) {
        contact = new Contacts();
        contact.sipId = sipId;
      }
    }
    // Example: customAlias "" with display name "Anna Lee" gives defaultAlias "Anna Lee".
    // customAlias "Annie" gives "Annie".
    defaultAlias = customAlias.isEmpty() ? contact.getDisplayName() : customAlias;
    int theme =
        (animationType == AppState.DockSide.BOTTOM) ?
            R.style.Theme_AppCompat_Transparent_Blur_NoActionBar :
            R.style.Theme_AppCompat_Transparent_NoActionBar;
    // setTheme must run before the layout is inflated, or the inflated views will not pick up the
    // theme's attributes.
    setTheme(theme);
    // Inflated without a parent. The root is later cast to ConstraintLayout, so the layout's root
    // element must be one.
    View view1 = getLayoutInflater().inflate(R.layout.activity_contact_detail, null, false);
    String missingView;
    AppBarLayout ablContactDetail = view1.findViewById(R.id.abl_contact_detail);
    if (ablContactDetail != null) {
      ViewAvatar avatar = view1.findViewById(R.id.avatar);
      if (avatar != null) {
        ConstraintLayout clAliasView = view1.findViewById(R.id.cl_alias_view);
        if (clAliasView != null) {
          CoordinatorLayout clContactDetail = view1.findViewById(R.id.cl_contact_detail);
          if (clContactDetail != null) {
            CollapsingToolbarLayout cltContactDetail = view1.findViewById(R.id.clt_contact_detail);
            if (cltContactDetail != null) {
              ConstraintLayout ctlOnline = view1.findViewById(R.id.ctl_online);
              if (ctlOnline != null) {
                FrameLayout flLoadView = view1.findViewById(R.id.fl_load_view);
                if (flLoadView != null) {
                  FrameLayout flViewAvatar = view1.findViewById(R.id.fl_view_avatar);
                  if (flViewAvatar != null) {
                    AppCompatImageView ivAvatar = view1.findViewById(R.id.iv_avatar);
                    if (ivAvatar != null) {
                      AppCompatImageView ivBack = view1.findViewById(R.id.iv_back);
                      if (ivBack != null) {
                        AppCompatImageView ivContactActionCall = view1.findViewById(R.id.iv_contact_action_call);
                        if (ivContactActionCall != null) {
                          AppCompatImageView ivContactActionMsg = view1.findViewById(R.id.iv_contact_action_msg);
                          if (ivContactActionMsg != null) {
                            AppCompatImageView ivContactActionVideocall = view1.findViewById(R.id.iv_contact_action_videocall);
                            if (ivContactActionVideocall != null) {
                              AppCompatImageView ivEditAlias = view1.findViewById(R.id.iv_edit_alias);
                              if (ivEditAlias != null) {
                                ImageView ivLoadingIndicator = view1.findViewById(R.id.iv_loading_indicator);
                                if (ivLoadingIndicator != null) {
                                  AppCompatImageView ivOnline = view1.findViewById(R.id.iv_online);
                                  if (ivOnline != null) {
                                    AppCompatImageView ivTrusted = view1.findViewById(R.id.iv_trusted);
                                    if (ivTrusted != null) {
                                      LinearLayout llCallMsgBtn = view1.findViewById(R.id.ll_call_msg_btn);
                                      if (llCallMsgBtn != null) {
                                        LinearLayout lnMain = view1.findViewById(R.id.ln_main);
                                        if (lnMain != null) {
                                          LinearLayout mainLinearlayoutTitle = view1.findViewById(R.id.main_linearlayout_title);
                                          if (mainLinearlayoutTitle != null) {
                                            Toolbar mainToolbar = view1.findViewById(R.id.main_toolbar);
                                            if (mainToolbar != null) {
                                              NestedScrollView scrMain = view1.findViewById(R.id.scr_main);
                                              if (scrMain != null) {
                                                SettingItem stPhonebookName = view1.findViewById(R.id.st_phonebook_name);
                                                if (stPhonebookName != null) {
                                                  CustomTextView tvAlias = view1.findViewById(R.id.tv_alias);
                                                  if (tvAlias != null) {
                                                    AppCompatTextView tvShortAlias = view1.findViewById(R.id.tv_short_alias);
                                                    if (tvShortAlias != null) {
                                                      CustomTextView tvTimeOnline = view1.findViewById(R.id.tv_time_online);
                                                      if (tvTimeOnline != null) {
                                                        CustomTextView tvUsername = view1.findViewById(R.id.tv_username);
                                                        if (tvUsername != null) {
                                                          View vPhoneBookDivider = view1.findViewById(R.id.v_phone_book_divider);
                                                          if (vPhoneBookDivider != null) {
                                                            View vPhoneBookExtraSpace = view1.findViewById(R.id.v_phone_book_extra_space);
                                                            if (vPhoneBookExtraSpace != null) {
                                                              View viewLine = view1.findViewById(R.id.view_line);
                                                              if (viewLine != null) {
                                                                // Every view checked above goes into the main
                                                                // binding, with the inflated root as its rootView.
                                                                ContactDetailBinding binding = new ContactDetailBinding((ConstraintLayout) view1, ablContactDetail, avatar, clAliasView, clContactDetail, cltContactDetail, ctlOnline, flLoadView, flViewAvatar, ivAvatar, ivBack, ivContactActionCall, ivContactActionMsg, ivContactActionVideocall, ivEditAlias, ivLoadingIndicator, ivOnline, ivTrusted, llCallMsgBtn, lnMain, mainLinearlayoutTitle, mainToolbar, scrMain, stPhonebookName, tvAlias, tvShortAlias, tvTimeOnline, tvUsername, vPhoneBookDivider, vPhoneBookExtraSpace, viewLine);
                                                                String missingFriendView;
                                                                // The friend and request views are also looked up on
                                                                // the same inflated root, so they must exist
                                                                // somewhere in that layout tree.
                                                                LinearLayout lnLayoutFriend = binding.rootView.findViewById(R.id.ln_layout_friend);
                                                                if (lnLayoutFriend != null) {
                                                                  LinearLayout lnNotification = binding.rootView.findViewById(R.id.ln_notification);
                                                                  if (lnNotification != null) {
                                                                    View notiViewLine = binding.rootView.findViewById(R.id.noti_view_line);
                                                                    if (notiViewLine != null) {
                                                                      View shareContactViewLine = binding.rootView.findViewById(R.id.share_contact_view_line);
                                                                      if (shareContactViewLine != null) {
                                                                        SettingItem stBlockFriend = binding.rootView.findViewById(R.id.st_block_friend);
                                                                        if (stBlockFriend != null) {
                                                                          SettingItem stMedia = binding.rootView.findViewById(R.id.st_media);
                                                                          if (stMedia != null) {
                                                                            SettingItem stMessagesPined = binding.rootView.findViewById(R.id.st_messages_pined);
                                                                            if (stMessagesPined != null) {
                                                                              SettingItem stNotification = binding.rootView.findViewById(R.id.st_notification);
                                                                              if (stNotification != null) {
                                                                                SettingItem stSearch = binding.rootView.findViewById(R.id.st_search);
                                                                                if (stSearch != null) {
                                                                                  SettingItem stShareContact = binding.rootView.findViewById(R.id.st_share_contact);
                                                                                  if (stShareContact != null) {
                                                                                    SettingItem stUnfriend = binding.rootView.findViewById(R.id.st_unfriend);
                                                                                    if (stUnfriend != null) {
                                                                                      SettingItem stVerificationMethod = binding.rootView.findViewById(R.id.st_verification_method);
                                                                                      if (stVerificationMethod != null) {
                                                                                        CustomTextView tvDisableNotifyTo = binding.rootView.findViewById(R.id.tv_disable_notify_to);
                                                                                        if (tvDisableNotifyTo != null) {
                                                                                          View unfriendViewLine = binding.rootView.findViewById(R.id.unfriend_view_line);
                                                                                          if (unfriendViewLine != null) {
                                                                                            View viewLineNotification = binding.rootView.findViewById(R.id.view_line_notification);
                                                                                            if (viewLineNotification != null) {
                                                                                              // friendBinding is stored before any request view is
                                                                                              // checked, so it is already set if a later lookup
                                                                                              // throws.
                                                                                              friendBinding = new SettingsBinding(binding.rootView, lnLayoutFriend, lnNotification, notiViewLine, shareContactViewLine, stBlockFriend, stMedia, stMessagesPined, stNotification, stSearch, stShareContact, stUnfriend, stVerificationMethod, tvDisableNotifyTo, unfriendViewLine, viewLineNotification);
                                                                                              String missingRequestView;
                                                                                              CustomEditText edtDescAdd = binding.rootView.findViewById(R.id.edt_desc_add);
                                                                                              if (edtDescAdd != null) {
                                                                                                AppCompatImageView ivClearText = binding.rootView.findViewById(R.id.iv_clear_text);
                                                                                                if (ivClearText != null) {
                                                                                                  LinearLayout llAdd = binding.rootView.findViewById(R.id.ll_add);
                                                                                                  if (llAdd != null) {
                                                                                                    LinearLayout lnAcceptRequest = binding.rootView.findViewById(R.id.ln_accept_request);
                                                                                                    if (lnAcceptRequest != null) {
                                                                                                      LinearLayoutCompat addRequestLayout = binding.rootView.findViewById(R.id.ln_add_request);
                                                                                                      if (addRequestLayout != null) {
                                                                                                        LinearLayout lnCancelRequest = binding.rootView.findViewById(R.id.ln_cancel_request);
                                                                                                        if (lnCancelRequest != null) {
                                                                                                          LinearLayout strangerLayout = binding.rootView.findViewById(R.id.ln_layout_stranger);
                                                                                                          if (strangerLayout != null) {
                                                                                                            LinearLayout lnRejectRequest = binding.rootView.findViewById(R.id.ln_reject_request);
                                                                                                            if (lnRejectRequest != null) {
                                                                                                              LinearLayout lnStatusRequest = binding.rootView.findViewById(R.id.ln_status_request);
                                                                                                              if (lnStatusRequest != null) {
                                                                                                                SettingItem stBlock = binding.rootView.findViewById(R.id.st_block);
                                                                                                                if (stBlock != null) {
                                                                                                                  CustomTextView tvAcceptRequest = binding.rootView.findViewById(R.id.tv_accept_request);
                                                                                                                  if (tvAcceptRequest != null) {
                                                                                                                    CustomTextView tvAddRequest = binding.rootView.findViewById(R.id.tv_add_request);
                                                                                                                    if (tvAddRequest != null) {
                                                                                                                      CustomTextView tvCancelRequest = binding.rootView.findViewById(R.id.tv_cancel_request);
                                                                                                                      if (tvCancelRequest != null) {
                                                                                                                        AppCompatTextView tvCountText = binding.rootView.findViewById(R.id.tv_count_text);
                                                                                                                        if (tvCountText != null) {
                                                                                                                          CustomTextView tvDescFriend = binding.rootView.findViewById(R.id.tv_desc_friend);
                                                                                                                          if (tvDescFriend != null) {
                                                                                                                            requestBinding = new SettingsPageBinding(binding.rootView, edtDescAdd, ivClearText, llAdd, lnAcceptRequest, addRequestLayout, lnCancelRequest, strangerLayout, lnRejectRequest, lnStatusRequest, stBlock, tvAcceptRequest, tvAddRequest, tvCancelRequest, tvCountText, tvDescFriend);
                                                                                                                            // Content is set from the checked root and
                                                                                                                            // this.binding is assigned right after. Every step
                                                                                                                            // below relies on both.
                                                                                                                            setContentView(binding.rootView);
                                                                                                                            this.binding = binding;
                                                                                                                            // Builds the presenter from the activity component
                                                                                                                            // rather than through injection. The scheduler comes
                                                                                                                            // from the activity module, and the data manager and
                                                                                                                            // API from the app component, each checked for null.
                                                                                                                            ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
                                                                                                                            SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provide(component.activityModule);
                                                                                                                            LocalStore dataManager = component.appComponent.getDataManager();
                                                                                                                            Preconditions.checkNotNull(dataManager);
                                                                                                                            MessengerApi messengerApi = component.appComponent.getMessengerApi();
                                                                                                                            Preconditions.checkNotNull(messengerApi);
                                                                                                                            ContactPresenter<ContactDetailPresenter> contactPresenter = new ContactPresenter<>(schedulerProvider, dataManager, messengerApi);
                                                                                                                            Preconditions.checkNotNullFromProvides(contactPresenter);
                                                                                                                            // The field is assigned and the view attached before
                                                                                                                            // refreshContactState runs, because that method
                                                                                                                            // calls presenter.loadContact.
                                                                                                                            presenter = contactPresenter;
                                                                                                                            contactPresenter.onAttach(this);
                                                                                                                            viewAnimator = new ViewCountdowns();
                                                                                                                            // Global flag set true while this screen exists;
                                                                                                                            // onDestroy sets it back to false.
                                                                                                                            AppState.isMuteAll = true;
                                                                                                                            if (animationType == AppState.DockSide.BOTTOM) {
                                                                                                                              binding.ivBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_green_close));
                                                                                                                            }
                                                                                                                            setTabletSize(binding.clContactDetail);
                                                                                                                            // Registers for app bar offsets, so onOffsetChanged
                                                                                                                            // can hide the online status as the header
                                                                                                                            // collapses.
                                                                                                                            binding.ablContactDetail.addOnOffsetChangedListener(this);
                                                                                                                            DeviceUtils.configureRootView(
                                                                                                                                findViewById(R.id.cl_contact_detail),
                                                                                                                                this);
                                                                                                                            balloon = Preconditions.createBalloon(this, this);
                                                                                                                            Window window = getWindow();
                                                                                                                            // Colour 0 has zero alpha, so the status bar itself
                                                                                                                            // is transparent.
                                                                                                                            window.setStatusBarColor(0);
                                                                                                                            int sizeItem = DisplayUtils.DensityUtils.getStatusBarHeight(getResources());
                                                                                                                            // On phones, the avatar and the collapsing toolbar
                                                                                                                            // fill the screen below the status bar. Example: a
                                                                                                                            // 2400 px screen with an 80 px status bar gives both
                                                                                                                            // views a height of 2320.
                                                                                                                            if (!DeviceUtils.isTablet(this)) {
                                                                                                                              int height = DeviceUtils.getScreenHeight(this) - sizeItem;
                                                                                                                              binding.ivAvatar.getLayoutParams().height = height;
                                                                                                                              binding.cltContactDetail.getLayoutParams().height = height;
                                                                                                                              binding.ivAvatar.requestLayout();
                                                                                                                              binding.cltContactDetail.requestLayout();
                                                                                                                            }
                                                                                                                            // refreshContactState starts the load and may fill
                                                                                                                            // the header. updateVisibility then applies the
                                                                                                                            // status rules to the contact as it currently
                                                                                                                            // stands.
                                                                                                                            refreshContactState();
                                                                                                                            updateVisibility();
                                                                                                                            // Outside a chat, the chat-only rows and their
                                                                                                                            // dividers are hidden, and the unfriend divider
                                                                                                                            // depends on status 1 alone.
                                                                                                                            if (!showFromConversation) {
                                                                                                                              friendBinding.stMessagesPined.setVisibility(View.GONE);
                                                                                                                              friendBinding.stSearch.setVisibility(View.GONE);
                                                                                                                              friendBinding.stMedia.setVisibility(View.GONE);
                                                                                                                              friendBinding.lnNotification.setVisibility(View.GONE);
                                                                                                                              friendBinding.viewLineNotification.setVisibility(View.GONE);
                                                                                                                              friendBinding.shareContactViewLine.setVisibility(View.GONE);
                                                                                                                              friendBinding.notiViewLine.setVisibility(View.GONE);
                                                                                                                              friendBinding.unfriendViewLine.setVisibility((contact.relationStatus == 1 ? View.VISIBLE : View.GONE));
                                                                                                                            } else {
                                                                                                                              // Inside a chat, search and pins are made visible.
                                                                                                                              // Media and notifications are left as they are.
                                                                                                                              friendBinding.stSearch.setVisibility(View.VISIBLE);
                                                                                                                              friendBinding.stMessagesPined.setVisibility(View.VISIBLE);
                                                                                                                            }
                                                                                                                            updateOnlineStatus(contact);
                                                                                                                            // Runs only when lnMain's new height differs from
                                                                                                                            // its previous height (oldBottom minus oldTop). This
                                                                                                                            // is where keyboard observation is restarted with
                                                                                                                            // the avatar frame height.
                                                                                                                            binding.lnMain.addOnLayoutChangeListener(
                                                                                                                                (view2, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                                                                                                                                  if (view2.getHeight() != (oldBottom - oldTop)) {
                                                                                                                                    DeviceUtils.observeKeyboard(
                                                                                                                                        this,
                                                                                                                                        binding.flViewAvatar.getHeight(),
                                                                                                                                        true,
                                                                                                                                        binding.lnMain,
                                                                                                                                        (isKeyboardShown, keyboardHeight) -> {
                                                                                                                                          // Toolbar scrolling is locked while the keyboard is
                                                                                                                                          // showing, or whenever AppConfig.scrollLocked is
                                                                                                                                          // set.
                                                                                                                                          setToolbarScrolling(
                                                                                                                                              isKeyboardShown || AppConfig.scrollLocked,
                                                                                                                                              binding.cltContactDetail,
                                                                                                                                              binding.ablContactDetail);
                                                                                                                                          // On phones, the title area shrinks by the keyboard
                                                                                                                                          // height. Example: avatar 2320 px and keyboard 900
                                                                                                                                          // px give a title height of 1420.
                                                                                                                                          if (keyboardHeight > 0 && !DeviceUtils.isTablet(this)) {
                                                                                                                                            binding.mainLinearlayoutTitle.getLayoutParams().height = binding.ivAvatar.getHeight()
                                                                                                                                                - keyboardHeight;
                                                                                                                                            binding.mainLinearlayoutTitle.requestLayout();
                                                                                                                                          }
                                                                                                                                        });
                                                                                                                                  }
                                                                                                                                });
                                                                                                                            // Unfriend opens confirmDeleteContact.
                                                                                                                            friendBinding.stUnfriend.setOnItemClickListener(this::confirmDeleteContact);
                                                                                                                            requestBinding.stBlock.setOnItemClickListener(
                                                                                                                                () -> {
                                                                                                                                  showToastId(R.string.feature_not_yet_developed);
                                                                                                                                });
                                                                                                                            friendBinding.stNotification.setOnToggleClickListener(
                                                                                                                                (select) -> {
                                                                                                                                  // Switching notifications off builds a
                                                                                                                                  // TurnOffNotificationBottomSheet whose listener is
                                                                                                                                  // bound to this activity. Switching them on asks the
                                                                                                                                  // presenter to update the held conversation with -1.
                                                                                                                                  if (!select) {
                                                                                                                                    TurnOffNotificationBottomSheet bottomSheet = new TurnOffNotificationBottomSheet(this);
                                                                                                                                    bottomSheet.listener = new TurnOffNotificationListener(this);
                                                                                                                                  } else {
                                                                                                                                    presenter.updateConversationMute(conversation, -1L);
                                                                                                                                  }
                                                                                                                                });
                                                                                                                            requestBinding.edtDescAdd.addTextChangedListener(new DescriptionTextWatcher(this));
                                                                                                                            friendBinding.stMedia.setOnItemClickListener(
                                                                                                                                () -> {
                                                                                                                                  // Passes conversationId, which stays -1 until
                                                                                                                                  // onConversationLoaded runs.
                                                                                                                                  startActivityWithSlide(
                                                                                                                                      AllMediaFileActivity.createIntent(
                                                                                                                                          this,
                                                                                                                                          conversationId,
                                                                                                                                          0,
                                                                                                                                          AppState.DockSide.RIGHT));
                                                                                                                                });
                                                                                                                            friendBinding.stSearch.setOnItemClickListener(
                                                                                                                                () -> {
                                                                                                                                  // Passes the held conversation, which is null until
                                                                                                                                  // onConversationLoaded or muteConversation sets it.
                                                                                                                                  startActivityWithSlide(SearchMessageActivity.newIntent(this, conversation, AppState.DockSide.RIGHT));
                                                                                                                                });
                                                                                                                            binding.ivTrusted.setOnClickListener(
                                                                                                                                (view2) -> {
                                                                                                                                  Preconditions.showBalloon(
                                                                                                                                      this,
                                                                                                                                      balloon,
                                                                                                                                      view2,
                                                                                                                                      Edge.BOTTOM);
                                                                                                                                });
                                                                                                                            friendBinding.stShareContact.setOnItemClickListener(
                                                                                                                                () -> {
                                                                                                                                  // Shares the contact as a one-message forward: cmd
                                                                                                                                  // 10, type 13, the display name in cmdBody, the
                                                                                                                                  // sipId in body and the current account as author.
                                                                                                                                  // The picker is opened with 3 as its mode argument,
                                                                                                                                  // sliding in from the bottom.
                                                                                                                                  Messages tempMessage = new Messages();
                                                                                                                                  tempMessage.cmd = 10;
                                                                                                                                  tempMessage.author = AppState.getAccountName();
                                                                                                                                  tempMessage.type = 13;
                                                                                                                                  tempMessage.cmdBody = contact.getDisplayName();
                                                                                                                                  tempMessage.body = contact.sipId;
                                                                                                                                  ArrayList<Messages> listMessages = new ArrayList<>();
                                                                                                                                  listMessages.add(tempMessage);
                                                                                                                                  startActivity(ForwardPickerActivity.createMessagesIntent(this, listMessages, 3));
                                                                                                                                  overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                                                                                                                                });
                                                                                                                            binding.ivBack.setOnClickListener(
                                                                                                                                (view2) -> {
                                                                                                                                  onBackPressed();
                                                                                                                                });
                                                                                                                            requestBinding.ivClearText.setOnClickListener(
                                                                                                                                (view2) -> {
                                                                                                                                  requestBinding.edtDescAdd.setText("");
                                                                                                                                });
                                                                                                                            // Reject marks needsRefresh before handing the
                                                                                                                            // contact to the presenter, so the screen reports a
                                                                                                                            // change when it closes.
                                                                                                                            requestBinding.lnRejectRequest.setOnClickListener(view2 -> {
                                                                                                                              needsRefresh = true;
                                                                                                                              presenter.rejectRequest(contact);
                                                                                                                            });
                                                                                                                            // Accept clears needsRefresh and passes the current
                                                                                                                            // canCall along with the contact.
                                                                                                                            requestBinding.lnAcceptRequest.setOnClickListener(view2 -> {
                                                                                                                              needsRefresh = false;
                                                                                                                              presenter.acceptRequest(contact, canCall);
                                                                                                                            });
                                                                                                                            requestBinding.lnCancelRequest.setOnClickListener(view2 -> {
                                                                                                                              // ContactDetailHelper is a ConfirmDialog bound to
                                                                                                                              // this activity. Here it gets the cancel-request
                                                                                                                              // title and message, close and cancel-request
                                                                                                                              // buttons, the warning style, and the cannot-undo
                                                                                                                              // note hidden.
                                                                                                                              ConfirmDialog dialog = new ContactDetailHelper(this, this);
                                                                                                                              String title = getString(R.string.title_btn_cancel_request);
                                                                                                                              dialog.titleView.setText(title);
                                                                                                                              String msg = getString(R.string.notification_cancel_request, contact.getDisplayName());
                                                                                                                              dialog.setMessage(msg);
                                                                                                                              dialog.setButtons(getString(R.string.btn_close), getString(R.string.btn_cancel_request));
                                                                                                                              dialog.setWarningStyle();
                                                                                                                              dialog.hideCantUndone();
                                                                                                                              dialog.showDialog();
                                                                                                                            });
                                                                                                                            requestBinding.llAdd.setOnClickListener(view2 -> {
                                                                                                                              // Writes pendingDescription into the held contact
                                                                                                                              // itself, not a copy, before sending the request
                                                                                                                              // with customAlias and canCall.
                                                                                                                              Contacts current = this.contact;
                                                                                                                              current.requestDesc = pendingDescription;
                                                                                                                              presenter.sendFriendRequest(current, customAlias, canCall);
                                                                                                                            });
                                                                                                                            binding.ivEditAlias.setOnClickListener(view2 -> {
                                                                                                                              // The dialog gets a deep copy whose typeName
                                                                                                                              // reflects canCall (1 or 0), so editing does not
                                                                                                                              // touch the held contact until the listener reports
                                                                                                                              // back.
                                                                                                                              Contacts tmp = Contacts.deepCopy(contact);
                                                                                                                              tmp.typeName = canCall ? 1 : 0;
                                                                                                                              EditAliasDialogFragment dialog = EditAliasDialogFragment.newInstance(tmp, binding.tvAlias.getText().toString());
                                                                                                                              dialog.show(getSupportFragmentManager(), dialog.getTag());
                                                                                                                              dialog.aliasListener = new EditAliasListener(this, tmp);
                                                                                                                            });
                                                                                                                            // Asks the presenter for the conversation with this
                                                                                                                            // contact.
                                                                                                                            binding.ivContactActionMsg.setOnClickListener(view2 -> presenter.getConversation(contact));
                                                                                                                            // Checks run in order: another call in progress,
                                                                                                                            // network, call permissions (request code 98,
                                                                                                                            // answered in onRequestPermissionsResult), then SIP
                                                                                                                            // registration.
                                                                                                                            binding.ivContactActionCall.setOnClickListener(
                                                                                                                                view2 -> {
                                                                                                                                  if (hasPendingNotifications()) {
                                                                                                                                    showToastId(R.string.can_not_call_becase_in_other_call);
                                                                                                                                  } else {
                                                                                                                                    if (!NetworkUtils.isConnected(this)) {
                                                                                                                                      showToastId(R.string.can_not_call_because_network_error);
                                                                                                                                      Logger.logCallFailure(TAG, 0, 0, 1);
                                                                                                                                      return;
                                                                                                                                    }
                                                                                                                                    if (!PermissionUtils.hasPermissions(this, PermissionUtils.callPermissions)) {
                                                                                                                                      ActivityCompat.requestPermissions(
                                                                                                                                          this,
                                                                                                                                          PermissionUtils.callPermissions,
                                                                                                                                          98);
                                                                                                                                    } else {
                                                                                                                                      // A call starts at once only when registration has
                                                                                                                                      // succeeded and SipControl.endpoint exists. RE_INIT,
                                                                                                                                      // or more than 2 pending requests, gives up with a
                                                                                                                                      // system-error toast.
                                                                                                                                      if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS
                                                                                                                                          && SipControl.endpoint != null) {
                                                                                                                                        ArrayList<Contacts> selectedSipIds = new ArrayList<>();
                                                                                                                                        selectedSipIds.add(contact);
                                                                                                                                        CallingActivity.start(this, "", 1, selectedSipIds, false);
                                                                                                                                        overridePendingTransition(
                                                                                                                                            R.anim.slide_in_top,
                                                                                                                                            R.anim.slide_out_bottom);
                                                                                                                                      } else if (AppState.registryState == AppState.RegistryState.RE_INIT
                                                                                                                                          || AppState.pendingRequestId > 2) {
                                                                                                                                        showToastId(R.string.can_not_call_because_system_error);
                                                                                                                                      } else {
                                                                                                                                        // Waiting path: pendingCall and callAudio tell event
                                                                                                                                        // tag 43 to start an audio call, or tag 93 to give
                                                                                                                                        // up. The retry counter is reset before
                                                                                                                                        // resumeRemoteCall.
                                                                                                                                        pendingCall = true;
                                                                                                                                        callAudio = true;
                                                                                                                                        showLoading2();
                                                                                                                                        AppState.pendingRequestId = 0;
                                                                                                                                        resumeRemoteCall();
                                                                                                                                      }
                                                                                                                                    }
                                                                                                                                  }
                                                                                                                                });
                                                                                                                            // Same sequence as the audio button, but with
                                                                                                                            // request code 100 and the audio-camera permission
                                                                                                                            // set. When registration is ready, VideoCallActivity
                                                                                                                            // is launched directly.
                                                                                                                            binding.ivContactActionVideocall.setOnClickListener(
                                                                                                                                view2 -> {
                                                                                                                                  if (hasPendingNotifications()) {
                                                                                                                                    showToastId(R.string.can_not_call_becase_in_other_call);
                                                                                                                                  } else {
                                                                                                                                    if (!NetworkUtils.isConnected(this)) {
                                                                                                                                      showToastId(R.string.can_not_call_because_network_error);
                                                                                                                                      Logger.logCallFailure(TAG, 0, 1, 2);
                                                                                                                                      return;
                                                                                                                                    }
                                                                                                                                    if (!PermissionUtils.hasPermissions(this, PermissionUtils.audioCameraPermissions)) {
                                                                                                                                      ActivityCompat.requestPermissions(
                                                                                                                                          this,
                                                                                                                                          PermissionUtils.audioCameraPermissions,
                                                                                                                                          100);
                                                                                                                                    } else {
                                                                                                                                      if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS
                                                                                                                                          && SipControl.endpoint != null) {
                                                                                                                                        VideoCallActivity.launch(this, contact, 3, false);
                                                                                                                                      } else if (AppState.registryState == AppState.RegistryState.RE_INIT
                                                                                                                                          || AppState.pendingRequestId > 2) {
                                                                                                                                        showToastId(R.string.can_not_call_because_system_error);
                                                                                                                                      } else {
                                                                                                                                        // callAudio false makes event tag 43 launch a video
                                                                                                                                        // call once registration completes.
                                                                                                                                        pendingCall = true;
                                                                                                                                        callAudio = false;
                                                                                                                                        AppState.pendingRequestId = 0;
                                                                                                                                        showLoading2();
                                                                                                                                        resumeRemoteCall();
                                                                                                                                      }
                                                                                                                                    }
                                                                                                                                  }
                                                                                                                                });
                                                                                                                            // Successful end of onCreate. The throw statements
                                                                                                                            // below are reached only when a lookup has failed.
                                                                                                                            return;
                                                                                                                          }
                                                                                                                          missingRequestView = "tvDescFriend";
                                                                                                                        } else {
                                                                                                                          missingRequestView = "tvCountText";
                                                                                                                        }
                                                                                                                      } else {
                                                                                                                        missingRequestView = "tvCancelRequest";
                                                                                                                      }
                                                                                                                    } else {
                                                                                                                      missingRequestView = "tvAddRequest";
                                                                                                                    }
                                                                                                                  } else {
                                                                                                                    missingRequestView = "tvAcceptRequest";
                                                                                                                  }
                                                                                                                } else {
                                                                                                                  missingRequestView = "stBlock";
                                                                                                                }
                                                                                                              } else {
                                                                                                                missingRequestView = "lnStatusRequest";
                                                                                                              }
                                                                                                            } else {
                                                                                                              missingRequestView = "lnRejectRequest";
                                                                                                            }
                                                                                                          } else {
                                                                                                            missingRequestView = "lnLayoutStranger";
                                                                                                          }
                                                                                                        } else {
                                                                                                          missingRequestView = "lnCancelRequest";
                                                                                                        }
                                                                                                      } else {
                                                                                                        missingRequestView = "lnAddRequest";
                                                                                                      }
                                                                                                    } else {
                                                                                                      missingRequestView = "lnAcceptRequest";
                                                                                                    }
                                                                                                  } else {
                                                                                                    missingRequestView = "llAdd";
                                                                                                  }
                                                                                                } else {
                                                                                                  missingRequestView = "ivClearText";
                                                                                                }
                                                                                              } else {
                                                                                                missingRequestView = "edtDescAdd";
                                                                                              }
                                                                                              // Request-section failure: the message names the
                                                                                              // first request view that was null.
                                                                                              throw new NullPointerException(
                                                                                                  "Missing required view with ID: ".concat(missingRequestView));
                                                                                            }
                                                                                            missingFriendView = "viewLineNotification";
                                                                                          } else {
                                                                                            missingFriendView = "unfriendViewLine";
                                                                                          }
                                                                                        } else {
                                                                                          missingFriendView = "tvDisableNotifyTo";
                                                                                        }
                                                                                      } else {
                                                                                        missingFriendView = "stVerificationMethod";
                                                                                      }
                                                                                    } else {
                                                                                      missingFriendView = "stUnfriend";
                                                                                    }
                                                                                  } else {
                                                                                    missingFriendView = "stShareContact";
                                                                                  }
                                                                                } else {
                                                                                  missingFriendView = "stSearch";
                                                                                }
                                                                              } else {
                                                                                missingFriendView = "stNotification";
                                                                              }
                                                                            } else {
                                                                              missingFriendView = "stMessagesPined";
                                                                            }
                                                                          } else {
                                                                            missingFriendView = "stMedia";
                                                                          }
                                                                        } else {
                                                                          missingFriendView = "stBlockFriend";
                                                                        }
                                                                      } else {
                                                                        missingFriendView = "shareContactViewLine";
                                                                      }
                                                                    } else {
                                                                      missingFriendView = "notiViewLine";
                                                                    }
                                                                  } else {
                                                                    missingFriendView = "lnNotification";
                                                                  }
                                                                } else {
                                                                  missingFriendView = "lnLayoutFriend";
                                                                }
                                                                // Friend-section failure: the message names the
                                                                // first friend view that was null. The request views
                                                                // are never looked up in this case.
                                                                throw new NullPointerException(
                                                                    "Missing required view with ID: ".concat(missingFriendView));
                                                              }
                                                              missingView = "viewLine";
                                                            } else {
                                                              missingView = "vPhoneBookExtraSpace";
                                                            }
                                                          } else {
                                                            missingView = "vPhoneBookDivider";
                                                          }
                                                        } else {
                                                          missingView = "tvUsername";
                                                        }
                                                      } else {
                                                        missingView = "tvTimeOnline";
                                                      }
                                                    } else {
                                                      missingView = "tvShortAlias";
                                                    }
                                                  } else {
                                                    missingView = "tvAlias";
                                                  }
                                                } else {
                                                  missingView = "stPhonebookName";
                                                }
                                              } else {
                                                missingView = "scrMain";
                                              }
                                            } else {
                                              missingView = "mainToolbar";
                                            }
                                          } else {
                                            missingView = "mainLinearlayoutTitle";
                                          }
                                        } else {
                                          missingView = "lnMain";
                                        }
                                      } else {
                                        missingView = "llCallMsgBtn";
                                      }
                                    } else {
                                      missingView = "ivTrusted";
                                    }
                                  } else {
                                    missingView = "ivOnline";
                                  }
                                } else {
                                  missingView = "ivLoadingIndicator";
                                }
                              } else {
                                missingView = "ivEditAlias";
                              }
                            } else {
                              missingView = "ivContactActionVideocall";
                            }
                          } else {
                            missingView = "ivContactActionMsg";
                          }
                        } else {
                          missingView = "ivContactActionCall";
                        }
                      } else {
                        missingView = "ivBack";
                      }
                    } else {
                      missingView = "ivAvatar";
                    }
                  } else {
                    missingView = "flViewAvatar";
                  }
                } else {
                  missingView = "flLoadView";
                }
              } else {
                missingView = "ctlOnline";
              }
            } else {
              missingView = "cltContactDetail";
            }
          } else {
            missingView = "clContactDetail";
          }
        } else {
          missingView = "clAliasView";
        }
      } else {
        missingView = "avatar";
      }
    } else {
      missingView = "ablContactDetail";
    }
    // Main-layout failure: the message names the first main view that was null. No binding has
    // been stored and setContentView has not run.
    throw new NullPointerException(
        "Missing required view with ID: ".concat(missingView));
  }

  /**
   * Main-thread EventBus handler keyed on event.tag. Events with a null value are ignored, and so
   * is every event before the presenter exists. Tags 30 to 35 share one block through
   * fall-through: 30 also sets contactChanged, 30 and 32 to 34 set needsRefresh, and all six
   * replace the contact when the bundle carries one with the same sipId. Example: tag 33 with a
   * matching contact sets needsRefresh and refreshes; tag 31 only refreshes.
   */
  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBus(TaggedValue event) {
    super.onEventBus(event);
    if (presenter == null) return;
    if (event != null && event.value != null) {
      switch (event.tag) {
        // No break here, so execution falls into the needsRefresh case and then into the shared
        // contact block.
        case 30:
          contactChanged = true;
        case 32:
        case 33:
        case 34:
          // No break here either, so execution continues into the shared contact block.
          needsRefresh = true;
        case 31:
        case 35:
        {
          // Only Bundle values are read. The parcelable under this key must be present, because
          // toString and sipId are used on it without a null check.
          if (event.value instanceof Bundle) {
            Bundle bundle = (Bundle) event.value;
            if (bundle == null) break;
              Contacts finalContact = bundle.getParcelable("CNZG1");
              finalContact.toString();
                // Events about other contacts are ignored. A match replaces the held contact and
                // reruns refreshContactState, which reloads it through the presenter.
                if (contact.sipId.equals(finalContact.sipId)) {
                    contact = finalContact;
                  refreshContactState();
                }
          }
          break;
        }
        // Reloads the pins for the conversation id carried by the pinned message. A missing pin is
        // skipped.
        case 49: {
          Object obj = event.value;
          if (obj instanceof Bundle) {
            MessagePin pin = ((Bundle) obj).getParcelable("B6Y0F");
            if (pin != null)
              presenter.reloadPins(pin.convId);
          }
          break;
        }
        case 36:
          // When the value is a Bundle, the string under the key must exist, since equals is
          // called on it. The contact is reloaded only when that string equals the held sipId.
          if (event.value instanceof Bundle && ((Bundle) event.value).getString("CNZ41").equals(contact.sipId)) {
            presenter.reloadContact(contact);
          }
          break;
        case 44:
          // The loading view stays up while a call is pending, so the spinner started by a call
          // button is not dismissed early.
          if (!pendingCall) dismissLoading();
            break;
        case 93:
          // Ends any pending call with the system-error toast and clears both call flags, so a
          // later tag 43 starts nothing.
          dismissLoading();
          if (pendingCall) {
            showToastId(R.string.can_not_call_because_system_error);
              pendingCall = false;
              callAudio = false;
          }
          break;
        case 48:
        case 60:
          // Both tags close the screen through super.finish, without setting a result.
          super.finish();
          break;
        case 43:
          // A pending call starts here. Audio goes to CallingActivity with a bottom slide-in;
          // video goes to VideoCallActivity with a top slide-in. Both flags are cleared first, so
          // a repeated tag 43 starts nothing.
          dismissLoading();
          if (pendingCall) {
            pendingCall = false;
            int startAction, endAction;
            if (callAudio) {
                callAudio = false;
              ArrayList<Contacts> selectedSipIds = new ArrayList<>();
              selectedSipIds.add(contact);
              CallingActivity.start(this, "", 1, selectedSipIds, false);
              startAction = R.anim.slide_in_bottom;
              endAction = R.anim.slide_out_top;
            } else {
              VideoCallActivity.launch(this, contact, 3, false);
              startAction = R.anim.slide_in_top;
              endAction = R.anim.slide_out_bottom;
            }
            overridePendingTransition(startAction, endAction);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Handles request codes 98 (sent by the audio button) and 100 (sent by the video button); any
   * other code only reaches super. callAudio is set from the code, so the later call has the right
   * type. An empty describePermissions result leads to the waiting path; otherwise pendingCall is
   * cleared and the settings dialog may appear.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 98 || requestCode == 100) {
        callAudio = requestCode == 98;
      String result = PermissionUtils.describePermissions(permissions, grantResults);
      if (TextUtils.isEmpty(result)) {
          pendingCall = true;
        showLoading2();
        // Registration is not ready here, so pendingRequestId is reset to allow new attempts.
        if ((AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS
            || SipControl.endpoint == null)
            && AppState.registryState != AppState.RegistryState.RE_INIT
            && AppState.pendingRequestId < 3) {
          AppState.pendingRequestId = 0;
        }
        // Runs after the counter check, with the loading view already showing and pendingCall set
        // for event tag 43 or 93.
        stopRemoteCall();
      } else {
          pendingCall = false;
        boolean isShowRequest;
        // Audio needs only the RECORD_AUDIO rationale. Video needs both rationales to be true to
        // skip the dialog, so either one being false shows it. Android returns false from
        // shouldShowRequestPermissionRationale when it will not prompt again, for example after
        // the user chose not to be asked.
        if (requestCode == 98) {
          isShowRequest
              = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
        } else {
          isShowRequest
              = shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
              && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        }
        if (!isShowRequest) {
          SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
            @Override
            public void onDialogAction() {
            }
          };
          // Closes this screen before opening the app's settings page.
          dialog.listener = () -> {
            super.finish();
            openAppSettings();
          };
          // Each of the three texts is built with String.format from the same describePermissions
          // result, so each resource needs a format specifier for that string.
          String content = getString(R.string.title_permission_app);
          content = String.format(content, result);
          dialog.setTitlePermission(content);
          content = getString(R.string.request_permissions_description);
          content = String.format(content, result);
          dialog.setPermissionDescription(content);
          content = getString(R.string.settings_permissions_description);
          content = String.format(content, result);
          dialog.tvSettingDescription.setText(content);
          dialog.dialog.show();
        }
      }
    }
  }

  @Override public int getFragmentContainerId() {
    return 0;
  }

  @Override public void onResume() {
    super.onResume();
    // Called on every resume with the held contact's sipId, so contact must be set by the time the
    // screen resumes.
    presenter.onResumeContact(contact.sipId);
  }

  /**
   * Recomputes canCall from the held contact and asks the presenter to load it, either by the
   * contact's own sipId or by the sipId from the intent. In the last branch, the header is filled
   * at once through unblockContact. The contacts permission is passed to the presenter but is not
   * used for canCall in this method.
   */
  public final void refreshContactState() {
    boolean havePermission =
        PermissionUtils.hasPermissions(this, PermissionUtils.contactsPermissions);
    String targetSipId;
    // For a saved contact with status 4 or 2, canCall is true when typeName is 1; otherwise it
    // depends on isPhonebookName(customAlias). For any other status it is simply typeName == 1.
    // Example: status 1 with typeName 0 gives false.
    if (contact.id > -1L) {
      if (contact.relationStatus == 4 || contact.relationStatus == 2) {
        if (contact.typeName != 1)
          canCall = DeviceUtils.isPhonebookName(customAlias);
        else canCall = contact.typeName == 1;
      } else {
        canCall = contact.typeName == 1;
      }
      targetSipId = contact.sipId;
    } else if (!sipId.isEmpty()) {
      // A sipId launch with no custom alias gives canCall true; any custom alias makes it false.
      canCall = customAlias.isEmpty();
      targetSipId = sipId;
    } else {
      // Neither a saved id nor an intent sipId. unblockContact recomputes canCall itself, so its
      // result replaces the one set here.
      canCall = customAlias.isEmpty();
      unblockContact(contact);
      targetSipId = contact.sipId;
    }
    // The load runs in every branch; the presenter receives the contacts-permission state.
    presenter.loadContact(targetSipId, havePermission);
  }

  /**
   * Presenter callback after a report. It restores defaultAlias as the alias when that is set, and
   * redraws through saveAlias with an empty phonebook alias, which hides the phonebook row. It
   * then sets contactAction 2, contactChanged and needsRefresh, stores the contact and reruns
   * updateVisibility.
   */
  @Override public void reportContact(Contacts contact) {
    if (!defaultAlias.isEmpty())
      contact.alias = defaultAlias;
    saveAlias(contact, "");
    needsRefresh = true;
    contactChanged = true;
    contactAction = 2;
    this.contact = contact;
    updateVisibility();
  }

  /**
   * Shows an ErrorDialog whose text is create_single_error_block_member filled with the display
   * name. Its cancel handler does nothing.
   */
  @Override public void shareContact(Contacts contact) {
    String msg = getString(R.string.create_single_error_block_member, contact.getDisplayName());
    new ErrorDialog(this, msg) {
      @Override
      public void onCancel() {

      }
    }.dialog.show();
  }

  /**
   * Draws the avatar. Initials go into tvShortAlias. A tablet shows the ViewAvatar with last-seen
   * and stops there. A phone loads a local file or a remote URL into ivAvatar with Glide. Example:
   * "Ana Maria Lopez" gives initials "AL"; "Ana" gives "A".
   */
  public final void setAvatar(Contacts contact) {
    String displayName = contact.getDisplayName();
    // Trimming makes the first and last tokens of the split non-empty, so charAt(0) on them is in
    // range even when there are double spaces in the middle. A blank name leaves the previous
    // initials untouched.
    if (!TextUtils.isEmpty(displayName.trim())) {
      String[] name = displayName.trim().split(" ");
      String avatarName = String.valueOf(name[0].charAt(0));
      if (name.length > 1) {
        avatarName = CommonHelpers.newBuilderString(avatarName).append(
            String.valueOf(name[name.length - 1].charAt(0))).toString();
      }
      binding.tvShortAlias.setText(avatarName);
    }
    // Tablets hide the large header image and use the compact avatar view instead.
    if (DeviceUtils.isTablet(this)) {
      binding.flViewAvatar.setVisibility(View.GONE);
      binding.avatar.setVisibility(View.VISIBLE);
      binding.avatar.setAvatarWithLastSeen(contact, contact.lastTimeOnline);
      return;
    }
    // The background colour is set first, so a contact without a usable avatar still shows the
    // colour behind the initials.
    binding.ivAvatar.setImageResource(R.color.avatar_bg_color);
    String url = contact.avatar != null ? contact.avatar : "";
    File file = new File(url);
    Drawable placeHolderDrawable =
        ContextCompat.getDrawable(this, R.color.avatar_bg_color);
    RequestBuilder drawableGlideRequest;
    // onResourceReady hides the initials. onLoadFailed leaves them showing over the background
    // colour.
    RequestListener<Drawable> requestListener = new RequestListener() {
      @Override public boolean onResourceReady(Object resource, Object model, Target target,
                                 DataSource dataSource, boolean isFirstResource) {
        binding.tvShortAlias.setVisibility(View.GONE);
        return false;
      }

      @Override public boolean onLoadFailed(@Nullable GlideException exception, Object model,
                                 Target target, boolean isFirstResource) {
        return false;
      }
    };
    // & is the non-short-circuit operator, so isFile runs even when exists is false. The result is
    // the same as with &&.
    if ((file.exists() & file.isFile())) {
      BaseRequestOptions request = (RequestBuilder) Glide.with(this).asDrawable().load(file).centerCrop();
      // The cache key combines the File's hashCode with its modification time, so a new image
      // saved at the same path misses the cache and is reloaded. Example: hash 12345 and time 1000
      // give the key "12345_1000".
      String signature = file.hashCode() + "_" + file.lastModified();
      drawableGlideRequest = (RequestBuilder) ((RequestBuilder) request.signature(new ObjectKey(signature)))
                      .placeholder(placeHolderDrawable);
    } else if (DeviceUtils.isUrl(url)) {
      // Remote avatars are requested with the app's User-Agent header attached to the GlideUrl.
      LazyHeaders.Builder headers = new LazyHeaders.Builder();
      headers.addHeader("User-Agent", DeviceUtils.getUserAgent());
      GlideUrl glideUrl = new GlideUrl(url, headers.build());
      drawableGlideRequest = (RequestBuilder) ((RequestBuilder) Glide.with(this).asDrawable().load((Object) glideUrl).centerCrop())
                      .placeholder(placeHolderDrawable);
    } else return;
    // Both listener callbacks return false, so Glide still places the loaded image, or its own
    // fallback, into the view itself.
    drawableGlideRequest.listener(requestListener).into(binding.ivAvatar);
  }

  /**
   * Stores the conversation and its id. Pins are fetched unless the id is -1, and the mute row is
   * drawn.
   */
  @Override public void onConversationLoaded(Conversation conversation) {
    conversationId = conversation.id;
    this.conversation = conversation;
    if (conversationId != -1L) presenter.getPinnedMessages(conversationId);
    updateMuteState(conversation);
  }

  /**
   * Draws the notification row from timeOffNotification, compared with the network clock. A
   * nonzero time that has passed means notifications are on. Zero shows the forever label. A
   * future time shows when muting ends and starts a countdown that turns the row back on once that
   * time passes.
   */
  public final void updateMuteState(Conversation conversation) {
    viewAnimator.attach(friendBinding.stNotification);
    // A set end time that has passed means notifications are active again: the switch is checked
    // and the label hidden.
    if (conversation.timeOffNotification != 0L
        && AppState.getNetworkTime() >= conversation.timeOffNotification) {
      friendBinding.stNotification.setCheck(true);
      friendBinding.tvDisableNotifyTo.setVisibility(View.GONE);
    } else {
      friendBinding.stNotification.setCheck(false);
      friendBinding.tvDisableNotifyTo.setVisibility(View.VISIBLE);
      // 0 means muted with no end time. The label shows the "forever" text, and no timer is
      // started.
      if (conversation.timeOffNotification == 0L) {
        friendBinding.tvDisableNotifyTo.setText(getString(R.string.off_notify_forever));
        return;
      }
      // Example: network time 1,000,000 and end time 1,600,000 give an offset of 600,000. The
      // label shows the device clock plus that amount.
      long off = Math.abs(
          (AppState.getNetworkTime() - conversation.timeOffNotification));
      String time = DeviceUtils.formatDateTime(this, System.currentTimeMillis() + off);
      time = String.format(getString(R.string.off_notify), time);
      friendBinding.tvDisableNotifyTo.setText(time);
      // Same example: the delay is 602,000, so the countdown target is two seconds after the end
      // time on the elapsedRealtime clock.
      long delay = conversation.timeOffNotification - AppState.getNetworkTime() + 2 * 1000;
      long future = SystemClock.elapsedRealtime() + delay;
      viewAnimator.start(friendBinding.stNotification, future,
          10000L, new AnimationCallbacks.Listener() {
            @Override
            public void onAnimationEnd(View view) {
              // Both callbacks recheck the network clock. Once the end time has passed, they
              // switch the row back on 100 ms later, on the main looper.
              if ((AppState.getNetworkTime() >= conversation.timeOffNotification)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                  friendBinding.stNotification.setCheck(true);
                  friendBinding.tvDisableNotifyTo.setVisibility(View.GONE);
                }, 100L);
              }
            }

            @Override
            public void onAnimationUpdate(View view,
                                          long timeRemaining) {
              if ((AppState.getNetworkTime() >= conversation.timeOffNotification)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                  friendBinding.stNotification.setCheck(true);
                  friendBinding.tvDisableNotifyTo.setVisibility(View.GONE);
                }, 100L);
              }
            }
          });
    }
  }

  /**
   * Presenter callback with the conversation for this contact. On tablets, it hands the
   * conversation to Preconditions.openConversation and closes this screen. On phones, the branch
   * depends on how the screen was opened.
   */
  @Override public void openConversation(Conversation conversation) {
    if (DeviceUtils.isTablet(this)) {
      Preconditions.openConversation(conversation, null, null, null);
      onBackPressed();
      return;
    }
    Intent intent;
    // Opened from outside a chat: this screen finishes before the chat is started.
    if (!showFromConversation) {
        super.finish();
      intent = ChatActivity.createIntent(this, conversation);
    } else {
      // Opened from a chat with nothing to refresh, the same conversation (or none held) and no
      // conversationArg: going back returns to that chat, so no new chat is started.
      if (!needsRefresh
          && (this.conversation == null || conversation.id == this.conversation.id)
          && TextUtils.isEmpty(conversationArg)) {
        onBackPressed();
        return;
      }
      // Records whether a different conversation is being opened; onBackPressed returns that as a
      // result.
      if (this.conversation != null) {
        conversationChanged = conversation.id != this.conversation.id;
      }
      intent = ChatActivity.createIntent(this, conversation);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    startActivityWithSlide(intent);
  }

  /**
   * Image-like items (fileExtension 1 or 3) open in the previewer with a bottom slide-in. Any
   * other item is opened by a FileOpenTask while the loading view shows.
   */
  @Override public void onItemClick(RecentFile item) {
    if (item.fileExtension == 1
        || item.fileExtension == 3) {
      Intent viewIntent =
          PreviewerActivity.newEditIntent(this, item, false, 3);
      startActivity(viewIntent);
      overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
      return;
    }
    showLoading2();
    FileOpenTask.FileOpenListener listener = new FileOpenTask.FileOpenListener() {
      @Override public void onFailure() {
        dismissLoading();
      }

      @Override public void onSuccess(String newPath) {
        dismissLoading();
      }
    };
    // The task runs on the shared thread pool. Both listener outcomes only dismiss the loading
    // view.
    FileOpenTask task = new FileOpenTask(ContactDetailActivity.this, item, 0, listener);

    AppThreadPool.instance.executor.submit(task);
  }

  /** Shows a locally changed alias (strangers' aliases are not sent to the server). */
  public void updateContact(Contacts contact, String phonebookName) {
    // phonebookName becomes saveAlias's alias argument, which decides whether the phonebook row is
    // shown.
    saveAlias(contact, phonebookName);
  }

  /**
   * Redraws after an alias change. tvAlias gets the display name, and customAlias becomes the
   * contact's custom alias, or defaultAlias when that is empty. The phonebook row shows the alias
   * only when it is non-empty and differs from the display name. contact.customAlias must be
   * non-null. Example: alias "" hides the row, and so does an alias equal to the display name.
   */
  @Override public void saveAlias(Contacts contact, String alias) {
    binding.tvAlias.setText(contact.getDisplayName());
    customAlias = contact.customAlias;
    if (customAlias.isEmpty())
      customAlias = defaultAlias;
    if (!alias.isEmpty() && !alias.equals(contact.getDisplayName())) {
      binding.stPhonebookName.setVisibility(View.VISIBLE);
      binding.stPhonebookName.setSettingValue(alias);
    } else binding.stPhonebookName.setVisibility(View.GONE);
    // Redrawn because the display name, and therefore the initials, may have changed.
    setAvatar(contact);
  }

  /**
   * Shows the loading overlay and starts the spinner. rotateRunnable chains each 1500 ms turn into
   * the next until the animator is cancelled.
   */
  @Override public void refreshContact() {
    binding.flLoadView.setVisibility(View.VISIBLE);
    CommonHelpers.startAnimation(binding.ivLoadingIndicator.animate().rotationBy(360.0F)
        .withEndAction(rotateRunnable).setDuration(1500L));
  }

  @Override public Contacts getContact() {
    // Returns the held object itself, so a caller's changes affect this screen's state.
    return contact;
  }

  @Override public void unmuteConversation(Conversation conversation) {
    // Unlike muteConversation, this leaves this.conversation unchanged and only redraws the row.
    updateMuteState(conversation);
  }

  @Override public void muteConversation(Conversation conversation) {
    // Stores the muted conversation, so the notification toggle and the search row use it
    // afterwards.
    this.conversation = conversation;
    updateMuteState(conversation);
  }

  @Override public void onItemLongClick(RecentFile item) {

  }

  @Override public void finish() {
      // Only delegates. Event tags 48 and 60 and the settings dialog call super.finish directly.
      super.finish();
  }

  @Override
  public void blockContact(Contacts contacts) {
    // Marks the contact as changed with action 1 and stores the given object, so onBackPressed
    // returns it.
    contactChanged = true;
    contact = contacts;
    contactAction = 1;
    updateVisibility();
  }

  @Override
  public void deleteContact(Contacts contact) {
    // Marks the contact as changed with action 3 and stores the given object.
    contactChanged = true;
    this.contact = contact;
    contactAction = 3;
    updateVisibility();
  }

  @Override
  public void loadPins() {
    // Cancelling the animator stops the spinner. ViewPropertyAnimator skips withEndAction on
    // cancel, so the rotateRunnable chain ends here.
    if (binding.ivLoadingIndicator.animate() != null)
      binding.ivLoadingIndicator.animate().cancel();
    binding.flLoadView.setVisibility(
            View.GONE);
  }

  @Override public void deleteConversation(Conversation conversation) {
    // Opens the pinned-messages screen for the given conversation, sliding in from the right.
    startActivityWithSlide(PinMessagesConversationActivity.newIntent(this, conversation, AppState.DockSide.RIGHT));
  }

  @Override
  public void showPins(List<MessagePin> list) {
    // The resource pattern receives list.size() through MessageFormat. Example: three pins give 3
    // as the argument.
    String pins = getResources().getText(R.string.pinned_msg).toString();
    friendBinding.stMessagesPined.setSettingValue(MessageFormat.format(pins, list.size()));
    SettingItem.ItemClickListener listener = null;
    // An empty list passes null as the row's listener; otherwise a tap asks the presenter to open
    // this contact's pins.
    if (list.size() > 0) listener = () -> presenter.openPinMessages(contact.sipId);
    friendBinding.stMessagesPined.setOnItemClickListener(listener);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Request 9 checks the wider audio-camera set first. When both sets are granted, the video
    // path wins. When neither is granted, nothing starts.
    if (requestCode == 9) {
      if (PermissionUtils.hasPermissions(this,
          PermissionUtils.audioCameraPermissions)) {
          callAudio = false;
        showLoading2();
        stopRemoteCall();
      } else if (PermissionUtils.hasPermissions(this,
          PermissionUtils.callPermissions)) {
          callAudio = true;
        showLoading2();
        stopRemoteCall();
      }
    } else if (requestCode == 1205) {
        // Request 1205 forwards the returned data to onNewIntent. super runs after this class's
        // own handling.
        onNewIntent(data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Stops the spinner, sets at most one result, then goes back. A conversation change, or a
   * refresh while opened from a chat, returns ARG_UPDATE_UNKNOWN_RS. Otherwise, contactChanged
   * returns contactAction and the contact. Example: needsRefresh with showFromConversation false
   * and contactChanged true returns the contact bundle.
   */
  @Override public void onBackPressed() {
    binding.ivLoadingIndicator.animate().cancel();
    Intent intent;
    if ((conversationChanged || (needsRefresh && showFromConversation))) {
        intent = new Intent();
        intent.putExtra("ARG_UPDATE_UNKNOWN_RS", true);
        setResult(RESULT_OK, intent);
    } else if (contactChanged) {
      intent = new Intent();
      Bundle b = new Bundle();
      b.putInt("key_arg_contact_action", contactAction);
      b.putParcelable("key_arg_contact_data", contact);
      intent.putExtras(b);
      setResult(RESULT_OK, intent);
    }
    super.onBackPressed();
    // Tablets get an explicit exit slide: to the bottom for BOTTOM, otherwise to the right.
    if (DeviceUtils.isTablet(this))
      overridePendingTransition(0, animationType == AppState.DockSide.BOTTOM ?
          R.anim.slide_out_bottom : R.anim.slide_out_right_tablet);
  }

  /**
   * Detaches the presenter, stops the spinner chain, resets the global mute flag set in onCreate
   * and releases the countdown.
   */
  @Override public void onDestroy() {
    presenter.onDetach();
    binding.ivLoadingIndicator.removeCallbacks(rotateRunnable);
    AppState.isMuteAll = false;
    if (viewAnimator != null) {
      viewAnimator.release();
    }
    super.onDestroy();
  }

  /**
   * Phones hide the online dot and text once the header has collapsed by 15% or more, and redraw
   * them otherwise. Example: a range of 1000 and an offset of -200 give 0.2, so both are hidden.
   * With a range of 0, an offset of 0 gives NaN, which fails the test and redraws the status.
   */
  @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    if (!DeviceUtils.isTablet(this)) {
      int maxScroll = appBarLayout.getTotalScrollRange();
      float percentage = (float) Math.abs(verticalOffset) / maxScroll;
      if (percentage >= 0.15f) {
        binding.ivOnline.setVisibility(View.GONE);
        binding.tvTimeOnline.setVisibility(View.GONE);
      } else {
        updateOnlineStatus(contact);
      }
    }
  }

  /**
   * Shows the online row from the contact's time since online. A negative value hides both the dot
   * and the text. Up to 120000 shows the dot and the active text. Up to 3600000 shows formatted
   * last-seen text without the dot. Anything larger hides both.
   */
  public final void updateOnlineStatus(Contacts contact) {
    binding.ctlOnline.setVisibility(View.VISIBLE);
    long lastSeen = contact.getTimeSinceOnline();
    long time = System.currentTimeMillis();
    if (lastSeen < 0 || time <= 0) {
      binding.ivOnline.setVisibility(View.GONE);
      binding.tvTimeOnline.setVisibility(View.GONE);
      return;
    }
    // Adds the milliseconds that passed between the two clock reads to lastSeen, so the value is
    // at least what it was.
    lastSeen = System.currentTimeMillis() - time + lastSeen;
    if (lastSeen < 0) {
      binding.ivOnline.setVisibility(View.GONE);
      binding.tvTimeOnline.setVisibility(View.GONE);
      return;
    }
    // Example: 90,000 shows the dot and the active text; 600,000 falls through to the formatted
    // last-seen branch.
    if (lastSeen <= 120000) {
      binding.ivOnline.setVisibility(View.VISIBLE);
      binding.tvTimeOnline.setVisibility(View.VISIBLE);
      binding.tvTimeOnline.setText(getString(R.string.status_active));
      return;
    } if (lastSeen <= 3600000) {
      // Formats the unadjusted value from the contact. An empty result falls back to the active
      // text.
      String status = AppUtils.formatLastSeen(contact.getTimeSinceOnline());
      binding.ivOnline.setVisibility(View.GONE);
      binding.tvTimeOnline.setVisibility(View.VISIBLE);
      binding.tvTimeOnline.setText(status.isEmpty() ? getString(R.string.status_active) : status);
    } else {
      binding.ivOnline.setVisibility(View.GONE);
      binding.tvTimeOnline.setVisibility(View.GONE);
    }
  }

  // Keeps the loading indicator spinning by re-posting itself when each turn ends.
  public final Runnable rotateRunnable = new Runnable() {
    @Override
    public void run() {
       // Each turn adds 360 degrees over 1500 ms and re-posts this runnable as its end action.
       // Cancelling the animator ends the chain, and onDestroy also removes it from the view.
       CommonHelpers.startAnimation(binding.ivLoadingIndicator.animate().rotationBy(360.0F).withEndAction(this)
           .setDuration(1500L));
    }
  };
}
