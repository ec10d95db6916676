/*
 * Draws a circular avatar as either one circle with an alias initial or an overlapping pair of
 * smaller circles, plus an online badge. Callers pass a contact, conversation, call record, bitmap
 * or resource. Most paths first show initials on a coloured background, then loadAvatarImage asks
 * Glide for a local file or web URL and hides the matching initial once the image is ready.
 * Conversation and call-record avatars look up their participants on an io thread through RxJava;
 * the pending model is kept so a detach can cancel the lookup and the next attach can run it
 * again. The online badge is recomputed from a last-seen age on each system minute tick while the
 * tick receiver is registered.
 */
package com.galdarel.messenger.ui.customview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.AppAttrs;
import app.database.AppHelper;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom view avatar.
 */
public class ViewAvatar extends RelativeLayout {
    public static final String TAG = ViewAvatar.class.getSimpleName();

    public FrameLayout singleLayout;
    public CircleImageView avatarSingle;
    public CircleImageView avatarGroup1;
    public CircleImageView avatarGroup2;
    public TextView tvAliasSingle;
    public TextView tvAliasGroup1;
    public TextView tvAliasGroup2;
    public FrameLayout groupLayout;
    /**
     * Pixels subtracted from the measured width and height when the single circle is sized in the
     * first layout pass; at 0 the circle fills the view.
     */
    public int strokeOffset = 0;

    /**
     * Colour and width pairs for the single circle and the two group circles. They are read from
     * XML in initAttributes but only pushed onto the circles in the one-shot layout listener, so
     * changing them later has no effect unless the setters below are used.
     */
    public int singleBorderColor = Color.WHITE;
    public float singleBorderWidth = 0;

    public int firstBorderColor = Color.WHITE;
    public float firstBorderWidth = 0;

    public int secondBorderColor = Color.WHITE;
    public float secondBorderWidth = 0;

    // Online state properties
    public CircleImageView onlineBadge;
    /**
     * Badge side in pixels; 0 means the badge is sized at 30% of the view instead.
     */
    public float onlineSize = 0;
    public int onlineColor = Color.WHITE;
    public float onlineBorderWidth = 1f;
    public int onlineBorderColor = Color.WHITE;
    /**
     * Age in milliseconds since the contact was last seen, as it stood when lastTickTime was
     * taken; a negative value means unknown and keeps the badge hidden.
     */
    public long lastSeenTime = -1;
    /**
     * Wall-clock time at which lastSeenTime was recorded, so the current age can be extrapolated
     * on each tick.
     */
    public long lastTickTime;
    public BroadcastReceiver timeTickReceiver;
    /**
     * Guards against registering the tick receiver twice and against unregistering it when it was
     * never registered.
     */
    public boolean receiverRegistered = false;
    /**
     * Holds at most the latest avatar lookup; each setAvatar(Conversation) or
     * setAvatar(HistoryCall) clears it first, so a recycled view never receives a stale result.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public AppCompatImageView nameCardImage;
    /**
     * Model whose background lookup is still running, or null once it has finished, failed or
     * never started; onDetachedFromWindow reads it to decide whether to rerun the lookup on
     * attach.
     */
    private Object pendingAvatar;
    /**
     * Set when the view is detached while a lookup was pending, so onAttachedToWindow knows to
     * start it again.
     */
    private boolean avatarQueryStopped = false;

    /**
     * Pairs an alias and image path or URL with the circle it should fill; the lookups build these
     * off the main thread and the subscriber applies them on it.
     */
    public static class AvatarItem {
        public String alias;
        public String avatarUrl;
        public ImageView imageView;
    }

