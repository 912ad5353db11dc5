/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (the served library's native code
 * loads only on Android devices): it hands the database on to the framework's SQLite through
 * androidx's FrameworkSQLiteOpenHelperFactory. The database file is therefore not encrypted, and
 * the passphrase is not used.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook, boolean clearPassphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
