/*
 * Reads the device contacts data table in one query and folds its rows, which come one per data
 * item, into one ContactsSyncDTO per contact id. The first row seen for an id sets the name,
 * visibility state, starred flag and photo URIs. Each later email or phone row adds its value
 * unless it duplicates one already held. After the cursor is closed, each contact with a non-empty
 * name and at least one email or phone goes to the emitter's onNext, and onComplete then ends the
 * stream.
 */
package app.contactsync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.galdarel.messenger.synccontacts.ContactsSyncDTO;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class ContactsReader {

    /**
     * Column names of the ContactsContract.Data table; data1 holds the email address or the phone
     * number, depending on the row's mimetype.
     */
    public static final String[] projection = new String[]{"contact_id", "display_name", "starred", "photo_uri",
            "photo_thumb_uri", "data1", "mimetype", "in_visible_group"};

    public static final String tag = ContactsReader.class.getCanonicalName();

    public ContentResolver resolver;

    public final String displayNameColumn = "display_name";

    /**
     * Shared static state read by ContactsSyncObserver, which casts it to the sync request whose
     * contacts list it fills.
     */
    public static Emitter<ContactsSyncDTO> emitter = null;

    /**
     * Holds the subscriptions that ContactsSyncObserver.onSubscribe adds; that method replaces it
     * when it is null or disposed.
     */
    public static CompositeDisposable disposables = null;

    /**
     * Runs synchronously on the caller's thread. Every cursor row is processed before anything is
     * emitted, so listener receives nothing until the whole table has been read.
     */
    public static void readContacts(Context context, ObservableEmitter listener) throws Exception {

        ContactsReader contactsReader = new ContactsReader(context);

        // Keyed by contact id, so rows of the same contact land on one DTO. LongSparseArray keeps
        // its keys sorted, so emission order follows ascending id.
        LongSparseArray<ContactsSyncDTO> contacts = new LongSparseArray<>();

        // Sorting by contact_id keeps each contact's rows together, although the map lookup below
        // would merge them in any order.
        Cursor data = contactsReader.resolver.query(ContactsContract.Data.CONTENT_URI, projection, null, null, "contact_id");

        // On an empty cursor isAfterLast is already true, so the loop does not run and only
        // listener.onComplete() is called.
        data.moveToFirst();

        // Column indexes are looked up once, outside the loop, and reused for every row.
        int idColumn = data.getColumnIndex("contact_id"),
                visibleColumn = data.getColumnIndex("in_visible_group"),
                displayNameColumn = data.getColumnIndex("display_name"),
                starredColumn = data.getColumnIndex("starred"),
                photoUriColumn = data.getColumnIndex("photo_uri"),
                photoThumbUriColumn = data.getColumnIndex("photo_thumb_uri"),
                mimeTypeColumn = data.getColumnIndex("mimetype"),
                dataColumn = data.getColumnIndex("data1");

        while (data.isAfterLast() == false) {

            // Reset for every row; it becomes true only when the current email or phone row
            // carries a new, valid value.
            boolean toInsert = false;

            ContactsSyncDTO contact = contacts.get(data.getLong(idColumn), null);

            // Only the first row seen for an id fills these fields. Later rows of that contact
            // only add emails or phones.
            if (contact == null) {

                contact = new ContactsSyncDTO(data.getLong(idColumn));

                contact.state = data.getInt(visibleColumn);

                String string = data.getString(displayNameColumn);

                if (string != null && string.isEmpty() != true) {

                    // mask markup-like characters in the display name
                    ArrayList<Integer> indexList = new ArrayList<Integer>();

                    for (int i = 0; i < string.length(); ++i) {

                        char c = string.charAt(i);

                        // Example: "<Ann>" becomes "*Ann*". Each character is swapped one for one,
                        // so the collected indexes stay valid and the length does not change.
                        if (c == '<' || c == '>' || c == '/' || c == '$') {
                            indexList.add(Integer.valueOf(i));
                        }
                    }

                    StringBuilder stringBuilder = new StringBuilder(string);

                    for (Integer i : indexList) {
                        stringBuilder.replace(i.intValue(), i + 1, "*");
                    }

                    string = stringBuilder.toString();

                    // pad single-character names, shorten long ones
                    if (string.length() == 1) {
                        // Example: "A" becomes "A*", so every name that gets stored is at least
                        // two characters long.
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(string);
                        stringBuilder.append("*");
                        string = stringBuilder.toString();
                    } else if (string.length() >= 50) {
                        // Example: a 60-character name keeps its first 47 characters plus "...",
                        // giving 50 characters; a 49-character name is kept whole.
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(string.substring(0, 47));
                        stringBuilder.append("...");
                        string = stringBuilder.toString();
                    }

                    contact.name = string;
                }

                // Any non-zero starred value marks the contact as selected.
                contact.selected = data.getInt(starredColumn) == 0 ? false : true;

                string = data.getString(photoUriColumn);

                if (string != null && string.isEmpty() != true) {
                    contact.photoUri = Uri.parse(string);
                }

                string = data.getString(photoThumbUriColumn);

                if (string != null && string.isEmpty() != true) {
                    contact.thumbnailUri = Uri.parse(string);
                }

                contacts.put(data.getLong(idColumn), contact);
            }

            // Rows of any other mimetype add nothing beyond the fields set from the contact's
            // first row.
            switch (data.getString(mimeTypeColumn)) {

                case "vnd.android.cursor.item/email_v2": {

                    String string = data.getString(dataColumn);

                    ArrayList<String> strings = contact.emails;

                    // Only non-empty values that match the platform email pattern are kept, and an
                    // exact match with a stored email counts as a duplicate.
                    if (TextUtils.isEmpty(string) != true &&
                            Patterns.EMAIL_ADDRESS.matcher(string).matches()) {

                        boolean x = true;

                        if (strings != null)
                            for (int i = 0; i < strings.size(); ++i) {

                                if (string.equals(strings.get(i))) {
                                    x = false;
                                    break;
                                }
                            }

                        if (x) {
                            toInsert = true;
                        }
                    }

                    if (toInsert) {
                        contact.emails.add(string);
                    }

                    break;
                }

                case "vnd.android.cursor.item/phone_v2": {

                    String string = data.getString(dataColumn);

                    ArrayList<String> strings = contact.phones;

                    // A value must match the platform phone pattern before the duplicate check
                    // below runs.
                    if (TextUtils.isEmpty(string) != true &&
                            Patterns.PHONE.matcher(string).matches()) {

                        boolean x = true;

                        if (strings != null)
                            for (int i = 0; i < strings.size(); ++i) {

                                // Stays true when the raw strings are equal or their digit-only
                                // forms are equal, because the suffix comparison is then skipped.
                                boolean same = true;

                                String r = strings.get(i);

                                // numbers count as the same when the shorter one is a suffix of the longer
                                if (r.equals(string) == false &&
                                        (r = r.replaceAll("\\D", "")).equals(string.replaceAll("\\D", "")) == false) {

                                    // Reached only when both the raw forms and the digit-only
                                    // forms differ; r already holds the stored number's digits
                                    // here. Example: stored "+1 555-123-4567" gives r
                                    // "15551234567", and new "555 123 4567" gives s "5551234567".
                                    // r is cut to its last ten digits, matches s, and the new
                                    // number is not added.
                                    String s = string.replaceAll("\\D", "");

                                    if (r.length() <= s.length()) {

                                        s = s.substring(s.length() - r.length());
                                    } else {

                                        r = r.substring(r.length() - s.length());
                                    }

                                    same = r.equals(s);
                                }

                                if (same) {
                                    x = false;
                                    break;
                                }
                            }

                        if (x) {
                            toInsert = true;
                        }
                    }

                    if (toInsert) {
                        contact.phones.add(string);
                    }

                    break;
                }
            }

            data.moveToNext();
        }

        data.close();

        // A contact is emitted only if it has a non-empty name and at least one email or phone.
        // The phone list is checked only when no email was found.
        for (int i = 0; i < contacts.size(); ++i) {

            ContactsSyncDTO item = contacts.valueAt(i);

            boolean x;

            ArrayList<String> strings = item.emails;
            x = strings != null && strings.isEmpty() != true;

            if (x == false) {
                strings = item.phones;
                x = strings != null && strings.isEmpty() != true;
            }

            if (x != false && TextUtils.isEmpty(item.name) != true) {

                listener.onNext(item);
            }
        }

        // Called once after all qualifying contacts, including when none qualify.
        listener.onComplete();
    }

    /**
     * Only captures the context's ContentResolver, which readContacts uses for its query.
     */
    public ContactsReader(@NonNull Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns true when the name is non-null and non-empty; a contact whose name readContacts
     * never set gives false.
     */
    public static boolean hasName(ContactsSyncDTO contact) throws Exception {

        if (TextUtils.isEmpty(contact.name) != true) {
            return true;
        } else {
            return false;
        }
    }
}
