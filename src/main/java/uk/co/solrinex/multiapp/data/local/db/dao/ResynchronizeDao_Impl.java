/*
 * Persists `ResynchronizeEntity` rows in `resynchronizes` and exposes the row with id 1 as an
 * RxJava `Single`. Writes go through four adapters built once in the constructor, and each write
 * method runs its adapter inside a transaction. The two boolean fields are stored as the integers
 * 1 or 0 and read back as true when nonzero. `get` does not touch the database when called: the
 * query runs when the returned `Single` is subscribed to, and an absent row is reported as an
 * error instead of a null value.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.solrinex.multiapp.data.local.db.entities.ResynchronizeEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResynchronizeDao_Impl implements ResynchronizeDao {
  private final RoomDatabase __db;

  // The single insert uses REPLACE, overwriting a row that clashes on the same key.
  private final EntityInsertionAdapter<ResynchronizeEntity> __insertionAdapterOfResynchronizeEntity;

  // The varargs insert uses ABORT, so an existing key makes the call throw.
  private final EntityInsertionAdapter<ResynchronizeEntity> __insertionAdapterOfResynchronizeEntity_1;

  private final EntityDeletionOrUpdateAdapter<ResynchronizeEntity> __deletionAdapterOfResynchronizeEntity;

  private final EntityDeletionOrUpdateAdapter<ResynchronizeEntity> __updateAdapterOfResynchronizeEntity;

  public ResynchronizeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResynchronizeEntity = new EntityInsertionAdapter<ResynchronizeEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound exactly as given, with no mapping of 0 to NULL, so an id of 0 is written
        // as 0.
        return "INSERT OR REPLACE INTO `resynchronizes` (`hello_id`,`configuration`,`results`,`id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResynchronizeEntity value) {
        stmt.bindLong(1, value.getHelloId());
        final int _tmp;
        // True becomes 1 and false becomes 0. For example, `configuration` true and `results`
        // false bind 1 and 0.
        _tmp = value.getConfiguration() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getResults() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getId());
      }
    };
    this.__insertionAdapterOfResynchronizeEntity_1 = new EntityInsertionAdapter<ResynchronizeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `resynchronizes` (`hello_id`,`configuration`,`results`,`id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResynchronizeEntity value) {
        stmt.bindLong(1, value.getHelloId());
        final int _tmp;
        _tmp = value.getConfiguration() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getResults() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfResynchronizeEntity = new EntityDeletionOrUpdateAdapter<ResynchronizeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `resynchronizes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResynchronizeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfResynchronizeEntity = new EntityDeletionOrUpdateAdapter<ResynchronizeEntity>(__db) {
      @Override
      public String createQuery() {
        // The id fills both SET and WHERE, so the row keeps its key. An unmatched id changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `resynchronizes` SET `hello_id` = ?,`configuration` = ?,`results` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResynchronizeEntity value) {
        stmt.bindLong(1, value.getHelloId());
        final int _tmp;
        _tmp = value.getConfiguration() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getResults() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public long insert(ResynchronizeEntity entity) {
    // Room throws here if a suspending transaction is open that this thread is not part of.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row.
      long _result = __insertionAdapterOfResynchronizeEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ResynchronizeEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A clash on any element throws before `setTransactionSuccessful`, rolling back every
      // element of this call.
      __insertionAdapterOfResynchronizeEntity_1.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ResynchronizeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id alone; the other fields are not compared.
      __deletionAdapterOfResynchronizeEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ResynchronizeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfResynchronizeEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<ResynchronizeEntity> get() {
    // The id is fixed at 1, so only that row is ever read, whatever other rows the table holds.
    final String _sql = "SELECT `resynchronizes`.`hello_id` AS `hello_id`, `resynchronizes`.`configuration` AS `configuration`, `resynchronizes`.`results` AS `results`, `resynchronizes`.`id` AS `id` from resynchronizes WHERE id = 1";
    // No placeholders. The statement is acquired once per call to `get` and shared by every run of
    // the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each subscription runs `call` again, so the `Single` re-reads the row instead of caching it.
    // Unlike the writes, no transaction check is made here.
    return RxRoom.createSingle(new Callable<ResynchronizeEntity>() {
      @Override
      public ResynchronizeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ResynchronizeEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpHelloId;
            _tmpHelloId = _cursor.getLong(0);
            final boolean _tmpConfiguration;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            // Any nonzero integer maps to true. For example, 1 gives true and 0 gives false.
            _tmpConfiguration = _tmp != 0;
            final boolean _tmpResults;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(2);
            _tmpResults = _tmp_1 != 0;
            final long _tmpId;
            _tmpId = _cursor.getLong(3);
            _result = new ResynchronizeEntity(_tmpHelloId,_tmpConfiguration,_tmpResults,_tmpId);
          } else {
            _result = null;
          }
          // A missing row becomes `EmptyResultSetException`, which the `Single` delivers to its
          // subscriber as an error, so a subscriber never receives null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays live for later subscriptions.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is finalized, because the
      // `Single` may run it more than once.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No converter classes are needed; the only conversions are the boolean ones written inline
  // above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
