/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (the served library's native code
 * loads only on Android devices): the one member the app calls, which turns a password into the
 * key bytes the open helper factory takes.
 */
package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {

    /** The password's characters in UTF-8. */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(bytes.array(), bytes.limit());
    }
}