    /**
     * Every constructor builds the tick receiver before initAttributes so it exists before any
     * setLastSeenTime call; the receiver only posts an online-border refresh for this view.
     */
    public ViewAvatar(Context context) {
        super(context);
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                onTimeTick(ViewAvatar.this);
            }
        };
        initAttributes(null);
    }

    public ViewAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                onTimeTick(ViewAvatar.this);
            }
        };
        initAttributes(attrs);
    }

    public ViewAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                onTimeTick(ViewAvatar.this);
            }
        };
        initAttributes(attrs);
    }

    public ViewAvatar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                onTimeTick(ViewAvatar.this);
            }
        };
        initAttributes(attrs);
    }

    /**
     * The circles fill this view, so an avatar whose screen leaves its size to its content takes
     * the plain avatar size, 48dp (less where its parent has less room).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) AppUtils.dpToPx(getContext(), 48);
        // Width and height are forced to exact sizes here, so the layout listener's later size
        // maths always works on a definite size.
        super.onMeasure(avatarSpec(widthMeasureSpec, size), avatarSpec(heightMeasureSpec, size));
    }

    /**
     * Turns any measure spec into an EXACTLY spec: an exact parent size is kept, AT_MOST is capped
     * at the default, and UNSPECIFIED takes the default. For example, a default of 144 px under
     * AT_MOST 100 px gives EXACTLY 100 px, and under UNSPECIFIED gives EXACTLY 144 px.
     */
    public static int avatarSpec(int measureSpec, int size) {
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.EXACTLY) return measureSpec;
        if (mode == MeasureSpec.AT_MOST) size = Math.min(size, MeasureSpec.getSize(measureSpec));
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Called from the minute-tick receiver; posting to the view queues the refresh behind any
     * pending layout work instead of running it inside the broadcast callback.
     */
    public static void onTimeTick(ViewAvatar avatar) {
        avatar.post(avatar::updateOnlineBorder);
    }

    /**
     * Shows the badge only when the extrapolated last-seen age is known and no more than two
     * minutes. It runs after every setLastSeenTime and on each minute tick.
     */
    public void updateOnlineBorder() {
        if (lastSeenTime < 0 || lastTickTime <= 0) {
            setBorderOnline(false);
            return;
        }
        
        long now = System.currentTimeMillis();
        // Age now equals the stored age plus the time passed since it was stored. For example, a
        // stored age of 30,000 ms recorded 100,000 ms ago gives 130,000 ms, which is over the
        // 120,000 ms limit, so the badge hides.
        long currentTime = now - lastTickTime + lastSeenTime;
        // A negative age can only come from a clock set backwards since recording; it is treated
        // as offline rather than as seen in the future.
        if (currentTime < 0) {
            setBorderOnline(false);
            return;
        }
        
        // Online if last seen within 2 minutes
        boolean isOnline = currentTime <= 120_000;
        setBorderOnline(isOnline);
    }

    /**
     * Inflates the avatar layout into this view, reads the styled attributes, binds the child
     * views and sets up the badge, then defers all size-dependent setup to the first global
     * layout, because measured sizes are still zero here.
     */
    public final void initAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.layout_avatar, this);
        // Attributes are read by fixed index into AppAttrs.ViewAvatar, each straight into the
        // field it is assigned to; with a null AttributeSet every read falls back to its default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppAttrs.ViewAvatar, 0, 0);

        singleBorderColor = typedArray.getColor(10,
                ContextCompat.getColor(getContext(), R.color.transparent));
        singleBorderWidth = typedArray.getDimension(11,
                AppUtils.dpToPx(getContext(), 0));

        firstBorderColor = typedArray.getColor(4,
                ContextCompat.getColor(getContext(), R.color.transparent));
        firstBorderWidth = typedArray.getDimension(5,
                AppUtils.dpToPx(getContext(), 0));

        secondBorderColor = typedArray.getColor(8,
                ContextCompat.getColor(getContext(), R.color.main_bg_color));
        secondBorderWidth = typedArray.getDimension(9,
                AppUtils.dpToPx(getContext(), 2));

        // Read online state attributes
        typedArray.getBoolean(7, false);
        // A badge size of 0 (the default) leaves the badge proportional to the view; see the
        // layout listener below.
        onlineSize = typedArray.getDimension(3, 0);
        onlineColor = typedArray.getColor(2,
                ContextCompat.getColor(getContext(), R.color.bg_cirle_online_default));

        onlineBorderWidth = typedArray.getDimension(1,
                AppUtils.dpToPx(getContext(), 2));
        onlineBorderColor = typedArray.getColor(0,
                ContextCompat.getColor(getContext(), R.color.main_bg_color));

        // Recycled before the child lookups; nothing after this line reads typedArray.
        typedArray.recycle();

        singleLayout = findViewById(R.id.fl_avatar_single);
        avatarSingle = findViewById(R.id.cv_avatar_single);
        tvAliasSingle = findViewById(R.id.tv_alias_single);

        groupLayout = findViewById(R.id.fl_avatar_group);
        avatarGroup1 = findViewById(R.id.civ_group_1);
        tvAliasGroup1 = findViewById(R.id.tv_alias_grpup_1);
        tvAliasGroup2 = findViewById(R.id.tv_alias_group_2);
        avatarGroup2 = findViewById(R.id.civ_group_2);

        // Initialize online badge view
        onlineBadge = findViewById(R.id.v_avatar_online);
        // Badge colours come from the fields just read, so they must be set after typedArray is
        // read; the fill is a plain ColorDrawable that CircleImageView clips to a circle.
        onlineBadge.setBorderColor(onlineBorderColor);
        onlineBadge.setBorderWidth(onlineBorderWidth);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(onlineColor);
        onlineBadge.setImageDrawable(colorDrawable);
        nameCardImage = findViewById(R.id.img_name_card);
        // Initialize with hidden online indicator
        setBorderOnline(false);

        // The listener removes itself on its first call, so children are sized once from the first
        // measured size; later size changes of this view do not resize the circles or text.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();

                // The single circle is centred at full size minus strokeOffset, e.g. 120×120 px
                // with an offset of 0 stays 120×120.
                FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(width - strokeOffset, height -
                        strokeOffset);
                p1.gravity = Gravity.CENTER;
                avatarSingle.setLayoutParams(p1);
                float defaultSpSize = 56;
                // Initial text scales linearly with width, reaching 56sp at 172dp wide; an
                // 86dp-wide avatar gets text equal to 28sp.
                tvAliasSingle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.spToPx(getContext(),
                        defaultSpSize) * width / AppUtils.dpToPx(getContext(), 172));

                double ratioSize = 0.65;
                // Each group circle is 65% of the view, so a 100 px view gives two 65 px circles,
                // one at top-end and one at bottom-start, overlapping by 30 px on each axis.
                int groupSize1 = (int) (width * ratioSize);
                int groupSize2 = (int) (height * ratioSize);
                FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(groupSize1, groupSize2);
                p2.gravity = Gravity.TOP | Gravity.END;
                avatarGroup1.setLayoutParams(p2);
                tvAliasGroup1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.spToPx(getContext(),
                        defaultSpSize) * groupSize1 / AppUtils.dpToPx(getContext(), 172));

                FrameLayout.LayoutParams p3 = new FrameLayout.LayoutParams(groupSize1, groupSize2);
                p3.gravity = Gravity.BOTTOM | Gravity.START;
                avatarGroup2.setLayoutParams(p3);
                tvAliasGroup2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.spToPx(getContext(), defaultSpSize)
                        * groupSize1 / AppUtils.dpToPx(getContext(), 172));

                double ratioOnline = 0.3;
                FrameLayout.LayoutParams p4 = (FrameLayout.LayoutParams) onlineBadge.getLayoutParams();
                // An explicit onlineSize wins; otherwise the badge is 30% of each side, e.g. 30 px
                // on a 100 px view.
                int onlineWidth = onlineSize > 0 ? (int) onlineSize : (int) (width * ratioOnline);
                p4.width = onlineWidth;
                int onlineHeight = onlineSize > 0 ? (int) onlineSize : (int) (height * ratioOnline);
                p4.height = onlineHeight;
                onlineBadge.setLayoutParams(p4);
                // Borders are applied here rather than in initAttributes so they land on circles
                // that already have their final layout params.
                avatarSingle.setBorderWidth(singleBorderWidth);
                avatarSingle.setBorderColor(singleBorderColor);

                avatarGroup1.setBorderWidth(firstBorderWidth);
                avatarGroup1.setBorderColor(firstBorderColor);

                avatarGroup2.setBorderWidth(secondBorderWidth);
                avatarGroup2.setBorderColor(secondBorderColor);
            }
        });
    }

    /**
     * Shows the initial straight away and replaces it only if the avatar is a readable local file
     * or a matching URL.
     */
    public void setAvatarSingle(String alias, String avatar) {
        setAvatarSingleDefault(alias);
        loadAvatarImage(avatarSingle, alias, avatar);
    }

    /**
     * Loads urlImg directly with Glide, without the file and URL checks of loadAvatarImage, so any
     * model Glide accepts is tried; the initial stays only if loading fails.
     */
    public void setAvatarUrl(String alias, String urlImg) {
        // Set before setAvatarSingleDefault so the initial is drawn small and white; the first
        // layout listener can still override the size if it has not run yet.
        tvAliasSingle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
        tvAliasSingle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
        setAvatarSingleDefault(alias);
        //Load avatar url in ui
        Glide.with(getContext())
                .asDrawable()
                .load(urlImg)
                .centerCrop()
                .placeholder(R.color.avatar_bot)
                .listener(new RequestListener() {
                        // Load failed: the alias initial stays visible
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                    boolean isFirstResource
                        ) {
                            return false;
                        }

                // Image ready: hide the alias initial over the loaded view
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawableImg = (Drawable) resource;
                TextView aliasTarget;
                // The target here is always avatarSingle, so this switch always resolves to the
                // single initial label.
                switch (avatarSingle.getId()) {
                    case R.id.cv_avatar_single: {
                        aliasTarget = tvAliasSingle;
                        break;
                    }

                    case R.id.civ_group_1: {
                        aliasTarget = tvAliasGroup1;
                        break;
                    }

                    case R.id.civ_group_2: {
                        aliasTarget = tvAliasGroup2;
                        break;
                    }

                    default:
                        return false;
                }
                aliasTarget.setVisibility(View.GONE);
                // Returning false lets Glide still put the drawable into the view; returning true
                // would leave it undrawn.
                return false;
            }}).into(avatarSingle);
    }

    /**
     * Shows a fixed group-call icon in the single circle and hides the initial and the badge;
     * group circles are hidden.
     */
    public void showGroupCall() {
        groupLayout.setVisibility(GONE);
        singleLayout.setVisibility(VISIBLE);
        tvAliasSingle.setVisibility(View.GONE);
        setBorderOnline(false);
        avatarSingle.setImageResource(R.drawable.ic_avatar_group_call);
    }

    /**
     * The parameter is a drawable resource id, not a view; it replaces whatever the single circle
     * showed and hides the initial.
     */
    public void setSingleResourceImage(int avatarSingle) {
        groupLayout.setVisibility(GONE);
        singleLayout.setVisibility(VISIBLE);
        tvAliasSingle.setVisibility(View.GONE);
        this.avatarSingle.setImageResource(avatarSingle);
    }

    public void setSingleMissCall(Bitmap bitmap) {
        singleLayout.setVisibility(VISIBLE);
        groupLayout.setVisibility(GONE);
        avatarSingle.setImageResource(R.color.avatar_bg_color);
        tvAliasSingle.setVisibility(View.GONE);
        // The bitmap replaces the background colour set just above; the badge keeps its current
        // visibility.
        avatarSingle.setImageBitmap(bitmap);
    }

    /**
     * members must hold at least two entries, since indexes 0 and 1 are read without a check;
     * setAvatar(List) below returns early instead.
     */
    public void setAvatarGroup(List<Contacts> members) {
        setGroupInitials(members.get(0).getAlias(), members.get(1).getAlias());
        loadAvatarImage(avatarGroup1, members.get(0).getAlias(), members.get(0).avatar);
        loadAvatarImage(avatarGroup2, members.get(1).getAlias(), members.get(1).avatar);
    }

    /**
     * Switches to the two-circle layout, resets both circles to the background colour and shows
     * both initial labels.
     */
    public void setGroupInitials(String firstAlias, String secondAlias) {
        singleLayout.setVisibility(GONE);
        groupLayout.setVisibility(VISIBLE);

        String firstAliasAvt;
        String secondAliasAvt;
        avatarGroup1.setImageResource(R.color.avatar_bg_color);
        tvAliasGroup1.setVisibility(VISIBLE);
        avatarGroup2.setImageResource(R.color.avatar_bg_color);
        tvAliasGroup2.setVisibility(VISIBLE);
        // Only the first character is shown, so "Maria" becomes "M"; a null or empty alias leaves
        // that label's earlier text in place.
        if (!TextUtils.isEmpty(firstAlias)) {
            firstAliasAvt = String.valueOf(firstAlias.charAt(0));
            tvAliasGroup1.setText(firstAliasAvt);
        }
        if (!TextUtils.isEmpty(secondAlias)) {
            secondAliasAvt = String.valueOf(secondAlias.charAt(0));
            tvAliasGroup2.setText(secondAliasAvt);
        }
    }

    /**
     * Value 8 shows the avt_bot_default mipmap and 9 the ic_avt_save_msg drawable; any other value
     * keeps whatever image the single circle already had, with the initial hidden.
     */
    public void setAvatarGroupDefault(int isChat) {
        groupLayout.setVisibility(GONE);
        singleLayout.setVisibility(VISIBLE);
        setBorderOnline(false);
        tvAliasSingle.setVisibility(View.GONE);
        switch (isChat) {
            case 8:
                avatarSingle.setImageResource(R.mipmap.avt_bot_default);
                break;

            case 9: {
                avatarSingle.setImageResource(R.drawable.ic_avt_save_msg);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Resets the single circle to the background colour with the initial visible; any image
     * request already running can still replace it.
     */
    public void setAvatarSingleDefault(String alias) {
        singleLayout.setVisibility(VISIBLE);
        groupLayout.setVisibility(GONE);

        String firstAliasAvt;
        avatarSingle.setImageResource(R.color.avatar_bg_color);
        tvAliasSingle.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(alias)) {
            firstAliasAvt = String.valueOf(alias.charAt(0));
            tvAliasSingle.setText(firstAliasAvt);
        }
    }

    /**
     * displayName must be non-null because isEmpty is called on it; an empty displayName uses
     * alias for the initial.
     */
    public void setAvatarPhoneBook(PhoneBookFriends phoneBookFriends) {
        setAvatarSingleDefault(phoneBookFriends.displayName.isEmpty() ? phoneBookFriends.alias :
                phoneBookFriends.displayName);
        setBorderOnline(false);
        // The image is looked up by avatar only; the alias argument is passed on but is not read
        // by loadAvatarImage.
        loadAvatarImage(avatarSingle, phoneBookFriends.displayName, phoneBookFriends.avatar);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the badge takes no layout space while hidden.
     */
    public void setBorderOnline(boolean visible) {
        onlineBadge.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * These setters apply at once, but the first layout listener reapplies the XML border values
     * when it runs, so calls made before the first layout are overwritten.
     */
    public void setSingleStrokeColor(int color) {
        avatarSingle.setBorderColor(color);
    }

    public void setSingleStrokeWidth(float width) {
        avatarSingle.setBorderWidth(width);
    }

    public void setFirstStrokeColor(int color) {
        avatarGroup1.setBorderColor(color);
    }

    public void setSecondStrokeColor(int color) {
        avatarGroup2.setBorderColor(color);
    }

    /**
     * Either draws the conversation's own avatar in the single layout, or builds a two-circle
     * avatar from its participants on a background thread.
     */
    public void setAvatar(Conversation conversation) {
        // Cancels a lookup still running for an earlier binding and resets the resume state, so
        // only this conversation's result can reach the view.
        disposables.clear();
        pendingAvatar = null;
        avatarQueryStopped = false;
        // A non-empty avatar or type 10 uses the single layout directly; any other conversation
        // with an empty avatar goes through the participant lookup.
        if (!TextUtils.isEmpty(conversation.avatar) || conversation.type == 10) {
            setBorderOnline(false);
            setAvatarSingleDefault(conversation.alias);
            loadAvatarImage(avatarSingle, conversation.alias, conversation.avatar);
        } else {
            // Recorded before the lookup starts so a detach before it completes can be resumed on
            // attach.
            pendingAvatar = conversation;
            disposables.add(Single.just(conversation)
                    .map(conversationSource -> {
                        String alias;
                        String avatar;
                        List<AvatarItem> list = new ArrayList<>();
                        // This map runs on Schedulers.io(), so the store queries stay off the main
                        // thread; it builds exactly two items, first for avatarGroup1 and second
                        // for avatarGroup2.
                        List<String> participants = AppHelper.getConversationStore().listParticipantSipIds(conversationSource
                                .id);
                        AvatarItem avatarItem;
                        // With no participants, the pair is the own account and the conversation
                        // itself; the conversation's avatar is empty on this path, so its circle
                        // keeps only the initial.
                        if (participants.size() == 0) {
                            Account account = AppHelper.getAccountStore().getAccount();
                            alias = account.alias;
                            avatar = account.avatar;

                            avatarItem = new AvatarItem();
                            avatarItem.alias = alias;
                            avatarItem.avatarUrl = avatar;
                            avatarItem.imageView = avatarGroup1;
                            list.add(avatarItem);

                            avatarItem = new AvatarItem();
                            avatarItem.alias = conversationSource.alias;
                            avatarItem.avatarUrl = conversationSource.avatar;
                        } else if (participants.size() == 1) {
                            Account account = AppHelper.getAccountStore().getAccount();
                            alias = account.alias;
                            avatar = account.avatar;

                            avatarItem = new AvatarItem();
                            avatarItem.alias = alias;
                            avatarItem.avatarUrl = avatar;
                            avatarItem.imageView = avatarGroup1;
                            list.add(avatarItem);

                            Contacts contacts = AppHelper.getContactStore().getContactBySipId(participants.get(0));
                            avatarItem = new AvatarItem();
                            avatarItem.alias = contacts.getAlias();
                            avatarItem.avatarUrl = contacts.avatar;
                        } else {
                            Contacts contacts = AppHelper.getContactStore().getContactBySipId(participants.get(0));
                            alias = contacts.getAlias();
                            avatar = contacts.avatar;

                            avatarItem = new AvatarItem();
                            avatarItem.alias = alias;
                            avatarItem.avatarUrl = avatar;
                            avatarItem.imageView = avatarGroup1;
                            list.add(avatarItem);

                            contacts = AppHelper.getContactStore().getContactBySipId(participants.get(1));
                            avatarItem = new AvatarItem();
                            avatarItem.alias = contacts.getAlias();
                            avatarItem.avatarUrl = contacts.avatar;
                        }
                        // The second item of each branch gets its target here, after the branch,
                        // so all three cases finish the same way.
                        avatarItem.imageView = avatarGroup2;
                        list.add(avatarItem);

                        return list;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(avatarItems -> {
                        // Cleared on success and on failure so a later detach does not schedule a
                        // rerun of a finished lookup.
                        pendingAvatar = null;
                        setGroupInitials(avatarItems.get(0).alias, avatarItems.get(1).alias);
                        for (AvatarItem avatarItem : avatarItems) {
                            loadAvatarImage(avatarItem.imageView, avatarItem.alias, avatarItem.avatarUrl);
                        }
                    }, t -> {
                        // Any exception thrown in the map, for example from a store lookup, lands
                        // here and falls back to the conversation's own initial in the single
                        // layout.
                        pendingAvatar = null;
                        setAvatarSingleDefault(conversation.alias);
                    }));
        }
    }

    /**
     * Single-contact avatar; the badge keeps its current visibility.
     */
    public void setAvatar(Contacts contact) {
        setAvatarSingleDefault(contact.getAlias());
        loadAvatarImage(avatarSingle, contact.getAlias(), contact.avatar);
    }

    /**
     * Like setAvatar(Contacts), but also shows a corner icon chosen by contact.state: 0 and 1 pick
     * a resource, other values leave the icon visible with whatever image it had.
     */
    public void setNameCardAvatar(Contacts contact) {
        setAvatarSingleDefault(contact.getAlias());
        loadAvatarImage(avatarSingle, contact.getAlias(), contact.avatar);
        nameCardImage.setVisibility(VISIBLE);
        switch (contact.state) {
            case 0:
                nameCardImage.setImageResource(R.drawable.circle_signet_logo_small);
                break;
            case 1:
                nameCardImage.setImageResource(R.drawable.ic_phonebook);
                break;
            default:
                break;
        }
    }

    /**
     * Fewer than two members leaves the view unchanged.
     */
    public void setAvatar(List<Contacts> members) {
        if (members.size() < 2) {
            return;
        }
        setGroupInitials(members.get(0).getAlias(), members.get(1).getAlias());
        loadAvatarImage(avatarGroup1, members.get(0).getAlias(), members.get(0).avatar);
        loadAvatarImage(avatarGroup2, members.get(1).getAlias(), members.get(1).avatar);
    }

    /**
     * Resolves a call-history entry to one or two avatars on a background thread, then applies
     * them on the main thread; same cancel and resume rules as setAvatar(Conversation).
     */
    public void setAvatar(HistoryCall call) {
        int type = call.kind;
        disposables.clear();
        // Unlike the conversation path, this always takes the background route, so the entry is
        // recorded as pending at once.
        pendingAvatar = call;
        avatarQueryStopped = false;
        disposables.add(Single.just(call)
                .map(itemRecentCall -> {
                    List<AvatarItem> list = new ArrayList<>();
                    AvatarItem avatarItem;
                    // Kinds 1 and 2 give one item for the single circle from author; kind 3 reads
                    // author as comma-separated ids and gives a pair; any other kind returns an
                    // empty list.
                    switch (itemRecentCall.kind) {
                        case 1:
                        case 2: {
                            Contacts contacts = AppHelper.getContactStore().getContactBySipId(itemRecentCall
                                    .author);
                            avatarItem = new AvatarItem();
                            avatarItem.alias = contacts.getAlias();
                            avatarItem.avatarUrl = contacts.avatar;
                            avatarItem.imageView = avatarSingle;
                            list.add(avatarItem);
                            break;
                        }

                        case 3: {
                            // Splitting "a, b,c" gives "a", " b" and "c"; each id is trimmed
                            // before lookup, and ids after the second are ignored.
                            String[] participants = itemRecentCall.author.split(",");
                            // A single id pairs the own account with that contact; two or more
                            // show the first two contacts.
                            if (participants.length == 1) {
                                Account account = AppHelper.getAccountStore().getAccount();
                                avatarItem = new AvatarItem();
                                avatarItem.alias = account.alias;
                                avatarItem.avatarUrl = account.avatar;
                                avatarItem.imageView = avatarGroup1;
                                list.add(avatarItem);

                                Contacts contacts = AppHelper.getContactStore().getContactBySipId(participants[0].trim());
                                avatarItem = new AvatarItem();
                                avatarItem.alias = contacts.getAlias();
                                avatarItem.avatarUrl = contacts.avatar;
                            } else {
                                Contacts contacts = AppHelper.getContactStore().getContactBySipId(participants[0].trim());
                                avatarItem = new AvatarItem();
                                avatarItem.alias = contacts.getAlias();
                                avatarItem.avatarUrl = contacts.avatar;
                                avatarItem.imageView = avatarGroup1;
                                list.add(avatarItem);

                                contacts = AppHelper.getContactStore().getContactBySipId(participants[1].trim());
                                avatarItem = new AvatarItem();
                                avatarItem.alias = contacts.getAlias();
                                avatarItem.avatarUrl = contacts.avatar;
                            }
                            // Shared by both kind-3 branches, giving the second item its target.
                            avatarItem.imageView = avatarGroup2;
                            list.add(avatarItem);
                            break;
                        }

                        default:
                            break;
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((avatarItems) -> {
                    pendingAvatar = null;
                    // One item means the single layout is used, and no item shows a plain
                    // placeholder. Anything else is read as the group pair at indexes 0 and 1.
                    if (avatarItems.isEmpty()) {
                        showEmptyAvatar();
                        return;
                    }
                    if (avatarItems.size() == 1) {
                        setAvatarSingleDefault(avatarItems.get(0).alias);
                    } else {
                        setGroupInitials(avatarItems.get(0).alias, avatarItems.get(1).alias);
                    }

                    for (AvatarItem item : avatarItems) {
                        loadAvatarImage(item.imageView, item.alias, item.avatarUrl);
                    }
                }, t -> {
                    // Any failure in the lookup leaves a blank single circle with no initial.
                    pendingAvatar = null;
                    showEmptyAvatar();
                }));
    }

    /**
     * Blank single circle: background colour with the initial hidden. The null alias means
     * setAvatarSingleDefault leaves the label text as it was, but it is hidden right after.
     */
    private void showEmptyAvatar() {
        setAvatarSingleDefault(null);
        tvAliasSingle.setVisibility(View.GONE);
    }

    /**
     * Binds the contact, then starts the online tracking; setLastSeenTime also registers the tick
     * receiver, and the second registration attempt here is ignored through receiverRegistered.
     */
    public void setAvatarWithLastSeen(Contacts contact, long lastSeen) {
        setAvatar(contact);
        setLastSeenTime(lastSeen);
        lastSeenTime = lastSeen;
        if ((lastTickTime = System.currentTimeMillis()) > 0) {
            registerTimeTickReceiver();
        }
    }

    /** The contact lists' names for setAvatarWithLastSeen. */
    public void bindAvatar(Contacts contact, long lastSeen) {
        setAvatarWithLastSeen(contact, lastSeen);
    }

    /**
     * Same as setAvatarWithLastSeen, kept under a second name for callers.
     */
    public void setAvatarWithOnlineState(Contacts contact, long lastSeen) {
        setAvatarWithLastSeen(contact, lastSeen);
    }

    /**
     * Picks the request by what avatar holds: an existing local file first, then anything
     * containing an http, https or ftp URL; anything else, including null or empty, starts no
     * request and leaves the view as it was.
     */
    public final void loadAvatarImage(ImageView imageView, String alias, String avatar) {
        // Mapped to an empty string so new File and the matcher below do not receive null.
        if (avatar == null) {
            avatar = "";
        }
        // File("") never exists, so an empty avatar falls through to the URL check, which also
        // fails, and the method returns early.
        File avatarFile = new File(avatar);
        Drawable placeHolderDrawable = ContextCompat.getDrawable(getContext(),
                R.color.avatar_bg_color);

        Pattern compile = Pattern.compile("\\b(https?|ftp|http)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = compile.matcher(avatar);

        RequestBuilder<Drawable> requestBuilder;
        RequestListener<Drawable> listener;
        // The non-short-circuit & evaluates both checks; exists and isFile must both hold, so a
        // directory at that path is not loaded.
        if (avatarFile.exists() & avatarFile.isFile()) {
            requestBuilder = Glide.with(getContext())
                    .asDrawable()
                    .load(avatarFile)
                    .centerCrop();
            // The cache key combines the path hash with the file's modification time, so
            // overwriting the file at the same path makes Glide reload it instead of serving the
            // cached image.
            String versionCode = avatarFile.hashCode() + "_" + avatarFile.lastModified();
            requestBuilder = requestBuilder.signature(new ObjectKey(versionCode)).placeholder(placeHolderDrawable);
            listener = new RequestListener() {
                // Load failed: the alias initial stays visible
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target
                        target, boolean isFirstResource) {
                    return false;
                }

                // Image ready: hide the alias initial over the loaded view
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawableImg = (Drawable) resource;
                    TextView aliasTarget;
                    // Hides only the initial drawn over the circle that received the image; a view
                    // outside these three ids leaves all labels as they are.
                    switch (imageView.getId()) {
                        case R.id.cv_avatar_single: {
                            aliasTarget = tvAliasSingle;
                            break;
                        }

                        case R.id.civ_group_1: {
                            aliasTarget = tvAliasGroup1;
                            break;
                        }

                        case R.id.civ_group_2: {
                            aliasTarget = tvAliasGroup2;
                            break;
                        }

                        default:
                            return false;
                    }
                    aliasTarget.setVisibility(View.GONE);
                    // False lets Glide go on to set the drawable into the target.
                    return false;
                }
            };
        } else if (matcher.find()) {
            // Remote avatars are fetched with the app's User-Agent header attached through a
            // GlideUrl, which also makes the headers part of the request.
            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
            headerBuilder.addHeader("User-Agent", DeviceUtils.getUserAgent());
            LazyHeaders headers = headerBuilder.build();
            GlideUrl glideUrl = new GlideUrl(avatar, headers);
            requestBuilder = Glide.with(getContext())
                    .asDrawable()
                    .load((Object) glideUrl)
                    .centerCrop()
                    .placeholder(placeHolderDrawable);
            listener = new RequestListener() {
                // Load failed: the alias initial stays visible
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target
                        target, boolean isFirstResource) {
                    return false;
                }

                // Image ready: hide the alias initial over the loaded view
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawableImg = (Drawable) resource;
                    TextView aliasTarget;
                    switch (imageView.getId()) {
                        case R.id.cv_avatar_single: {
                            aliasTarget = tvAliasSingle;
                            break;
                        }

                        case R.id.civ_group_1: {
                            aliasTarget = tvAliasGroup1;
                            break;
                        }

                        case R.id.civ_group_2: {
                            aliasTarget = tvAliasGroup2;
                            break;
                        }

                        default:
                            return false;
                    }
                    aliasTarget.setVisibility(View.GONE);
                    return false;
                }
            };
        } else {
            // No request is made, so any image a previous request put in this view stays unless
            // the caller reset it first.
            return;
        }
        // Glide cancels an earlier request on the same ImageView when into is called, so a
        // recycled view does not show the previous contact's image.
        requestBuilder.listener(listener).into(imageView);
    }

    /**
     * Stores the age together with the current wall-clock time, refreshes the badge and starts
     * minute ticks so the badge turns off by itself once the age passes two minutes.
     */
    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
        this.lastTickTime = System.currentTimeMillis();
        // Posted rather than called directly, matching the tick path so badge updates always run
        // from the view's queue.
        post(this::updateOnlineBorder);
        // currentTimeMillis is positive on any normally set clock, so in practice the receiver is
        // registered on every call.
        if (lastTickTime > 0) {
            registerTimeTickReceiver();
        }
    }

    /** The contact lists' names for setLastSeenTime. */
    public void setOnlineTime(long lastSeenTime) {
        setLastSeenTime(lastSeenTime);
    }

    /**
     * Same as setLastSeenTime under another name.
     */
    public void updateOnlineState(long lastSeenTime) {
        setLastSeenTime(lastSeenTime);
    }

    /**
     * Registers on the view's Context for ACTION_TIME_TICK, which the system sends once a minute
     * and only to receivers registered at runtime.
     */
    public final void registerTimeTickReceiver() {
        // The flag makes repeated calls harmless; only the first call after construction or a
        // detach registers.
        if (timeTickReceiver != null && !receiverRegistered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            getContext().registerReceiver(timeTickReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * On attach, reruns a lookup that a detach cancelled, using the model stored in pendingAvatar.
     * The tick receiver is not registered again here; only a new setLastSeenTime call does that.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeps disposables usable if it was ever set to null from outside, since the field is
        // public.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Reset before calling setAvatar, which itself resets the flag and pendingAvatar and
        // starts a fresh lookup.
        if (avatarQueryStopped) {
            avatarQueryStopped = false;
            Object pending = pendingAvatar;
            if (pending instanceof Conversation) {
                setAvatar((Conversation) pending);
            } else if (pending instanceof HistoryCall) {
                setAvatar((HistoryCall) pending);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must be read before clear: disposing the subscription means neither callback runs, so
        // pendingAvatar stays non-null and marks the lookup as unfinished.
        avatarQueryStopped = pendingAvatar != null;
        // clear disposes the running lookups but keeps the container usable for later setAvatar
        // calls.
        disposables.clear();
        // Unregisters from the same Context used to register and resets the flag, so a later
        // setLastSeenTime can register again.
        if (timeTickReceiver != null && receiverRegistered) {
            getContext().unregisterReceiver(timeTickReceiver);
            receiverRegistered = false;
        }
    }
}
