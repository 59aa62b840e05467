/*
 * Maps PrizeTypeEntity objects to the prize_types table through Room. The constructor builds four
 * statement adapters on one shared RoomDatabase, and each write method wraps a single adapter call
 * in its own transaction. A row is identified by prize_id, group_id and revision_id together, and
 * both the delete and the update statements match on all three. The single-entity insert replaces
 * a conflicting row, while the varargs insert aborts on conflict, so the two overloads handle
 * duplicates differently.
 */
package uk.co.solrinex.multiapp.data.local.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import uk.co.solrinex.multiapp.data.local.db.entities.PrizeTypeEntity;

@SuppressWarnings("unchecked")
public final class PrizeTypeDao_Impl implements PrizeTypeDao {
  /**
   * Shared by all four adapters; every write opens its transaction on this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PrizeTypeEntity> __insertionAdapterOfPrizeTypeEntity;

  private final EntityInsertionAdapter<PrizeTypeEntity> __insertionAbortAdapterOfPrizeTypeEntity;

  private final EntityDeletionOrUpdateAdapter<PrizeTypeEntity> __deletionAdapterOfPrizeTypeEntity;

  private final EntityDeletionOrUpdateAdapter<PrizeTypeEntity> __updateAdapterOfPrizeTypeEntity;

  public PrizeTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used only by the single-entity insert: OR REPLACE removes any row with a clashing key and
    // writes the new one instead of failing.
    this.__insertionAdapterOfPrizeTypeEntity = new EntityInsertionAdapter<PrizeTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `prize_types` (`prize_id`,`group_id`,`revision_id`,`prize_name`,`currency`,`prize_order`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrizeTypeEntity value) {
        stmt.bindLong(1, value.getPrizeId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getRevisionId());
        // Name and currency are the only nullable columns here, so a null is stored as SQL NULL
        // rather than passed to bindString.
        if (value.getPrizeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrizeName());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrency());
        }
        stmt.bindLong(6, value.getPrizeOrder());
      }
    };
    // Used by the varargs insert: on a key clash OR ABORT throws rather than overwriting.
    this.__insertionAbortAdapterOfPrizeTypeEntity = new EntityInsertionAdapter<PrizeTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `prize_types` (`prize_id`,`group_id`,`revision_id`,`prize_name`,`currency`,`prize_order`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrizeTypeEntity value) {
        stmt.bindLong(1, value.getPrizeId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getRevisionId());
        if (value.getPrizeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrizeName());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrency());
        }
        stmt.bindLong(6, value.getPrizeOrder());
      }
    };
    // Deletes by the three-part key only; the name, currency and order of the passed entity play
    // no part.
    this.__deletionAdapterOfPrizeTypeEntity = new EntityDeletionOrUpdateAdapter<PrizeTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `prize_types` WHERE `prize_id` = ? AND `group_id` = ? AND `revision_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrizeTypeEntity value) {
        stmt.bindLong(1, value.getPrizeId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getRevisionId());
      }
    };
    this.__updateAdapterOfPrizeTypeEntity = new EntityDeletionOrUpdateAdapter<PrizeTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `prize_types` SET `prize_id` = ?,`group_id` = ?,`revision_id` = ?,`prize_name` = ?,`currency` = ?,`prize_order` = ? WHERE `prize_id` = ? AND `group_id` = ? AND `revision_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrizeTypeEntity value) {
        stmt.bindLong(1, value.getPrizeId());
        stmt.bindLong(2, value.getGroupId());
        stmt.bindLong(3, value.getRevisionId());
        if (value.getPrizeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrizeName());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrency());
        }
        stmt.bindLong(6, value.getPrizeOrder());
        // Parameters 7 to 9 repeat the key for the WHERE clause. For prize 3, group 7, revision 2,
        // both SET and WHERE get 3, 7, 2, so the row keeps its key and only name, currency and
        // order change. An entity whose key matches no row updates nothing and does not fail.
        stmt.bindLong(7, value.getPrizeId());
        stmt.bindLong(8, value.getGroupId());
        stmt.bindLong(9, value.getRevisionId());
      }
    };
  }

  @Override
  public long insert(final PrizeTypeEntity obj) {
    // Throws when called inside a suspending transaction, where this blocking method may not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row; setTransactionSuccessful is reached
      // only if no exception was thrown, so endTransaction rolls a failed write back.
      final long _result = __insertionAdapterOfPrizeTypeEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final PrizeTypeEntity... arr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are inserted in turn within one transaction. If the third of five clashes, the
      // exception skips setTransactionSuccessful and the first two are rolled back as well. An
      // empty array commits nothing.
      __insertionAbortAdapterOfPrizeTypeEntity.insert(arr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PrizeTypeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded here.
      __deletionAdapterOfPrizeTypeEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PrizeTypeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPrizeTypeEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed because every column binds as a long or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
