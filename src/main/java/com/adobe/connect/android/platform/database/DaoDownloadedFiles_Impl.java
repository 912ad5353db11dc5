/*
 * Keeps per-meeting file download records in files_downloaded_table and hands them out as plain
 * values or as LiveData that refreshes. The constructor's insert adapter binds seven fields into
 * an INSERT OR REPLACE. FileState is stored as the constant's name through the two private switch
 * helpers at the end, which every read and write uses, so stored text and enum values match one to
 * one. Inserts, state updates and deletes block the caller inside a write transaction.
 * getFilesFromCurrentMeeting is a blocking read, while getFileFromId and getFilesByState return
 * LiveData that the invalidation tracker re-queries whenever the table changes.
 */
package com.adobe.connect.android.platform.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.adobe.connect.android.platform.DownloadedFilesRoom;
import com.adobe.connect.common.util.FileState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DaoDownloadedFiles_Impl implements DaoDownloadedFiles {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DownloadedFilesRoom> __insertAdapterOfDownloadedFilesRoom;

  public DaoDownloadedFiles_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDownloadedFilesRoom = new EntityInsertAdapter<DownloadedFilesRoom>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike the calendar insert, the id is bound as given, so an id of 0 is stored as 0; a
        // row whose key conflicts with an existing one is replaced.
        return "INSERT OR REPLACE INTO `files_downloaded_table` (`id`,`meeting_id`,`file_name`,`download_url`,`size`,`file_state`,`uploaded_name`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final DownloadedFilesRoom entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getMeetingId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getMeetingId());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFileName());
        }
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDownloadUrl());
        }
        statement.bindLong(5, entity.getSize());
        // The state has no null branch; a null FileState makes the switch in
        // __FileState_enumToString throw NullPointerException, aborting the insert.
        statement.bindText(6, __FileState_enumToString(entity.getDownloadedState()));
        if (entity.getUploadedName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUploadedName());
        }
      }
    };
  }

  @Override
  public long insertDownloadedFile(final DownloadedFilesRoom downloadedFilesRoom) {
    if (downloadedFilesRoom == null) throw new NullPointerException();
    // insertAndReturnId yields the row id SQLite reports for the inserted or replacing row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> __insertAdapterOfDownloadedFilesRoom.insertAndReturnId(_connection, downloadedFilesRoom));
  }

  @Override
  public void insertAllDownloadedFiles(final ArrayList<DownloadedFilesRoom> downloadedFilesRoom) {
    if (downloadedFilesRoom == null) throw new NullPointerException();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every element is inserted with the same prepared statement inside one transaction; an
      // empty list writes nothing.
      __insertAdapterOfDownloadedFilesRoom.insert(_connection, downloadedFilesRoom);
      return null;
    });
  }

  @Override
  public List<DownloadedFilesRoom> getFilesFromCurrentMeeting(final String currentMeetingId) {
    // With == and a NULL argument, SQL comparison is never true, so a null meeting id always
    // yields an empty list.
    final String _sql = "SELECT * FROM files_downloaded_table where meeting_id == ?";
    // Read-only and not in a transaction; runs on the caller's thread and returns the finished
    // list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (currentMeetingId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, currentMeetingId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMeetingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meeting_id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_name");
        final int _columnIndexOfDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_url");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
        final int _columnIndexOfDownloadedState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_state");
        final int _columnIndexOfUploadedName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploaded_name");
        // The list starts empty, so no match returns an empty list, never null.
        final List<DownloadedFilesRoom> _result = new ArrayList<DownloadedFilesRoom>();
        while (_stmt.step()) {
          final DownloadedFilesRoom _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpMeetingId;
          if (_stmt.isNull(_columnIndexOfMeetingId)) {
            _tmpMeetingId = null;
          } else {
            _tmpMeetingId = _stmt.getText(_columnIndexOfMeetingId);
          }
          final String _tmpFileName;
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName);
          }
          final String _tmpDownloadUrl;
          if (_stmt.isNull(_columnIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = _stmt.getText(_columnIndexOfDownloadUrl);
          }
          final int _tmpSize;
          // Size is narrowed from long to int; stored values beyond int range would wrap.
          _tmpSize = (int) (_stmt.getLong(_columnIndexOfSize));
          final FileState _tmpDownloadedState;
          // The state column is read without a NULL check, and any text other than the four known
          // names makes __FileState_stringToEnum throw IllegalArgumentException, failing the whole
          // query.
          _tmpDownloadedState = __FileState_stringToEnum(_stmt.getText(_columnIndexOfDownloadedState));
          final String _tmpUploadedName;
          if (_stmt.isNull(_columnIndexOfUploadedName)) {
            _tmpUploadedName = null;
          } else {
            _tmpUploadedName = _stmt.getText(_columnIndexOfUploadedName);
          }
          _item = new DownloadedFilesRoom(_tmpId,_tmpMeetingId,_tmpFileName,_tmpDownloadUrl,_tmpSize,_tmpDownloadedState,_tmpUploadedName);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<DownloadedFilesRoom> getFileFromId(final long fileId) {
    final String _sql = "SELECT * from files_downloaded_table where id = ?";
    // The table-name array tells the invalidation tracker which writes re-run this query; false
    // means each run is not wrapped in a transaction. Observers get null when no row has the id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"files_downloaded_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fileId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMeetingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meeting_id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_name");
        final int _columnIndexOfDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_url");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
        final int _columnIndexOfDownloadedState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_state");
        final int _columnIndexOfUploadedName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploaded_name");
        final DownloadedFilesRoom _result;
        // Only the first row is mapped; since the lookup is by id, at most one row is expected.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpMeetingId;
          if (_stmt.isNull(_columnIndexOfMeetingId)) {
            _tmpMeetingId = null;
          } else {
            _tmpMeetingId = _stmt.getText(_columnIndexOfMeetingId);
          }
          final String _tmpFileName;
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName);
          }
          final String _tmpDownloadUrl;
          if (_stmt.isNull(_columnIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = _stmt.getText(_columnIndexOfDownloadUrl);
          }
          final int _tmpSize;
          _tmpSize = (int) (_stmt.getLong(_columnIndexOfSize));
          final FileState _tmpDownloadedState;
          _tmpDownloadedState = __FileState_stringToEnum(_stmt.getText(_columnIndexOfDownloadedState));
          final String _tmpUploadedName;
          if (_stmt.isNull(_columnIndexOfUploadedName)) {
            _tmpUploadedName = null;
          } else {
            _tmpUploadedName = _stmt.getText(_columnIndexOfUploadedName);
          }
          _result = new DownloadedFilesRoom(_tmpId,_tmpMeetingId,_tmpFileName,_tmpDownloadUrl,_tmpSize,_tmpDownloadedState,_tmpUploadedName);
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
  public LiveData<List<DownloadedFilesRoom>> getFilesByState(final FileState fileState) {
    final String _sql = "SELECT * from files_downloaded_table where file_state = ? ";
    // Same refresh rule as getFileFromId: any write to files_downloaded_table re-runs the query
    // and pushes the new list, which is empty when nothing matches.
    return __db.getInvalidationTracker().createLiveData(new String[]{"files_downloaded_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The state is compared as its stored name, so the enum-to-text mapping must match the one
        // used when rows were written.
        _stmt.bindText(_argIndex, __FileState_enumToString(fileState));
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMeetingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "meeting_id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_name");
        final int _columnIndexOfDownloadUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_url");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
        final int _columnIndexOfDownloadedState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_state");
        final int _columnIndexOfUploadedName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uploaded_name");
        final List<DownloadedFilesRoom> _result = new ArrayList<DownloadedFilesRoom>();
        while (_stmt.step()) {
          final DownloadedFilesRoom _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpMeetingId;
          if (_stmt.isNull(_columnIndexOfMeetingId)) {
            _tmpMeetingId = null;
          } else {
            _tmpMeetingId = _stmt.getText(_columnIndexOfMeetingId);
          }
          final String _tmpFileName;
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _stmt.getText(_columnIndexOfFileName);
          }
          final String _tmpDownloadUrl;
          if (_stmt.isNull(_columnIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = _stmt.getText(_columnIndexOfDownloadUrl);
          }
          final int _tmpSize;
          _tmpSize = (int) (_stmt.getLong(_columnIndexOfSize));
          final FileState _tmpDownloadedState;
          _tmpDownloadedState = __FileState_stringToEnum(_stmt.getText(_columnIndexOfDownloadedState));
          final String _tmpUploadedName;
          if (_stmt.isNull(_columnIndexOfUploadedName)) {
            _tmpUploadedName = null;
          } else {
            _tmpUploadedName = _stmt.getText(_columnIndexOfUploadedName);
          }
          _item = new DownloadedFilesRoom(_tmpId,_tmpMeetingId,_tmpFileName,_tmpDownloadUrl,_tmpSize,_tmpDownloadedState,_tmpUploadedName);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateFileStateById(final FileState fileState, final long fileId) {
    final String _sql = "UPDATE files_downloaded_table SET file_state = ? WHERE id = ?";
    // Changes only the state column of the row with this id; if no row matches, nothing changes
    // and no error is raised. Because LiveData queries watch this table, the update also refreshes
    // their observers.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, __FileState_enumToString(fileState));
        // Position 2 is the WHERE id placeholder, after the SET value at position 1.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fileId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteFileById(final long fileId) {
    final String _sql = "DELETE FROM files_downloaded_table WHERE id = ?";
    // Writable transaction; deleting an absent id succeeds silently, while LiveData watching the
    // row then emits null.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fileId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty list: this DAO's enum mapping uses its own helpers rather than any converter class.
    return Collections.emptyList();
  }

  /**
   * Maps each FileState to its exact constant name; the default branch is reached only for a
   * constant that has no case here, which then fails loudly instead of storing unknown text.
   */
  private String __FileState_enumToString(@NonNull final FileState _value) {
    switch (_value) {
      case DOWNLOAD_SUCCESS: return "DOWNLOAD_SUCCESS";
      case DOWNLOAD_FAILED: return "DOWNLOAD_FAILED";
      case DOWNLOAD_UNKNOWN: return "DOWNLOAD_UNKNOWN";
      case DOWNLOAD_IN_PROGRESS: return "DOWNLOAD_IN_PROGRESS";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Matching is exact and case-sensitive, so "download_success" or text with trailing spaces
   * throws rather than mapping to a state.
   */
  private FileState __FileState_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "DOWNLOAD_SUCCESS": return FileState.DOWNLOAD_SUCCESS;
      case "DOWNLOAD_FAILED": return FileState.DOWNLOAD_FAILED;
      case "DOWNLOAD_UNKNOWN": return FileState.DOWNLOAD_UNKNOWN;
      case "DOWNLOAD_IN_PROGRESS": return FileState.DOWNLOAD_IN_PROGRESS;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
