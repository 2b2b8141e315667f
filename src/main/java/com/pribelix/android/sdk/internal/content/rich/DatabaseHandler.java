/*
 * Stores rich messages in one SQLite table through SQLiteOpenHelper. The table is created on first
 * use, and it is dropped and rebuilt, losing every row, whenever the stored schema version differs
 * in either direction. Each public method opens its own readable or writable database, runs one
 * insert, update, delete or query, and closes the database before returning, so no connection is
 * held between calls. Rows are turned back into RichMessage objects by column position in
 * getRichMessageFromDB, which depends on COLUMN_NAMES and the CREATE TABLE statement listing the
 * columns in the same order. Times are kept in whole seconds: millisecond values are divided by
 * 1000 on insert and when pruning expired rows.
 */
package com.pribelix.android.sdk.internal.content.rich;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.rich.RichMessage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id column is the local row id that SQLite assigns. remote_message_id is UNIQUE, so inserting
 * a second message with an existing remote id does not add a row. The card image is written and
 * read separately from the other columns.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Database name
     */
    private static final String DATABASE_NAME = "rich_message_database";

    /**
     * Current table name
     */
    private static final String TABLE_NAME = "messages";

    /**
     * Table columns
     */
    private static final String
            KEY_ID = "id",
            KEY_SUBJECT = "subject_line",
            KEY_CONTENT = "content",
            KEY_LABEL = "button_label",
            KEY_URL = "button_url",
            KEY_CARD_IMAGE_URL = "card_image_url",
            KEY_CARD_BACKGROUND_COLOR = "card_background_color",
            KEY_CARD_FOREGROUND_COLOR = "card_foreground_color",
            KEY_MSG_ID = "remote_message_id",
            KEY_PHASH = "phash",
            KEY_READ = "read_state",
            KEY_EXPIRATION = "expire_at",
            KEY_CREATED = "created_at",
            KEY_CARD_IMAGE = "card_image",
            KEY_METADATA = "metadata";

    /**
     * The position of each name here is the index getRichMessageFromDB reads: 0 is id, 8 is the
     * remote id, 13 is the image and 14 is metadata. The SELECT * queries rely on the table having
     * the same order. Reordering either list, or adding a column before metadata, shifts every
     * index.
     */
    private static final String
            COLUMN_NAMES[] = {KEY_ID,
            KEY_SUBJECT,
            KEY_CONTENT,
            KEY_LABEL,
            KEY_URL,
            KEY_CARD_IMAGE_URL,
            KEY_CARD_BACKGROUND_COLOR,
            KEY_CARD_FOREGROUND_COLOR,
            KEY_MSG_ID,
            KEY_PHASH,
            KEY_READ,
            KEY_EXPIRATION,
            KEY_CREATED,
            KEY_CARD_IMAGE,
            KEY_METADATA};

    /**
     * Boolean values
     */
    static final int
            FALSE = 0,
            TRUE = 1;

    /**
     * Passing a null CursorFactory uses the default cursors. The database file is only opened or
     * created later, when getReadableDatabase or getWritableDatabase first runs and calls onCreate
     * or onUpgrade.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the same statement rebuild the table after dropTables. Read state,
        // expiry and creation time are stored as INTEGER seconds or flags, and the image is stored
        // as a BLOB.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SUBJECT +
                " TEXT," + KEY_CONTENT + " TEXT," + KEY_LABEL + " TEXT," + KEY_URL + " TEXT," + KEY_CARD_IMAGE_URL + " TEXT," + KEY_CARD_BACKGROUND_COLOR +
                " TEXT," + KEY_CARD_FOREGROUND_COLOR + " TEXT," + KEY_MSG_ID + " INTEGER UNIQUE," + KEY_PHASH + " TEXT," + KEY_READ + " INTEGER," +
                KEY_EXPIRATION + " INTEGER," + KEY_CREATED + " INTEGER," + KEY_CARD_IMAGE + " BLOB," + KEY_METADATA + " TEXT" + ")";

        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done, so any version bump discards all stored messages and images.
        dropTables(db);
        // Create tables again
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This override is needed because SQLiteOpenHelper's default onDowngrade throws. Here a
        // downgrade wipes the table in the same way an upgrade does.
        dropTables(db);
        onCreate(db);
    }

    private void dropTables(SQLiteDatabase db) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Update image via DB handler
     *
     * @param msg   Rich message object
     * @param image Bitmap from input stream
     */
    public void addImageToMessage(RichMessage msg, Bitmap image) {
        // The message must already have been inserted, and must carry its local id, for the update
        // to match a row. If no row matches, nothing is stored.
        SQLiteDatabase db = this.getWritableDatabase();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 70 has no effect on the bytes written.
        image.compress(Bitmap.CompressFormat.PNG, 70, stream);

        ContentValues values = new ContentValues();
        values.put(KEY_CARD_IMAGE, stream.toByteArray()); // put a bitmap

        if (db != null) {
            db.update(TABLE_NAME, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(msg.getLocalDbId())});
            db.close(); // Closing database connection
        }
    }

    /**
     * Returns null when no row has the message's local id, when the image column is NULL, or when
     * decoding fails. Decode exceptions are swallowed.
     */
    public Bitmap loadImageForMessage(RichMessage msg) {
        SQLiteDatabase db = this.getReadableDatabase();
        Bitmap rv = null;
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_NAME, new String[]{KEY_CARD_IMAGE}, KEY_ID + "=?",
                        new String[]{String.valueOf(msg.getLocalDbId())}, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    byte[] imageBlob = cursor.getBlob(0); // image data
                    if (imageBlob != null) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inMutable asks BitmapFactory for a bitmap that callers can draw on
                            // or change.
                            options.inMutable = true;
                            rv = BitmapFactory.decodeByteArray(imageBlob, 0, imageBlob.length, options);
                        } catch (Exception e) {
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The database is closed even if the query throws. A later call reopens it through
                // getReadableDatabase.
                db.close();
            }
        }
        return rv;
    }

    /**
     * The card image is not part of this insert; addImageToMessage adds it afterwards using the
     * local id. The read state always starts as FALSE. For example, a createdAt of 90500 ms is
     * stored as 90, because integer division drops the remainder.
     */
    public void addMessage(RichMessage message) {
        SQLiteDatabase db = this.getWritableDatabase();
        // convert from milliseconds to seconds for saving in DB
        long created = message.getCreatedAt() / 1000;
        long expiry = message.getExpiry() / 1000;

        ContentValues values = new ContentValues();
        values.put(KEY_SUBJECT, message.getSubjectLine()); // Message Subject Line
        values.put(KEY_CONTENT, message.getContentHtml()); // Message Content
        values.put(KEY_LABEL, message.getCtaButtonText()); // Message CTA Button Label
        values.put(KEY_URL, message.getCtaButtonUrl()); // Message CTA Button URL
        values.put(KEY_CARD_IMAGE_URL, message.getCardImageUrl()); // Message Image URL
        values.put(KEY_CARD_BACKGROUND_COLOR, message.getCardBackgroundColour()); // Message Background Color
        values.put(KEY_CARD_FOREGROUND_COLOR, message.getCardForegroundColour()); // Message Foreground Color
        values.put(KEY_MSG_ID, message.getMessageId()); // Remote message id
        values.put(KEY_PHASH, message.getPhash()); // Message Phash value
        values.put(KEY_READ, FALSE); //Default Message read is always unread
        values.put(KEY_CREATED, created);
        values.put(KEY_EXPIRATION, expiry);
        // When metadata is null, no value is put, so the column stays NULL and is read back as a
        // null JSONObject.
        if (message.getMetadata() != null) {
            values.put(KEY_METADATA, message.getMetadata().toString());
        }

        // Inserting Row
        if (db != null) {
            db.insert(TABLE_NAME, null, values);
            db.close(); // Closing database connection
        }
    }

    /**
     * Looks up by local row id. Returns null when no row matches or when the row's metadata is not
     * valid JSON; the JSON case is logged.
     */
    public RichMessage getMessage(int aLocalDbId) {
        RichMessage freshRichMessage = null;
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_NAME, COLUMN_NAMES, KEY_ID + "=?",
                        new String[]{String.valueOf(aLocalDbId)}, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    freshRichMessage = getRichMessageFromDB(cursor);
                }
            } catch (JSONException e) {
                Logger.e("Malformed json:" + e);
            } finally {
                //always close cursor
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return freshRichMessage;
    }

    /**
     * Because remote_message_id is UNIQUE, at most one row can match. Returns null when nothing
     * matches or the metadata cannot be parsed.
     */
    public RichMessage getMessageUsingRemoteId(int aRemoteMessageId) {
        RichMessage freshRichMessage = null;
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_NAME, COLUMN_NAMES, KEY_MSG_ID + "=?",
                        new String[]{String.valueOf(aRemoteMessageId)}, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    freshRichMessage = getRichMessageFromDB(cursor);
                }
            } catch (JSONException e) {
                Logger.e("Malformed json:" + e);
            } finally {
                //always close cursor
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return freshRichMessage;
    }

    /**
     * Getting latest rich content message
     *
     * @return the most recently created message, or null if there is none
     */
    public RichMessage getLatestMessage() {
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + KEY_CREATED
                + " DESC," + KEY_MSG_ID + " DESC";
        // Newest creation second first; rows created in the same second are ordered by the higher
        // remote id. Only the first row is decoded, and null is returned for an empty table.
        SQLiteDatabase db = this.getReadableDatabase();
        RichMessage richMessage = null;

        Cursor cursor = null;
        if (db != null) {
            try {
                cursor = db.rawQuery(selectQuery, null);

                // Take the first row only
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        richMessage = getRichMessageFromDB(cursor);
                    }
                }
            } catch (JSONException e) {
                Logger.e("Malformed json:" + e);
            } finally {
                //always close cursor
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return richMessage;
    }

    /**
     * Getting all message list from database
     *
     * @return All Messages from DB
     */
    public List<RichMessage> getAllMessages() {
        // The list starts empty and is returned even when the database is unavailable. If one
        // row's metadata is invalid JSON, the loop stops: rows decoded before it stay in the list
        // and later rows are dropped.
        List<RichMessage> messageList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + KEY_CREATED
                + " DESC," + KEY_MSG_ID + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(selectQuery, null);
                // Looping through all rows and adding to list
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            RichMessage message = getRichMessageFromDB(cursor);
                            messageList.add(message);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (JSONException e) {
                Logger.e("Malformed json:" + e);
            } finally {
                //always close cursor
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }

        // return message list
        return messageList;
    }

    /**
     * Get RichMessage from DB
     *
     * @param cursor Current cursor
     * @return return RichMessage object
     */
    private RichMessage getRichMessageFromDB(Cursor cursor) throws JSONException {
        // Column 13, the image blob, is not read here. The created and expiry values are passed in
        // the seconds stored by addMessage, not converted back to milliseconds. A non-JSON
        // metadata string throws JSONException to the caller.
        JSONObject metadata = null;
        if (cursor.getString(14) != null) {
            metadata = new JSONObject(cursor.getString(14));
        }
        RichMessage richMessage = new RichMessage(
                cursor.getInt(0), //id
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getInt(8), // message id
                cursor.getString(9), //Phash
                cursor.getInt(10), // Message read
                cursor.getInt(11), // Message expiry
                cursor.getInt(12), // Message create
                metadata); // Meta data
        return richMessage;
    }

    /**
     * Set message as Read via DB handler
     *
     * @param msg Rich message object
     */
    public int setMessageAsRead(RichMessage msg) {
        // Returns the number of rows updated. Since id is the primary key this is 0 or 1, and it
        // is -1 when no database was obtained.
        SQLiteDatabase db = this.getWritableDatabase();
        int rv = -1;

        ContentValues values = new ContentValues();
        values.put(KEY_READ, TRUE); //Read message

        // updating row
        if (db != null) {
            int changed = db.update(TABLE_NAME, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(msg.getLocalDbId())});
            rv = changed;
            db.close(); // Closing database connection
        }

        return rv;
    }

    /**
     * Set message as Not Read via DB handler
     *
     * @param msg Rich message object
     */
    public int setMessageAsUnread(RichMessage msg) {
        // Uses the same return convention as setMessageAsRead: 0 or 1 rows changed, or -1 without
        // a database.
        SQLiteDatabase db = this.getWritableDatabase();
        int rv = -1;

        ContentValues values = new ContentValues();
        values.put(KEY_READ, FALSE);

        // updating row
        if (db != null) {
            int changed = db.update(TABLE_NAME, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(msg.getLocalDbId())});
            rv = changed;
            db.close(); // Closing database connection
        }

        return rv;
    }

    /**
     * Delete single message via DB handler
     *
     * @param msg Rich message object
     */
    public void deleteMessage(RichMessage msg) {
        // Deletes by local row id only. A message without a matching local id leaves the table
        // unchanged.
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            db.delete(TABLE_NAME, KEY_ID + " = ?",
                    new String[]{String.valueOf(msg.getLocalDbId())});
            db.close(); // Closing database connection
        }
    }

    /**
     * Getting messages Count
     *
     * @return total rows in DB
     */
    public int getTableCount() {
        // Counts rows by loading every row into a cursor and reading its size. Returns -1 when no
        // database was obtained.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();

        int totalCount = -1;
        Cursor cursor = null;
        if (db != null) {
            try {
                cursor = db.rawQuery(countQuery, null);
                totalCount = cursor.getCount();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return totalCount;
    }

    /**
     * @return JSON object holding the remote id and read state of every stored message
     */
    public JSONObject getAllForHash() {
        // Builds {"notification":[{"id":remoteId,"read":0 or 1},...]}, ordered by remote id from
        // highest to lowest. An empty table gives {"notification":[]}.
        JSONArray hashList = new JSONArray();
        String selectQuery = "SELECT " + KEY_MSG_ID + ", " + KEY_READ + " FROM " + TABLE_NAME + " ORDER BY " + KEY_MSG_ID
                + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            try {
                cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                JSONObject messageBean = new JSONObject();
                                messageBean.put("id", cursor.getInt(0));
                                messageBean.put("read", cursor.getInt(1));
                                hashList.put(messageBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }

        JSONObject list = new JSONObject();
        try {
            list.put("notification", hashList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @return remote ids of all stored messages, newest first
     */
    public List<Integer> getAllRemoteIds() {
        // Unlike getAllForHash, this list is ordered by creation time, not by remote id.
        List<Integer> idsList = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_MSG_ID + " FROM " + TABLE_NAME + " ORDER BY " + KEY_CREATED
                + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        if (db != null) {
            try {
                cursor = db.rawQuery(selectQuery, null);
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        idsList.add(cursor.getInt(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        // return id list
        return idsList;
    }

    /**
     * Delete messages from database
     * based on time.
     */
    public void deleteAllExpiredMessages() {
        // Expiry is compared in seconds. For example, at a current time of 90500 ms the cutoff is
        // 90, so a row with expire_at 89 is deleted and one with 90 is kept. A stored expiry of 0
        // is always below the cutoff.
        Date time = new Date();
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            db.delete(TABLE_NAME, KEY_EXPIRATION + " < " + (time.getTime() / 1000), null);
            db.close(); // Closing database connection
        }
    }

    /**
     * Get the number of Rich Messages marked as unread.
     *
     * @return unread message count, or -1 if the database is unavailable
     */
    public int getUnreadCount() {
        // Select All Query
        String countQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + KEY_READ + " = " + FALSE;
        // Counts only rows whose read_state equals FALSE (0). Returns -1 when no database was
        // obtained.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, null);
            int totalCount = cursor.getCount();
            cursor.close();
            db.close();
            return totalCount;
        } else {

            return -1;
        }

    }
}
