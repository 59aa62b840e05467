/*
 * Room data-access implementation for the `balls` table. The constructor builds four
 * prepared-statement adapters: two inserts with different conflict rules, a delete and an update.
 * Each write method wraps one adapter call in a transaction of its own. The read method joins
 * `balls` to `revisions` to list balls for a set of lottery ids, building its IN clause at run
 * time. All methods share the one RoomDatabase and run synchronously on the caller's thread.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.entities.BallEntity;
import uk.co.solrinex.multiapp.data.local.db.views.BallWithLottery;

public final class BallDao_Impl implements BallDao {
    private final RoomDatabase __db;
    /**
     * Used by the varargs insert; its OR ABORT rule makes a key clash fail the whole batch instead
     * of overwriting.
     */
    private final EntityInsertionAdapter<BallEntity> __insertionAbortAdapterOfBallEntity;
    /**
     * Used by the single-entity insert; OR REPLACE removes a row whose key clashes and writes the
     * new row in its place.
     */
    private final EntityInsertionAdapter<BallEntity> __insertionAdapterOfBallEntity;
    private final EntityDeletionOrUpdateAdapter<BallEntity> __deletionAdapterOfBallEntity;
    private final EntityDeletionOrUpdateAdapter<BallEntity> __updateAdapterOfBallEntity;

    public BallDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBallEntity = new EntityInsertionAdapter<BallEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BallEntity ballEntity) {
                // Bind indices 1 to 6 must match the column list in createQuery; only the name is
                // bound as NULL when absent.
                supportSQLiteStatement.bindLong(1, ballEntity.getBallId());
                supportSQLiteStatement.bindLong(2, ballEntity.getRevisionId());
                if (ballEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, ballEntity.getName());
                }
                supportSQLiteStatement.bindLong(4, ballEntity.getQuantity());
                supportSQLiteStatement.bindLong(5, ballEntity.getMaxValue());
                supportSQLiteStatement.bindLong(6, ballEntity.getId());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, letting the database generate the id
                // for an entity not yet stored; any non-zero id is written as given, e.g. id 12
                // replaces row 12.
                return "INSERT OR REPLACE INTO `balls` (`ball_id`,`revision_id`,`name`,`quantity`,`max_value`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }
        };
        this.__insertionAbortAdapterOfBallEntity = new EntityInsertionAdapter<BallEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BallEntity ballEntity) {
                supportSQLiteStatement.bindLong(1, ballEntity.getBallId());
                supportSQLiteStatement.bindLong(2, ballEntity.getRevisionId());
                if (ballEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, ballEntity.getName());
                }
                supportSQLiteStatement.bindLong(4, ballEntity.getQuantity());
                supportSQLiteStatement.bindLong(5, ballEntity.getMaxValue());
                supportSQLiteStatement.bindLong(6, ballEntity.getId());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `balls` (`ball_id`,`revision_id`,`name`,`quantity`,`max_value`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }
        };
        this.__deletionAdapterOfBallEntity = new EntityDeletionOrUpdateAdapter<BallEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BallEntity ballEntity) {
                // Only the id is bound, so deletion matches on id alone and the entity's other
                // fields play no part.
                supportSQLiteStatement.bindLong(1, ballEntity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `balls` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfBallEntity = new EntityDeletionOrUpdateAdapter<BallEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BallEntity ballEntity) {
                supportSQLiteStatement.bindLong(1, ballEntity.getBallId());
                supportSQLiteStatement.bindLong(2, ballEntity.getRevisionId());
                if (ballEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, ballEntity.getName());
                }
                supportSQLiteStatement.bindLong(4, ballEntity.getQuantity());
                supportSQLiteStatement.bindLong(5, ballEntity.getMaxValue());
                supportSQLiteStatement.bindLong(6, ballEntity.getId());
                // The id is bound twice, once as the SET value and once for WHERE, so the row
                // keeps its id and is found by it; an id that matches no row updates nothing.
                supportSQLiteStatement.bindLong(7, ballEntity.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `balls` SET `ball_id` = ?,`revision_id` = ?,`name` = ?,`quantity` = ?,`max_value` = ?,`id` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Room asks for this list of type converters; it is empty because no column here needs
     * conversion.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(final BallEntity ballEntity) {
        // Room's guard against running this blocking call inside a coroutine-based transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the SQLite row id of the written row.
            long _result = this.__insertionAdapterOfBallEntity.insertAndReturnId(ballEntity);
            // Marking success before endTransaction is what commits; if the insert throws, this
            // step is skipped and endTransaction rolls back.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(final BallEntity... obj) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If any entity clashes, the ABORT rule throws, the commit below is skipped and the
            // rollback in finally drops every entity already inserted by this call.
            this.__insertionAbortAdapterOfBallEntity.insert(obj);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(final BallEntity ballEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle runs the DELETE for the entity and its affected-row count is discarded, so
            // deleting a row that is not there raises no error.
            this.__deletionAdapterOfBallEntity.handle(ballEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final BallEntity ballEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // As with delete, an update that matches no row finishes silently.
            this.__updateAdapterOfBallEntity.handle(ballEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<BallWithLottery> get(List<Long> lotteryIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Rows are read by position 0 to 4 below, so the order of the select list must stay in
        // step with the BallWithLottery constructor arguments.
        _stringBuilder.append("SELECT R.lottery_id 'lotteryId', B.ball_id 'ballId', B.name, B.max_value 'maxValue', B.quantity FROM balls B JOIN revisions R ON R.id = B.revision_id WHERE R.lottery_id IN (");
        int _inputSize = lotteryIds.size();
        // Adds one placeholder per id: for ids [3, 7] the clause becomes IN (?,?), and the loop
        // binds 3 at index 1 and 7 at index 2.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Rows from the most recent revisions come first across all requested lotteries.
        _stringBuilder.append(") ORDER BY R.start_date DESC");
        // The statement comes from Room's pool, sized to the number of bound arguments; release in
        // finally returns it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : lotteryIds) {
            // A null in the list is bound as SQL NULL, which never matches in an IN test, so it
            // adds no rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor is not copied and has no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Presizing the list to the row count avoids regrowth.
            ArrayList<BallWithLottery> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new BallWithLottery(_cursor.getLong(0), _cursor.getInt(1), _cursor.isNull(2) ? null : _cursor.getString(2), _cursor.getInt(3), _cursor.getInt(4)));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
