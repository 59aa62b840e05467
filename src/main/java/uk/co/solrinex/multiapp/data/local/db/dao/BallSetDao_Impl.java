/*
 * Room data-access implementation for the `ball_sets` table. Four statement adapters are built
 * once in the constructor. The insert, delete and update methods each run a single adapter call
 * inside a transaction that commits only if the call returns normally. A lookup by ball_set_id
 * reads one row back into a BallSetEntity. Every method uses the shared RoomDatabase synchronously
 * on the calling thread.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.entities.BallSetEntity;

public final class BallSetDao_Impl implements BallSetDao {
    private final RoomDatabase __db;
    /**
     * Backs the varargs insert, where a clashing key aborts the statement instead of replacing the
     * row.
     */
    private final EntityInsertionAdapter<BallSetEntity> __insertionAbortAdapterOfBallSetEntity;
    /**
     * Backs the single insert, where a clashing key replaces the existing row.
     */
    private final EntityInsertionAdapter<BallSetEntity> __insertionAdapterOfBallSetEntity;
    private final EntityDeletionOrUpdateAdapter<BallSetEntity> __deletionAdapterOfBallSetEntity;
    private final EntityDeletionOrUpdateAdapter<BallSetEntity> __updateAdapterOfBallSetEntity;

    public BallSetDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBallSetEntity = new EntityInsertionAdapter<BallSetEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BallSetEntity ballSetEntity) {
                // Bind indices 1 to 4 follow the column order in createQuery; the name is bound as
                // NULL when absent.
                supportSQLiteStatement.bindLong(1, ballSetEntity.getBallSetId());
                supportSQLiteStatement.bindLong(2, ballSetEntity.getRevisionId());
                if (ballSetEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, ballSetEntity.getName());
                }
                supportSQLiteStatement.bindLong(4, ballSetEntity.getId());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL so the database supplies the id for a new
                // set; a non-zero id is kept, so a stored entity replaces its own row.
                return "INSERT OR REPLACE INTO `ball_sets` (`ball_set_id`,`revision_id`,`name`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }
        };
        this.__insertionAbortAdapterOfBallSetEntity = new EntityInsertionAdapter<BallSetEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BallSetEntity ballSetEntity) {
                supportSQLiteStatement.bindLong(1, ballSetEntity.getBallSetId());
                supportSQLiteStatement.bindLong(2, ballSetEntity.getRevisionId());
                if (ballSetEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, ballSetEntity.getName());
                }
                supportSQLiteStatement.bindLong(4, ballSetEntity.getId());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `ball_sets` (`ball_set_id`,`revision_id`,`name`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }
        };
        this.__deletionAdapterOfBallSetEntity = new EntityDeletionOrUpdateAdapter<BallSetEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BallSetEntity ballSetEntity) {
                // Deletion matches on the id column only.
                supportSQLiteStatement.bindLong(1, ballSetEntity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `ball_sets` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfBallSetEntity = new EntityDeletionOrUpdateAdapter<BallSetEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BallSetEntity ballSetEntity) {
                supportSQLiteStatement.bindLong(1, ballSetEntity.getBallSetId());
                supportSQLiteStatement.bindLong(2, ballSetEntity.getRevisionId());
                if (ballSetEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, ballSetEntity.getName());
                }
                supportSQLiteStatement.bindLong(4, ballSetEntity.getId());
                // Index 4 sets id to its current value and index 5 selects the row by that same
                // id, so the key never changes here.
                supportSQLiteStatement.bindLong(5, ballSetEntity.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ball_sets` SET `ball_set_id` = ?,`revision_id` = ?,`name` = ?,`id` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * No type converters are needed for this table, so Room gets an empty list.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(final BallSetEntity ballSetEntity) {
        // Throws if called from within a coroutine-based Room transaction, since this method
        // blocks.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Under OR REPLACE, a clash deletes the old row before inserting, and the id returned
            // is that of the newly written row.
            long _result = this.__insertionAdapterOfBallSetEntity.insertAndReturnId(ballSetEntity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(final BallSetEntity... obj) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // A clash on any entity throws out of this call, so the commit is skipped and the
            // whole batch rolls back.
            this.__insertionAbortAdapterOfBallSetEntity.insert(obj);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(BallSetEntity ballSetEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The count of deleted rows is ignored, so a missing row goes unnoticed.
            this.__deletionAdapterOfBallSetEntity.handle(ballSetEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(BallSetEntity ballSetEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The count of updated rows is ignored as well.
            this.__updateAdapterOfBallSetEntity.handle(ballSetEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public BallSetEntity get(int ballSetId) {
        // Looks up by ball_set_id, not by the id column that update and delete use.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ball_sets WHERE ball_set_id = ?", 1);
        _statement.bindLong(1, ballSetId);
        this.__db.assertNotSuspendingTransaction();
        BallSetEntity ballSetEntity = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // SELECT * gives no fixed column order, so each index is found by name; a missing
            // column throws instead of returning a bad index.
            int _cursorIndexOfBallSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "ball_set_id");
            int _cursorIndexOfRevisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "revision_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Only the first row is read, and the method returns null when nothing matches. If
            // several rows share the ball_set_id, the query has no ORDER BY, so which one comes
            // back is not fixed.
            if (_cursor.moveToFirst()) {
                ballSetEntity = new BallSetEntity(_cursor.getLong(_cursorIndexOfBallSetId), _cursor.getLong(_cursorIndexOfRevisionId), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.getLong(_cursorIndexOfId));
            }
            return ballSetEntity;
        } finally {
            // Cleanup runs on every path, including when reading the row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
