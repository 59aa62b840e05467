/*
 * Maps `result_information` rows to and from `ResultInformationEntity` objects through a
 * `RoomDatabase`, and reads them joined with their information types. The constructor builds four
 * statement adapters once; each binds entity getters to SQL placeholders in a fixed order. Each
 * write method picks one adapter and runs it inside its own transaction, so a failure rolls back
 * everything that call wrote. `getResultInformation` builds a pooled query, walks the cursor by
 * column position, and converts the stored number type through the shared `enumConverter`.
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
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.converters.EnumConverter;
import uk.co.solrinex.multiapp.data.local.db.entities.ResultInformationEntity;
import uk.co.solrinex.multiapp.data.local.db.views.ResultInformationWithType;
import uk.co.solrinex.multiapp.data.model.enums.NumberType;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultInformationDao_Impl implements ResultInformationDao {
  private final RoomDatabase __db;

  // Used only by the single insert. REPLACE means a row that clashes on a unique key is removed
  // and this one is written in its place.
  private final EntityInsertionAdapter<ResultInformationEntity> __insertionAdapterOfResultInformationEntity;

  // Used only by the varargs insert. ABORT makes any clash throw, so the whole batch fails.
  private final EntityInsertionAdapter<ResultInformationEntity> __insertionAdapterOfResultInformationEntity_1;

  private final EntityDeletionOrUpdateAdapter<ResultInformationEntity> __deletionAdapterOfResultInformationEntity;

  private final EntityDeletionOrUpdateAdapter<ResultInformationEntity> __updateAdapterOfResultInformationEntity;

  // Created here rather than supplied from outside, which is why `getRequiredConverters` lists no
  // classes.
  private final EnumConverter enumConverter = new EnumConverter();

  public ResultInformationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResultInformationEntity = new EntityInsertionAdapter<ResultInformationEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif` turns an id of 0 into NULL, so the column never receives a literal 0 from this
        // insert; any other id is written as given. The placeholder order must match the bind
        // calls below: `result_id` 1, `information_id` 2, `value` 3, `id` 4.
        return "INSERT OR REPLACE INTO `result_information` (`result_id`,`information_id`,`value`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultInformationEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getInformationId());
        stmt.bindDouble(3, value.getValue());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__insertionAdapterOfResultInformationEntity_1 = new EntityInsertionAdapter<ResultInformationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `result_information` (`result_id`,`information_id`,`value`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultInformationEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getInformationId());
        stmt.bindDouble(3, value.getValue());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfResultInformationEntity = new EntityDeletionOrUpdateAdapter<ResultInformationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `result_information` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultInformationEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfResultInformationEntity = new EntityDeletionOrUpdateAdapter<ResultInformationEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, to SET and to WHERE, so the row keeps its key. An entity whose id
        // matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `result_information` SET `result_id` = ?,`information_id` = ?,`value` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResultInformationEntity value) {
        stmt.bindLong(1, value.getResultId());
        stmt.bindLong(2, value.getInformationId());
        stmt.bindDouble(3, value.getValue());
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public long insert(ResultInformationEntity entity) {
    // Room throws here if a suspending transaction is open that this thread is not part of.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to, or kept for, the written row.
      long _result = __insertionAdapterOfResultInformationEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ResultInformationEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint clash on any element throws before `setTransactionSuccessful`, so
      // `endTransaction` rolls back the elements already inserted.
      __insertionAdapterOfResultInformationEntity_1.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ResultInformationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only. Other fields of the entity are ignored, and an id with no row deletes
      // nothing.
      __deletionAdapterOfResultInformationEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ResultInformationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfResultInformationEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ResultInformationWithType> getResultInformation(long resultId, int groupId) {
    // Rows come from both the requested group and from types with no group. For example, with
    // `groupId` 3, types in group 3 or group NULL match, while types in group 4 do not. There is
    // no ORDER BY, so the sort column is returned rather than applied.
    final String _sql = "SELECT T.name 'header', I.value, T.sort, T.number_type 'type', T.currency FROM result_information I JOIN information_types T on T.id == I.information_id WHERE I.result_id == ? AND (T.group_id = ? OR T.group_id IS NULL)";
    // Two placeholders, 1-based, following the SQL order: `result_id`, then `group_id`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, resultId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result yields an empty list, never null.
      final List<ResultInformationWithType> _result = new ArrayList<ResultInformationWithType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResultInformationWithType _item;
        final String _tmpHeader;
        if (_cursor.isNull(0)) {
          _tmpHeader = null;
        } else {
          _tmpHeader = _cursor.getString(0);
        }
        final double _tmpValue;
        // Column indices follow the SELECT list. A NULL value or sort reads as 0 under SQLite's
        // type coercion.
        _tmpValue = _cursor.getDouble(1);
        final int _tmpSort;
        _tmpSort = _cursor.getInt(2);
        final NumberType _tmpType;
        final int _tmp;
        // `number_type` is stored as an integer and mapped back to `NumberType` here.
        _tmp = _cursor.getInt(3);
        _tmpType = enumConverter.numberTypeToEnum(_tmp);
        final String _tmpCurrency;
        if (_cursor.isNull(4)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(4);
        }
        _item = new ResultInformationWithType(_tmpHeader,_tmpValue,_tmpSort,_tmpType,_tmpCurrency);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool, and both happen even
      // when a read above throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
