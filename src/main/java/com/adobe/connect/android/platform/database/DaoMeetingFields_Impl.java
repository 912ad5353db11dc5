/*
 * Stores a text value per accountID, scoID and fieldID combination in the meeting_fields table.
 * Inserts, updates and deletes run as blocking write transactions through DBUtil.performBlocking.
 * Reads come in two forms: LiveData from the database's invalidation tracker, which reruns its
 * query whenever meeting_fields changes, and a plain list returned once. Every read resolves
 * columns by name and maps each row into a MeetingFields, turning a NULL value into Java null.
 */
package com.adobe.connect.android.platform.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.adobe.connect.android.platform.model.MeetingFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoMeetingFields_Impl implements DaoMeetingFields {
  private final RoomDatabase __db;

  // Insert helper built once in the constructor; it holds the INSERT text and binds one
  // MeetingFields per call.
  private final EntityInsertAdapter<MeetingFields> __insertAdapterOfMeetingFields;

  public DaoMeetingFields_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMeetingFields = new EntityInsertAdapter<MeetingFields>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row whose key collides with a stored row overwrites it, so an insert
        // can replace an existing value instead of failing on the constraint.
        return "INSERT OR REPLACE INTO `meeting_fields` (`accountID`,`scoID`,`fieldID`,`value`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MeetingFields entity) {
        // Bind indexes follow the column order accountID, scoID, fieldID, value in the INSERT;
        // only value can be bound as NULL.
        statement.bindLong(1, entity.getAccountID());
        statement.bindLong(2, entity.getScoID());
        statement.bindLong(3, entity.getFieldID());
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getValue());
        }
      }
    };
  }

  @Override
  public void insertMeetingField(final MeetingFields meetingFields) {
    // Not read-only and run in a transaction; the caller blocks until the row is written.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfMeetingFields.insert(_connection, meetingFields);
      return null;
    });
  }

  @Override
  public LiveData<List<MeetingFields>> getMeetingFieldByID(final long accountID, final long scoId,
      final int fieldID) {
    // All three ids must match; the list is empty, not null, when no row has that combination.
    final String _sql = "SELECT * FROM meeting_fields WHERE accountID = ? and scoID = ? and fieldID = ?";
    // The invalidation tracker reruns this lambda whenever meeting_fields is written, so observers
    // see the insert, update and delete below without asking again.
    return __db.getInvalidationTracker().createLiveData(new String[] {"meeting_fields"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountID);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, scoId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, fieldID);
        // Column positions are looked up by name before the first step; a missing column throws
        // instead of reading a wrong index.
        final int _columnIndexOfAccountID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountID");
        final int _columnIndexOfScoID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scoID");
        final int _columnIndexOfFieldID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldID");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final List<MeetingFields> _result = new ArrayList<MeetingFields>();
        while (_stmt.step()) {
          final MeetingFields _item;
          final long _tmpAccountID;
          _tmpAccountID = _stmt.getLong(_columnIndexOfAccountID);
          final long _tmpScoID;
          _tmpScoID = _stmt.getLong(_columnIndexOfScoID);
          final int _tmpFieldID;
          // fieldID is narrowed from long to int, while accountID and scoID stay long, matching
          // the constructor's parameter types.
          _tmpFieldID = (int) (_stmt.getLong(_columnIndexOfFieldID));
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          // One MeetingFields per row, with the arguments in the constructor's order: account,
          // sco, field, value.
          _item = new MeetingFields(_tmpAccountID,_tmpScoID,_tmpFieldID,_tmpValue);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a bind or read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<MeetingFields>> getAllMeetingFields(final long accountID,
      final long scoId) {
    // Same filter as getMeetingFields, but observable: it covers every field of one account and
    // sco, and it refreshes on each write to the table.
    final String _sql = "SELECT * from meeting_fields where accountID = ? and scoID = ?";
    return __db.getInvalidationTracker().createLiveData(new String[] {"meeting_fields"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountID);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, scoId);
        final int _columnIndexOfAccountID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountID");
        final int _columnIndexOfScoID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scoID");
        final int _columnIndexOfFieldID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldID");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final List<MeetingFields> _result = new ArrayList<MeetingFields>();
        while (_stmt.step()) {
          final MeetingFields _item;
          final long _tmpAccountID;
          _tmpAccountID = _stmt.getLong(_columnIndexOfAccountID);
          final long _tmpScoID;
          _tmpScoID = _stmt.getLong(_columnIndexOfScoID);
          final int _tmpFieldID;
          _tmpFieldID = (int) (_stmt.getLong(_columnIndexOfFieldID));
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          _item = new MeetingFields(_tmpAccountID,_tmpScoID,_tmpFieldID,_tmpValue);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<MeetingFields> getMeetingFields(final long accountID, final long scoId) {
    final String _sql = "SELECT * from meeting_fields where accountID = ? and scoID = ?";
    // Read-only and outside a transaction; returns a snapshot that does not change when the table
    // is later written.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountID);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, scoId);
        final int _columnIndexOfAccountID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountID");
        final int _columnIndexOfScoID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scoID");
        final int _columnIndexOfFieldID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fieldID");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final List<MeetingFields> _result = new ArrayList<MeetingFields>();
        while (_stmt.step()) {
          final MeetingFields _item;
          final long _tmpAccountID;
          _tmpAccountID = _stmt.getLong(_columnIndexOfAccountID);
          final long _tmpScoID;
          _tmpScoID = _stmt.getLong(_columnIndexOfScoID);
          final int _tmpFieldID;
          _tmpFieldID = (int) (_stmt.getLong(_columnIndexOfFieldID));
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          _item = new MeetingFields(_tmpAccountID,_tmpScoID,_tmpFieldID,_tmpValue);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateMeetingFieldByID(final long accountID, final long scoId, final int fieldID,
      final String value) {
    // Only existing rows change: with no matching row the update does nothing and inserts nothing,
    // unlike insertMeetingField.
    final String _sql = "UPDATE meeting_fields SET value = ? WHERE accountID = ? and scoID = ? and fieldID = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null value is stored as SQL NULL, which later reads return as null.
        if (value == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, value);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, accountID);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, scoId);
        _argIndex = 4;
        // fieldID is bound last to match the WHERE order account, sco, field.
        _stmt.bindLong(_argIndex, fieldID);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteMeetingFieldByID(final long accountID, final long scoId, final int fieldID) {
    // A delete needs all three ids to match; a combination with no row leaves the table unchanged
    // and raises no error.
    final String _sql = "DELETE FROM meeting_fields WHERE accountID = ? and scoID = ? and fieldID = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountID);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, scoId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, fieldID);
        // A single step runs the DELETE; the statement returns no rows to read.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed, since the columns map only to long, int and String.
    return Collections.emptyList();
  }
}
