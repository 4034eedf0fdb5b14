/*
 * Stores the app's local data in one SQLite file: friends, chat messages with their per-friend
 * summaries, tracking requests, friends' location history and summaries, the user's own location
 * points, zones with their members and entry records, and app usage sessions. Writes that may hit
 * an existing key mostly try an INSERT first and, when the primary key clashes, run an UPDATE in
 * the same transaction. Chat rows refer to the ChatType and SendStatus lookup tables by id, so
 * insertDefaultTypes has to fill those tables before messages can be stored with usable ids or
 * returned by the joined reads. Readers copy cursor rows into model objects, sometimes into fields
 * whose names differ from the column they receive. Times, coordinates and most flags are compared
 * as SQL text or numbers inside the queries, so callers must write timestamps in a format that
 * sorts in time order.
 */
package common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import model.CancelRequest;
import model.ChatHistory;
import model.ChatMessage;
import model.ContactEntry;
import model.KeyValue;
import model.Marker;
import model.PlaceMarker;
import model.TrackingTarget;
import model.Waypoint;
import model.ZoneEvent;
import model.ZoneInfo;

/**
 * Single helper for every local table. Each static method takes the class lock, gets the shared
 * connection, does its work and closes it again. Because close ends the connection for every
 * holder, all access must stay inside synchronized (LocalDatabase.class), or a parallel call can
 * find the database closed mid-query. The lock is reentrant, so a locked method may call another
 * locked one, as getFailedChats does with getSendStatusId.
 */
public class LocalDatabase extends SQLiteOpenHelper {
    /**
     * Created on the first call to getInstance and never set back to null afterwards. From then on
     * one helper serves the whole process, and any Context passed in later calls is ignored.
     */
    private static LocalDatabase instance = null;

    /**
     * Private, so helpers are made only through getInstance. The file is local.db at schema
     * version 2, and the null factory selects the default cursor. Raising the version number makes
     * SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade wipes every table.
     */
    private LocalDatabase(Context context) {
        super(context, "local.db", null, 2);
    }

