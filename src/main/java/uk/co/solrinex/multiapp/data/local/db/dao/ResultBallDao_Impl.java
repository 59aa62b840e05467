/*
 * Writes ResultBallEntity rows to the result_balls table through Room and offers no read methods.
 * The constructor builds four adapters over the shared database, and each write method runs one
 * adapter call inside its own transaction. The delete and update statements identify a row by all
 * four columns (result_id, ball_id, value and drawn), so they match only a row equal to the entity
 * in every column. The single insert replaces on conflict, while the varargs insert aborts.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity;

@SuppressWarnings("unchecked")
public final class ResultBallDao_Impl implements ResultBallDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ResultBallEntity> __insertionAdapterOfResultBallEntity;

  private final EntityInsertionAdapter<ResultBallEntity> __insertionAbortAdapterOfResultBallEntity;

  private final EntityDeletionOrUpdateAdapter<ResultBallEntity> __deletionAdapterOfResultBallEntity;

  private final EntityDeletionOrUpdateAdapter<ResultBallEntity> __updateAdapterOfResultBallEntity;

  public ResultBallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResultBallEntity = new EntityInsertionAdapter<ResultBallEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `result_balls` (`result_id`,`ball_id`,`value`,`drawn`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultBallEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getBallId());
        // A null value is bound as SQL NULL; the ids and drawn are always bound as longs.
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        stmt.bindLong(4, value.getDrawn());
      }
    };
    this.__insertionAbortAdapterOfResultBallEntity = new EntityInsertionAdapter<ResultBallEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `result_balls` (`result_id`,`ball_id`,`value`,`drawn`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultBallEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getBallId());
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        stmt.bindLong(4, value.getDrawn());
      }
    };
    this.__deletionAdapterOfResultBallEntity = new EntityDeletionOrUpdateAdapter<ResultBallEntity>(__db) {
      @Override
      public String createQuery() {
        // A row is matched only when all four columns equal the entity's values. With a null
        // value, value = NULL is never true in SQL, so no row is deleted.
        return "DELETE FROM `result_balls` WHERE `result_id` = ? AND `ball_id` = ? AND `value` = ? AND `drawn` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultBallEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getBallId());
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        stmt.bindLong(4, value.getDrawn());
      }
    };
    this.__updateAdapterOfResultBallEntity = new EntityDeletionOrUpdateAdapter<ResultBallEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `result_balls` SET `result_id` = ?,`ball_id` = ?,`value` = ?,`drawn` = ? WHERE `result_id` = ? AND `ball_id` = ? AND `value` = ? AND `drawn` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultBallEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getBallId());
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        stmt.bindLong(4, value.getDrawn());
        // WHERE receives the same four values as SET, so the update touches only a row already
        // equal to the entity. For example, result 4, ball 2, value "7", drawn 1 matches only the
        // row (4, 2, "7", 1).
        stmt.bindLong(5, value.getResultId());
        stmt.bindLong(6, value.getBallId());
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        stmt.bindLong(8, value.getDrawn());
      }
    };
  }

  @Override
  public long insert(final ResultBallEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row; an exception skips
      // setTransactionSuccessful and rolls the write back.
      final long _result = __insertionAdapterOfResultBallEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ResultBallEntity... arr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements share one transaction, so a conflict on any of them throws and undoes the
      // ones already inserted.
      __insertionAbortAdapterOfResultBallEntity.insert(arr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ResultBallEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfResultBallEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ResultBallEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded; an entity that matches no
      // row changes nothing and raises no error.
      __updateAdapterOfResultBallEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No converters are needed because every column binds as a long or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
