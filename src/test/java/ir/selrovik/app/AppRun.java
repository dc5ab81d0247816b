package ir.selrovik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import com.parse.ParseReset;

import standin.ContentServer;

/** Runs the app against the stand-in content server; waits for its requests on the main looper. */
public abstract class AppRun {

    /** One stand-in for the whole run: ServiceHelper keeps the address it reads when it is loaded. */
    protected static final ContentServer server = startServer();

    private static ContentServer startServer() {
        try {
            ContentServer server = new ContentServer();
            server.start();
            System.setProperty("selrovik.endpoint", server.getBaseUrl());
            System.setProperty("selrovik.mailgun", server.getBaseUrl() + "/v3/mail.example/");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void resetParse() {
        ParseReset.reset();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run (and its clock move on) until the value is there, or the time is up. */
    protected static <T> T waitFor(Supplier<T> value, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            result = value.get();
        }
        return result;
    }

    /** Lets pending requests and delayed work finish. */
    protected static void settle(long millis) throws InterruptedException {
        waitFor(() -> null, millis);
    }
}
