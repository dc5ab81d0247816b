package com.iainconnor.objectcache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for ObjectCache's CacheManager (not served here): objects are turned into JSON with
 * Gson and kept in a DiskCache by key, and read back into the type asked for.
 * <p>
 * putAsync writes on a background thread. Until the write is done, get answers from the JSON
 * waiting to be written, so a value put is at once readable.
 */
public class CacheManager {

    private static CacheManager instance;

    private DiskCache diskCache;
    private final Gson gson = new Gson();
    private final Map<String, String> pending = new HashMap<>();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    /** Told on the main thread whether a putAsync write reached the disk. */
    public interface PutCallback {
        void onSuccess();

        void onFailure(Exception e);
    }

    private CacheManager(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    /**
     * The one manager, working on the given disk cache from now on.
     */
    public static synchronized CacheManager getInstance(DiskCache diskCache) {
        if (instance == null) {
            instance = new CacheManager(diskCache);
        } else {
            instance.diskCache = diskCache;
        }
        return instance;
    }

    /**
     * Stores object under key on a background thread; callback may be null.
     */
    public void putAsync(final String key, Object object, final PutCallback callback) {
        // No expiry is kept with the entry here; the library can store an expiry time with each
        // object and skip expired ones on read.
        final String json = gson.toJson(object);
        final DiskCache cache = diskCache;
        synchronized (pending) {
            pending.put(key, json);
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    cache.put(key, json);
                } catch (IOException ex) {
                    Log.e("CacheManager", "put " + key, ex);
                    failure = ex;
                } finally {
                    synchronized (pending) {
                        // a later put of the same key keeps its own pending value
                        if (pending.get(key) == json) {
                            pending.remove(key);
                        }
                    }
                }
                if (callback != null) {
                    final Exception result = failure;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The object stored under key read as type, or null when nothing (readable) is stored there.
     */
    public <T> T get(String key, Class<T> classOfT, Type type) {
        String json;
        synchronized (pending) {
            json = pending.get(key);
        }
        try {
            if (json == null) {
                json = diskCache.get(key);
            }
            if (json == null) {
                return null;
            }
            return gson.fromJson(json, type);
        } catch (Exception ex) {
            Log.e("CacheManager", "get " + key, ex);
            return null;
        }
    }
}
