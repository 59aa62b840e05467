/*
 * Stores `ResultJackpotEntity` rows in `result_jackpots` and looks up a result's jackpot together
 * with the currency of its prize type. Insert, delete and update each wrap one prebuilt adapter in
 * a transaction of their own. `get` joins jackpots to `prize_types` on both prize and group,
 * filters by revision, and reads at most one row.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.entities.ResultJackpotEntity;
import uk.co.solrinex.multiapp.data.local.db.views.JackpotWithCurrency;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultJackpotDao_Impl implements ResultJackpotDao {
  private final RoomDatabase __db;

  // The single insert uses REPLACE, so a clash on a unique key overwrites the stored row.
  private final EntityInsertionAdapter<ResultJackpotEntity> __insertionAdapterOfResultJackpotEntity;

  // The varargs insert uses ABORT, so a clash throws and the batch rolls back.
  private final EntityInsertionAdapter<ResultJackpotEntity> __insertionAdapterOfResultJackpotEntity_1;

  private final EntityDeletionOrUpdateAdapter<ResultJackpotEntity> __deletionAdapterOfResultJackpotEntity;

  private final EntityDeletionOrUpdateAdapter<ResultJackpotEntity> __updateAdapterOfResultJackpotEntity;

  public ResultJackpotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResultJackpotEntity = new EntityInsertionAdapter<ResultJackpotEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is written as NULL through `nullif`. The five placeholders map to
        // `result_id`, `group_id`, `prize_id`, `jackpot` and `id`, in that order, matching the
        // binds below.
        return "INSERT OR REPLACE INTO `result_jackpots` (`result_id`,`group_id`,`prize_id`,`jackpot`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultJackpotEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getPrizeId());
        stmt.bindDouble(4, value.getJackpot());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__insertionAdapterOfResultJackpotEntity_1 = new EntityInsertionAdapter<ResultJackpotEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `result_jackpots` (`result_id`,`group_id`,`prize_id`,`jackpot`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultJackpotEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getPrizeId());
        stmt.bindDouble(4, value.getJackpot());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfResultJackpotEntity = new EntityDeletionOrUpdateAdapter<ResultJackpotEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `result_jackpots` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultJackpotEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfResultJackpotEntity = new EntityDeletionOrUpdateAdapter<ResultJackpotEntity>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder repeats the id for the WHERE clause, so the update matches, and
        // keeps, the same key. An id with no row changes nothing.
        return "UPDATE OR ABORT `result_jackpots` SET `result_id` = ?,`group_id` = ?,`prize_id` = ?,`jackpot` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultJackpotEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getPrizeId());
        stmt.bindDouble(4, value.getJackpot());
        stmt.bindLong(5, value.getId());
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public long insert(ResultJackpotEntity entity) {
    // Room throws here if a suspending transaction is open that this thread is not part of.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row.
      long _result = __insertionAdapterOfResultJackpotEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ResultJackpotEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any element clashes, the exception skips `setTransactionSuccessful`, and every element
      // of this call is rolled back.
      __insertionAdapterOfResultJackpotEntity_1.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ResultJackpotEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound. A row with that id is removed; otherwise nothing is.
      __deletionAdapterOfResultJackpotEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ResultJackpotEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfResultJackpotEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public JackpotWithCurrency get(long resultId, long revisionId, int groupId) {
    // Matching on both `prize_id` and `group_id` stops a prize id used by several groups from
    // joining another group's prize type. `revision_id` then narrows it to one revision.
    final String _sql = "SELECT J.jackpot, P.currency FROM result_jackpots J JOIN prize_types P ON P.prize_id = J.prize_id AND P.group_id = J.group_id WHERE J.result_id = ? AND P.group_id = ? AND P.revision_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The binding order follows the SQL, not the parameter list: `resultId` at 1, `groupId` at 2,
    // `revisionId` at 3. Reordering the WHERE clause requires reordering these binds.
    _statement.bindLong(_argIndex, resultId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, revisionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final JackpotWithCurrency _result;
      // Only the first row is read. If several rows match, the rest are ignored; if none match,
      // the method returns null.
      if(_cursor.moveToFirst()) {
        final double _tmpJackpot;
        // A NULL jackpot reads as 0.0.
        _tmpJackpot = _cursor.getDouble(0);
        final String _tmpCurrency;
        if (_cursor.isNull(1)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(1);
        }
        _result = new JackpotWithCurrency(_tmpJackpot,_tmpCurrency);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released on every path, including exceptions from
      // the reads above.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
