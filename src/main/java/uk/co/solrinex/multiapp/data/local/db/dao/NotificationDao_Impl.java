/*
 * Implements NotificationDao over the Room database for the notifications table, where each row
 * holds a type, a lottery id and an optional text value. Writes go through adapters and one shared
 * statement, all built once in the constructor. Each write runs in its own transaction, which
 * commits only if the statement returns without throwing. Reads bind their arguments to a pooled
 * query, map each cursor row into a NotificationEntity, and then close the cursor and release the
 * query in finally blocks. Every type is stored as an int through the EnumConverter held here.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.converters.EnumConverter;
import uk.co.solrinex.multiapp.data.local.db.entities.NotificationEntity;
import uk.co.solrinex.multiapp.data.model.enums.NotificationType;

@SuppressWarnings("unchecked")
public final class NotificationDao_Impl implements NotificationDao {
  /**
   * The database that every adapter, statement and query here is bound to; it also supplies the
   * transaction each method opens.
   */
  private final RoomDatabase __db;

  /**
   * Used by the single-entity insert. INSERT OR REPLACE means a row that clashes on a unique key
   * is removed and the new row is written in its place, instead of the insert failing.
   */
  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  /**
   * Used by the varargs insert. INSERT OR ABORT makes a clash throw, so the batch's transaction is
   * never marked successful and endTransaction rolls it back, including rows already inserted
   * earlier in that batch.
   */
  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity_1;

  /**
   * Matches rows by lottery_id and type only, so value plays no part in deciding which row is
   * deleted.
   */
  private final EntityDeletionOrUpdateAdapter<NotificationEntity> __deletionAdapterOfNotificationEntity;

  /**
   * Uses the same key pair as the deletion adapter. The WHERE clause takes lottery_id and type
   * from the same entity, so the key columns are rewritten with their own values and only value
   * can actually change.
   */
  private final EntityDeletionOrUpdateAdapter<NotificationEntity> __updateAdapterOfNotificationEntity;

  /**
   * One statement object reused across calls; acquire hands it out and a matching release must
   * follow, which the delete by fields does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Maps NotificationType to the int kept in the type column and back again; this one instance
   * serves every bind and every read.
   */
  private final EnumConverter __enumConverter = new EnumConverter();

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notifications` (`type`,`lottery_id`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        // Parameters are bound in the column order of the query: type as an int, then lottery id,
        // then value.
        stmt.bindLong(1, __enumConverter.notificationTypeToInt(value.getType()));
        stmt.bindLong(2, value.getLotteryId());
        // A null value goes through bindNull, so the column holds SQL NULL.
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
    this.__insertionAdapterOfNotificationEntity_1 = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `notifications` (`type`,`lottery_id`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, __enumConverter.notificationTypeToInt(value.getType()));
        stmt.bindLong(2, value.getLotteryId());
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `lottery_id` = ? AND `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.getLotteryId());
        stmt.bindLong(2, __enumConverter.notificationTypeToInt(value.getType()));
      }
    };
    this.__updateAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `notifications` SET `type` = ?,`lottery_id` = ?,`value` = ? WHERE `lottery_id` = ? AND `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, __enumConverter.notificationTypeToInt(value.getType()));
        stmt.bindLong(2, value.getLotteryId());
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        // Parameters 4 and 5 fill the WHERE clause from the same entity, in lottery_id then type
        // order, which is the reverse of parameters 1 and 2.
        stmt.bindLong(4, value.getLotteryId());
        stmt.bindLong(5, __enumConverter.notificationTypeToInt(value.getType()));
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE lottery_id = ? AND value = ? AND type = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NotificationEntity notification) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // runs before this method opens its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the written row; under REPLACE a clashing row is removed
      // first, so the id belongs to the new row.
      final long _result = __insertionAdapterOfNotificationEntity.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final NotificationEntity... notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the entities one by one in argument order; an empty array writes nothing and still
      // commits.
      __insertionAdapterOfNotificationEntity_1.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped here, so a missing row raises
      // no error.
      __deletionAdapterOfNotificationEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an entity whose key matches no row changes nothing and raises no error.
      __updateAdapterOfNotificationEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationType type, final long lotteryId, final String value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Binding follows the order of the placeholders in the SQL (lottery_id, value, type), not the
    // order of the parameters.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lotteryId);
    _argIndex = 2;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, __enumConverter.notificationTypeToInt(type));
    __db.beginTransaction();
    try {
      // The arguments are bound before the transaction opens, and the statement then runs inside
      // it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the same finally, so the shared statement is handed back
      // even when execution throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<NotificationEntity> get(final List<Long> lotteryIds) {
    // Builds the IN list with one placeholder per id. For three ids the SQL ends in "IN (?,?,?)"
    // and three arguments are bound, numbered 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM notifications WHERE lottery_id  IN (");
    final int _inputSize = lotteryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : lotteryIds) {
      // A null id in the list is bound as SQL NULL.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no fixed column order, so each index is looked up by name, and a missing
      // column throws.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLotteryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lottery_id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is sized from the cursor's row count; with no ORDER BY, the row order is whatever
      // SQLite returns.
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntity _item_1;
        final NotificationType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = __enumConverter.notificationTypeToEnum(_tmp);
        final long _tmpLotteryId;
        _tmpLotteryId = _cursor.getLong(_cursorIndexOfLotteryId);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _item_1 = new NotificationEntity(_tmpType,_tmpLotteryId,_tmpValue);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotificationEntity getSpecialEventsEnabled() {
    // The type is matched against the literal 5, not passed through the EnumConverter. Because the
    // columns are listed explicitly, their indexes are fixed at 0, 1 and 2.
    final String _sql = "SELECT `notifications`.`type` AS `type`, `notifications`.`lottery_id` AS `lottery_id`, `notifications`.`value` AS `value` FROM notifications WHERE type = 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = 0;
      final int _cursorIndexOfLotteryId = 1;
      final int _cursorIndexOfValue = 2;
      final NotificationEntity _result;
      // Only the first row is read, and null is returned when no row has that type.
      if(_cursor.moveToFirst()) {
        final NotificationType _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        _tmpType = __enumConverter.notificationTypeToEnum(_tmp);
        final long _tmpLotteryId;
        _tmpLotteryId = _cursor.getLong(_cursorIndexOfLotteryId);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _result = new NotificationEntity(_tmpType,_tmpLotteryId,_tmpValue);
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
   * Reports no required converter classes; the EnumConverter above is created directly in this
   * class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
