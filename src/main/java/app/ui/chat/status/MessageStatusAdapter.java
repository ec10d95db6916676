/*
 * Shows one RecyclerView row per MessageStatus entry, naming the viewer and the delivery state of
 * a message. onBindViewHolder hands the position to the holder's bindPosition. bindPosition reads
 * that entry from the shared messageStatuses list, resolves the viewer through the contact store,
 * then picks the icon, label and time visibility from the numeric status type. The constructor
 * keeps the caller's list by reference, so later changes to it show on the next bind once the
 * adapter is notified.
 */
package app.ui.chat.status;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.state.BindableViewHolder;
import app.database.AppHelper;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.common.helpers.CommonHelpers;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import java.util.List;

public class MessageStatusAdapter extends RecyclerView.Adapter {

    public List<MessageStatus> messageStatuses;

    public MessageStatusAdapter(List<MessageStatus> mess) {
        this.messageStatuses = mess;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Every row uses this one layout, whatever view type RecyclerView passes in.
        View v = CommonHelpers.inflate(viewGroup, R.layout.layout_item_chat_detail, viewGroup, false);
        return new StatusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ((BindableViewHolder) viewHolder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be created before the data exists.
        return messageStatuses == null ? 0 : messageStatuses.size();
    }

    public class StatusViewHolder extends BindableViewHolder {

        public ViewAvatar avatar;
        public TextView statusText;
        public TextView authorText;
        public TextView timeText;
        public ImageView statusIcon;

        public StatusViewHolder(View view) {
            super(view);
            RelativeLayout root = view.findViewById(R.id.rl_root);
            avatar = view.findViewById(R.id.va_avatar);
            statusText = view.findViewById(R.id.txt_str_status);
            authorText = view.findViewById(R.id.tv_author);
            timeText = view.findViewById(R.id.txt_time_status);
            statusIcon = view.findViewById(R.id.iv_status);
        }

        @Override
        public void bindPosition(int position) {

            // RecyclerView binds only positions below getItemCount, so the list must not shrink
            // without the adapter being notified.
            MessageStatus messageStatus = messageStatuses.get(position);

            try {
                Contacts contact = AppHelper.getContactStore().getContactBySipId(messageStatus.viewer);

                // A negative contact id means no contact matched the viewer, so the row shows a
                // blank author and a default single avatar. Any exception from the lookup is
                // swallowed, and the status part below still binds.
                if (contact.id > -1) {
                    authorText.setText(contact.getAlias());
                    avatar.setAvatar(contact);

                    AppUtils.formatLastSeen(contact.getTimeSinceOnline());

                } else {
                    authorText.setText("");
                    avatar.setAvatarSingleDefault(" ");
                    avatar.loadAvatarImage(avatar.avatarSingle, " ", " ");
                }
            } catch (Exception ignored) {
                String viewer = messageStatus.viewer;
            }

            // Holders are recycled, so each case sets the visibility of the icon and label again
            // instead of relying on the previous bind. Type 4, and any value not listed, goes to
            // default.
            switch (messageStatus.type) {
                case 1:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_green_sending_msg);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.chat_info_sending);
                    break;

                case 2:
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_green_sent_msg);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.chat_info_sentoff);
                    break;

                case 3:
                    statusIcon.setImageResource(R.drawable.ic_green_sent_msg);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.chat_info_sent);
                    break;

                case 5:
                    statusIcon.setImageResource(R.drawable.ic_green_sent_msg);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.chat_info_delivered);
                    break;

                case 6:
                    statusIcon.setImageResource(R.drawable.ic_green_seen_msg);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.chat_info_seen);

                    timeText.setVisibility(View.VISIBLE);
                    // Seconds are converted to milliseconds
                    if (String.valueOf(messageStatus.timeSeen).length() < 13) {
                        // Fewer than 13 digits is read as seconds. For example, a 10-digit value
                        // times 1000 gives the 13 digits of a millisecond value, which formatTime
                        // then receives.
                        timeText.setText(DeviceUtils.formatTime(timeText.getContext(), 1000L * messageStatus.timeSeen));
                    } else {
                        timeText.setText(DeviceUtils.formatTime(timeText.getContext(), messageStatus.timeSeen));
                    }
                    // Returning here keeps the seen time visible by skipping the hide step after
                    // the switch.
                    return;
                case 7:
                    statusIcon.setImageResource(R.drawable.ic_green_errormsg);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.chat_info_failed);
                    timeText.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Returns without changing timeText's visibility; only its text is cleared.
                    statusIcon.setVisibility(View.GONE);
                    statusText.setText("");
                    timeText.setText("");
                    return;
            }

            // Reached only by cases that break out of the switch; they all end with the time
            // hidden.
            timeText.setVisibility(View.GONE);

        }
    }
}
