/*
 * Maps AdvertEntity objects to and from rows of the SQLite table ads through Room, implementing
 * the AdDao interface. The constructor builds four statement adapters: two inserts with different
 * conflict rules, one delete and one update. Each adapter binds an entity's fields to SQL
 * parameters, and each write method wraps its adapter call in its own transaction. The read
 * methods run fixed SELECTs with no parameters, walk the cursor by hard-coded column positions and
 * rebuild entities field by field. All paths share the one RoomDatabase and the one
 * DateTypeConverter, which turns last_shown between Date and a stored long in both directions.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.converters.DateTypeConverter;
import uk.co.solrinex.multiapp.data.local.db.entities.AdvertEntity;

/**
 * Every public method runs its SQL on the calling thread and returns only when the database call
 * has finished, so the caller decides which thread pays for the disk access. All fields are final
 * and set in the constructor, so an instance holds no state that changes between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdDao_Impl implements AdDao {
  // The database every adapter and query runs against; it also owns the transactions opened and
  // closed by the four write methods.
  private final RoomDatabase __db;

  // Used only by the single-entity insert; its REPLACE rule lets a row that conflicts with an
  // existing one overwrite it instead of failing.
  private final EntityInsertionAdapter<AdvertEntity> __insertionAdapterOfAdvertEntity;

  // Used only by the varargs insert; its ABORT rule makes a conflicting row throw, which rolls
  // back the whole batch in that method.
  private final EntityInsertionAdapter<AdvertEntity> __insertionAdapterOfAdvertEntity_1;

  // Keyed on position alone, so deleting reads nothing else from the entity.
  private final EntityDeletionOrUpdateAdapter<AdvertEntity> __deletionAdapterOfAdvertEntity;

  // Rewrites every column of the row found by the entity's position value.
  private final EntityDeletionOrUpdateAdapter<AdvertEntity> __updateAdapterOfAdvertEntity;

  // One instance shared by the three writing adapters and by every read method, so a Date is
  // turned into a long and back by the same code in both directions.
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  public AdDao_Impl(RoomDatabase __db) {
    // Stored before the adapters are built because each adapter is handed the same database at
    // creation.
    this.__db = __db;
    this.__insertionAdapterOfAdvertEntity = new EntityInsertionAdapter<AdvertEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter order: bind must fill placeholder 1 with position, 2
        // with url and so on up to 11 with hello_id, so adding or reordering a column means
        // changing this SQL and the bind body together.
        return "INSERT OR REPLACE INTO `ads` (`position`,`url`,`source`,`mode`,`time`,`visits`,`skip_label`,`skip_delay`,`last_shown`,`visits_remaining`,`hello_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertEntity value) {
        // Boxed fields may be null, so each is tested and sent as SQL NULL; unboxing a null
        // Integer into bindLong would throw a NullPointerException instead.
        if (value.getPosition() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPosition());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getSource() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSource());
        }
        if (value.getMode() == null) {
          stmt.bindNull(4);
        } else {
          // mode, time, visits, skip_delay and visits_remaining are Integer values widened to long
          // for binding; for example a mode of 3 is bound as 3L, and reads turn it back into an
          // Integer with getInt.
          stmt.bindLong(4, value.getMode());
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTime());
        }
        if (value.getVisits() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getVisits());
        }
        if (value.getSkipLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSkipLabel());
        }
        if (value.getSkipDelay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSkipDelay());
        }
        // The converter maps the Date to a Long first and the null test is applied to that result,
        // not to the Date, so whatever the converter returns for a missing date decides between
        // NULL and a number.
        final Long _tmp = __dateTypeConverter.toLong(value.getLastShown());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getVisitsRemaining() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getVisitsRemaining());
        }
        // hello_id is a primitive long, so it has no null test and some value is always written, 0
        // included.
        stmt.bindLong(11, value.getHelloId());
      }
    };
    // Same eleven-column bind as the first adapter; only the conflict clause in the SQL text
    // differs.
    this.__insertionAdapterOfAdvertEntity_1 = new EntityInsertionAdapter<AdvertEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT a constraint conflict raises an exception instead of replacing the stored
        // row, leaving the existing row as it was.
        return "INSERT OR ABORT INTO `ads` (`position`,`url`,`source`,`mode`,`time`,`visits`,`skip_label`,`skip_delay`,`last_shown`,`visits_remaining`,`hello_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertEntity value) {
        if (value.getPosition() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPosition());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getSource() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSource());
        }
        if (value.getMode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMode());
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTime());
        }
        if (value.getVisits() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getVisits());
        }
        if (value.getSkipLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSkipLabel());
        }
        if (value.getSkipDelay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSkipDelay());
        }
        final Long _tmp = __dateTypeConverter.toLong(value.getLastShown());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getVisitsRemaining() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getVisitsRemaining());
        }
        stmt.bindLong(11, value.getHelloId());
      }
    };
    // Binds a single parameter; the entity's other fields play no part in choosing the row to
    // remove.
    this.__deletionAdapterOfAdvertEntity = new EntityDeletionOrUpdateAdapter<AdvertEntity>(__db) {
      @Override
      public String createQuery() {
        // When position is null the test position = NULL is never true in SQL, so nothing is
        // deleted and no error is raised.
        return "DELETE FROM `ads` WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertEntity value) {
        if (value.getPosition() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPosition());
        }
      }
    };
    // This statement has twelve placeholders: eleven SET values followed by the WHERE key.
    this.__updateAdapterOfAdvertEntity = new EntityDeletionOrUpdateAdapter<AdvertEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the entity's position and position is written back with that same
        // value, so this statement never moves a row to a new key. A row absent from the table is
        // left alone without an error, and OR ABORT makes a constraint conflict throw.
        return "UPDATE OR ABORT `ads` SET `position` = ?,`url` = ?,`source` = ?,`mode` = ?,`time` = ?,`visits` = ?,`skip_label` = ?,`skip_delay` = ?,`last_shown` = ?,`visits_remaining` = ?,`hello_id` = ? WHERE `position` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvertEntity value) {
        if (value.getPosition() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPosition());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getSource() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSource());
        }
        if (value.getMode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMode());
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTime());
        }
        if (value.getVisits() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getVisits());
        }
        if (value.getSkipLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSkipLabel());
        }
        if (value.getSkipDelay() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSkipDelay());
        }
        // Same conversion path as the inserts, so an updated row stores last_shown in the same
        // form an inserted one does.
        final Long _tmp = __dateTypeConverter.toLong(value.getLastShown());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getVisitsRemaining() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getVisitsRemaining());
        }
        stmt.bindLong(11, value.getHelloId());
        // Placeholder 12 repeats position for the WHERE clause; with a null position nothing
        // matches and no row changes.
        if (value.getPosition() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPosition());
        }
      }
    };
  }

  // Returns the row id of the inserted row. On a conflict the REPLACE rule removes the existing
  // row and inserts this one in its place, so calling it twice with the same entity leaves one
  // row, not two or an error.
  @Override
  public long insert(AdvertEntity ad) {
    // Room's check that this blocking call is not made from inside a suspending transaction; if it
    // is, Room throws before any SQL runs.
    __db.assertNotSuspendingTransaction();
    // The transaction is ended in finally, and endTransaction commits only if
    // setTransactionSuccessful ran, so an exception from the insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAdvertEntity.insertAndReturnId(ad);
      // Marked successful only after the insert returned; the id is held in a local so it can be
      // returned while the finally block still ends the transaction.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(AdvertEntity... ads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns no ids, unlike the single insert; callers that need ids must use the other
      // overload, which also has the REPLACE rule instead.
      __insertionAdapterOfAdvertEntity_1.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose position equals the entity's; when no row matches, the table is
  // untouched and nothing is thrown.
  @Override
  public void delete(AdvertEntity ad) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdvertEntity.handle(ad);
      // Reached only if handle did not throw, so a failed delete is rolled back by endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites all columns of the matching row with the entity's values, nulls included, so fields
  // left null on the entity clear the stored values.
  @Override
  public void update(AdvertEntity ad) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAdvertEntity.handle(ad);
      // A failure from the OR ABORT statement skips this line, the finally block rolls back, and
      // the exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the rows whose position is 'p1', 'p2' or 'p3'. The SQL has no ORDER BY, so list order
  // is whatever SQLite yields and callers must not rely on it; with none of the three present the
  // result is an empty list, never null.
  @Override
  public List<AdvertEntity> getBannerAds() {
    final String _sql = "SELECT `ads`.`position` AS `position`, `ads`.`url` AS `url`, `ads`.`source` AS `source`, `ads`.`mode` AS `mode`, `ads`.`time` AS `time`, `ads`.`visits` AS `visits`, `ads`.`skip_label` AS `skip_label`, `ads`.`skip_delay` AS `skip_delay`, `ads`.`last_shown` AS `last_shown`, `ads`.`visits_remaining` AS `visits_remaining`, `ads`.`hello_id` AS `hello_id` FROM ads WHERE position = 'p1' OR position = 'p2' OR position= 'p3'";
    // Acquires a pooled query object with zero bind arguments, since the position values are
    // written into the SQL text; it is handed back with release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so once started the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are hard-coded because the SELECT names its columns explicitly in this
      // order; changing the SELECT list requires renumbering these indexes and the constructor
      // call below.
      final int _cursorIndexOfPosition = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfSource = 2;
      final int _cursorIndexOfMode = 3;
      final int _cursorIndexOfTime = 4;
      final int _cursorIndexOfVisits = 5;
      final int _cursorIndexOfSkipLabel = 6;
      final int _cursorIndexOfSkipDelay = 7;
      final int _cursorIndexOfLastShown = 8;
      final int _cursorIndexOfVisitsRemaining = 9;
      final int _cursorIndexOfHelloId = 10;
      // Sized from getCount, so three matching rows give a list with capacity 3 that the loop
      // fills without growing.
      final List<AdvertEntity> _result = new ArrayList<AdvertEntity>(_cursor.getCount());
      // A fresh cursor sits before its first row, so this loop visits each row once and ends at
      // once on an empty cursor.
      while(_cursor.moveToNext()) {
        final AdvertEntity _item;
        final String _tmpPosition;
        // Each nullable column is checked with isNull first so a stored NULL becomes a null field
        // rather than whatever the getter returns for NULL.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          // Integer columns are read with getInt and boxed, matching the Integer fields that were
          // bound as longs on the write side.
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        final Integer _tmpVisits;
        if (_cursor.isNull(_cursorIndexOfVisits)) {
          _tmpVisits = null;
        } else {
          _tmpVisits = _cursor.getInt(_cursorIndexOfVisits);
        }
        final String _tmpSkipLabel;
        if (_cursor.isNull(_cursorIndexOfSkipLabel)) {
          _tmpSkipLabel = null;
        } else {
          _tmpSkipLabel = _cursor.getString(_cursorIndexOfSkipLabel);
        }
        final Integer _tmpSkipDelay;
        if (_cursor.isNull(_cursorIndexOfSkipDelay)) {
          _tmpSkipDelay = null;
        } else {
          _tmpSkipDelay = _cursor.getInt(_cursorIndexOfSkipDelay);
        }
        final Date _tmpLastShown;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastShown)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastShown);
        }
        // A NULL last_shown reaches the converter as a null Long, and the converter alone decides
        // the resulting Date.
        _tmpLastShown = __dateTypeConverter.toDate(_tmp);
        final Integer _tmpVisitsRemaining;
        if (_cursor.isNull(_cursorIndexOfVisitsRemaining)) {
          _tmpVisitsRemaining = null;
        } else {
          _tmpVisitsRemaining = _cursor.getInt(_cursorIndexOfVisitsRemaining);
        }
        final long _tmpHelloId;
        // Read without a NULL test, matching the write side where hello_id is always bound.
        _tmpHelloId = _cursor.getLong(_cursorIndexOfHelloId);
        // The arguments follow the same column order as the indexes above; swapping two of the
        // same type, such as time and visits, would compile and silently mix the values.
        _item = new AdvertEntity(_tmpPosition,_tmpUrl,_tmpSource,_tmpMode,_tmpTime,_tmpVisits,_tmpSkipLabel,_tmpSkipDelay,_tmpLastShown,_tmpVisitsRemaining,_tmpHelloId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if building an entity throws; the
      // cursor goes first because it was produced by that statement.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the row with position 'full' and returns null when there is none. Only the first row
  // moveToFirst reaches is read, so if several rows shared that position the others would be
  // ignored.
  @Override
  public AdvertEntity getFullScreenAd() {
    final String _sql = "SELECT `ads`.`position` AS `position`, `ads`.`url` AS `url`, `ads`.`source` AS `source`, `ads`.`mode` AS `mode`, `ads`.`time` AS `time`, `ads`.`visits` AS `visits`, `ads`.`skip_label` AS `skip_label`, `ads`.`skip_delay` AS `skip_delay`, `ads`.`last_shown` AS `last_shown`, `ads`.`visits_remaining` AS `visits_remaining`, `ads`.`hello_id` AS `hello_id` FROM ads where position = 'full'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosition = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfSource = 2;
      final int _cursorIndexOfMode = 3;
      final int _cursorIndexOfTime = 4;
      final int _cursorIndexOfVisits = 5;
      final int _cursorIndexOfSkipLabel = 6;
      final int _cursorIndexOfSkipDelay = 7;
      final int _cursorIndexOfLastShown = 8;
      final int _cursorIndexOfVisitsRemaining = 9;
      final int _cursorIndexOfHelloId = 10;
      final AdvertEntity _result;
      // moveToFirst is false for an empty cursor, which routes to the null result instead of
      // reading columns that are not there.
      if (_cursor.moveToFirst()) {
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        final Integer _tmpVisits;
        if (_cursor.isNull(_cursorIndexOfVisits)) {
          _tmpVisits = null;
        } else {
          _tmpVisits = _cursor.getInt(_cursorIndexOfVisits);
        }
        final String _tmpSkipLabel;
        if (_cursor.isNull(_cursorIndexOfSkipLabel)) {
          _tmpSkipLabel = null;
        } else {
          _tmpSkipLabel = _cursor.getString(_cursorIndexOfSkipLabel);
        }
        final Integer _tmpSkipDelay;
        if (_cursor.isNull(_cursorIndexOfSkipDelay)) {
          _tmpSkipDelay = null;
        } else {
          _tmpSkipDelay = _cursor.getInt(_cursorIndexOfSkipDelay);
        }
        final Date _tmpLastShown;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastShown)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastShown);
        }
        // Same null handling of last_shown as the list queries, so a single-row read yields the
        // same Date as the list read of that row.
        _tmpLastShown = __dateTypeConverter.toDate(_tmp);
        final Integer _tmpVisitsRemaining;
        if (_cursor.isNull(_cursorIndexOfVisitsRemaining)) {
          _tmpVisitsRemaining = null;
        } else {
          _tmpVisitsRemaining = _cursor.getInt(_cursorIndexOfVisitsRemaining);
        }
        final long _tmpHelloId;
        _tmpHelloId = _cursor.getLong(_cursorIndexOfHelloId);
        _result = new AdvertEntity(_tmpPosition,_tmpUrl,_tmpSource,_tmpMode,_tmpTime,_tmpVisits,_tmpSkipLabel,_tmpSkipDelay,_tmpLastShown,_tmpVisitsRemaining,_tmpHelloId);
      } else {
        // null rather than an exception signals that no such row exists, so callers must check the
        // result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same single-row lookup as getFullScreenAd but for its own fixed position value; because the
  // value is part of the SQL text, looking up another position needs another query method.
  @Override
  public AdvertEntity getAdMob() {
    final String _sql = "SELECT `ads`.`position` AS `position`, `ads`.`url` AS `url`, `ads`.`source` AS `source`, `ads`.`mode` AS `mode`, `ads`.`time` AS `time`, `ads`.`visits` AS `visits`, `ads`.`skip_label` AS `skip_label`, `ads`.`skip_delay` AS `skip_delay`, `ads`.`last_shown` AS `last_shown`, `ads`.`visits_remaining` AS `visits_remaining`, `ads`.`hello_id` AS `hello_id` FROM ads where position = 'admob'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosition = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfSource = 2;
      final int _cursorIndexOfMode = 3;
      final int _cursorIndexOfTime = 4;
      final int _cursorIndexOfVisits = 5;
      final int _cursorIndexOfSkipLabel = 6;
      final int _cursorIndexOfSkipDelay = 7;
      final int _cursorIndexOfLastShown = 8;
      final int _cursorIndexOfVisitsRemaining = 9;
      final int _cursorIndexOfHelloId = 10;
      final AdvertEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        final Integer _tmpVisits;
        if (_cursor.isNull(_cursorIndexOfVisits)) {
          _tmpVisits = null;
        } else {
          _tmpVisits = _cursor.getInt(_cursorIndexOfVisits);
        }
        final String _tmpSkipLabel;
        if (_cursor.isNull(_cursorIndexOfSkipLabel)) {
          _tmpSkipLabel = null;
        } else {
          _tmpSkipLabel = _cursor.getString(_cursorIndexOfSkipLabel);
        }
        final Integer _tmpSkipDelay;
        if (_cursor.isNull(_cursorIndexOfSkipDelay)) {
          _tmpSkipDelay = null;
        } else {
          _tmpSkipDelay = _cursor.getInt(_cursorIndexOfSkipDelay);
        }
        final Date _tmpLastShown;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastShown)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastShown);
        }
        // Converted by the same shared converter instance that stored the value, so any change to
        // that converter affects rows already in the table.
        _tmpLastShown = __dateTypeConverter.toDate(_tmp);
        final Integer _tmpVisitsRemaining;
        if (_cursor.isNull(_cursorIndexOfVisitsRemaining)) {
          _tmpVisitsRemaining = null;
        } else {
          _tmpVisitsRemaining = _cursor.getInt(_cursorIndexOfVisitsRemaining);
        }
        final long _tmpHelloId;
        _tmpHelloId = _cursor.getLong(_cursorIndexOfHelloId);
        _result = new AdvertEntity(_tmpPosition,_tmpUrl,_tmpSource,_tmpMode,_tmpTime,_tmpVisits,_tmpSkipLabel,_tmpSkipDelay,_tmpLastShown,_tmpVisitsRemaining,_tmpHelloId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with position 'g1', or null; like the other single-row getters it reads every
  // column, so a schema change has to be made in all of these methods alike.
  @Override
  public AdvertEntity getGeneratorAd() {
    final String _sql = "SELECT `ads`.`position` AS `position`, `ads`.`url` AS `url`, `ads`.`source` AS `source`, `ads`.`mode` AS `mode`, `ads`.`time` AS `time`, `ads`.`visits` AS `visits`, `ads`.`skip_label` AS `skip_label`, `ads`.`skip_delay` AS `skip_delay`, `ads`.`last_shown` AS `last_shown`, `ads`.`visits_remaining` AS `visits_remaining`, `ads`.`hello_id` AS `hello_id` FROM ads where position = 'g1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosition = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfSource = 2;
      final int _cursorIndexOfMode = 3;
      final int _cursorIndexOfTime = 4;
      final int _cursorIndexOfVisits = 5;
      final int _cursorIndexOfSkipLabel = 6;
      final int _cursorIndexOfSkipDelay = 7;
      final int _cursorIndexOfLastShown = 8;
      final int _cursorIndexOfVisitsRemaining = 9;
      final int _cursorIndexOfHelloId = 10;
      final AdvertEntity _result;
      // Only one row is consumed; the cursor is closed in finally whether or not more rows
      // remained.
      if (_cursor.moveToFirst()) {
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        final Integer _tmpVisits;
        if (_cursor.isNull(_cursorIndexOfVisits)) {
          _tmpVisits = null;
        } else {
          _tmpVisits = _cursor.getInt(_cursorIndexOfVisits);
        }
        final String _tmpSkipLabel;
        if (_cursor.isNull(_cursorIndexOfSkipLabel)) {
          _tmpSkipLabel = null;
        } else {
          _tmpSkipLabel = _cursor.getString(_cursorIndexOfSkipLabel);
        }
        final Integer _tmpSkipDelay;
        if (_cursor.isNull(_cursorIndexOfSkipDelay)) {
          _tmpSkipDelay = null;
        } else {
          _tmpSkipDelay = _cursor.getInt(_cursorIndexOfSkipDelay);
        }
        final Date _tmpLastShown;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastShown)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastShown);
        }
        _tmpLastShown = __dateTypeConverter.toDate(_tmp);
        final Integer _tmpVisitsRemaining;
        if (_cursor.isNull(_cursorIndexOfVisitsRemaining)) {
          _tmpVisitsRemaining = null;
        } else {
          _tmpVisitsRemaining = _cursor.getInt(_cursorIndexOfVisitsRemaining);
        }
        final long _tmpHelloId;
        _tmpHelloId = _cursor.getLong(_cursorIndexOfHelloId);
        _result = new AdvertEntity(_tmpPosition,_tmpUrl,_tmpSource,_tmpMode,_tmpTime,_tmpVisits,_tmpSkipLabel,_tmpSkipDelay,_tmpLastShown,_tmpVisitsRemaining,_tmpHelloId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with position 'b1', or null when the table holds no such row.
  @Override
  public AdvertEntity getDrawDetailAd() {
    final String _sql = "SELECT `ads`.`position` AS `position`, `ads`.`url` AS `url`, `ads`.`source` AS `source`, `ads`.`mode` AS `mode`, `ads`.`time` AS `time`, `ads`.`visits` AS `visits`, `ads`.`skip_label` AS `skip_label`, `ads`.`skip_delay` AS `skip_delay`, `ads`.`last_shown` AS `last_shown`, `ads`.`visits_remaining` AS `visits_remaining`, `ads`.`hello_id` AS `hello_id` FROM ads where position = 'b1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosition = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfSource = 2;
      final int _cursorIndexOfMode = 3;
      final int _cursorIndexOfTime = 4;
      final int _cursorIndexOfVisits = 5;
      final int _cursorIndexOfSkipLabel = 6;
      final int _cursorIndexOfSkipDelay = 7;
      final int _cursorIndexOfLastShown = 8;
      final int _cursorIndexOfVisitsRemaining = 9;
      final int _cursorIndexOfHelloId = 10;
      final AdvertEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        final Integer _tmpVisits;
        if (_cursor.isNull(_cursorIndexOfVisits)) {
          _tmpVisits = null;
        } else {
          _tmpVisits = _cursor.getInt(_cursorIndexOfVisits);
        }
        final String _tmpSkipLabel;
        if (_cursor.isNull(_cursorIndexOfSkipLabel)) {
          _tmpSkipLabel = null;
        } else {
          _tmpSkipLabel = _cursor.getString(_cursorIndexOfSkipLabel);
        }
        final Integer _tmpSkipDelay;
        if (_cursor.isNull(_cursorIndexOfSkipDelay)) {
          _tmpSkipDelay = null;
        } else {
          _tmpSkipDelay = _cursor.getInt(_cursorIndexOfSkipDelay);
        }
        final Date _tmpLastShown;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastShown)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastShown);
        }
        _tmpLastShown = __dateTypeConverter.toDate(_tmp);
        final Integer _tmpVisitsRemaining;
        if (_cursor.isNull(_cursorIndexOfVisitsRemaining)) {
          _tmpVisitsRemaining = null;
        } else {
          _tmpVisitsRemaining = _cursor.getInt(_cursorIndexOfVisitsRemaining);
        }
        final long _tmpHelloId;
        _tmpHelloId = _cursor.getLong(_cursorIndexOfHelloId);
        _result = new AdvertEntity(_tmpPosition,_tmpUrl,_tmpSource,_tmpMode,_tmpTime,_tmpVisits,_tmpSkipLabel,_tmpSkipDelay,_tmpLastShown,_tmpVisitsRemaining,_tmpHelloId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with position 's1', or null. Each call acquires and releases its own query
  // object and cursor, so calls share no cursor state.
  @Override
  public AdvertEntity getScannerAd() {
    final String _sql = "SELECT `ads`.`position` AS `position`, `ads`.`url` AS `url`, `ads`.`source` AS `source`, `ads`.`mode` AS `mode`, `ads`.`time` AS `time`, `ads`.`visits` AS `visits`, `ads`.`skip_label` AS `skip_label`, `ads`.`skip_delay` AS `skip_delay`, `ads`.`last_shown` AS `last_shown`, `ads`.`visits_remaining` AS `visits_remaining`, `ads`.`hello_id` AS `hello_id` FROM ads where position = 's1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosition = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfSource = 2;
      final int _cursorIndexOfMode = 3;
      final int _cursorIndexOfTime = 4;
      final int _cursorIndexOfVisits = 5;
      final int _cursorIndexOfSkipLabel = 6;
      final int _cursorIndexOfSkipDelay = 7;
      final int _cursorIndexOfLastShown = 8;
      final int _cursorIndexOfVisitsRemaining = 9;
      final int _cursorIndexOfHelloId = 10;
      final AdvertEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        final Integer _tmpVisits;
        if (_cursor.isNull(_cursorIndexOfVisits)) {
          _tmpVisits = null;
        } else {
          _tmpVisits = _cursor.getInt(_cursorIndexOfVisits);
        }
        final String _tmpSkipLabel;
        if (_cursor.isNull(_cursorIndexOfSkipLabel)) {
          _tmpSkipLabel = null;
        } else {
          _tmpSkipLabel = _cursor.getString(_cursorIndexOfSkipLabel);
        }
        final Integer _tmpSkipDelay;
        if (_cursor.isNull(_cursorIndexOfSkipDelay)) {
          _tmpSkipDelay = null;
        } else {
          _tmpSkipDelay = _cursor.getInt(_cursorIndexOfSkipDelay);
        }
        final Date _tmpLastShown;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastShown)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastShown);
        }
        _tmpLastShown = __dateTypeConverter.toDate(_tmp);
        final Integer _tmpVisitsRemaining;
        if (_cursor.isNull(_cursorIndexOfVisitsRemaining)) {
          _tmpVisitsRemaining = null;
        } else {
          _tmpVisitsRemaining = _cursor.getInt(_cursorIndexOfVisitsRemaining);
        }
        final long _tmpHelloId;
        _tmpHelloId = _cursor.getLong(_cursorIndexOfHelloId);
        _result = new AdvertEntity(_tmpPosition,_tmpUrl,_tmpSource,_tmpMode,_tmpTime,_tmpVisits,_tmpSkipLabel,_tmpSkipDelay,_tmpLastShown,_tmpVisitsRemaining,_tmpHelloId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row in ads with no filter and no ORDER BY, as a new list; an empty table yields
  // an empty list rather than null.
  @Override
  public List<AdvertEntity> getAll() {
    final String _sql = "SELECT `ads`.`position` AS `position`, `ads`.`url` AS `url`, `ads`.`source` AS `source`, `ads`.`mode` AS `mode`, `ads`.`time` AS `time`, `ads`.`visits` AS `visits`, `ads`.`skip_label` AS `skip_label`, `ads`.`skip_delay` AS `skip_delay`, `ads`.`last_shown` AS `last_shown`, `ads`.`visits_remaining` AS `visits_remaining`, `ads`.`hello_id` AS `hello_id` FROM ads";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosition = 0;
      final int _cursorIndexOfUrl = 1;
      final int _cursorIndexOfSource = 2;
      final int _cursorIndexOfMode = 3;
      final int _cursorIndexOfTime = 4;
      final int _cursorIndexOfVisits = 5;
      final int _cursorIndexOfSkipLabel = 6;
      final int _cursorIndexOfSkipDelay = 7;
      final int _cursorIndexOfLastShown = 8;
      final int _cursorIndexOfVisitsRemaining = 9;
      final int _cursorIndexOfHelloId = 10;
      // For a table of seven rows the list starts with capacity 7, so no regrowth happens while it
      // is filled.
      final List<AdvertEntity> _result = new ArrayList<AdvertEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdvertEntity _item;
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        final Integer _tmpVisits;
        if (_cursor.isNull(_cursorIndexOfVisits)) {
          _tmpVisits = null;
        } else {
          _tmpVisits = _cursor.getInt(_cursorIndexOfVisits);
        }
        final String _tmpSkipLabel;
        if (_cursor.isNull(_cursorIndexOfSkipLabel)) {
          _tmpSkipLabel = null;
        } else {
          _tmpSkipLabel = _cursor.getString(_cursorIndexOfSkipLabel);
        }
        final Integer _tmpSkipDelay;
        if (_cursor.isNull(_cursorIndexOfSkipDelay)) {
          _tmpSkipDelay = null;
        } else {
          _tmpSkipDelay = _cursor.getInt(_cursorIndexOfSkipDelay);
        }
        final Date _tmpLastShown;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastShown)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastShown);
        }
        _tmpLastShown = __dateTypeConverter.toDate(_tmp);
        final Integer _tmpVisitsRemaining;
        if (_cursor.isNull(_cursorIndexOfVisitsRemaining)) {
          _tmpVisitsRemaining = null;
        } else {
          _tmpVisitsRemaining = _cursor.getInt(_cursorIndexOfVisitsRemaining);
        }
        final long _tmpHelloId;
        _tmpHelloId = _cursor.getLong(_cursorIndexOfHelloId);
        // Each row becomes a new entity, so changing an item leaves the table as it is until the
        // item is passed to update or insert.
        _item = new AdvertEntity(_tmpPosition,_tmpUrl,_tmpSource,_tmpMode,_tmpTime,_tmpVisits,_tmpSkipLabel,_tmpSkipDelay,_tmpLastShown,_tmpVisitsRemaining,_tmpHelloId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: the date converter is created in a field of this class, so there is no
  // converter listed here for the database to supply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
