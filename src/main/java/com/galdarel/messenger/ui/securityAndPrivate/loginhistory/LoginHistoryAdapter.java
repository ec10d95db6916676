/*
 * Shows a mixed list of HistoryItem rows as five kinds of row, choosing each row's layout and
 * holder from the number that the item's getViewType returns. onCreateViewHolder inflates the
 * matching layout and wraps it in a holder. onBindViewHolder casts the holder and, for title,
 * device and action rows, calls bindPosition. bindPosition casts the item at that position to
 * HeaderItem, DeviceItem or ActiveCountItem and fills in the views. The holders read the adapter's
 * items, context and listener fields directly, and clicks go out through LoginHistoryListener.
 */
package com.galdarel.messenger.ui.securityAndPrivate.loginhistory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.settings.devices.history.model.ActiveCountItem;
import app.settings.devices.history.model.DeviceItem;
import app.settings.devices.history.model.HeaderItem;
import app.settings.devices.history.model.HistoryItem;
import app.ui.binding.ConstraintRootBinding;
import app.ui.binding.TwoPanelLinearBinding;
import app.ui.util.DeviceUtils;

import java.util.List;

public class LoginHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must equal what HistoryItem.getViewType returns. Any other number makes
     * onCreateViewHolder and onBindViewHolder throw IllegalStateException.
     */
    private static final int ITEM_TYPE_TITLE = 0;
    private static final int ITEM_TYPE_DESC = 1;
    private static final int ITEM_TYPE_ACTION = 2;
    private static final int ITEM_TYPE_HEADER = 3;
    private static final int ITEM_TYPE_SECTION = 4;

    /**
     * Assign this before the header row is created, because HeaderHolder captures the value once
     * in its constructor. The other holders read this field at click time and skip the call when
     * it is null.
     */
    public LoginHistoryListener listener;
    /**
     * Set from the parent on every onCreateViewHolder call, and read later by bindPosition for
     * strings, colours and drawables.
     */
    public Context context;

    /**
     * The list is held by reference, not copied, so changes made by the caller show up here. Tell
     * the adapter about them so that positions stay valid.
     */
    public List<HistoryItem> items;

    /**
     * Clicks on the header's ll_connect, on a device row and on the action row.
     */
    public interface LoginHistoryListener {

        void onHeaderClick();

        void onItemClick(DeviceItem item);

        void onActionClick();

    }

    public LoginHistoryAdapter(List<HistoryItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        int itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the holders. It is refreshed on each creation, so the holders always see the
        // latest parent's context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BindableViewHolder holder;
        View v;
        switch (viewType) {
            case ITEM_TYPE_DESC:
                v = inflater.inflate(R.layout.item_login_history_desc, parent, false);
                holder = new LoginHistoryDescViewHolder(v);
                break;
            case ITEM_TYPE_ACTION:
                v = inflater.inflate(R.layout.item_login_history_action, parent, false);
                holder = new LoginHistoryActionHolder(v);
                break;
            case ITEM_TYPE_SECTION:
                v = inflater.inflate(R.layout.item_login_history_section_layout, parent, false);
                // Guards the cast to ConstraintLayout when the section root is wrapped.
                if (v == null) {
                    throw new NullPointerException("rootView");
                }
                ConstraintRootBinding binding = new ConstraintRootBinding((ConstraintLayout) v);
                holder = new SectionHolder(binding);
                break;
            case ITEM_TYPE_TITLE:
                v = inflater.inflate(R.layout.item_login_history_title, parent, false);
                holder = new LoginHistoryTitleHolder(v);
                break;
            case ITEM_TYPE_HEADER:
                v = inflater.inflate(R.layout.item_login_history_header, parent, false);
                // Both ll_connect and v_line_1 must exist in the header layout; the binding needs
                // them both.
                LinearLayout llConnect = (LinearLayout) v.findViewById(R.id.ll_connect);
                String missingId;
                if (llConnect != null) {
                    View vLine1 = v.findViewById(R.id.v_line_1);
                    if (vLine1 != null) {
                        TwoPanelLinearBinding headerBinding = new TwoPanelLinearBinding((LinearLayout) v, llConnect, vLine1);
                        // Returns early with a header holder wired to the current listener.
                        return new HeaderHolder(headerBinding, listener);
                    }
                    missingId = "vLine1";
                } else {
                    missingId = "llConnect";
                }
                // Names the first view that was missing: llConnect if that lookup failed,
                // otherwise vLine1. An example message is "Missing required view with ID: vLine1".
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            default:
                throw new IllegalStateException("unsupported item type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        // The type is read again from the item rather than from the holder. A holder whose class
        // does not match would fail the cast below.
        int itemViewType = items.get(position).getViewType();
        switch (itemViewType) {
            case ITEM_TYPE_DESC:
                LoginHistoryDescViewHolder descViewHolder = (LoginHistoryDescViewHolder) viewHolder;
                descViewHolder.bindPosition(position);
                break;
            case ITEM_TYPE_ACTION:
                LoginHistoryActionHolder actionHolder = (LoginHistoryActionHolder) viewHolder;
                actionHolder.bindPosition(position);
                break;
            case ITEM_TYPE_SECTION:
                SectionHolder sectionHolder = (SectionHolder) viewHolder;
                // Section rows have no per-position data to bind.
                break;
            case ITEM_TYPE_TITLE:
                LoginHistoryTitleHolder titleHolder = (LoginHistoryTitleHolder) viewHolder;
                titleHolder.bindPosition(position);
                break;
            case ITEM_TYPE_HEADER:
                HeaderHolder headerHolder = (HeaderHolder) viewHolder;
                // The header's only behaviour is its click listener, which is set when the holder
                // is created.
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Passes the call to RecyclerView.Adapter's version, which by default ignores payloads and
        // calls the two-argument onBindViewHolder.
        super.onBindViewHolder((BindableViewHolder) holder, position, payloads);
    }

    /**
     * Section heading row. Its text and colour depend on headerType, and data.showAction decides
     * whether its divider shows.
     */
    public class LoginHistoryTitleHolder extends BindableViewHolder {

        @BindView(R.id.tv_title)
        public AppCompatTextView tvTitle;

        @BindView(R.id.divider)
        public View divider;

        public LoginHistoryTitleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @Override
        public void bindPosition(int position) {
            // The item at a title position must be a HeaderItem, or this cast throws
            // ClassCastException.
            final HeaderItem data = (HeaderItem) items.get(position);

            // Any other headerType leaves the text and colour as they were, which on a recycled
            // view means the previous row's values.
            switch (data.headerType) {
                // main device
                case 0:
                    tvTitle.setText(context.getString(R.string.main_devices));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_login_history_title));
                    break;

                // other devices still logged in
                case 1:
                    tvTitle.setText(context.getString(R.string.other_devices));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_login_history_title));
                    break;

                // other devices that have logged out
                case 2:
                    tvTitle.setText(context.getString(R.string.other_devices_has_logout));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.setting_item_text_color));
                    break;
                default:
                    break;
            }
            // For example, showAction true shows the divider; false removes it from the layout
            // with GONE.
            if (data.showAction) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the section layout. It binds nothing per position.
     */
    public static class SectionHolder extends BindableViewHolder {

        public SectionHolder(ConstraintRootBinding binding) {
            super(binding.root);
        }
    }

    /**
     * Action row. It is enabled only while some device counts as active.
     */
    public class LoginHistoryActionHolder extends BindableViewHolder {

        @BindView(R.id.ll_action)
        public LinearLayoutCompat llAction;

        public LoginHistoryActionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindPosition(int position) {
            // For example, activeCount 3 gives full opacity and an enabled row. activeCount 0 dims
            // the row to half opacity and disables it.
            ActiveCountItem data = (ActiveCountItem) items.get(position);
            if (data.activeCount > 0) {
                llAction.setAlpha(1.0f);
                llAction.setEnabled(true);

            } else {
                llAction.setAlpha(0.5f);
                llAction.setEnabled(false);

            }


            // The listener is set again on every bind and looks up the adapter's listener only
            // when a click happens. A disabled view does not deliver touch clicks.
            llAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onActionClick();
                    }
                }
            });
        }
    }

    /**
     * One device entry. It shows a platform icon, the name with an optional location, the IP
     * address, the time, and a divider.
     */
    public class LoginHistoryDescViewHolder extends BindableViewHolder {

        @BindView(R.id.iv_devices)
        public ImageView ivDevices;

        @BindView(R.id.tv_devices_name)
        public TextView tvDevicesName;

        @BindView(R.id.tv_ip_address)
        public TextView tvIpAddress;

        @BindView(R.id.tv_time)
        public TextView tvTime;

        @BindView(R.id.view_line)
        public View vDivider;

        public LoginHistoryDescViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is attached once per holder. It asks for the position at click time, so
            // it still points at the right item after rows move. NO_POSITION means the row is
            // gone, and the click is ignored.
            view.setOnClickListener(view1 -> {
                int position = getAbsoluteAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    // Device rows must hold DeviceItem entries, or this cast throws.
                    DeviceItem item = (DeviceItem) items.get(position);

                    // the current device of type 1000 or 2000 is not selectable
                    if (item.active) {
                        if (item.platform == 1000 || item.platform == 2000) {
                            return;
                        }
                    }
                    listener.onItemClick(item);
                }
            });
        }

        @Override
        public void bindPosition(int position) {

            DeviceItem data = (DeviceItem) items.get(position);
            // Each listed platform value picks its own mipmap icon. Any unlisted value falls back
            // to R.mipmap.android.
            switch (data.platform) {
                case 4000:
                    ivDevices.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_windows));
                    break;

                case 2000:
                    ivDevices.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_ios));
                    break;

                case 6000:
                    ivDevices.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_macos));
                    break;

                case 10000:
                    ivDevices.setBackground(ContextCompat.getDrawable(context, R.mipmap.ipad));
                    break;

                case 5000:
                    ivDevices.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_linux));
                    break;

                case 11000:
                    ivDevices.setBackground(ContextCompat.getDrawable(context, R.mipmap.tablet));
                    break;

                case 1000:
                    ivDevices.setBackground(ContextCompat.getDrawable(context, R.mipmap.ic_android));
                    break;

                default:
                    ivDevices.setBackground(ContextCompat.getDrawable(context, R.mipmap.android));
            }
            String currentDeviceName;
            // A name of "unknown" or an empty name shows the localized unknown_device string
            // instead.
            if (TextUtils.equals(data.deviceName, "unknown") || data.deviceName.isEmpty()) {
                currentDeviceName = context.getString(R.string.unknown_device);
            } else {
                currentDeviceName = data.deviceName;
            }
            // location is shown after the name. For example, name "Phone" with location "Home"
            // gives "Phone, Home", and an empty location gives just "Phone".
            String deviceModel = data.location;
            if (deviceModel.isEmpty()) {
                tvDevicesName.setText(String.format("%s", currentDeviceName));
            } else {
                tvDevicesName.setText(String.format("%s, %s", currentDeviceName, deviceModel));
            }

            // The IP address is placed into the ip_address format string.
            tvIpAddress.setText(context.getString(R.string.ip_address, data.ipAddress));
            tvTime.setText(DeviceUtils.formatTime(context, data.time));
            // The divider shows only when the item asks for it, and GONE removes its space.
            if (data.showDivider) {
                vDivider.setVisibility(View.VISIBLE);
            } else {
                vDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The header row. Its ll_connect calls onHeaderClick on the listener that was passed in when
     * the holder was created, not on the adapter's current field.
     */
    public static class HeaderHolder extends BindableViewHolder {

        public HeaderHolder(TwoPanelLinearBinding binding, LoginHistoryListener listener) {
            super(binding.root);
            binding.llConnect.setOnClickListener(view -> listener.onHeaderClick());
        }
    }
}
