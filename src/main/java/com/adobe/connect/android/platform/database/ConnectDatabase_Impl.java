/*
 * Defines the SQLite schema for the app's local Room database, checks an existing file against
 * that schema, and hands out one data-access object per entity group. createOpenDelegate supplies
 * the callbacks Room runs while opening the file: creating all eleven tables plus a master table
 * on a fresh file, dropping them, turning on foreign keys at each open, and comparing every
 * table's live shape with the expected one. createInvalidationTracker and clearAllTables repeat
 * the same eleven table names, so a table added to the create statements has to be added to both
 * lists as well. The DAO getters use double-checked locking on volatile fields, so each DAO is
 * built at most once per database instance.
 */
package com.adobe.connect.android.platform.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConnectDatabase_Impl extends ConnectDatabase {
  // Cached DAO, null until daoMeetingRoomSession() first runs; volatile so the unlocked null check
  // in that getter never sees a half-built instance published by another thread.
  private volatile DaoMeetingRoomSession _daoMeetingRoomSession;

  // Cached DAO for daoMeetingFields(), filled lazily under the same lock as the other DAO fields.
  private volatile DaoMeetingFields _daoMeetingFields;

  // Cached DAO returned by daoFilesDownloaded(); the getter's name differs from this field's name,
  // so search by type when tracing it.
  private volatile DaoDownloadedFiles _daoDownloadedFiles;

  // Cached DAO for getOrganizationEntityDao(), created on first call and reused afterwards.
  private volatile DaoOrganizationEntity _daoOrganizationEntity;

  // Cached DAO for getUserEntityDao(), created on first call and reused afterwards.
  private volatile DaoUserEntity _daoUserEntity;

  private volatile DaoFavouriteMeetingEntity _daoFavouriteMeetingEntity;

  private volatile DaoRecentMeetingEntity _daoRecentMeetingEntity;

  private volatile DaoCalendarEntity _daoCalendarEntity;

  private volatile DaoUserSessionEntity _daoUserSessionEntity;

  // Builds the callbacks Room's open helper uses to create, drop, open, migrate and validate the
  // database; Room calls this itself, and application code never calls it.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 6; the first hash must match the string createAllTables writes into
    // room_master_table, because Room compares that stored value on each open to detect a schema
    // change without a version bump, and the second hash is a further value Room also accepts.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(6, "2771a767cf9a714ade2149e676ce3559", "16497480d1b902b7eb6918311f77cac0") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Favourites and recents share one column layout; AUTOINCREMENT means SQLite never reuses
        // an id, even after its row is deleted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `meeting_room_favourites_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `room_name` TEXT NOT NULL, `room_link` TEXT NOT NULL, `action_timestamp` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `meeting_room_recents_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `room_name` TEXT NOT NULL, `room_link` TEXT NOT NULL, `action_timestamp` INTEGER NOT NULL)");
        // The composite key allows one value per (accountID, scoID, fieldID) triple, so inserting
        // the same triple twice violates the key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `meeting_fields` (`accountID` INTEGER NOT NULL, `scoID` INTEGER NOT NULL, `fieldID` INTEGER NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`accountID`, `scoID`, `fieldID`))");
        // One row per server_name; session_cookie may be NULL, which the validation below expects
        // as notNull false.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `meeting_room_sessions_table` (`server_name` TEXT NOT NULL, `session_cookie` TEXT, PRIMARY KEY(`server_name`))");
        // id has no AUTOINCREMENT, so unlike the other id columns it lacks SQLite's guarantee that
        // deleted ids are never reused.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `files_downloaded_table` (`id` INTEGER NOT NULL, `meeting_id` TEXT NOT NULL, `file_name` TEXT NOT NULL, `download_url` TEXT NOT NULL, `size` INTEGER NOT NULL, `file_state` TEXT NOT NULL, `uploaded_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `org_account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `org_url` TEXT NOT NULL, `org_name` TEXT NOT NULL, `org_version` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_login_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `org_account_id` INTEGER NOT NULL, `profile_picture_id` TEXT NOT NULL, FOREIGN KEY(`org_account_id`) REFERENCES `org_account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each calendar row belongs to one user and is removed with that user.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `external_calendar` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `calendar_type` TEXT NOT NULL, `calendar_email` TEXT NOT NULL, FOREIGN KEY(`user_id`) REFERENCES `user`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favourite_meeting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `room_name` TEXT NOT NULL, `room_link` TEXT NOT NULL, `lastAccessedOn` INTEGER NOT NULL, `userRole` TEXT NOT NULL, FOREIGN KEY(`user_id`) REFERENCES `user`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // refresh_token is the only nullable column here; session_token must always be present.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `user_session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `session_token` TEXT NOT NULL, `refresh_token` TEXT, FOREIGN KEY(`user_id`) REFERENCES `user`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // org_id has no foreign key, so deleting an org_account does not reach this table
        // directly, only through the user_id cascade.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recent_meeting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `org_id` INTEGER NOT NULL, `room_name` TEXT NOT NULL, `room_link` TEXT NOT NULL, `enteredAsGuest` INTEGER NOT NULL, `lastAccessedOn` INTEGER NOT NULL, `lastAccessedTime` TEXT NOT NULL, `userRole` TEXT NOT NULL, FOREIGN KEY(`user_id`) REFERENCES `user`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Room's bookkeeping table; it is not in dropAllTables, the invalidation tracker or
        // clearAllTables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id keeps the table at a single row, and INSERT OR REPLACE overwrites it
        // with the current identity hash on every rebuild.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2771a767cf9a714ade2149e676ce3559')");
      }

      // Removes the eleven entity tables but leaves room_master_table; Room follows this with
      // createAllTables when it rebuilds destructively, and that step refreshes the master row.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `meeting_room_favourites_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `meeting_room_recents_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `meeting_fields`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `meeting_room_sessions_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `files_downloaded_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `org_account`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `external_calendar`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favourite_meeting`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_session`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `recent_meeting`");
      }

      // No seed data or extra setup is needed after the tables are first created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Runs each time a connection is opened, after creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // SQLite keeps foreign keys off by default for each connection, so without this the ON
        // DELETE CASCADE clauses above would not delete anything.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        // Hooks up the tracker built in createInvalidationTracker, so observers of the eleven
        // tables learn when rows change.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes Room's sync triggers for full-text tables before migrations alter the schema; no
        // table declared here is a full-text table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Nothing extra has to run once migrations complete.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Compares each table's expected shape with what the file actually holds, in the same order
      // as createAllTables, and returns at the first mismatch. The failure message therefore names
      // only one table, giving its expected and found descriptions. Room treats a false result as
      // a schema error instead of opening the database.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsMeetingRoomFavourites = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, declared type, notNull, position in the primary key (0 means
        // not in the key), default value, and source; here id is NOT NULL and is the first and
        // only key column.
        _columnsMeetingRoomFavourites.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoomFavourites.put("room_name", new TableInfo.Column("room_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoomFavourites.put("room_link", new TableInfo.Column("room_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoomFavourites.put("action_timestamp", new TableInfo.Column("action_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set records that this table has no foreign keys, and it must stay empty to
        // match the CREATE statement.
        final Set<TableInfo.ForeignKey> _foreignKeysMeetingRoomFavourites = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMeetingRoomFavourites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingRoomFavourites = new TableInfo("meeting_room_favourites_table", _columnsMeetingRoomFavourites, _foreignKeysMeetingRoomFavourites, _indicesMeetingRoomFavourites);
        // Reads the live definition from the open connection, so a file built by an older schema
        // or by hand shows up here as a mismatch.
        final TableInfo _existingMeetingRoomFavourites = TableInfo.read(connection, "meeting_room_favourites_table");
        // TableInfo equality covers the columns, foreign keys and indices together, so any one
        // differing column fails the whole table.
        if (!_infoMeetingRoomFavourites.equals(_existingMeetingRoomFavourites)) {
          return new RoomOpenDelegate.ValidationResult(false, "meeting_room_favourites_table(com.adobe.connect.android.platform.model.MeetingRoomFavourite).\n"
                  + " Expected:\n" + _infoMeetingRoomFavourites + "\n"
                  + " Found:\n" + _existingMeetingRoomFavourites);
        }
        final Map<String, TableInfo.Column> _columnsMeetingRoomRecents = new HashMap<String, TableInfo.Column>(4);
        // Same four columns as the favourites table, checked separately because each table is
        // compared on its own.
        _columnsMeetingRoomRecents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoomRecents.put("room_name", new TableInfo.Column("room_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoomRecents.put("room_link", new TableInfo.Column("room_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoomRecents.put("action_timestamp", new TableInfo.Column("action_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMeetingRoomRecents = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMeetingRoomRecents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingRoomRecents = new TableInfo("meeting_room_recents_table", _columnsMeetingRoomRecents, _foreignKeysMeetingRoomRecents, _indicesMeetingRoomRecents);
        final TableInfo _existingMeetingRoomRecents = TableInfo.read(connection, "meeting_room_recents_table");
        if (!_infoMeetingRoomRecents.equals(_existingMeetingRoomRecents)) {
          return new RoomOpenDelegate.ValidationResult(false, "meeting_room_recents_table(com.adobe.connect.android.platform.model.MeetingRoomRecent).\n"
                  + " Expected:\n" + _infoMeetingRoomRecents + "\n"
                  + " Found:\n" + _existingMeetingRoomRecents);
        }
        final Map<String, TableInfo.Column> _columnsMeetingFields = new HashMap<String, TableInfo.Column>(4);
        // Key positions 1, 2 and 3 record the order of PRIMARY KEY(accountID, scoID, fieldID) in
        // the CREATE statement.
        _columnsMeetingFields.put("accountID", new TableInfo.Column("accountID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingFields.put("scoID", new TableInfo.Column("scoID", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingFields.put("fieldID", new TableInfo.Column("fieldID", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingFields.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMeetingFields = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMeetingFields = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingFields = new TableInfo("meeting_fields", _columnsMeetingFields, _foreignKeysMeetingFields, _indicesMeetingFields);
        final TableInfo _existingMeetingFields = TableInfo.read(connection, "meeting_fields");
        if (!_infoMeetingFields.equals(_existingMeetingFields)) {
          return new RoomOpenDelegate.ValidationResult(false, "meeting_fields(com.adobe.connect.android.platform.model.MeetingFields).\n"
                  + " Expected:\n" + _infoMeetingFields + "\n"
                  + " Found:\n" + _existingMeetingFields);
        }
        final Map<String, TableInfo.Column> _columnsMeetingRoomSessions = new HashMap<String, TableInfo.Column>(2);
        _columnsMeetingRoomSessions.put("server_name", new TableInfo.Column("server_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches the plain TEXT declaration of session_cookie; marking it true
        // would fail validation on every existing file.
        _columnsMeetingRoomSessions.put("session_cookie", new TableInfo.Column("session_cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMeetingRoomSessions = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMeetingRoomSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingRoomSessions = new TableInfo("meeting_room_sessions_table", _columnsMeetingRoomSessions, _foreignKeysMeetingRoomSessions, _indicesMeetingRoomSessions);
        final TableInfo _existingMeetingRoomSessions = TableInfo.read(connection, "meeting_room_sessions_table");
        if (!_infoMeetingRoomSessions.equals(_existingMeetingRoomSessions)) {
          return new RoomOpenDelegate.ValidationResult(false, "meeting_room_sessions_table(com.adobe.connect.android.platform.model.MeetingRoomSession).\n"
                  + " Expected:\n" + _infoMeetingRoomSessions + "\n"
                  + " Found:\n" + _existingMeetingRoomSessions);
        }
        final Map<String, TableInfo.Column> _columnsFilesDownloadedTable = new HashMap<String, TableInfo.Column>(7);
        // Expected to match the id declared as INTEGER NOT NULL with PRIMARY KEY(`id`), key
        // position 1.
        _columnsFilesDownloadedTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesDownloadedTable.put("meeting_id", new TableInfo.Column("meeting_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesDownloadedTable.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesDownloadedTable.put("download_url", new TableInfo.Column("download_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesDownloadedTable.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesDownloadedTable.put("file_state", new TableInfo.Column("file_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilesDownloadedTable.put("uploaded_name", new TableInfo.Column("uploaded_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFilesDownloadedTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFilesDownloadedTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilesDownloadedTable = new TableInfo("files_downloaded_table", _columnsFilesDownloadedTable, _foreignKeysFilesDownloadedTable, _indicesFilesDownloadedTable);
        final TableInfo _existingFilesDownloadedTable = TableInfo.read(connection, "files_downloaded_table");
        if (!_infoFilesDownloadedTable.equals(_existingFilesDownloadedTable)) {
          // The class name in this message is the only place the entity behind
          // files_downloaded_table is named, so keep it accurate if the entity moves.
          return new RoomOpenDelegate.ValidationResult(false, "files_downloaded_table(com.adobe.connect.android.platform.DownloadedFilesRoom).\n"
                  + " Expected:\n" + _infoFilesDownloadedTable + "\n"
                  + " Found:\n" + _existingFilesDownloadedTable);
        }
        final Map<String, TableInfo.Column> _columnsOrgAccount = new HashMap<String, TableInfo.Column>(4);
        _columnsOrgAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrgAccount.put("org_url", new TableInfo.Column("org_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrgAccount.put("org_name", new TableInfo.Column("org_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable, matching the plain TEXT declaration of org_version.
        _columnsOrgAccount.put("org_version", new TableInfo.Column("org_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysOrgAccount = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOrgAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrgAccount = new TableInfo("org_account", _columnsOrgAccount, _foreignKeysOrgAccount, _indicesOrgAccount);
        final TableInfo _existingOrgAccount = TableInfo.read(connection, "org_account");
        if (!_infoOrgAccount.equals(_existingOrgAccount)) {
          return new RoomOpenDelegate.ValidationResult(false, "org_account(com.adobe.connect.android.platform.model.OrganizationEntity).\n"
                  + " Expected:\n" + _infoOrgAccount + "\n"
                  + " Found:\n" + _existingOrgAccount);
        }
        final Map<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(5);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_login_id", new TableInfo.Column("user_login_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Holds the owning org_account id; the foreign key below gives it cascade deletion.
        _columnsUser.put("org_account_id", new TableInfo.Column("org_account_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("profile_picture_id", new TableInfo.Column("profile_picture_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns, then
        // referenced columns; "CASCADE" and "NO ACTION" mirror the clause in the CREATE statement
        // for user.
        _foreignKeysUser.add(new TableInfo.ForeignKey("org_account", "CASCADE", "NO ACTION", Arrays.asList("org_account_id"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(connection, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenDelegate.ValidationResult(false, "user(com.adobe.connect.android.platform.model.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final Map<String, TableInfo.Column> _columnsExternalCalendar = new HashMap<String, TableInfo.Column>(4);
        _columnsExternalCalendar.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternalCalendar.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternalCalendar.put("calendar_type", new TableInfo.Column("calendar_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternalCalendar.put("calendar_email", new TableInfo.Column("calendar_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysExternalCalendar = new HashSet<TableInfo.ForeignKey>(1);
        // Expects the user_id to user.id cascade from the CREATE statement for external_calendar.
        _foreignKeysExternalCalendar.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesExternalCalendar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExternalCalendar = new TableInfo("external_calendar", _columnsExternalCalendar, _foreignKeysExternalCalendar, _indicesExternalCalendar);
        final TableInfo _existingExternalCalendar = TableInfo.read(connection, "external_calendar");
        if (!_infoExternalCalendar.equals(_existingExternalCalendar)) {
          return new RoomOpenDelegate.ValidationResult(false, "external_calendar(com.adobe.connect.android.platform.model.CalendarEntity).\n"
                  + " Expected:\n" + _infoExternalCalendar + "\n"
                  + " Found:\n" + _existingExternalCalendar);
        }
        final Map<String, TableInfo.Column> _columnsFavouriteMeeting = new HashMap<String, TableInfo.Column>(6);
        _columnsFavouriteMeeting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteMeeting.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteMeeting.put("room_name", new TableInfo.Column("room_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteMeeting.put("room_link", new TableInfo.Column("room_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Stored as INTEGER, while recent_meeting also keeps a TEXT lastAccessedTime next to its
        // own lastAccessedOn.
        _columnsFavouriteMeeting.put("lastAccessedOn", new TableInfo.Column("lastAccessedOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteMeeting.put("userRole", new TableInfo.Column("userRole", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFavouriteMeeting = new HashSet<TableInfo.ForeignKey>(1);
        // Expects the user_id to user.id cascade from the CREATE statement for favourite_meeting.
        _foreignKeysFavouriteMeeting.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesFavouriteMeeting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavouriteMeeting = new TableInfo("favourite_meeting", _columnsFavouriteMeeting, _foreignKeysFavouriteMeeting, _indicesFavouriteMeeting);
        final TableInfo _existingFavouriteMeeting = TableInfo.read(connection, "favourite_meeting");
        if (!_infoFavouriteMeeting.equals(_existingFavouriteMeeting)) {
          return new RoomOpenDelegate.ValidationResult(false, "favourite_meeting(com.adobe.connect.android.platform.model.FavouriteMeetingEntity).\n"
                  + " Expected:\n" + _infoFavouriteMeeting + "\n"
                  + " Found:\n" + _existingFavouriteMeeting);
        }
        final Map<String, TableInfo.Column> _columnsUserSession = new HashMap<String, TableInfo.Column>(4);
        _columnsUserSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSession.put("session_token", new TableInfo.Column("session_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches the nullable refresh_token column.
        _columnsUserSession.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUserSession = new HashSet<TableInfo.ForeignKey>(1);
        // Expects the user_id to user.id cascade from the CREATE statement for user_session.
        _foreignKeysUserSession.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesUserSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSession = new TableInfo("user_session", _columnsUserSession, _foreignKeysUserSession, _indicesUserSession);
        final TableInfo _existingUserSession = TableInfo.read(connection, "user_session");
        if (!_infoUserSession.equals(_existingUserSession)) {
          return new RoomOpenDelegate.ValidationResult(false, "user_session(com.adobe.connect.android.platform.model.UserSessionEntity).\n"
                  + " Expected:\n" + _infoUserSession + "\n"
                  + " Found:\n" + _existingUserSession);
        }
        final Map<String, TableInfo.Column> _columnsRecentMeeting = new HashMap<String, TableInfo.Column>(9);
        _columnsRecentMeeting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMeeting.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Checked only as a NOT NULL integer; the foreign-key set below lists user_id alone,
        // matching the CREATE statement.
        _columnsRecentMeeting.put("org_id", new TableInfo.Column("org_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMeeting.put("room_name", new TableInfo.Column("room_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMeeting.put("room_link", new TableInfo.Column("room_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMeeting.put("enteredAsGuest", new TableInfo.Column("enteredAsGuest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMeeting.put("lastAccessedOn", new TableInfo.Column("lastAccessedOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMeeting.put("lastAccessedTime", new TableInfo.Column("lastAccessedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentMeeting.put("userRole", new TableInfo.Column("userRole", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRecentMeeting = new HashSet<TableInfo.ForeignKey>(1);
        // Exactly one foreign key is expected; adding a constraint on org_id in the CREATE
        // statement would also need an entry here.
        _foreignKeysRecentMeeting.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesRecentMeeting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentMeeting = new TableInfo("recent_meeting", _columnsRecentMeeting, _foreignKeysRecentMeeting, _indicesRecentMeeting);
        final TableInfo _existingRecentMeeting = TableInfo.read(connection, "recent_meeting");
        if (!_infoRecentMeeting.equals(_existingRecentMeeting)) {
          return new RoomOpenDelegate.ValidationResult(false, "recent_meeting(com.adobe.connect.android.platform.model.RecentMeetingEntity).\n"
                  + " Expected:\n" + _infoRecentMeeting + "\n"
                  + " Found:\n" + _existingRecentMeeting);
        }
        // Reached only after all eleven tables matched; a null message accompanies success.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Builds the change tracker that notices writes to the listed tables and notifies observers.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views, so each
    // name below is tracked only as itself.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "meeting_room_favourites_table", "meeting_room_recents_table", "meeting_fields", "meeting_room_sessions_table", "files_downloaded_table", "org_account", "user", "external_calendar", "favourite_meeting", "user_session", "recent_meeting");
  }

  // Deletes every row from the eleven tables while keeping the tables and room_master_table in
  // place.
  @Override
  public void clearAllTables() {
    // true marks that these tables carry foreign keys, so Room handles foreign-key checks around
    // the deletes instead of depending on the order of this list.
    super.performClear(true, "meeting_room_favourites_table", "meeting_room_recents_table", "meeting_fields", "meeting_room_sessions_table", "files_downloaded_table", "org_account", "user", "external_calendar", "favourite_meeting", "user_session", "recent_meeting");
  }

  // Maps each DAO interface to the converter classes its implementation declares, so Room can
  // check at build time that each required converter has been supplied.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DaoMeetingRoomSession.class, DaoMeetingRoomSession_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoMeetingFields.class, DaoMeetingFields_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoDownloadedFiles.class, DaoDownloadedFiles_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoOrganizationEntity.class, DaoOrganizationEntity_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoUserEntity.class, DaoUserEntity_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoFavouriteMeetingEntity.class, DaoFavouriteMeetingEntity_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoRecentMeetingEntity.class, DaoRecentMeetingEntity_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoCalendarEntity.class, DaoCalendarEntity_Impl.getRequiredConverters());
    _typeConvertersMap.put(DaoUserSessionEntity.class, DaoUserSessionEntity_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, so Room has no auto-migration spec classes to instantiate or require from the
    // builder.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Receives the spec instances Room built, but takes nothing from them.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list, so no automatic migrations come from here for any version step.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the single DAO for this database. A read of the volatile field without the lock serves
  // later calls, and the first caller takes the lock.
  @Override
  public DaoMeetingRoomSession daoMeetingRoomSession() {
    // Fast path: once the field is set, no lock is taken.
    if (_daoMeetingRoomSession != null) {
      return _daoMeetingRoomSession;
    } else {
      // Locks the database object itself, which every DAO getter here shares, so first calls to
      // different getters briefly wait on one another.
      synchronized(this) {
        // Rechecked under the lock because another thread may have created the DAO between the
        // first check and acquiring the lock; without this, two instances could be built.
        if(_daoMeetingRoomSession == null) {
          // The DAO keeps a reference to this database, and every query it runs goes through it.
          _daoMeetingRoomSession = new DaoMeetingRoomSession_Impl(this);
        }
        return _daoMeetingRoomSession;
      }
    }
  }

  // Same lazy, create-once pattern, bound to _daoMeetingFields.
  @Override
  public DaoMeetingFields daoMeetingFields() {
    if (_daoMeetingFields != null) {
      return _daoMeetingFields;
    } else {
      synchronized(this) {
        if(_daoMeetingFields == null) {
          _daoMeetingFields = new DaoMeetingFields_Impl(this);
        }
        return _daoMeetingFields;
      }
    }
  }

  // Same lazy, create-once pattern, but it fills _daoDownloadedFiles despite the getter's
  // different name.
  @Override
  public DaoDownloadedFiles daoFilesDownloaded() {
    if (_daoDownloadedFiles != null) {
      return _daoDownloadedFiles;
    } else {
      synchronized(this) {
        if(_daoDownloadedFiles == null) {
          _daoDownloadedFiles = new DaoDownloadedFiles_Impl(this);
        }
        return _daoDownloadedFiles;
      }
    }
  }

  // Lazily builds the organization DAO once under the shared lock, then returns the cached one.
  @Override
  public DaoOrganizationEntity getOrganizationEntityDao() {
    if (_daoOrganizationEntity != null) {
      return _daoOrganizationEntity;
    } else {
      synchronized(this) {
        if(_daoOrganizationEntity == null) {
          _daoOrganizationEntity = new DaoOrganizationEntity_Impl(this);
        }
        return _daoOrganizationEntity;
      }
    }
  }

  // Lazily builds the user DAO once under the shared lock, then returns the cached one.
  @Override
  public DaoUserEntity getUserEntityDao() {
    if (_daoUserEntity != null) {
      return _daoUserEntity;
    } else {
      synchronized(this) {
        if(_daoUserEntity == null) {
          _daoUserEntity = new DaoUserEntity_Impl(this);
        }
        return _daoUserEntity;
      }
    }
  }

  // Lazily builds the favourite-meeting DAO once under the shared lock, then returns the cached
  // one.
  @Override
  public DaoFavouriteMeetingEntity getFavouriteMeetingEntityDao() {
    if (_daoFavouriteMeetingEntity != null) {
      return _daoFavouriteMeetingEntity;
    } else {
      synchronized(this) {
        if(_daoFavouriteMeetingEntity == null) {
          _daoFavouriteMeetingEntity = new DaoFavouriteMeetingEntity_Impl(this);
        }
        return _daoFavouriteMeetingEntity;
      }
    }
  }

  // Lazily builds the recent-meeting DAO once under the shared lock, then returns the cached one.
  @Override
  public DaoRecentMeetingEntity getRecentMeetingEntityDao() {
    if (_daoRecentMeetingEntity != null) {
      return _daoRecentMeetingEntity;
    } else {
      synchronized(this) {
        if(_daoRecentMeetingEntity == null) {
          _daoRecentMeetingEntity = new DaoRecentMeetingEntity_Impl(this);
        }
        return _daoRecentMeetingEntity;
      }
    }
  }

  // Lazily builds the calendar DAO once under the shared lock, then returns the cached one.
  @Override
  public DaoCalendarEntity getCalendarEntityDao() {
    if (_daoCalendarEntity != null) {
      return _daoCalendarEntity;
    } else {
      synchronized(this) {
        if(_daoCalendarEntity == null) {
          _daoCalendarEntity = new DaoCalendarEntity_Impl(this);
        }
        return _daoCalendarEntity;
      }
    }
  }

  // Lazily builds the user-session DAO once under the shared lock, then returns the cached one.
  @Override
  public DaoUserSessionEntity getUserSessionEntityDao() {
    if (_daoUserSessionEntity != null) {
      return _daoUserSessionEntity;
    } else {
      synchronized(this) {
        // Rechecked under the lock for the same reason as in daoMeetingRoomSession(), so
        // concurrent first callers share one instance.
        if(_daoUserSessionEntity == null) {
          _daoUserSessionEntity = new DaoUserSessionEntity_Impl(this);
        }
        return _daoUserSessionEntity;
      }
    }
  }
}
