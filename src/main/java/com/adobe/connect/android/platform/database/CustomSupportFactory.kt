package com.adobe.connect.android.platform.database

import androidx.sqlite.db.SupportSQLiteOpenHelper
import net.sqlcipher.database.SupportFactory

/**
 * Opens the database through SQLCipher with the given key. The key is kept (not cleared after the
 * first open), so Room can open the helper again with the same factory.
 */
class CustomSupportFactory(private val passphrase: ByteArray) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        SupportFactory(passphrase, null, false).create(configuration)
}
