/*
 * Implements PrizeDao over the Room database for the prizes table. A row there is keyed by prize
 * type, group and result, and holds a winner count, two amounts, and rollover and rolldown
 * numbers. Each write runs in its own transaction through an adapter built once in the
 * constructor, and commits only when the adapter returns without throwing. One read fetches a
 * single prize row for a result. The other joins prize types with prizes to list every prize type
 * of a group and revision in prize order, adding this result's figures where a prize row exists.
 * Both reads close their cursor and release the pooled query in finally blocks.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.entities.PrizeEntity;
import uk.co.solrinex.multiapp.data.local.db.views.PrizeWithType;

@SuppressWarnings("unchecked")
public final class PrizeDao_Impl implements PrizeDao {
  /**
   * The database that every adapter and query is bound to; its transactions wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Used by the single-entity insert. REPLACE removes a row that clashes on a unique key and
   * writes the new one, instead of failing.
   */
  private final EntityInsertionAdapter<PrizeEntity> __insertionAdapterOfPrizeEntity;

  /**
   * Used by the varargs insert. ABORT throws on a clash, so the transaction is left unmarked and
   * endTransaction rolls back the whole batch.
   */
  private final EntityInsertionAdapter<PrizeEntity> __insertionAdapterOfPrizeEntity_1;

  /**
   * Rows are matched by prize_type_id, group_id and result_id, so the other five columns do not
   * affect which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<PrizeEntity> __deletionAdapterOfPrizeEntity;

  private final EntityDeletionOrUpdateAdapter<PrizeEntity> __updateAdapterOfPrizeEntity;

  public PrizeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrizeEntity = new EntityInsertionAdapter<PrizeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `prizes` (`prize_type_id`,`result_id`,`group_id`,`winners`,`amount`,`total_amount`,`rollover`,`rolldown`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrizeEntity value) {
        // Eight parameters in column order; amount and total_amount are bound as doubles and the
        // rest as longs.
        stmt.bindLong(1, value.getPrizeTypeId());
        stmt.bindLong(2, value.getResultId());
        stmt.bindLong(3, value.getGroupId());
        stmt.bindLong(4, value.getWinners());
        stmt.bindDouble(5, value.getAmount());
        stmt.bindDouble(6, value.getTotalAmount());
        stmt.bindLong(7, value.getRollover());
        stmt.bindLong(8, value.getRolldown());
      }
    };
    this.__insertionAdapterOfPrizeEntity_1 = new EntityInsertionAdapter<PrizeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `prizes` (`prize_type_id`,`result_id`,`group_id`,`winners`,`amount`,`total_amount`,`rollover`,`rolldown`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrizeEntity value) {
        stmt.bindLong(1, value.getPrizeTypeId());
        stmt.bindLong(2, value.getResultId());
        stmt.bindLong(3, value.getGroupId());
        stmt.bindLong(4, value.getWinners());
        stmt.bindDouble(5, value.getAmount());
        stmt.bindDouble(6, value.getTotalAmount());
        stmt.bindLong(7, value.getRollover());
        stmt.bindLong(8, value.getRolldown());
      }
    };
    this.__deletionAdapterOfPrizeEntity = new EntityDeletionOrUpdateAdapter<PrizeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `prizes` WHERE `prize_type_id` = ? AND `group_id` = ? AND `result_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrizeEntity value) {
        stmt.bindLong(1, value.getPrizeTypeId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getResultId());
      }
    };
    this.__updateAdapterOfPrizeEntity = new EntityDeletionOrUpdateAdapter<PrizeEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `prizes` SET `prize_type_id` = ?,`result_id` = ?,`group_id` = ?,`winners` = ?,`amount` = ?,`total_amount` = ?,`rollover` = ?,`rolldown` = ? WHERE `prize_type_id` = ? AND `group_id` = ? AND `result_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrizeEntity value) {
        stmt.bindLong(1, value.getPrizeTypeId());
        stmt.bindLong(2, value.getResultId());
        stmt.bindLong(3, value.getGroupId());
        stmt.bindLong(4, value.getWinners());
        stmt.bindDouble(5, value.getAmount());
        stmt.bindDouble(6, value.getTotalAmount());
        stmt.bindLong(7, value.getRollover());
        stmt.bindLong(8, value.getRolldown());
        // Parameters 9 to 11 fill the WHERE clause from the same entity, in prize_type_id,
        // group_id, result_id order, which differs from the SET order of parameters 1 to 3. The
        // key columns are therefore rewritten with their own values, and only the other five
        // columns can change.
        stmt.bindLong(9, value.getPrizeTypeId());
        stmt.bindLong(10, value.getGroupId());
        stmt.bindLong(11, value.getResultId());
      }
    };
  }

  @Override
  public long insert(final PrizeEntity prize) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the written row.
      final long _result = __insertionAdapterOfPrizeEntity.insertAndReturnId(prize);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final PrizeEntity... prize) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each prize in argument order; an empty array commits with nothing written.
      __insertionAdapterOfPrizeEntity_1.insert(prize);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PrizeEntity prize) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count returned by handle is not used, so a prize with no matching row is a
      // silent no-op.
      __deletionAdapterOfPrizeEntity.handle(prize);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PrizeEntity prize) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Likewise, a prize whose key matches no row updates nothing and raises no error.
      __updateAdapterOfPrizeEntity.handle(prize);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PrizeEntity get(final long resultId) {
    final String _sql = "SELECT * FROM prizes WHERE result_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, resultId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * fixes no column order, so each index is looked up by name, and a missing column
      // throws.
      final int _cursorIndexOfPrizeTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_type_id");
      final int _cursorIndexOfResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "result_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfWinners = CursorUtil.getColumnIndexOrThrow(_cursor, "winners");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
      final int _cursorIndexOfRollover = CursorUtil.getColumnIndexOrThrow(_cursor, "rollover");
      final int _cursorIndexOfRolldown = CursorUtil.getColumnIndexOrThrow(_cursor, "rolldown");
      final PrizeEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpPrizeTypeId;
        _tmpPrizeTypeId = _cursor.getInt(_cursorIndexOfPrizeTypeId);
        final long _tmpResultId;
        _tmpResultId = _cursor.getLong(_cursorIndexOfResultId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpWinners;
        _tmpWinners = _cursor.getInt(_cursorIndexOfWinners);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final double _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
        final int _tmpRollover;
        _tmpRollover = _cursor.getInt(_cursorIndexOfRollover);
        final int _tmpRolldown;
        _tmpRolldown = _cursor.getInt(_cursorIndexOfRolldown);
        // The constructor arguments follow the same column order that the insert adapters bind.
        _result = new PrizeEntity(_tmpPrizeTypeId,_tmpResultId,_tmpGroupId,_tmpWinners,_tmpAmount,_tmpTotalAmount,_tmpRollover,_tmpRolldown);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one PrizeWithType per joined row of the group and revision, ordered by prize_order.
   */
  @Override
  public List<PrizeWithType> get(final long resultId, final int group, final long rev) {
    // The LEFT OUTER JOIN keeps every prize type of the group and revision, even those with no
    // prize row for this result. For those types, the P columns come back NULL.
    final String _sql = "SELECT T.prize_name 'name', T.currency, T.prize_id 'prizeId', T.prize_order 'order', P.winners, P.amount, P.total_amount 'totalAmount', P.rollover, P.rolldown FROM prize_types T LEFT OUTER JOIN prizes P ON (T.prize_id == P.prize_type_id AND P.result_id == ? AND P.group_id == T.group_id)  WHERE  T.group_id == ? AND T.revision_id = ? ORDER BY T.prize_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // resultId fills the placeholder inside the ON clause, so it limits which prize rows join, not
    // which prize types are listed; group and rev fill the two WHERE placeholders.
    _statement.bindLong(_argIndex, resultId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, group);
    _argIndex = 3;
    _statement.bindLong(_argIndex, rev);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The SELECT lists its nine columns explicitly, so indexes 0 to 8 follow that list. The
      // aliases name, prizeId, order and totalAmount are the names these columns carry in the
      // result.
      final int _cursorIndexOfName = 0;
      final int _cursorIndexOfCurrency = 1;
      final int _cursorIndexOfPrizeId = 2;
      final int _cursorIndexOfOrder = 3;
      final int _cursorIndexOfWinners = 4;
      final int _cursorIndexOfAmount = 5;
      final int _cursorIndexOfTotalAmount = 6;
      final int _cursorIndexOfRollover = 7;
      final int _cursorIndexOfRolldown = 8;
      final List<PrizeWithType> _result = new ArrayList<PrizeWithType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrizeWithType _item;
        final String _tmpName;
        // name and currency are null-checked in the same way as the prize columns further down.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        final int _tmpPrizeId;
        _tmpPrizeId = _cursor.getInt(_cursorIndexOfPrizeId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        // winners is read as a nullable Double through getDouble, so a type with no prize row for
        // this result gets null here rather than a number.
        final Double _tmpWinners;
        if (_cursor.isNull(_cursorIndexOfWinners)) {
          _tmpWinners = null;
        } else {
          _tmpWinners = _cursor.getDouble(_cursorIndexOfWinners);
        }
        // amount and totalAmount get the same handling: null means no prize row joined for this
        // result.
        final Double _tmpAmount;
        if (_cursor.isNull(_cursorIndexOfAmount)) {
          _tmpAmount = null;
        } else {
          _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        }
        final Double _tmpTotalAmount;
        if (_cursor.isNull(_cursorIndexOfTotalAmount)) {
          _tmpTotalAmount = null;
        } else {
          _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
        }
        final int _tmpRollover;
        _tmpRollover = _cursor.getInt(_cursorIndexOfRollover);
        final int _tmpRolldown;
        _tmpRolldown = _cursor.getInt(_cursorIndexOfRolldown);
        // The arguments follow the order of the select list.
        _item = new PrizeWithType(_tmpName,_tmpCurrency,_tmpPrizeId,_tmpOrder,_tmpWinners,_tmpAmount,_tmpTotalAmount,_tmpRollover,_tmpRolldown);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no required converter classes; every column here is bound and read as a plain number
   * or string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
