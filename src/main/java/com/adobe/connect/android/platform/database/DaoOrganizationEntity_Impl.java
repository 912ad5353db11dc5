/*
 * Reads and writes rows of the org_account table through a Room database, mapping each row to an
 * OrganizationEntity with an int id and three nullable text columns. Every method hands its SQL to
 * DBUtil.performSuspending, so callers get a suspending result instead of a blocked thread. Writes
 * ask for a writable connection inside a transaction, and reads ask for a read-only one. Inserts
 * go through one shared adapter built in the constructor. Lookups and single-column updates each
 * prepare their own statement and close it in a finally block.
 */
package com.adobe.connect.android.platform.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.adobe.connect.android.platform.model.OrganizationEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("ALL")
public final class DaoOrganizationEntity_Impl implements DaoOrganizationEntity {
  /**
   * Database whose connections every operation here borrows for the length of one call.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each insertOrganization call; it supplies the SQL
   * and binds the four entity fields in column order.
   */
  private final EntityInsertAdapter<OrganizationEntity> __insertAdapterOfOrganizationEntity;

  public DaoOrganizationEntity_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOrganizationEntity = new EntityInsertAdapter<OrganizationEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) lets SQLite assign a new row id when the entity id is 0
        return "INSERT OR REPLACE INTO `org_account` (`id`,`org_url`,`org_name`,`org_version`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final OrganizationEntity entity) {
        // Slot 1 feeds nullif, so id 0 becomes NULL and SQLite picks a new row id. Any other id
        // targets that exact row, and OR REPLACE overwrites a row already holding it.
        statement.bindLong(1, entity.getId());
        // Each text field binds SQL NULL when absent rather than storing a string.
        if (entity.getOrgUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getOrgUrl());
        }
        if (entity.getOrgName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getOrgName());
        }
        if (entity.getOrgVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOrgVersion());
        }
      }
    };
  }

  @Override
  public Object insertOrganization(final OrganizationEntity organization,
      final Continuation<? super Unit> $completion) {
    // A null entity is refused before any connection or transaction is opened.
    if (organization == null) throw new NullPointerException();
    // The arguments false, true request a writable connection inside a transaction; the lambda's
    // Unit becomes the suspending result.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfOrganizationEntity.insert(_connection, organization);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getOrganizationById(final int orgId,
      final Continuation<? super OrganizationEntity> $completion) {
    final String _sql = "SELECT * from org_account WHERE id=?";
    // The arguments true, false request a read-only connection with no transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, orgId);
        // Column positions are looked up by name after binding, so the order of columns in SELECT
        // * does not matter; a missing column throws instead of reading the wrong one.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfOrgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_url");
        final int _columnIndexOfOrgName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_name");
        final int _columnIndexOfOrgVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_version");
        final OrganizationEntity _result;
        // Only the first row is read; when no row matches, the result is null rather than an
        // exception.
        if (_stmt.step()) {
          final int _tmpId;
          // The stored integer is read as a long and narrowed to int to fit the entity.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpOrgUrl;
          if (_stmt.isNull(_columnIndexOfOrgUrl)) {
            _tmpOrgUrl = null;
          } else {
            _tmpOrgUrl = _stmt.getText(_columnIndexOfOrgUrl);
          }
          final String _tmpOrgName;
          if (_stmt.isNull(_columnIndexOfOrgName)) {
            _tmpOrgName = null;
          } else {
            _tmpOrgName = _stmt.getText(_columnIndexOfOrgName);
          }
          final String _tmpOrgVersion;
          if (_stmt.isNull(_columnIndexOfOrgVersion)) {
            _tmpOrgVersion = null;
          } else {
            _tmpOrgVersion = _stmt.getText(_columnIndexOfOrgVersion);
          }
          _result = new OrganizationEntity(_tmpId,_tmpOrgUrl,_tmpOrgName,_tmpOrgVersion);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getOrganizationByOrgUrl(final String orgUrl,
      final Continuation<? super OrganizationEntity> $completion) {
    final String _sql = "SELECT * from org_account WHERE org_url=?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null orgUrl binds NULL, and because org_url = NULL is never true in SQL, the lookup
        // then returns null.
        if (orgUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, orgUrl);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfOrgUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_url");
        final int _columnIndexOfOrgName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_name");
        final int _columnIndexOfOrgVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_version");
        final OrganizationEntity _result;
        // If several rows share the URL, only the first one SQLite yields is returned; with no
        // ORDER BY, which row that is is not fixed.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpOrgUrl;
          if (_stmt.isNull(_columnIndexOfOrgUrl)) {
            _tmpOrgUrl = null;
          } else {
            _tmpOrgUrl = _stmt.getText(_columnIndexOfOrgUrl);
          }
          final String _tmpOrgName;
          if (_stmt.isNull(_columnIndexOfOrgName)) {
            _tmpOrgName = null;
          } else {
            _tmpOrgName = _stmt.getText(_columnIndexOfOrgName);
          }
          final String _tmpOrgVersion;
          if (_stmt.isNull(_columnIndexOfOrgVersion)) {
            _tmpOrgVersion = null;
          } else {
            _tmpOrgVersion = _stmt.getText(_columnIndexOfOrgVersion);
          }
          _result = new OrganizationEntity(_tmpId,_tmpOrgUrl,_tmpOrgName,_tmpOrgVersion);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateOrgAccVersion(final int orgId, final String version,
      final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE org_account SET org_version = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Placeholder 1 is the new version and placeholder 2 the id, matching their order in the
        // SQL.
        if (version == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, version);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orgId);
        // step() runs the UPDATE; an id with no row changes nothing, and no count is reported
        // back.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object updateOrgAccountName(final int orgId, final String orgAccountName,
      final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE org_account SET org_name = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name sets org_name to SQL NULL for that row.
        if (orgAccountName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, orgAccountName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orgId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
