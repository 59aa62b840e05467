/*
 * Stores and reads lottery tickets in the user_tickets table through Room, and attaches to each
 * ticket the rows of user_ticket_balls whose ticket_id equals the ticket's id. Write methods
 * either bind an entity's fields through an adapter or bind given arguments to a shared statement,
 * all built once in the constructor, and each runs in its own transaction that commits only if no
 * exception escapes before the finally block. Read methods make a first pass over the ticket
 * cursor to collect ids as keys, let the private relationship loader fill one ball list per key
 * with an IN query, then rewind and build UserTicketWithBalls objects. Timestamps pass through one
 * shared DateTypeConverter in both directions, and every DAO method first asserts it is not inside
 * a suspending transaction.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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
import java.util.Date;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.converters.DateTypeConverter;
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketBallEntity;
import uk.co.solrinex.multiapp.data.local.db.entities.UserTicketEntity;
import uk.co.solrinex.multiapp.data.local.db.views.UserTicketWithBalls;

/**
 * Implements UserTicketDao on the RoomDatabase given to the constructor; every adapter and shared
 * statement is a field, so repeated calls reuse the same compiled SQL rather than preparing it
 * each time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserTicketDao_Impl implements UserTicketDao {
  private final RoomDatabase __db;

  // Used only by the single-entity insert; its INSERT OR REPLACE means a new row that clashes on a
  // unique key, such as an existing id, replaces the old row instead of failing.
  private final EntityInsertionAdapter<UserTicketEntity> __insertionAdapterOfUserTicketEntity;

  // Used only by the varargs insert; INSERT OR ABORT makes a key clash throw, which also rolls
  // back every ticket inserted earlier in the same call.
  private final EntityInsertionAdapter<UserTicketEntity> __insertionAdapterOfUserTicketEntity_1;

  // Deletes by the entity's id alone; no other field of the entity is read.
  private final EntityDeletionOrUpdateAdapter<UserTicketEntity> __deletionAdapterOfUserTicketEntity;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<UserTicketEntity> __updateAdapterOfUserTicketEntity;

  // Each shared statement hands out one compiled statement per acquire, which the calling method
  // must give back with release once it has run.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGeneratedTickets;

  private final SharedSQLiteStatement __preparedStmtOfSaveGeneratedTicket;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfRevertSavedGeneratedTicket;

  // Converts between Date and the Long stored in the timestamp column, both when binding entities
  // and when reading rows back.
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public UserTicketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserTicketEntity = new EntityInsertionAdapter<UserTicketEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity whose id is 0 gets its key
        // chosen by SQLite, while any nonzero id is written as given and, with OR REPLACE,
        // overwrites the row already holding it.
        return "INSERT OR REPLACE INTO `user_tickets` (`lottery_id`,`name`,`ogName`,`saved_to_checker`,`generated`,`days`,`timestamp`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTicketEntity value) {
        // Bind indexes follow the column list in the SQL above: 1 lottery_id through 7 timestamp,
        // and 8 the id fed into nullif.
        stmt.bindLong(1, value.getLotteryId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getOgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOgName());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers below turn any nonzero value back into true.
        _tmp = value.getSavedToChecker() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getGenerated() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getDays() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDays());
        }
        // A null result from the converter is bound as SQL NULL rather than a number.
        final Long _tmp_2 = __dateTypeConverter.toLong(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        stmt.bindLong(8, value.getId());
      }
    };
    this.__insertionAdapterOfUserTicketEntity_1 = new EntityInsertionAdapter<UserTicketEntity>(__db) {
      @Override
      public String createQuery() {
        // Same bindings as the replacing adapter; only the conflict rule differs, so an entity
        // with id 0 still gets a key assigned.
        return "INSERT OR ABORT INTO `user_tickets` (`lottery_id`,`name`,`ogName`,`saved_to_checker`,`generated`,`days`,`timestamp`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTicketEntity value) {
        stmt.bindLong(1, value.getLotteryId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getOgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOgName());
        }
        final int _tmp;
        _tmp = value.getSavedToChecker() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getGenerated() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getDays() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDays());
        }
        final Long _tmp_2 = __dateTypeConverter.toLong(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        stmt.bindLong(8, value.getId());
      }
    };
    this.__deletionAdapterOfUserTicketEntity = new EntityDeletionOrUpdateAdapter<UserTicketEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_tickets` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTicketEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserTicketEntity = new EntityDeletionOrUpdateAdapter<UserTicketEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is written back to itself, since parameters 8 and 9 both take the entity's id; an
        // entity with no matching row changes nothing and raises no error.
        return "UPDATE OR ABORT `user_tickets` SET `lottery_id` = ?,`name` = ?,`ogName` = ?,`saved_to_checker` = ?,`generated` = ?,`days` = ?,`timestamp` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserTicketEntity value) {
        stmt.bindLong(1, value.getLotteryId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getOgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOgName());
        }
        final int _tmp;
        _tmp = value.getSavedToChecker() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getGenerated() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getDays() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDays());
        }
        final Long _tmp_2 = __dateTypeConverter.toLong(value.getTimestamp());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        stmt.bindLong(8, value.getId());
        // Parameter 9 is the WHERE id; it must match the row to update, which is why it equals the
        // id written in parameter 8.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only name and days; the other columns, including the saved and generated flags,
        // stay as they were.
        final String _query = "UPDATE user_tickets SET name = ?, days = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_tickets WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGeneratedTickets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every generated row of the lottery whether or not it was saved to the checker,
        // so callers wanting to keep saved ones must revert or filter first.
        final String _query = "DELETE FROM user_tickets WHERE lottery_id = ? AND generated = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSaveGeneratedTicket = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the saved flag and the name together; generated stays 1, which is what lets
        // getTickets include the row via its saved_to_checker = 1 branch.
        final String _query = "UPDATE user_tickets SET saved_to_checker = 1, name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_tickets";
        return _query;
      }
    };
    this.__preparedStmtOfRevertSavedGeneratedTicket = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears only the saved flag, so a generated ticket drops back out of getTickets and again
        // falls under deleteGeneratedTickets.
        final String _query = "UPDATE user_tickets SET saved_to_checker = 0 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final UserTicketEntity ticket) {
    // Throws if called from inside a suspending transaction, before any transaction is opened
    // here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserTicketEntity.insertAndReturnId(ticket);
      // Marking the transaction successful just before endTransaction is what commits it; an
      // exception from the insert skips this line, so endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final UserTicketEntity... tickets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All tickets are inserted inside one transaction, so a conflict on any of them leaves none
      // stored.
      __insertionAdapterOfUserTicketEntity_1.insert(tickets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserTicketEntity ticket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A ticket whose id matches no row is simply ignored; the affected row count is not
      // returned.
      __deletionAdapterOfUserTicketEntity.handle(ticket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserTicketEntity ticket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches the row by the entity's id; if none matches, the update changes nothing and
      // reports nothing.
      __updateAdapterOfUserTicketEntity.handle(ticket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final String name, final long ticketId, final String days) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is bound before the transaction opens and handed back in the finally
    // block, so it is released even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (days == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, days);
    }
    _argIndex = 3;
    // The ticket id fills the WHERE placeholder, the third and last one in the shared UPDATE.
    _stmt.bindLong(_argIndex, ticketId);
    __db.beginTransaction();
    try {
      // The number of rows changed is ignored, so an unknown ticket id passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the shared statement is returned only after it is done
      // being used by this call.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteGeneratedTickets(final long gameId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGeneratedTickets.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, gameId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGeneratedTickets.release(_stmt);
    }
  }

  @Override
  public void saveGeneratedTicket(final long ticketId, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSaveGeneratedTicket.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ticketId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSaveGeneratedTicket.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void revertSavedGeneratedTicket(final long ticketId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRevertSavedGeneratedTicket.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ticketId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRevertSavedGeneratedTicket.release(_stmt);
    }
  }

  @Override
  public List<UserTicketWithBalls> getGeneratedTickets(final long lotteryId) {
    final String _sql = "SELECT * FROM user_tickets WHERE lottery_id = ? AND generated = 1 ORDER BY timestamp DESC";
    // Acquires a pooled query with one argument slot, released in the finally block after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lotteryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // With SELECT * the column order is looked up by name; a missing column throws at once,
      // before any row is read.
      final int _cursorIndexOfLotteryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lottery_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOgName = CursorUtil.getColumnIndexOrThrow(_cursor, "ogName");
      final int _cursorIndexOfSavedToChecker = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_to_checker");
      final int _cursorIndexOfGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, "generated");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Maps each ticket id to the list that will hold its balls; one empty list is put per
      // distinct id.
      final LongSparseArray<ArrayList<UserTicketBallEntity>> _collectionBalls = new LongSparseArray<ArrayList<UserTicketBallEntity>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfId);
        // A repeated id keeps its first list, so each ticket's balls are loaded only once.
        if (_collectionBalls.get(_tmpKey) == null) {
          _collectionBalls.put(_tmpKey, new ArrayList<UserTicketBallEntity>());
        }
      }
      // Rewinds to before the first row so the second loop's first moveToNext lands on row 0
      // again.
      _cursor.moveToPosition(-1);
      // Fills the lists in place with one query over all collected ids, batched by the loader when
      // they exceed the bind limit.
      __fetchRelationshipUserTicketBallsAsUkCoSolrinexMultiappDataLocalDbEntitiesUserTicketBallEntity(_collectionBalls);
      // The row count sizes the list, since the second loop adds exactly one item per row.
      final List<UserTicketWithBalls> _result = new ArrayList<UserTicketWithBalls>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserTicketWithBalls _item;
        final UserTicketEntity _tmpUserTicket;
        final long _tmpLotteryId;
        _tmpLotteryId = _cursor.getLong(_cursorIndexOfLotteryId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOgName;
        if (_cursor.isNull(_cursorIndexOfOgName)) {
          _tmpOgName = null;
        } else {
          _tmpOgName = _cursor.getString(_cursorIndexOfOgName);
        }
        final boolean _tmpSavedToChecker;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSavedToChecker);
        _tmpSavedToChecker = _tmp != 0;
        final boolean _tmpGenerated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGenerated);
        _tmpGenerated = _tmp_1 != 0;
        final String _tmpDays;
        if (_cursor.isNull(_cursorIndexOfDays)) {
          _tmpDays = null;
        } else {
          _tmpDays = _cursor.getString(_cursorIndexOfDays);
        }
        final Long _tmp_2;
        // A NULL timestamp is passed to the converter as a null Long instead of being read as 0.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final Date _tmpTimestamp;
        _tmpTimestamp = __dateTypeConverter.toDate(_tmp_2);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Constructor arguments follow the column order lottery_id, name, ogName,
        // saved_to_checker, generated, days, timestamp, id.
        _tmpUserTicket = new UserTicketEntity(_tmpLotteryId,_tmpName,_tmpOgName,_tmpSavedToChecker,_tmpGenerated,_tmpDays,_tmpTimestamp,_tmpId);
        final ArrayList<UserTicketBallEntity> _tmpBallsCollection;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
        // The first pass put a list under every id, so this lookup finds the one the loader
        // filled.
        _tmpBallsCollection = _collectionBalls.get(_tmpKey_1);
        final ArrayList<UserTicketBallEntity> _tmpBalls;
        // The fallback keeps balls non-null even if the lookup misses.
        if (_tmpBallsCollection != null) {
          _tmpBalls = _tmpBallsCollection;
        } else {
          _tmpBalls = new ArrayList<UserTicketBallEntity>();
        }
        _item = new UserTicketWithBalls();
        _item.userTicket = _tmpUserTicket;
        _item.balls = _tmpBalls;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen whether the mapping succeeds
      // or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserTicketWithBalls> getTickets() {
    // The explicit select list fixes column positions: 0 lottery_id, 1 name, 2 ogName, 3
    // saved_to_checker, 4 generated, 5 days, 6 timestamp, 7 id, which is why the reads below use
    // numbers. With no ORDER BY, the row order is whatever SQLite returns.
    final String _sql = "SELECT `user_tickets`.`lottery_id` AS `lottery_id`, `user_tickets`.`name` AS `name`, `user_tickets`.`ogName` AS `ogName`, `user_tickets`.`saved_to_checker` AS `saved_to_checker`, `user_tickets`.`generated` AS `generated`, `user_tickets`.`days` AS `days`, `user_tickets`.`timestamp` AS `timestamp`, `user_tickets`.`id` AS `id` FROM user_tickets WHERE (generated = 0 OR saved_to_checker = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final LongSparseArray<ArrayList<UserTicketBallEntity>> _collectionBalls = new LongSparseArray<ArrayList<UserTicketBallEntity>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // Position 7 is the id, the key for the ball lists.
        _tmpKey = _cursor.getLong(7);
        if (_collectionBalls.get(_tmpKey) == null) {
          _collectionBalls.put(_tmpKey, new ArrayList<UserTicketBallEntity>());
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipUserTicketBallsAsUkCoSolrinexMultiappDataLocalDbEntitiesUserTicketBallEntity(_collectionBalls);
      // Capacity is the row count, so the list never grows while rows are mapped.
      final List<UserTicketWithBalls> _result = new ArrayList<UserTicketWithBalls>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserTicketWithBalls _item;
        final UserTicketEntity _tmpUserTicket;
        final long _tmpLotteryId;
        _tmpLotteryId = _cursor.getLong(0);
        final String _tmpName;
        if (_cursor.isNull(1)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(1);
        }
        final String _tmpOgName;
        if (_cursor.isNull(2)) {
          _tmpOgName = null;
        } else {
          _tmpOgName = _cursor.getString(2);
        }
        final boolean _tmpSavedToChecker;
        final int _tmp;
        _tmp = _cursor.getInt(3);
        _tmpSavedToChecker = _tmp != 0;
        final boolean _tmpGenerated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(4);
        _tmpGenerated = _tmp_1 != 0;
        final String _tmpDays;
        if (_cursor.isNull(5)) {
          _tmpDays = null;
        } else {
          _tmpDays = _cursor.getString(5);
        }
        final Long _tmp_2;
        if (_cursor.isNull(6)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(6);
        }
        final Date _tmpTimestamp;
        _tmpTimestamp = __dateTypeConverter.toDate(_tmp_2);
        final long _tmpId;
        _tmpId = _cursor.getLong(7);
        _tmpUserTicket = new UserTicketEntity(_tmpLotteryId,_tmpName,_tmpOgName,_tmpSavedToChecker,_tmpGenerated,_tmpDays,_tmpTimestamp,_tmpId);
        final ArrayList<UserTicketBallEntity> _tmpBallsCollection;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(7);
        _tmpBallsCollection = _collectionBalls.get(_tmpKey_1);
        final ArrayList<UserTicketBallEntity> _tmpBalls;
        if (_tmpBallsCollection != null) {
          _tmpBalls = _tmpBallsCollection;
        } else {
          _tmpBalls = new ArrayList<UserTicketBallEntity>();
        }
        _item = new UserTicketWithBalls();
        _item.userTicket = _tmpUserTicket;
        _item.balls = _tmpBalls;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserTicketWithBalls getTicket(final long id) {
    final String _sql = "SELECT * FROM user_tickets WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfLotteryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lottery_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOgName = CursorUtil.getColumnIndexOrThrow(_cursor, "ogName");
      final int _cursorIndexOfSavedToChecker = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_to_checker");
      final int _cursorIndexOfGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, "generated");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final LongSparseArray<ArrayList<UserTicketBallEntity>> _collectionBalls = new LongSparseArray<ArrayList<UserTicketBallEntity>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfId);
        if (_collectionBalls.get(_tmpKey) == null) {
          _collectionBalls.put(_tmpKey, new ArrayList<UserTicketBallEntity>());
        }
      }
      _cursor.moveToPosition(-1);
      // Balls are fetched for every returned row, though only the first row becomes the result.
      __fetchRelationshipUserTicketBallsAsUkCoSolrinexMultiappDataLocalDbEntitiesUserTicketBallEntity(_collectionBalls);
      final UserTicketWithBalls _result;
      // Only the first row is mapped; an empty cursor makes the method return null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        final UserTicketWithBalls _item;
        final UserTicketEntity _tmpUserTicket;
        final long _tmpLotteryId;
        _tmpLotteryId = _cursor.getLong(_cursorIndexOfLotteryId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOgName;
        if (_cursor.isNull(_cursorIndexOfOgName)) {
          _tmpOgName = null;
        } else {
          _tmpOgName = _cursor.getString(_cursorIndexOfOgName);
        }
        final boolean _tmpSavedToChecker;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSavedToChecker);
        _tmpSavedToChecker = _tmp != 0;
        final boolean _tmpGenerated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGenerated);
        _tmpGenerated = _tmp_1 != 0;
        final String _tmpDays;
        if (_cursor.isNull(_cursorIndexOfDays)) {
          _tmpDays = null;
        } else {
          _tmpDays = _cursor.getString(_cursorIndexOfDays);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final Date _tmpTimestamp;
        _tmpTimestamp = __dateTypeConverter.toDate(_tmp_2);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpUserTicket = new UserTicketEntity(_tmpLotteryId,_tmpName,_tmpOgName,_tmpSavedToChecker,_tmpGenerated,_tmpDays,_tmpTimestamp,_tmpId);
        final ArrayList<UserTicketBallEntity> _tmpBallsCollection;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
        _tmpBallsCollection = _collectionBalls.get(_tmpKey_1);
        final ArrayList<UserTicketBallEntity> _tmpBalls;
        if (_tmpBallsCollection != null) {
          _tmpBalls = _tmpBallsCollection;
        } else {
          _tmpBalls = new ArrayList<UserTicketBallEntity>();
        }
        _item = new UserTicketWithBalls();
        _item.userTicket = _tmpUserTicket;
        _item.balls = _tmpBalls;
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserTicketWithBalls getLastGenerated(final long lotteryId) {
    // Same query as getGeneratedTickets; with timestamps t1 < t2 < t3 the cursor's first row is
    // the t3 ticket, and that is the one returned.
    final String _sql = "SELECT * FROM user_tickets WHERE lottery_id = ? AND generated = 1 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lotteryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfLotteryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lottery_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOgName = CursorUtil.getColumnIndexOrThrow(_cursor, "ogName");
      final int _cursorIndexOfSavedToChecker = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_to_checker");
      final int _cursorIndexOfGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, "generated");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final LongSparseArray<ArrayList<UserTicketBallEntity>> _collectionBalls = new LongSparseArray<ArrayList<UserTicketBallEntity>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfId);
        if (_collectionBalls.get(_tmpKey) == null) {
          _collectionBalls.put(_tmpKey, new ArrayList<UserTicketBallEntity>());
        }
      }
      _cursor.moveToPosition(-1);
      // Balls for all of the lottery's generated tickets are loaded, even though only the newest
      // is kept.
      __fetchRelationshipUserTicketBallsAsUkCoSolrinexMultiappDataLocalDbEntitiesUserTicketBallEntity(_collectionBalls);
      final UserTicketWithBalls _result;
      if(_cursor.moveToFirst()) {
        final UserTicketWithBalls _item;
        final UserTicketEntity _tmpUserTicket;
        final long _tmpLotteryId;
        _tmpLotteryId = _cursor.getLong(_cursorIndexOfLotteryId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpOgName;
        if (_cursor.isNull(_cursorIndexOfOgName)) {
          _tmpOgName = null;
        } else {
          _tmpOgName = _cursor.getString(_cursorIndexOfOgName);
        }
        final boolean _tmpSavedToChecker;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSavedToChecker);
        _tmpSavedToChecker = _tmp != 0;
        final boolean _tmpGenerated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfGenerated);
        _tmpGenerated = _tmp_1 != 0;
        final String _tmpDays;
        if (_cursor.isNull(_cursorIndexOfDays)) {
          _tmpDays = null;
        } else {
          _tmpDays = _cursor.getString(_cursorIndexOfDays);
        }
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final Date _tmpTimestamp;
        _tmpTimestamp = __dateTypeConverter.toDate(_tmp_2);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpUserTicket = new UserTicketEntity(_tmpLotteryId,_tmpName,_tmpOgName,_tmpSavedToChecker,_tmpGenerated,_tmpDays,_tmpTimestamp,_tmpId);
        final ArrayList<UserTicketBallEntity> _tmpBallsCollection;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
        _tmpBallsCollection = _collectionBalls.get(_tmpKey_1);
        final ArrayList<UserTicketBallEntity> _tmpBalls;
        if (_tmpBallsCollection != null) {
          _tmpBalls = _tmpBallsCollection;
        } else {
          _tmpBalls = new ArrayList<UserTicketBallEntity>();
        }
        _item = new UserTicketWithBalls();
        _item.userTicket = _tmpUserTicket;
        _item.balls = _tmpBalls;
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no extra type converters supplied from outside; the
  // DateTypeConverter field is created here instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in the map, in place, with the user_ticket_balls rows whose ticket_id equals
  // that list's key; the callers rely on these same list objects being updated, since they read
  // them back by key afterwards.
  private void __fetchRelationshipUserTicketBallsAsUkCoSolrinexMultiappDataLocalDbEntitiesUserTicketBallEntity(
      final LongSparseArray<ArrayList<UserTicketBallEntity>> _map) {
    // An empty map means no tickets were read, so no query is run.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: load them in batches within SQLite's bind-parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batches copy keys together with the caller's own list objects, so filling a batch's lists
      // fills the caller's lists too; with a limit of L and 2L + 5 keys, the loader runs on
      // batches of L, L and 5.
      LongSparseArray<ArrayList<UserTicketBallEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<UserTicketBallEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is loaded at once and replaced by a fresh map, so no batch ever exceeds the
        // limit.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipUserTicketBallsAsUkCoSolrinexMultiappDataLocalDbEntitiesUserTicketBallEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<UserTicketBallEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Loads the last partial batch; without this the keys after the final full batch would keep
      // empty lists.
      if (_tmpIndex > 0) {
        __fetchRelationshipUserTicketBallsAsUkCoSolrinexMultiappDataLocalDbEntitiesUserTicketBallEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects four ball columns and filters to the ticket ids being loaded.
    _stringBuilder.append("SELECT `ticket_id`,`value`,`ballId`,`id` FROM `user_ticket_balls` WHERE `ticket_id` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key, comma-separated; for three keys the clause reads IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of keys, so every placeholder is bound exactly once.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in map order to placeholders 1 through n.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no ticket_id column, the lists are left empty rather than raising an
      // error.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "ticket_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions match the order of the select list built above.
      final int _cursorIndexOfTicketId = 0;
      final int _cursorIndexOfValue = 1;
      final int _cursorIndexOfBallId = 2;
      final int _cursorIndexOfId = 3;
      while(_cursor.moveToNext()) {
        // Each ball row is routed by its ticket_id to that ticket's list; a row whose id is not a
        // key is skipped.
        final ArrayList<UserTicketBallEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final UserTicketBallEntity _item_1;
          final long _tmpTicketId;
          _tmpTicketId = _cursor.getLong(_cursorIndexOfTicketId);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final int _tmpBallId;
          _tmpBallId = _cursor.getInt(_cursorIndexOfBallId);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          // Arguments follow the select order ticket_id, value, ballId, id.
          _item_1 = new UserTicketBallEntity(_tmpTicketId,_tmpValue,_tmpBallId,_tmpId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the ball cursor on every path, including the early return when ticket_id is
      // missing.
      _cursor.close();
    }
  }
}
