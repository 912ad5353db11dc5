/*
 * Saves and reads favourite meetings in the favourite_meeting table through one RoomDatabase
 * handle kept for the object's lifetime. Writes run in a write transaction: most block through
 * DBUtil.performBlocking, and deletion suspends through performSuspending. Single-row reads block
 * and return at once, while the per-user list is a Flow that reruns its query whenever
 * favourite_meeting changes. Lookups, deletion and the timestamp and role updates match on user_id
 * and room_link together. Each read maps the six columns back into a FavouriteMeetingEntity, and
 * SQL NULL text becomes Java null.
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

import com.adobe.connect.android.platform.model.FavouriteMeetingEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoFavouriteMeetingEntity_Impl implements DaoFavouriteMeetingEntity {
  // The database that the insert adapter and every query run against; it is set once in the
  // constructor.
  private final RoomDatabase __db;

  // Insert helper built once in the constructor; it supplies the INSERT text and binds one
  // entity's fields per call.
  private final EntityInsertAdapter<FavouriteMeetingEntity> __insertAdapterOfFavouriteMeetingEntity;

  public DaoFavouriteMeetingEntity_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFavouriteMeetingEntity = new EntityInsertAdapter<FavouriteMeetingEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity with id 0 is written without an
        // explicit id, while an id of 7 is written as 7. OR REPLACE makes a row that conflicts on
        // a unique or primary key replace the stored row instead of failing.
        return "INSERT OR REPLACE INTO `favourite_meeting` (`id`,`user_id`,`room_name`,`room_link`,`lastAccessedOn`,`userRole`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FavouriteMeetingEntity entity) {
        // Bind indexes 1 to 6 follow the column list in the query above; changing one without the
        // other writes values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        // Text fields may be null, so each is bound as SQL NULL instead of being passed to
        // bindText.
        if (entity.getRoomName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getRoomName());
        }
        if (entity.getRoomLink() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRoomLink());
        }
        statement.bindLong(5, entity.getLastAccessedOn());
        if (entity.getUserRole() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getUserRole());
        }
      }
    };
  }

  @Override
  public void insertFavouriteMeeting(final FavouriteMeetingEntity favMeeting) {
    // Not read-only and wrapped in a transaction, so the insert commits as a unit and the caller
    // blocks until it is done.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfFavouriteMeetingEntity.insert(_connection, favMeeting);
      return null;
    });
  }

  @Override
  public Flow<List<FavouriteMeetingEntity>> getFavMeetingsByUserId(final int userId) {
    // Newest lastAccessedOn comes first, so a room touched through updateFavouriteRoom moves to
    // the front of the next emitted list.
    final String _sql = "SELECT * from favourite_meeting WHERE user_id=? ORDER BY lastAccessedOn DESC";
    // The Flow emits once when collected and again each time favourite_meeting is invalidated by a
    // write, such as the insert or the updates below; the lambda reruns the whole query each time.
    return FlowUtil.createFlow(__db, false, new String[] {"favourite_meeting"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        // Column positions are resolved by name once per run, before any row is stepped; a missing
        // column throws instead of reading a wrong index.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfRoomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_name");
        final int _columnIndexOfRoomLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_link");
        final int _columnIndexOfLastAccessedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessedOn");
        final int _columnIndexOfUserRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userRole");
        final List<FavouriteMeetingEntity> _result = new ArrayList<FavouriteMeetingEntity>();
        // One entity is built per result row; when the user has no favourites the list is empty,
        // not null.
        while (_stmt.step()) {
          final FavouriteMeetingEntity _item;
          final int _tmpId;
          // Integer columns are read as long and narrowed to int to fit the entity constructor.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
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
          final long _tmpLastAccessedOn;
          _tmpLastAccessedOn = _stmt.getLong(_columnIndexOfLastAccessedOn);
          final String _tmpUserRole;
          if (_stmt.isNull(_columnIndexOfUserRole)) {
            _tmpUserRole = null;
          } else {
            _tmpUserRole = _stmt.getText(_columnIndexOfUserRole);
          }
          _item = new FavouriteMeetingEntity(_tmpId,_tmpUserId,_tmpRoomName,_tmpRoomLink,_tmpLastAccessedOn,_tmpUserRole);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when binding or reading throws.
        _stmt.close();
      }
    });
  }

  @Override
  public FavouriteMeetingEntity getFavMeetingByUserAndLink(final int userId, final String roomLink) {
    final String _sql = "SELECT * from favourite_meeting WHERE user_id=? AND room_link=?";
    // Read-only and outside a transaction; runs on the calling thread and returns the mapped row
    // directly.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        // A null roomLink binds NULL, and room_link = NULL is never true in SQL, so the lookup
        // then returns null.
        if (roomLink == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomLink);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfRoomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_name");
        final int _columnIndexOfRoomLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_link");
        final int _columnIndexOfLastAccessedOn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessedOn");
        final int _columnIndexOfUserRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userRole");
        final FavouriteMeetingEntity _result;
        // Only the first row is mapped: if several rows share the user and link, the rest are
        // ignored, and with no row the method returns null.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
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
          final long _tmpLastAccessedOn;
          _tmpLastAccessedOn = _stmt.getLong(_columnIndexOfLastAccessedOn);
          final String _tmpUserRole;
          if (_stmt.isNull(_columnIndexOfUserRole)) {
            _tmpUserRole = null;
          } else {
            _tmpUserRole = _stmt.getText(_columnIndexOfUserRole);
          }
          _result = new FavouriteMeetingEntity(_tmpId,_tmpUserId,_tmpRoomName,_tmpRoomLink,_tmpLastAccessedOn,_tmpUserRole);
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
  public Object deleteFavMeeting(final int userId, final String roomLink,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE from favourite_meeting WHERE user_id=? AND room_link=?";
    // A suspending write transaction; the returned Object is the coroutine result, or Kotlin's
    // suspension marker while the work is still pending.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2;
        if (roomLink == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomLink);
        }
        // One step executes the DELETE; deleting a row that does not exist is not an error.
        _stmt.step();
        // Unit is the value a Kotlin suspend function with no result has to produce.
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public int updateFavouriteRoom(final int userId, final String roomLink, final long timestamp) {
    final String _sql = "UPDATE favourite_meeting SET lastAccessedOn = ? WHERE user_id = ? AND room_link=?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Bind order follows the placeholders: timestamp for SET, then userId and roomLink for
        // WHERE.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        if (roomLink == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomLink);
        }
        _stmt.step();
        // Returns the number of rows this UPDATE changed: 0 when no favourite matches the user and
        // link, 1 for a single match.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateFavouriteRoomName(final String roomLink, final String roomName) {
    // Only a room_link equal to roomLink matches. The user is not filtered, so matching rows of
    // every user are renamed.
    final String _sql = "UPDATE favourite_meeting SET room_name = ? WHERE room_link = ?";
    // A blocking write transaction that returns nothing, so the caller cannot tell how many rows
    // were renamed.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null roomName is bound as NULL and clears the stored name of every matching row.
        if (roomName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomName);
        }
        _argIndex = 2;
        if (roomLink == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomLink);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateFavoriteMeetingUserRole(final int userId, final String roomLink,
      final String userRole) {
    // Same exact room_link match as the room-name update, but limited to the given user. A null
    // roomLink matches nothing.
    final String _sql = "UPDATE favourite_meeting SET userRole = ? WHERE room_link = ? AND user_id = ?";
    // A blocking write transaction like the other updates; the null return only fills the lambda's
    // result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userRole == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userRole);
        }
        _argIndex = 2;
        if (roomLink == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, roomLink);
        }
        _argIndex = 3;
        // userId is bound last because user_id is the third placeholder here, whereas in
        // updateFavouriteRoom it comes before room_link.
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
    // No type converters are listed, since every column maps to a long, an int or a String.
    return Collections.emptyList();
  }
}
