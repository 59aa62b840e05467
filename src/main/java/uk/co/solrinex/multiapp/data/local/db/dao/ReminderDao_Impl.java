/*
 * Stores and reads reminder times (day, hour, minute) for each lottery in the reminders table
 * through Room. The constructor prepares four entity adapters plus one reusable delete-by-id
 * statement. Each write runs in its own transaction, and each read goes through a pooled query and
 * a cursor that is turned into a list of ReminderEntity. Rows are keyed by id alone, and an id of
 * 0 on insert is sent as NULL so the database picks the id. Reminders can be read for one lottery
 * or all at once, and deleted either by entity or by bare id.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.entities.ReminderEntity;

@SuppressWarnings("unchecked")
public final class ReminderDao_Impl implements ReminderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReminderEntity> __insertionAdapterOfReminderEntity;

  private final EntityInsertionAdapter<ReminderEntity> __insertionAbortAdapterOfReminderEntity;

  private final EntityDeletionOrUpdateAdapter<ReminderEntity> __deletionAdapterOfReminderEntity;

  private final EntityDeletionOrUpdateAdapter<ReminderEntity> __updateAdapterOfReminderEntity;

  /**
   * Compiled once and shared between calls through acquire and release, so delete(long) does not
   * prepare its SQL anew each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminderEntity = new EntityInsertionAdapter<ReminderEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 gets its id from
        // the database. An id of 5 is written as 5 and, under OR REPLACE, overwrites any existing
        // row 5.
        return "INSERT OR REPLACE INTO `reminders` (`day`,`hour`,`minute`,`lottery_id`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReminderEntity value) {
        stmt.bindLong(1, value.getDay());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        stmt.bindLong(4, value.getLotteryId());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__insertionAbortAdapterOfReminderEntity = new EntityInsertionAdapter<ReminderEntity>(__db) {
      @Override
      public String createQuery() {
        // Follows the same id rule as above, but an id that already exists makes the insert throw
        // instead of overwriting.
        return "INSERT OR ABORT INTO `reminders` (`day`,`hour`,`minute`,`lottery_id`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReminderEntity value) {
        stmt.bindLong(1, value.getDay());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        stmt.bindLong(4, value.getLotteryId());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfReminderEntity = new EntityDeletionOrUpdateAdapter<ReminderEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used to find the row; the day, hour, minute and lottery of the passed
        // entity play no part.
        return "DELETE FROM `reminders` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReminderEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfReminderEntity = new EntityDeletionOrUpdateAdapter<ReminderEntity>(__db) {
      @Override
      public String createQuery() {
        // id is set to the same value used in WHERE, so the key never changes and an update can
        // only move a reminder's time or lottery.
        return "UPDATE OR ABORT `reminders` SET `day` = ?,`hour` = ?,`minute` = ?,`lottery_id` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReminderEntity value) {
        stmt.bindLong(1, value.getDay());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        stmt.bindLong(4, value.getLotteryId());
        stmt.bindLong(5, value.getId());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reminders WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ReminderEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row. The commit happens only if the
      // insert did not throw.
      final long _result = __insertionAdapterOfReminderEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final ReminderEntity... arr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction: a clash on any element throws before
      // setTransactionSuccessful, so none of the batch is kept.
      __insertionAbortAdapterOfReminderEntity.insert(arr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReminderEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReminderEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReminderEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReminderEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long reminderId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins. It is released in finally
    // even on failure, so the shared statement can be handed out again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, reminderId);
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored; an id that matches nothing simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<ReminderEntity> get(final long lotteryId) {
    final String _sql = "SELECT * FROM reminders WHERE lottery_id = ?";
    // This pooled query holds one bind argument and must be released after the cursor is closed,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lotteryId);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copied one, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no fixed column order, so each index is looked up by name; a missing column
      // throws before any row is read.
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minute");
      final int _cursorIndexOfLotteryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lottery_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount presizes the list; a lottery with no reminders yields an empty list, not null.
      final List<ReminderEntity> _result = new ArrayList<ReminderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReminderEntity _item;
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        final long _tmpLotteryId;
        _tmpLotteryId = _cursor.getLong(_cursorIndexOfLotteryId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new ReminderEntity(_tmpDay,_tmpHour,_tmpMinute,_tmpLotteryId,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReminderEntity> get() {
    // The columns are listed with aliases in a fixed order, which lets the loop below read them by
    // position 0 to 4 without name lookups. Reordering this list would feed the values into the
    // wrong constructor arguments.
    final String _sql = "SELECT `reminders`.`day` AS `day`, `reminders`.`hour` AS `hour`, `reminders`.`minute` AS `minute`, `reminders`.`lottery_id` AS `lottery_id`, `reminders`.`id` AS `id` FROM reminders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ReminderEntity> _result = new ArrayList<ReminderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReminderEntity _item;
        final int _tmp;
        _tmp = _cursor.getInt(0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(1);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(2);
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(3);
        final long _tmp_4;
        _tmp_4 = _cursor.getLong(4);
        // The positions map to the constructor in order: 0 is day, 1 hour, 2 minute, 3 lottery id
        // and 4 id.
        _item = new ReminderEntity(_tmp,_tmp_1,_tmp_2,_tmp_3,_tmp_4);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every field is an int or a long, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