    /**
     * Not synchronized itself. Every caller already holds the class lock, which is what keeps two
     * helpers from being created.
     */
    private static LocalDatabase getInstance(Context context) {
        // Only the first caller's Context reaches the constructor. A later caller with another
        // Context still gets this same helper.
        if (instance == null) {
            instance = new LocalDatabase(context);
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this when it opens a file that has no schema yet, and onUpgrade calls
     * it after dropping everything. No table declares a foreign key, so the order of the creates
     * below does not matter to SQLite.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createFriendsTable(db);
        createUsageTable(db);
        createChatSummaryTable(db);
        // ChatType and SendStatus are created empty, and nothing in onCreate seeds them. Lookups
        // by name return -1 or 0 until insertDefaultTypes has run.
        createChatTypeTable(db);
        createSendStatusTable(db);
        createChatContentTable(db);
        createTrackingSummaryTable(db);
        createTrackingRequestTable(db);
        createTrackingHistoryTable(db);
        createSelfTrackingTable(db);
        createZoneTable(db);
        createFriendsInZoneTable(db);
        createFriendsEnterZoneRecordTable(db);
        createSelfTrackingZoneTable(db);
        createSelfTrackingZoneRecordTable(db);
    }

    /**
     * Any version change drops every table and recreates it empty, so all local chats, friends,
     * zones and tracking data are lost. ChatType and SendStatus must then be filled again through
     * insertDefaultTypes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper runs this while a connection is being opened. In this class that open
        // happens inside an already locked method, and the reentrant lock lets this block proceed
        // on the same thread.
        synchronized (LocalDatabase.class) {
            // IF EXISTS lets the upgrade continue when a table is missing from the old file. The
            // drop list names the same fifteen tables that onCreate creates.
            db.execSQL("DROP TABLE IF EXISTS Friends");
            db.execSQL("DROP TABLE IF EXISTS Usage");
            db.execSQL("DROP TABLE IF EXISTS ChatSummary");
            db.execSQL("DROP TABLE IF EXISTS ChatType");
            db.execSQL("DROP TABLE IF EXISTS SendStatus");
            db.execSQL("DROP TABLE IF EXISTS ChatContent");
            db.execSQL("DROP TABLE IF EXISTS TrackingSummary");
            db.execSQL("DROP TABLE IF EXISTS TrackingRequest");
            db.execSQL("DROP TABLE IF EXISTS TrackingHistory");
            db.execSQL("DROP TABLE IF EXISTS SelfTracking");
            db.execSQL("DROP TABLE IF EXISTS Zone");
            db.execSQL("DROP TABLE IF EXISTS FriendsInZone");
            db.execSQL("DROP TABLE IF EXISTS FriendsEnterZoneRecord");
            db.execSQL("DROP TABLE IF EXISTS SelfTrackingZone");
            db.execSQL("DROP TABLE IF EXISTS SelfTrackingZoneRecord");
            // Rebuilds the empty schema on the same connection, so the upgrade ends with every
            // table present and no rows.
            onCreate(db);
        }
    }

    /**
     * Returns the executed SQL, which onCreate ignores. SQLite ignores the size in TEXT(20), so
     * longer text is stored in full.
     */
    private String createUsageTable(SQLiteDatabase db) {
        // The create methods also take the class lock. They are reached only from onCreate, which
        // runs on a thread that already holds the lock, so this acquisition never waits.
        synchronized (LocalDatabase.class) {
            // MinimizeAt may be NULL because insertUsage writes only MaximizeAt. NULL is how
            // closeUsage, countOpenUsage, deleteClosedUsage and getUsageSessions tell an open
            // session from a closed one.
            String query =
                    "CREATE TABLE \"Usage\" " +
                            "(\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "\"MaximizeAt\" TEXT(20) NOT NULL, " +
                            "\"MinimizeAt\" TEXT(20) NULL);";
            db.execSQL(query);
            return query;
        }
    }

    private String createFriendsTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // FriendAccountId is the primary key without AUTOINCREMENT, so each row carries the id
            // the caller passes to upsertFriend. A second insert with the same id is the
            // constraint clash that upsertFriend turns into an update. The three Is columns hold
            // the 0 or 1 written there.
            String query =
                    "CREATE TABLE \"Friends\" " +
                            "(\"FriendAccountId\" INTEGER PRIMARY KEY NOT NULL, " +
                            "\"PhoneNumber\" TEXT(30) NOT NULL," +
                            "\"Status\" TEXT(100) NULL, " +
                            "\"NickName\" TEXT(50) NULL," +
                            "\"DisplayName\" TEXT(50)  NULL, " +
                            "\"IsBlocked\" INTEGER NOT NULL," +
                            "\"IsAddedAsFriend\" INTEGER NOT NULL, " +
                            "\"IsDeleted\" INTEGER NOT NULL);";
            db.execSQL(query);
            return query;
        }
    }

    private String createChatTypeTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // UNIQUE(Type) is what makes a repeated insertChatType throw SQLiteConstraintException
            // instead of adding a second row with the same name. That keeps getChatTypeId's lookup
            // to at most one match.
            String query =
                    "CREATE TABLE \"ChatType\" " +
                            "(\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "\"Type\" TEXT(20) NOT NULL, " +
                            "UNIQUE(\"Type\"));";
            db.execSQL(query);
            return query;
        }
    }

    private String createSendStatusTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // UNIQUE(Status) plays the same role for insertSendStatus and getSendStatusId.
            // SendStatusId is the key that ChatContent.SendStatusId points at, although nothing
            // enforces that link.
            String query =
                    "CREATE TABLE \"SendStatus\" " +
                            "(\"SendStatusId\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "\"Status\" TEXT(20) NOT NULL, " +
                            "UNIQUE(\"Status\"));";
            db.execSQL(query);
            return query;
        }
    }

    private String createChatContentTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // TypeId and SendStatusId hold ids from the lookup tables, unchecked by SQLite. A row
            // whose ids match nothing stays stored but drops out of the joined reads. Content is
            // declared BLOB, and that affinity does no conversion, so text written here stays text
            // and reads back with getString. Id is the local key returned by insertChatMessage,
            // while FriendChatId is the second key that several updates and checks match on.
            String query =
                    "CREATE TABLE \"ChatContent\" " +
                            "(\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "\"TypeId\" INTEGER NOT NULL, " +
                            "\"FriendAccountId\" INTEGER NOT NULL, " +
                            "\"Content\" BLOB NOT NULL, " +
                            "\"Timestamp\" TEXT(20) NULL, " +
                            "\"SendFromUser\" INTEGER NULL, " +
                            "\"SendStatusId\" INTEGER NULL, " +
                            "\"FriendChatId\" INTEGER NULL, " +
                            "\"ImageId\" INTEGER NULL, " +
                            "\"ImageFieldId\" TEXT(50) NULL, " +
                            "\"IsReceived\" INTEGER NOT NULL);";
            db.execSQL(query);
            return query;
        }
    }

    private String createChatSummaryTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // Holds one summary line per friend. UnreadMessageCount is nullable, but
            // upsertChatSummary starts new rows at 0, so incrementUnreadCount has a number to add
            // to.
            String query =
                    "CREATE TABLE \"ChatSummary\" " +
                            "(\"FriendAccountId\" INTEGER PRIMARY KEY NOT NULL, " +
                            "\"LastMessageBrief\" TEXT(100) NOT NULL, " +
                            "\"TimeStamp\" TEXT(20) NULL, " +
                            "\"UnreadMessageCount\" INTEGER NULL);";
            db.execSQL(query);
            return query;
        }
    }

    private String createTrackingSummaryTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // Holds one row per friend with the last known position as text produced by %.6f.
            // Readers turn that text back into doubles with getDouble. IsActive, IsNew and
            // HistoryIsSync are integer flags maintained by upsertTrackingSummary,
            // updateTrackingActive and updateTrackingHistorySync.
            String query =
                    "CREATE TABLE \"TrackingSummary\" " +
                            "(\"FriendAccountId\" INTEGER PRIMARY KEY NOT NULL, " +
                            "\"LastLatitude\" TEXT(20) NOT NULL, " +
                            "\"LastLongitude\" TEXT(20) NOT NULL, " +
                            "\"TimeStamp\" TEXT(20) NULL, " +
                            "\"IsActive\" INTEGER NOT NULL, " +
                            "\"IsNew\" INTEGER NOT NULL, " +
                            "\"HistoryIsSync\" INTEGER NOT NULL, " +
                            "\"StartTrackingTimeStamp\" TEXT(20) NULL, " +
                            "\"StopTrackingTimeStamp\" TEXT(20) NULL);";
            db.execSQL(query);
            return query;
        }
    }

    private String createTrackingRequestTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // Keyed on FriendAccountId alone, so a friend has at most one request row whichever
            // side sent it. SentFromUser records the direction, and 1 is the value the code treats
            // as the user's own request.
            String query =
                    "CREATE TABLE \"TrackingRequest\" " +
                            "(\"FriendAccountId\" INTEGER PRIMARY KEY NOT NULL, " +
                            "\"SentFromUser\" INTEGER NOT NULL, " +
                            "\"TimeStamp\" TEXT(20) NULL, " +
                            "\"IsNew\" INTEGER NOT NULL);";
            db.execSQL(query);
            return query;
        }
    }

    /**
     * Id has no AUTOINCREMENT; ids come from the caller through upsertTrackingHistory.
     */
    private String createTrackingHistoryTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // IsMajorPoint separates major points from the rest. getRecentMajorPointId and
            // getLastMajorTimestampOfFriend select only major points, and getTrackingPoints can be
            // told to return only them.
            String query =
                    "CREATE TABLE \"TrackingHistory\" " +
                            "(\"Id\" INTEGER PRIMARY KEY NOT NULL, " +
                            "\"FriendAccountId\" INTEGER NOT NULL, " +
                            "\"Latitude\" TEXT(20) NOT NULL, " +
                            "\"Longitude\" TEXT(20) NOT NULL, " +
                            "\"TimeStamp\" TEXT(20) NULL, " +
                            "\"IsMajorPoint\" INTEGER NOT NULL)";
            db.execSQL(query);
            return query;
        }
    }

    private String createSelfTrackingTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // Holds the user's own points. The AUTOINCREMENT Id follows insertion order, and that
            // order is used both to hand unsent points out in getUnsentSelfPoints and to find the
            // newest major point in getLastMajorTimestamp.
            String query =
                    "CREATE TABLE \"SelfTracking\" " +
                            "(\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "\"Latitude\" TEXT(20) NOT NULL, " +
                            "\"Longitude\" TEXT(20) NOT NULL, " +
                            "\"TimeStamp\" TEXT(20) NULL, " +
                            "\"IsSent\" INTEGER NOT NULL, " +
                            "\"IsMajorPoint\" INTEGER NOT NULL);";
            db.execSQL(query);
            return query;
        }
    }

    private String createZoneTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // ZoneId comes from the caller without AUTOINCREMENT, so upsertZone can clash on it
            // and fall back to an update. RadiusInMeter has INTEGER affinity, which lets
            // upsertZone pass the radius as text.
            String query =
                    "CREATE TABLE \"Zone\" " +
                            "(\"ZoneId\" INTEGER PRIMARY KEY NOT NULL, " +
                            "\"Name\" TEXT(50) NOT NULL, " +
                            "\"Address\" TEXT(200) NOT NULL, " +
                            "\"Latitude\" TEXT(20) NOT NULL, " +
                            "\"Longitude\" TEXT(20) NOT NULL, " +
                            "\"RadiusInMeter\" INTEGER NOT NULL);";
            db.execSQL(query);
            return query;
        }
    }

    /**
     * The composite key allows one row per zone and friend, which upsertFriendInZone relies on.
     */
    private String createFriendsInZoneTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // IsReadyAtUtc is NOT NULL. upsertFriendInZone always binds a string, so a null
            // argument is stored as the text null rather than rejected.
            String query =
                    "CREATE TABLE \"FriendsInZone\" " +
                            "(\"ZoneId\" INTEGER NOT NULL, " +
                            "\"FriendAccountId\" INTEGER NOT NULL, " +
                            "\"IsReadyAtUtc\" TEXT(20) NOT NULL, " +
                            "PRIMARY KEY (\"ZoneId\", \"FriendAccountId\"))";
            db.execSQL(query);
            return query;
        }
    }

    private String createFriendsEnterZoneRecordTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // RecordId is supplied by the caller. getEnterZoneRecords lists a zone's rows with the
            // highest RecordId first.
            String query =
                    "CREATE TABLE \"FriendsEnterZoneRecord\" " +
                            "(\"RecordId\" INTEGER PRIMARY KEY NOT NULL, " +
                            "\"ZoneId\" INTEGER NOT NULL, " +
                            "\"FriendAccountId\" INTEGER NOT NULL, " +
                            "\"EnteredAtUtc\" TEXT(20) NOT NULL);";
            db.execSQL(query);
            return query;
        }
    }

    private String createSelfTrackingZoneTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // Holds one row per ZoneId. Empty text in IsReadyAtUtc marks a pending zone, and
            // getPendingSelfZoneIds, getSelfZoneReadyAt and the update path of
            // upsertSelfTrackingZone all test for that empty text.
            String query =
                    "CREATE TABLE \"SelfTrackingZone\" " +
                            "(\"ZoneId\" INTEGER PRIMARY KEY NOT NULL, " +
                            "\"ZoneOwnerId\" INTEGER NOT NULL, " +
                            "\"Latitude\" TEXT(20) NOT NULL, " +
                            "\"Longitude\" TEXT(20) NOT NULL, " +
                            "\"RadiusInMeter\" INTEGER NOT NULL, " +
                            "\"IsReadyAtUtc\" TEXT(20) NOT NULL);";
            db.execSQL(query);
            return query;
        }
    }

    private String createSelfTrackingZoneRecordTable(SQLiteDatabase db) {
        synchronized (LocalDatabase.class) {
            // Id is AUTOINCREMENT and is handed back by insertSelfZoneRecord. SelfChatId may be
            // NULL in the table, but insertSelfZoneRecord always writes a number into it.
            String query =
                    "CREATE TABLE \"SelfTrackingZoneRecord\" " +
                            "(\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "\"ZoneId\" INTEGER NOT NULL, " +
                            "\"EnteredAtUtc\" TEXT(20) NOT NULL, " +
                            "\"SelfChatId\" INTEGER NULL);";
            db.execSQL(query);
            return query;
        }
    }

    /**
     * Rows are deleted but the tables stay, so AUTOINCREMENT counters are not reset. After a
     * clear, new ChatContent, SelfTracking, Usage, ChatType and SendStatus ids continue above the
     * old maximum, so type and status ids must be looked up by name rather than assumed to start
     * at 1. SelfTrackingZoneRecord is not listed here and keeps its rows.
     */
    public static void clearAllTables(Context context) {
        synchronized (LocalDatabase.class) {
            // getReadableDatabase returns a writable connection unless the file can only be opened
            // read-only, which is why the deletes below can run on it.
            SQLiteDatabase db = LocalDatabase.getInstance(context).getReadableDatabase();
            // The deletes run one by one without a transaction. If one of them throws, the tables
            // deleted before it stay empty and the ones after it keep their rows.
            db.delete("Friends", null, null);
            db.delete("Usage", null, null);
            db.delete("ChatSummary", null, null);
            // Emptying ChatType and SendStatus means getChatTypeId returns -1 and getSendStatusId
            // returns 0 until insertDefaultTypes refills them.
            db.delete("ChatType", null, null);
            db.delete("SendStatus", null, null);
            db.delete("ChatContent", null, null);
            db.delete("TrackingSummary", null, null);
            db.delete("TrackingRequest", null, null);
            db.delete("TrackingHistory", null, null);
            db.delete("SelfTracking", null, null);
            db.delete("Zone", null, null);
            db.delete("FriendsInZone", null, null);
            db.delete("FriendsEnterZoneRecord", null, null);
            db.delete("SelfTrackingZone", null, null);
            db.close();
            // This drops the helper's connection. The next getInstance call returns the same
            // helper object, which reopens the database on demand.
            instance.close();
        }
    }

    /**
     * Inserts or fully overwrites the friend row keyed by friendAccountId, with the booleans
     * stored as 0 or 1. A null text argument is turned into the four-letter text "null" by
     * String.valueOf. It therefore never trips NOT NULL on PhoneNumber, and it passes
     * length(PhoneNumber) > 0 in the list queries.
     */
    public static void upsertFriend(Context context, int friendAccountId, String phoneNumber, String status, String nickname, String displayName, boolean blocked, boolean addedAsFriend, boolean deleted) {
        synchronized (LocalDatabase.class) {
            // SQLite has no boolean type, so each flag becomes 1 or 0. The list queries compare
            // against those exact values, as in IsBlocked = 0 and IsAddedAsFriend = 1.
            int b = blocked ? 1 : 0;
            int a = addedAsFriend ? 1 : 0;
            int d = deleted ? 1 : 0;
            // Integers are written into the SQL inside double quotes. SQLite reads a double-quoted
            // token that names no column as a string literal, and INTEGER column affinity stores
            // or compares it as a number, so "5" behaves like 5. Only the text fields go through ?
            // binding.
            String sql1 = String.format(Locale.getDefault(), "INSERT INTO Friends (FriendAccountId, PhoneNumber, Status, NickName, DisplayName, IsBlocked, IsAddedAsFriend, IsDeleted) VALUES (\"%d\",?, ?, ?, ?, \"%d\", \"%d\", \"%d\");", friendAccountId, b, a, d);
            // The update path rewrites every column except the key. A repeat call therefore
            // replaces all stored fields with the new arguments instead of merging them, and a
            // null argument overwrites an old value with the text null.
            String sql2 = String.format(Locale.getDefault(), "UPDATE Friends "
                    + "Set PhoneNumber = ?, Status = ?, NickName = ?, DisplayName = ?, IsBlocked = \"%d\", IsAddedAsFriend = \"%d\", IsDeleted = \"%d\""
                    + " WHERE FriendAccountId = \"%d\"", b, a, d, friendAccountId);
            // Text values are bound in the same order for both statements
            Object[] textArgs = new Object[]{String.valueOf(phoneNumber), String.valueOf(status), String.valueOf(nickname), String.valueOf(displayName)};

            // Opens the shared connection while the lock is held. The close at the end of the
            // block releases it before any other thread can get in.
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // The insert attempt and the fallback update share this transaction, so the row is
            // either fully written or, after a caught SQLiteException, left as it was.
            db.beginTransaction();
            try {
                // Insert first. A clash on the primary key throws SQLiteConstraintException, and
                // SQLite undoes only the failed statement, so the update can still run in the same
                // transaction. Any other SQLiteException skips setTransactionSuccessful, and
                // endTransaction then rolls the whole upsert back without telling the caller.
                try {
                    db.execSQL(sql1, textArgs);
                } catch (SQLiteConstraintException e) {
                    db.execSQL(sql2, textArgs);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            // endTransaction sits outside the try so it runs after a caught SQLiteException as
            // well. It commits only when setTransactionSuccessful was reached. An exception of
            // another type would leave this method before this line.
            db.endTransaction();
            db.close();
        }
    }

    public static void setFriendBlocked(Context context, int friendAccountId, boolean blocked) {
        synchronized (LocalDatabase.class) {
            // Only IsBlocked changes. A friend with no row matches nothing, and no row is created.
            int b = blocked ? 1 : 0;
            String query = String.format(Locale.getDefault(),
                    "UPDATE Friends Set IsBlocked=\"%d\" WHERE FriendAccountId = \"%d\"", b, friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(query);
            db.close();
        }
    }

    /**
     * Opens a usage session; MinimizeAt stays NULL until closeUsage.
     */
    public static void insertUsage(Context context, String maximizeAt) {
        synchronized (LocalDatabase.class) {
            // The format has no arguments, so the SQL text passes through unchanged and only the
            // bound ? carries the start time.
            String sql = String.format(Locale.getDefault(), "INSERT INTO Usage (MaximizeAt) VALUES (?);");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {
                // String.valueOf turns a null start time into the text null, which satisfies
                // MaximizeAt NOT NULL. The new row therefore counts as an open session.
                db.execSQL(sql, new Object[]{String.valueOf(maximizeAt)});
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Closes every open session at once, so several open sessions all get the same MinimizeAt.
     */
    public static void closeUsage(Context context, String minimizeAt) {
        synchronized (LocalDatabase.class) {
            // With no open session this UPDATE matches no row and nothing changes. With three open
            // sessions, all three get this minimizeAt.
            String sql = String.format(Locale.getDefault(), "UPDATE Usage Set MinimizeAt=? WHERE MinimizeAt IS NULL;");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(minimizeAt)});
            db.close();
        }
    }

    /**
     * Creates or refreshes the summary line for one friend.
     */
    public static void upsertChatSummary(Context context, int friendAccountId, String lastMessageBrief, String timeStamp) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            db.beginTransaction();
            try {
                // ContentValues binds every value, including the friend id, instead of splicing
                // them into SQL text.
                ContentValues cv = new ContentValues();
                cv.put("FriendAccountId", friendAccountId);
                cv.put("LastMessageBrief", lastMessageBrief);
                cv.put("TimeStamp", timeStamp);
                // Only a freshly inserted summary starts at 0 unread. The update branch below does
                // not touch the count.
                cv.put("UnreadMessageCount", 0);

                // SQLiteDatabase.insert reports a failed insert by returning -1 instead of
                // throwing, so -1 is taken to mean the row already exists.
                long result = db.insert("ChatSummary", null, cv);
                // insert also returns -1 when LastMessageBrief is null, because of its NOT NULL
                // rule, so this branch runs in that case too. The update then either matches no
                // row or throws the same constraint error, which is caught below and rolls the
                // transaction back.
                if (result == -1) {
                    // The update leaves UnreadMessageCount alone, so only a brand-new summary
                    // starts at 0 unread.
                    cv = new ContentValues();
                    cv.put("LastMessageBrief", lastMessageBrief);
                    cv.put("TimeStamp", timeStamp);
                    // Matches by friend key only. Exactly one row can match because
                    // FriendAccountId is the primary key.
                    db.update("ChatSummary", cv, "FriendAccountId = " + friendAccountId, null);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * Each insert commits on its own. Duplicates hit the UNIQUE constraint and are only logged, so
     * this can run on every start. On empty, never-cleared tables the ids follow call order:
     * Message 1 through Sticker 5, and Sending 1 through Replied 6.
     */
    public static void insertDefaultTypes(Context context) {
        // Each insert takes and releases the lock separately, so another thread can run between
        // them. A call can therefore see the lookup tables only partly filled.
        insertChatType(context, "Message");
        insertChatType(context, "Image");
        insertChatType(context, "Location");
        insertChatType(context, "Zone");
        insertChatType(context, "Sticker");
        // Failed, Received and Replied are looked up by these exact names in the update and query
        // methods of this class. The spelling must stay in step with those lookups.
        insertSendStatus(context, "Sending");
        insertSendStatus(context, "Sent");
        insertSendStatus(context, "Failed");
        insertSendStatus(context, "Read");
        insertSendStatus(context, "Received");
        insertSendStatus(context, "Replied");
    }

    public static void insertChatType(Context context, String type) {
        synchronized (LocalDatabase.class) {
            // The format call has no arguments. The type name goes in only through the bound ?.
            String sql = String.format(Locale.getDefault(), "INSERT INTO ChatType (Type) VALUES (?)");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            db.beginTransaction();
            try {
                // A duplicate type is logged and the transaction still commits, leaving the table
                // unchanged.
                try {
                    // String.valueOf turns a null type into the text null, which is then stored as
                    // a type of its own.
                    db.execSQL(sql, new Object[]{String.valueOf(type)});
                } catch (SQLiteConstraintException e) {
                    Log.e("SQLiteConstraintException", e.toString());
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * Same shape as insertChatType, against SendStatus. A duplicate status is logged, the
     * transaction commits with nothing added, and the table keeps its single row for that name.
     */
    public static void insertSendStatus(Context context, String status) {
        synchronized (LocalDatabase.class) {
            String sql = String.format(Locale.getDefault(), "INSERT INTO SendStatus (Status) VALUES (?)");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            db.beginTransaction();
            try {
                try {
                    db.execSQL(sql, new Object[]{String.valueOf(status)});
                } catch (SQLiteConstraintException e) {
                    Log.e("SQLiteConstraintException", e.toString());
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * Stores a message and returns its local Id, with IsReceived starting at 0. An unknown
     * typeText is stored as TypeId -1 and an unknown sendStatus as SendStatusId 0. Neither value
     * matches a ChatType or SendStatus row, so such messages drop out of every INNER JOIN query in
     * this class.
     */
    public static int insertChatMessage(Context context, String typeText, int friendAccountId, String content, String timestamp, int sendFromUser, String sendStatus, int friendChatId) {
        int id = 0;
        // The two lookups take and release the lock themselves before this method takes it.
        int typeId = getChatTypeId(context, typeText);
        // An unknown status resolves to 0 here and is stored as is. Such a message is then
        // filtered out of every read that joins SendStatus.
        int sendStatusId = getSendStatusId(context, sendStatus);

        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                // TypeId is stored even when the lookup gave -1, because nothing in the table
                // rejects it.
                cv.put("TypeId", typeId);
                cv.put("FriendAccountId", friendAccountId);
                // The message text goes into the BLOB-declared column unchanged and is read back
                // as text by getChatContent and the list readers.
                cv.put("Content", content);
                cv.put("Timestamp", timestamp);
                cv.put("SendFromUser", sendFromUser);
                cv.put("SendStatusId", sendStatusId);
                // FriendChatId is the value that updateChatSendStatus, hasChatImage,
                // hasChatMessage, hasChatContaining and getMaxFriendChatId match on. Id is used by
                // the by-Id updates.
                cv.put("FriendChatId", friendChatId);
                // New messages start at 0. getFailedChats returns only rows still at 0, and
                // updateChatReceived changes the flag.
                cv.put("IsReceived", 0);

                // insert reports failure by returning -1 instead of throwing, so
                // setTransactionSuccessful still runs after a failed insert and the transaction
                // commits nothing.
                db.insert("ChatContent", null, cv);
                db.setTransactionSuccessful();

            } catch (SQLiteException e) {
            }
            db.endTransaction();

            // last_insert_rowid belongs to the connection, so it is read before db.close() and
            // still inside the lock, where no other insert can run between the insert and this
            // read.
            Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
            cursor.moveToFirst();
            id = cursor.getInt(0);
            cursor.close();
            db.close();
        }
        return id;
    }

    public static int insertSelfZoneRecord(Context context, int zoneId, String enteredAtUTC, int selfChatId) {
        int id = 0;

        synchronized (LocalDatabase.class) {
            // The zone id and chat id are spliced in as quoted integers, and only the entry time
            // is bound. The new row's Id is then read with last_insert_rowid on the same
            // connection before it closes, in the same way as insertChatMessage.
            String sql = String.format(Locale.getDefault(), "INSERT INTO SelfTrackingZoneRecord (ZoneId, EnteredAtUtc, SelfChatId) VALUES (\"%d\", ?, \"%d\")", zoneId, selfChatId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {
                // A null entry time becomes the text null. getSelfZoneRecords still lists such a
                // row, because that text is not empty.
                db.execSQL(sql, new Object[]{String.valueOf(enteredAtUTC)});
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }
            db.endTransaction();

            Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
            cursor.moveToFirst();
            id = cursor.getInt(0);
            cursor.close();
            db.close();
        }
        return id;
    }

    public static void updateZoneName(Context context, int zoneId, String zoneName) {
        synchronized (LocalDatabase.class) {
            // Changes only the name. A ZoneId with no row matches nothing, and no zone is created.
            String sql = String.format(Locale.getDefault(), "UPDATE Zone Set Name=? WHERE ZoneId = \"%d\";", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(zoneName)});
            db.close();
        }
    }

    public static void updateZoneAddress(Context context, int zoneId, String zoneAddress) {
        synchronized (LocalDatabase.class) {
            // Same as updateZoneName, for the address column. A null address is stored as the text
            // null because of String.valueOf.
            String sql = String.format(Locale.getDefault(), "UPDATE Zone Set Address=? WHERE ZoneId = \"%d\";", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(zoneAddress)});
            db.close();
        }
    }

    public static void updateSelfZoneReadyAt(Context context, int zoneId, String isReadyAtUtc) {
        synchronized (LocalDatabase.class) {
            // Any non-empty text ends the zone's pending state: getPendingSelfZoneIds stops
            // listing it and upsertSelfTrackingZone stops refreshing it. Writing empty text makes
            // the zone pending again.
            String sql = String.format(Locale.getDefault(), "UPDATE SelfTrackingZone Set IsReadyAtUtc=? WHERE ZoneId = \"%d\"", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(isReadyAtUtc)});
            db.close();
        }
    }

    public static void updateSelfPointSent(Context context, int id, int isSent) {
        synchronized (LocalDatabase.class) {
            // isSent is written exactly as given. deleteOldSelfPoints removes only rows set to 1,
            // while countUnsentPoints and getUnsentSelfPoints look only at rows set to 0, so
            // another value falls into neither group.
            String sql = String.format(Locale.getDefault(), "UPDATE SelfTracking Set IsSent=\"%d\" WHERE Id = \"%d\"", isSent, id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql);
            db.close();
        }
    }

    public static void updateChatContent(Context context, int id, String content) {
        synchronized (LocalDatabase.class) {
            // Rewrites one message's text by its local Id. A null argument is stored as the text
            // null.
            String sql = String.format(Locale.getDefault(), "UPDATE ChatContent Set Content=? WHERE Id = \"%d\"", id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(content)});
            db.close();
        }
    }

    public static void updateChatImage(Context context, int id, int imageId, String imageFileName) {
        synchronized (LocalDatabase.class) {
            // Writes the image id and the file name into ImageId and ImageFieldId of one local
            // message. getChatMessages and getChatImages return them as recordId and location.
            String sql = String.format(Locale.getDefault(), "UPDATE ChatContent Set ImageId=\"%d\", ImageFieldId=? WHERE Id = \"%d\"", imageId, id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(imageFileName)});
            db.close();
        }
    }

    /**
     * id is matched against FriendAccountId.
     */
    public static void updateTrackingHistorySync(Context context, int id, int historyIsSync) {
        synchronized (LocalDatabase.class) {
            // %s prints an int with the same digits as %d, so the quoted values match the INTEGER
            // columns as they do in the other methods.
            String sql = String.format(Locale.getDefault(), "UPDATE TrackingSummary Set HistoryIsSync=\"%s\" WHERE FriendAccountId = \"%s\";", historyIsSync, id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql);
            db.close();
        }
    }

    /**
     * isActive > 0 starts tracking: the bound argument becomes StartTrackingTimeStamp and
     * StopTrackingTimeStamp is cleared to empty text. Otherwise the argument becomes
     * StopTrackingTimeStamp and IsNew is reset to 0. Both paths reset HistoryIsSync to 0. A friend
     * with no summary row is left without one.
     */
    public static void updateTrackingActive(Context context, int friendAccountId, int isActive, String stopTrackingTimeStamp) {
        synchronized (LocalDatabase.class) {
            // The empty text is always replaced by one of the two branches below before it runs.
            String sql = "";
            // isActive is stored exactly as given. Only 1 makes the row count for
            // hasActiveTracking, countActiveTrackings and the other IsActive = 1 queries. A value
            // of 2, for example, takes the start branch but leaves the row out of those counts.
            if (isActive > 0) {
                // The empty "%s" argument yields "" in the SQL, which SQLite reads as empty text.
                sql = String.format(Locale.getDefault(), "UPDATE TrackingSummary Set IsActive=\"%d\", HistoryIsSync=\"%d\", StartTrackingTimeStamp = ?, StopTrackingTimeStamp = \"%s\" WHERE FriendAccountId = \"%d\";", isActive, 0, "", friendAccountId);
            } else {
                // The stop branch also sets IsNew to 0, while the start branch leaves IsNew as it
                // was.
                sql = String.format(Locale.getDefault(), "UPDATE TrackingSummary Set IsActive=\"%d\", HistoryIsSync=\"%d\", IsNew=\"%d\", StopTrackingTimeStamp = ? WHERE FriendAccountId = \"%d\";", isActive, 0, 0, friendAccountId);
            }
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql, new Object[]{String.valueOf(stopTrackingTimeStamp)});
            db.close();
        }
    }

    public static void updateChatSendStatus(Context context, int friendChatId, String sendStatus) {
        // The status id is looked up and the SQL is built before the lock is taken, so only the
        // write itself runs under it. An unknown status writes 0, which removes the matched rows
        // from the joined reads.
        int sendStatusId = getSendStatusId(context, sendStatus);
        // The condition has only FriendChatId, so every row with that value changes whatever its
        // FriendAccountId.
        String query = String.format(Locale.getDefault(), "UPDATE ChatContent Set SendStatusId=\"%d\" WHERE FriendChatId = \"%d\"", sendStatusId, friendChatId);
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(query);
            db.close();
        }
    }

    public static void updateChatSendStatusById(Context context, int id, String sendStatus) {
        // Same as updateChatSendStatus, but matched on the primary key Id, so at most one row
        // changes.
        int sendStatusId = getSendStatusId(context, sendStatus);
        String query = String.format(Locale.getDefault(), "UPDATE ChatContent Set SendStatusId=\"%d\" WHERE Id = \"%d\"", sendStatusId, id);
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(query);
            db.close();
        }
    }

    /**
     * Sets the status of the user's own messages to one friend whose local Id is at most
     * maxChatId, skipping rows already marked Failed. Suppose rows 38, 39 and 40 exist, 39 is
     * Failed and maxChatId is 40: then 38 and 40 change and 39 keeps Failed.
     */
    public static void updateChatSendStatusUpTo(Context context, int friendAccountId, String sendStatus, int maxChatId) {
        int sendStatusId = getSendStatusId(context, sendStatus);
        int failedStatusId = getSendStatusId(context, "Failed");
        // If no Failed row exists, failedStatusId is 0. The <> test then skips rows stored with an
        // unknown status, which also carry 0, rather than Failed ones.
        String query = String.format(Locale.getDefault(), "UPDATE ChatContent Set SendStatusId=\"%d\" WHERE (FriendAccountId = \"%d\") AND (Id <= \"%d\") AND (SendFromUser = \"%d\") AND (SendStatusId <> \"%d\")", sendStatusId, friendAccountId, maxChatId, 1, failedStatusId);
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(query);
            db.close();
        }
    }

    /**
     * Sets the friend's received rows whose FriendChatId is at most maxFriendChatId to Replied.
     */
    public static void updateChatRepliedUpTo(Context context, int friendAccountId, int maxFriendChatId) {
        // Both ids are resolved outside the lock. If either name is missing, its id is 0 and the
        // update matches different rows than intended or none at all.
        int receivedStatusId = getSendStatusId(context, "Received");
        int repliedStatusId = getSendStatusId(context, "Replied");
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Unlike the formatted statements elsewhere, these values are bound as parameters.
            // Only rows currently Received change. For example, Received rows with FriendChatId 5,
            // 6 and 8 and maxFriendChatId 6 turn 5 and 6 into Replied and leave 8 as it is.
            db.execSQL("UPDATE ChatContent Set SendStatusId = ? WHERE FriendAccountId = ? AND FriendChatId <= ? AND SendStatusId = ?",
                    new Object[]{repliedStatusId, friendAccountId, maxFriendChatId, receivedStatusId});
            db.close();
        }
    }

    public static void updateChatReceived(Context context, int id, int isReceived) {
        synchronized (LocalDatabase.class) {
            // This sets the flag that getFailedChats tests. Once it is anything but 0, the message
            // is no longer returned there.
            String sql = String.format(Locale.getDefault(), "UPDATE ChatContent Set IsReceived=\"%d\" WHERE Id = \"%d\"", isReceived, id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql);
            db.close();
        }
    }

    /**
     * New rows start with IsActive 1 and HistoryIsSync 0. The update path leaves IsActive,
     * HistoryIsSync and the start and stop times unchanged. Coordinates are rounded to six
     * decimals by %.6f, always written with a decimal point.
     */
    public static void upsertTrackingSummary(Context context, int friendAccountId, double lastLatitude, double lastLongitude, String timeStamp, int isNew) {
        synchronized (LocalDatabase.class) {
            // Locale.US keeps %.6f printing a dot even on devices whose locale uses a comma. The
            // text then reads back as a number through getDouble. For example, a latitude of
            // 48.1234567 is stored as 48.123457.
            String sql1 = String.format(Locale.US, "INSERT INTO TrackingSummary (FriendAccountId, LastLatitude, LastLongitude, TimeStamp, IsActive, IsNew, HistoryIsSync) VALUES (\"%s\", \"%.6f\", \"%.6f\", ?, \"%s\", \"%s\", \"%d\");", friendAccountId, lastLatitude, lastLongitude, 1, isNew, 0);
            String sql2 = String.format(Locale.US, "UPDATE TrackingSummary Set LastLatitude = \"%.6f\", LastLongitude = \"%.6f\", TimeStamp = ?, IsNew = \"%s\" WHERE FriendAccountId = \"%s\";", lastLatitude, lastLongitude, isNew, friendAccountId);
            // Both statements have a single ? for TimeStamp, so one argument array serves
            // whichever of them runs.
            Object[] textArgs = new Object[]{String.valueOf(timeStamp)};

            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {

                try {
                    db.execSQL(sql1, textArgs);
                } catch (SQLiteConstraintException e) {
                    db.execSQL(sql2, textArgs);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * Id comes from the caller, not from SQLite. An existing Id is overwritten in full, including
     * its FriendAccountId.
     */
    public static void upsertTrackingHistory(Context context, int id, int friendAccountId, double latitude, double longitude, String timeStamp, int isMajorPoint) {
        synchronized (LocalDatabase.class) {
            // The caller's id is the row key. Inserting an id that already exists trips the
            // primary key and switches to sql2, which rewrites that point in place.
            String sql1 = String.format(Locale.US, "INSERT INTO TrackingHistory (Id, FriendAccountId, Latitude, Longitude, TimeStamp, IsMajorPoint) VALUES (\"%s\", \"%s\", \"%.6f\", \"%.6f\", ?, \"%s\");", id, friendAccountId, latitude, longitude, isMajorPoint);
            String sql2 = String.format(Locale.US, "UPDATE TrackingHistory Set FriendAccountId = \"%s\", Latitude = \"%.6f\", Longitude = \"%.6f\", TimeStamp = ?, IsMajorPoint = \"%s\"  WHERE (Id = \"%s\");", friendAccountId, latitude, longitude, isMajorPoint, id);
            // A null timeStamp is stored as the text null. getTrackingPoints compares TimeStamp as
            // text, so such a row sorts after timestamps that start with a digit.
            Object[] textArgs = new Object[]{String.valueOf(timeStamp)};

            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {

                try {
                    db.execSQL(sql1, textArgs);
                } catch (SQLiteConstraintException e) {
                    db.execSQL(sql2, textArgs);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * A request sent by the user (sentFromUser 1) is stored as not new; any other value is new. On
     * conflict only SentFromUser changes, so the stored TimeStamp and IsNew stay as they were.
     */
    public static void upsertTrackingRequest(Context context, int friendAccountId, int sentFromUser, String timeStamp) {
        synchronized (LocalDatabase.class) {
            // 1 marks a request the user sent and is stored as not new. Any other value, such as
            // 0, is stored as new so that sumNewTrackingRequests counts it.
            int isNew = 1;
            if (sentFromUser == 1) {
                isNew = 0;
            }
            String sql1 = String.format(Locale.getDefault(), "INSERT INTO TrackingRequest (FriendAccountId, SentFromUser, TimeStamp, IsNew) VALUES (\"%d\", \"%d\", ?, \"%d\")", friendAccountId, sentFromUser, isNew);
            // This statement has no ? placeholder, so it is executed below without arguments.
            String sql2 = String.format(Locale.getDefault(), "UPDATE TrackingRequest Set SentFromUser = \"%s\" WHERE FriendAccountId = \"%s\";", sentFromUser, friendAccountId);

            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {

                try {
                    db.execSQL(sql1, new Object[]{String.valueOf(timeStamp)});
                } catch (SQLiteConstraintException e) {
                    db.execSQL(sql2);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * Unlike upsertTrackingRequest, the update path here also overwrites TimeStamp and recomputes
     * IsNew.
     */
    public static void upsertTrackingRequestWithTime(Context context, int friendAccountId, int sentFromUser, String timeStamp) {
        synchronized (LocalDatabase.class) {
            // Same rule as upsertTrackingRequest written the other way round: 1 gives IsNew 0 and
            // every other value gives 1.
            int isNew = 0;
            if (sentFromUser != 1) {
                isNew = 1;
            }
            String sql1 = String.format(Locale.getDefault(), "INSERT INTO TrackingRequest (FriendAccountId, SentFromUser, TimeStamp, IsNew) VALUES (\"%d\", \"%d\", ?, \"%d\");", friendAccountId, sentFromUser, isNew);
            // The update path sets every non-key column, so after a clash the row ends up exactly
            // as a fresh insert would have written it.
            String sql2 = String.format(Locale.getDefault(), "UPDATE TrackingRequest Set SentFromUser = \"%s\", TimeStamp = ?, IsNew = \"%s\" WHERE FriendAccountId = \"%s\";", sentFromUser, isNew, friendAccountId);
            Object[] textArgs = new Object[]{String.valueOf(timeStamp)};

            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {

                try {
                    db.execSQL(sql1, textArgs);
                } catch (SQLiteConstraintException e) {
                    db.execSQL(sql2, textArgs);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * RecordId is an INTEGER PRIMARY KEY without AUTOINCREMENT and comes from the caller; an
     * existing record is overwritten in full.
     */
    public static void upsertFriendsEnterZoneRecord(Context context, int recordId, int zoneId, int friendAccountId, String enteredAtUTC) {
        synchronized (LocalDatabase.class) {
            // The ids are spliced in as quoted integers, and only the entry time is bound. A
            // repeated RecordId trips the primary key, and sql2 then rewrites that record.
            String sql1 = String.format(Locale.getDefault(), "INSERT INTO FriendsEnterZoneRecord (RecordId, ZoneId, FriendAccountId, EnteredAtUtc) VALUES (\"%d\", \"%d\", \"%d\", ?);", recordId, zoneId, friendAccountId);
            String sql2 = String.format(Locale.getDefault(), "UPDATE FriendsEnterZoneRecord Set ZoneId = \"%d\", FriendAccountId = \"%d\", EnteredAtUtc = ? WHERE (RecordId = \"%d\");", zoneId, friendAccountId, recordId);
            Object[] textArgs = new Object[]{String.valueOf(enteredAtUTC)};

            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {

                try {
                    db.execSQL(sql1, textArgs);
                } catch (SQLiteConstraintException e) {
                    db.execSQL(sql2, textArgs);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * Keyed on the (ZoneId, FriendAccountId) pair. An existing pair only gets its IsReadyAtUtc
     * replaced.
     */
    public static void upsertFriendInZone(Context context, int zoneId, int friendAccountId, String isReadyAtUtc) {
        synchronized (LocalDatabase.class) {

            // Each pair of zone and friend can be inserted once. A second call for the same pair
            // reaches sql2 through the composite-key clash.
            String sql1 = String.format(Locale.getDefault(), "INSERT INTO FriendsInZone (ZoneId, FriendAccountId, IsReadyAtUtc) VALUES (\"%d\", \"%d\", ?);", zoneId, friendAccountId);
            String sql2 = String.format(Locale.getDefault(), "UPDATE FriendsInZone Set IsReadyAtUtc = ? WHERE (ZoneId = \"%d\") AND (FriendAccountId = \"%d\");", zoneId, friendAccountId);
            // A null time becomes the text null, which satisfies IsReadyAtUtc NOT NULL.
            Object[] textArgs = new Object[]{String.valueOf(isReadyAtUtc)};

            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {

                try {
                    db.execSQL(sql1, textArgs);
                } catch (SQLiteConstraintException e) {
                    db.execSQL(sql2, textArgs);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * radiusInMeter arrives as text and is bound as text. The INTEGER affinity of RadiusInMeter
     * stores numeric text such as "150" as the number 150.
     */
    public static void upsertZone(Context context, int zoneId, String zoneName, String zoneAddress, double latitude, double longitude, String radiusInMeter) {
        synchronized (LocalDatabase.class) {
            // Coordinates use Locale.US so they are written with a dot. Name, address and radius
            // are bound, and a null name or address is stored as the text null, which passes their
            // NOT NULL rules.
            String sql1 = String.format(Locale.US, "INSERT INTO Zone (ZoneId, Name, Address, Latitude, Longitude, RadiusInMeter) VALUES (\"%d\", ?, ?, \"%.6f\", \"%.6f\", ?);", zoneId, latitude, longitude);
            // On a clash every column except ZoneId is overwritten, so the row always reflects the
            // latest call.
            String sql2 = String.format(Locale.US, "UPDATE Zone Set Name = ?, Address = ?, Latitude = \"%.6f\", Longitude = \"%.6f\", RadiusInMeter = ? WHERE ZoneId = \"%d\";", latitude, longitude, zoneId);
            // Text values are bound in the same order for both statements
            Object[] textArgs = new Object[]{String.valueOf(zoneName), String.valueOf(zoneAddress), String.valueOf(radiusInMeter)};

            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {

                try {
                    db.execSQL(sql1, textArgs);
                } catch (SQLiteConstraintException e) {
                    db.execSQL(sql2, textArgs);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * Inserts a self zone or refreshes a pending one, keyed on ZoneId.
     */
    public static void upsertSelfTrackingZone(Context context, int zoneId, int zoneOwnerId, double latitude, double longitude, int radiusInMeter, String isReadyAtUtc) {
        synchronized (LocalDatabase.class) {
            // Passing empty text as isReadyAtUtc creates the zone as pending, and any other text
            // creates it ready.
            String sql1 = String.format(Locale.US, "INSERT INTO SelfTrackingZone (ZoneId, ZoneOwnerId, Latitude, Longitude, RadiusInMeter, IsReadyAtUtc) VALUES (\"%d\", \"%d\", \"%.6f\", \"%.6f\", \"%d\", ?);", zoneId, zoneOwnerId, latitude, longitude, radiusInMeter);
            // This update applies only while IsReadyAtUtc is still empty text. Once a ready time
            // is stored, later calls leave the zone's owner, position and radius unchanged. The
            // ready time itself is never changed here; updateSelfZoneReadyAt does that.
            String sql2 = String.format(Locale.US, "UPDATE SelfTrackingZone Set ZoneOwnerId = \"%d\", Latitude = \"%.6f\", Longitude = \"%.6f\", RadiusInMeter = \"%d\" WHERE (ZoneId = \"%d\") AND (IsReadyAtUtc = \"\")", zoneOwnerId, latitude, longitude, radiusInMeter, zoneId);

            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.beginTransaction();
            try {

                try {
                    db.execSQL(sql1, new Object[]{String.valueOf(isReadyAtUtc)});
                } catch (SQLiteConstraintException e) {
                    // sql2 has no ? placeholder. When the stored zone is already ready, it matches
                    // no row, yet the transaction still commits.
                    db.execSQL(sql2);
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * Removes the friend's messages of either of the two given type ids.
     */
    public static void deleteChatMessages(Context context, int friendAccountId, int typeId1, int typeId2) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Both type ids come from the caller. Passing the same id twice deletes a single type,
            // and -1 matches no row.
            String sql = String.format(Locale.getDefault(), "DELETE FROM ChatContent WHERE FriendAccountId = \"%d\" AND (TypeId = \"%d\" OR TypeId = \"%d\");", friendAccountId, typeId1, typeId2);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteFriendInZone(Context context, int zoneId, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Removes one membership. A pair that is not stored leaves the table unchanged.
            String sql = String.format(Locale.getDefault(), "DELETE FROM FriendsInZone WHERE (ZoneId = \"%d\") AND (FriendAccountId = \"%d\");", zoneId, friendAccountId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteFriendsInZoneOfZone(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Clears the members of one zone but not the zone row or its entry records, which
            // deleteZone and deleteEnterZoneRecords remove separately.
            String sql = String.format(Locale.getDefault(), "DELETE FROM FriendsInZone WHERE (ZoneId = \"%d\");", zoneId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteTrackingHistory(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Removes every stored point of the friend. The TrackingSummary row, including its
            // HistoryIsSync flag, is left as it was.
            String sql = String.format(Locale.getDefault(), "DELETE FROM TrackingHistory WHERE FriendAccountId= \"%d\";", friendAccountId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteTrackingSummary(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // History rows of the friend stay in TrackingHistory. deleteTrackingHistory removes
            // them.
            String sql = String.format(Locale.getDefault(), "DELETE FROM TrackingSummary WHERE FriendAccountId= \"%d\";", friendAccountId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteChatMessage(Context context, int id) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Deletes one message by local Id. The friend's ChatSummary line is not updated.
            String sql = String.format(Locale.getDefault(), "DELETE FROM ChatContent WHERE Id = \"%d\";", id);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteChatSummary(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // The messages stay in ChatContent. The unread count goes with the row, so
            // getTotalUnreadCount stops including it.
            String sql = String.format(Locale.getDefault(), "DELETE FROM ChatSummary WHERE FriendAccountId= \"%d\";", friendAccountId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteClosedUsage(Context context) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Open sessions, whose MinimizeAt is still NULL, survive so that closeUsage can still
            // close them.
            String sql = String.format(Locale.getDefault(), "DELETE FROM Usage WHERE MinimizeAt IS NOT NULL;");
            db.execSQL(sql);
            db.close();
        }
    }

    /**
     * Removes sent points whose TimeStamp text sorts before that of the latest major point.
     * Timestamps are compared as text, so their format must sort in time order.
     */
    public static void deleteOldSelfPoints(Context context) {
        // Looked up in a separate lock hold, so another thread can insert a point between this
        // lookup and the delete below.
        String maxTimeStamp = getLastMajorTimestamp(context);
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Only sent points can go. Unsent points stay whatever their time, and a NULL
            // TimeStamp never satisfies <. The latest major point itself stays because its time is
            // not less than itself. For example, sent points stamped 0900 and 0905 before a major
            // point at 0910 are deleted, and the 0910 point remains.
            String sql = String.format(Locale.getDefault(), "DELETE FROM SelfTracking WHERE IsSent= \"%d\" AND TimeStamp < ?;", 1);
            // With no major point, String.valueOf turns the null into the text "null", and any
            // timestamp starting with a digit sorts below it.
            db.execSQL(sql, new Object[]{String.valueOf(maxTimeStamp)});
            db.close();
        }
    }

    public static void deleteChatMessagesOfFriend(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Removes every type of message for the friend, unlike deleteChatMessages, which
            // filters by two type ids. The summary row stays.
            String sql = String.format(Locale.getDefault(), "DELETE FROM ChatContent WHERE FriendAccountId= \"%d\";", friendAccountId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteTrackingRequest(Context context, int friendAccountId, int sentFromUser) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Both values must match, so a stored request in the other direction is kept.
            String sql = String.format(Locale.getDefault(), "DELETE FROM TrackingRequest WHERE FriendAccountId = \"%s\" AND SentFromUser= \"%s\";", friendAccountId, sentFromUser);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteSelfTrackingZone(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Entry records in SelfTrackingZoneRecord for this zone are kept. deleteSelfZoneRecord
            // removes them one Id at a time.
            String sql = String.format(Locale.getDefault(), "DELETE FROM SelfTrackingZone WHERE (ZoneId = \"%d\");", zoneId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteZone(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Membership and entry-record rows for the zone remain in their own tables.
            // deleteFriendsInZoneOfZone and deleteEnterZoneRecords clear those.
            String sql = String.format(Locale.getDefault(), "DELETE FROM Zone WHERE ZoneId = \"%d\";", zoneId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void clearSelfZones(Context context) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Empties the table without touching SelfTrackingZoneRecord, whose rows keep their
            // ZoneId values.
            String sql = String.format(Locale.getDefault(), "DELETE FROM SelfTrackingZone;");
            db.execSQL(sql);
            db.close();
        }
    }

    public static void clearZones(Context context) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Only the Zone table is emptied. FriendsInZone and FriendsEnterZoneRecord keep their
            // rows.
            String sql = String.format(Locale.getDefault(), "DELETE FROM Zone;");
            db.execSQL(sql);
            db.close();
        }
    }

    public static void clearTrackingRequests(Context context) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Removes requests in both directions. After this, hasPendingTrackingRequest returns
            // false for every friend.
            String sql = String.format(Locale.getDefault(), "DELETE FROM TrackingRequest");
            db.execSQL(sql);
            db.close();
        }
    }

    public static void resetNewTrackingRequests(Context context) {
        synchronized (LocalDatabase.class) {
            // With every IsNew at 0, sumNewTrackingRequests returns 0 until another new request is
            // stored.
            String sql = String.format(Locale.getDefault(), "UPDATE TrackingRequest Set IsNew=\"%d\"", 0);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteEnterZoneRecord(Context context, int recordId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Deletes a single record by the caller-supplied RecordId.
            String sql = String.format(Locale.getDefault(), "DELETE FROM FriendsEnterZoneRecord WHERE (RecordId = \"%d\");", recordId);
            db.execSQL(sql);
            db.close();
        }
    }

    public static void deleteEnterZoneRecords(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            String sql = String.format(Locale.getDefault(), "DELETE FROM FriendsEnterZoneRecord WHERE (ZoneId = \"%d\");", zoneId);
            // A failure of this delete is logged and ignored, whereas the other deletes let
            // SQLiteException reach the caller.
            try {
                db.execSQL(sql);
            } catch (SQLiteException e) {
                Log.e("SQLiteException", "no such table");
            }
            // close still runs after a failed delete, because the catch above does not rethrow.
            db.close();
        }
    }

    public static void deleteSelfZoneRecord(Context context, int recordId) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Deletes by the AUTOINCREMENT Id that insertSelfZoneRecord returned.
            String sql = String.format(Locale.getDefault(), "DELETE FROM SelfTrackingZoneRecord WHERE (Id = \"%d\")", recordId);
            db.execSQL(sql);
            db.close();
        }
    }

    /**
     * Returns -1 when the type is missing. Real ids start at 1 because the column is
     * AUTOINCREMENT.
     */
    public static int getChatTypeId(Context context, String type) {
        synchronized (LocalDatabase.class) {
            int id = -1;

            String query = String.format(Locale.getDefault(), "SELECT Id FROM ChatType WHERE Type = ?");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // The name is bound, so quotes or other symbols are compared literally. A null type is
            // looked up as the text null.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(type)});
            // Type is UNIQUE, so at most one row comes back.
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                id = cursor.getInt(cursor.getColumnIndex("Id"));
            }
            cursor.close();
            db.close();
            return id;
        }
    }

    /**
     * Returns 0 when the status is missing. That matches no SendStatus row, because AUTOINCREMENT
     * ids start at 1.
     */
    public static int getSendStatusId(Context context, String sendStatus) {
        synchronized (LocalDatabase.class) {
            int id = 0;
            String query = String.format(Locale.getDefault(), "SELECT SendStatusId FROM SendStatus WHERE Status = ?");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Status is UNIQUE, so at most one row comes back.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(sendStatus)});
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                id = cursor.getInt(cursor.getColumnIndex("SendStatusId"));
            }
            cursor.close();
            db.close();
            return id;
        }
    }

    /**
     * Takes the lowest FriendChatId among the friend's rows with SendFromUser 0 and returns true
     * when beforeChatId is below it. For example, a lowest id of 12 and beforeChatId 10 give true.
     * With no such rows MIN is NULL and is read as 0, so only a negative beforeChatId returns
     * true.
     */
    public static boolean hasEarlierUnsentChat(Context context, int friendAccountId, int beforeChatId) {
        int unsentChatId = 0;
        synchronized (LocalDatabase.class) {
            // SendFromUser 0 selects rows not sent by the user, the counterpart of the
            // SendFromUser 1 used by updateChatSendStatusUpTo and getFailedChats.
            String query = String.format(Locale.getDefault(), "SELECT MIN(FriendChatId) FROM ChatContent WHERE (FriendAccountId = \"%d\") AND (SendFromUser = \"%d\")", friendAccountId, 0);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            // An aggregate query without GROUP BY always returns exactly one row, so this branch
            // always runs.
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                // The result column is named after its expression, MIN(FriendChatId), and that
                // name is what is looked up here.
                unsentChatId = cursor.getInt(cursor.getColumnIndex("MIN(FriendChatId)"));
            }
            cursor.close();
            db.close();
            return beforeChatId < unsentChatId;
        }
    }

    public static boolean hasChatImage(Context context, int friendAccountId, int friendChatId, int imageId) {
        synchronized (LocalDatabase.class) {
            // All three values must match. A message with the same FriendChatId but a different
            // ImageId does not count.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM ChatContent WHERE (FriendAccountId = \"%d\") AND (FriendChatId = \"%d\") AND (ImageId = \"%d\")", friendAccountId, friendChatId, imageId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count > 0;
        }
    }

    /**
     * Unlike hasChatContaining, this compares Content exactly with the bound text.
     */
    public static boolean hasChatMessage(Context context, int friendAccountId, int friendChatId, String message) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            // Uses db.query rather than rawQuery. The two ids are concatenated into the selection,
            // and only the message text is bound.
            Cursor cursor = db.query("ChatContent", new String[]{"COUNT(*)"}, "(FriendAccountId = \"" + friendAccountId + "\") AND (FriendChatId = \"" + friendChatId + "\") AND (Content = ?)", new String[]{String.valueOf(message)}, null, null, null);
            int count = 0;
            // COUNT(*) always yields one row, so the count is always read here.
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();
            return (count > 0);
        }
    }

    /**
     * content is wrapped as %content%, so any % or _ inside it also act as wildcards. SQLite's
     * LIKE also ignores case for ASCII letters.
     */
    public static boolean hasChatContaining(Context context, int friendAccountId, int friendChatId, String content) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM ChatContent WHERE (FriendAccountId = \"%d\") AND (FriendChatId = \"%d\") AND (Content LIKE ?)", friendAccountId, friendChatId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            // Plain string concatenation turns a null content into %null%, so such a call searches
            // for the text null.
            Cursor cursor = db.rawQuery(query, new String[]{"%" + content + "%"});
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();
            return count > 0;
        }
    }

    /**
     * The addition happens in SQL, so no prior read is needed. With no summary row for the friend
     * nothing changes.
     */
    public static void incrementUnreadCount(Context context, int friendAccountId, int count) {
        synchronized (LocalDatabase.class) {
            // SQLite converts the quoted count to a number for the addition, so a stored 3 plus
            // "2" gives 5. A negative count lowers the stored value.
            String sql = String.format(Locale.getDefault(), "UPDATE ChatSummary Set UnreadMessageCount=UnreadMessageCount+\"%d\" WHERE FriendAccountId = \"%d\"", count, friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql);
            db.close();
        }
    }

    public static void setUnreadCount(Context context, int friendAccountId, int count) {
        synchronized (LocalDatabase.class) {
            // Overwrites the count directly. Setting 0, for example, removes the friend's share
            // from getTotalUnreadCount.
            String sql = String.format(Locale.getDefault(), "UPDATE ChatSummary Set UnreadMessageCount=\"%d\" WHERE FriendAccountId = \"%d\"", count, friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            db.execSQL(sql);
            db.close();
        }
    }

    /**
     * Expects a TrackingSummary row for id. With none, moveToFirst fails and getInt throws.
     */
    public static int getHistorySync(Context context, int id) {
        int historySync;
        synchronized (LocalDatabase.class) {
            // Only one column is selected, so it is read by position 0 below.
            String query = String.format(Locale.getDefault(), "SELECT HistoryIsSync FROM TrackingSummary WHERE (FriendAccountId = \"%s\");", id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            historySync = cursor.getInt(0);
            cursor.close();
            // No row found means the summary was never created, and getInt on an empty cursor
            // throws before this point is reached.
            db.close();
        }
        return historySync;
    }

    public static ArrayList<Integer> getPendingSelfZoneIds(Context context) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Pending zones are those whose IsReadyAtUtc is still empty text.
            String query = String.format(Locale.getDefault(), "SELECT ZoneId FROM SelfTrackingZone WHERE IsReadyAtUtc = \"\";");
            Cursor cursor = db.rawQuery(query, null);

            // An empty list means no zone is pending, or the table is empty.
            ArrayList<Integer> ids = new ArrayList<>();
            if (cursor.getCount() != 0) {
                // The cursor starts before the first row, so the first moveToNext lands on row 0,
                // and isLast ends the loop right after the last row is read. The loop is entered
                // only when at least one row exists.
                do {
                    cursor.moveToNext();
                    int id = cursor.getInt(cursor.getColumnIndex("ZoneId"));
                    ids.add(id);
                } while (!cursor.isLast());
            }
            cursor.close();
            db.close();
            return ids;
        }
    }

    /**
     * SUM over no rows is NULL, which getInt reads as 0.
     */
    public static int getTotalUnreadCount(Context context) {
        synchronized (LocalDatabase.class) {
            // SUM skips NULL values, so a summary whose count is NULL adds nothing to the total.
            String query = String.format(Locale.getDefault(), "SELECT SUM(UnreadMessageCount) FROM ChatSummary");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            int count = 0;
            // Aggregate queries return one row even on an empty table, so this branch always runs.
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                count = cursor.getInt(cursor.getColumnIndex("SUM(UnreadMessageCount)"));
            }
            cursor.close();
            db.close();
            return count;
        }
    }

    /**
     * Returns null when the friend has no row.
     */
    public static String getFriendDisplayName(Context context, int id) {
        synchronized (LocalDatabase.class) {
            String displayName = null;
            // DisplayName may be NULL in the table, so null also comes back for a stored row
            // without a name. Values written by upsertFriend are never NULL, because
            // String.valueOf stores the text null instead.
            String query = String.format(Locale.getDefault(), "SELECT DisplayName FROM Friends WHERE FriendAccountId = \"%d\"", id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
            }
            cursor.close();
            db.close();
            return displayName;
        }
    }

    public static String getFriendPhoneNumber(Context context, int id) {
        synchronized (LocalDatabase.class) {
            String phoneNumber = null;
            // PhoneNumber is NOT NULL, so null comes back only when no row matches.
            String query = String.format(Locale.getDefault(), "SELECT PhoneNumber FROM Friends WHERE FriendAccountId = \"%d\"", id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
            }
            cursor.close();
            db.close();
            return phoneNumber;
        }
    }

    public static String getChatContent(Context context, int id) {
        synchronized (LocalDatabase.class) {
            String content = null;
            // The text stored through the BLOB-declared column comes back with getString. An
            // unknown Id gives null.
            String query = String.format(Locale.getDefault(), "SELECT Content FROM ChatContent WHERE Id = \"%d\"", id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                content = cursor.getString(cursor.getColumnIndex("Content"));
            }
            cursor.close();
            db.close();
            return content;
        }
    }

    /**
     * Returns "" both when the zone is missing and when it is still pending.
     */
    public static String getSelfZoneReadyAt(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            String readyAt = "";
            String query = String.format(Locale.getDefault(), "SELECT IsReadyAtUtc FROM SelfTrackingZone WHERE ZoneId = \"%d\"", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                readyAt = cursor.getString(cursor.getColumnIndex("IsReadyAtUtc"));
            }
            cursor.close();
            db.close();
            return readyAt;
        }
    }

    public static String getZoneName(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            // Returns null when the zone is missing. Name is NOT NULL, so a found zone always
            // yields text.
            String name = null;
            String query = String.format(Locale.getDefault(), "SELECT Name FROM Zone WHERE ZoneId = \"%d\"", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                name = cursor.getString(cursor.getColumnIndex("Name"));
            }
            cursor.close();
            db.close();
            return name;
        }
    }

    /**
     * SQLite column names ignore case, so StartTrackingTimestamp matches StartTrackingTimeStamp.
     * Returns null when there is no row, whereas getStopTrackingTime returns "".
     */
    public static String getStartTrackingTime(Context context, int id) {
        synchronized (LocalDatabase.class) {
            String time = null;
            String query = String.format(Locale.getDefault(), "SELECT StartTrackingTimestamp FROM TrackingSummary WHERE (FriendAccountId = \"%d\"); ", id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                // A row whose start time was never set returns null here as well, because the
                // column is nullable and only updateTrackingActive fills it.
                time = cursor.getString(0);
            }
            cursor.close();
            db.close();
            return time;
        }
    }

    public static String getStopTrackingTime(Context context, int id) {
        synchronized (LocalDatabase.class) {
            String time = "";
            // Returns empty text both when no row exists and after updateTrackingActive has
            // started tracking, since that writes empty text. A column that was never set comes
            // back as null.
            String query = String.format(Locale.getDefault(), "SELECT StopTrackingTimestamp FROM TrackingSummary WHERE (FriendAccountId = \"%s\"); ", id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                time = cursor.getString(0);
            }
            cursor.close();
            db.close();
            return time;
        }
    }

    /**
     * Newest first by Timestamp text, with Id breaking ties; offset and limit page through that
     * order. Rows with a NULL Timestamp come last.
     */
    public static List<ChatMessage> getChatMessages(Context context, int friendAccountId, int offset, int limit) {
        synchronized (LocalDatabase.class) {
            // LIMIT and OFFSET are spliced in as quoted integers that SQLite reads as numbers. For
            // example, offset 20 with limit 20 returns the second page of twenty messages.
            String query = String.format(Locale.getDefault(), "SELECT ChatContent.Id, ChatType.Type, ChatContent.FriendAccountId, ChatContent.Content, ChatContent.Timestamp, ChatContent.SendFromUser, SendStatus.Status, ChatContent.ImageId, ChatContent.ImageFieldId FROM ChatContent " +
                    "INNER JOIN ChatType ON ChatContent.TypeId = ChatType.Id " +
                    "INNER JOIN SendStatus ON ChatContent.SendStatusId = SendStatus.SendStatusId " +
                    "WHERE ChatContent.FriendAccountId = \"%d\" " +
                    "ORDER BY ChatContent.Timestamp DESC, ChatContent.Id DESC LIMIT \"%d\" OFFSET \"%d\"", friendAccountId, limit, offset);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            List<ChatMessage> items = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                // moveToPosition(0) places the cursor on the first row. The do/while reads each
                // row and stops when moveToNext returns false after the last one.
                cursor.moveToPosition(0);
                do {
                    ChatMessage item = new ChatMessage();
                    // Cursor column lookup matches the part after the last dot, so
                    // "ChatContent.Id" finds the result column Id.
                    item.id = cursor.getInt(cursor.getColumnIndex("ChatContent.Id"));
                    item.type = cursor.getString(cursor.getColumnIndex("ChatType.Type"));
                    item.senderId = cursor.getInt(cursor.getColumnIndex("ChatContent.FriendAccountId"));
                    // Content goes into senderName and, further down, the status text into
                    // content. Readers of this list must use that pairing.
                    item.senderName = cursor.getString(cursor.getColumnIndex("ChatContent.Content"));
                    item.timestamp = cursor.getString(cursor.getColumnIndex("ChatContent.Timestamp"));
                    item.senderType = cursor.getInt(cursor.getColumnIndex("ChatContent.SendFromUser"));
                    item.content = cursor.getString(cursor.getColumnIndex("SendStatus.Status"));
                    // ImageId fills recordId and ImageFieldId fills location. Both are unset for
                    // messages that never went through updateChatImage.
                    item.recordId = cursor.getInt(cursor.getColumnIndex("ChatContent.ImageId"));
                    item.location = cursor.getString(cursor.getColumnIndex("ChatContent.ImageFieldId"));
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return items;
        }
    }

    /**
     * Selects the user's own messages whose status is anything but Failed, that are not marked
     * received, and whose Timestamp text is at or before deadline. It returns the highest Id
     * first, at most maxCount rows. The status lookup runs inside the lock, which is fine because
     * the lock is reentrant.
     */
    public static List<ChatMessage> getFailedChats(Context context, int maxCount, String deadline) {
        List<ChatMessage> items;
        synchronized (LocalDatabase.class) {
            int statusId = getSendStatusId(context, "Failed");
            // The SendStatus join adds no columns but still removes rows whose SendStatusId
            // matches no status. deadline is bound and compared as text, so it must use the stored
            // format, and a NULL Timestamp never satisfies <=.
            String query = String.format(Locale.getDefault(), "SELECT ChatContent.Id, ChatType.Type, ChatContent.FriendAccountId, ChatContent.Content, ChatContent.Timestamp, ChatContent.ImageId, ChatContent.ImageFieldId FROM ChatContent " +
                    "INNER JOIN ChatType ON ChatContent.TypeId = ChatType.Id " +
                    "INNER JOIN SendStatus ON ChatContent.SendStatusId = SendStatus.SendStatusId " +
                    "WHERE ChatContent.SendFromUser = \"1\" AND ChatContent.SendStatusId <> \"%d\" AND IsReceived = \"0\" AND ChatContent.Timestamp <= ? " +
                    "ORDER BY ChatContent.Id DESC LIMIT \"%d\"", statusId, maxCount);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            items = new ArrayList<>();
            // SQLite treats a negative LIMIT as no limit, so a negative maxCount returns every
            // matching row, while 0 returns none.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(deadline)});

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ChatMessage item = new ChatMessage();
                    item.id = cursor.getInt(cursor.getColumnIndex("ChatContent.Id"));
                    item.type = cursor.getString(cursor.getColumnIndex("ChatType.Type"));
                    item.senderId = cursor.getInt(cursor.getColumnIndex("ChatContent.FriendAccountId"));
                    // Same pairing as getChatMessages: Content goes into senderName, and the
                    // status text is not selected here.
                    item.senderName = cursor.getString(cursor.getColumnIndex("ChatContent.Content"));
                    item.timestamp = cursor.getString(cursor.getColumnIndex("ChatContent.Timestamp"));
                    item.recordId = cursor.getInt(cursor.getColumnIndex("ChatContent.ImageId"));
                    item.location = cursor.getString(cursor.getColumnIndex("ChatContent.ImageFieldId"));

                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return items;
    }

    public static List<ChatMessage> getChatImages(Context context, int id) {
        synchronized (LocalDatabase.class) {
            // Id is the primary key, so the list holds at most one entry. Only recordId and
            // location are set on it.
            String query = String.format(Locale.getDefault(), "SELECT ChatContent.ImageId, ChatContent.ImageFieldId FROM ChatContent " +
                    "WHERE ChatContent.Id = \"%d\"", id);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            List<ChatMessage> items = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ChatMessage item = new ChatMessage();
                    item.recordId = cursor.getInt(cursor.getColumnIndex("ChatContent.ImageId"));
                    item.location = cursor.getString(cursor.getColumnIndex("ChatContent.ImageFieldId"));
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return items;
        }
    }

    /**
     * Blocked and deleted friends are not counted, nor are requests with no Friends row. With
     * nothing to add, SUM is NULL and the result is 0.
     */
    public static int sumNewTrackingRequests(Context context) {
        int count;
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT SUM(IsNew) FROM TrackingRequest INNER JOIN Friends ON TrackingRequest.FriendAccountId = Friends.FriendAccountId WHERE Friends.IsBlocked = 0 AND Friends.IsDeleted = 0");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                // SUM adds the 0 and 1 flags, so the result is the number of new requests. For
                // example, flags 1, 0 and 1 give 2.
                count = cursor.getInt(cursor.getColumnIndex("SUM(IsNew)"));
            }
            cursor.close();
            db.close();
        }
        return count;
    }

    public static boolean isAddedFriendWithPhone(Context context, int friendAccountId, String phoneNumber) {
        synchronized (LocalDatabase.class) {
            // Matches only when the id and the phone text both fit and the row is marked as an
            // added friend. Blocked and deleted state are not checked.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM Friends WHERE FriendAccountId = \"%d\" AND PhoneNumber = ? AND IsAddedAsFriend = 1", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(phoneNumber)});
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();
            return count > 0;
        }
    }

    /**
     * Runs the same query as isAddedFriendWithPhone.
     */
    public static boolean isFriendWithPhone(Context context, int friendAccountId, String phoneNumber) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM Friends WHERE FriendAccountId = \"%d\" AND PhoneNumber = ? AND IsAddedAsFriend = 1", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(phoneNumber)});
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();
            return count > 0;
        }
    }

    /**
     * A match on either the id or the phone number counts, so a blocked row with the same number
     * under another account id also returns true.
     */
    public static boolean isBlockedByIdOrPhone(Context context, int friendAccountId, String phoneNumber) {
        synchronized (LocalDatabase.class) {
            // The parentheses make IsBlocked = 1 apply to both alternatives of the OR.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM Friends WHERE IsBlocked = 1 AND (FriendAccountId = \"%d\" OR PhoneNumber = ?)", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(phoneNumber)});
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();
            return count > 0;
        }
    }

    public static boolean isFriendInZone(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            // Counts the friend's membership across every zone, not within a single zone.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM FriendsInZone WHERE (FriendAccountId = \"%d\")", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();
            return count > 0;
        }
    }

    /**
     * Returns false when the friend has no row.
     */
    public static boolean isFriendDeleted(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT IsDeleted FROM Friends WHERE FriendAccountId = \"%d\"", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int isDeleted = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                // Any non-zero IsDeleted counts as deleted.
                isDeleted = cursor.getInt(cursor.getColumnIndex("IsDeleted"));
            }
            cursor.close();
            db.close();
            return (isDeleted != 0);
        }
    }

    public static boolean hasActiveTracking(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            // Only IsActive exactly 1 counts. A row holding another non-zero value returns false.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM TrackingSummary WHERE (FriendAccountId = \"%d\") AND (IsActive = 1)", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count > 0;
        }
    }

    public static boolean hasPendingTrackingRequest(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            // Checks only for the user's own request to this friend. A stored request from the
            // friend returns false.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM TrackingRequest WHERE (FriendAccountId = \"%d\") AND (SentFromUser = 1)", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count > 0;
        }
    }

    /**
     * Gives the same count as countSentTrackingRequests, since FriendAccountId is never NULL.
     */
    public static int countSentTrackingRequestsAgain(Context context) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM TrackingRequest WHERE SentFromUser = 1");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count;
        }
    }

    public static int countActiveTrackings(Context context) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM TrackingSummary WHERE IsActive = 1");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count;
        }
    }

    /**
     * Unlike countActiveTrackings, this skips trackings whose friend has no Friends row.
     */
    public static int countActiveTrackingFriends(Context context) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM TrackingSummary INNER JOIN Friends ON TrackingSummary.FriendAccountId=Friends.FriendAccountId WHERE IsActive = 1");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count;
        }
    }

    public static int countSentTrackingRequests(Context context) {
        synchronized (LocalDatabase.class) {
            // COUNT(FriendAccountId) is named after its expression text, which is the name looked
            // up below.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(FriendAccountId) FROM TrackingRequest WHERE SentFromUser = 1");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(FriendAccountId)"));
            }
            cursor.close();
            db.close();
            return count;
        }
    }

    public static int countUnsentMajorPoints(Context context) {
        synchronized (LocalDatabase.class) {
            // Counts major points that have not yet been marked sent through updateSelfPointSent.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM SelfTracking WHERE (IsSent = 0) AND (IsMajorPoint = 1)");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count;
        }
    }

    public static int countFriendsInZone(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM FriendsInZone WHERE ZoneId = \"%d\"", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count;
        }
    }

    /**
     * Counts sessions started by insertUsage that closeUsage has not yet closed.
     */
    public static int countOpenUsage(Context context) {
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            // Counts by fetching the matching Id rows and reading the cursor size, not with
            // COUNT(*).
            Cursor cursor = db.query("Usage", new String[]{"Id"}, "MinimizeAt IS NULL", null, null, null, null);

            int count = cursor.getCount();
            cursor.close();
            db.close();

            return count;
        }
    }

    public static int countUnsentPoints(Context context) {
        synchronized (LocalDatabase.class) {
            // Counts major and other points alike. countUnsentMajorPoints narrows the count to
            // major ones.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM SelfTracking WHERE (IsSent = 0)");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count;
        }
    }

    public static int countZones(Context context) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM Zone");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count;
        }
    }

    /**
     * Lists added, unblocked friends with a non-empty phone number who are not yet in the zone,
     * ordered by display name.
     */
    public static ArrayList<ContactEntry> getFriendsNotInZone(Context context, int  zoneId) {
        synchronized (LocalDatabase.class) {
            // NOT IN against a subquery with no rows is true for every friend, so a zone without
            // members lists every eligible friend. IsDeleted is not tested, so deleted friends can
            // appear.
            String query = String.format(Locale.getDefault(), "SELECT FriendAccountId, DisplayName, PhoneNumber FROM Friends WHERE (IsBlocked = 0) AND (IsAddedAsFriend = 1) AND (FriendAccountId NOT IN (SELECT FriendAccountId FROM FriendsInZone WHERE ZoneId = \"%d\")) AND length(Friends.PhoneNumber) > 0 ORDER BY Friends.DisplayName;", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            ArrayList<ContactEntry> list = new ArrayList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    ContactEntry entry = new ContactEntry();
                    // id and accountId both receive the account id, and name and displayName both
                    // receive DisplayName.
                    entry.id = entry.accountId = cursor.getInt(cursor.getColumnIndex("FriendAccountId"));
                    entry.name = entry.displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
                    entry.phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                    list.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Leaves out friends with any TrackingRequest row, in either direction, and friends with an
     * active tracking.
     */
    public static LinkedList<ContactEntry> getFriendsAvailableForTracking(Context context) {
        synchronized (LocalDatabase.class) {
            // A stopped tracking does not exclude a friend; only IsActive = 1 does. A request in
            // either direction does exclude one.
            String query = String.format(Locale.getDefault(), "SELECT FriendAccountId, DisplayName, PhoneNumber FROM Friends WHERE (IsBlocked = 0) AND length(PhoneNumber) > 0 AND (IsAddedAsFriend = 1) AND (FriendAccountId NOT IN (SELECT FriendAccountId FROM TrackingRequest)) AND (FriendAccountId NOT IN (SELECT FriendAccountId FROM TrackingSummary WHERE IsActive=1)) ORDER BY Friends.DisplayName");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<ContactEntry> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ContactEntry entry = new ContactEntry();
                    entry.id = entry.accountId = cursor.getInt(cursor.getColumnIndex("FriendAccountId"));
                    entry.name = entry.displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
                    entry.phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                    list.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    public static List<ContactEntry> getAllFriends(Context context) {
        synchronized (LocalDatabase.class) {
            // No filter and no ORDER BY, so every friend row comes back, including blocked and
            // deleted ones.
            String query = String.format(Locale.getDefault(), "SELECT FriendAccountId, DisplayName, PhoneNumber, IsAddedAsFriend, IsDeleted, Status, NickName, IsBlocked FROM Friends");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            List<ContactEntry> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ContactEntry entry = new ContactEntry();
                    entry.id = entry.accountId = cursor.getInt(cursor.getColumnIndex("FriendAccountId"));
                    entry.name = entry.displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
                    entry.phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                    // IsAddedAsFriend goes into active and IsDeleted into stale, both as the
                    // stored integers.
                    entry.active = cursor.getInt(cursor.getColumnIndex("IsAddedAsFriend"));
                    entry.stale = cursor.getInt(cursor.getColumnIndex("IsDeleted"));
                    entry.status = cursor.getString(cursor.getColumnIndex("Status"));
                    entry.nickName = cursor.getString(cursor.getColumnIndex("NickName"));
                    entry.blocked = cursor.getInt(cursor.getColumnIndex("IsBlocked"));

                    list.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Columns are copied into CancelRequest in this pairing: senderId from FriendAccountId,
     * chatType from LastMessageBrief, text from TimeStamp, recordId from UnreadMessageCount,
     * utcTimestamp from DisplayName and nickname from PhoneNumber. Readers of the list must use
     * the same pairing. Summaries whose friend has no Friends row are left out.
     */
    public static List<CancelRequest> getChatSummaries(Context context) {
        synchronized (LocalDatabase.class) {
            // Newest TimeStamp text first. SQLite sorts NULL lowest, so summaries without a time
            // come last under DESC.
            String query = String.format(Locale.getDefault(), "SELECT ChatSummary.FriendAccountId, ChatSummary.LastMessageBrief, ChatSummary.TimeStamp, ChatSummary.UnreadMessageCount, Friends.DisplayName, Friends.PhoneNumber FROM ChatSummary " +
                    "INNER JOIN Friends ON ChatSummary.FriendAccountId = Friends.FriendAccountId " +
                    "ORDER BY ChatSummary.TimeStamp DESC");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            List<CancelRequest> requests = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    CancelRequest request = new CancelRequest();
                    request.senderId = cursor.getInt(cursor.getColumnIndex("ChatSummary.FriendAccountId"));
                    request.chatType = cursor.getString(cursor.getColumnIndex("ChatSummary.LastMessageBrief"));
                    request.text = cursor.getString(cursor.getColumnIndex("ChatSummary.TimeStamp"));
                    request.recordId = cursor.getInt(cursor.getColumnIndex("ChatSummary.UnreadMessageCount"));
                    request.utcTimestamp = cursor.getString(cursor.getColumnIndex("Friends.DisplayName"));
                    request.nickname = cursor.getString(cursor.getColumnIndex("Friends.PhoneNumber"));
                    requests.add(request);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return requests;
        }
    }

    /**
     * orderByCount caps the number of rows, which are ordered by StartTrackingTimeStamp text.
     * Coordinates are stored as text and read back as doubles. Waypoint gets description from
     * TimeStamp, name from DisplayName and address from PhoneNumber.
     */
    public static LinkedList<Waypoint> getActiveTrackings(Context context, boolean active, int orderByCount) {
        synchronized (LocalDatabase.class) {
            int activeInt = active ? 1 : 0;
            // With active false only IsActive = 0 matches. Ascending StartTrackingTimeStamp puts
            // rows without a start time first, and a negative orderByCount removes the cap.
            String query = String.format(Locale.getDefault(), "SELECT TrackingSummary.FriendAccountId, TrackingSummary.LastLatitude, TrackingSummary.LastLongitude, TrackingSummary.TimeStamp, Friends.DisplayName, Friends.PhoneNumber FROM TrackingSummary " +
                    "INNER JOIN Friends ON TrackingSummary.FriendAccountId = Friends.FriendAccountId " +
                    "WHERE TrackingSummary.IsActive = \"%d\" ORDER BY TrackingSummary.StartTrackingTimeStamp LIMIT \"%d\"", activeInt, orderByCount);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<Waypoint> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                do {
                    Waypoint wp = new Waypoint();
                    wp.id = cursor.getInt(cursor.getColumnIndex("TrackingSummary.FriendAccountId"));
                    // getDouble converts the stored coordinate text, so the text 48.123457 comes
                    // back as the double 48.123457.
                    wp.latitude = cursor.getDouble(cursor.getColumnIndex("TrackingSummary.LastLatitude"));
                    wp.longitude = cursor.getDouble(cursor.getColumnIndex("TrackingSummary.LastLongitude"));
                    wp.description = cursor.getString(cursor.getColumnIndex("TrackingSummary.TimeStamp"));
                    wp.name = cursor.getString(cursor.getColumnIndex("Friends.DisplayName"));
                    wp.address = cursor.getString(cursor.getColumnIndex("Friends.PhoneNumber"));
                    list.add(wp);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Same field mapping as getActiveTrackings, over all matching rows, with the newest TimeStamp
     * first.
     */
    public static LinkedList<Waypoint> getActiveTrackingsOrdered(Context context, boolean active) {
        synchronized (LocalDatabase.class) {
            int activeInt = active ? 1 : 0;
            // No LIMIT, so every matching row is returned.
            String query = String.format(Locale.getDefault(), "SELECT TrackingSummary.FriendAccountId, TrackingSummary.LastLatitude, TrackingSummary.LastLongitude, TrackingSummary.TimeStamp, Friends.DisplayName, Friends.PhoneNumber FROM TrackingSummary " +
                    "INNER JOIN Friends ON TrackingSummary.FriendAccountId = Friends.FriendAccountId " +
                    "WHERE TrackingSummary.IsActive = \"%d\" ORDER BY TrackingSummary.TimeStamp DESC;", activeInt);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<Waypoint> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                do {
                    Waypoint wp = new Waypoint();
                    wp.id = cursor.getInt(cursor.getColumnIndex("TrackingSummary.FriendAccountId"));
                    wp.latitude = cursor.getDouble(cursor.getColumnIndex("TrackingSummary.LastLatitude"));
                    wp.longitude = cursor.getDouble(cursor.getColumnIndex("TrackingSummary.LastLongitude"));
                    wp.description = cursor.getString(cursor.getColumnIndex("TrackingSummary.TimeStamp"));
                    wp.name = cursor.getString(cursor.getColumnIndex("Friends.DisplayName"));
                    wp.address = cursor.getString(cursor.getColumnIndex("Friends.PhoneNumber"));
                    list.add(wp);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Latitude and Longitude are stored as text and parsed with Float.parseFloat; text that is not
     * a number throws NumberFormatException.
     */
    public static List<Marker> getSelfZones(Context context) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT ZoneId, Latitude, Longitude, RadiusInMeter FROM SelfTrackingZone");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            List<Marker> items = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    Marker item = new Marker();
                    item.id = cursor.getInt(cursor.getColumnIndex("ZoneId"));
                    // parseFloat keeps only float precision, about seven significant digits, so
                    // the last stored decimal of a two-digit latitude may change.
                    item.latitude = Float.parseFloat(cursor.getString(cursor.getColumnIndex("Latitude")));
                    item.longitude = Float.parseFloat(cursor.getString(cursor.getColumnIndex("Longitude")));
                    item.radius = cursor.getInt(cursor.getColumnIndex("RadiusInMeter"));
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return items;
        }
    }

    /**
     * Returns the oldest unsent points first, at most 20 per call.
     */
    public static List<TrackingTarget> getUnsentSelfPoints(Context context) {
        synchronized (LocalDatabase.class) {
            // Id follows insertion order. Marking each returned Id sent through
            // updateSelfPointSent and calling again walks through the backlog twenty points at a
            // time.
            String query = String.format(Locale.getDefault(), "SELECT Id, Latitude, Longitude, TimeStamp, IsMajorPoint FROM SelfTracking WHERE (IsSent = 0) ORDER BY Id LIMIT 20");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            List<TrackingTarget> items = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    // Values go in by column position: 0 Id, 3 TimeStamp, 1 Latitude, 2 Longitude,
                    // then a literal 0, then 4 IsMajorPoint.
                    items.add(new TrackingTarget(cursor.getInt(0), cursor.getString(3), cursor.getDouble(1), cursor.getDouble(2), 0, cursor.getInt(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return items;
        }
    }

    /**
     * Returns the timestamp of the major point with the highest Id, or null when there is none.
     */
    public static String getLastMajorTimestamp(Context context) {
        synchronized (LocalDatabase.class) {
            // Highest Id means the most recently inserted major point, which is not necessarily
            // the one with the latest TimeStamp text.
            String query = String.format(Locale.getDefault(), "SELECT TimeStamp FROM SelfTracking WHERE IsMajorPoint = 1 ORDER BY Id DESC LIMIT 1");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getReadableDatabase();
            String timeStamp = null;
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {

                timeStamp = cursor.getString(0);
            }
            cursor.close();
            db.close();

            return timeStamp;
        }
    }

    public static String getLastMajorTimestampOfFriend(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            String timeStamp = null;
            // Picks by highest Id, which in TrackingHistory comes from the caller, not by
            // TimeStamp.
            String query = String.format(Locale.getDefault(), "SELECT TimeStamp FROM TrackingHistory WHERE (FriendAccountId = \"%d\") AND (IsMajorPoint = 1) ORDER BY Id DESC LIMIT 1", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                timeStamp = cursor.getString(cursor.getColumnIndex("TimeStamp"));
            }
            cursor.close();
            db.close();
            return timeStamp;
        }
    }

    /**
     * MAX over no matching rows is NULL and is read as 0.
     */
    public static int getMaxFriendChatId(Context context, int friendAccountId, String sendStatus) {
        // An unknown status name resolves to 0, and the query then looks at rows stored with an
        // unknown status.
        int statusId = getSendStatusId(context, sendStatus);
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT MAX(FriendChatId) FROM ChatContent WHERE FriendAccountId = \"%d\" AND SendStatusId = \"%d\"", friendAccountId, statusId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);

            int id = 0;
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                id = cursor.getInt(0);
            }
            cursor.close();
            db.close();
            return id;
        }
    }

    /**
     * Returns the friend's Location and Zone rows with SendFromUser 0, newest Id first. If a type
     * is missing it resolves to -1 and matches nothing.
     */
    public static LinkedList<ChatMessage> getFriendZoneChats(Context context, int friendAccountId) {
        // The type lookups run in their own lock holds before the query text is built. This method
        // takes the lock again only for the read.
        int locationTypeId = getChatTypeId(context, "Location");
        int zoneTypeId = getChatTypeId(context, "Zone");
        // The Friends join removes messages from friends with no Friends row and supplies
        // DisplayName, which is stored in nickname.
        String query = String.format(Locale.getDefault(), "SELECT ChatContent.Id, ChatType.Type, ChatContent.Content, ChatContent.Timestamp, Friends.DisplayName FROM ChatContent " +
                "INNER JOIN Friends ON ChatContent.FriendAccountId = Friends.FriendAccountId " +
                "INNER JOIN ChatType ON ChatContent.TypeId = ChatType.Id " +
                "WHERE (SendFromUser = 0) AND ChatContent.FriendAccountId = \"%d\" " +
                "AND (ChatContent.TypeId = \"%d\" OR ChatContent.TypeId = \"%d\") " +
                "ORDER BY ChatContent.Id DESC;", friendAccountId, locationTypeId, zoneTypeId);

        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<ChatMessage> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ChatMessage message = new ChatMessage();
                    message.id = cursor.getInt(cursor.getColumnIndex("Id"));
                    message.type = cursor.getString(cursor.getColumnIndex("Type"));
                    message.content = cursor.getString(cursor.getColumnIndex("Content"));
                    message.timestamp = cursor.getString(cursor.getColumnIndex("Timestamp"));
                    message.nickname = cursor.getString(cursor.getColumnIndex("DisplayName"));
                    list.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * ZoneId is the primary key of SelfTrackingZone, so the list holds at most one entry: the
     * Friends row of the zone's owner.
     */
    public static LinkedList<ContactEntry> getZoneFriends(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT Friends.FriendAccountId, Friends.PhoneNumber, Friends.DisplayName FROM SelfTrackingZone " +
                    "INNER JOIN Friends ON SelfTrackingZone.ZoneOwnerId = Friends.FriendAccountId " +
                    "WHERE (SelfTrackingZone.ZoneId = \"%d\");", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<ContactEntry> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ContactEntry entry = new ContactEntry();
                    entry.id = entry.accountId = cursor.getInt(cursor.getColumnIndex("Friends.FriendAccountId"));
                    // phoneNumber and phoneNum both receive the same number.
                    entry.phoneNumber = entry.phoneNum = cursor.getString(cursor.getColumnIndex("Friends.PhoneNumber"));
                    entry.name = entry.displayName = cursor.getString(cursor.getColumnIndex("Friends.DisplayName"));
                    list.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * ZoneInfo gets id from Id, radius from ZoneId, name from EnteredAtUtc and zoneType from
     * SelfChatId. Rows with empty EnteredAtUtc are skipped.
     */
    public static LinkedList<ZoneInfo> getSelfZoneRecords(Context context) {
        synchronized (LocalDatabase.class) {
            // No ORDER BY, so records come back in whatever order SQLite returns them.
            String query = String.format("SELECT Id, ZoneId, EnteredAtUtc, SelfChatId FROM SelfTrackingZoneRecord " +
                    "WHERE EnteredAtUtc <> \"\"");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<ZoneInfo> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ZoneInfo info = new ZoneInfo();
                    info.id = cursor.getInt(cursor.getColumnIndex("Id"));
                    info.radius = cursor.getInt(cursor.getColumnIndex("ZoneId"));
                    info.name = cursor.getString(cursor.getColumnIndex("EnteredAtUtc"));
                    info.zoneType = cursor.getInt(cursor.getColumnIndex("SelfChatId"));
                    list.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * Friend fields go into entry.state and IsReadyAtUtc into entry.name, ordered by display name.
     */
    public static ArrayList<ChatHistory> getZoneFriendRecords(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            // Members whose friend has no Friends row are left out by the INNER JOIN.
            String query = String.format(Locale.getDefault(), "SELECT Friends.FriendAccountId, Friends.DisplayName, Friends.PhoneNumber, FriendsInZone.IsReadyAtUtc FROM FriendsInZone " +
                    "INNER JOIN Friends ON FriendsInZone.FriendAccountId = Friends.FriendAccountId " +
                    "WHERE (FriendsInZone.ZoneId = \"%d\") ORDER BY Friends.DisplayName;", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            ArrayList<ChatHistory> entries = new ArrayList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    ChatHistory entry = new ChatHistory();
                    // Fields are written into entry.state right after construction, so the code
                    // relies on the ChatHistory constructor creating that object.
                    entry.state.id = entry.state.accountId = cursor.getInt(cursor.getColumnIndex("FriendAccountId"));
                    entry.state.name = entry.state.displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
                    entry.state.phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                    entry.name = cursor.getString(cursor.getColumnIndex("IsReadyAtUtc"));
                    entries.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return entries;
        }
    }

    /**
     * entry.text holds EnteredAtUtc and entry.chatId holds RecordId, with the latest RecordId
     * first.
     */
    public static ArrayList<ChatHistory> getEnterZoneRecords(Context context, int zoneId) {
        synchronized (LocalDatabase.class) {
            String query = String.format(Locale.getDefault(), "SELECT Friends.FriendAccountId, CASE WHEN length(Friends.PhoneNumber)>0 THEN Friends.DisplayName ELSE Friends.NickName END, Friends.PhoneNumber, FriendsEnterZoneRecord.EnteredAtUtc, FriendsEnterZoneRecord.RecordId FROM FriendsEnterZoneRecord " +
                    "INNER JOIN Friends ON FriendsEnterZoneRecord.FriendAccountId = Friends.FriendAccountId " +
                    "WHERE (FriendsEnterZoneRecord.ZoneId = \"%d\") ORDER BY FriendsEnterZoneRecord.RecordId DESC;", zoneId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            ArrayList<ChatHistory> entries = new ArrayList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    ChatHistory entry = new ChatHistory();
                    entry.state.id = entry.state.accountId = cursor.getInt(cursor.getColumnIndex("FriendAccountId"));
                    // The CASE column is named after its whole expression text, so it is read by
                    // position. It yields DisplayName when the friend has a non-empty phone number
                    // and NickName otherwise.
                    entry.state.name = entry.state.displayName = cursor.getString(1);
                    entry.state.phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                    entry.text = cursor.getString(cursor.getColumnIndex("EnteredAtUtc"));
                    entry.chatId = cursor.getInt(cursor.getColumnIndex("RecordId"));
                    entries.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return entries;
        }
    }

    public static ArrayList<Marker> getZones(Context context) {
        synchronized (LocalDatabase.class) {
            // getDouble turns the coordinate text into doubles here, unlike getSelfZones, which
            // parses it with parseFloat.
            String query = String.format(Locale.getDefault(), "SELECT ZoneId, Name, Address, Latitude, Longitude, RadiusInMeter FROM Zone;");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            ArrayList<Marker> items = new ArrayList<>();

            if (cursor.getCount() != 0) {
                // Same before-first cursor walk as getPendingSelfZoneIds.
                do {
                    cursor.moveToNext();
                    Marker item = new Marker();
                    item.id = cursor.getInt(cursor.getColumnIndex("ZoneId"));
                    item.name = cursor.getString(cursor.getColumnIndex("Name"));
                    item.address = cursor.getString(cursor.getColumnIndex("Address"));
                    item.latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
                    item.longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
                    item.radius = cursor.getInt(cursor.getColumnIndex("RadiusInMeter"));
                    items.add(item);
                } while (!cursor.isLast());

            }
            cursor.close();
            db.close();
            return items;
        }
    }

    /**
     * The start and end bounds are compared as text and are inclusive, so both must use the stored
     * timestamp format. For an active tracking, only points from the 15th most recent major point
     * onward are returned.
     */
    public static LinkedList<PlaceMarker> getTrackingPoints(Context context, int friendAccountId, String startedAt, String endedAt, boolean trackingIsActive, boolean majorPointsOnly) {
        // This text goes into both query variants through %s. Left empty, it keeps major and other
        // points alike.
        String majorPointsWhere = "";
        if (majorPointsOnly) {
            majorPointsWhere = " AND (IsMajorPoint = 1)";
        }

        String query;
        if (trackingIsActive) {
            // Number of most recent major points the active view reaches back to.
            // getRecentMajorPointId turns it into the lowest Id to keep.
            int recentLimit = 15;
            int beginId = getRecentMajorPointId(context, friendAccountId, recentLimit);
            query = String.format(Locale.getDefault(), "SELECT Id, Latitude, Longitude, TimeStamp, IsMajorPoint FROM TrackingHistory WHERE (FriendAccountId = \"%d\") AND (TimeStamp >= ?) AND (TimeStamp <= ?) AND (Id >= \"%d\") %s ORDER BY TimeStamp;", friendAccountId, beginId, majorPointsWhere);
        } else {
            // Stopped trackings are bounded by time only, with no Id cut-off.
            query = String.format(Locale.getDefault(), "SELECT Id, Latitude, Longitude, TimeStamp, IsMajorPoint FROM TrackingHistory WHERE (FriendAccountId = \"%s\") AND (TimeStamp >= ?) AND (TimeStamp <= ?) %s ORDER BY TimeStamp;", friendAccountId, majorPointsWhere);
        }

        LinkedList<PlaceMarker> trackingPoints;
        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            trackingPoints = new LinkedList<>();
            // A null bound becomes the text null, and digits sort before letters. A null endedAt
            // therefore lets every digit-started timestamp through, and a null startedAt lets none
            // through.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(startedAt), String.valueOf(endedAt)});

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    PlaceMarker marker = new PlaceMarker();
                    marker.id = cursor.getInt(cursor.getColumnIndex("Id"));
                    marker.latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
                    marker.longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
                    // TimeStamp goes into name and IsMajorPoint into type.
                    marker.name = cursor.getString(cursor.getColumnIndex("TimeStamp"));
                    marker.type = cursor.getInt(cursor.getColumnIndex("IsMajorPoint"));
                    trackingPoints.add(marker);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return trackingPoints;
    }

    /**
     * The inner query takes the newest `limit` major-point Ids and the outer one picks the
     * smallest of them. For example, major Ids 10, 20 and 30 with limit 2 give 20. With no major
     * points the result is 0, which lets every Id through the caller's Id >= filter.
     */
    private static int getRecentMajorPointId(Context context, int friendAccountId, int limit) {
        synchronized (LocalDatabase.class) {
            int id = 0;
            // %s prints the int friend id and the limit with the same digits as %d. SQLite reads
            // the quoted limit as a number.
            String query = String.format(Locale.getDefault(), "SELECT Id FROM(SELECT Id FROM TrackingHistory WHERE (FriendAccountId = \"%s\") AND(IsMajorPoint = 1) ORDER BY Id DESC LIMIT \"%s\") AS IdList ORDER BY Id LIMIT 1", friendAccountId, limit);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            if (cursor.getCount() != 0) {
                id = cursor.getInt(0);
            }
            cursor.close();
            db.close();
            return id;
        }
    }

    /**
     * With MAX(ChatContent.Id) in a GROUP BY, SQLite fills the other columns from the row holding
     * the maximum. Each friend therefore contributes its latest Location or Zone row with
     * SendFromUser 0.
     */
    public static LinkedList<ChatMessage> getLastChatPerFriend(Context context) {
        // Resolved outside the lock, as in getFriendZoneChats. A missing type gives -1, which
        // matches no row.
        int locationTypeId = getChatTypeId(context, "Location");
        int zoneTypeId = getChatTypeId(context, "Zone");
        // Grouping also by DisplayName does not split any group, since each FriendAccountId has
        // one Friends row. ORDER BY ChatContent.Id uses the Id of each group's chosen row, so the
        // friend with the latest such message comes first.
        String query = String.format(Locale.getDefault(), "SELECT MAX(ChatContent.Id), ChatContent.FriendAccountId, ChatType.Type, ChatContent.Content, ChatContent.Timestamp, Friends.DisplayName FROM ChatContent " +
                "INNER JOIN Friends ON ChatContent.FriendAccountId = Friends.FriendAccountId " +
                "INNER JOIN ChatType ON ChatContent.TypeId = ChatType.Id " +
                "WHERE (SendFromUser = 0) AND (ChatContent.TypeId = \"%d\" OR ChatContent.TypeId = \"%d\") " +
                "GROUP BY ChatContent.FriendAccountId, Friends.DisplayName " +
                "ORDER BY ChatContent.Id DESC;", locationTypeId, zoneTypeId);

        synchronized (LocalDatabase.class) {
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<ChatMessage> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ChatMessage message = new ChatMessage();
                    // The friend id fills both accountId and groupId, and DisplayName fills both
                    // title and nickname. The MAX(Id) column is selected but not read into the
                    // message.
                    message.accountId = message.groupId = cursor.getInt(cursor.getColumnIndex("ChatContent.FriendAccountId"));
                    message.type = cursor.getString(cursor.getColumnIndex("ChatType.Type"));
                    message.content = cursor.getString(cursor.getColumnIndex("ChatContent.Content"));
                    message.timestamp = cursor.getString(cursor.getColumnIndex("ChatContent.Timestamp"));
                    message.title = message.nickname = cursor.getString(cursor.getColumnIndex("Friends.DisplayName"));
                    list.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    public static boolean hasChatSummary(Context context, int friendAccountId) {
        synchronized (LocalDatabase.class) {
            // COUNT(*) always returns one row, and FriendAccountId is the key, so the count is 0
            // or 1.
            String query = String.format(Locale.getDefault(), "SELECT COUNT(*) FROM ChatSummary WHERE (FriendAccountId = \"%d\")", friendAccountId);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            int count = 0;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
            }
            cursor.close();
            db.close();

            return count > 0;
        }
    }

    /**
     * Only closed sessions are returned, each as a MaximizeAt and MinimizeAt pair.
     */
    public static LinkedList<KeyValue> getUsageSessions(Context context) {
        synchronized (LocalDatabase.class) {
            // No ORDER BY is given. These are exactly the rows that deleteClosedUsage removes.
            String query = String.format(Locale.getDefault(), "SELECT MaximizeAt, MinimizeAt FROM Usage WHERE MinimizeAt IS NOT NULL");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<KeyValue> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    list.add(new KeyValue(
                            cursor.getString(cursor.getColumnIndex("MaximizeAt")),
                            cursor.getString(cursor.getColumnIndex("MinimizeAt"))));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * New points always start with IsSent 0.
     */
    public static void insertSelfPoint(Context context, double latitude, double longitude, String timeStamp, int isMajorPoint) {
        synchronized (LocalDatabase.class) {
            // Unlike the other inserts, timeStamp is put into the SQL text through %s instead of
            // being bound, and a null becomes the text null. Locale.US keeps the coordinates
            // written with a dot.
            String sql = String.format(Locale.US, "INSERT INTO SelfTracking (Latitude, Longitude, TimeStamp, IsSent, IsMajorPoint) VALUES (\"%.6f\", \"%.6f\", \"%s\", \"%d\", \"%d\")", latitude, longitude, timeStamp, 0, isMajorPoint);
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();

            db.beginTransaction();
            try {
                db.execSQL(sql);
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            }

            db.endTransaction();
            db.close();
        }
    }

    /**
     * The blocked list includes people not added as friends, while the unblocked list holds only
     * added ones. Both skip rows with an empty phone number.
     */
    public static LinkedList<ContactEntry> getFriendsByBlocked(Context context, boolean blocked) {
        synchronized (LocalDatabase.class) {
            String query;

            if (blocked) {
                // The ternary yields 1 in this branch and 0 in the other. %d is not quoted here,
                // so IsBlocked is compared with a plain number.
                query = String.format(Locale.getDefault(), "SELECT FriendAccountId, DisplayName, PhoneNumber, IsAddedAsFriend FROM Friends WHERE IsBlocked = %d AND length(PhoneNumber) > 0 ORDER BY DisplayName;", (blocked ? 1 : 0));
            } else {
                query = String.format(Locale.getDefault(), "SELECT FriendAccountId, DisplayName, PhoneNumber, IsAddedAsFriend FROM Friends WHERE IsBlocked = %d AND IsAddedAsFriend=1 AND length(PhoneNumber) > 0 ORDER BY DisplayName;", (blocked ? 1 : 0));
            }
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<ContactEntry> list = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                do {
                    ContactEntry entry = new ContactEntry();
                    entry.id = entry.accountId = cursor.getInt(cursor.getColumnIndex("FriendAccountId"));
                    entry.name = entry.displayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
                    entry.phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                    entry.active = cursor.getInt(cursor.getColumnIndex("IsAddedAsFriend"));
                    list.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }
    }

    /**
     * ZoneEvent gets id from FriendAccountId, zoneId from SentFromUser, name from TimeStamp,
     * utcTimestamp from DisplayName and action from PhoneNumber. Blocked and deleted friends are
     * excluded.
     */
    public static LinkedList<ZoneEvent> getTrackingRequests(Context context) {
        synchronized (LocalDatabase.class) {
            // Newest TimeStamp first. Each friend appears at most once, because FriendAccountId is
            // the TrackingRequest key.
            String query = String.format(Locale.getDefault(), "SELECT TrackingRequest.FriendAccountId, TrackingRequest.SentFromUser, TrackingRequest.TimeStamp, Friends.DisplayName, Friends.PhoneNumber FROM TrackingRequest " +
                    "INNER JOIN Friends ON TrackingRequest.FriendAccountId = Friends.FriendAccountId " +
                    "WHERE Friends.IsBlocked=0 AND Friends.IsDeleted=0 " +
                    "ORDER BY TrackingRequest.TimeStamp DESC;");
            SQLiteDatabase db = LocalDatabase.getInstance(context).getWritableDatabase();
            LinkedList<ZoneEvent> requests = new LinkedList<>();
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                do {
                    ZoneEvent request = new ZoneEvent();
                    request.id = cursor.getInt(cursor.getColumnIndex("TrackingRequest.FriendAccountId"));
                    request.zoneId = cursor.getInt(cursor.getColumnIndex("TrackingRequest.SentFromUser"));
                    request.name = cursor.getString(cursor.getColumnIndex("TrackingRequest.TimeStamp"));
                    request.utcTimestamp = cursor.getString(cursor.getColumnIndex("Friends.DisplayName"));
                    request.action = cursor.getString(cursor.getColumnIndex("Friends.PhoneNumber"));
                    requests.add(request);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return requests;
        }
    }
}
