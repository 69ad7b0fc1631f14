/*
 * Reads the scenario file's non-blank lines, trimmed, and feeds them in order to the dispatcher's
 * processor. Each step posts the next step to the UI thread one second later. s_playing is shared
 * between the steps and stop: clearing it ends the chain at its next step, and the step after the
 * last message clears it itself.
 */
package atws.ui;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import atws.shared.app.UiThread;
import control.Control;

/**
 * Plays a scenario: the server messages of the file scenario.txt in the app's external files, one
 * a line, fed to the app one a second as if the server sent them.
 */
public final class ScenarioPlayer {
    private static final long STEP_MS = 1000L;
    /**
     * Volatile, so a stop called from another thread is seen by the next posted step.
     */
    private static volatile boolean s_playing;

    private ScenarioPlayer() {
    }

    public static boolean isPlaying() {
        return s_playing;
    }

    public static void stop() {
        s_playing = false;
    }

    public static void start(Activity activity) {
        File dir = activity.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null, that is, when
        // external storage is unavailable.
        File file = new File(dir != null ? dir : activity.getFilesDir(), "scenario.txt");
        final List<String> messages = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    messages.add(line.trim());
                }
            }
        } catch (IOException e) {
            Toast.makeText(activity, "No scenario in " + file, Toast.LENGTH_SHORT).show();
            return;
        }
        s_playing = true;
        Toast.makeText(activity, "Playing " + messages.size() + " messages", Toast.LENGTH_SHORT).show();
        // The first message is injected at once; the rest follow one per STEP_MS.
        play(messages, 0);
    }

    private static void play(final List<String> messages, final int index) {
        if (!s_playing) {
            return;
        }
        // An empty scenario ends here on the first step, so playing is set and then cleared at
        // once.
        if (index == messages.size()) {
            s_playing = false;
            return;
        }
        Control.getInstance().getDispatcher().processor().injectRawMessage(messages.get(index));
        UiThread.postDelayed(() -> play(messages, index + 1), STEP_MS);
    }
}
