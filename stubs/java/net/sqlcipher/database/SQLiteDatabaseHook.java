/*
 * Stand-in for SQLCipher's hook type, named by SupportFactory's constructor; the app passes none.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
}
