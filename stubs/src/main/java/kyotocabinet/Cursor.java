/*
 * Stand-in for kyotocabinet.Cursor from the Kyoto Cabinet Java binding, whose native library
 * cannot be had here. It walks a kyotocabinet.DB stand-in (H2 MVStore) in key order and keeps
 * only the members the project calls.
 */
package kyotocabinet;

/**
 * A position in a {@link DB}, created by {@link DB#cursor()}. The cursor remembers the key it is
 * on, not a slot in the file, so the caller may remove the current record and then step on: the
 * next step still reaches the neighbour of the removed key. After the database is closed the
 * cursor stays invalid, even if the DB is opened again.
 */
public class Cursor {

    private final DB db;
    /** Current key in the DB's map form, or null when the cursor is not on a record. */
    private String current;
    /** Open session of the DB that current belongs to. */
    private long session = -1;

    Cursor(DB db) {
        this.db = db;
    }

    /** Moves to the last record. Returns false if the database is empty or not open. */
    public synchronized boolean jump_back() {
        // This stub steps back over any file, while Kyoto Cabinet supports jump_back and step_back
        // only on tree databases.
        session = db.session();
        current = db.lastKey(session);
        return current != null;
    }

    /**
     * Moves to the record before the current one. Returns false, leaving the cursor invalid, at
     * the first record or when the cursor is not on a record.
     */
    public synchronized boolean step_back() {
        if (current == null) {
            return false;
        }
        current = db.lowerKey(session, current);
        return current != null;
    }

    /**
     * Returns the key of the current record, or null if the cursor is not on a record (also when
     * that record has been removed). When step is true the cursor then moves to the next record.
     */
    public synchronized byte[] get_key(boolean step) {
        if (current == null || !db.containsKey(session, current)) {
            return null;
        }
        byte[] key = current.getBytes(DB.KEY_CHARSET);
        if (step) {
            current = db.higherKey(session, current);
        }
        return key;
    }
}
