package com.galdarel.messenger.ui.contacts;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's phone book under Robolectric: a contacts provider (ContactsContract's authority)
 * holding one phone number (or e-mail, when it holds an @) per entry the test adds, with the contacts
 * permission granted.
 */
public final class PhoneBook extends ContentProvider {
    private static final List<String[]> entries = new ArrayList<>();

    /** Registers the provider with these name/number pairs and grants the contacts permissions. */
    static void install(String... nameAndNumber) {
        entries.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        add(nameAndNumber);
    }

    /** Adds entries and tells the observers of the phone book, as the system provider does. */
    static void add(String... nameAndNumber) {
        for (int i = 0; i < nameAndNumber.length; i += 2) entries.add(new String[]{nameAndNumber[i], nameAndNumber[i + 1]});
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every entry as a phone (or e-mail) row of the data table, with the columns asked for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"contact_id", "display_name", "data1", "mimetype"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < entries.size(); i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case "contact_id": case "_id": row[c] = i + 1; break;
                    case "display_name": row[c] = entries.get(i)[0]; break;
                    case "data1": row[c] = entries.get(i)[1]; break;
                    case "mimetype": row[c] = entries.get(i)[1].contains("@") ? ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                            : ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE; break;
                    case "in_visible_group": row[c] = 1; break;
                    case "starred": row[c] = 0; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
