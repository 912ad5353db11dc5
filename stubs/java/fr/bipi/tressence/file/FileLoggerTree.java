/*
 * Builder gathers the settings and build() passes them to the private constructor, which creates
 * the folder and, unless appending, deletes the existing file. Each synchronized log call first
 * rolls over when the file is past the size limit, then reopens the file to append one timestamped
 * line. With a file limit of 1, rollover just deletes the file.
 */
package fr.bipi.tressence.file;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Stand-in for Treessence's FileLoggerTree (fr.bipi.tressence, not served): a Timber tree that
 * writes each log line at or above its minimum priority to a file in the given folder. When the
 * file passes the size limit it is rolled over into numbered older files, keeping at most the file
 * limit.
 */
public class FileLoggerTree extends Timber.Tree {

    private static final String PRIORITIES = "??VDIWEA";

    private final File file;
    private final long sizeLimit;
    private final int fileLimit;
    private final int minPriority;

    private FileLoggerTree(Builder builder) {
        File dir = new File(builder.dirName);
        dir.mkdirs();
        file = new File(dir, builder.fileName);
        sizeLimit = builder.sizeLimit;
        fileLimit = builder.fileLimit;
        minPriority = builder.minPriority;
        if (!builder.append) file.delete();
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= minPriority;
    }

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        if (file.length() > sizeLimit) rollOver();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        char level = priority >= 0 && priority < PRIORITIES.length() ? PRIORITIES.charAt(priority) : '?';
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(time + " " + level + "/" + (tag != null ? tag : "") + ": " + message);
        } catch (IOException e) {
            Log.w("FileLoggerTree", "Could not write to " + file, e);
        }
    }

    private void rollOver() {
        for (int i = fileLimit - 1; i >= 1; i--) {
            File older = new File(file.getPath() + "." + i);
            if (i == fileLimit - 1) older.delete();
            new File(file.getPath() + (i == 1 ? "" : "." + (i - 1))).renameTo(older);
        }
        file.delete();
    }

    public static class Builder {
        private String fileName = "log";
        private String dirName = ".";
        private long sizeLimit = Long.MAX_VALUE;
        private int fileLimit = 1;
        private int minPriority = Log.VERBOSE;
        private boolean append = true;

        public Builder withFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder withDirName(String dirName) {
            this.dirName = dirName;
            return this;
        }

        public Builder withSizeLimit(int sizeLimit) {
            this.sizeLimit = sizeLimit;
            return this;
        }

        public Builder withFileLimit(int fileLimit) {
            this.fileLimit = fileLimit;
            return this;
        }

        public Builder withMinPriority(int minPriority) {
            this.minPriority = minPriority;
            return this;
        }

        public Builder appendToFile(boolean append) {
            this.append = append;
            return this;
        }

        public FileLoggerTree build() {
            return new FileLoggerTree(this);
        }
    }
}
