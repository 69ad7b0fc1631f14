/*
 * Implements a developer hot-key menu. A singleton, created by init(), holds two arrays of HotKey
 * entries, each pairing a typed key string with an ActivityAction. An action flips a static debug
 * flag, edits persisted settings, opens a screen, or registers a Dispatcher.MessageInterceptor
 * that rewrites, delays, drops or injects protocol messages. Keys arrive through onKeyTyped or
 * through the hot-key dialog and its TextWatcher, and both paths end in matchHotKey, which grows a
 * per-path buffer and runs the entry whose key equals it, scanning commands before customHotKeys
 * in declaration order. Static helpers after the constructor build watchlist pages, simulate
 * bulletins, toggle shared interceptors and show the small input dialogs the actions use.
 */
package atws.activity.base;

import IBKeyApi.DebitCard;
import IBKeyApi.IbKeyError;
import IBKeyApi.KeyApi;
import IBKeyApi.Merchant;
import IBKeyApi.RecoveryEligibilityCallback;
import IBKeyApi.ReportCallback;
import IBKeyApi.ResultCallback;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import account.Account;
import account.Accounts;
import account.Allocation;
import account.AllocationManager;

import atws.activity.combo.OptPerfStatMgr;
import atws.activity.contractdetails2.ContractDetailsActivity2;
import atws.activity.ibkey.SecondFactorApi;
import atws.activity.ibkey.debitcard.IbKeyCardPreAuthActivity;
import atws.activity.ibkey.enableuser.IbKeyEnableUserActivity;
import atws.activity.ibkey.enableuser.IbKeyRecoveryActivity;
import atws.activity.ibkey.migrate.IbKeyMigrateActivity;
import atws.activity.ibkey.migrate.MigrationFlow;
import atws.activity.links.MobileTourActivity;
import atws.activity.liveorders.LiveOrdersActivity;
import atws.activity.news.NewsAndVideoActivity;
import atws.activity.portfolio.PortfolioActivity;
import atws.activity.portfolio.PortfolioAdapter;
import atws.activity.portfolio.PortfolioData;
import atws.activity.quotes.QuotesActivity;
import atws.activity.quotes.QuotesSubscription;
import atws.activity.storage.WatchlistSyncActivity;
import atws.activity.tipranks.TipRanksUrlFormer;
import atws.activity.trades.TradesActivity;
import atws.app.AppConstants;
import atws.app.AppContext;
import atws.app.DelayedExecutor;
import atws.app.R;
import atws.app.TwsApp;
import atws.helpers.UIUtil;
import atws.ibkey.IbKeyNotifier;
import atws.ibkey.model.IbKeyActivation;
import atws.ibkey.model.IbKeyConfig;
import atws.ibkey.model.IbKeyMigration;
import atws.ibkey.model.IbKeyModel;
import atws.ibkey.model.card.DebitCards;
import atws.ibkey.model.card.SpendingLimits;
import atws.ibkey.model.seamless.SeamlessLogin;
import atws.shared.activity.base.ChartBitmapConfig;
import atws.shared.activity.base.ChartPainter;
import atws.shared.activity.base.ContactUs;
import atws.shared.activity.config.ConfigSendHandler;
import atws.shared.activity.orderentry.AttachOrderSimulation;
import atws.shared.activity.orderentry.OrderEntryDataHolder;
import atws.shared.activity.pages.PageOptions;
import atws.shared.activity.pages.PageSettings;
import atws.shared.activity.storage.ExportCallback;
import atws.shared.activity.storage.StorageExporter;
import atws.shared.activity.watchlist.BaseQuotesSubscription;
import atws.shared.activity.watchlist.FutureRollNotifier;
import atws.shared.activity.watchlist.QuotePages;
import atws.shared.activity.watchlist.QuotesPage;
import atws.shared.activity.watchlist.WatchlistStorage;
import atws.shared.app.AtwsApplication;
import atws.shared.app.AutoLogout;
import atws.shared.app.BackgroundExecutor;
import atws.shared.app.DebugSettings;
import atws.shared.app.DemoMailEntry;
import atws.shared.app.HostnameVerifier;
import atws.shared.app.LoginSubscription;
import atws.shared.app.SslState;
import atws.shared.app.TickProcessor;
import atws.shared.app.UiThread;
import atws.shared.auth.AuthUtils;
import atws.shared.auth.DsaAds;
import atws.shared.auth.token.KeyStoreFailures;
import atws.shared.auth.token.StAccessController;
import atws.shared.auth.token.TstAccessController;
import atws.shared.chart.ChartView;
import atws.shared.fyi.FyiDelivery;
import atws.shared.fyi.FyiSimulator;
import atws.shared.gcm.GcmMessagesListenerService;
import atws.shared.config.ConfigHolder;
import atws.shared.ibpush.IbPushWorker;
import atws.shared.ibpush.messages.IbPushMessageStore;
import atws.shared.intro.FyiIntroStorage;
import atws.shared.intro.FyiIntros;
import atws.shared.intro.NewFeature;
import atws.shared.intro.NewFeatureList;
import atws.shared.logs.LogFiles;
import atws.shared.logs.LogUploader;
import atws.shared.persistent.FeatureIntro;
import atws.shared.persistent.MiscUrlData;
import atws.shared.persistent.MiscUrlStore;
import atws.shared.persistent.Page;
import atws.shared.persistent.PageStore;
import atws.shared.persistent.PersistentConfig;
import atws.shared.persistent.SharedStorage;
import atws.shared.persistent.SharedStorageHolder;
import atws.shared.persistent.StorageEntry;
import atws.shared.persistent.TimeZoneStorage;
import atws.shared.persistent.UserPersistentStorage;
import atws.shared.persistent.UserStorage;
import atws.shared.ui.PageSwiper;
import atws.shared.ui.ProgressDialogCompat;
import atws.shared.ui.SimpleTextWatcher;
import atws.shared.ui.component.GuardedWebView;
import atws.shared.ui.component.PerfStatMgr;
import atws.shared.ui.component.TableRowCellContainerLayout;
import atws.shared.ui.component.UiStatDataNano;
import atws.shared.ui.table.BaseTableAdapter;
import atws.shared.ui.table.FixedColumnTableLayoutManager;
import atws.shared.ui.table.TableCellTextView;
import atws.shared.util.BadgeUtils;
import atws.shared.util.DataUsageDialog;
import atws.shared.util.MarketUtils;
import atws.shared.util.TextValidator;
import atws.toggles.Toggles;
import atws.ui.ScenarioPlayer;

import chart.ChartGestures;
import charts.StudySimulation;
import cloud.api.CloudOps;
import com.connection.auth2.AuthSecrets;
import com.connection.auth2.AuthSettings;
import com.connection.auth2.AuthToken;
import com.connection.auth2.SoftAuth;
import com.connection.connect.Connection;
import com.connection.connect.MessageCipher;
import com.connection.connect.ServerType;
import com.connection.secure.SecureConnect;
import com.connection.data.PcAuthData;
import com.connection.util.Platform;
import com.connection.util.StatCounter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ibpush.service.IbPushMessage;
import utils.AppLog;
import common.ClickThrottle;
import common.DebugSwitches;
import common.IbKeyLog;
import common.Session;
import contract.ConidExchange;
import contract.SecTypes;
import control.AllowedFeatures;
import control.Control;
import control.Record;
import custom.CustomString;
import custom.CustomStringsCallback;
import data.quote.Quote;
import data.quotes.QuoteRow;
import demo.DemoMail;
import dispatcher.Dispatcher;
import dispatcher.FeatureMessages;
import events.MessageEvent;
import fyi.FyiManager;
import messages.FieldMap;
import messages.FixFormat;
import messages.FixMessage;
import messages.MessageLogger;
import messages.MessageParser;
import messages.ServiceMessage;
import messages.TagValue;
import messages.fix.FixTags;
import news.NewsHolder;
import news.PortfolioNews;
import orders.Defaults;
import positions.PositionBlotter;
import positions.PositionGroup;
import requests.BulletinMessage;
import requests.ConfigMessage;
import requests.ConfigSender;
import studies.StudiesConfig;
import studies.StudiesConfigParser;
import studies.StudyDefaults;
import urls.MiscUrlFormat;
import utils.ItemList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collection of experimental/development-specific settings.
 */
public class DebugMenu {

