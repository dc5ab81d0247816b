package com.iainconnor.objectcache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ObjectCache's DiskCache (not served here): string values stored by key in a
 * directory, handed on to com.jakewharton.disklrucache.DiskLruCache.
 * <p>
 * Every instance on the same directory shares one open DiskLruCache, so a cache cleared through
 * one instance is seen cleared (and still usable) through the others.
 */
public class DiskCache {

    private static final Object LOCK = new Object();
    private static final Map<String, DiskLruCache> OPEN = new HashMap<>();

    private final File directory;
    private final int appVersion;
    private final long maxSize;

    public DiskCache(File directory, int appVersion, int maxSize) throws IOException {
        this.directory = directory;
        this.appVersion = appVersion;
        this.maxSize = maxSize;
        synchronized (LOCK) {
            cache();
        }
    }

    /** The shared cache for this directory, opened (again) when needed. Call under LOCK. */
    private DiskLruCache cache() throws IOException {
        String path = directory.getCanonicalPath();
        DiskLruCache cache = OPEN.get(path);
        if (cache == null || cache.isClosed()) {
            cache = DiskLruCache.open(directory, appVersion, 1, maxSize);
            OPEN.put(path, cache);
        }
        return cache;
    }

    /**
     * DiskLruCache takes keys of [a-z0-9_-] only, so each key is stored under the hex MD5 of it.
     */
    private static String diskKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            String hex = new BigInteger(1, digest).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (NoSuchAlgorithmException | IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Stores value under key, replacing what was there. */
    void put(String key, String value) throws IOException {
        synchronized (LOCK) {
            DiskLruCache.Editor editor = cache().edit(diskKey(key));
            if (editor == null) {
                throw new IOException("entry is being written: " + key);
            }
            try {
                OutputStream out = editor.newOutputStream(0);
                try {
                    out.write(value.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                editor.commit();
            } finally {
                editor.abortUnlessCommitted();
            }
            cache().flush();
        }
    }

    /** The value stored under key, or null when there is none. */
    String get(String key) throws IOException {
        synchronized (LOCK) {
            DiskLruCache.Snapshot snapshot = cache().get(diskKey(key));
            if (snapshot == null) {
                return null;
            }
            try {
                InputStream in = snapshot.getInputStream(0);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                return new String(bytes.toByteArray(), "UTF-8");
            } finally {
                snapshot.close();
            }
        }
    }

    /**
     * Deletes every entry (the directory goes with them) and opens an empty cache in its place.
     */
    public void clearCache() throws IOException {
        synchronized (LOCK) {
            cache().delete();
            OPEN.remove(directory.getCanonicalPath());
            cache();
        }
    }
}
