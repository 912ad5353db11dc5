/*
 * Keeps pairs of server_name and session_cookie in meeting_room_sessions_table. Saving goes
 * through an INSERT OR REPLACE adapter inside a blocking write transaction. Reading returns the
 * whole table in one of two forms: LiveData that refreshes when the table changes, or a list read
 * once. deleteAllSessionCookies empties the table with one statement, which also triggers the
 * LiveData to refresh.
 */
package com.adobe.connect.android.platform.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.adobe.connect.android.platform.model.MeetingRoomSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoMeetingRoomSession_Impl implements DaoMeetingRoomSession {
  private final RoomDatabase __db;

  // Insert helper created once in the constructor and reused for every save.
  private final EntityInsertAdapter<MeetingRoomSession> __insertAdapterOfMeetingRoomSession;

  public DaoMeetingRoomSession_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMeetingRoomSession = new EntityInsertAdapter<MeetingRoomSession>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE lets a save overwrite a row it conflicts with on a unique or primary key
        // instead of failing, for example a new cookie for a server_name already stored when that
        // column is the key.
        return "INSERT OR REPLACE INTO `meeting_room_sessions_table` (`server_name`,`session_cookie`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MeetingRoomSession entity) {
        // Both fields may be null; each null is bound as SQL NULL instead of being passed to
        // bindText.
        if (entity.getServerName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getServerName());
        }
        if (entity.getSessionCookie() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getSessionCookie());
        }
      }
    };
  }

  @Override
  public void insertMeetingRoomSession(final MeetingRoomSession meetingRoomSession) {
    // A blocking write transaction; the insert is committed before the method returns.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMeetingRoomSession.insert(_connection, meetingRoomSession);
      return null;
    });
  }

  @Override
  public LiveData<List<MeetingRoomSession>> getAllMeetingRoomSessions() {
    final String _sql = "SELECT * from meeting_room_sessions_table";
    // The invalidation tracker reruns this lambda after any write to meeting_room_sessions_table,
    // including the delete below, so observers get the current rows.
    return __db.getInvalidationTracker().createLiveData(new String[] {"meeting_room_sessions_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are resolved by name before stepping, and a missing column throws; there is no
        // WHERE clause, so every stored row is returned.
        final int _columnIndexOfServerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_name");
        final int _columnIndexOfSessionCookie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_cookie");
        final List<MeetingRoomSession> _result = new ArrayList<MeetingRoomSession>();
        while (_stmt.step()) {
          final MeetingRoomSession _item;
          final String _tmpServerName;
          if (_stmt.isNull(_columnIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_columnIndexOfServerName);
          }
          final String _tmpSessionCookie;
          if (_stmt.isNull(_columnIndexOfSessionCookie)) {
            _tmpSessionCookie = null;
          } else {
            _tmpSessionCookie = _stmt.getText(_columnIndexOfSessionCookie);
          }
          // One MeetingRoomSession per row, in the order the rows come back; with no rows the list
          // is empty.
          _item = new MeetingRoomSession(_tmpServerName,_tmpSessionCookie);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<MeetingRoomSession> getAllMeetingRoomSessionsList() {
    final String _sql = "SELECT * from meeting_room_sessions_table";
    // Read-only and outside a transaction; the list is a snapshot taken on the calling thread.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfServerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "server_name");
        final int _columnIndexOfSessionCookie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "session_cookie");
        final List<MeetingRoomSession> _result = new ArrayList<MeetingRoomSession>();
        while (_stmt.step()) {
          final MeetingRoomSession _item;
          final String _tmpServerName;
          if (_stmt.isNull(_columnIndexOfServerName)) {
            _tmpServerName = null;
          } else {
            _tmpServerName = _stmt.getText(_columnIndexOfServerName);
          }
          final String _tmpSessionCookie;
          if (_stmt.isNull(_columnIndexOfSessionCookie)) {
            _tmpSessionCookie = null;
          } else {
            _tmpSessionCookie = _stmt.getText(_columnIndexOfSessionCookie);
          }
          _item = new MeetingRoomSession(_tmpServerName,_tmpSessionCookie);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when a read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllSessionCookies() {
    // With no WHERE clause, every stored session row is removed.
    final String _sql = "DELETE from meeting_room_sessions_table";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since both columns are plain strings.
    return Collections.emptyList();
  }
}
