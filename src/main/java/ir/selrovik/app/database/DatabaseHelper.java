/*
 * Opens the app's SQLite database through OrmLite and creates one table each for notifications and
 * the counter the first time the database is made. On any version change it drops both tables and
 * rebuilds them empty, so every stored row is lost. Callers get a DAO per model from the getters;
 * each DAO is built on first request and then reused by that helper instance.
 */
package ir.selrovik.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import ir.selrovik.app.database.models.Notifications;
import ir.selrovik.app.database.models.SingleCounter;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "hayat.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which wipes and recreates both
     * tables.
     */
    private static final int DATABASE_VERSION = 1;
    private Dao<SingleCounter, Integer> counterDao = null;
    private Dao<Notifications, Integer> notificationsDao = null;

    public DatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void close() {
        notificationsDao = null;
        super.close();
    }

    /**
     * Builds the DAO lazily on the first call and returns the same instance afterwards; throws if
     * OrmLite cannot build it.
     */
    public Dao<SingleCounter, Integer> getCounterDao() throws SQLException {
        if (counterDao == null) {
            counterDao = getDao(SingleCounter.class);
        }
        return counterDao;
    }

    public Dao<Notifications, Integer> getNotificationsDao() throws SQLException {
        if (notificationsDao == null) {
            notificationsDao = getDao(Notifications.class);
        }
        return notificationsDao;
    }

    @Override
    public void onCreate(final SQLiteDatabase db,
            final ConnectionSource connectionSource) {
        try {
            // Tables are created in this order: if the first creation throws, the second is
            // skipped and the error is only logged, so onCreate still returns normally.
            TableUtils.createTable(connectionSource, Notifications.class);
            TableUtils.createTable(connectionSource, SingleCounter.class);
        } catch (final SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,
            final ConnectionSource connectionSource, final int oldVersion,
            final int newVersion) {
        try {
            // The true flag makes a missing table not raise an error; onCreate then rebuilds both
            // tables with no rows.
            TableUtils.dropTable(connectionSource, Notifications.class, true);
            TableUtils.dropTable(connectionSource, SingleCounter.class, true);
            onCreate(db, connectionSource);
        } catch (final SQLException e) {
        }

    }
}
