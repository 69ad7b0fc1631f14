package atws.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import atws.app.R;
import atws.shared.app.AtwsApplication;
import atws.shared.app.LoginSubscription;
import atws.shared.config.ConfigHolder;
import atws.shared.fyi.FyiDelivery;
import atws.shared.persistent.PersistentConfig;
import atws.shared.persistent.UserPersistentStorage;
import atws.shared.persistent.UserSettings;
import atws.shared.util.BadgeUtils;
import atws.shared.util.MarketUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import messages.tags.FixTags;
import utils.AppLog;
import utils.ItemList;

/**
 * Collection of experimental/development-specific settings.
 */
public class DebugMenu {

    private static class FieldStripMessageHandler implements router.MessageRouter.MessageHandler {

        FieldStripMessageHandler(FixTags.FixTag marker) {
            this.marker = marker;
        }

        @Override
        public Boolean handleMessage(String key, String value, messages.Message messageContainer) {
            if ("".equals(key)) {
                String message = messageContainer.text();
                if (message.contains(marker.id() + "=")) {
                    String modifiedMessage = message.replaceAll(marker.id() + "", "");
                    control.Control.getInstance().getDispatcher().processor().process(modifiedMessage);
                    return true;
                }
            }
            return null;
        }

        FixTags.FixTag marker;
    }

    private static class BondMessageHandler implements router.MessageRouter.MessageHandler {

        BondMessageHandler(String sourceType) {
            this.sourceType = sourceType;

            ArrayList<String> defaultList = new ArrayList<>(Arrays.asList(blankTokens));
            defaultList.remove(sourceType);
            defaultList.add(0, sourceType);

            StringBuilder builder = new StringBuilder();
            for (String token : defaultList) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(token);
            }
            this.sourceKeyList = builder.toString();
        }

        @Override
        public Boolean handleMessage(String key, String value, messages.Message messageContainer) {
            if (!enabled) {
                return null; // we disable our self temporarily when we inject bond mkt message
            }

            if (!"".equals(key)) {
                return null;
            }

            int SECTYPE_TAG = FixTags.SEC_TYPE.id();
            int SERVER_ID_TAG = FixTags.SERVER_ID.id();
            int AVAILABLE_CHART_PERIOD_TAG = FixTags.AVAILABLE_CHART_PERIODS.id();

            String message = messageContainer.text();
            ItemList messageList =
                    messages.MessageParser.parseRows(new int[]{FixTags.SERVER_ID.id()},
                            message,
                            false);

            int rows = messageList.size();

            AppLog.log("got MKT msg; rows=" + rows);

            List<String> bonds = new ArrayList<>();
            for (int i = 0; i < rows; ++i) {
                ItemList serverFields = (ItemList) messageList.get(i);

                int fieldsSize = serverFields.size();
                AppLog.log("  row[" + i + "] tokens:" + fieldsSize);
                String serverId = null;
                String secType = null;
                boolean hasAvailablePeriodsTag = false;
                for (int j = 0; j < fieldsSize; j++) {
                    messages.TagValue field = (messages.TagValue) serverFields.get(j);
                    int tag = field.tag();
                    String tagValue = field.value();
                    if (tag == SERVER_ID_TAG) {
                        serverId = tagValue;
                        control.Record bond = control.Control.getInstance().getSubscriptionCache().find(tagValue);
                        AppLog.log("   serverId:" + tagValue + ";  record:" + bond);
                        if (bond != null) {
                            secType = bond.secType();
                            AppLog.log("     secType:" + secType);
                        }
                    } else if (tag == SECTYPE_TAG) {
                        AppLog.log("   secType:" + tagValue);
                        secType = tagValue;
                    } else if (tag == AVAILABLE_CHART_PERIOD_TAG) {
                        AppLog.log("   availableChartPeriodsTag:" + tagValue);
                        hasAvailablePeriodsTag = true;
                    }
                }

                if (!AppLog.isNotNull(serverId) || !AppLog.isNotNull(secType) || !AppLog.areEqual(secType, model.SecType.BOND.key())) {
                    continue;
                }

                boolean firstTime = !seenServerIds.contains(serverId);
                if (!firstTime && !hasAvailablePeriodsTag) {
                    continue;
                }

                AppLog.log("    ! GOT BOND. serverId=" + serverId + "; firstTime=" + firstTime + "; hasAvailableChartPeriodsTag=" + hasAvailablePeriodsTag);
                bonds.add("" + serverId + "" + sourceKeyList + "");

                if (firstTime) {
                    seenServerIds.add(serverId);
                }
            }

            // we got Bonds
            if (!bonds.isEmpty()) {
                enabled = false;

                // inject regular mkt message
                control.Control.getInstance().getDispatcher().processor().process(message);

                AppLog.log("        simulating " + sourceType + " as first source for " + bonds.size() + " bond rows");

                // simulate getting few bond rows
                for (String bond : bonds) {
                    control.Control.getInstance().getDispatcher().processor().process(bond);
                }

                enabled = true;

                return true;
            }

            return null;
        }

