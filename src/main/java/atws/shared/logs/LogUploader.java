/*
 * Turns the log files' text into one UTF-8 body and, on the background executor, may save a copy
 * and then POSTs the body to the configured address. The outcome can be shown in a toast posted
 * back to the UI thread. Any IOException along the way, including a malformed address, ends the
 * run as a logged failure.
 */
package atws.shared.logs;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import atws.shared.app.BackgroundExecutor;
import atws.shared.app.UiThread;
import atws.shared.persistent.PersistentConfig;
import utils.AppLog;

/**
 * Uploads the app's log files to the address the settings name (log_upload_url).
 */
public final class LogUploader {
    /** Debug switch: each upload is also saved in the app's external files. */
    public static boolean saveLocally;

    private LogUploader() {
    }

    /**
     * Posts the logs as text, in the background.
     *
     * @param report tells the outcome in a toast
     * @param all every log file, else the newest only
     */
    public static void upload(Activity activity, final boolean report, final boolean all) {
        // The application context is kept instead of the activity, because the background task may
        // outlive the screen that started it.
        final Context context = activity.getApplicationContext();
        // Read on the calling thread, so a change to the setting after this call does not affect
        // the upload already queued.
        final String url = PersistentConfig.instance.logUploadUrl();
        BackgroundExecutor.instance().execute(() -> {
            String result;
            try {
                byte[] body = LogFiles.text(all).getBytes(StandardCharsets.UTF_8);
                // The copy is written before the post, so it exists even when the post fails. A
                // failing save throws, and then the post is skipped.
                if (saveLocally) {
                    save(context, body);
                }
                post(url, body);
                result = "Logs uploaded";
            } catch (IOException e) {
                AppLog.error("Log upload failed", e);
                result = "Log upload failed: " + e.getMessage();
            }
            if (report) {
                final String text = result;
                // The toast is posted to the UI thread because the task itself runs in the
                // background. The result is copied to a final local so the lambda can use it.
                UiThread.post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
            }
        });
    }

    private static void save(Context context, byte[] body) throws IOException {
        File dir = context.getExternalFilesDir(null);
        // Falls back to the internal files folder when getExternalFilesDir returns null, which it
        // does when external storage is unavailable.
        File file = new File(dir != null ? dir : context.getFilesDir(), "uploaded-logs-" + System.currentTimeMillis() + ".txt");
        Files.write(file.toPath(), body);
        AppLog.log("Uploaded logs saved to " + file, true);
    }

    private static void post(String url, byte[] body) throws IOException {
        if (AppLog.isEmpty(url)) {
            throw new IOException("no log upload address set");
        }
        // An empty address is rejected above. A malformed one makes the URL constructor throw
        // MalformedURLException, which is an IOException, so it ends up in the caller's failure
        // toast.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // Fixed-length mode sends a Content-Length header and streams the body without
            // buffering all of it first.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Any 2xx code passes. For example, 204 gives 2 and passes, while 302 gives 3 and
            // throws. A -1 for an unreadable response gives 0 and also throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