  /** Shows a list of items and reports the chosen one. */
  abstract class ListChoiceDialog {
    /**
     * Builds and shows the list dialog straight from the constructor, so creating an anonymous
     * subclass is the whole call and onItemChosen is the only hook. Being an inner class, it can
     * only be created from DebugMenu instance code, which is where every hot-key action here
     * lives.
     */
    ListChoiceDialog(Context context, String title, final String[] items) {
      new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // which is the position of the tapped row in the same array handed to setItems, so the
          // lookup uses the caller's strings exactly as they were listed.
          String item = items[which];
          onItemChosen(item);
        }
      }).create().show();
    }

    /**
     * Runs from the dialog's click listener on the UI thread; implementations here either open the
     * next dialog or hand slow work to BackgroundExecutor.
     */
    public abstract void onItemChosen(String item);
  }

  /** Asks for a single line of text and reports it. */
  abstract class TextInputDialog {
    /**
     * Shorthand for an empty prefilled text and no message line.
     */
    TextInputDialog(Context context, String title) {
      this(context, title, "");
    }

    /**
     * Prefills the field with text and passes a null message, so the dialog shows only title and
     * input.
     */
    TextInputDialog(Context context, String title, String text) {
      this(context, title, text, null);
    }

    /**
     * Shows a single-line input dialog immediately. The entered text reaches onTextEntered only
     * through the positive button; closing the dialog any other way drops it. Several actions
     * chain instances, opening the next question from the previous callback, to collect values one
     * by one.
     */
    TextInputDialog(Context context, String title, String text, String message) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // The EditText is created from the builder's context rather than the caller's, so it takes
      // the dialog's theme.
      final EditText input = new EditText(builder.getContext());
      input.setText(text);
      input.setSingleLine(true);
      builder.setView(input).setTitle(title).setMessage(message)
          .setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Passed on untrimmed; each caller decides whether to trim or parse it.
              String entered = input.getText().toString();
              onTextEntered(entered);
            }
          }).create().show();
    }

    public abstract void onTextEntered(String text);
  }

  /**
   * Common shape of every hot-key action: execute receives the activity that was in front when the
   * key matched, and uses it for toasts, dialogs and starting other screens.
   */
  abstract static class ActivityAction {
    public abstract void execute(Activity activity);
  }

  /** Strips the given tag from market data messages. */
  private static class FieldStripMessageHandler implements Dispatcher.MessageInterceptor {
    /**
     * Protocol tag whose field this handler strips; one shared static instance exists for each of
     * the bid, ask and last price tags.
     */
    FixTags.Tag marker;

    FieldStripMessageHandler(FixTags.Tag marker) {
      this.marker = marker;
    }

    /**
     * The first argument is the message type, as the other interceptors here name it. Only
     * messages of the expected type whose text contains the marker's code followed by "=" are
     * rewritten: the copy with the field text removed is injected as a raw message and true is
     * returned. Every other message gets null, the value these interceptors use for messages they
     * leave unchanged.
     */
    @Override
    public Boolean intercept(String msgKey, String uniqKey, FixMessage message) {
      if ("".equals(msgKey) && message.asText().contains(marker.code() + "=")) {
        String value = marker.code() + "";
        String output = message.asText().replaceAll(value, "");
        // The handler is not removed after use; it keeps rewriting every matching message until
        // toggleInterceptor takes it off the processor.
        Control.getInstance().getDispatcher().processor().injectRawMessage(output);
        return true;
      } else {
        return null;
      }
    }
  }

  /**
   * Set by init(); getInstance() returns null until then, and stays null if the constructor threw
   * inside init().
   */
  private static DebugMenu instance;
  /**
   * Long-lived static instances: toggleInterceptor checks hasInterceptor against these same
   * objects, so the killbid, killask and killlast keys switch one registration on and off instead
   * of stacking new interceptors.
   */
  private static FieldStripMessageHandler bidInterceptor = new FieldStripMessageHandler(FixTags.BID_PRICE);
  private static FieldStripMessageHandler askInterceptor = new FieldStripMessageHandler(FixTags.ASK_PRICE);
  private static FieldStripMessageHandler lastInterceptor = new FieldStripMessageHandler(FixTags.LAST_PRICE);

  /**
   * Built lazily by getHotKeys as commands followed by customHotKeys and then reused, so both
   * arrays must be complete before the first key is matched.
   */
  private List<HotKey> hotKeyList;
  /**
   * Non-null exactly while the bondchart interceptor is registered; the bondchart key reads it to
   * choose between adding and removing.
   */
  private Dispatcher.MessageInterceptor bondInterceptor;
  /**
   * Buffer used by onKeyTyped; customKeyBuffer serves the dialog path. matchHotKey clears both on
   * a match and restarts both on a miss, so activity on one path also discards a partial sequence
   * held by the other.
   */
  private StringBuffer keyBuffer = new StringBuffer();
  private StringBuffer customKeyBuffer = new StringBuffer();

  /**
   * Two placeholders: %1$s is the verb and %2$s the field name, so
   * toggleInterceptorFor(bidInterceptor, activity, "Bid Price") adding the interceptor yields "Add
   * interceptor which deletes Bid Price from MD messages".
   */
  private final String interceptorMessageFormat;

  /**
   * Main table; matchHotKey scans it before customHotKeys, so where keys share a prefix an entry
   * here is reached first.
   */
  private final HotKey commands[];
  private final HotKey[] customHotKeys;

  /**
   * Watchlist contents for the fillpages key: one row per page, so these nine rows become pages
   * TEST_1 through TEST_9, and every string is parsed into a ConidExchange for one quote.
   */
  private final String[][] defaultPages = new String[][] {
      new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" },
      new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" },
      new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "14121", "" },
      new String[] { "", "", "", "", "", "8655", "", "", "", "", "", "", "", "4721", "" },
      new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" },
      new String[] { "", "", "", "8027", "", "11280", "", "", "", "4100", "", "", "", "" },
      new String[] { "", "", "5780", "", "", "", "", "", "", "", "", "", "" },
      new String[] { "", "8314", "", "", "", "", "", "", "", "11109", "", "", "9462", "" },
      new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
          "" }

  };

  /**
   * A single long row: longwlist turns it into one page, and fillDefaultPages reuses this same row
   * for every page it creates.
   */
  private final String[][] longWatchlist = new String[][] {
      new String[] { "", "", "", "8719", "", "11054", "13977", "", "4757", "", "", "6327", "", "", "",
          "", "", "8758", "9252", "", "", "", "", "", "11478", "", "13999", "", "", "", "", "", "10672",
          "", "", "", "7890", "4981", "10098", "", "", "", "", "", "", "4248", "", "", "", "", "", "" }
  };

  /**
   * Three rows of one entry each, giving three one-quote pages through the shortwlist key.
   */
  private final String[][] secondRows = new String[][] {
      new String[] { "" },
      new String[] { "" },
      new String[] { "" }

  };

  /**
   * Builds both hot-key tables in the order matchHotKey scans them. Any exception thrown while
   * constructing them is caught by init(), which then leaves the singleton null and sets the
   * access-error flag.
   */
  private DebugMenu() {
    interceptorMessageFormat = "%1$s interceptor which deletes %2$s from MD messages";

    commands = new HotKey[] {
        new HotKey("datausage", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // DataUsageDialog.show receives the current activity as its host.
            DataUsageDialog.show(activity);
          }
        }),
        new HotKey("logauthsecrets", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Turns on secret logging in both the auth layer and the key API through static flags;
            // nothing in this menu turns either back off, so the effect lasts for the rest of the
            // process.
            AuthSecrets.setLogging(true);
            KeyApi.logSecrets = true;
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            DebugMenu.clearMiscUrls(activity);
          }
        }),
        new HotKey("mscurlupd", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            DebugMenu.editMiscUrls(activity);
          }
        }),
        new HotKey("webappsize", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Acts only on the news and video screen, toggling the size of its web app; on any
            // other activity the key still counts as executed but does nothing and shows no toast.
            if( activity instanceof NewsAndVideoActivity ) {
              ((NewsAndVideoActivity) activity).fragment().webAppHolder().webApp().toggleSize();
              Toast.makeText(activity, "WebApp size toggled", Toast.LENGTH_SHORT).show();
            }
          }
        }),
        new HotKey("allownewdemo", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            DebugMenu.toggleNewStyleDemo(activity);
          }
        }),
        new HotKey("demosimpwdc", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Wraps a DemoMail in a DemoMailEntry, forces its state to NEW and registers it in the
            // demo configuration's mail registry.
            DemoMailEntry dok = new DemoMailEntry(new DemoMail("", null, false));
            dok.setState(DemoMailEntry.State.NEW);
            ConfigHolder.demoConfig().demoMails().register(dok);
            Toast.makeText(activity, "Demo mail mail@one registered as existing", Toast.LENGTH_SHORT)
                .show();
          }
        }),
        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Flips the static compaction flag on Control; the toast reads the flag after the
            // flip, so it reports the new state.
            Control.compactLoginMessage = !Control.compactLoginMessage;
            Toast.makeText(activity, "Login message " + ((!Control.compactLoginMessage) ? "not " : "") + "compacted",
                Toast.LENGTH_LONG).show();
          }
        }),
        new HotKey("logupload", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Calls the upload with both boolean arguments true; uploadlog below makes exactly the
            // same call under a second key.
            LogUploader.upload(activity, true, true);
          }
        }),
        new HotKey("uploadlog", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            LogUploader.upload(activity, true, true);
          }
        }),
        new HotKey("stuck", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Sets the static flag that TickProcessor reads; nothing in this handler clears it
            // again.
            TickProcessor.simulateStuck = true;
            Toast.makeText(activity, "Next tick will be stuck", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("crashit", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "Crashing", Toast.LENGTH_SHORT).show();
            // The null dereference is posted 100 ms later to a Handler on the calling thread, so
            // this handler returns and the toast is queued before the NullPointerException is
            // thrown from the looper.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                ((Object) null).toString();
              }
            }, 100);
          }
        }),
        new HotKey("crashworker", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "Crashing Worker", Toast.LENGTH_SHORT).show();
            // The same forced NullPointerException, but thrown inside a BackgroundExecutor task,
            // so it surfaces on a worker thread instead of the UI thread.
            BackgroundExecutor.instance().execute(new Runnable() {
              @Override
              public void run() {
                ((Object) null).toString();
              }
            });
          }
        }),
        new HotKey("reconnectit", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "Reconnecting", Toast.LENGTH_SHORT).show();
            // Passes a reason string and true to Control.reconnect; the toast is shown before the
            // reconnect starts.
            Control.getInstance().reconnect("hotkey disconnect", true);
          }
        }),
        new HotKey("reconnectccp", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Sends a service message built by ServiceMessage.reconnectCcp() with a null second
            // argument, then confirms with a toast.
            Control.getInstance().sendMessage(ServiceMessage.reconnectCcp(), null);
            Toast.makeText(activity, "reconnect ccp requested", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("clearupgrade", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "Clearing upgrade reminder time", Toast.LENGTH_SHORT).show();
            // Writes 0L as the stored upgrade reminder time in PersistentConfig.
            PersistentConfig.instance.setUpgradeReminderTime(0L);
          }
        }),
        new HotKey("logmem", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Each toggle key in this table follows the same order: write the negated value, then
            // read it back for the toast, so the message always shows the state now in effect.
            DebugSettings.logMemory = !DebugSettings.logMemory;
            Toast.makeText(activity, "Log Memory state switched to '" + DebugSettings.logMemory + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("logall", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Goes through Control's static setter and getter rather than a public field.
            Control.setLogAll(!Control.isLogAll());
            Toast.makeText(activity, "LogAll=" + Control.isLogAll(), Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("logdata", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Dispatcher.logData is a plain static field, flipped directly.
            Dispatcher.logData = !Dispatcher.logData;
            Toast.makeText(activity, "LogDispatcherData=" + Dispatcher.logData, Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("newfeature", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // Needs logged-in user storage; without it only a warning toast appears. The feature
            // list from AppContext is cast to NewFeatureList.
            if (UserPersistentStorage.current() != null) {
              final List<String> selected = new ArrayList<>();
              final NewFeatureList nfl = (NewFeatureList) AppContext.instance().newFeatures().list();
              // Builds parallel names and states arrays for a multi-choice dialog; a feature
              // starts checked when its state is DONE, and selected starts with exactly those
              // names.
              int nfsCount = nfl.size();
              final String names[] = new String[nfsCount];
              final boolean states[] = new boolean[nfsCount];
              for (int i = 0; i < nfsCount; i++) {
                NewFeature nfs = nfl.get(i);
                String name = nfs.getName();
                boolean state = nfs.getState() == NewFeature.State.DONE;
                names[i] = name;
                states[i] = state;
                if (state) {
                  selected.add(name);
                }
              }

              // Checking adds a name to selected and unchecking removes it; only OK passes the
              // final list to setDone, so Cancel discards every change made in the dialog.
              MarketUtils.createDialogBuilder(activity).setTitle("Select New Feature state")
                  .setMultiChoiceItems(names, states, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                      String name = names[which];
                      if (isChecked) {
                        selected.add(name);
                      } else {
                        selected.remove(name);
                      }
                    }
                  }).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // The list holds every name still checked, including ones that were DONE
                      // before the dialog opened; unchecked features are simply absent from it.
                      AppContext.instance().newFeatures().setDone(selected);
                    }
                  }).setNegativeButton(R.string.CANCEL, null).create().show();
            } else {
              Toast.makeText(activity, "UserStorage not initialized(you should be logged in).",
                  Toast.LENGTH_SHORT).show();
            }
          }
        }),

        new HotKey("farm", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Fixed list of farm names for the picker dialog.
            final String[] items = new String[] {
                "", "", "", "", "", "", "",
                "", ""

            };
            // Tapping an item both persists the farm through setFarm and closes the dialog; the OK
            // and Cancel buttons have no listeners and only close it.
            MarketUtils.createDialogBuilder(activity).setTitle("Select farm to use").setItems(items, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String userSelected = items[which];
                PersistentConfig.instance.setFarm(userSelected);
                Toast.makeText(activity, "Farm '" + userSelected + "' will be used", Toast.LENGTH_SHORT).show();
              }
            }).setPositiveButton(R.string.OK, null).setNegativeButton(R.string.CANCEL, null).create().show();
          }
        }),

        new HotKey("addsomesso", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // One-shot rewrite: on the first message of the targeted type the interceptor
            // unregisters itself, puts an HTML sso link and a line break in front of the value of
            // every field whose text matches "58=", injects the result as raw text and returns
            // true.
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String msgKey, FixMessage orderDetails) {
                if ("".equals(msgType)) {
                  // Removing itself before injecting means the injected copy and all later
                  // messages pass this interceptor untouched, so exactly one message is changed.
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                  String orderDetailsStr = orderDetails.asText();
                  orderDetailsStr = orderDetailsStr.replace(
                      "58=",
                      "58="
                          + "<a href=\"sso://action=TA_MARKET_DATA&service=AM.LOGIN&webaccess=TRUE&serviceID1=549\">SSO LINK</a>"
                          + "<br/>");

                  Control.getInstance().getDispatcher().processor().injectRawMessage(orderDetailsStr);

                  // intercept is called by the dispatcher rather than from this UI callback, so
                  // the toast is posted through runOnUiThread.
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(activity, "Added some sso", Toast.LENGTH_SHORT).show();
                    }
                  });
                  return true;
                } else {
                  return null;
                }
              }
            });
            Toast.makeText(activity, "Added interceptor which adds sso links to Order Submit alert messages",
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("longnotify", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Same one-shot pattern as addsomesso, but the field value is prefixed with a long
            // fixed disclaimer paragraph so the resulting notification text is long.
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(final String msgType, final String msgKey, FixMessage orderDetails) {
                if ("".equals(msgType)) {
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                  String orderDetailsStr = orderDetails.asText();
                  orderDetailsStr = orderDetailsStr.replace(
                      "58=",
                      "58="
                          + "The product MSFT.REC is provided on an indicative and informational basis only. "
                          + "IB does not represent that the valuation for this instrument is accurate. The basis for the"
                          + " calculation may change at any time. Traders are responsible for understanding the contract "
                          + "details and details of deliverable instruments independently of IB sources, which are provided on"
                          + " a best efforts basis only. The quantities shown as receivables for the corporate action in"
                          + " MSFT.REC are estimates of positions that may result from one or more corporate actions. The "
                          + "quantities may not reflect the actual number of shares to be received; the final number of shares "
                          + "will be determined by the issuer's agent on a future date.");

                  // Injected after the interceptor removed itself, so the long copy is not
                  // rewritten a second time.
                  Control.getInstance().getDispatcher().processor().injectRawMessage(orderDetailsStr);
                  return true;
                } else {
                  return null;
                }

              }
            });
            Toast.makeText(activity, "Added interceptor which makes notify messages long", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("addcontr", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Delegates to showConidExDialog, which adds the entered contract to the first
            // watchlist page.
            DebugMenu.showConidExDialog(activity);
          }
        }),

        new HotKey("simneedssl", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Delegates to toggleNeedSslSimulation, which flips the static simulation flag.
            DebugMenu.toggleNeedSslSimulation(activity);
          }
        }),

        new HotKey("simcombomit", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Registers a one-shot interceptor through addMitInterceptor.
            DebugMenu.addMitInterceptor(activity);
          }
        }),

        new HotKey("maxlists", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // The field is prefilled with QuotePages.maxPages, but the entered number goes to
            // fillDefaultPages, which sets PageSettings.pageCount and rebuilds that many pages;
            // this handler never writes maxPages.
            final EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setText("" + QuotePages.maxPages);
            new AlertDialog.Builder(activity).setView(input)
                .setTitle("Enter Max Pages Numbers in Watchlist Screen")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    String pagesCntStr = input.getText().toString();
                    try {
                      // Only NumberFormatException is caught, which covers empty and non-numeric
                      // text; negative numbers parse successfully and are passed on to
                      // fillDefaultPages.
                      fillDefaultPages(activity, Integer.valueOf(pagesCntStr).intValue());
                      Toast.makeText(activity, String.format("Created and populated %s pages in Watchlist Screen", pagesCntStr),
                          Toast.LENGTH_SHORT).show();
                    } catch (NumberFormatException e) {
                      Toast.makeText(activity, "not a number: '" + pagesCntStr + "'", Toast.LENGTH_LONG).show();
                    }
                  }
                }).create().show();
          }
        }),

        new HotKey("fafirstord", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Clears the stored first-order hint flag in the logged-in user's storage; without
            // user storage only a warning toast appears.
            final UserStorage storage = UserPersistentStorage.current();
            if ((storage != null)) {
              storage.setFaFirstOrderHintShown(false);
              Toast.makeText(activity,
                  String.format("For FA %s will appear in Order Entry", Account.ALL.displayName()),
                  Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(activity, "UserStorage isn't initialized(you have to login).", Toast.LENGTH_SHORT)
                  .show();
            }
          }
        }),
        new HotKey("", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Checks every message type, not one: the first message whose text contains the
            // DIVIDEND_PROTECTED marker unregisters the interceptor, gets the tag text replaced
            // with the tag, the extra text and a field delimiter, and is re-injected as raw text.
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String msgKey, FixMessage orderDetails) {
                String details = orderDetails.asText();
                String ioiOrdSubMode = FixTags.DIVIDEND_PROTECTED.code()
                    + "";
                if (details.contains(ioiOrdSubMode)) {
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                  // replaceAll treats its first argument as a regular expression and rewrites
                  // every occurrence in the message.
                  details = details.replaceAll(FixTags.DIVIDEND_PROTECTED.code() + "",
                      FixTags.DIVIDEND_PROTECTED.code() + ""
                          + FixFormat.DELIMITER + "");
                  Control.getInstance().getDispatcher().processor().injectRawMessage(details);
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(activity, "Applied default-simulation for DIVIDEND_PROTECTED ", Toast.LENGTH_SHORT)
                          .show();
                    }
                  });
                  return true;
                } else {
                  return null;
                }
              }
            });
            Toast.makeText(activity, "Injected default-simulation for DIVIDEND_PROTECTED ", Toast.LENGTH_SHORT)
                .show();
          }
        }),
        new HotKey("simexch", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Same one-shot rewrite as the key above, applied to the EXCHANGE tag: any message
            // type is inspected, and the first one containing the marker is changed and
            // re-injected.
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String msgKey, FixMessage orderDetails) {
                String details = orderDetails.asText();
                String ioiOrdSubMode = FixTags.EXCHANGE.code()
                    + "";
                if (details.contains(ioiOrdSubMode)) {
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                  // Rewrites each occurrence of the marker so a delimiter and an extra field
                  // follow the EXCHANGE tag text.
                  details = details.replaceAll(ioiOrdSubMode,
                      FixTags.EXCHANGE.code()
                          + ""
                          + FixFormat.DELIMITER + "");
                  Control.getInstance().getDispatcher().processor().injectRawMessage(details);
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(activity, "Applied default-simulation for EXCHANGE(OP5803)", Toast.LENGTH_SHORT)
                          .show();
                    }
                  });
                  return true;
                } else {
                  return null;
                }
              }
            });
            Toast.makeText(activity, "Injected default-simulation for EXCHANGE(OP5803)", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("simfsize", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Only the two message types checked first are inspected. The trigger is the
            // FORMATTED_SIZE field with the value 'R' followed by the suffix; the first match
            // unregisters the interceptor and re-injects the text with the INVESTMENT_SIDE tag
            // text appended right after that field.
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String msgKey, FixMessage orderDetails) {
                if (!(AppLog.areEqual(msgType, "") || AppLog.areEqual(msgType, ""))) {
                  return null;
                }
                String details = orderDetails.asText();
                String frmSizeStr = FixTags.FORMATTED_SIZE.code()
                    + "="
                    + 'R'
                    + "";
                if (details.contains(frmSizeStr)) {
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                  // The variable that held the search text is reused for the whole rewritten
                  // message; String.replace is literal and changes every occurrence.
                  frmSizeStr = details.replace(frmSizeStr,
                      frmSizeStr + FixTags.INVESTMENT_SIDE.code() + "");
                  Control.getInstance().getDispatcher().processor().injectRawMessage(frmSizeStr);
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(activity, "Applied Formatted Size/Investment Side simulation(OP5803)", Toast.LENGTH_SHORT)
                          .show();
                    }
                  });
                  return true;
                } else {
                  return null;
                }
              }
            });
            Toast.makeText(activity, "Injected Formatted Size/Investment Side simulation(OP5803)", Toast.LENGTH_SHORT)
                .show();
          }
        }),
        new HotKey("frzdelayed", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Unlike the one-shot keys, this interceptor never removes itself: every later message
            // of the type that contains the marker is rewritten and re-injected for as long as it
            // stays registered.
            Dispatcher.MessageInterceptor frzdelay = new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String reqId, FixMessage message) {
                if (!"".equals(msgType)) {
                  return null;
                }
                String msg = message.asText();
                if (msg.contains("")) {
                  String frzed = msg.replaceAll("", "");
                  Control.getInstance().getDispatcher().processor().injectRawMessage(frzed);
                  return true;
                } else {
                  return null;
                }
              }
            };
            Control.getInstance().getDispatcher().processor().addInterceptor(frzdelay);
            Toast.makeText(activity,
                "Added interceptor to froze all delayed data. Open any delayed contract.\nNB! Froze will be removed on reconnect!",
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("simtradescr", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Also stays registered. Each message of the type that lacks the marker is replaced by
            // a synthetic message built around that message's request id and returns true, so
            // every such request is answered with the same fixed data.
            Dispatcher.MessageInterceptor tradesInterceptor = new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String reqId, FixMessage message) {
                if (!"".equals(msgType)) {
                  return null;
                }
                String msg = message.asText();
                if (!msg.contains("")) {
                  String set = "" + reqId
                      + "";
                  Control.getInstance().getDispatcher().processor().injectRawMessage(set);
                  return true;
                } else {
                  return null;
                }
              }
            };
            Control.getInstance().getDispatcher().processor().addInterceptor(tradesInterceptor);
            Toast.makeText(activity, "Will populate trades with sim data", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("allowrate", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // The toast reads isRatingsAllowed() after the setter, reporting the state now in
            // effect.
            AllowedFeatures.setRatingsAllowed(!AllowedFeatures.isRatingsAllowed());
            Toast
                .makeText(activity, String.format("Ratings solicitation is %s.",
                    AllowedFeatures.isRatingsAllowed() ? "allowed" : "restricted"), Toast.LENGTH_SHORT)
                .show();
          }
        }),
        new HotKey("allowibnotify", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Flips the shared flag by reading it with get() and writing the negation with set().
            AllowedFeatures.ibNotificationTabAllowed.set(!AllowedFeatures.ibNotificationTabAllowed.get());
            Toast.makeText(activity,
                String.format("IB push Notification Tab is %s.", AllowedFeatures.ibNotificationTabAllowed.get() ? "allowed" : "restricted"),
                Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("simibnotify", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Reuses the page-rename layout for the title field and clears whatever input filters
            // the layout defines, so they don't limit the title.
            final AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);
            View ibNotifyInputView = LayoutInflater.from(builder.getContext()).inflate(
                R.layout.page_rename_dialog, null);

            final EditText titleInput = (EditText) ibNotifyInputView.findViewById(R.id.entry_edit);
            titleInput.setFilters(new InputFilter[0]);
            titleInput.setText("IB Notification #1 Title");
            titleInput.setHint("Type Title for IB Notification");

            // A second, multi-line field for the summary is created in code and added to the
            // inflated layout.
            final EditText summaryInput = new EditText(builder.getContext());
            summaryInput.setInputType(InputType.TYPE_CLASS_TEXT);
            summaryInput.setText("This is Summary ( Long Payload Data ) for IB notification #1");
            summaryInput.setHint("Type Summary for IB Notification");
            summaryInput.setSingleLine(false);
            // The cast requires the layout root to be a ViewGroup; otherwise a ClassCastException
            // is thrown before the dialog opens.
            ViewGroup vg = (ViewGroup) ibNotifyInputView;
            vg.addView(summaryInput);

            // Buttons are attached to the created dialog. Positive stores a message only when both
            // fields are non-empty and closes the dialog either way; neutral clears every stored
            // message.
            final AlertDialog d = builder.setView(ibNotifyInputView).setTitle("Simulate IB message").create();
            d.setButton(DialogInterface.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String title = titleInput.getText().toString();
                String summary = summaryInput.getText().toString();
                if (AppLog.isNotEmpty(title) && AppLog.isNotEmpty(summary)) {
                  // The message is built from title and summary and added to the shared message
                  // store; the toast shows its string form.
                  IbPushMessage ibpush = IbPushMessage.create(title, summary);
                  IbPushMessageStore.instance().add(ibpush);
                  Toast.makeText(activity, String.format("Simulated IB message \"%s\"", ibpush), Toast.LENGTH_SHORT)
                      .show();
                } else {
                  Toast.makeText(activity, "Type Title & Summary", Toast.LENGTH_SHORT).show();
                }
                d.dismiss();
              }
            });
            d.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear IB message", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                IbPushMessageStore.instance().clear();
                Toast.makeText(activity, "Simulated IB messages cleanup", Toast.LENGTH_SHORT).show();
              }
            });
            d.show();
          }
        }),

        new HotKey("panch", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Static flag read by the chart gesture code; the toast reports the new state.
            ChartGestures.panEnabled = !ChartGestures.panEnabled;
            Toast.makeText(activity, String.format("Chart pan is %s!", ChartGestures.panEnabled ? "enabled" : "disabled"),
                Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("zoomch", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // A separate static flag on ChartView, flipped the same way.
            ChartView.zoomEnabled = !ChartView.zoomEnabled;
            Toast
                .makeText(activity, String.format("Chart pan is %s!", ChartView.zoomEnabled ? "enabled" : "disabled"),
                    Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("zerobars", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String msgKey, FixMessage orderDetailsMessage) {
                if (!"".equals(msgType)) {
                  return null;
                }
                // The interceptor removes itself for the first message of the type whether or not
                // those fields are present.
                Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                FieldMap map = orderDetailsMessage.fields();
                // Each log line shows the removed value; String.valueOf turns an absent field's
                // null into the text "null".
                AppLog
                    .debug(
                        "removedDataPoints="
                            + String
                                .valueOf(map
                                    .remove(new Integer(FixTags.DATA_POINTS
                                        .code()))));
                AppLog.debug("removedHigh="
                    + String.valueOf(map.remove(new Integer(FixTags.HIGH.code()))));
                AppLog.debug("removedLow="
                    + String.valueOf(map.remove(new Integer(FixTags.LOW.code()))));

                Control.getInstance().getDispatcher().processor().injectMessage(orderDetailsMessage);

                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    Toast.makeText(activity, "removed Data Points", Toast.LENGTH_SHORT).show();
                  }
                });
                return true;
              }
            });

            Toast.makeText(activity, "Added interceptor to zero chart bars", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("tststore", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {

            // Input is minutes from now, e.g. 5 gives validTill = now + 5 × 60000 = now + 300000
            // ms. Values above 30 are refused, and -1 regenerates the key with 0L, which the toast
            // calls the default. Zero and other negatives are accepted and give a validity at or
            // before now.
            final EditText input = new EditText(activity);
            input.setHint("TST keystore ttl in minutes from now(max 30) or -1 to regenerate with TST default");

            new AlertDialog.Builder(activity).setView(input).setTitle("KeyStore TST key simulation")
                .setMessage("Generate new KeyStore TST key! Old data will be erased!")

                .setPositiveButton("", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                    String inputStr = input.getText().toString().trim();

                    // Stays null when parsing fails, which skips the rest after the error toast.
                    Long ttl = null;

                    try {
                      ttl = Long.valueOf(inputStr);
                    } catch (NumberFormatException e) {
                      Toast.makeText(activity, "Failed to parse number from " + inputStr, Toast.LENGTH_SHORT).show();
                    }

                    if (ttl != null) {
                      // Only an upper bound is checked; there is no lower bound.
                      if (ttl > 30) {
                        Toast.makeText(activity, "Maximum simulation time is 30 min not " + ttl, Toast.LENGTH_SHORT).show();
                      } else {

                        // Computed before the -1 check, so it is only meaningful in the other
                        // branch; the toast uses it only when ttl isn't -1.
                        long validTill = System.currentTimeMillis() + ttl * 60000L;
                        boolean newKeyCreated;
                        if (ttl == -1) {
                          // Both branches pass true as the third argument; only the validity time
                          // differs.
                          newKeyCreated = AtwsApplication.instance().tokenKeyStore().regenerateKey(activity, 0L, true);
                        } else {
                          newKeyCreated = AtwsApplication.instance().tokenKeyStore().regenerateKey(activity, validTill, true);
                        }

                        Toast.makeText(
                            activity,
                            "New Key " + (newKeyCreated ? "Key invalidates:" + (ttl == -1 ? "TST default" : new Date(validTill)) : "generation failed!")
                                + inputStr, Toast.LENGTH_LONG).show();
                      }
                    }
                  }
                }).create().show();
          }
        }),

        new HotKey("rentst", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {

            // Same parsing and 30-minute ceiling as tststore. The minutes go into the static
            // tstTtlMillis, e.g. 10 → 600000 ms; being a static field, the value does not outlive
            // the process.
            final EditText input = new EditText(activity);
            input.setHint("TST Refresh ttl in minutes < 30");

            new AlertDialog.Builder(activity).setView(input)
                .setTitle("TST refresh timeout simulation")
                .setMessage("Change time TST allowed to refresh between logins. (Prolong TST accesbility 30h)")

                .setPositiveButton("", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                    String inputStr = input.getText().toString().trim();

                    Long ttl = null;

                    try {
                      ttl = Long.valueOf(inputStr);
                    } catch (NumberFormatException e) {
                      Toast.makeText(activity, "Failed to parse number from " + inputStr, Toast.LENGTH_SHORT).show();
                    }

                    if (ttl != null) {
                      if (ttl > 30) {
                        Toast.makeText(activity, "Maximum simulation time is 30 min not " + ttl, Toast.LENGTH_SHORT).show();
                      } else {

                        TstAccessController.tstTtlMillis = ttl * 60000L;
                        Toast.makeText(activity, "TST new time to live from login to login now is  " + ttl + " minutes!",
                            Toast.LENGTH_LONG).show();
                      }
                    }
                  }
                }).create().show();
          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {

            // tokenKeyStore() is called first and its result ignored, so any setup it performs
            // happens before corruptionMarker is toggled.
            AtwsApplication.instance().tokenKeyStore();
            TstAccessController.corruptionMarker.toggle();
            Toast.makeText(activity, TstAccessController.corruptionMarker.toString(), Toast.LENGTH_SHORT).show();
            // The marker's new state is both toasted and written to the info log.
            AppLog.info("TST data corruption on read: " + TstAccessController.corruptionMarker.toString());

          }
        }),

        new HotKey("clearsst", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {

            // Three actions on the stored push token: Clear removes it and resets the suppressed
            // time; Break replaces the stored server share with a fixed key while keeping endpoint
            // and timestamp; Break Endpoint lets the endpoint text be edited and saved with the
            // existing key.
            new AlertDialog.Builder(activity).setTitle("Clear/Break SST token(IBPush farm)").setMessage(
                "Select Clear or Break SST token").setPositiveButton("Clear SST", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                IbPushWorker ibPushWorker = AtwsApplication.instance().ibPushWorker();

                AuthToken authToken = ibPushWorker.getAuthToken();

                // clearToken runs only when a token exists.
                if (authToken != null) {
                  ibPushWorker.clearToken();
                }

                // Runs even without a token, so the suppressed time is reset in both cases,
                // although the toast then only says that no token is available.
                PersistentConfig.instance.setSstSuppressedTime(0L);

                Toast.makeText(
                    activity,
                    (authToken != null ? "Cleared SST token from persistence & suppressed time." : "SST token isn't available."),
                    Toast.LENGTH_SHORT).show();

              }
            }).setNegativeButton("Break SST", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                IbPushWorker ibPush = AtwsApplication.instance().ibPushWorker();

                AuthToken authToken = ibPush.getAuthToken();

                if (authToken == null) {
                  Toast.makeText(activity, "No SST & Endpoint in persistence - nothing to break.", Toast.LENGTH_SHORT).show();
                } else {

                  // Fixed byte sequence used as the new server share; PcAuthData wraps it with the
                  // first argument 1, the same value the Break Endpoint path passes.
                  byte[] sstKey = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
                  PcAuthData serverShare = new PcAuthData(1, sstKey);

                  // store fake SST
                  ibPush.saveToken(serverShare, authToken.getEndpoint(), authToken.timestamp());

                  Toast.makeText(activity, "Saved fake SST token", Toast.LENGTH_SHORT).show();

                }

              }
            }).setNeutralButton("Break Endpoint", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                final IbPushWorker ibPush = AtwsApplication.instance().ibPushWorker();
                final AuthToken authToken = ibPush.getAuthToken();

                if (authToken == null) {
                  Toast.makeText(activity, "No SST & Endpoint in persistence - nothing to break.", Toast.LENGTH_SHORT).show();
                } else {

                  AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);
                  View ibNotifyInputView = LayoutInflater.from(builder.getContext()).inflate(
                      R.layout.page_rename_dialog, null);

                  // Reuses the rename layout, drops its input filters and prefills the current
                  // endpoint for editing.
                  final EditText text = (EditText) ibNotifyInputView.findViewById(R.id.entry_edit);
                  text.setFilters(new InputFilter[0]);
                  text.setText(authToken.getEndpoint());

                  builder.setView(ibNotifyInputView).setTitle("Change Endpoint")
                      .setMessage("Just add some character to remove it later")
                      .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          String endpoint = text.getText().toString();

                          // Copies the current key into a new PcAuthData so only the endpoint
                          // changes; the original timestamp is saved with it.
                          PcAuthData sstToken = new PcAuthData(1, authToken.getServerShare().getKey());

                          // store new endpoint ID
                          ibPush.saveToken(sstToken, endpoint, authToken.timestamp());

                          // Also records the edited endpoint under LastSentGcmRegistrationId in
                          // the key config, so both stores hold the changed value.
                          IbKeyConfig cfg = new IbKeyConfig(ConfigHolder.platform().context());
                          cfg.put("LastSentGcmRegistrationId", endpoint);

                          Toast.makeText(activity, "Saved changed Endpoint", Toast.LENGTH_SHORT).show();
                        }
                      }).create().show();

                }

              }
            }).create().show();

          }
        }),

        new HotKey("simpushnofarm", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // The result is read as null for success and as an error text otherwise.
            String res = TwsApp.instance().simulatePushWithoutFarm("");
            Toast.makeText(activity, res == null ? "Successfully simulated" : "Failed:" + res, Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // toggle() returns the new state, which is stored with storeToggleState so the choice
            // is kept in persistent config; the toast and the log show the toggle's string form.
            Boolean enableStatus = Toggles.pushState.toggle();
            PersistentConfig.instance.storeToggleState(enableStatus);
            String toastMessage = "toggled: " + Toggles.pushState.toString();
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
            AppLog.info(toastMessage);
          }
        }),

        new HotKey("ibpush", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Reads the persisted flag, writes its negation, then reads it again for the message.
            boolean v = PersistentConfig.instance.isIbPushAllowed();
            PersistentConfig.instance.setIbPushAllowed(!v);
            String toastMessage = String
                .format("IBPush is now %s", (PersistentConfig.instance.isIbPushAllowed() ? " Allowed" : "Restricted"));
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
            AppLog.info(toastMessage);
          }
        }),

        new HotKey("devbl7514", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Persisted flag; the toast reads it back after writing.
            PersistentConfig.instance.setDevBuild(!PersistentConfig.instance.isDevBuild());
            Toast
                .makeText(
                    activity,
                    "Dev build is "
                        + (PersistentConfig.instance.isDevBuild() ? "" : "OFF"),
                    Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("ftstonst", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on SoftAuth, kept only in memory.
            SoftAuth.forceTst = !SoftAuth.forceTst;
            Toast
                .makeText(
                    activity,
                    "Force TST on SOFT auth is:"
                        + (SoftAuth.forceTst ? "" : "OFF"),
                    Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("autologout", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // An empty field stores null in simulatedMinutes, which the hint describes as
            // disabling the simulation. Unparseable text shows an error toast but still falls
            // through and stores null as well. The confirmation reads AutoLogout.getMinutes(), not
            // the typed value.
            final EditText input = new EditText(activity);
            input.setHint("Auto logout time in minutes. Keep empty to disable simulation");
            new AlertDialog.Builder(activity)
                .setView(input)
                .setTitle("Auto logout time in minutes")
                .setMessage(
                    "Change autologout time")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    String inputStr = input.getText().toString().trim();
                    Integer value = null;
                    if (!AppLog.isEmpty(inputStr)) {
                      try {
                        value = Integer.valueOf(inputStr);
                      } catch (NumberFormatException e) {
                        Toast.makeText(activity, "Failed to parse number from " + inputStr, Toast.LENGTH_SHORT).show();
                      }
                    }
                    AutoLogout.simulatedMinutes = value;
                    Toast.makeText(activity, "Autologout set to :" + AutoLogout.getMinutes() + " min.", Toast.LENGTH_SHORT).show();
                  }
                }).create().show();

          }
        }),

        new HotKey("stexpiry", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            final EditText input = new EditText(activity);
            // Prefills the current value in whole minutes; integer division truncates, e.g. 90000
            // ms shows as 1.
            input.setText(String.valueOf(StAccessController.ttlMillis / 60000L));
            input.setHint("Keep 20 minutes to have default value");
            new AlertDialog.Builder(activity)
                .setView(input)
                .setTitle("Change ST token KEY expiration period")
                .setMessage(
                    "Type expiration period in minutes")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // Unlike autologout, a parse error returns early and an empty field changes
                    // nothing, reaching the "Type correct number" toast.
                    String inputStr = input.getText().toString().trim();
                    Integer value = null;
                    if (!AppLog.isEmpty(inputStr)) {
                      try {
                        value = Integer.valueOf(inputStr);
                      } catch (NumberFormatException e) {
                        Toast.makeText(activity, "Failed to parse number from " + inputStr, Toast.LENGTH_SHORT).show();
                        return;
                      }
                    }
                    if (value != null) {
                      // intValue() is multiplied by a long, so the product is computed as long: 20
                      // → 1200000 ms, and large minute counts don't overflow int.
                      StAccessController.ttlMillis = value.intValue() * 60000L;
                      Toast.makeText(activity,
                          String.format("ST token KEY will expiry in %s minutes after PWD/TST/PIN login.", value),
                          Toast.LENGTH_SHORT).show();
                    } else {
                      Toast.makeText(activity, "Type correct number", Toast.LENGTH_SHORT).show();
                    }
                  }
                }).create().show();

          }
        }),

        new HotKey("keystorefailure1", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Each keystorefailure key toggles its own KeyStoreFailures switch and toasts that
            // switch's string form.
            KeyStoreFailures.primaryFailure.toggle();
            Toast.makeText(activity, KeyStoreFailures.primaryFailure.toString(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("keystorefailure2", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            KeyStoreFailures.secondaryFailure.toggle();
            Toast.makeText(activity, KeyStoreFailures.secondaryFailure.toString(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("keystorefailure3", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {

            // Offers every KeyStoreFailures.Alias constant; the chosen one is stored in
            // brokenAlias and the confirmation is both toasted and logged.
            ArrayList<KeyStoreFailures.Alias> list = new ArrayList<KeyStoreFailures.Alias>(Arrays.asList(KeyStoreFailures.Alias.values()));
            final ArrayAdapter<KeyStoreFailures.Alias> adapter = new ArrayAdapter<KeyStoreFailures.Alias>(activity,
                android.R.layout.select_dialog_item, list);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Select Key Alias used as key to store token into private storage.");
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                KeyStoreFailures.brokenAlias = adapter.getItem(which);
                String toastMessage = String
                    .format("Simulated to break token(s) saved into private storage by alias '%s'", KeyStoreFailures.brokenAlias);
                Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
                AppLog.log(toastMessage, true);
              }
            });
            builder.create().show();
          }
        }),

        new HotKey("accountondemand", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Shared toggle object on AtwsApplication; its toString() is what the toast shows.
            AtwsApplication.accountOnDemand.toggle();
            Toast.makeText(activity, AtwsApplication.accountOnDemand.toString(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("rendwebappcol", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            AllowedFeatures.renderWebAppColumns.toggle();
            Toast.makeText(activity, AllowedFeatures.renderWebAppColumns.toString(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("simdelayalloc", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {

            // Toggles first. Switching off only reports the new state and returns; switching on
            // then asks for the delay in milliseconds, prefilled with the current one. Cancelling
            // that dialog leaves the delay enabled with its old value.
            AllocationManager.responseDelay.toggle();

            if (!AllocationManager.responseDelay.isEnabled()) {
              Toast.makeText(activity, AllocationManager.responseDelay.toString(), Toast.LENGTH_SHORT).show();
              return;
            }

            final EditText input = new EditText(activity);
            input.setText("" + AllocationManager.responseDelay.getDelay());
            input.setHint("Type delay in milliseconds");
            new AlertDialog.Builder(activity).setView(input).setTitle("Allocation Rsponse delay in milliseconds")
                .setMessage("Type Allocation Rsponse delay in milliseconds")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    String inputStr = input.getText().toString().trim();

                    Long value = null;
                    // An empty field leaves value null and ends at "Type correct number"; a parse
                    // error returns early after its own toast.
                    if (!AppLog.isEmpty(inputStr)) {
                      try {
                        value = Long.valueOf(inputStr);
                      } catch (NumberFormatException e) {
                        Toast.makeText(activity, "Failed to parse Long from " + inputStr, Toast.LENGTH_SHORT).show();
                        return;
                      }
                    }

                    if (value != null) {
                      AllocationManager.responseDelay.setDelay(value.longValue());
                      Toast.makeText(activity, AllocationManager.responseDelay.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                      Toast.makeText(activity, "Type correct number", Toast.LENGTH_SHORT).show();
                    }
                  }
                }).create().show();
          }
        }),

        new HotKey("simremovealloc", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // The dialog text explains the accepted selectors; the input is a comma-separated list
            // of them.
            final EditText input = new EditText(activity);
            input.setHint("");
            new AlertDialog.Builder(activity)
                .setView(input)
                .setTitle("Account On Demand OP7849: Simulate to remove allocations from local cash.")
                .setMessage(
                    Html.fromHtml("<HTML>Type allocation abbreviation:<br/> <b>gm</b> to remove Global Models<br/><b>gp</b> to remove all Groups & Profiles<br/><b>sa</b> to remove all sub-account/sub-models(sa)<br/>As example 'gm', 'gp, 'gm,gp'<br/>'sa=U00001' - will remove only sub-accounts for parent account with name 'U00001'</HTML>"))
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    String inputStr = input.getText().toString().trim();

                    // Each trimmed token is compared with all three selectors independently, so a
                    // token can trigger more than one branch.
                    StringTokenizer st = new StringTokenizer(inputStr, ",");
                    StringBuilder log = new StringBuilder();
                    while (st.hasMoreTokens()) {
                      String domain = st.nextToken().trim();
                      // Global-models branch: empties the member list of every MODEL allocation in
                      // place, then fires one onRemoved for GLOBAL_MODELS with a null account.
                      if (AppLog.areEqual(domain, "")) {
                        List<Allocation> models = Control.getInstance().getAllocationManager().getAllocations();
                        for (Allocation m : models) {
                          if (m.getType() == Allocation.Kind.MODEL) {
                            m.getMembers().clear();
                          }
                        }
                        log.append("removed Global Models,");
                        Control.getInstance().getAllocationManager().changeListener().onRemoved(AllocationManager.Section.GLOBAL_MODELS, null);
                      }
                      // Groups branch: the same for every GROUP and PROFILE allocation, reported
                      // once as GROUPS_PROFILES.
                      if (AppLog.areEqual(domain, "")) {
                        List<Allocation> models = Control.getInstance().getAllocationManager().getAllocations();
                        for (Allocation m : models) {
                          if (m.getType() == Allocation.Kind.GROUP || m.getType() == Allocation.Kind.PROFILE) {
                            m.getMembers().clear();
                          }
                        }
                        log.append("removed Groups & Profiles,");
                        Control.getInstance().getAllocationManager().changeListener().onRemoved(AllocationManager.Section.GROUPS_PROFILES, null);
                      }
                      // Sub-account branch: text after the first '=' names a parent account; a
                      // token without it empties every allocation's sub-account map.
                      if (domain.toUpperCase().startsWith("")) {
                        String parentAcc = null;
                        StringTokenizer prntAccSt = new StringTokenizer(domain, "=");
                        // Skips the selector text before '='; StringTokenizer drops empty tokens,
                        // so a token ending in '=' leaves parentAcc null.
                        prntAccSt.nextToken();
                        if (prntAccSt.hasMoreTokens()) {
                          parentAcc = prntAccSt.nextToken();
                        }
                        List<Allocation> models = Control.getInstance().getAllocationManager().getAllocations();
                        for (Allocation m : models) {
                          if (!m.hasSubAccounts()) {
                            continue;
                          }

                          Map subAcc = m.getSubAccounts();

                          if (AppLog.isEmpty(parentAcc)) {

                            if (!subAcc.isEmpty()) {
                              // The keys are copied before clear() because keySet() is a live view
                              // of the map, so iterating it after clearing would yield nothing;
                              // onRemoved then fires once per removed account.
                              Set<Account> accKeys = new HashSet<Account>(
                                  subAcc.keySet());
                              subAcc.clear();
                              log.append(String.format(
                                  "removed all sub-account/sub-model for allocation '%s',", m.getType()));
                              for (Account accId : accKeys) {

                                Control.getInstance().getAllocationManager().changeListener().onRemoved(AllocationManager.Section.SUB_ACCOUNTS, accId);
                              }
                            }
                            continue;
                          }

                          // Looked up by name first, then by allocation id; the lookup repeats for
                          // every allocation that has sub-accounts, so the log can mention the
                          // same parent several times.
                          Account parentAccId = Accounts.findByName(parentAcc);
                          if (parentAccId == null) {
                            parentAccId = Accounts.findByAllocationId(parentAcc);
                          }
                          if (parentAccId != null) {
                            if (subAcc.containsKey(parentAccId)) {
                              subAcc.remove(parentAccId);
                              log.append(String
                                  .format("removed sub-accounts for '%s'", parentAccId));
                              Control.getInstance().getAllocationManager().changeListener().onRemoved(AllocationManager.Section.SUB_ACCOUNTS, parentAccId);

                            } else {
                              log.append(String.format(
                                  " didn't find any sub-account/sub-model for '%s'", parentAccId));
                            }
                          } else {
                            log.append(String.format(" didn't find any account with name/alloc ID=null"));
                          }

                        }
                      }
                    }
                    // Shows the accumulated log; input with no matching token produces just
                    // "Finished:".
                    Toast.makeText(activity, "Finished:" + log.toString(), Toast.LENGTH_SHORT).show();

                  }
                }).create().show();
          }
        })

    };

    // Second table, scanned after commands; the entries from createDebugHotKey and
    // createExtraHotKey sit at the positions where they are listed.
    customHotKeys = new HotKey[] {

        new HotKey("fragment", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // FragmentMode is toggled and read back through its static methods.
            FragmentMode.toggle();
            Toast.makeText(activity, "fragmentMode changed to: " + FragmentMode.isEnabled(),
                Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("gmscheck", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // See checkGooglePlayServices for the result handling.
            checkGooglePlayServices(activity);
          }
        }),
        new HotKey("studyinject", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on the studies config parser.
            StudiesConfigParser.dbgInject = !StudiesConfigParser.dbgInject;
            Toast.makeText(activity, "StudiesConfigParser.dbgInject:" + StudiesConfigParser.dbgInject,
                Toast.LENGTH_SHORT).show();
          }
        }),
        createDebugHotKey(),
        createExtraHotKey(),
        new HotKey(
            "",
            new ActivityAction() {
              @Override
              public void execute(Activity activity) {
                // Opens the watchlist sync screen as a new activity.
                activity.startActivity(new Intent(activity, WatchlistSyncActivity.class));
              }
            }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Opens the contract details screen with no extras.
            activity.startActivity(new Intent(activity, ContractDetailsActivity2.class));
          }
        }),

        new HotKey("rtchart", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Two separate static flags are flipped together and the toast reports only
            // ChartBitmapConfig's; since both always flip, whether they are equal never changes.
            ChartBitmapConfig.useBitmapThread = !ChartBitmapConfig.useBitmapThread;
            ChartPainter.useBitmapThread = !ChartPainter.useBitmapThread;
            Toast.makeText(activity, "use Chart Bitmap Thread state switched to '" + ChartBitmapConfig.useBitmapThread + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("debugchart", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // The toast shows the new value of the static debug chart flag.
            ChartBitmapConfig.debugChart = !ChartBitmapConfig.debugChart;
            Toast.makeText(activity, "Debug chart:" + ChartBitmapConfig.debugChart, Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("countfyi", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // See showFyiCountDialog.
            showFyiCountDialog(activity);
          }
        }),

        new HotKey("", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {

            // The prefilled text is "FYI message". The id passed to inject is the hexadecimal form
            // of the text's hashCode, so equal texts get equal ids, e.g. "a" has hashCode 97 →
            // "61".
            new TextInputDialog(activity, "message", "FYI message") {
              @Override
              public void onTextEntered(String message) {
                int code = message.hashCode();
                FyiSimulator.inject(Integer.toHexString(code), "", message);
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
              }
            };

          }
        }),
        new HotKey("adsa", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // logDsaStatus returns true in every case, so the toast reads "adsa available=true";
            // the actual check result goes only to the log.
            Toast.makeText(activity, "adsa available=" + logDsaStatus(activity), Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("logs", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // The string passed is the label PerfStatMgr logs under.
            PerfStatMgr.logStat("logStat");
            Toast.makeText(activity, "log stat", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("resets", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            PerfStatMgr.resetStat();
            Toast.makeText(activity, "reset stat", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("counts", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static counting switch; logs and resets above work on whatever it has collected.
            PerfStatMgr.countStat = !PerfStatMgr.countStat;
            Toast.makeText(activity, "countStat state switched to '" + PerfStatMgr.countStat + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("optlogs", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Shows the report string returned by OptPerfStatMgr directly in the toast.
            Toast.makeText(activity, OptPerfStatMgr.statReport("logStat"), Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("optresets", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            OptPerfStatMgr.reset();
            Toast.makeText(activity, "reset stat", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("optcounts", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Separate counting switch for OptPerfStatMgr, independent of PerfStatMgr's.
            OptPerfStatMgr.countStat = !OptPerfStatMgr.countStat;
            Toast.makeText(activity,
                "OptPerfStatMgr countStat state switched to '" + OptPerfStatMgr.countStat + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("nopace", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Table-rendering switches from here on are static flags read by the table classes;
            // each toast reports the new value.
            BaseTableAdapter.noPace = !BaseTableAdapter.noPace;
            Toast.makeText(activity,
                "BaseTableAdapter noPace state switched to '" + BaseTableAdapter.noPace + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("meac", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            TableCellTextView.measureOptimize = !TableCellTextView.measureOptimize;
            Toast.makeText(activity,
                "TableCellTextView measureOptimize state switched to '" + TableCellTextView.measureOptimize + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("mear", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // The toast text names a different class than the field it reports.
            TableRowCellContainerLayout.measureOptimize = !TableRowCellContainerLayout.measureOptimize;
            Toast.makeText(
                activity,
                "QuotesRowCellContainerLayout measureOptimize state switched to '"
                    + TableRowCellContainerLayout.measureOptimize + "'", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("txto", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            TableCellTextView.textOptimize = !TableCellTextView.textOptimize;
            Toast.makeText(activity,
                "TableCellTextView textOptimize state switched to '" + TableCellTextView.textOptimize + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("singlerow", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            BaseTableAdapter.notifySingleRow = !BaseTableAdapter.notifySingleRow;
            Toast.makeText(activity,
                "BaseTableAdapter notifySingleRow state switched to '" + BaseTableAdapter.notifySingleRow + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("backdoor", true, new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // BackdoorDialog.show receives the current activity.
            BackdoorDialog.show(activity);
          }
        }),

        new HotKey("", true, new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Only ever sets DebugSwitches.enabled to true; nothing in this menu sets it back.
            DebugSwitches.enabled = true;
          }
        }),

        new HotKey("conidex", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Input is a conid, optionally followed by '@' and an exchange: "123@EXCH" →
            // addQuote(123, "EXCH"), while "123" alone passes a null exchange.
            final AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);
            View inputConidExView = LayoutInflater.from(builder.getContext()).inflate(
                R.layout.page_rename_dialog, null);
            final EditText input = (EditText) inputConidExView.findViewById(R.id.entry_edit);
            // Removes the layout's input filters so the input isn't limited by them.
            input.setFilters(new InputFilter[0]);
            builder
                .setView(inputConidExView)
                .setTitle("Add contract")
                .setMessage(
                    "")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    String conidEx = input.getText().toString();
                    try {
                      // Splits at the first '@'; everything after it, including further '@'
                      // characters, becomes the exchange.
                      int i = conidEx.indexOf('@');
                      String retStr = null;
                      if (i == -1) {
                        retStr = addQuote(Integer.parseInt(conidEx), null);
                      } else {
                        retStr = addQuote(
                            Integer.parseInt(conidEx.substring(0, i)),
                            conidEx.substring(i + 1));
                      }
                      Toast.makeText(activity, retStr, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                      Toast.makeText(activity, "Error for string '" + conidEx + "': " + e, Toast.LENGTH_LONG).show();
                      AppLog.error("error: " + e, e);
                    }
                  }
                }).create().show();
          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Assumes the active subscription is a QuotesSubscription and its activity a
            // QuotesActivity, as the casts require; with no active subscription only the failure
            // toast appears.
            BaseQuotesSubscription activeSubscription = ConfigHolder.subscriptions().activeQuotes();
            if (activeSubscription != null) {
              // Forces a refresh, rebuilds the page tracker, then refreshes the pages of the
              // screen when one is attached.
              activeSubscription.setForceRefresh(true);
              QuotesSubscription quotes = (QuotesSubscription) activeSubscription;
              quotes.refreshPageTracker();
              QuotesActivity activity2 = (QuotesActivity) quotes.activity();
              if (activity2 != null) {
                activity2.refreshPages();
              }
              Toast.makeText(activity, "refresh page tracker OK", Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(activity, "refresh page tracker failed - no QuotesSubscription", Toast.LENGTH_SHORT).show();
            }
          }
        }),

        new HotKey("logmap", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Calls setLoggedInFlag(true) on Control.
            Control.getInstance().setLoggedInFlag(true);
            Toast.makeText(activity, "log Dispatcher Commands Map Stat executed", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("addfakequote", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Adds a fixed conid with no exchange to the first watchlist page; see addQuote for
            // duplicate handling.
            Toast.makeText(activity, addQuote(90427550, null), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("fillpages", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // fillPages clears every existing watchlist page before writing these rows.
            fillPages(activity, defaultPages);
          }
        }),

        new HotKey("longwlist", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Replaces all pages with one long page.
            fillPages(activity, longWatchlist);
          }
        }),

        new HotKey("shortwlist", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Replaces all pages with three one-quote pages.
            fillPages(activity, secondRows);
          }
        }),

        new HotKey("addexpiredquote", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Each addQuote result is appended on its own line, so the toast lists one outcome per
            // contract, including ones reported as already present.
            String toast = "Add expired quotes:\n";
            toast += addQuote(226006176, "ONE");
            toast += "\n";
            toast += addQuote(180442266, "ONE");
            toast += "\n";
            toast += addQuote(209835230, "ONE");
            Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("addrollquote", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            String toast = "Add Future rollover quotes:\n";
            // Same pattern for four contracts, each with its own exchange.
            toast += addQuote(73462897, "GLOBEX");
            toast += "\n";
            toast += addQuote(106152254, "");
            toast += "\n";
            toast += addQuote(98770297, "GLOBEX");
            toast += "\n";
            toast += addQuote(47207279, "NYMEX");
            Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("delayroll", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // The toast shows whatever FutureRollNotifier.nextDelay() returns.
            Toast.makeText(activity, "Next fut roll msg delay set to " + FutureRollNotifier.nextDelay(), Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("play", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Acts as a start/stop switch based on the player's current state.
            if (ScenarioPlayer.isPlaying()) {
              ScenarioPlayer.stop();
            } else {
              ScenarioPlayer.start(activity);
            }
          }
        }),

        new HotKey("anim", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Uses PageSwiper's static setter and getter.
            PageSwiper.setAnimation(!PageSwiper.isAnimation());
            Toast.makeText(activity, "PageSwiper.animation state switched to '" + PageSwiper.isAnimation() + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("preload", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            PageSwiper.setPagePreloading(!PageSwiper.isPagePreloading());
            Toast.makeText(activity, "PageSwiper.Page_Preloading state switched to '" + PageSwiper.isPagePreloading() + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("pdf", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on Control; the toast reports its new value.
            Control.onlyStandaloneProbLab = !Control.onlyStandaloneProbLab;
            Toast.makeText(activity, "ONLY_STANDALONE_PROBLAB switched to '" + Control.onlyStandaloneProbLab + "'",
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("fullsynch", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Only on the portfolio screen: the current screen data is cast to PortfolioData and
            // the blotter for its account and group gets a full sync. With no account or no
            // blotter nothing happens and no toast appears.
            if (activity instanceof PortfolioActivity) {
              PortfolioData portfolioData = (PortfolioData) AppConstants.instance().screenData();
              Account account = portfolioData.getAccount();
              PositionGroup group = portfolioData.getGroup();
              if (account != null) {
                PositionBlotter blotter = getAppComponent().getBlotter(account, group);
                if (blotter != null) {
                  blotter.fullSync();
                  Toast.makeText(activity, "Portfolio full sync!", Toast.LENGTH_SHORT).show();
                }
              }
            }
          }
        }),

        new HotKey("genid", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Same lookup as fullsynch, calling generateIds instead; this key never shows a toast.
            if (activity instanceof PortfolioActivity) {
              PortfolioData portfolioData = (PortfolioData) AppConstants.instance().screenData();
              Account account = portfolioData.getAccount();
              PositionGroup group = portfolioData.getGroup();
              if (account != null) {
                PositionBlotter blotter = getAppComponent().getBlotter(account, group);
                if (blotter != null) {
                  blotter.generateIds();
                }
              }
            }
          }
        }),

        new HotKey("language", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Persisted flag; the toast reads it back.
            PersistentConfig.instance.setLanguageEnabled(!PersistentConfig.instance.isLanguageEnabled());
            Toast.makeText(activity, "Language enabled=" + PersistentConfig.instance.isLanguageEnabled(),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("logcloudurls", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Only turns cloud logging on; no key in this menu turns it off.
            CloudOps.setLogging(true);
            Toast.makeText(activity, "LogCloudOps=" + CloudOps.isLogging(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("onerowview", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Only sets the flag to true; nothing here resets it.
            PortfolioAdapter.oneRowView = true;
          }
        }),

        new HotKey("clearping", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "Clearing ping time", Toast.LENGTH_SHORT).show();
            // Writes 0L as the stored ping time.
            PersistentConfig.instance.setPingTime(0L);
          }
        }),

        new HotKey("togglehotbackup", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Persists the new value and adds or removes HOT_BACKUP in the primary command
            // holder's features to match, keeping both in step.
            boolean newHotBackup = !PersistentConfig.instance.isHotBackup();
            PersistentConfig.instance.setHotBackup(newHotBackup);
            if (newHotBackup) {
              Control.getInstance().getPrimaryCommandHolder().addFeature(AllowedFeatures.HOT_BACKUP);
            } else {
              Control.getInstance().getPrimaryCommandHolder().removeFeature(AllowedFeatures.HOT_BACKUP);
            }
            Toast.makeText(activity, "HotBackup=" + newHotBackup, Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("halted", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Only reports the primary command holder's current value; nothing is changed.
            Toast.makeText(activity, "AllowHalted=" + Control.getInstance().getPrimaryCommandHolder().isHaltedAllowed(),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("simulatemsg1", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "msg1 simulation", Toast.LENGTH_SHORT).show();
            // sendBytes writes the text straight to the connection; see sendBytes.
            sendBytes("");
          }
        }),
        new HotKey("simulatemsg2", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "msg2 simulation", Toast.LENGTH_SHORT).show();
            sendBytes("");
          }
        }),

        new HotKey("simulatemsgs1", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "msgs1 simulation", Toast.LENGTH_SHORT).show();
            // A java.util.Timer runs both sends on its own thread, 1 s and 5 s after the key
            // press, so the second message follows the first by about four seconds.
            Timer timer = new Timer();
            TimerTask task1 = new TimerTask() {
              @Override
              public void run() {
                sendBytes("");
              }
            };
            TimerTask task2 = new TimerTask() {
              @Override
              public void run() {
                sendBytes("");
              }
            };

            timer.schedule(task1, 1 * 1000);
            timer.schedule(task2, 5 * 1000);
          }
        }),

        new HotKey("simulatemsgs2", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "msgs2 simulation", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            TimerTask task1 = new TimerTask() {
              @Override
              public void run() {
                sendBytes("");
              }
            };
            TimerTask task2 = new TimerTask() {
              @Override
              public void run() {
                sendBytes("");
              }
            };

            // Same two-send pattern with the second message at 11 s, about ten seconds after the
            // first.
            timer.schedule(task1, 1 * 1000);
            timer.schedule(task2, 11 * 1000);
          }
        }),

        new HotKey("nkorder", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "Not know order simulation", Toast.LENGTH_SHORT).show();
            // A single immediate write through sendBytes.
            sendBytes("");
          }
        }),

        new HotKey("emptysim", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // One-shot: on the first message of the type it removes itself, builds a replacement
            // around that message's request id and feeds it as bytes into the dispatcher's
            // receiver through onBytes, rather than through the processor's inject methods. No
            // toast appears until that happens.
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String reqId, FixMessage emptyOrd) {
                if (msgType.equals("")) {
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                  String emptyOrderMessage = "" + reqId
                      + "";
                  byte[] emptyBytes = emptyOrderMessage.getBytes();
                  Dispatcher dispatcher = Control.getInstance().getDispatcher();
                  dispatcher.receiver().onBytes(emptyBytes, emptyBytes.length);
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(activity, "empty order message injected", Toast.LENGTH_SHORT).show();
                    }
                  });
                  return true;
                }
                return null;
              }
            });
          }
        }),

        new HotKey("featureintro", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {

            // Lists every FeatureIntro constant by name; the chosen one goes back to
            // STATE_TO_BE_SHOWN with show time 0, and shared storage is saved so the reset is
            // persisted.
            final FeatureIntro[] intros = FeatureIntro.values();
            final String[] introNamesTemp = new String[intros.length];
            for (int i = 0; i < introNamesTemp.length; i++) {
              introNamesTemp[i] = intros[i].name();
            }

            MarketUtils.createDialogBuilder(activity).setTitle("Select FeatureIntro to reset").setItems(introNamesTemp, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                FeatureIntro intro = intros[which];
                intro.setState(FeatureIntro.State.STATE_TO_BE_SHOWN);
                intro.setShowTime(0L);
                SharedStorage sharedPersistentStorage = SharedStorageHolder.instance();
                sharedPersistentStorage.save();
                Toast.makeText(activity, "FeatureIntro resetted: " + intro, Toast.LENGTH_SHORT).show();
              }
            }).create().show();
          }
        }),

        new HotKey("setauthk", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // The toast reports that both the k and pc debug values were set.
            AuthSecrets.setDebugKeys();
            Toast.makeText(activity, "k and pc are set", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("clearauthk", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Clears only the k debug value, per the toast.
            AuthSecrets.clearDebugKey();
            Toast.makeText(activity, "k cleared", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("showroerror", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // Shows a read-only error with fixed text.
            AppContext.instance().readOnlyErrors().show("");
          }
        }),

        new HotKey("showlongroerror", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {

            // Same call with a longer text.
            AppContext
                .instance()
                .readOnlyErrors()
                .show(
                    "Error details here. Some more error details. Even more error details.");
          }
        }),

        new HotKey("stordirty", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            UserStorage storage = UserPersistentStorage.current();
            if (storage != null) {
              // Reports isDirty(false) for the logged-in user's storage without changing it.
              Toast.makeText(activity, "UserStorageDirty=" + storage.isDirty(false), Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(activity, "UserStorage not initialized", Toast.LENGTH_SHORT).show();
            }
          }
        }),
        new HotKey("storexpoff", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            UserStorage storage = UserPersistentStorage.current();
            if (storage != null) {
              // Disables export on the user storage and reports the stored value.
              storage.setExportEnabled(false);
              Toast.makeText(activity, "UserStorageExport=" + storage.isExportEnabled(), Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(activity, "UserStorage not initialized", Toast.LENGTH_SHORT).show();
            }
          }
        }),
        new HotKey("storexpon", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            UserStorage storage = UserPersistentStorage.current();
            if (storage != null) {
              // The matching enable; both keys need user storage.
              storage.setExportEnabled(true);
              Toast.makeText(activity, "UserStorageExport=" + storage.isExportEnabled(), Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(activity, "UserStorage not initialized", Toast.LENGTH_SHORT).show();
            }
          }
        }),

        new HotKey("storflush", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // Both callbacks post their toast through runOnUiThread, since the exporter may call
            // them off the UI thread.
            StorageExporter.export(false, new ExportCallback() {
              @Override
              public void onFailed() {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    Toast.makeText(activity, "Export not done", Toast.LENGTH_SHORT).show();
                  }
                });

              }

              @Override
              public void onDone() {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    Toast.makeText(activity, "Export done", Toast.LENGTH_SHORT).show();
                  }
                });
              }
            });
          }
        }),
        new HotKey("userfirst", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // See deleteStorageFiles for which files are removed.
            deleteStorageFiles();

            Toast.makeText(activity, "UserStoragesReset=true", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("sharedfirst", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Empties shared storage by setting an empty entry vector, marks it as first start and
            // zeroes the launch count; the toast reports whether hasData() is now false.
            SharedStorage storage = SharedStorageHolder.instance();
            storage.setEntries(new Vector<StorageEntry>(), null);
            PersistentConfig.instance.setSharedStorageFirstStart(true);
            PersistentConfig.instance.setLaunchCount(0);
            Toast.makeText(activity, "SharedStorageReset=" + (!storage.hasData()), Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("resetintrotime", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Resets the show time of every FeatureIntro constant, leaving their states unchanged.
            FeatureIntro[] arr = FeatureIntro.values();
            for (FeatureIntro intro : arr) {
              intro.resetShowTime();
            }
            Toast.makeText(activity, "Features intro show time reset done", Toast.LENGTH_SHORT)
                .show();
          }
        }),
        new HotKey("resetfyiintros", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Resets every FYI intro in the intro storage.
            AppContext.instance().fyis().introStorage().resetAll();
            Toast.makeText(activity, "Features FYI intros reset to initial state is done", Toast.LENGTH_SHORT)
                .show();
          }
        }),
        new HotKey("showfyiintro", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // Copies FyiIntros.NAMES into an array for the list; the chosen intro is scheduled
            // with showOnRelogin rather than shown at once.
            final String[] introNamesTemp = new String[FyiIntros.NAMES.size()];
            FyiIntros.NAMES.toArray(introNamesTemp);

            MarketUtils.createDialogBuilder(activity).setTitle("Select Fyi Intro to show now").setItems(introNamesTemp, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String intro = introNamesTemp[which];
                FyiIntroStorage introStorage = AppContext.instance().fyis().introStorage();
                introStorage.showOnRelogin(intro);
                Toast.makeText(activity, "FeatureIntro will be shown on relogin: " + intro, Toast.LENGTH_SHORT).show();
              }
            }).create().show();
          }
        }),

        new HotKey("resetmtaintro", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Resets only the MTA intro.
            FeatureIntro.MTA.reset();
            Toast.makeText(activity, "Mobile Trading Assistant display resetted", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("allowmta", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Adds MTA to the primary command holder's allowed features; this key never removes
            // it.
            Control.getInstance().getPrimaryCommandHolder().addFeature(AllowedFeatures.MTA);
            Toast.makeText(activity, "MTA is enabled in allowed features", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("resetmtafirsttime", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Clears the persisted MTA-shown flag.
            PersistentConfig.instance.setMtaShown(false);
            Toast.makeText(activity, "Mobile Trading Assistant shown flag was resetted", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("resetroll", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // Sets expiry type 0 on every row of the current quotes page; on any other screen only
            // a toast appears.
            if (activity instanceof QuotesActivity) {
              for (QuoteRow quotesSymbolsStrategyData : ((QuotesActivity)activity).quotesSubscription().page().rows()) {
                quotesSymbolsStrategyData.setExpiryType(0);
              }
              Toast.makeText(activity, "future roll expiryType reset for quotes on page", Toast.LENGTH_SHORT).show();
            }  else {
              Toast.makeText(activity, "Run on Quotes screen only", Toast.LENGTH_SHORT).show();
            }
          }
        }),

        new HotKey("togglefr", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Refused while the quotes screen is in front; elsewhere the persisted future-roll
            // flag is flipped.
            if( activity instanceof QuotesActivity ) {
              Toast.makeText(activity, "use futureRoll hotkey not on Quotes Screen", Toast.LENGTH_SHORT).show();
            } else {
              boolean fr = !PersistentConfig.instance.isFutureRoll();
              PersistentConfig.instance.setFutureRoll(fr);
              Toast.makeText(activity, "futureRoll toggled to "+ fr, Toast.LENGTH_SHORT).show();
            }
          }

        }),
        new HotKey("screen", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            Toast.makeText(activity, "SCREEN OFF->ON", Toast.LENGTH_SHORT).show();
            // Runs against the activity's decor view: onScreenOff is posted first, so the current
            // key handling finishes, and onScreenOn follows 1000 ms after it, both on the UI
            // thread.
            final View decorView = activity.getWindow().peekDecorView();
            decorView.post(new Runnable() {

              @Override
              public void run() {
                DelayedExecutor.instance().onScreenOff();
                decorView.postDelayed(new Runnable() {

                  @Override
                  public void run() {
                    DelayedExecutor.instance().onScreenOn();
                  }
                }, 1000);
              }
            });

          }
        }),
        new HotKey("studies", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // See applyStudiesConfig.
            applyStudiesConfig(activity);
          }
        }),

        new HotKey("custom", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            Toast.makeText(activity, "CustomString simulation", Toast.LENGTH_SHORT).show();
            // Requests the custom string named STUDY_CONFIG. The callback only logs the result and
            // posts its toast through the decor view, since it need not run on the UI thread.
            Control.getInstance().requestCustomStrings(new CustomString("STUDY_CONFIG"), new CustomStringsCallback() {
              @Override
              public void onReceived(List<CustomString> strings) {
                AppLog.debug("onCustomStringsReceived() strings=" + strings);
                View decorView = activity.getWindow().peekDecorView();
                decorView.post(new Runnable() {
                  @Override
                  public void run() {
                    Toast.makeText(activity, "CustomString got back", Toast.LENGTH_SHORT).show();
                  }
                });

              }
            });
          }
        }),

        new HotKey("simulatenews", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Needs the account summary held by Control; without it only a toast appears.
            NewsHolder accountSummary = Control.getInstance().getAccountSummary();
            if (accountSummary == null) {
              Toast.makeText(activity, "Open Portfolio News", Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(activity, "Portfolio News Simulation", Toast.LENGTH_SHORT).show();
              // Every %date_holder% in the template is replaced with the cutoff time formatted by
              // SimpleDateFormat, and the message goes straight to onMessage as a
              // PortfolioNews.Update without passing the dispatcher.
              Calendar cal = getCutoffCalendar();
              String newsTopMsg = "".replaceAll(
                  "%date_holder%",
                  new SimpleDateFormat("").format(cal.getTime()));
              accountSummary.onMessage(new PortfolioNews.Update(new FixMessage(newsTopMsg)));
            }
          }
        }),
        new HotKey("newsremove", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            NewsHolder accountSummary = Control.getInstance().getAccountSummary();
            if (accountSummary == null) {
              Toast.makeText(activity, "Open Portfolio News", Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(activity, "Portfolio News Remove Simulation", Toast.LENGTH_SHORT).show();
              Calendar cal = getCutoffCalendar();
              // Same construction as simulatenews with its own template.
              String newsTopMsg = "".replaceAll(
                  "%date_holder%",
                  new SimpleDateFormat("").format(cal.getTime()));
              accountSummary.onMessage(new PortfolioNews.Update(new FixMessage(newsTopMsg)));
            }
          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Reads whether SSL is enabled for the conman host and sets the opposite mode through
            // SslState; the toast shows the state now stored in shared storage's sslInfo for that
            // host.
            String conmanDomain = AppContext.instance().connection(ServerType.CONMAN).host();
            boolean isOn = PersistentConfig.isSslEnabled(conmanDomain);
            // switch to opposite value
            SslState.set(conmanDomain, isOn ? SslState.Mode.OFF : SslState.Mode.ON);

            Toast.makeText(activity, "Conman SSL connection is switched '"
                + SharedStorageHolder.instance().sslInfo(conmanDomain).state() + "'", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey(
            "",
            new ActivityAction() {
              @Override
              public void execute(final Activity activity) {
                // Resets the stored SSL check time in shared storage.
                SharedStorageHolder.instance().resetSslCheckTime();
                Toast.makeText(activity, "Conman SSL check time reset done", Toast.LENGTH_SHORT).show();
              }
            }),

        new HotKey("unicode", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "Unicode symbol in request will be simulated in 5 sec", Toast.LENGTH_SHORT)
                .show();
            // After 5 s, builds a Locale, takes its display name in its own language and requests
            // custom strings under that name, ignoring the response.
            activity.getWindow().peekDecorView().postDelayed(new Runnable() {
              @Override
              public void run() {
                Locale locale = new Locale("");
                String symbol = locale.getDisplayName(locale);
                Control.getInstance().requestCustomStrings(new CustomString(symbol), new CustomStringsCallback() {
                  @Override
                  public void onReceived(List<CustomString> strings) {
                    // not interested in the response
                  }

                });
              }
            }, 5000);

          }
        }),

        new HotKey("badssl", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Static flag on HostnameVerifier; the toast reports the new value.
            HostnameVerifier.simulateBadCertificate = !HostnameVerifier.simulateBadCertificate;
            Toast.makeText(activity, "simulate bad SSL certificate toggled to " + HostnameVerifier.simulateBadCertificate,
                Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("pausetws", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            Toast.makeText(activity, "TWS moving to background simulation", Toast.LENGTH_SHORT).show();
            // Posts a synthetic BACK key-down to this activity 2000 ms later, then immediately
            // starts an ACTION_VIEW intent for a fixed web address, so the app goes to the
            // background before the back handling runs.
            UiThread.postDelayed(new Runnable() {
              @Override
              public void run() {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
              }
            }, 2000L);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wit1.tws.example/cgi-bin/twserror.pl")));
          }
        }),

        new HotKey("columns", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Layout type and id extras follow the current screen, quotes, trades or live orders;
            // any other screen returns without starting the editor.
            Intent columnEditorIntent = new Intent(activity, ColumnsEditorActivity.class);
            if (activity instanceof QuotesActivity) {
              columnEditorIntent.putExtra("atws.layout_type", "WATCHLIST");
              columnEditorIntent.putExtra("atws.layout_id", "WATCHLIST");
            } else if (activity instanceof TradesActivity) {
              columnEditorIntent.putExtra("atws.layout_type", "TRADES");
              columnEditorIntent.putExtra("atws.layout_id", "TRADES");
            } else if (activity instanceof LiveOrdersActivity) {
              columnEditorIntent.putExtra("atws.layout_type", "ORDERS");
              columnEditorIntent.putExtra("atws.layout_id", "ORDERS");
            } else {
              return;
            }
            // Started for result with the editor's request code, so the calling screen gets the
            // result back.
            activity.startActivityForResult(columnEditorIntent, ColumnsEditorActivity.REQUEST_CODE);
          }
        }),

        new HotKey("clearbull", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            Toast.makeText(activity, "Clear all bulletins", Toast.LENGTH_SHORT).show();
            // Clears every bulletin held by the message center.
            AppContext.instance().messageCenter().bulletins().clear();
          }
        }),

        new HotKey("simbull", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // simulateBulletin writes its second argument into the message as the bulletin kind.
            simulateBulletin(activity, "HTML");
          }
        }),

        new HotKey(
            "resetbullid",
            new ActivityAction() {
              @Override
              public void execute(final Activity activity) {
                Toast.makeText(activity, "Bulletin Simulation TYPE reset", Toast.LENGTH_SHORT).show();
                // Processes a fixed bulletin message directly through the bulletins holder.
                AppContext
                    .instance()
                    .messageCenter()
                    .bulletins()
                    .process(
                        new BulletinMessage(new FixMessage("")));
              }
            }),

        new HotKey("simpopupbull", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            simulateBulletin(activity, BulletinMessage.POPUP);
          }
        }),

        new HotKey("simpopuptxtbull", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            simulateBulletin(activity, BulletinMessage.POPUP_TEXT);
          }
        }),

        new HotKey("simtwopopupbull", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Sends a POPUP_TEXT bulletin now and a POPUP bulletin 2 s later, so two popups arrive
            // one after the other.
            simulateBulletin(activity, BulletinMessage.POPUP_TEXT);
            UiThread.postDelayed(new Runnable() {
              @Override
              public void run() {
                simulateBulletin(activity, BulletinMessage.POPUP);
              }
            }, 2000L);

          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Flips the persisted flag and sends the new value in a ConfigMessage; the handler's
            // onSent does nothing and activity() returns null, so the send reports to no screen.
            final Boolean isAllowed = !PersistentConfig.instance.isForexPrecision();
            PersistentConfig.instance.setForexPrecision(isAllowed.booleanValue());
            ConfigMessage sendCfg = new ConfigMessage();
            sendCfg.put("", isAllowed);
            Toast.makeText(activity,
                "Sending to " + (isAllowed ? "" : "'Do NOT show forex precision' (fxp=0)"), Toast.LENGTH_SHORT)
                .show();
            ConfigSender.send(sendCfg, new ConfigSendHandler(sendCfg) {
              @Override
              protected void onSent() {
              }

              @Override
              protected Activity activity() {
                return null;
              }
            });

          }
        }),

        new HotKey("curl", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Fixed HTML content with a relative link, opened through AppContext.openContent with
            // true as the second argument.
            String tweetStr = "<!-- TWS:BROWSER --> STM Positive - STMicroelectronics Shares Gap Up  on Analyst Upgrade $STM" +
                " <p><a href=/twitter/newsentiment.html?user=usequities&symbol=STM&page=1>Original message</a></p>";
            AppContext.instance().openContent(tweetStr, true);

          }
        }),

        new HotKey("clpstoport", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Collapses the activity stack to the portfolio screen.
            ActivityStack.instance().collapseTo(activity, PortfolioActivity.class);
          }
        }),

        new HotKey("finishact", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Finishes the current activity.
            activity.finish();
          }
        }),

        new HotKey("finishdlg", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // Shows a cancellable progress dialog, finishes the activity 2 s later, then dismisses
            // the dialog from a plain background thread about 2 s after that, when its activity is
            // already finishing.
            final ProgressDialogCompat progressDialog = new ProgressDialogCompat(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Progress Test");
            progressDialog.setProgress(50);
            progressDialog.setCancelable(true);

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            activity.getWindow().peekDecorView().postDelayed(new Runnable() {

              @Override
              public void run() {
                activity.finish();
                new Thread("Dimiss Dialog Worker") {
                  @Override
                  public void run() {
                    try {
                      Thread.sleep(2 * 1000);
                    } catch (Exception e) {
                    }
                    progressDialog.dismiss();
                  }
                }.start();
              }
            }, 2000);

          }
        }),

        new HotKey("allowdsa", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on AppContext; the toast reports the new value.
            AppContext.ibKeyAllowed = !AppContext.ibKeyAllowed;
            Toast.makeText(activity, "IB Key (DSA) allowed :" + AppContext.ibKeyAllowed, Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("diagmsg", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // The validator returns true in both cases; empty text only shows "Enter subtype",
            // while non-empty text is sent as a ServiceMessage built from the subtype.
            UIUtil.createInputDialog(activity, -1, "Diagnostics message", "<subtype>", "", new TextValidator() {
              @Override
              public boolean validate(String text) {
                if (AppLog.isEmpty(text)) {
                  Toast.makeText(activity, "Enter subtype", Toast.LENGTH_SHORT).show();
                } else {
                  Toast.makeText(activity, "Sending diagnostics message", Toast.LENGTH_SHORT).show();
                  Control.getInstance().sendMessage(new ServiceMessage(text), null);
                }
                return true;
              }
            }).create().show();
          }
        }),

        new HotKey("dsaads", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Flips the static flag and persists it, so memory and storage agree.
            DsaAds.enabled = !DsaAds.enabled;
            PersistentConfig.instance.setDsaAdsAllowed(DsaAds.enabled);
            Toast.makeText(
                activity,
                String.format("", DsaAds.enabled ? "allowed" : "restricted"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Resets both the ads counter and its time in PersistentConfig.
            PersistentConfig.instance.setDsaAdsCounter(0);
            PersistentConfig.instance.setDsaAdsTime(0L);
            Toast.makeText(activity, "IB Key(sDSA) ads counter dropped to 0", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("udialog", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            Toast.makeText(activity, "attempt to show dialog with -10 id - unknown",
                Toast.LENGTH_SHORT).show();
            // Calls the deprecated Activity.showDialog with id -10.
            activity.showDialog(-10);
          }
        }),

        new HotKey(
            "",
            new ActivityAction() {
              @Override
              public void execute(Activity activity) {
                // Static flag on AtwsApplication.
                AtwsApplication.debugFeatureAllowed = !AtwsApplication.debugFeatureAllowed;
                Toast
                    .makeText(
                        activity,
                        String
                            .format("", AtwsApplication.debugFeatureAllowed ? "allowed" : "restricted"),
                        Toast.LENGTH_SHORT).show();
              }
            }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Toggles the static hidden-feature flag but reports the state read from the primary
            // command holder.
            AllowedFeatures.setHiddenFeatureAllowed(!AllowedFeatures.getHiddenFeatureAllowed().booleanValue());

            Toast.makeText(activity, String.format("", getAppComponent().getPrimaryCommandHolder().isHiddenFeatureAllowed() ? "allowed"
                : "restricted"), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("partit", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // Same pattern for partition portfolio: set through AllowedFeatures, report through
            // the holder.
            AllowedFeatures.setPartitionPortfolio(!AllowedFeatures.getPartitionPortfolio());

            Toast.makeText(activity, String.format("Partition Portfolio is %s", getAppComponent().getPrimaryCommandHolder().isPartitionPortfolioAllowed() ? "allowed" : "restricted"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("simbadge", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // See showBadgeCountDialog.
            showBadgeCountDialog(activity);
          }
        }),

        new HotKey("rzone", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Resets the user time zone to null only when TimeZoneStorage exists; otherwise
            // nothing happens and no toast appears.
            if (TimeZoneStorage.instance() != null) {
              TimeZoneStorage.instance().setUserTimeZone(null);
              Toast.makeText(activity, "User timezone reset done", Toast.LENGTH_SHORT).show();
            }
          }
        }),

        new HotKey("paperclr", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // See showPersistentStateDialog.
            showPersistentStateDialog(activity);
          }
        }),

        new HotKey(
            "resetwlcm",
            new ActivityAction() {
              @Override
              public void execute(final Activity activity) {
                // See resetRtaoWelcome.
                resetRtaoWelcome(activity);
              }
            }),

        new HotKey(
            "tour",
            new ActivityAction() {
              @Override
              public void execute(Activity activity) {
                // Opens the tour screen.
                activity.startActivity(new Intent(activity, MobileTourActivity.class));
              }
            }),

        new HotKey("allwdfeatupd", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Sends an allowed-features update message built with true, with a null second
            // argument.
            Control.getInstance().sendMessage(FeatureMessages.allowedFeaturesUpdate(true), null);
          }
        }),

        new HotKey("allowcld", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Marks the secondary login on Control; the toast says cloud features are allowed.
            Control.getInstance().markSecondaryLogin();
            Toast.makeText(activity, "cloud features allowed", Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("localcld", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Only switches local addressing on; nothing here switches it off.
            CloudOps.setUseLocalAddress(true);
            Toast.makeText(activity, "local cloud address will be used", Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("quotepagemax", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Lowers the static page limit to 3; no key restores the previous value.
            QuotePages.maxPages = 3;
            Toast.makeText(activity, "quotes page max set to 3", Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("quotemax", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Same for quotes per page.
            QuotesPage.maxQuotes = 3;
            Toast.makeText(activity, "maximum quotes per page set to 3", Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("clrsldhint", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Clears the persisted slide-hint flag.
            PersistentConfig.instance.setSlideHintSeen(false);
            Toast.makeText(activity, "cleared hint seen", Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("showcap", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Toggles directly on the primary command holder's feature set.
            AllowedFeatures features = Control.getInstance().getPrimaryCommandHolder();
            features.setCloseAllPositionsAllowed(!features.isCloseAllPositionsAllowed());

            Toast.makeText(activity, String.format("Close All Positions is %s", features.isCloseAllPositionsAllowed() ? "allowed" : "restricted"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("ntfcapnd", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Nine injections with no pause between them; see sendRepeatedly.
            sendRepeatedly(0);
          }
        }),

        new HotKey("", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Nine injections about one second apart.
            sendRepeatedly(1000);
          }
        }),

        new HotKey("clrppfolio", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Clears the persisted paper-portfolio info flag.
            PersistentConfig.instance.setPaperPortfolioInfoSeen(false);
            Toast.makeText(activity, "cleared ppfolio info seen", Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("bondchart", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // The first press asks for a source price and registers a BondMessageHandler built
            // with it; the next press removes that same instance and clears the field, so presses
            // alternate between adding and removing.
            if (bondInterceptor == null) {
              new ListChoiceDialog(activity, "select bond first sourcePrice", BondMessageHandler.sourcePrices) {
                @Override
                public void onItemChosen(String item) {
                  bondInterceptor = new BondMessageHandler(item);
                  Control.getInstance().getDispatcher().processor().addInterceptor(bondInterceptor);
                  Toast.makeText(activity, "Added interceptor for BOND char capability", Toast.LENGTH_SHORT).show();
                }
              };
            } else {
              Control.getInstance().getDispatcher().processor().removeInterceptor(bondInterceptor);
              bondInterceptor = null;
              Toast.makeText(activity, "Removed interceptor for BOND char capability", Toast.LENGTH_SHORT).show();
            }
          }
        }),

        new HotKey("breakthelegs", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // One-shot: waits for the first message of the PositionGroup.MESSAGE_KIND type that
            // carries an ALLOC_ID field, then removes the leg-related tag text and the allocation
            // step quantity tag text and re-injects it.
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String type, String reqId, FixMessage message) {
                if (PositionGroup.MESSAGE_KIND.code().equals(type) && message.fields().keySet().contains(
                    FixTags.ALLOC_ID.code())) {
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                  String legSecurityId = FixTags.LEG_SECURITY_ID.code() + "";
                  String legSecurityIdSource = FixTags.LEG_SECURITY_ID_SOURCE.code() + "";
                  String legRatio = FixTags.LEG_RATIO.code() + "";
                  String legComboType = FixTags.LEG_COMBO_TYPE.code() + "";
                  String allocStepQty = FixTags.ALLOC_STEP_QTY.code() + "";
                  String text = message.asText();
                  // Each replaceAll treats its pattern as a regular expression and removes every
                  // occurrence in the text.
                  text = text.replaceAll(legSecurityId, "");
                  text = text.replaceAll(legSecurityIdSource, "");
                  text = text.replaceAll(legRatio, "");
                  text = text.replaceAll(legComboType, "");
                  text = text.replaceAll(allocStepQty, "");

                  Control.getInstance().getDispatcher().processor().injectRawMessage(text);
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(activity, "The legs have been broken", Toast.LENGTH_SHORT).show();
                    }
                  });
                  return true;
                } else {
                  return null;
                }
              }
            });

            Toast.makeText(activity, "Added interceptor for PortfolioMessage which breaks the legs", Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey(
            "",
            new ActivityAction() {
              @Override
              public void execute(final Activity activity) {
                // One-shot: the first message of the type is swallowed and a fixed raw message is
                // injected in its place.
                Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
                  @Override
                  public Boolean intercept(final String type, final String reqId, FixMessage message) {
                    if ("".equals(type)) {
                      Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                      Control.getInstance().getDispatcher().processor().injectRawMessage("");
                      return true;
                    } else {
                      return null;
                    }
                  }
                });
                Toast.makeText(activity, "Added CAP interceptor", Toast.LENGTH_SHORT).show();
              }
            }),

        new HotKey(
            "suppressmsg",
            new ActivityAction() {
              @Override
              public void execute(final Activity activity) {
                // See showMessageTypeDialog.
                showMessageTypeDialog(activity);
              }
            }),

        new HotKey(
            "allchgtheme",
            new ActivityAction() {
              @Override
              public void execute(final Activity activity) {
                // Only enables theme changing; nothing here disables it.
                Control.themeChangeAllowed = true;
                Toast.makeText(activity, "theme changing allowed - go to config to change", Toast.LENGTH_LONG).show();
              }
            }),

        new HotKey("showordpst", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            AllowedFeatures features = Control.getInstance().getPrimaryCommandHolder();
            // Toggles order presets on the primary command holder and reports the result.
            features.setOrderPresetsAllowed(!features.isOrderPresetsAllowed());
            Toast.makeText(activity, String.format("Order Presets are %s", features.isOrderPresetsAllowed() ? "allowed" : "restricted"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("rejordrul", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // One-shot: returns true without injecting anything, so the next message of the type
            // is dropped, as the toast states.
            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(final String type, final String reqId, FixMessage message) {
                if ("".equals(type)) {
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(activity, "Order Rules response (35=c) has been discarded", Toast.LENGTH_SHORT).show();
                    }
                  });
                  return true;
                } else {
                  return null;
                }
              }
            });
            Toast.makeText(activity, "Added interceptor which discards next order rules response", Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("showexch", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static setter and getter on AllowedFeatures.
            AllowedFeatures.setShowExchanges(!AllowedFeatures.isShowExchanges());
            Toast.makeText(activity, String.format("Show Exchanges is %s", AllowedFeatures.isShowExchanges() ? "allowed" : "restricted"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("uist", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // The toast reads the static enabled field after toggle().
            UiStatDataNano.toggle();
            Toast.makeText(activity, "UiStatDataNano.enabled=" + UiStatDataNano.enabled, Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("resetuist", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            UiStatDataNano.reset();
            Toast.makeText(activity, "UiStatDataNano.reset", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("countfill", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Switched by presence: a fresh StatCounter starts counting and null stops it,
            // discarding what was collected.
            FixedColumnTableLayoutManager.fillStats = FixedColumnTableLayoutManager.fillStats == null
                ? new StatCounter() : null;
            Toast.makeText(activity,
                "countFillStats=" + (FixedColumnTableLayoutManager.fillStats != null), Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("showfillstat", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Requires countfill to have created fillStats first, since report() is called on the
            // field directly.
            MarketUtils.createDialogBuilder(activity).setTitle("FixedColumnTableLayoutManager fillTable stats")
                .setMessage("stat=" + FixedColumnTableLayoutManager.fillStats.report()).create().show();
          }
        }),

        new HotKey("killbid", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Uses the shared static instance, so repeated presses add and remove the same
            // interceptor.
            toggleInterceptorFor(bidInterceptor, activity, "Bid Price");
          }
        }),

        new HotKey("killask", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            toggleInterceptorFor(askInterceptor, activity, "Ask Price");
          }
        }),

        new HotKey("killlast", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            toggleInterceptorFor(lastInterceptor, activity, "Last Price");
          }
        }),

        new HotKey("updatefyi", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Updates the first FYI, then reports hasMore().
            FyiManager fyis = AppContext.instance().fyis();
            fyis.updateFirst();
            Toast.makeText(activity, "First FYI updated! Has more FYI" + fyis.hasMore(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey(
            "resetchartzoom",
            new ActivityAction() {
              @Override
              public void execute(Activity activity) {
                // Only when user storage exists; otherwise nothing happens and no toast appears.
                if (UserPersistentStorage.current() != null) {
                  UserPersistentStorage.current().setChartZoom(1f);
                  Toast.makeText(activity, "chart zoom set to 1.0", Toast.LENGTH_SHORT).show();
                }
              }
            }),

        new HotKey("searchcomp", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Switches the search component through AllowedFeatures.
            AllowedFeatures.switchSearchComponent();
            Toast.makeText(activity, "searchcomp", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("openlogs", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Opens the logs with true as the second argument.
            MarketUtils.openLogs(activity, true);
          }
        }),

        new HotKey("simwebfailure", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Static flag on GuardedWebView; the toast reports the new value.
            GuardedWebView.simulateFailure = !GuardedWebView.simulateFailure;
            Toast.makeText(activity,
                "webview failure simulation turned " + (GuardedWebView.simulateFailure ? "" : "off"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("collapseall", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {
            // Sets the flag, then a plain thread clears it after 10 s; the closing toast goes
            // through showToast only if the activity isn't destroyed by then. An interrupt ends
            // the wait early and clears the flag at once.
            UIUtil.simulateCollapseAll = true;
            Toast.makeText(activity, "collapseall. live for 10 sec", Toast.LENGTH_SHORT).show();
            new Thread() {
              @Override
              public void run() {
                try {
                  Thread.sleep(10000);
                } catch (InterruptedException e) {
                  // do nothing
                }
                AppLog.warning("reset UIUtil.s_simulateCollapseAll");
                UIUtil.simulateCollapseAll = false;
                if (!activity.isDestroyed()) {
                  showToast(activity, "collapseall finished", Toast.LENGTH_SHORT);
                } else {
                  AppLog.warning("collapseall finished. cant show toast - activity is dead");
                }
              }

            }.start();
          }
        }),

        new HotKey("attachworking", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Sets the static flag to the opposite of what the primary command holder reports,
            // then reads the holder again for the toast.
            AllowedFeatures.setAttachToWorking(!getAppComponent().getPrimaryCommandHolder().isAttachToWorkingAllowed());
            Toast.makeText(activity, String.format("AllowAttachToWorking is %s", getAppComponent().getPrimaryCommandHolder().isAttachToWorkingAllowed() ? "allowed" : "restricted"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("profittaker", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // toggleForced returns the new forced state, which picks the message.
            if (AttachOrderSimulation.toggleForced(AttachOrderSimulation.Kind.PROFIT_TAKER)) {
              Toast.makeText(activity, "Profit Taker attach order is forced to allow for working order.",
                  Toast.LENGTH_LONG).show();
            } else {
              Toast.makeText(activity, "Profit Taker attach order is NOT forced to allow for working order.",
                  Toast.LENGTH_LONG).show();
            }
          }
        }),

        new HotKey("stoploss", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Same for the stop loss kind.
            if ((AttachOrderSimulation.toggleForced(AttachOrderSimulation.Kind.STOP_LOSS))) {
              Toast.makeText(activity, "Stop Loss attach order is forced to allow for working order.",
                  Toast.LENGTH_LONG).show();
            } else {
              Toast.makeText(activity, "Stop Loss attach order is NOT forced to allow for working order.",
                  Toast.LENGTH_LONG).show();
            }
          }
        }),

        new HotKey("sendlocale", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on ConfigMessage.
            ConfigMessage.sendLocale = !ConfigMessage.sendLocale;
            Toast.makeText(activity, String.format("Sending locale in login message is %s", ConfigMessage.sendLocale ? "enabled" : "disabled"),
                Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("delayordstatus", new ActivityAction() {

          @Override
          public void execute(Activity activity) {

            Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
              @Override
              public Boolean intercept(String msgType, String msgKey, final FixMessage message) {
                if (msgType.equals("")) {
                  Control.getInstance().getDispatcher().processor().removeInterceptor(this);

                  new Thread() {
                    @Override
                    public void run() {
                      try {
                        Thread.sleep(5000);
                      } catch (InterruptedException e) {
                        // do nothing
                      }
                      Control.getInstance().getDispatcher().processor().injectMessage(message);
                    }
                  }.start();
                  return true;
                }
                return null;
              }
            });

            Toast.makeText(activity, "Added order stats interceptor", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("unsolicited", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Injects a fixed raw message directly into the processor.
            Control.getInstance().getDispatcher().processor().injectRawMessage("");
            Toast.makeText(activity, "IB BOT. suppressed message for o10153", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("optexercise", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Toggles the shared switch and reports the value the primary command holder returns.
            AllowedFeatures.optionExercise.toggle();
            Toast.makeText(activity, String.format("AllowOptionExercise is %s", getAppComponent().getPrimaryCommandHolder().isOptionExerciseAllowed() ? "allowed" : "restricted"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("visdelay", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Zero means no delay. Turning the delay on needs debug mode in PersistentConfig and
            // sets 2000 ms; turning it off works in any mode.
            if (OrderEntryDataHolder.visibilityCheckDelay == 0L) {
              if (PersistentConfig.instance.isDebugMode()) {
                OrderEntryDataHolder.visibilityCheckDelay = 2000L;
                Toast.makeText(activity, "OrderEntryDataHolder.checkVisibility() runnables are delayed with 2000ms.",
                    Toast.LENGTH_SHORT).show();
              } else {
                Toast
                    .makeText(
                        activity,
                        "You have to be in debug mode (or use beta build) to be able ot use \"visdelay\" hotkey",
                        Toast.LENGTH_SHORT).show();
              }
            } else {
              OrderEntryDataHolder.visibilityCheckDelay = 0L;
              Toast.makeText(activity, "OrderEntryDataHolder.checkVisibility() runnables are not delayed.", Toast.LENGTH_SHORT)
                  .show();
            }
          }
        }),

        new HotKey("wheelad", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            final UserStorage storage = UserPersistentStorage.current();
            if ((storage != null)) {
              // Tri-state value: a null stored value becomes TRUE and any non-null value becomes
              // null, which the toast calls reset; FALSE is never written here.
              Boolean newValue = (storage.getShowWheelAd() == null ? Boolean.TRUE : null);
              storage.setShowWheelAd(newValue);
              Toast.makeText(activity, String.format("'Show wheel ad' is %s", (newValue == null ? "reset" : "enabled")),
                  Toast.LENGTH_SHORT).show();

            }
          }
        }),
        new HotKey("ibkey", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Starts the activation flow from the current activity.
            IbKeyActivation.start(activity);
          }
        }),

        new HotKey("snibkey", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {

            // The entered text goes to notifyIbKey untrimmed.
            new TextInputDialog(activity, "IbKey notify", "") {
              @Override
              public void onTextEntered(String ibKey) {
                IbKeyNotifier.notifyIbKey(ibKey);
                Toast.makeText(activity, "Sys notify ibKey", Toast.LENGTH_SHORT).show();
              }
            };

          }
        }),
        new HotKey("seamlessok", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on SeamlessLogin.
            SeamlessLogin.simulateOk = !SeamlessLogin.simulateOk;
            Toast.makeText(activity, "simulateSeamlessOk=" + SeamlessLogin.simulateOk, Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey(
            "",
            new ActivityAction() {
              @Override
              public void execute(Activity activity) {
                // Needs activation. Walks the debit cards and, for the first unlocked card with
                // merchants, notifies with the first merchant's name, a fixed amount text and the
                // card id, then returns. An unlocked card without merchants sets "no merchants"
                // and the loop moves on; "all DebitCards are locked" is used only when no unlocked
                // card was found.
                IbKeyConfig config = new IbKeyConfig(
                    ConfigHolder.platform().context());
                boolean activated = KeyApi.isActivated(true, config);
                String message = null;
                if (activated) {
                  KeyApi keyHolder = IbKeyModel.api(config);
                  ArrayList<DebitCard> dbtCards = keyHolder.getDebitCards(Platform.current(), config);
                  if (dbtCards != null && !dbtCards.isEmpty()) {
                    for (DebitCard card : dbtCards) {
                      if (!card.locked) {
                        // The merchant list doesn't depend on the card, so it is fetched again for
                        // each unlocked card.
                        ArrayList<Merchant> merchant = keyHolder.getMerchants(Platform.current(), config);
                        if (merchant != null && !merchant.isEmpty()) {
                          IbKeyNotifier.notifyDebitCard(merchant.get(0).name, "", "123.56", card.id, "");
                          Toast.makeText(activity, "Sys notify DebitCard ibKey", Toast.LENGTH_SHORT).show();
                          return;
                        } else {
                          message = "no merchants";
                        }
                      }
                    }
                    if (message == null) {
                      message = "all DebitCards are locked";
                    }
                  } else {
                    message = "no DebitCards";
                  }
                } else {
                  message = "not activated";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
              }
            }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {

            // Needs activation; then asks for a user id and a verification code in two chained
            // dialogs.
            if (KeyApi.isActivated(true, new IbKeyConfig(
                ConfigHolder.platform().context()))) {
              new TextInputDialog(activity, "userId") {
                @Override
                public void onTextEntered(final String userId) {
                  new TextInputDialog(activity, "custVerifyCode") {
                    @Override
                    public void onTextEntered(String custVerifyCode) {
                      // The notification id is the current time in milliseconds as text.
                      IbKeyNotifier.notifyCustomerVerification(Long.toString(System.currentTimeMillis()), userId, custVerifyCode);
                      Toast.makeText(activity, "Sys notify CustomerVerification", Toast.LENGTH_SHORT).show();
                    }
                  };
                }
              };
            } else {
              Toast.makeText(activity, "not activated", Toast.LENGTH_SHORT).show();
            }
          }
        }),

        new HotKey("sleepibkey", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {

            // Prefilled with the stored seconds; the parsed value is persisted, and the dialog
            // message says key calls will be delayed by it.
            int sleepTime = PersistentConfig.instance.getIbKeySleepSeconds();

            new TextInputDialog(activity, "Sleep in sec", Integer.toString(sleepTime),
                "all ibkey calls will be delayed to specified amount of seconds") {
              @Override
              public void onTextEntered(String intVal) {
                try {
                  int sleepDelay = Integer.parseInt(intVal);
                  PersistentConfig.instance.setIbKeySleepSeconds(sleepDelay);
                  Toast.makeText(activity, "Ibkey sleep = " + sleepDelay + " sec", Toast.LENGTH_SHORT).show();
                } catch (NumberFormatException e) {
                  Toast.makeText(activity, "not a number: '" + intVal + "'", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                  Toast.makeText(activity, "error: " + e, Toast.LENGTH_LONG).show();
                }

              }
            };

          }
        }),

        new HotKey("pingibkey",
            new ActivityAction() {

              @Override
              public void execute(final Activity activity) {
                Toast.makeText(activity, "ping ibkey hosts...", Toast.LENGTH_SHORT).show();

                // ping runs on a BackgroundExecutor thread, and the result comes back through
                // showToast, which posts to the UI thread.
                BackgroundExecutor.instance().execute(new Runnable() {
                  @Override
                  public void run() {

                    IbKeyConfig config = new IbKeyConfig(
                        ConfigHolder.platform().context());

                    String pingResults = KeyApi.ping(config);

                    showToast(activity, "ping ibkey: " + pingResults, Toast.LENGTH_LONG);

                  }
                });

              }
            }),

        new HotKey("migrateadd", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Starts the enable-user flow with true as the second argument.
            IbKeyEnableUserActivity.start(activity, true);

          }
        }),

        new HotKey("resetlanding", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Sets the persisted landing preference back to true.
            PersistentConfig.instance.setSdsaLandingAuthPreferred(true);
            Toast.makeText(activity, "SdsaLandingAuthPreferred reset",
                Toast.LENGTH_SHORT).show();
          }

        }),

        new HotKey("togglestreamline", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Static flag on IbKeyEnableUserActivity.
            IbKeyEnableUserActivity.streamlineSimulated = !IbKeyEnableUserActivity.streamlineSimulated;
            Toast.makeText(activity, "StreamlineSimulated=" + IbKeyEnableUserActivity.streamlineSimulated,
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("log15", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            Toast
                .makeText(
                    activity,
                    "Generating 6144 * 256 character additional log (= 1.5 MB) into IB Key logger (write into IB Key and and Trader log).",
                    Toast.LENGTH_LONG).show();
            // 6 × 1024 = 6144 log calls, the count stated in the toast.
            for (int i = 0; i < 6 * 1024; i++) {
              IbKeyLog.instance().log("");
            }
          }
        }),

        new HotKey("brokeserial",
            new ActivityAction() {

              @Override
              public void execute(Activity activity) {

                // Shows whatever brokeSerialNumber() returns.
                Toast.makeText(activity, "BrokeSerialNum=" + KeyApi.brokeSerialNumber(), Toast.LENGTH_LONG).show();
              }
            }),

        new HotKey(
            "",
            new ActivityAction() {
              @Override
              public void execute(Activity activity) {
                // Same card and merchant search as the notify key above, but the first unlocked
                // card with merchants is only logged together with the endpoint URL.
                IbKeyConfig config = new IbKeyConfig(
                    ConfigHolder.platform().context());
                boolean activated = KeyApi.isActivated(true, config);
                String message = null;
                if (activated) {
                  KeyApi keyHolder = IbKeyModel.api(config);
                  ArrayList<DebitCard> dbtCards = keyHolder.getDebitCards(Platform.current(), config);
                  if (dbtCards != null && !dbtCards.isEmpty()) {
                    for (DebitCard card : dbtCards) {
                      if (!card.locked) {
                        ArrayList<Merchant> merchant = keyHolder.getMerchants(Platform.current(), config);
                        if (merchant != null && !merchant.isEmpty()) {
                          String mr = merchant.get(0).name;
                          AppLog.log("" + card.id
                              + "; merchant=" + mr + "; getEndpointUrl=" + config.getEndpointUrl(), true);
                          Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                          return;
                        } else {
                          message = "no merchants";
                        }
                      }
                    }
                    if (message == null) {
                      message = "all DebitCards are locked";
                    }
                  } else {
                    message = "no DebitCards";
                  }
                } else {
                  message = "not activated";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
              }
            }),
        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Persisted flag; the toast reads it back.
            PersistentConfig.instance.setDebugOption(!PersistentConfig.instance.isDebugOption());
            Toast.makeText(activity, "" +
                (PersistentConfig.instance.isDebugOption() ? "" : "OFF"), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("resetibkey", false, new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Resets the activation data and confirms.
            IbKeyActivation.resetActivationData();
            Toast.makeText(activity, "resetActivationData done", Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("rtimereset", false, new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Resets the report time on the default key API.
            IbKeyModel.defaultApi().resetReportTime();
            Toast.makeText(activity, "reset ib key report time done", Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("merchants", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            IbKeyConfig config = new IbKeyConfig(
                ConfigHolder.platform().context());

            // Stores the merchant-list update time 71940000 ms (19 h 59 min) in the past, in
            // seconds: now = 1,000,000,000,000 ms gives (1,000,000,000,000 − 71,940,000) / 1000 =
            // 999,928,060. This write happens before the list is parsed, so it stays even when
            // parsing fails.
            config.put("MERCHANT_LIST_UPDATED_AT",
                Long.toString(
                    (System.currentTimeMillis() - 71940000L) / 1000L));
            String merchantList = config.get("DC_MERCHANTS");
            if (merchantList == null) {
              AppLog.warning("Merchant list is not tweaked, because it doesn't exist.");
              Toast.makeText(activity, "Merchant list is NOT tweaked, because it doesn't exist.", Toast.LENGTH_SHORT)
                  .show();
            } else {
              try {
                JSONArray merchantListJsonArray = new JSONArray(merchantList);
                // Appends " @" and the index to each merchant NAME, e.g. "Shop" at index 2 becomes
                // "Shop @2"; put(i, object) writes the same object back at its index.
                for (int i = merchantListJsonArray.length() - 1; i >= 0; i--) {
                  JSONObject object = merchantListJsonArray.getJSONObject(i);
                  object.put("NAME", object.getString("NAME") + " @" + i);
                  merchantListJsonArray.put(i, object);
                }
                // The modified array is saved back under DC_MERCHANTS only after every entry has
                // been renamed.
                config.put("DC_MERCHANTS", merchantListJsonArray.toString());
                Toast.makeText(activity, "Merchant list and update timestamp are tweaked.", Toast.LENGTH_SHORT)
                    .show();
              } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "JSONException threw.", Toast.LENGTH_SHORT).show();
              }
            }
          }
        }),
        new HotKey("secondfactor", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Asks for a user name, then a factor type from SecondFactorApi.TYPES, then resets it
            // on a BackgroundExecutor thread.
            new TextInputDialog(activity, "UserName") {
              @Override
              public void onTextEntered(final String userName) {
                new ListChoiceDialog(activity, "Second Factor", SecondFactorApi.TYPES) {
                  @Override
                  public void onItemChosen(final String factor) {
                    Toast.makeText(activity, "queried...", Toast.LENGTH_SHORT).show();
                    BackgroundExecutor.instance().execute(new Runnable() {
                      @Override
                      public void run() {
                        String message;
                        try {
                          String result = SecondFactorApi.resetSecondFactor(userName, factor);
                          AppLog.debug("resetSecondFactor result = " + result);
                          // Only the exact result "true" counts as success; any other result or an
                          // exception is shown through showToast and exceptions are also logged.
                          if (AppLog.areEqual("true", result)) {
                            message = "" + userName + "; factor=" + factor;
                          } else {
                            message = "" + result;
                          }
                        } catch (Exception error) {
                          message = "" + error;
                          AppLog.error(message, error);
                        }
                        showToast(activity, message, Toast.LENGTH_LONG);
                      }
                    });
                  }
                };
              }
            };
          }
        }),

        new HotKey("gettoken", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            // Same two prompts, then fetches the token on a worker thread.
            new TextInputDialog(activity, "UserName") {
              @Override
              public void onTextEntered(final String userName) {
                new ListChoiceDialog(activity, "Token Type", SecondFactorApi.TYPES) {
                  @Override
                  public void onItemChosen(final String tokenType) {

                    BackgroundExecutor.instance().execute(new Runnable() {
                      @Override
                      public void run() {
                        try {
                          final String result = SecondFactorApi.getSecondFactorToken(userName, tokenType);
                          AppLog.debug("getSecondFactorToken result received");
                          // The result dialog is posted twice through UiThread.post before it is
                          // built, ending on the UI thread; the token is shown in an EditText so
                          // it can be selected.
                          UiThread.post(new Runnable() {
                            @Override
                            public void run() {
                              UiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                  EditText resultText = new EditText(activity);
                                  resultText.setText(result);
                                  new AlertDialog.Builder(activity).setView(resultText).setTitle("Token").create().show();
                                }
                              });
                            }
                          });
                        } catch (Exception error) {
                          // Errors are only logged; no toast appears for this key.
                          AppLog.error("getSecondFactorToken error: " + error, error);

                        }
                      }
                    });
                  }
                };
              }
            };
          }
        }),

        new HotKey("resetpwd", new ActivityAction() {
          @Override
          public void execute(final Activity activity) {
            new TextInputDialog(activity, "UserName") {
              @Override
              public void onTextEntered(final String userName) {
                // Calls resetPwd on a worker thread and shows the result in an EditText dialog on
                // the UI thread; errors are logged and toasted.
                BackgroundExecutor.instance().execute(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      final String result = SecondFactorApi.resetPwd(userName);
                      AppLog.debug("resetPwd result = " + result);

                      UiThread.post(new Runnable() {
                        @Override
                        public void run() {
                          EditText resultText = new EditText(activity);
                          resultText.setText(result);
                          new AlertDialog.Builder(activity).setView(resultText).setTitle("").create().show();

                        }
                      });
                    } catch (Exception error) {
                      String message = "resetPwd error: " + error;
                      AppLog.error(message, error);
                      showToast(activity, message, Toast.LENGTH_LONG);
                    }
                  }
                });
              }
            };
          }
        }),

        new HotKey(
            "recover",
            new ActivityAction() {
              @Override
              public void execute(final Activity activity) {
                // Chain of asynchronous steps, each success hopping to the UI thread for the next
                // prompt and to a BackgroundExecutor task for the next call: eligibility check,
                // user name, password, startRecovery, SMS response, PIN, finishRecovery,
                // reportToServer. Any onFail or caught exception ends the chain with a toast.
                BackgroundExecutor.instance().execute(new Runnable() {
                  @Override
                  public void run() {
                    try {
                      final KeyApi api = IbKeyModel.defaultApi();
                      api.checkRecoveryEligibility(true, new RecoveryEligibilityCallback() {
                        @Override
                        public void onSuccess(boolean eligibility, final boolean fromStandalone) {
                          // Eligibility is only logged; the prompts follow even when it is false.
                          AppLog.debug("checkRecoveryEligibility.success() eligibility=" + eligibility + ";fromStandalone=" + fromStandalone);
                          UiThread.post(new Runnable() {
                            @Override
                            public void run() {
                              new TextInputDialog(activity, "UserName") {
                                @Override
                                public void onTextEntered(final String userName) {
                                  new TextInputDialog(activity, "Password") {
                                    @Override
                                    public void onTextEntered(final String password) {
                                      BackgroundExecutor.instance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                          try {
                                            // The user name and password are captured from the two
                                            // dialogs; success posts the next two prompts to the
                                            // UI thread.
                                            api.startRecovery(true, userName, password, new ResultCallback() {
                                              @Override
                                              public void onSuccess(boolean result) {
                                                AppLog.debug("startRecovery.success() result=" + result);
                                                UiThread.post(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                    new TextInputDialog(activity, "smsResponse") {
                                                      @Override
                                                      public void onTextEntered(final String smsResponse) {
                                                        new TextInputDialog(activity, "PIN") {
                                                          @Override
                                                          public void onTextEntered(final String pin) {
                                                            BackgroundExecutor.instance().execute(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                try {
                                                                  // Runs on a worker thread with the SMS response and
                                                                  // PIN captured from the dialogs.
                                                                  api.finishRecovery(true, smsResponse,
                                                                      pin, new ResultCallback() {
                                                                        @Override
                                                                        public void onSuccess(boolean result) {
                                                                          AppLog.debug("finishRecovery.success() result=" + result);
                                                                          // reportToServer is called straight from
                                                                          // finishRecovery's success callback with the same
                                                                          // PIN, without another thread hop.
                                                                          api.reportToServer(true, pin,
                                                                              new ReportCallback() {
                                                                                @Override
                                                                                public void onSuccess(boolean hasAssociatedDebitCard,
                                                                                    ArrayList<DebitCard> debitCards,
                                                                                    ArrayList<Merchant> debitCardMerchants) {
                                                                                  AppLog.debug("reportToServer.success() hasAssociatedDebitCard=" + hasAssociatedDebitCard);
                                                                                  AppLog.debug(" debitCards=" + debitCards);
                                                                                  AppLog.debug(" debitCardMerchants=" + debitCardMerchants);
                                                                                  showToast(activity,
                                                                                      "Recovery DONE", Toast.LENGTH_LONG);

                                                                                }

                                                                                @Override
                                                                                public void onFail(IbKeyError error) {
                                                                                  AppLog.debug("reportToServer.fail() error=" + error);
                                                                                  showToast(activity,
                                                                                      "reportToServer.fail() error=" + error, Toast.LENGTH_LONG);
                                                                                }
                                                                              });
                                                                        }

                                                                        @Override
                                                                        public void onFail(IbKeyError error) {
                                                                          AppLog.debug("finishRecovery.fail() error=" + error);
                                                                          showToast(activity,
                                                                              "finishRecovery.fail() error=" + error, Toast.LENGTH_LONG);
                                                                        }
                                                                      });
                                                                } catch (Exception error) {
                                                                  AppLog.error("finishRecovery exception=" + error, error);
                                                                  showToast(activity,
                                                                      "finishRecovery exception: " + error, Toast.LENGTH_LONG);
                                                                }
                                                              }
                                                            });
                                                          }
                                                        };
                                                      }
                                                    };
                                                  }
                                                });
                                              }

                                              @Override
                                              public void onFail(IbKeyError error) {
                                                AppLog.debug("startRecovery.fail() error=" + error);
                                                showToast(activity, "startRecovery.fail() error=" + error, Toast.LENGTH_LONG);
                                              }
                                            });
                                          } catch (Exception error) {
                                            AppLog.error("startRecovery exception=" + error, error);
                                            showToast(activity, "startRecovery exception: " + error, Toast.LENGTH_LONG);
                                          }
                                        }
                                      });
                                    }
                                  };
                                }
                              };
                            }
                          });
                        }

                        @Override
                        public void onFail(IbKeyError error) {
                          AppLog.debug("checkRecoveryEligibility.fail() error=" + error);
                          showToast(activity, "checkRecoveryEligibility.fail() error=" + error, Toast.LENGTH_LONG);
                        }
                      });
                    } catch (Exception error) {
                      AppLog.error("checkRecoveryEligibility exception=" + error, error);
                      showToast(activity, "checkRecoveryEligibility exception: " + error, Toast.LENGTH_LONG);
                    }
                  }
                });
                // Shown immediately, while the eligibility check continues in the background.
                Toast.makeText(activity, "recover started", Toast.LENGTH_SHORT).show();
              }
            }),

        new HotKey("checkmigrate", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Runs the migration check with the given time argument.
            IbKeyMigration.check(activity, 25000L);
          }
        }),

        new HotKey("simslowrecovery", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Persisted flag; the toast reads it back.
            PersistentConfig.instance.setSimulateSlowRecovery(!PersistentConfig.instance.isSimulateSlowRecovery());
            Toast.makeText(activity, "simulateSlowRecoveryCheck=" + PersistentConfig.instance.isSimulateSlowRecovery(), Toast.LENGTH_SHORT)
                .show();
          }
        }), new HotKey("simlegacypresent", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Persisted flag; the toast reads it back.
            PersistentConfig.instance.setSimulateLegacyIbKeyPresent(!PersistentConfig.instance.isSimulateLegacyIbKeyPresent());
            Toast.makeText(activity, "SimulateLegacyIbkeyPresent=" + PersistentConfig.instance.isSimulateLegacyIbKeyPresent(), Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("startnewpwd", new ActivityAction() {

          @Override
          public void execute(final Activity activity) {

            new TextInputDialog(activity, "session id") {
              @Override
              public void onTextEntered(String sessionId) {
                // Builds a view intent from a fixed prefix plus the entered session id; the flags
                // start or reuse a single top activity in a new task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + sessionId));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
              }
            };

          }
        }),

        new HotKey("startmigrate", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Starts migration without a fallback.
            IbKeyMigrateActivity.start(activity, MigrationFlow.Fallback.NO_FALLBACK);
          }
        }),

        new HotKey("startrecovery", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Starts recovery with false as the second argument.
            IbKeyRecoveryActivity.start(activity, false);
          }
        }),

        new HotKey("simrecovery", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Sets up the recovery-possible simulation in IbKeyMigration.
            IbKeyMigration.simulateRecoveryPossible();
            Toast.makeText(activity, "simulateRecoveryPossible done", Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("changeuuid", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Persisted flag; the toast reads it back.
            PersistentConfig.instance.setChangeUuid(!PersistentConfig.instance.isChangeUuid());
            Toast.makeText(activity, "changeUuid=" + PersistentConfig.instance.isChangeUuid(), Toast.LENGTH_SHORT).show();
          }
        }),
        new HotKey("eligibleuuid", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Persisted flag; the toast reads it back.
            PersistentConfig.instance.setSimulateEligibleUuid(!PersistentConfig.instance.isSimulateEligibleUuid());
            Toast.makeText(activity, "simulateEligibleUuid=" + PersistentConfig.instance.isSimulateEligibleUuid(),
                Toast.LENGTH_SHORT).show();
          }
        }),
        // force IbKey migration possibility
        new HotKey("simmigrate", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Comparing with false yields the negated flag, which is persisted.
            final boolean status = (PersistentConfig.instance.isSimulateMigration() == false);
            PersistentConfig.instance.setSimulateMigration(status);
            Toast
                .makeText(
                    activity,
                    "IbKey migration possibility is "
                        + (status ? "" : "NOT ")
                        + "simulated (if migratable standalone IB Key is not present).",
                    Toast.LENGTH_LONG).show();
          }
        }),

        new HotKey("succeedmigrate", new ActivityAction() {
          @Override
          public void execute(Activity activity) {

            // On the migrate screen, simulateSuccess is called directly; elsewhere the screen is
            // started with the simSuccess extra set to TRUE.
            if (activity instanceof IbKeyMigrateActivity) {
              IbKeyMigrateActivity migrateActivity = (IbKeyMigrateActivity) activity;
              migrateActivity.simulateSuccess();
            } else {
              Intent migrateScreenIntent = IbKeyMigrateActivity.createIntent(activity, MigrationFlow.Fallback.NO_FALLBACK);
              migrateScreenIntent.putExtra("atws.activity.ibkey.migrate.simSuccess", Boolean.TRUE);
              activity.startActivity(migrateScreenIntent);
            }
          }
        }),

        new HotKey("failmigrate", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Same negate-and-persist pattern.
            final boolean status = PersistentConfig.instance.isSimulateMigrationFail() == false;
            PersistentConfig.instance.setSimulateMigrationFail(status);
            Toast.makeText(activity, "isIbKeySimulateMigrationFail=" + status, Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("cardpreauth", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Opens the card pre-authorization screen.
            IbKeyCardPreAuthActivity.start(activity);
          }
        }),

        new HotKey("cardmultiple", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on DebitCards.
            DebitCards.simulateMultiple = !DebitCards.simulateMultiple;
            Toast.makeText(activity, "SimulateMultipleDebitCards=" + DebitCards.simulateMultiple, Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("startcr", new ActivityAction() {
          @Override
          public void execute(Activity activity) {

            // Persisted flag; the toast says it takes effect after a restart and can be switched
            // off from the crash report screen.
            PersistentConfig.instance.setCrashOnStart(!PersistentConfig.instance.isCrashOnStart());

            Toast.makeText(activity, String.format("Crash on start up is %s",
                (PersistentConfig.instance.isCrashOnStart() ? "ON ! Restart app to see!" + "\nCan be switched off via checkbox on crash report screen."
                    : "OFF")), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("zigzag", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // Negates Control's secondary-only flag; the toast describes it as forcing the option
            // exercise icon.
            boolean status = (Control.getInstance().isSecondaryOnly() == false);
            Control.getInstance().setSecondaryOnly(status);
            Toast.makeText(activity, "Forcing Option Exercise Zigzag icon is: "
                + (status ? "" : "OFF"), Toast.LENGTH_SHORT).show();

          }
        }),

        new HotKey("ibotshortcuts", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            AllowedFeatures.ibotShortcuts.toggle();
            Toast.makeText(activity, AllowedFeatures.ibotShortcuts.toString(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("addexpiredcombo", new ActivityAction() {

          @Override
          public void execute(Activity activity) {
            // addQuote(String) parses a combined conid and exchange string; the result text is
            // toasted.
            String toastText = addQuote("");
            Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("breaktipranks", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Breaks the links only when the URL former instance exists; the toast says which case
            // applied.
            TipRanksUrlFormer trf = TipRanksUrlFormer.instance();
            if (trf != null) {

              trf.breakLinks();
            }
            Toast.makeText(activity, (trf != null ? "TipRanks links are broken" : "TipRanks is not yet initialized"),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("killcontus", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on ContactUs.
            ContactUs.simulateError = !ContactUs.simulateError;
            Toast.makeText(activity, "Simulate Contact Us error response: " + ContactUs.simulateError, Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Error and OK simulations for spending limits are separate flags and can both be on.
            SpendingLimits.simulateError = !SpendingLimits.simulateError;
            Toast.makeText(activity, "Simulate How much can I spend error response: " + SpendingLimits.simulateError, Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            SpendingLimits.simulateOk = !SpendingLimits.simulateOk;
            Toast.makeText(activity, "Simulate How much can I spend OK response: " + SpendingLimits.simulateOk, Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("allowhmcis", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // toggle() returns the new state, which is concatenated into the text before
            // String.format runs.
            Toast.makeText(activity, String.format("How much can I spend feature is allowed = "
                + SpendingLimits.allowed.toggle()), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("perfdet", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Shared toggle object; the toast shows its string form.
            AllowedFeatures.performanceDetails.toggle();
            Toast.makeText(activity, AllowedFeatures.performanceDetails.toString(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("savelog", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on LogUploader.
            LogUploader.saveLocally = !LogUploader.saveLocally;
            Toast.makeText(activity, "Save uploaded logs to local storage: " + LogUploader.saveLocally,
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("faillog", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on LogFiles.
            LogFiles.failNewFile = !LogFiles.failNewFile;
            Toast.makeText(activity, "Forcing failure to create new log file: " + LogFiles.failNewFile,
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("simtablet", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Static flag on DebugSettings.
            DebugSettings.simulateTablet = !DebugSettings.simulateTablet;
            Toast.makeText(activity, "simulateTablet toggled to: " + DebugSettings.simulateTablet, Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("failsecureconnect", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Comparing with false yields the negated flag.
            final boolean status = (SecureConnect.simulateFailure == false);
            SecureConnect.simulateFailure = status;
            Toast.makeText(
                activity,
                String.format("Switched %s to simmulate failed Secure Connect (OP8689). ", (status ? "" : "OFF")),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("uffl", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Two flags give three log modes: off (false,false), friendly (true,false) and very
            // friendly (true,true). This key moves very friendly to friendly and otherwise flips
            // friendly with very friendly cleared: (false,false) → (true,false) → (false,false).
            if (AppLog.veryFriendlyLog) {
              AppLog.friendlyLog = true;
              AppLog.veryFriendlyLog = false;
            } else {
              AppLog.friendlyLog = !AppLog.friendlyLog;
              AppLog.veryFriendlyLog = false;
            }
            Toast.makeText(
                activity,
                String.format("User-friendly log %s",
                    (AppLog.friendlyLog ? "enabled" : "disabled")), Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("vuffl", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // If exactly one flag is set, both become true; otherwise both flip together:
            // (false,false) → (true,true) → (false,false), and (true,false) → (true,true). Neither
            // key produces (false,true).
            if (AppLog.friendlyLog ^ AppLog.veryFriendlyLog) {
              AppLog.friendlyLog = true;
              AppLog.veryFriendlyLog = true;
            } else {
              AppLog.friendlyLog = !AppLog.friendlyLog;
              AppLog.veryFriendlyLog = AppLog.friendlyLog;
            }
            Toast.makeText(
                activity,
                String.format("Very user-friendly log %s",
                    (AppLog.friendlyLog ? "enabled" : "disabled")), Toast.LENGTH_SHORT)
                .show();
          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Builds a JSON push payload whose title ends with the current time in seconds, so
            // titles differ from one second to the next.
            String jsonMsg = "{\"genericmessage.generic_message\":\"Your Push Notifications are enabled. No action is needed to use all functions of the IBKR Mobile.\",\"genericmessage.generic_title\":\"Test message"
                + System.currentTimeMillis() / 1000 + "\",\"genericmessage.retain_on_client\":\"1\"}";
            Bundle bundle = new Bundle();
            bundle.putString("ibllc", jsonMsg);
            // The bundle goes directly to the static handleMessage under the "ibllc" key.
            GcmMessagesListenerService.handleMessage(bundle);
            Toast.makeText(activity, String.format("Sending gen message"), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("mencstats", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Both statistics switches follow MessageCipher's current state, so they end up equal.
            boolean status = (MessageCipher.stats.enabled == false);
            MessageCipher.stats.setEnabled(status);
            Connection.encryptionStats.setEnabled(status);
            Toast.makeText(activity, String.format("Messages encryption stats are %s !", (status ? "enabled" : "disabled")),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Comparing with false yields the negated flag.
            boolean status = (MessageLogger.limitPii == false);
            MessageLogger.limitPii = status;
            Toast.makeText(activity, String.format("PII messages will be logged in %s way !", (status ? "LIMITED" : "FULL")),
                Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("tradelaunchpad", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Shared toggle object; the toast shows its string form.
            AllowedFeatures.tradeLaunchpad.toggle();
            Toast.makeText(activity, AllowedFeatures.tradeLaunchpad.toString(), Toast.LENGTH_SHORT).show();
          }
        }),

        new HotKey("calendar", new ActivityAction() {
          @Override
          public void execute(Activity activity) {
            // Shared toggle object; the toast shows its string form.
            AllowedFeatures.calendar.toggle();
            Toast.makeText(activity, AllowedFeatures.calendar.toString(), Toast.LENGTH_SHORT).show();
          }
        }) };
  }

    private Dispatcher.MessageInterceptor interceptor;

    /**
     * Shorthand for the Control singleton used by several actions.
     */
    private static Control getAppComponent() {
        return Control.getInstance();
    }

    /**
     * Returns null until init() has succeeded; dispatchHotKey calls through it without a check, so
     * init() must run first.
     */
    public static DebugMenu getInstance() {
        return instance;
    }


    /**
     * Posts the toast through UiThread so worker threads (ping, recovery, delayed checks) can
     * report results; the context is held until the post runs.
     */
    private void showToast(final Context context, final String message, final int length) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, length).show();
            }
        });
    }

    /**
     * Creates the singleton once; later calls keep the existing instance. A constructor failure is
     * logged and flagged in MarketUtils.privateHotKeyAccessError, and instance stays null.
     */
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
        // Uses the current date in GMT, not the device time zone; the milliseconds keep their
        // current value.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        final int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.HOUR_OF_DAY, 17);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return cal;
    }

    /**
     * Adds the quote to the first watchlist page unless a quote there has an equal key, then saves
     * all pages, and returns a message for the toast. With no pages nothing is saved and "no pages
     * to add quote" is returned.
     */
    private static String addQuote(Quote quote) {
        PageStore store = WatchlistStorage.getPageStore();
        Vector<Page> pages = store.getPages();
        String res = "no pages to add quote";
        if (pages.size() > 0) {
            Vector<Quote> quotes = pages.get(0).getQuotes();
            Quote existent = null;
            // Stops at the first quote whose key equals the new one; its conidEx is what the
            // "already exists" message shows.
            for (Quote q : quotes) {
                if (q.getKey().equals(quote.getKey())) {
                    existent = q;
                    break;
                }
            }
            if (null == existent) {
                quotes.add(quote);
                // The page vector from getPages, modified in place, is what gets saved.
                store.save(pages, null);
                res = "Quote with conidEx=" + quote.getConidEx() + " added to first page.";
            } else {
                res = "Quote with conidEx=" + existent.getConidEx() + " already exists to first page.";
            }
        }
        return res;
    }

    private static void clearMiscUrls(final Activity activity) {
        // Saves an empty map, dropping every stored misc URL entry.
        MiscUrlData.getInstance().save(new HashMap<String, String>());
        Toast.makeText(activity, "MiscUrls data cleared", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the stored URLs one key=value per line, e.g. {a → x, b → y} becomes "a=x\nb=y" in the
     * map's key order. On OK the edited text is parsed by a MiscUrlFormat in LINES mode split on
     * "\n", and the parser is saved to MiscUrlStore.
     */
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
        // The EditText is created from the dialog's context and set on the dialog after create(),
        // so it takes the dialog theme.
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
        // Static flag on Control; the toast reports the new state.
        Control.newStyleDemo = !Control.newStyleDemo;
        Toast.makeText(activity, String.format("New Style Demo User is switched %s", Control.newStyleDemo ? "" : "OFF"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears every watchlist page, then builds one page per row of pageData named TEST_1, TEST_2
     * and so on, wrapping each string in a ConidExchange quote, and saves. An empty pageData
     * leaves no pages at all.
     */
    protected static void fillPages(Activity activity, String[][] pageData) {
        PageStore store = WatchlistStorage.getPageStore();
        Vector<Page> pages = store.getPages();
        pages.clear();
        int pageId = 1;
        for (String[] pageContent : pageData) {
            // Page options are the generated name plus the two fixed flags true and false.
            Page page = new Page(new PageOptions("TEST_" + pageId, true, false));
            pages.add(page);
            Vector<Quote> pageQuotes = page.getQuotes();
            for (String key : pageContent) {
                pageQuotes.add(new Quote(new ConidExchange(key)));
            }
            pageId++;
        }
        store.save(pages, null);
        Toast.makeText(activity, "Pages filled.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets PageSettings.pageCount to count and creates count rows that all point at the same
     * longWatchlist row, so every page gets the same quotes: count 3 gives TEST_1 to TEST_3, each
     * with that contract list. Count 0 clears every page; a negative count throws
     * NegativeArraySizeException after pageCount has already been set.
     */
    private void fillDefaultPages(final Activity activity, int count) {
        PageSettings.pageCount = count;

        String[][] data = new String[count][];
        for (int i = 0; i < data.length; i++) {
            data[i] = longWatchlist[0];
        }
        fillPages(activity, data);
    }

    /**
     * Finds the shared_prefs folder as a sibling of the files directory. For each file whose name
     * starts with the storage prefix, except the base file itself, it clears the preferences and
     * then deletes the file.
     */
    private static void deleteStorageFiles() {
        Context context = TwsApp.instance().getApplicationContext();
        File prefsFolder = new File(context.getFilesDir(), "../shared_prefs");
        for (File f : prefsFolder.listFiles()) {
            String fileName = f.getName();
            if (f.isFile() && fileName.startsWith("atws.app.persistance.storage.") &&
                    !fileName.equals("atws.app.persistance.storage.xml")) {
                // The preferences name is the file name without ".xml", e.g.
                // "atws.app.persistance.storage.abc.xml" → "atws.app.persistance.storage.abc".
                // Clearing and committing through SharedPreferences first empties any cached copy
                // of that file held in memory.
                SharedPreferences.Editor editor = context.getSharedPreferences(fileName.substring(0, fileName.length() - ".xml".length()), Context.MODE_APPEND).edit();
                editor.clear();
                // The log records both the commit result and the delete result.
                AppLog.log("Clear=" + editor.commit() +
                        ", Delete=" + f.delete() + " " + f.getAbsolutePath(), true);
            }
        }
        // Logged once after the loop, whether or not any file matched.
        AppLog.log("Completed deleting storage files from " + prefsFolder.getAbsolutePath(), true);
    }

    /**
     * Deprecated. Binds only when the target has a click view that is an ImageView; any other view
     * keeps its existing listener. Each click calls trigger() on a ClickThrottle built around the
     * target's performClick.
     */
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

    /**
     * Builds a Quote from conid and exchange; a null exchange is passed through to the Quote
     * constructor.
     */
    private static String addQuote(int conid, String exchange) {
        return addQuote(new Quote(conid, exchange));
    }

    /**
     * Builds the Quote from one combined conid/exchange string, with true as the second
     * constructor argument.
     */
    private static String addQuote(String conidAndExchange) {
        return addQuote(new Quote(conidAndExchange, true));
    }

    /**
     * String.getBytes() uses the platform default charset; the bytes go over the dispatcher's
     * connection, not through the local message processor.
     */
    private static void sendBytes(String data) {
        byte[] bytes = data.getBytes();
        Control.getInstance().getDispatcher().getConnection().send(bytes, bytes.length);
    }

    /**
     * The check result goes only to the info log; the method returns true in every case.
     */
    private static boolean logDsaStatus(final Activity activity) {
        final String cachedDsaView = "base64_string";
        final boolean isDsaStarted = AuthUtils.isDsaStarted(activity, cachedDsaView);
        AppLog.info("dsaStarted=" + isDsaStarted);
        return true;
    }

    /**
     * One background thread performs nine sendAfterDelay calls. With delay 0 the nine injections
     * start almost together and their order isn't fixed; with 1000 they start about a second
     * apart, over about nine seconds. An interrupt stops the remaining sends and is logged.
     */
    private static void sendRepeatedly(final int delay) {
        new Thread() {
            public void run() {
                try {
                    final String msg = "";
                    sendAfterDelay(msg, delay);
                    sendAfterDelay(msg, delay);
                    sendAfterDelay(msg, delay);
                    sendAfterDelay(msg, delay);
                    sendAfterDelay(msg, delay);
                    sendAfterDelay(msg, delay);
                    sendAfterDelay(msg, delay);
                    sendAfterDelay(msg, delay);
                    sendAfterDelay(msg, delay);
                } catch (InterruptedException e) {
                    AppLog.error(e);
                }
            }
        }.start();
    }

    /**
     * Injects the message on a new thread of its own, then sleeps on the calling thread, so the
     * pause spaces out the injection starts but does not wait for them to finish.
     */
    private static void sendAfterDelay(final String msg,
                                       final int delay) throws InterruptedException {
        new Thread() {
            public void run() {
                Control.getInstance().getDispatcher().processor().injectRawMessage(msg);
            }
        }.start();
        Thread.sleep(delay);
    }

    /**
     * Removes the interceptor when the processor already has it and adds it otherwise, returning
     * true only when it was added. A toast appears only when the chosen message is non-empty.
     */
    private static boolean toggleInterceptor(final Dispatcher.MessageInterceptor interceptor, Activity activity, String addMsg, String removeMsg) {
        String toastMsg;
        boolean added = false;
        if (Control.getInstance().getDispatcher().processor().hasInterceptor(interceptor)) {
            Control.getInstance().getDispatcher().processor().removeInterceptor(interceptor);
            toastMsg = removeMsg;
        } else {
            Control.getInstance().getDispatcher().processor().addInterceptor(interceptor);
            added = true;
            toastMsg = addMsg;
        }

        if (AppLog.isNotEmpty(toastMsg)) {
            Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show();
        }

        return added;
    }

    /**
     * Builds both messages from interceptorMessageFormat, e.g. "Remove interceptor which deletes
     * Ask Price from MD messages" when the ask interceptor is taken off.
     */
    private boolean toggleInterceptorFor(final Dispatcher.MessageInterceptor interceptor, Activity activity, String text) {
        return toggleInterceptor(interceptor, activity, String.format(interceptorMessageFormat, "Add", text), String.format(interceptorMessageFormat, "Remove", text));
    }

    /**
     * Combined once as commands followed by customHotKeys; matchHotKey relies on this order.
     */
    private List<HotKey> getHotKeys() {
        if (hotKeyList == null) {
            hotKeyList = new ArrayList<HotKey>();
            hotKeyList.addAll(Arrays.asList(commands));
            hotKeyList.addAll(Arrays.asList(customHotKeys));
        }
        return hotKeyList;
    }

    /**
     * A null preference is ignored. A click opens the hot-key dialog and returns true, marking the
     * click as handled.
     */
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

    /**
     * The dialog's TextWatcher dispatches each character as it is typed and closes the dialog on a
     * match. The positive button replays the whole text one character at a time until one runs;
     * since customKeyBuffer still holds what the watcher fed, the replay continues from that
     * state.
     */
    public static void showDebugHotKeyDialog(final Activity activity) {
        AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.page_rename_dialog, null);
        final EditText entry = (EditText) view.findViewById(R.id.entry_edit);
        // Replaces the layout's input filters with a 70-character limit.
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
                // Closes the dialog whether or not a key matched.
                dialog.dismiss();
            }
        });

        entry.addTextChangedListener(createHotKeyWatcher(activity, dialog));

        dialog.show();
    }

    /**
     * Only insertions (count > 0) are considered, and only the last character of the whole text is
     * dispatched, which is the typed one when typing at the end. Deleting dispatches nothing. A
     * null dialog is allowed: keys still run and nothing is dismissed.
     */
    public static TextWatcher createHotKeyWatcher(final Activity activity, final AlertDialog dialog) {
        return new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (count > 0 && s.length() > 0 && dispatchHotKey(s.charAt(s.length() - 1), activity) && dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // Exceptions from the matched action are logged here rather than propagated
                    // into the text-change callback.
                    AppLog.error("Failed to process typed key", e);
                }
            }
        };
    }

    /**
     * Accepts printable ASCII only, 0x20 (space) through 0x7E ('~'); anything else returns false
     * without touching a buffer. Needs init() to have set the instance.
     */
    private static boolean dispatchHotKey(char key, Activity activity) {
        return key > 0x1f && key < 0x7f && DebugMenu.getInstance().handleHotKey(key, activity);
    }

    /**
     * The dialog path uses customKeyBuffer.
     */
    private boolean handleHotKey(char key, Activity activity) {
        return matchHotKey(key, activity, customKeyBuffer);
    }

    /**
     * Same character filter, but uses keyBuffer and ignores whether a key ran.
     */
    void onKeyTyped(char c, Activity activity) {
        if (c > 0x1f && c < 0x7f) {
            matchHotKey(c, activity, keyBuffer);
        }
    }

    /**
     * Appends the typed key and runs the hot key command whose key matches the typed sequence.
     *
     * @return true if a hot key command was executed.
     */
    private boolean matchHotKey(char c, Activity activity, StringBuffer buffer) {
        // Only the typed side is lower-cased: 'L' is stored as 'l', so hot keys must be written in
        // lower case to be matchable.
        buffer.append(Character.toLowerCase(c));
        boolean executed = false;
        String typed = buffer.toString();
        boolean resetNeeded = true;
        // The first hit ends the scan: an exact match runs if allowed, and a prefix match keeps
        // the buffer growing. List order decides which entry a sequence is tested against first.
        for (HotKey hk : getHotKeys()) {
            if (hk.getKey().equals(typed)) {
                // Both buffers are cleared on any exact match, even one that isn't allowed to run,
                // so a blocked key still consumes the sequence.
                customKeyBuffer.setLength(0);
                keyBuffer.setLength(0);
                resetNeeded = false;
                // Runs when private hot keys are enabled in PersistentConfig, the entry reports
                // isAlwaysAllowed(), or the session is admin; otherwise executed stays false.
                if (PersistentConfig.instance.isPrivateHotKeysAllowed() || hk.isAlwaysAllowed()
                        || Session.getInstance().isAdmin()
                        ) {
                    hk.execute(activity);
                    executed = true;
                }
                break;
            } else if (hk.getKey().startsWith(typed)) {
                resetNeeded = false;
                break;
            }
        }

        // No entry equals or extends the buffer, so both buffers restart with just this character,
        // e.g. "da" plus 'x' becomes "x" when no key starts with "dax". That restarted character
        // isn't tested as a complete key until the next keystroke.
        if (resetNeeded) {
            keyBuffer.setLength(0);
            keyBuffer.append(Character.toLowerCase(c));
            customKeyBuffer.setLength(0);
            customKeyBuffer.append(Character.toLowerCase(c));
        }
        return executed;
    }

    private static void applyStudiesConfig(Activity activity) {
        // Loads a fixed study definition text with a null first argument, then saves.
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
        // StudiesConfig.save receives the persisted studies config object from PersistentConfig.
        StudiesConfig.save(PersistentConfig.instance.getStudiesConfig());
        Toast.makeText(activity, "Studies Config applied", Toast.LENGTH_SHORT).show();
    }

    private static void toggleNeedSslSimulation(Activity activity) {
        // The toast reads isNeedSsl() rather than the flag just flipped.
        AuthSettings.simulateNeedSsl = !AuthSettings.simulateNeedSsl;
        Toast.makeText(activity, String.format(" Switched 'NEED SSL' simulation %s (%s).", (AuthSettings.isNeedSsl() ? "" : "OFF"), "OP4966"), Toast.LENGTH_SHORT).show();
    }

    private static void addMitInterceptor(final Activity activity) {
        // One-shot for a message of the type whose SEC_TYPE equals the combo code: the ORDER_TYPE
        // tag text is replaced with ORDER_TYPE= and the value from Defaults.values.getValue(), and
        // the text is re-injected.
        Control.getInstance().getDispatcher().processor().addInterceptor(new Dispatcher.MessageInterceptor() {
            @Override
            public Boolean intercept(String msgType, String msgKey, final FixMessage message) {
                // Read for every message before the type check; used only when the type matches.
                String tag = message.fields().get(FixTags.SEC_TYPE.code());
                Boolean res = null;
                if ("".equals(msgType)
                        && AppLog.areEqual(tag, SecTypes.COMBO.code())
                ) {
                    Control.getInstance().getDispatcher().processor().removeInterceptor(this);
                    final String simulatedType = Defaults.values.getValue();
                    // replaceAll treats the search text as a regular expression and replaces every
                    // occurrence.
                    final String updatedMsg = message.asText().replaceAll(FixTags.ORDER_TYPE.code() + "", FixTags.ORDER_TYPE.code() + "=" + simulatedType + "");
                    Control.getInstance().getDispatcher().processor().injectRawMessage(updatedMsg);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The toast reads CONID and EXCHANGE from the original message, which
                            // the rewrite didn't modify.
                            Object conidKey = message.fields().get(FixTags.CONID.code());
                            Object conidValue = message.fields().get(FixTags.EXCHANGE.code());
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

    /**
     * Interceptor behind the bondchart key: for market data rows that are bonds, it injects the
     * original message followed by one synthetic message per bond carrying the chosen source price
     * first in the source list.
     */
    private static class BondMessageHandler implements Dispatcher.MessageInterceptor {

        /**
         * Builds sourceKeyList with the chosen source first and the rest in sourcePrices order,
         * comma-separated: with sources A, B, C, D and C chosen it is "C,A,B,D". remove() drops
         * only the first equal entry before the choice is re-added at the front.
         */
        BondMessageHandler(String sourceType) {
            this.sourceType = sourceType;

            ArrayList<String> defaultList = new ArrayList<>(Arrays.asList(sourcePrices));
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
        public Boolean intercept(String msgType, String msgKey, FixMessage messageContainer) {
            if (!enabled) {
                return null; // we disable our self temporarily when we inject bond mkt message
            }

            // Only the one market data message type is examined; everything else gets null.
            if (!"".equals(msgType)) {
                return null;
            }

            int SECTYPE_TAG = FixTags.SEC_TYPE.code();
            int SERVER_ID_TAG = FixTags.SERVER_ID.code();
            int AVAILABLE_CHART_PERIOD_TAG = FixTags.AVAILABLE_CHART_PERIODS.code();

            String message = messageContainer.asText();
            // Splits the raw text into rows keyed on SERVER_ID; each row is an ItemList of
            // TagValue fields.
            ItemList messageList =
                    MessageParser.parseRows(new int[]{FixTags.SERVER_ID.code()},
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
                // secType comes either from the subscription cache record for the server id or
                // from a SEC_TYPE field; whichever appears later in the row overwrites the other,
                // and a cache miss leaves an earlier SEC_TYPE value in place.
                for (int j = 0; j < fieldsSize; j++) {
                    TagValue field = (TagValue) serverFields.get(j);
                    int tag = field.tag();
                    String tagValue = field.value();
                    if (tag == SERVER_ID_TAG) {
                        serverId = tagValue;
                        Record bond = Control.getInstance().getSubscriptionCache().find(tagValue);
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

                // Skips rows without a server id or sec type, and rows whose sec type isn't the
                // bond code.
                if (!AppLog.isNotEmpty(serverId) || !AppLog.isNotEmpty(secType) || !AppLog.areEqual(secType, SecTypes.BOND.code())) {
                    continue;
                }

                // A bond is simulated on its first appearance and again on any row that carries
                // the available-chart-periods field.
                boolean firstTime = !seenServerIds.contains(serverId);
                if (!firstTime && !hasAvailablePeriodsTag) {
                    continue;
                }

                AppLog.log("    ! GOT BOND. serverId=" + serverId + "; firstTime=" + firstTime + "; hasAvailableChartPeriodsTag=" + hasAvailablePeriodsTag);
                // The synthetic message is built from the server id and sourceKeyList.
                bonds.add("" + serverId + "" + sourceKeyList + "");

                if (firstTime) {
                    seenServerIds.add(serverId);
                }
            }

            // we got Bonds
            if (!bonds.isEmpty()) {
                // The original message is injected first, then each synthetic bond message;
                // returning true keeps the intercepted copy from being processed as well.
                enabled = false;

                // inject regular mkt message
                Control.getInstance().getDispatcher().processor().injectRawMessage(message);

                AppLog.log("        simulating " + sourceType + " as first source for " + bonds.size() + " bond rows");

                // simulate getting few bond rows
                for (String bond : bonds) {
                    Control.getInstance().getDispatcher().processor().injectRawMessage(bond);
                }

                enabled = true;

                return true;
            }

            return null;
        }

        /**
         * Source choices offered by the bondchart dialog and used to order sourceKeyList.
         */
        private static final String[] sourcePrices = new String[]{
                "",
                "",
                "",
                ""
        };

        private final String sourceType;
        private final String sourceKeyList;

        /**
         * Grows by one entry per new bond server id for the life of this handler; the handler the
         * next bondchart press creates starts empty.
         */
        private List<String> seenServerIds = new ArrayList<>();
        /**
         * Cleared only while this handler injects its own messages.
         */
        private boolean enabled = true;
    }

    /**
     * The text is parsed as an int and passed to BadgeUtils.setBadgeCount; a non-number and any
     * other failure get separate toasts.
     */
    private static void showBadgeCountDialog(final Activity activity) {
        AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);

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

    /**
     * The exchange parameter is written into the message as given, and callers pass bulletin kinds
     * (HTML, POPUP, POPUP_TEXT) through it. The id is the current milliseconds shifted right by 10
     * bits, so it advances every 1.024 s, cast to int and made non-negative: 1,000,000,000,000 >>
     * 10 = 976,562,500.
     */
    private static void simulateBulletin(Activity activity, String exchange) {
        Toast.makeText(activity, "Bulletin Simulation", Toast.LENGTH_SHORT).show();

        CharSequence now = DateFormat.format("", new Date(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder()
                .append("").append(exchange)
                .append("").append(now)
                .append("")
                .append(Math.abs((int) (System.currentTimeMillis() >> 10)));

        // Posted to the login subscription's message sink as a MessageEvent; without a login
        // subscription only a log line is written.
        LoginSubscription subscription = ConfigHolder.instance().loginSubscription();
        if (subscription != null) {
            subscription.messageSink().post(
                    new MessageEvent(new FixMessage(sb.toString())));
        } else {
            AppLog.log("no loginSubscription");
        }
    }

    /**
     * On a user-recoverable error, also shows the library's own error dialog with the given
     * request code. Any Throwable, including a missing class, is caught, logged and toasted.
     */
    private static void checkGooglePlayServices(Activity activity) {
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            if (resultCode == ConnectionResult.SUCCESS) {
                Toast.makeText(activity, "GooglePlayServices are available", Toast.LENGTH_SHORT).show();
            } else {
                boolean recoverable = GooglePlayServicesUtil.isUserRecoverableError(resultCode);

                Toast.makeText(activity, "GooglePlayServices are NOT available. recoverable=" + recoverable, Toast.LENGTH_SHORT).show();

                if (recoverable) {
                    Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 2222);

                    if (errorDialog != null)
                        errorDialog.show();
                }
            }
        } catch (Throwable e) {
            AppLog.error("checkGooglePlayServices error: " + e, e);
            Toast.makeText(activity, "GooglePlayServices error: " + e, Toast.LENGTH_SHORT).show();
        }
    }

    private static void resetRtaoWelcome(Activity activity) {
        // Clears the persisted welcome-seen flag.
        PersistentConfig.instance.setRtaoWelcomeSeen(false);
        Toast.makeText(activity, "Real Time Account Opening (RTAO) Welcome Screen will be shown again", Toast.LENGTH_SHORT).show();
    }

    private static void showPersistentStateDialog(final Activity activity) {
        // Captured when the dialog opens. Items 0 to 2 need user storage; items 3 and 4 write
        // PersistentConfig's real-logon value (0 or 1) and work without login.
        final UserStorage storage = UserPersistentStorage.current();

        String[] options = {
                    "Reset Prod Approve Accept(Order Placement)",
                    "Set ORDANYMD as \"seen\"", "Reset ORDANYMD \"seen\"",
                    "NO Real logon seen", "Real logon seen"
        };

        AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);

        builder.setTitle("Select item to apply")
               .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0) {
                            if (storage != null) {
                                storage.setPreviewAccepted(false);
                                Toast.makeText(activity, "PAPER Account \"No longer in Preview\" acceptance has been cleared out.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "UserStorage not initialized(you should be logged in).", Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 1) {
                            if (storage != null) {
                                storage.setOrdAnyMdSeen(true);
                                Toast.makeText(activity, "ORDANYMD has been set as \"seen\"", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "UserStorage not initialized(you should be logged in).", Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 2) {
                            if (storage != null) {
                                storage.setOrdAnyMdSeen(false);
                                Toast.makeText(activity, "ORDANYMD has been set as \"NONE-seen\"", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "UserStorage not initialized(you should be logged in).", Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 3) {
                            PersistentConfig.instance.setRealLogonSeen(0);
                            Toast.makeText(activity, "Saved  \"NO Real logon seen\"", Toast.LENGTH_SHORT).show();
                        } else if (which == 4) {
                            PersistentConfig.instance.setRealLogonSeen(1);
                            Toast.makeText(activity, "Saved  \"Real logon seen\"", Toast.LENGTH_SHORT).show();
                        }
                    }
               });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Any exception from parsing the text into a ConidExchange or from addQuote ends in the
     * "Failed to parse ConidEx!" toast, with the input appended.
     */
    private static void showConidExDialog(final Activity activity) {
        AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);
        View customView = LayoutInflater.from(builder.getContext()).inflate(R.layout.page_rename_dialog, null);
        final EditText entry = (EditText) customView.findViewById(R.id.entry_edit);
        // An empty filter array removes the layout's input filters.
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
                    ConidExchange conidex = new ConidExchange(msg);
                    String result = addQuote(new Quote(conidex));
                    Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
                } catch (Exception ignored) {
                    Toast.makeText(activity, "Failed to parse ConidEx!" + msg, Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Uses the inflated layout only as a ViewGroup container: its children are removed and two
     * edit fields added. Saving puts type → value into the user's suppressed-message map and saves
     * the storage.
     */
    private static void showMessageTypeDialog(final Activity activity) {
        AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);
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
                // An empty type shows only a toast and nothing is stored.
                if (AppLog.isEmpty(msgType)) {
                    Toast.makeText(activity, "TYPE is empty", Toast.LENGTH_SHORT).show();
                } else {
                    UserStorage storage = UserPersistentStorage.current();
                    if (storage != null) {
                        // The value is stored untrimmed; only the type is trimmed.
                        storage.suppressedMessages().put(msgType, valueEdit.getText().toString());
                        storage.save();
                        Toast.makeText(activity, String.format("Simulated to have suppressed message with TYPE='%s'", msgType), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Login to have initialized User Persistent Storage", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private static HotKey createDebugHotKey() {
        // Toggles the static improved-studies flag and reports the new value.
        return new HotKey("allowis", new ActivityAction() {
            @Override
            public void execute(Activity activity) {
                AtwsApplication.allowImprovedStudies = !AtwsApplication.allowImprovedStudies;
                Toast.makeText(activity, "ImprovedStudies allowed: " + AtwsApplication.allowImprovedStudies, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static HotKey createExtraHotKey() {
        // Only switches the simulation on, setting the dot style and size first; nothing here
        // switches it off.
        return new HotKey("istud", true, new ActivityAction() {
            @Override
            public void execute(Activity activity) {
                StudyDefaults.style = StudyDefaults.Style.DOT;
                StudyDefaults.size = 6;
                StudySimulation.enabled = true;
                Toast.makeText(activity, "ImprovedStudies simulation enabled", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the entered text unparsed to FyiDelivery.simulateCount, which also receives the
     * activity.
     */
    private static void showFyiCountDialog(final Activity activity) {
        AlertDialog.Builder builder = MarketUtils.createDialogBuilder(activity);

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
}
