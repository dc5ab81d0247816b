/*
 * Stores one counter row, always looked up by id 1, that holds a count and a rating flag, and
 * gives static helpers that each build a new DatabaseHelper and read row 1. updateCount and
 * getCount insert a zeroed row when row 1 is missing, so the first increment only creates the row
 * with count 0 and the next one raises it to 1. getRating and setRating read and set the flag, and
 * resetCount puts the count back to 0. Errors are printed and not passed on to callers.
 */
package ir.selrovik.app.database.models;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import ir.selrovik.app.database.DatabaseHelper;

import java.sql.SQLException;

public class SingleCounter {
    @DatabaseField(columnName = "id",generatedId = true)
    public int id;
    @DatabaseField(columnName = "count")
    public int count;
    @DatabaseField(columnName = "rating")
    public boolean rating;

    public SingleCounter() {
    }

    /**
     * Used to seed row 1 with a count of 0 and the rating flag off.
     */
    public SingleCounter(int id, int count) {
        this.id = id;
        this.count = count;
        this.rating = false;
    }

    public int getCount() {
        return count;
    }

    public static void updateCount(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<SingleCounter,Integer> dao = databaseHelper.getCounterDao();
            // Example: on an empty table the first call finds no row and inserts count 0; a second
            // call reads 0 and stores 1.
            SingleCounter counter = dao.queryForId(1);
            if (counter != null) {
                counter.count += 1;
                dao.update(counter);
            } else {
                insertCount(context, new SingleCounter(1, 0));
            }
        } catch (SQLException e) {
            // A failed read or update still leads to an attempt to insert a fresh row 1.
            insertCount(context, new SingleCounter(1, 0));
            e.printStackTrace();
        }
    }
    /**
     * A missing row and a failed read both fall through to inserting a zeroed row, and the method
     * returns 0.
     */
    public static int getCount(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            SingleCounter counter = databaseHelper.getCounterDao().queryForId(1);
            if (counter != null) {
                return counter.getCount();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        insertCount(context,new SingleCounter(1,0));
        return 0;
    }

    /**
     * Returns false both when the flag is unset and when row 1 is absent or cannot be read.
     */
    public static boolean getRating(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            SingleCounter counter = databaseHelper.getCounterDao().queryForId(1);
            if (counter != null) {
                return counter.rating;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setRating(Context context){
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<SingleCounter,Integer> dao = databaseHelper.getCounterDao();
            SingleCounter counter = dao.queryForId(1);
            if (counter != null) {
                counter.rating = true;
            }
            dao.update(counter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * An SQLException is printed and otherwise dropped, so callers are not told whether the row
     * was written.
     */
    public static void insertCount(Context context, SingleCounter row) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<SingleCounter,Integer> dao = databaseHelper.getCounterDao();
            dao.create(row);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the count of row 1 to 0 and leaves the rating flag as it is.
     */
    public static void resetCount(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            Dao<SingleCounter,Integer> dao = databaseHelper.getCounterDao();
            SingleCounter counter = dao.queryForId(1);
            counter.count = 0;
            dao.update(counter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
