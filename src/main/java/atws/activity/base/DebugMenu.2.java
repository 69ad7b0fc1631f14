package atws.activity.base;

import orders.Defaults;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import common.AppLog;
import common.ClickThrottle;
import common.Session;
import atws.app.R;
import atws.app.TwsApp;
import atws.shared.activity.pages.PageOptions;
import atws.shared.activity.pages.PageSettings;
import atws.shared.activity.watchlist.WatchlistStorage;
import atws.shared.app.AppExecutor;
import atws.shared.auth.AuthUtils;
import atws.shared.persistent.MiscUrlData;
import atws.shared.persistent.MiscUrlStore;
import atws.shared.persistent.Page;
import atws.shared.persistent.PageStore;
import atws.shared.persistent.PersistentConfig;
import atws.shared.ui.SimpleTextWatcher;
import atws.shared.util.MarketUtils;
import com.connection.auth2.AuthSettings;
import contract.ConidEx;
import contract.SecTypes;
import control.Control;
import data.quote.Quote;
import messages.Message;
import messages.tags.MessageTag;
import messaging.MessageInterceptors;
import studies.StudiesConfig;
import urls.MiscUrlFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

public class DebugMenu {
    private static DebugMenu instance;
    private List<HotKeyCommand> commandList;
    private MessageInterceptors.Interceptor interceptor;
    private StringBuffer buffer = new StringBuffer();
    private StringBuffer messageBuffer = new StringBuffer();
    private final String addRemoveFormat;
    private final String[][] pageContents;
    private final HotKeyCommand[] commands;
    private final HotKeyCommand[] customHotKeys;


    private static Control getAppComponent() {
        return Control.getInstance();
    }

    public static DebugMenu getInstance() {
        return instance;
    }


