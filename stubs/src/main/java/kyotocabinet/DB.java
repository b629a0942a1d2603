/*
 * Stand-in for kyotocabinet.DB from the Kyoto Cabinet Java binding. The real class is a JNI
 * wrapper whose native library cannot be had here. This class keeps only the members the project
 * calls, and implements them on H2's MVStore: a persistent, ordered key/value file store with
 * byte[] keys in unsigned byte-wise order and byte[] values. Like a Kyoto Cabinet B+ tree file,
 * several stores can be open at once, and with OAUTOTRAN every set and remove is committed
 * immediately.
 */
package kyotocabinet;

import java.io.File;
import java.nio.charset.Charset;

import org.h2.mvstore.MVMap;
import org.h2.mvstore.MVStore;
import org.h2.mvstore.type.ByteArrayDataType;
import org.h2.mvstore.type.StringDataType;

/**
 * A key/value database file. Methods report failure as false or null and do not throw.
 *
 * <p>Keys are kept in the MVStore map as Strings with one char (0..255) per key byte
 * (ISO-8859-1). String order then equals unsigned lexicographic byte order, which is the order of
 * a Kyoto Cabinet tree database.
 */
public class DB {

    /** Open as a reader. */
    public static final int OREADER = 1;
    /** Open as a writer. */
    public static final int OWRITER = 2;
    /** Writer: create the file if it does not exist. */
    public static final int OCREATE = 4;
    /** Writer: empty the file when opening. */
    public static final int OTRUNCATE = 8;
    /** Writer: commit every update at once. */
    public static final int OAUTOTRAN = 16;

    static final Charset KEY_CHARSET = Charset.forName("ISO-8859-1");
    private static final Charset TEXT_CHARSET = Charset.forName("UTF-8");
    private static final String MAP_NAME = "kc";

    private MVStore store;
    private MVMap<String, byte[]> map;
    private boolean writable;
    private boolean autoTran;
    /** Counts opens, so that a cursor can tell that its database was closed or reopened. */
    private long session;

    public DB() {
    }

    /**
     * Opens the database file. Tuning parameters after the first '#' of the path (for example
     * "#type=tree#dfunit=10") are ignored. Returns false if this object is already open, if the
     * file is missing and OCREATE (with OWRITER) is not given, or if the file cannot be opened,
     * for example because another open DB holds it.
     */
    public synchronized boolean open(String path, int mode) {
        if (store != null || path == null) {
            return false;
        }
        // Whatever the file name ends with, records are kept here in key order, whereas Kyoto
        // Cabinet picks the database type from the extension (.kch hash, .kct tree), and a hash
        // database has no key order.
        int hash = path.indexOf('#');
        String fileName = hash >= 0 ? path.substring(0, hash) : path;
        if (fileName.length() == 0) {
            return false;
        }
        boolean writer = (mode & OWRITER) != 0;
        File file = new File(fileName).getAbsoluteFile();
        try {
            if (writer && (mode & OTRUNCATE) != 0 && file.exists() && !file.delete()) {
                return false;
            }
            if (!file.exists()) {
                if (!writer || (mode & OCREATE) == 0) {
                    return false;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()
                        && !parent.isDirectory()) {
                    return false;
                }
            }
            boolean tran = writer && (mode & OAUTOTRAN) != 0;
            MVStore.Builder builder = new MVStore.Builder().fileName(file.getPath());
            if (!writer) {
                builder.readOnly();
            } else if (tran) {
                // Every update is committed by this class, so no background writer is needed.
                builder.autoCommitDisabled();
            }
            MVStore newStore = builder.open();
            try {
                if (tran) {
                    // A commit per update writes a new chunk each time. With the default
                    // retention of 45 s the file grows by gigabytes in bulk loads; 0 lets freed
                    // chunks be reused at once. That still survives a crash of the process, but
                    // not necessarily a power loss that reorders disk writes.
                    newStore.setRetentionTime(0);
                }
                MVMap<String, byte[]> newMap = newStore.openMap(MAP_NAME,
                        new MVMap.Builder<String, byte[]>()
                                .keyType(StringDataType.INSTANCE)
                                .valueType(ByteArrayDataType.INSTANCE));
                if (writer) {
                    newStore.commit();
                }
                store = newStore;
                map = newMap;
            } catch (RuntimeException e) {
                newStore.closeImmediately();
                throw e;
            }
            writable = writer;
            autoTran = tran;
            session++;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Writes pending changes and closes the file. Returns false if the database is not open. */
    public synchronized boolean close() {
        if (store == null) {
            return false;
        }
        MVStore closing = store;
        store = null;
        map = null;
        try {
            closing.close();
            return true;
        } catch (RuntimeException e) {
            closing.closeImmediately();
            return false;
        }
    }

    /** Creates a cursor over this database. It is unpositioned until jump_back() is called. */
    public Cursor cursor() {
        return new Cursor(this);
    }

    /** Returns a copy of the value stored for key, or null if absent or not open. */
    public synchronized byte[] get(byte[] key) {
        if (map == null || key == null) {
            return null;
        }
        try {
            byte[] value = map.get(toKey(key));
            return value == null ? null : value.clone();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stores value under key, replacing an existing value. Returns false on failure. */
    public synchronized boolean set(byte[] key, byte[] value) {
        if (map == null || !writable || key == null || value == null) {
            return false;
        }
        try {
            map.put(toKey(key), value.clone());
            if (autoTran) {
                store.commit();
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Removes the record of key. Returns false if there was none or on failure. */
    public synchronized boolean remove(byte[] key) {
        if (map == null || !writable || key == null) {
            return false;
        }
        try {
            if (map.remove(toKey(key)) == null) {
                return false;
            }
            if (autoTran) {
                store.commit();
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** As {@link #get(byte[])}, with key and value as UTF-8 text. */
    public String get(String key) {
        if (key == null) {
            return null;
        }
        byte[] value = get(key.getBytes(TEXT_CHARSET));
        return value == null ? null : new String(value, TEXT_CHARSET);
    }

    /** As {@link #set(byte[], byte[])}, with key and value as UTF-8 text. */
    public boolean set(String key, String value) {
        if (key == null || value == null) {
            return false;
        }
        return set(key.getBytes(TEXT_CHARSET), value.getBytes(TEXT_CHARSET));
    }

    // ---- helpers for Cursor; all return null when the database is not open in that session ----

    synchronized long session() {
        return map == null ? -1 : session;
    }

    synchronized String lastKey(long forSession) {
        return valid(forSession) ? map.lastKey() : null;
    }

    synchronized String lowerKey(long forSession, String key) {
        return valid(forSession) ? map.lowerKey(key) : null;
    }

    synchronized String higherKey(long forSession, String key) {
        return valid(forSession) ? map.higherKey(key) : null;
    }

    synchronized boolean containsKey(long forSession, String key) {
        return valid(forSession) && map.containsKey(key);
    }

    private boolean valid(long forSession) {
        return map != null && session == forSession;
    }

    static String toKey(byte[] key) {
        return new String(key, KEY_CHARSET);
    }
}
