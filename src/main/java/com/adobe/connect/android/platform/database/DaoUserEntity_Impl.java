/*
 * Implements DaoUserEntity over the user table. An insert adapter writes a UserEntity. Each query
 * prepares its SQL on a connection handed out by DBUtil.performSuspending or FlowUtil.createFlow.
 * readUsers turns result rows into UserEntity objects and closes the statement, and firstOrNull
 * reduces a lookup to its first row or null. Suspend methods take the Kotlin Continuation last and
 * return whatever performSuspending returns.
 */
package com.adobe.connect.android.platform.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.adobe.connect.android.platform.model.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Data-access implementation for the user table. Reads return rows as UserEntity, and every write
 * goes through the supplied RoomDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoUserEntity_Impl implements DaoUserEntity {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertUser call.
  private final EntityInsertAdapter<UserEntity> __insertAdapterOfUserEntity;

  public DaoUserEntity_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserEntity = new EntityInsertAdapter<UserEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes a row that clashes on a unique key and writes the new one, instead of
        // failing. nullif(?, 0) turns id 0 into NULL, which SQLite replaces with a fresh key for
        // an integer primary key: id 0 adds a row, while id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `user` (`id`,`user_login_id`,`user_name`,`org_account_id`,`profile_picture_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserEntity entity) {
        // Indexes are 1-based and follow the column order of createQuery.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getUserLoginId());
        statement.bindText(3, entity.getUserName());
        statement.bindLong(4, entity.getOrgId());
        statement.bindText(5, entity.getProfilePic());
      }
    };
  }

  @Override
  public Object insertUser(final UserEntity user, final Continuation<? super Unit> $completion) {
    // A null user fails before any database work starts.
    if (user == null) throw new NullPointerException();
    // The flags are read-only false and in-transaction true, so the insert runs inside a write
    // transaction.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfUserEntity.insert(_connection, user);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<List<UserEntity>> getUsers() {
    final String _sql = "SELECT * from user";
    // The flow watches the user table, so it re-runs the query and emits a fresh list whenever
    // that table changes. Each run prepares a new statement, which readUsers closes.
    return FlowUtil.createFlow(__db, false, new String[] {"user"}, (_connection) -> readUsers(_connection.prepare(_sql)));
  }

  @Override
  public Object getUsersList(final Continuation<? super List<UserEntity>> $completion) {
    final String _sql = "SELECT * from user";
    // Same query as getUsers, but it runs once, read-only and outside a transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> readUsers(_connection.prepare(_sql)), $completion);
  }

  @Override
  public Object getUserById(final int userId, final Continuation<? super UserEntity> $completion) {
    final String _sql = "SELECT * from user WHERE id=?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      _stmt.bindLong(1, userId);
      // An id with no row gives an empty list and so null.
      return firstOrNull(readUsers(_stmt));
    }, $completion);
  }

  @Override
  public Object updateUserName(final int userId, final String userName,
      final Continuation<? super Integer> $completion) {
    final String _sql = "UPDATE user SET user_name = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, userName);
        _stmt.bindLong(2, userId);
        _stmt.step();
        // Returns the number of rows the statement changed, e.g. 1 when the id exists and 0 when
        // it does not.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getUserByLoginIdAndOrgID(final String userLoginId, final int orgId,
      final Continuation<? super UserEntity> $completion) {
    // With LIMIT 1, if several rows share the login id and org id, the one returned depends on
    // SQLite's scan order.
    final String _sql = "SELECT * from user WHERE user_login_id=? AND org_account_id=? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      _stmt.bindText(1, userLoginId);
      _stmt.bindLong(2, orgId);
      return firstOrNull(readUsers(_stmt));
    }, $completion);
  }

  @Override
  public Object deleteUserById(final int userId, final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE from user WHERE id=?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, userId);
        // Deleting an id that has no row is not an error; the step simply changes nothing.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reads every row of a bound SELECT * statement and closes it.
  private static List<UserEntity> readUsers(final SQLiteStatement _stmt) {
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfUserLoginId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_login_id");
      final int _columnIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_name");
      final int _columnIndexOfOrgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_account_id");
      final int _columnIndexOfProfilePic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "profile_picture_id");
      final List<UserEntity> _result = new ArrayList<UserEntity>();
      while (_stmt.step()) {
        // Integer columns are read as long and cast to int to match UserEntity's fields.
        _result.add(new UserEntity((int) _stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfUserLoginId),
            _stmt.getText(_columnIndexOfUserName), (int) _stmt.getLong(_columnIndexOfOrgId), _stmt.getText(_columnIndexOfProfilePic)));
      }
      return _result;
    } finally {
      // Closes the statement in every case, including an empty result or a column lookup that
      // throws.
      _stmt.close();
    }
  }

  // Shared by getUserById and getUserByLoginIdAndOrgID; an empty result maps to null.
  private static UserEntity firstOrNull(final List<UserEntity> _list) {
    return _list.isEmpty() ? null : _list.get(0);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column is read as a long or as text.
    return Collections.emptyList();
  }
}
