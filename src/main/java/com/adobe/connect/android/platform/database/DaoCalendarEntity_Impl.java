/*
 * Stores, reads and deletes external-calendar records in the external_calendar table through
 * Room's RoomDatabase. The constructor builds an insert adapter that binds a CalendarEntity's four
 * fields into an INSERT OR REPLACE statement, turning the calendar type into text with the shared
 * CalendarTypeConverter; the read path turns the text back with the same instance. insertCalendar
 * blocks the calling thread inside a write transaction. getCalendarByUserId and
 * deleteCalendarForUser are suspending calls that take a Continuation. Each query prepares its
 * statement on the connection its lambda receives and closes it in a finally block.
 */
package com.adobe.connect.android.platform.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.adobe.connect.android.platform.model.CalendarEntity;
import com.adobe.connect.android.platform.typeConverters.CalendarTypeConverter;
import com.adobe.connect.common.data.calendar.CalendarType;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DaoCalendarEntity_Impl implements DaoCalendarEntity {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CalendarEntity> __insertAdapterOfCalendarEntity;

  /**
   * Single converter instance used both when binding the type column and when rebuilding a
   * CalendarType from it, so both directions go through the same mapping.
   */
  private final CalendarTypeConverter __calendarTypeConverter = new CalendarTypeConverter();

  public DaoCalendarEntity_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCalendarEntity = new EntityInsertAdapter<CalendarEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) writes an entity id of 0 as NULL rather than 0; a row whose key conflicts
        // with an existing one replaces it instead of failing.
        return "INSERT OR REPLACE INTO `external_calendar` (`id`,`user_id`,`calendar_type`,`calendar_email`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @Nullable final CalendarEntity entity) {
        // Bind positions 1 to 4 must follow the column order in createQuery; reordering either
        // side silently swaps values.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getUserId());
        // The converter's result may be null, in which case the column is stored as SQL NULL
        // rather than text.
        final String _tmp = __calendarTypeConverter.fromCalendarTypeToString(entity.getCalendarType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, _tmp);
        }
        if (entity.getCalendarEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCalendarEmail());
        }
      }
    };
  }

  @Override
  public void insertCalendar(final CalendarEntity calendarEntity) {
    // Rejects null before any connection is taken, so no transaction is opened for bad input.
    if (calendarEntity == null) throw new NullPointerException();
    // The flags request a writable connection inside a transaction, and the call blocks until the
    // insert commits.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCalendarEntity.insert(_connection, calendarEntity);
      return null;
    });
  }

  @Override
  public Object getCalendarByUserId(final int userId,
      final Continuation<? super CalendarEntity> $completion) {
    final String _sql = "SELECT * from external_calendar WHERE user_id=?";
    // Read-only and outside a transaction; the returned Object is whatever Room's suspending
    // helper hands back to the coroutine machinery.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        // Column positions are looked up by name because the query uses SELECT *; a missing column
        // throws here before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfCalendarType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calendar_type");
        final int _columnIndexOfCalendarEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "calendar_email");
        final CalendarEntity _result;
        // Only the first matching row is mapped. Extra rows with the same user_id are ignored, and
        // no match yields null.
        if (_stmt.step()) {
          final int _tmpId;
          // The stored long is narrowed to int, so a value above Integer.MAX_VALUE would wrap.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          final CalendarType _tmpCalendarType;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfCalendarType)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfCalendarType);
          }
          // A NULL column reaches the converter as null, and the converter's result is used
          // unchanged.
          _tmpCalendarType = __calendarTypeConverter.fromStringToCalendarType(_tmp);
          final String _tmpCalendarEmail;
          if (_stmt.isNull(_columnIndexOfCalendarEmail)) {
            _tmpCalendarEmail = null;
          } else {
            _tmpCalendarEmail = _stmt.getText(_columnIndexOfCalendarEmail);
          }
          _result = new CalendarEntity(_tmpId,_tmpUserId,_tmpCalendarType,_tmpCalendarEmail);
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
  public Object deleteCalendarForUser(final int userId,
      final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE from external_calendar WHERE user_id=?";
    // Writable connection in a transaction, run as a suspending call.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        // One step executes the DELETE; no matching rows is not an error and still returns Unit.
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
