/*
 * Shows a dialog whose host and port fields are filled from PersistentConfig. On OK it parses the
 * port, stores the server in the config, asks Control to reconnect and shows a toast. If the port
 * text does not parse as an integer, a toast names the bad text and the config is left unchanged.
 * Cancel only closes the dialog.
 */
package atws.activity.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import atws.app.R;
import atws.shared.persistent.PersistentConfig;
import atws.shared.util.MarketUtils;
import control.Control;

/**
 * The way in for testers: the server the app connects to (host and port of the settings). Saving
 * connects to it.
 */
public final class BackdoorDialog {
    private BackdoorDialog() {
    }

    public static void show(final Activity activity) {
        final PersistentConfig config = PersistentConfig.instance;
        final EditText host = new EditText(activity);
        host.setSingleLine(true);
        host.setHint("Host");
        host.setText(config.serverHost());
        final EditText port = new EditText(activity);
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        port.setHint("Port");
        // A stored port of 0 shows as an empty field, so the hint appears instead.
        port.setText(config.serverPort() == 0 ? "" : String.valueOf(config.serverPort()));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(host);
        layout.addView(port);
        MarketUtils.createDialogBuilder(activity).setTitle("Server").setView(layout)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int portNumber;
                        try {
                            // Surrounding spaces are trimmed before parsing. An empty field throws
                            // NumberFormatException and ends in the error toast.
                            portNumber = Integer.parseInt(port.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(activity, "Not a port: " + port.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The host is trimmed before it is stored, and the config is updated
                        // before reconnect is called.
                        config.setServer(host.getText().toString().trim(), portNumber);
                        Control.getInstance().reconnect("backdoor", true);
                        // The toast reads the host back from the config after setServer, not from
                        // the field.
                        Toast.makeText(activity, "Connecting to " + config.serverHost() + ":" + portNumber,
                                Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton(R.string.CANCEL, null).create().show();
    }
}
