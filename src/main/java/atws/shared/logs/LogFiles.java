package atws.shared.logs;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import atws.shared.app.AtwsApplication;

/**
 * The app's log files (in its files, folder "logs"): what AppLog logs goes into the newest; each
 * start of the app and each full file begin a new one, and the last few are kept.
 */
public final class LogFiles {
    /** Debug switch: starting a new log file fails. */
    public static boolean failNewFile;

    private static final long MAX_SIZE = 1024 * 1024;
    private static final int MAX_FILES = 4;
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static File s_current;
    private static Writer s_writer;

    private LogFiles() {
    }

    /** Appends a line to the newest log file; nothing is written before the app has started. */
    public static synchronized void write(String level, String message) {
        File dir = dir();
        if (dir == null) {
            return;
        }
        try {
            if (s_writer == null || !dir.equals(s_current.getParentFile()) || s_current.length() >= MAX_SIZE) {
                newFile(dir);
            }
            s_writer.write(TIME.format(new Date()) + " " + level + " " + message + "\n");
            s_writer.flush();
        } catch (IOException e) {
            close();
            Log.e("atws", "Can't write the log file", e);
        }
    }

    /** The log files, oldest first. */
    public static synchronized List<File> files() {
        File dir = dir();
        List<File> files = new ArrayList<>();
        File[] found = dir == null ? null : dir.listFiles();
        if (found != null) {
            files.addAll(Arrays.asList(found));
            Collections.sort(files);
        }
        return files;
    }

    /** The text of every log file, or of the newest only, each under its name. */
    public static String text(boolean all) throws IOException {
        List<File> files = files();
        StringBuilder text = new StringBuilder();
        for (File file : all ? files : files.subList(Math.max(0, files.size() - 1), files.size())) {
            text.append("==> ").append(file.getName()).append(" <==\n")
                    .append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    private static File dir() {
        AtwsApplication app = AtwsApplication.instance();
        return app == null ? null : new File(app.getFilesDir(), "logs");
    }

    private static void newFile(File dir) throws IOException {
        close();
        if (failNewFile) {
            throw new IOException("Failure of a new log file simulated");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        s_current = new File(dir, String.format(Locale.US, "atws-%013d.log", System.currentTimeMillis()));
        s_writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(s_current, true), StandardCharsets.UTF_8));
        List<File> files = files();
        for (int i = 0; i < files.size() - MAX_FILES; i++) {
            files.get(i).delete();
        }
    }

    private static void close() {
        if (s_writer != null) {
            try {
                s_writer.close();
            } catch (IOException e) {
                Log.e("atws", "Can't close the log file", e);
            }
            s_writer = null;
        }
    }
}
