/*
 * Reads a legacy SQLite database, found through a name suffix kept in shared preferences, and
 * replays its stored events into the current SDK dispatcher. The constructor opens the database
 * only when its file exists, and both migrate and deleteDatabaseFile do nothing when no database
 * was opened. migrate first copies device identifiers from the config table into fields, then
 * turns each events row into a flat string map, serializes it as JSON, dispatches it as an
 * Activity and deletes that row. Once every row has been handled, it deletes the whole database
 * file.
 */
package app.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Moves events left in the legacy offline database into the current dispatcher
 * and deletes that database afterwards.
 */
public class OfflineEventsMigrator {

    private static final Logger logger = Logger.getLogger("OfflineEventsMigrator");
    private Context context;
    private SQLiteDatabase database;
    private String databasePath = "";
    /**
     * These fields are filled by migrate from the config table and are read when building each
     * event's identifier keys.
     */
    private String configId;
    private String androidId;
    private String advertisingId;
    private String deviceKey;
    private String advertisingUserId;
    private String userKey;
    private String configField7;
    private String configField8;
    private String configField9;


    public OfflineEventsMigrator(Context context) {
        this.context = context;

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("ApsalarAppPrefs", 0);

        try {
            // The file name is a fixed prefix plus the stored HASH value, with the given default
            // used when that key is absent.
            String dbName = "Apsalar.sqlite_"+sharedPreferences.getString("HASH", "");
            File databaseFile = this.context.getDatabasePath(dbName);
            // When the file is missing, database stays null, so migrate and deleteDatabaseFile
            // return without doing anything.
            if (databaseFile.exists()) {
                this.databasePath = databaseFile.getPath();
                this.database = SQLiteDatabase.openDatabase(
                        this.databasePath,
                        null,
                        SQLiteDatabase.OPEN_READWRITE
                );
            }
        } catch (Exception e) {
            // An open failure is only logged and database stays null, so the object still works as
            // a no-op.
            logger.error("Error in OfflineEventsMigrator", e);
        }
    }


    public void deleteDatabaseFile() {
        if (this.database != null) {
            // The null check stops the file from being removed when nothing was opened.
            this.context.deleteDatabase(this.databasePath);
        }
    }


    public void migrate() {
        if (this.database == null) {
            logger.info("No database found; skipping.");
            return;
        }

        // Extract all fields from `config` table.
        String sql = "SELECT * FROM config";
        // Columns are read by position, so the config table's column order must match these
        // indexes.
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null) {
            // An empty config table ends the migration before the events table is read, and the
            // database file is kept.
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
            // Each row overwrites the fields, so when there are several rows the last one supplies
            // the identifiers.
            while (cursor.moveToNext()) {
                this.configId = cursor.getString(0);
                this.androidId = cursor.getString(5);
                this.advertisingId = cursor.getString(6);
                this.configField7 = cursor.getString(7);
                this.deviceKey = cursor.getString(10);
                this.advertisingUserId = cursor.getString(12);
                this.userKey = cursor.getString(11);
                this.configField8 = cursor.getString(8);
                this.configField9 = cursor.getString(9);
            }
            cursor.close();
        } else {
            return;
        }

