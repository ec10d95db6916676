/*
 * Holder pairing one message record with sender and time strings.
 */
package app.chat.adapter.rows;

import com.galdarel.messenger.data.db.table.Messages;

public class MessageRow {
    public Messages message;
    public String sender;
    public String time;
 }
