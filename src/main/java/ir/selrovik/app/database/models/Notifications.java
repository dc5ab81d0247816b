/*
 * Maps one stored notification to the columns id, text, date, hashcode and read through OrmLite,
 * and adds static helpers that each build a new DatabaseHelper from the given Context and run one
 * query. Each helper catches SQLException and falls back to a fixed result: an empty list, null,
 * -1, or no change. A notification made with the three-argument constructor starts unread;
 * updateRead sets the flag, and getUnreadNotificationsCount counts the rows whose read column is
 * still false.
 */
package ir.selrovik.app.database.models;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import ir.selrovik.app.database.DatabaseHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so a whole instance can be put into a Bundle or Intent extra.
 */
public class Notifications implements Serializable {

    /**
     * generatedId means the database assigns this value when the row is created.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    public int id;
    @DatabaseField(columnName = "text")
    public String text;
    @DatabaseField(columnName = "date")
    public long date;
    @DatabaseField(columnName = "hashcode")
    public String hash;
    @DatabaseField(columnName = "read")
    public boolean read;

    /**
     * OrmLite needs this no-argument constructor to build objects from query results.
     */
    public Notifications() {
    }

    /**
     * id stays 0 until the object is inserted and the database assigns one.
     */
    public Notifications(String text, long date, String hash) {
        this.text = text;
        this.date = date;
        this.hash = hash;
        this.read = false;
    }

    public boolean read() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getDate() {
        return date;
    }

    public String getHash() {
        return hash;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public static List<Notifications> getAllNotification(Context context){
        List<Notifications> data = new ArrayList<Notifications>();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<Notifications, Integer> notifications = databaseHelper.getNotificationsDao();
            // If the query throws, the empty list made above is returned, so this helper does not
            // return null on failure.
            data = notifications.queryForAll();
        } catch (SQLException e) {

        }
        return data;
    }

    public static void updateRead(Context context,int id) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<Notifications,Integer> notifications = databaseHelper.getNotificationsDao();
            // A negative id, or one with no row (already deleted), changes nothing.
            if (id >= 0) {
                Notifications notify = notifications.queryForId(id);
                if (notify != null) {
                    notify.setRead(true);
                    // Writes the fetched row back by its id with read now true.
                    notifications.update(notify);
                }
            }
        } catch (SQLException e) {
        }
    }

    public static Notifications getNotificationDetails(Context context,int id) {
        Notifications notifications = null;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<Notifications,Integer> dao = databaseHelper.getNotificationsDao();
            // null comes back both when no row has this id and when the query throws; callers
            // cannot tell the two apart.
            notifications = dao.queryForId(id);
        } catch (SQLException e) {
        }
        return notifications;
    }

    public static void deleteNotifications(Context context, int id) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<Notifications,Integer> dao = databaseHelper.getNotificationsDao();
            // Negative ids are skipped without querying.
            if (id >= 0) {
                dao.delete(dao.queryForId(id));
            }
        } catch (SQLException e) {
        }
    }

    public static int getUnreadNotificationsCount(Context context) {
        // -1 is what a failed query returns, so it differs from a real count of 0 unread rows.
        int count = -1;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<Notifications,Integer> dao = databaseHelper.getNotificationsDao();
            // The string must match the columnName of the read field; every unread row is loaded
            // just to take the list size.
            List<Notifications> notifications = dao.queryForEq("read",false);
            count = notifications.size();
        } catch (SQLException e) {
        }
        return count;
    }
}