        int migrations = 0;
        sql = "SELECT * FROM events";
        cursor = this.database.rawQuery(sql, null);
        if (cursor != null) {
            // With no events the method returns early and the database file is kept.
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
            while (cursor.moveToNext()) {
                try {
                    String version = "";
                    int type = 0;
                    // Extract event from `events` table.
                    HashMap<String, String> contentInfoAsHashMap = new HashMap<String, String>();

                    // __TIMESTAMP__
                    contentInfoAsHashMap.put("__TIMESTAMP__", cursor.getString(1));

                    // n
                    String contentParameter = cursor.getString(4);
                    if (!Utils.isEmptyOrNull(contentParameter)) {
                        contentInfoAsHashMap.put("n", contentParameter);
                    }

                    // e
                    contentParameter = cursor.getString(5);
                    if (!Utils.isEmptyOrNull(contentParameter)) {
                        contentInfoAsHashMap.put("e", contentParameter);
                    }

                    // Column 2 holds a JSON object of session and device details. If it is
                    // malformed, or any key read below is missing, the outer handler catches the
                    // exception and the row is skipped without being deleted.
                    JSONObject jsonObject = new JSONObject(cursor.getString(2));
                    type = cursor.getInt(3);
                    // Type 1 becomes SESSION_START and replaces any n value from column 4 with
                    // appName. Types 3 and 5 map to EVENT and RESOLVE, and any other type leaves
                    // __TYPE__ unset.
                    if (type == 1) {
                        version = jsonObject.getString("appName");
                        contentInfoAsHashMap.put("__TYPE__", "SESSION_START");
                        contentInfoAsHashMap.put("n", version);
                    } else if (type == 3) {
                        contentInfoAsHashMap.put("__TYPE__", "EVENT");
                    } else if (type == 5) {
                        contentInfoAsHashMap.put("__TYPE__", "RESOLVE");
                    }

                    contentInfoAsHashMap.put("s", jsonObject.getString("sessionId"));
                    contentInfoAsHashMap.put("a", jsonObject.getString("apiKey"));
                    contentInfoAsHashMap.put("ab", jsonObject.getString("abi"));
                    contentInfoAsHashMap.put("p", jsonObject.getString("platform"));
                    contentInfoAsHashMap.put("i", jsonObject.getString("clsPackage"));
                    version = jsonObject.getString("appVersion");
                    contentInfoAsHashMap.put("av", version);
                    version = jsonObject.getString("sdkVersion");
                    contentInfoAsHashMap.put("sdk", version);
                    version = jsonObject.getString("manufacturer");
                    contentInfoAsHashMap.put("ma", version);
                    version = jsonObject.getString("brand");
                    contentInfoAsHashMap.put("br", version);
                    version = jsonObject.getString("model");
                    contentInfoAsHashMap.put("mo", version);
                    version = jsonObject.getString("osVersion");
                    contentInfoAsHashMap.put("v", version);
                    version = jsonObject.getString("connType");
                    contentInfoAsHashMap.put("c", version);
                    version = jsonObject.getString("product");
                    contentInfoAsHashMap.put("pr", version);
                    version = jsonObject.getString("device");
                    contentInfoAsHashMap.put("de", version);

                    // The advertising identifier takes priority. When it is present, k is AIFA and
                    // u is the advertising user id; otherwise k is ANDI and u is the Android id.
                    if (!Utils.isEmptyOrNull(this.advertisingId)) {
                        contentInfoAsHashMap.put("aifa", this.advertisingId);
                        contentInfoAsHashMap.put("k", "AIFA");
                        contentInfoAsHashMap.put("u", this.advertisingUserId);
                    } else {
                        contentInfoAsHashMap.put("k", "ANDI");
                        contentInfoAsHashMap.put("u", this.androidId);
                    }

                    try {
                        // The map holds only strings, so for example a type 3 row serializes to an
                        // object with __TYPE__ set to EVENT plus string keys such as s, a, av and
                        // k.
                        String offlineEventsPayload = new JSONObject(contentInfoAsHashMap).toString();
                        Activity activity = Activity.create(offlineEventsPayload);
                        SdkInstance.getInstance().getDispatcher().dispatch(activity);

                        // The row is deleted only after dispatch returns, so a row whose dispatch
                        // throws stays in the table. The id used comes from column 0, and
                        // migrations counts only these completed rows.
                        this.database.delete("events", "id=" + cursor.getString(0), null);
                        migrations ++;
                    } catch (IOException e) {
                        logger.error("Error in JSON serialization", e);
                    }
                } catch (Exception e) {
                    // A failure on one row is logged at info level and the loop moves on to the
                    // next row.
                    logger.info(e.getMessage());
                }

            }
            cursor.close();

            // The file is deleted after the loop however many rows failed, and the log line
            // reports only successful dispatches.
            this.deleteDatabaseFile();
            logger.info("Migrated "+migrations+" events!");
        }
    }

}
