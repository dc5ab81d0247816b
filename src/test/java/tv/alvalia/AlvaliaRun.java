package tv.alvalia;

import java.lang.reflect.Field;

import org.junit.After;

import ir.selrovik.app.AppRun;
import tv.alvalia.database.DataBaseAccess;

/**
 * Runs the other version against the stand-in. Its database access is a process-wide singleton
 * that keeps its open handle; Robolectric gives each test a new application and database, so the
 * singleton is dropped after each test.
 */
public abstract class AlvaliaRun extends AppRun {

    @After
    public void dropDatabaseAccess() throws Exception {
        DataBaseAccess.getInstance().close();
        Field instance = DataBaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
