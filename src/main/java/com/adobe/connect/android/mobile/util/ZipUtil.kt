/*
 * Packs a directory tree into one zip archive. zipFolder opens the output streams and hands them
 * to addFolderToZip, which walks the tree recursively and writes each regular file as an entry
 * named by its path relative to the source folder. Directories get no entries of their own, so
 * empty ones are left out. An IOException is reported and printed, not thrown.
 */
package com.adobe.connect.android.mobile.util

import com.adobe.connect.common.exception.ErrorHandler

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import timber.log.Timber

object ZipUtil {

    fun zipFolder(sourceFolder: File, outputFile: File) {
        Timber.i("zipFolder : sourceFolder " + sourceFolder.path + " zipFile: " + outputFile.path)
        try {
            val fos = FileOutputStream(outputFile)
            val zos = ZipOutputStream(fos)

            // The empty prefix puts top-level files at the archive root, without the source
            // folder's own name.
            addFolderToZip("", sourceFolder, zos)
            // Closing the zip stream first writes the archive's central directory; without it the
            // output is not a readable zip.
            zos.close()
            fos.close()
        } catch (e: IOException) {
            ErrorHandler.reportException(
                e,
                "error occurred while creating zip file"
            )
            println("Error zipping folder: ${e.message}")
        }

    }

    @Throws(IOException::class)
    fun addFolderToZip(parentPath: String, folder: File, zipOut: ZipOutputStream) {
        val buffer = ByteArray(1024)
        val files = folder.listFiles()
        Timber.i("addFolderToZip : parentPath  " + parentPath + " Files count: " + files.size)
        for (file in files) {
            if (file.isDirectory) {
                // The trailing slash builds nested names, e.g. folder sub holding x.txt gives
                // entry sub/x.txt.
                val path = "$parentPath${file.name}/"
                addFolderToZip(path, file, zipOut)
            } else {
                val fis = FileInputStream(file)
                val zipEntry = ZipEntry("$parentPath${file.name}")
                zipOut.putNextEntry(zipEntry)

                var length: Int
                while (fis.read(buffer).also { length = it } > 0) {
                    zipOut.write(buffer, 0, length)
                }

                fis.close()
            }
        }
    }
}
