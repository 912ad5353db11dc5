/*
 * Stores and looks up the session rows that tie a user id to a session token and an optional
 * refresh token. Writes run through performSuspending inside a transaction, and reads run
 * read-only without one. Both deletes share the delete helper, which prepares the SQL, lets a
 * callback bind it, steps once and closes. readSessions maps rows to UserSessionEntity, and
 * firstOrNull reduces a lookup to its first row or null.
 */
package com.adobe.connect.android.platform.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.adobe.connect.android.platform.model.UserSessionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data-access implementation for the user_session table. Reads return rows as UserSessionEntity,
 * and every write goes through the supplied RoomDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoUserSessionEntity_Impl implements DaoUserSessionEntity {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertUserSession call.
  private final EntityInsertAdapter<UserSessionEntity> __insertAdapterOfUserSessionEntity;

  public DaoUserSessionEntity_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserSessionEntity = new EntityInsertAdapter<UserSessionEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain INSERT (ABORT): a row whose id already exists makes the insert throw.
        return "INSERT INTO `user_session` (`id`,`user_id`,`session_token`,`refresh_token`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserSessionEntity entity) {
        // nullif in the SQL turns id 0 into NULL, so SQLite picks the key for a new session row.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        statement.bindText(3, entity.getSessionToken());
        // The refresh token column accepts NULL, and readSessions reads it back as null.
        if (entity.getRefreshToken() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRefreshToken());
        }
      }
    };
  }

  @Override
  public Object insertUserSession(final UserSessionEntity userSession,
      final Continuation<? super Unit> $completion) {
    // A null entity is rejected before a transaction opens.
    if (userSession == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfUserSessionEntity.insert(_connection, userSession);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAllSessions(final Continuation<? super List<UserSessionEntity>> $completion) {
    final String _sql = "SELECT * from user_session";
    // Read-only and outside a transaction; an empty table gives an empty list.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> readSessions(_connection.prepare(_sql)), $completion);
  }

  @Override
  public Object getUserFromSessionToken(final String sessionToken,
      final Continuation<? super UserSessionEntity> $completion) {
    final String _sql = "SELECT * from user_session WHERE session_token=?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // A null token binds NULL. In SQL, session_token = NULL is never true, so a null token
      // always yields null here.
      if (sessionToken == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, sessionToken);
      }
      return firstOrNull(readSessions(_stmt));
    }, $completion);
  }

  @Override
  public Object getUserSessionById(final int userId,
      final Continuation<? super UserSessionEntity> $completion) {
    // Matches on user_id, not the row id. If one user has several session rows, only the first row
    // read is returned.
    final String _sql = "SELECT * from user_session WHERE user_id=?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      _stmt.bindLong(1, userId);
      return firstOrNull(readSessions(_stmt));
    }, $completion);
  }

  @Override
  public Object updateTokensForUser(final int userId, final String sessionToken,
      final String refreshToken, final Continuation<? super Unit> $completion) {
    // Sets both tokens on every row of the user at once, and a null refresh token clears that
    // column. It returns Unit, so the caller is not told whether any row matched.
    final String _sql = "UPDATE user_session SET session_token = ?, refresh_token = ? WHERE user_id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (sessionToken == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, sessionToken);
        }
        if (refreshToken == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, refreshToken);
        }
        _stmt.bindLong(3, userId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteUserSessionById(final int userId, final Continuation<? super Unit> $completion) {
    // Removes every session row of the user.
    return delete("DELETE from user_session WHERE user_id=?", (_stmt) -> _stmt.bindLong(1, userId), $completion);
  }

  @Override
  public Object deleteUserSessionByToken(final String sessionToken,
      final Continuation<? super Unit> $completion) {
    // A null token binds NULL, which never matches with =, so nothing is deleted.
    return delete("DELETE from user_session WHERE session_token=?", (_stmt) -> {
      if (sessionToken == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, sessionToken);
      }
    }, $completion);
  }

  // The caller's Consumer binds the parameters. One step then runs the statement inside a write
  // transaction, and the finally block closes it even if binding throws.
  private Object delete(final String _sql, final java.util.function.Consumer<SQLiteStatement> _bind,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _bind.accept(_stmt);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reads every row of a bound SELECT * statement and closes it.
  private static List<UserSessionEntity> readSessions(final SQLiteStatement _stmt) {
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
      final int _columnIndexOfSessionToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_token");
      final int _columnIndexOfRefreshToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refresh_token");
      final List<UserSessionEntity> _result = new ArrayList<UserSessionEntity>();
      while (_stmt.step()) {
        _result.add(new UserSessionEntity((int) _stmt.getLong(_columnIndexOfId), (int) _stmt.getLong(_columnIndexOfUserId),
            _stmt.getText(_columnIndexOfSessionToken),
            _stmt.isNull(_columnIndexOfRefreshToken) ? null : _stmt.getText(_columnIndexOfRefreshToken)));
      }
      return _result;
    } finally {
      // Closes the statement in every case, including an empty result or a column lookup that
      // throws.
      _stmt.close();
    }
  }

  private static UserSessionEntity firstOrNull(final List<UserSessionEntity> _list) {
    // Shared by the token and user-id lookups; an empty result maps to null.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column is read as a long or as text.
    return Collections.emptyList();
  }
}
