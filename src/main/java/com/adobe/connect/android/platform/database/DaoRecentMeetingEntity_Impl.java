/*
 * Stores and queries recent_meeting rows, each tying a user id and an org id to a room link, a
 * room name, a guest flag, a numeric access timestamp and text fields for access time and role.
 * Every write and one-shot read runs through DBUtil.performBlocking on the caller's thread. The
 * per-user-and-org list is instead exposed as a Flow that Room re-queries when the table changes.
 * Inserts share one adapter built in the constructor. The other queries each prepare a statement,
 * bind placeholders in SQL order, step it and close it in finally. Booleans are stored as 0 or 1.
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

import com.adobe.connect.android.platform.model.RecentMeetingEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("ALL")
public final class DaoRecentMeetingEntity_Impl implements DaoRecentMeetingEntity {
  private final RoomDatabase __db;

  /**
   * Reused by both the single and the list insert, so both write with the same OR REPLACE rule.
   */
  private final EntityInsertAdapter<RecentMeetingEntity> __insertAdapterOfRecentMeetingEntity;

  public DaoRecentMeetingEntity_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRecentMeetingEntity = new EntityInsertAdapter<RecentMeetingEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) lets SQLite assign a new row id when the entity id is 0
        return "INSERT OR REPLACE INTO `recent_meeting` (`id`,`user_id`,`org_id`,`room_name`,`room_link`,`enteredAsGuest`,`lastAccessedOn`,`lastAccessedTime`,`userRole`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RecentMeetingEntity entity) {
        // Slot 1 goes through nullif, so id 0 gets a fresh row id and a nonzero id replaces the
        // row that already has it.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        statement.bindLong(3, entity.getOrgId());
        if (entity.getRoomName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRoomName());
        }
        if (entity.getRoomLink() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRoomLink());
        }
        // The guest flag is stored as 1 or 0; reads turn any nonzero value back into true.
        final int _tmp = entity.getEnteredAsGuest() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // lastAccessedOn is bound as a plain integer and is the column the recent list sorts on.
        statement.bindLong(7, entity.getLastAccessedOn());
        if (entity.getLastAccessedTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getLastAccessedTime());
        }
        if (entity.getUserRole() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getUserRole());
        }
      }
    };
  }

  @Override
  public void insertRecentMeeting(final RecentMeetingEntity recentMeeting) {
    // A null entity is refused before the blocking call starts.
    if (recentMeeting == null) throw new NullPointerException();
    // Blocks the calling thread until the write transaction ends; false, true selects a writable
    // connection inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRecentMeetingEntity.insert(_connection, recentMeeting);
      return null;
    });
  }

  @Override
  public void insertRecentMeetingList(final List<RecentMeetingEntity> recentMeeting) {
    if (recentMeeting == null) throw new NullPointerException();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The whole list is written inside that one transaction, so an exception partway leaves none
      // of this call's rows committed; an empty list writes nothing.
      __insertAdapterOfRecentMeetingEntity.insert(_connection, recentMeeting);
      return null;
    });
  }

  @Override
  public void replaceRecentMeetings(final int userId,
      final List<RecentMeetingEntity> recentMeetings) {
    // Runs the interface's default body while a write transaction opened here is active, so the
    // work it does through this instance happens inside that transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      DaoRecentMeetingEntity.DefaultImpls.replaceRecentMeetings(this, userId, recentMeetings);
      return Unit.INSTANCE;
    });
  }

  @Override
  public Flow<List<RecentMeetingEntity>> getRecentMeetingsByUserIdAndOrgId(final int userId,
      final int orgId) {
    // Newest first: a row with lastAccessedOn 20 comes before one with 15.
    final String _sql = "SELECT * from recent_meeting WHERE user_id=? AND org_id=? ORDER BY lastAccessedOn DESC";
    // Room re-runs this block whenever the recent_meeting table is invalidated, so collectors get
    // a fresh list after inserts, updates or deletes on that table.
    return FlowUtil.createFlow(__db, false, new String[] {"recent_meeting"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orgId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfOrgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_id");
        final int _columnIndexOfRoomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_name");
        final int _columnIndexOfRoomLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_link");
        final int _columnIndexOfEnteredAsGuest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enteredAsGuest");
        final int _columnIndexOfLastAccessedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessedOn");
        final int _columnIndexOfLastAccessedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessedTime");
        final int _columnIndexOfUserRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userRole");
        // When no row matches, the result is an empty list, never null.
        final List<RecentMeetingEntity> _result = new ArrayList<RecentMeetingEntity>();
        while (_stmt.step()) {
          final RecentMeetingEntity _item;
          final int _tmpId;
          // Integer columns are read as long and narrowed to int for the entity.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          final int _tmpOrgId;
          _tmpOrgId = (int) (_stmt.getLong(_columnIndexOfOrgId));
          final String _tmpRoomName;
          if (_stmt.isNull(_columnIndexOfRoomName)) {
            _tmpRoomName = null;
          } else {
            _tmpRoomName = _stmt.getText(_columnIndexOfRoomName);
          }
          final String _tmpRoomLink;
          if (_stmt.isNull(_columnIndexOfRoomLink)) {
            _tmpRoomLink = null;
          } else {
            _tmpRoomLink = _stmt.getText(_columnIndexOfRoomLink);
          }
          final boolean _tmpEnteredAsGuest;
          final int _tmp;
          // Example: a stored 1 or 5 reads as true, and 0 reads as false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfEnteredAsGuest));
          _tmpEnteredAsGuest = _tmp != 0;
          final long _tmpLastAccessedOn;
          _tmpLastAccessedOn = _stmt.getLong(_columnIndexOfLastAccessedOn);
          final String _tmpLastAccessedTime;
          if (_stmt.isNull(_columnIndexOfLastAccessedTime)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = _stmt.getText(_columnIndexOfLastAccessedTime);
          }
          final String _tmpUserRole;
          if (_stmt.isNull(_columnIndexOfUserRole)) {
            _tmpUserRole = null;
          } else {
            _tmpUserRole = _stmt.getText(_columnIndexOfUserRole);
          }
          _item = new RecentMeetingEntity(_tmpId,_tmpUserId,_tmpOrgId,_tmpRoomName,_tmpRoomLink,_tmpEnteredAsGuest,_tmpLastAccessedOn,_tmpLastAccessedTime,_tmpUserRole);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public RecentMeetingEntity ifRecentMeetingExistByUserIdAndOrgId(final int userId,
      final int orgId, final String roomLink) {
    // Uses an exact room_link match, unlike the substring LIKE used when renaming.
    final String _sql = "SELECT * from recent_meeting WHERE user_id=? AND org_id=? AND room_link=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, orgId);
        _argIndex = 3;
        // A null roomLink binds NULL, which equality never matches, so the lookup then returns
        // null.
        if (roomLink == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomLink);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfOrgId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "org_id");
        final int _columnIndexOfRoomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_name");
        final int _columnIndexOfRoomLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_link");
        final int _columnIndexOfEnteredAsGuest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enteredAsGuest");
        final int _columnIndexOfLastAccessedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessedOn");
        final int _columnIndexOfLastAccessedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessedTime");
        final int _columnIndexOfUserRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userRole");
        final RecentMeetingEntity _result;
        // Only the first matching row is returned, or null when none matches.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          final int _tmpOrgId;
          _tmpOrgId = (int) (_stmt.getLong(_columnIndexOfOrgId));
          final String _tmpRoomName;
          if (_stmt.isNull(_columnIndexOfRoomName)) {
            _tmpRoomName = null;
          } else {
            _tmpRoomName = _stmt.getText(_columnIndexOfRoomName);
          }
          final String _tmpRoomLink;
          if (_stmt.isNull(_columnIndexOfRoomLink)) {
            _tmpRoomLink = null;
          } else {
            _tmpRoomLink = _stmt.getText(_columnIndexOfRoomLink);
          }
          final boolean _tmpEnteredAsGuest;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfEnteredAsGuest));
          _tmpEnteredAsGuest = _tmp != 0;
          final long _tmpLastAccessedOn;
          _tmpLastAccessedOn = _stmt.getLong(_columnIndexOfLastAccessedOn);
          final String _tmpLastAccessedTime;
          if (_stmt.isNull(_columnIndexOfLastAccessedTime)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = _stmt.getText(_columnIndexOfLastAccessedTime);
          }
          final String _tmpUserRole;
          if (_stmt.isNull(_columnIndexOfUserRole)) {
            _tmpUserRole = null;
          } else {
            _tmpUserRole = _stmt.getText(_columnIndexOfUserRole);
          }
          _result = new RecentMeetingEntity(_tmpId,_tmpUserId,_tmpOrgId,_tmpRoomName,_tmpRoomLink,_tmpEnteredAsGuest,_tmpLastAccessedOn,_tmpLastAccessedTime,_tmpUserRole);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateRecentMeeting(final int userId, final int orgId, final String roomLink,
      final long timestamp, final boolean enteredAsGuest, final String lastAccessedTime,
      final String userRole) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Seven placeholders: the four SET values come first, then user_id, org_id and room_link for
      // the WHERE clause. The binds below follow that order.
      final String _sql = "UPDATE recent_meeting SET enteredAsGuest =?,  lastAccessedOn = ?, lastAccessedTime = ?, userRole = ? WHERE user_id = ? AND org_id=? AND room_link=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The guest flag is stored as 1 or 0, the same encoding the insert adapter uses.
        final int _tmp = enteredAsGuest ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        if (lastAccessedTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, lastAccessedTime);
        }
        _argIndex = 4;
        if (userRole == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userRole);
        }
        _argIndex = 5;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, orgId);
        _argIndex = 7;
        if (roomLink == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomLink);
        }
        _stmt.step();
        // Returns how many rows the UPDATE changed, so 0 tells the caller that no row for this
        // user, org and link exists.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateRecentMeetingName(final String roomLink, final String roomName) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The LIKE pattern matches any link containing roomLink; for example abc matches both xabcx
      // and abc. SQLite's LIKE ignores case for ASCII letters, and a % or _ inside roomLink acts
      // as a wildcard. Every matching row is renamed, whatever its user or org.
      final String _sql = "UPDATE recent_meeting SET room_name = ? WHERE room_link LIKE '%' || ? || '%'";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (roomName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomName);
        }
        _argIndex = 2;
        // A null roomLink makes the whole pattern NULL, so no row is renamed.
        if (roomLink == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomLink);
        }
        // No count of renamed rows is returned, unlike updateRecentMeeting.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllRecentMeetingByUserId(final int userId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes the user's rows for every org, not just one.
      final String _sql = "DELETE from recent_meeting where user_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