        private static final String[] blankTokens = new String[]{
                "",
                "",
                "",
                ""
        };

        private final String sourceType;
        private final String sourceKeyList;

        private List<String> seenServerIds = new ArrayList<>();
        private boolean enabled = true;
    }

    private static void showBadgeCountDialog(final Activity activity) {
        AlertDialog.Builder builder = MarketUtils.dialogBuilder(activity);

        View customView = LayoutInflater.from(builder.getContext()).inflate(R.layout.page_rename_dialog, null);
        final EditText entry = (EditText) customView.findViewById(R.id.entry_edit);

        final AlertDialog dialog = builder
                .setView(customView)
                .setTitle("Enter badge count")
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                try {
                    int count = Integer.parseInt(entry.getText().toString());
                    BadgeUtils.setBadgeCount(count);
                    Toast.makeText(activity, "Badge simulated", Toast.LENGTH_SHORT).show();
                } catch (NumberFormatException ignored) {
                    Toast.makeText(activity, "Please provide a number", Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                    Toast.makeText(activity, "Badge not working", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    private static void simulateBulletin(Activity activity, String exchange) {
        Toast.makeText(activity, "Bulletin Simulation", Toast.LENGTH_SHORT).show();

        CharSequence now = DateFormat.format("", new Date(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder()
                .append("").append(exchange)
                .append("").append(now)
                .append("")
                .append(Math.abs((int) (System.currentTimeMillis() >> 10)));

        LoginSubscription subscription = ConfigHolder.instance().loginSubscription();
        if (subscription != null) {
            subscription.messageSink().post(
                    new events.MessageEvent(new messages.Message(sb.toString())));
        } else {
            AppLog.log("no loginSubscription");
        }
    }

    private static void checkGooglePlayServices(Activity activity) {
        try {
            int i = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            if (i == ConnectionResult.SUCCESS) {
                Toast.makeText(activity, "GooglePlayServices are available", Toast.LENGTH_SHORT).show();
            } else {
                boolean recoverable = GooglePlayServicesUtil.isUserRecoverableError(i);

                Toast.makeText(activity, "GooglePlayServices are NOT available. recoverable=" + recoverable, Toast.LENGTH_SHORT).show();

                if (recoverable) {
                    Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(i, activity, 2222);

                    if (errorDialog != null)
                        errorDialog.show();
                }
            }
        } catch (Throwable e) {
            AppLog.err("checkGooglePlayServices error: " + e, e);
            Toast.makeText(activity, "GooglePlayServices error: " + e, Toast.LENGTH_SHORT).show();
        }
    }

    private static void resetRtaoWelcome(Activity activity) {
        PersistentConfig.instance.setRtaoWelcomeSeen(false);
        Toast.makeText(activity, "Real Time Account Opening (RTAO) Welcome Screen will be shown again", Toast.LENGTH_SHORT).show();
    }

    private static void showPersistentStateDialog(final Activity b) {
        final UserSettings storage = UserPersistentStorage.userSettings();

        String[] options = {
                    "Reset Prod Approve Accept(Order Placement)",
                    "Set ORDANYMD as \"seen\"", "Reset ORDANYMD \"seen\"",
                    "NO Real logon seen", "Real logon seen"
        };

        AlertDialog.Builder builder = MarketUtils.dialogBuilder(b);

        builder.setTitle("Select item to apply")
               .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0) {
                            if (storage != null) {
                                storage.setPreviewAccepted(false);
                                Toast.makeText(b, "PAPER Account \"No longer in Preview\" acceptance has been cleared out.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(b, "UserStorage not initialized(you should be logged in).", Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 1) {
                            if (storage != null) {
                                storage.setOrdAnyMdSeen(true);
                                Toast.makeText(b, "ORDANYMD has been set as \"seen\"", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(b, "UserStorage not initialized(you should be logged in).", Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 2) {
                            if (storage != null) {
                                storage.setOrdAnyMdSeen(false);
                                Toast.makeText(b, "ORDANYMD has been set as \"NONE-seen\"", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(b, "UserStorage not initialized(you should be logged in).", Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 3) {
                            PersistentConfig.instance.setRealLogonSeen(0);
                            Toast.makeText(b, "Saved  \"NO Real logon seen\"", Toast.LENGTH_SHORT).show();
                        } else if (which == 4) {
                            PersistentConfig.instance.setRealLogonSeen(1);
                            Toast.makeText(b, "Saved  \"Real logon seen\"", Toast.LENGTH_SHORT).show();
                        }
                    }
               });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static void showConidExDialog(final Activity b) {
        AlertDialog.Builder builder = MarketUtils.dialogBuilder(b);
        View customView = LayoutInflater.from(builder.getContext()).inflate(R.layout.page_rename_dialog, null);
        final EditText entry = (EditText) customView.findViewById(R.id.entry_edit);
        entry.setFilters(new InputFilter[]{});
        entry.setHint("");
        final AlertDialog dialog = builder
               .setView(customView)
               .setTitle("Enter ConidEx keys string")
               .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String msg = entry.getText().toString();

                try {
                    model.ConidEx conidex = new model.ConidEx(msg);
                    String fail = addQuote(new data.entry.ConidExEntry(conidex));
                    Toast.makeText(b, fail, Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                    Toast.makeText(b, "Failed to parse ConidEx!" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    private static void showMessageTypeDialog(final Activity b) {
        AlertDialog.Builder builder = MarketUtils.dialogBuilder(b);
        final EditText typeEdit = new EditText(builder.getContext());

        typeEdit.setHint("Enter message TYPE");
        final EditText valueEdit = new EditText(builder.getContext());
        valueEdit.setHint("Enter Value to save");
        valueEdit.setText("Accept and Continue");

        ViewGroup inputLayout = (ViewGroup) LayoutInflater.from(builder.getContext()).inflate(R.layout.position_data_new, null);

        inputLayout.removeAllViews();
        inputLayout.addView(typeEdit);
        inputLayout.addView(valueEdit);
        final AlertDialog dialog = builder
               .setView(inputLayout)
               .setTitle("Enter message TYPE")
               .create();

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String msgType = typeEdit.getText().toString().trim();
                if (AppLog.isNull(msgType)) {
                    Toast.makeText(b, "TYPE is empty", Toast.LENGTH_SHORT).show();
                } else {
                    UserSettings storage = UserPersistentStorage.userSettings();
                    if (storage != null) {
                        storage.suppressedMessages().put(msgType, valueEdit.getText().toString());
                        storage.save();
                        Toast.makeText(b, String.format("Simulated to have suppressed message with TYPE='%s'", msgType), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(b, "Login to have initialized User Persistent Storage", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    abstract class ListChoiceDialog {
        ListChoiceDialog(Context context,
                         String title,
                         final String[] items) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            String str = items[which];
                            onItemChosen(str);
                        }
                    }).create().show();
        }

        public abstract void onItemChosen(String item);
    }

    abstract class TextInputDialog {
        TextInputDialog(Context context, String title) {
            this(context, title, "");
        }

        TextInputDialog(Context context, String title, String text) {
            this(context, title, text, null);
        }

        TextInputDialog(Context context, String title, String text, String description) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            EditText input = new EditText(builder.getContext());
            input.setText(text);
            input.setSingleLine(true);
            builder.setView(input).setTitle(title)
                .setMessage(description)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            String str = input.getText().toString();
                            onTextEntered(str);
                        }
                    }).create().show();
        }

        public abstract void onTextEntered(String text);
    }

    abstract static class ActivityAction {
        public abstract void execute(Activity activity);
    }

    private static DebugAction allowImprovedStudiesAction() {
        return new DebugAction("allowis", new ActivityAction() {
            @Override
            public void execute(Activity activity) {
                AtwsApplication.allowImprovedStudies = !AtwsApplication.allowImprovedStudies;
                Toast.makeText(activity, "ImprovedStudies allowed: " + AtwsApplication.allowImprovedStudies, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static DebugAction improvedStudiesAction() {
        return new DebugAction("istud", true, new ActivityAction() {
            @Override
            public void execute(Activity activity) {
                studies.StudyDefaults.style = studies.StudyDefaults.Style.DOT;
                studies.StudyDefaults.size = 6;
                charts.StudySimulation.enabled = true;
                Toast.makeText(activity, "ImprovedStudies simulation enabled", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void showFyiCountDialog(final Activity activity) {
        AlertDialog.Builder builder = MarketUtils.dialogBuilder(activity);

        View customView = LayoutInflater.from(builder.getContext()).inflate(R.layout.page_rename_dialog, null);
        final EditText entry = (EditText) customView.findViewById(R.id.entry_edit);

        final AlertDialog dialog = builder
               .setView(customView)
               .setTitle("Enter FYI count")
               .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String number = entry.getText().toString();
                FyiDelivery.instance().simulateCount(number, activity);
                dialog.dismiss();

                Toast.makeText(activity, "" + number, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    private final String[][] defaultPages;
    private final String[][] secondRows;

    private final String addRemoveFormat;
    private router.MessageRouter.MessageHandler bondInterceptor;
}
