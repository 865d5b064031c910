package com.galrarix.unit;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's contacts and text messages: the number of a contact picked from the address book,
 * and a text message written for a number in the phone's messaging app.
 */
public class PhoneContactUtil {

    /**
     * The first phone number of the contact the cursor stands on (a row of the contacts the picker
     * returned), without spaces and dashes; "" when it has none.
     */
    public static String getContactPhone(Context context, Cursor cursor) {
        int hasPhone = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        // Without that column the check is skipped and the phone table is asked anyway; 0 means
        // the contact has no numbers.
        if (hasPhone >= 0 && cursor.getInt(hasPhone) <= 0) {
            return "";
        }
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        // Every number of the contact comes back, in the provider's default order; only the first
        // row is used.
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phones == null) {
            return "";
        }
        try {
            if (phones.moveToFirst()) {
                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // For example "012 345-678" becomes "012345678"; other signs such as brackets
                // stay.
                return number == null ? "" : number.replace(" ", "").replace("-", "");
            }
            return "";
        } finally {
            // Closed on every return path, including the one with no rows.
            phones.close();
        }
    }

    /**
     * Opens the messaging app with the text written for the phone number.
     */
    public static void sendMessage(Context context, String text, String phone) {
        // A null phone gives "smsto:", which opens the messaging app with the number left empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", text);
        // A context that is not an activity can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