    private void showToast(final Context context, final String message, final int length) {
        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, length).show();
            }
        });
    }

    public static void init() {
        try {
            if (null == instance) {
                instance = new DebugMenu();
            }
        } catch (Exception e) {
            MarketUtils.privateHotKeyAccessError = true;
            AppLog.error("PrivateHotKeyManager access error: " + e, e);
        }
    }

    /**
     * Returns today at 17:59:59 GMT.
     */
    private static Calendar getCutoffCalendar() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        final int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.HOUR_OF_DAY, 17);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return cal;
    }

    private static String addQuote(Quote quote) {
        PageStore store = WatchlistStorage.getPageStore();
        Vector<Page> pages = store.getPages();
        String res = "no pages to add quote";
        if (pages.size() > 0) {
            Vector<Quote> quotes = pages.get(0).getQuotes();
            Quote existent = null;
            for (Quote q : quotes) {
                if (q.getKey().equals(quote.getKey())) {
                    existent = q;
                    break;
                }
            }
            if (null == existent) {
                quotes.add(quote);
                store.save(pages, null);
                res = "Quote with conidEx=" + quote.getConidEx() + " added to first page.";
            } else {
                res = "Quote with conidEx=" + existent.getConidEx() + " already exists to first page.";
            }
        }
        return res;
    }

    private static void clearMiscUrls(final Activity activity) {
        MiscUrlData.getInstance().save(new HashMap<String, String>());
        Toast.makeText(activity, "MiscUrls data cleared", Toast.LENGTH_SHORT).show();
    }

    private static void editMiscUrls(final Activity activity) {
        Map<String, String> urls = MiscUrlStore.getInstance().getUrls();

        StringBuilder sb = new StringBuilder();
        for (String key : urls.keySet()) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(key).append("=").append(urls.get(key));
        }

        AlertDialog.Builder miscURlBuilder = new AlertDialog.Builder(activity);
        AlertDialog dialog = miscURlBuilder.setTitle("Update MISC urls").setMessage("Separate Urls with \"new line\"").create();
        final EditText editText = new EditText(dialog.getContext());
        editText.setText(sb.toString());

        dialog.setView(editText);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String inputEntry = editText.getText().toString();
                MiscUrlFormat parser = new MiscUrlFormat() {
                    @Override
                    protected Mode getMode() {
                        return MiscUrlFormat.LINES;
                    }

                    @Override
                    protected String getSeparator() {
                        return "\n";
                    }
                };
                parser.parse(inputEntry);
                MiscUrlStore.getInstance().save(parser);
                Toast.makeText(activity, "MiscUrls has been updated", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    private static void toggleNewStyleDemo(final Activity activity) {
        Control.newStyleDemo = !Control.newStyleDemo;
        Toast.makeText(activity, String.format("New Style Demo User is switched %s", Control.newStyleDemo ? "" : "OFF"), Toast.LENGTH_SHORT).show();
    }

    protected static void fillPages(Activity activity, String[][] pageData) {
        PageStore store = WatchlistStorage.getPageStore();
        Vector<Page> pages = store.getPages();
        pages.clear();
        int pageId = 1;
        for (String[] pageContent : pageData) {
            Page page = new Page(new PageOptions("TEST_" + pageId, true, false));
            pages.add(page);
            Vector<Quote> pageQuotes = page.getQuotes();
            for (String key : pageContent) {
                pageQuotes.add(new Quote(new ConidEx(key)));
            }
            pageId++;
        }
        store.save(pages, null);
        Toast.makeText(activity, "Pages filled.", Toast.LENGTH_SHORT).show();
    }

    private void fillDefaultPages(final Activity activity, int count) {
        PageSettings.pageCount = count;

        String[][] data = new String[count][];
        for (int i = 0; i < data.length; i++) {
            data[i] = longWatchlist[0];
        }
        fillPages(activity, data);
    }

    private static void deleteStorageFiles() {
        Context context = TwsApp.getInstance().getApplicationContext();
        File prefsFolder = new File(context.getFilesDir(), "../shared_prefs");
        for (File f : prefsFolder.listFiles()) {
            String fileName = f.getName();
            if (f.isFile() && fileName.startsWith("atws.app.persistance.storage.") &&
                    !fileName.equals("atws.app.persistance.storage.xml")) {
                SharedPreferences.Editor editor = context.getSharedPreferences(fileName.substring(0, fileName.length() - ".xml".length()), Context.MODE_APPEND).edit();
                editor.clear();
                AppLog.log("Clear=" + editor.commit() +
                        ", Delete=" + f.delete() + " " + f.getAbsolutePath(), true);
            }
        }
        AppLog.log("Completed deleting storage files from " + prefsFolder.getAbsolutePath(), true);
    }

    @Deprecated
    public static void bindThrottledClick(final ClickTarget target) {
        if (target.hasClickView()) {
            View clickView = target.getClickView();
            if (clickView instanceof ImageView) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    private final ClickThrottle clk = new ClickThrottle(5, new Runnable() {
                        public void run() {
                            target.performClick();
                        }
                    }, 2000L);

                    public void onClick(View v) {
                        clk.trigger();
                    }
                });
            }
        }
    }

    private static String addQuote(int conid, String exchange) {
        return addQuote(new Quote(conid, exchange));
    }

    private static String addQuote(String conidAndExchange) {
        return addQuote(new Quote(conidAndExchange, true));
    }

    private static void sendBytes(String data) {
        byte[] bytes = data.getBytes();
        Control.getInstance().getDispatcher().getConnection().send(bytes, bytes.length);
    }

    private static boolean logDsaStatus(final Activity activity) {
        final String cachedDsaView = "base64_string";
        final boolean isDsaStarted = AuthUtils.isDsaStarted(activity, cachedDsaView);
        AppLog.info("dsaStarted=" + isDsaStarted);
        return true;
    }

    private static void sendRepeatedly(final int delay) {
        new Thread() {
            public void run() {
                try {
                    final MessageInterceptors interceptors = Control.getInstance().getDispatcher().getInterceptors();
                    final String msg = "";
                    sendAfterDelay(interceptors, msg, delay);
                    sendAfterDelay(interceptors, msg, delay);
                    sendAfterDelay(interceptors, msg, delay);
                    sendAfterDelay(interceptors, msg, delay);
                    sendAfterDelay(interceptors, msg, delay);
                    sendAfterDelay(interceptors, msg, delay);
                    sendAfterDelay(interceptors, msg, delay);
                    sendAfterDelay(interceptors, msg, delay);
                    sendAfterDelay(interceptors, msg, delay);
                } catch (InterruptedException e) {
                    AppLog.error(e);
                }
            }
        }.start();
    }

    private static void sendAfterDelay(final MessageInterceptors interceptors, final String msg,
                                       final int delay) throws InterruptedException {
        new Thread() {
            public void run() {
                interceptors.sendMessage(msg);
            }
        }.start();
        Thread.sleep(delay);
    }

    private static boolean toggleInterceptor(final MessageInterceptors.Interceptor interceptor, Activity activity, String addMsg, String removeMsg) {
        final MessageInterceptors interceptors = Control.getInstance().getDispatcher().getInterceptors();
        String toastMsg;
        boolean added = false;
        if (interceptors.hasInterceptor(interceptor)) {
            interceptors.removeInterceptor(interceptor);
            toastMsg = removeMsg;
        } else {
            interceptors.addInterceptor(interceptor);
            added = true;
            toastMsg = addMsg;
        }

        if (AppLog.hasText(toastMsg)) {
            Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show();
        }

        return added;
    }

    private boolean toggleInterceptorFor(final MessageInterceptors.Interceptor i, Activity a, String text) {
        return toggleInterceptor(i, a, String.format(addRemoveFormat, "Add", text), String.format(addRemoveFormat, "Remove", text));
    }

    private List<HotKeyCommand> getHotKeys() {
        if (commandList == null) {
            commandList = new ArrayList<HotKeyCommand>();
            commandList.addAll(Arrays.asList(commands));
            commandList.addAll(Arrays.asList(customHotKeys));
        }
        return commandList;
    }

    public static void setupHotKeyPreference(Preference hotKeyPreference, final Activity activity) {
        if (hotKeyPreference != null) {
            hotKeyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showDebugHotKeyDialog(activity);
                    return true;
                }
            });
        }
    }

    public static void showDebugHotKeyDialog(final Activity activity) {
        AlertDialog.Builder builder = MarketUtils.newDialogBuilder(activity);
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.page_rename_dialog, null);
        final EditText entry = (EditText) view.findViewById(R.id.entry_edit);
        entry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
        final AlertDialog dialog = builder.setView(view).setTitle("Enter debug hotkey").create();

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String inputEntry = entry.getText().toString();

                if (inputEntry.length() > 0) {
                    boolean noMatchFound = true;
                    final char[] keys = inputEntry.toCharArray();
                    for (char key : keys) {
                        if (dispatchHotKey(key, activity)) {
                            noMatchFound = false;
                            break;
                        }
                    }
                    if (noMatchFound) {
                        Toast.makeText(activity, "No valid hotkey detected", Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }
        });

        entry.addTextChangedListener(createHotKeyWatcher(activity, dialog));

        dialog.show();
    }

    public static TextWatcher createHotKeyWatcher(final Activity activity, final AlertDialog dialog) {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (count > 0 && s.length() > 0 && dispatchHotKey(s.charAt(s.length() - 1), activity) && dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    AppLog.error("Failed to process typed key", e);
                }
            }
        };
    }

    private static boolean dispatchHotKey(char key, Activity activity) {
        return key > 0x1f && key < 0x7f && DebugMenu.getInstance().handleHotKey(key, activity);
    }

    private boolean handleHotKey(char key, Activity activity) {
        return matchHotKey(key, activity, messageBuffer);
    }

    void onKeyTyped(char c, Activity activity) {
        if (c > 0x1f && c < 0x7f) {
            matchHotKey(c, activity, buffer);
        }
    }

    /**
     * Appends the typed key and runs the hot key command whose key matches the typed sequence.
     *
     * @return true if a hot key command was executed.
     */
    private boolean matchHotKey(char c, Activity activity, StringBuffer storage) {
        storage.append(Character.toLowerCase(c));
        boolean executed = false;
        String str = storage.toString();
        boolean resetNeeded = true;
        for (HotKeyCommand hk : getHotKeys()) {
            if (hk.getKey().equals(str)) {
                messageBuffer.setLength(0);
                buffer.setLength(0);
                if (PersistentConfig.INSTANCE.isPrivateHotKeysAllowed() || hk.isAlwaysAllowed()
                        || Session.getInstance().isAdmin()
                        ) {
                    hk.execute(activity);
                    executed = true;
                }
                break;
            } else if (hk.getKey().startsWith(str)) {
                resetNeeded = false;
                break;
            }
        }

        if (resetNeeded) {
            buffer.setLength(0);
            buffer.append(c);
            messageBuffer.setLength(0);
            messageBuffer.append(c);
        }
        return executed;
    }

    private static void applyStudiesConfig(Activity activity) {
        StudiesConfig.load(
                null,
                "#S|BB/Bollinger Bands|SRC/Source/SRC/*:TRADES;CASH:MIDPOINT|"
                        + "BA/Base Average/BA/*:EMA|"
                        + "PRD/Period/I[0;1000]/*:9|STD/Standard Deviation"
                        + "/D[0;10.0;#.0]/*:2.0|" + "#S|EMA/Exponential Moving Average|"
                        + "SRC/Source/SRC/*:TRADES;CASH:MIDPOINT|"
                        + "IPR/Input Price/IPR/*:Close|" + "PRD/Period/I[0;1000]/*:9|"
                        + "#T|BA/*/EMA;WMA;SMA|BA/CASH/EMA;WMA|IPR/*"
                        + "/Close;VWAP/Time Avg;Avg. Of High Low Close|"
                        + "SRC/*/TRADES;MIDPOINT|SRC/CASH/MIDPOINT|"
        );
        StudiesConfig.save(PersistentConfig.INSTANCE.getStudiesConfig());
        Toast.makeText(activity, "Studies Config applied", Toast.LENGTH_SHORT).show();
    }

    private static void toggleNeedSslSimulation(Activity activity) {
        Toast.makeText(activity, String.format(" Switched 'NEED SSL' simulation %s (%s).", (AuthSettings.isNeedSsl() ? "" : "OFF"), "OP4966"), Toast.LENGTH_SHORT).show();
    }

    private static void addMitInterceptor(final Activity activity) {
        Control.getInstance().getDispatcher().getInterceptors().addInterceptor(new MessageInterceptors.Interceptor() {
            @Override
            public Boolean intercept(String origiMsg, String sentMsg, final Message message) {
                Object tag = message.getFields().get(MessageTag.SEC_TYPE.getTag());
                Boolean res = null;
                if ("".equals(origiMsg)
                        && AppLog.isEqual(tag, SecTypes.COMBO.getKey())
                ) {
                    Control.getInstance().getDispatcher().getInterceptors().removeInterceptor(this);
                    final String simulatedType = Defaults.values.getValue();
                    final String updatedMsg = message.getText().replaceAll(MessageTag.ORDER_TYPE.getTag() + "", MessageTag.ORDER_TYPE.getTag() + "=" + simulatedType + "");
                    Control.getInstance().getDispatcher().getInterceptors().sendMessage(updatedMsg);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Object conidKey = message.getFields().get(MessageTag.CONID.getTag());
                            Object conidValue = message.getFields().get(MessageTag.EXCHANGE.getTag());
                            Toast.makeText(activity, String.format("Simulated '%s' Order Type for order '%s'", simulatedType, conidKey + ":" + conidValue), Toast.LENGTH_SHORT).show();
                        }
                    });
                    res = Boolean.TRUE;
                }
                return res;
            }
        });
        Toast.makeText(activity, "Added interceptor to simulate MIT Order Type for Combo", Toast.LENGTH_SHORT).show();
    }
}
