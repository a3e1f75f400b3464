/*
 * Runs the single screen of a ticket-validation app on the B4A runtime: Android lifecycle
 * callbacks are forwarded to processBA as named events, which land on the static underscore
 * methods below. The screen is a stack of full-size panels switched by _raise_panel, and a local
 * SQLite file holds the logged-in user (table uid) and the loaded event (table evt) that most
 * handlers re-read to decide what is enabled. Network work runs in ResumableSub state machines
 * that post through httpjob, suspend in Common.WaitFor, and route the reply by task id into
 * _http_responsesuccess or, for scans, _http2_responsesuccess. Camera frames go through a Google
 * Mobile Vision barcode detector into _zb1_scan_result, which picks a ticket or RUN request by the
 * code's prefix, while a separate text field checks an ID-card string for age 18.
 */
package cl.passline.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class main extends Activity implements B4AActivity {
    /**
     * The instance currently in front; every static handler reaches the views through it. Set in
     * onCreate and onResume and cleared in onPause unless dontPause is set, so it is null while
     * the activity is paused.
     */
    public static main mostCurrent;
    /**
     * True once WaitForLayout has seen a non-zero layout width and run the create path; onCreate
     * resets it, so every new instance waits for its own first layout.
     */
    static boolean afterFirstLayout;
    /**
     * Passed to activity_create as FirstTime and cleared right after the first create, so it is
     * true only for the first instance in the process.
     */
    static boolean isFirst = true;
    /**
     * Guard for initializeProcessGlobals so process-wide state is built once per process, not once
     * per activity instance.
     */
    private static boolean processGlobalsRun;
    BALayout layout;
    /**
     * Process-wide BA that outlives activity instances; onCreate builds it only when it is null,
     * and every event, hook and Wait For in this class goes through it.
     */
    public static BA processBA;
    /**
     * Per-instance BA bound to this instance's layout, built in afterFirstLayout; it stays null
     * until then, which onResume uses to tell the first resume from later ones.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that paused without finishing; the next onCreate finishes it if it
     * is still alive and is not the new instance, so two instances do not stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps the activity marked running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached results of subExists for the key handlers, so each lookup runs once; null means not
     * looked up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Barcode detector built by _createdetector on every scanner start and read by
     * _camera1_preview for each processed frame.
     */
    public static JavaObject _detector;
    /**
     * The four task ids below are set in _globals and passed along with each reply;
     * _http_responsesuccess, _http_responseerror and _http2_responsesuccess compare against them
     * to pick a branch, so only their being distinct matters.
     */
    public static int _evt_login;
    public static int _evt_sync2;
    public static int _evt_task;
    public static int _evtimg_task;
    /**
     * Which camera to ask for; ResumableSub_InitializeCamera overwrites it with the side the
     * helper actually opened.
     */
    public static boolean _frontcamera;
    public static OkHttpClientWrapper _http;
    /**
     * Minimum gap in milliseconds between two frames given to the detector; _camera1_preview skips
     * frames that arrive sooner.
     */
    public static int _intervalbetweenpreviewsms;
    /**
     * Time of the last frame given to the detector, in DateTime ticks, compared with
     * _intervalbetweenpreviewsms.
     */
    public static long _lastpreview;
    /**
     * Last scanned code; the end of activity create shows it in label1.
     */
    public static String _mresult = "";
    public static RuntimePermissions _rp;
    /**
     * Gate for passing detected codes to _zb1_scan_result; set when the scanner starts and cleared
     * as soon as one code is handled, so a code seen in many frames is handled once per scanner
     * start.
     */
    public static boolean _scanneractivo;
    /**
     * True only when the last detector built reports itself operational; _camera1_preview does no
     * work otherwise.
     */
    public static boolean _searchforbarcodes;
    /**
     * Handle on pl.sqlite in internal storage, shared by every handler; many methods re-initialize
     * it before querying because the file may have just been copied or downloaded.
     */
    public static SQL _sql1;
    public static StringUtils _str;
    /**
     * _url_bd and _url_img double as lookup keys: the download callbacks ask httputils for the
     * finished job by the same URL string, so each must still hold the URL of the job that
     * finished.
     */
    public static String _url_bd = "";
    public static String _url_evt = "";
    public static String _url_img = "";
    public static String _url_login = "";
    public static String _url_sync_2 = "";

    /**
     * View wrappers bound by LoadLayout from the layout files loaded in activity create; _globals
     * gives each a fresh unbound wrapper before activity_create runs, so none of them refers to a
     * real view before the layouts load.
     */
    public Common __c = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label2 = null;
    public LabelWrapper _label3 = null;
    public LabelWrapper _label4 = null;
    public LabelWrapper _label5 = null;
    public LabelWrapper _label6 = null;
    public LabelWrapper _label7 = null;
    public LabelWrapper _lbluid = null;
    public ImageViewWrapper _imageview1 = null;
    public ButtonWrapper _button1 = null;
    public ButtonWrapper _button2 = null;
    public ButtonWrapper _button3 = null;
    public ButtonWrapper _button4 = null;
    public PanelWrapper _pnlmain = null;
    public PanelWrapper _pnlvalido = null;
    public PanelWrapper _pnlnovalido = null;
    public PanelWrapper _pnlregview = null;
    public PanelWrapper _pnlevento = null;
    public PanelWrapper _pnllogin = null;
    public PanelWrapper _pnlscanner = null;
    public PanelWrapper _pnlscannerrut = null;
    public ButtonWrapper _btncerrarvalido = null;
    public LabelWrapper _lblnombre = null;
    public LabelWrapper _lbltipoentrada = null;
    public LabelWrapper _lblprecio = null;
    public LabelWrapper _lblwarning = null;
    public ImageViewWrapper _imgvalid = null;
    public ButtonWrapper _btncerrarnv = null;
    public LabelWrapper _lbl_msg_advertencia = null;
    public LabelWrapper _lbl_msg_advertencia_2 = null;
    public LabelWrapper _lbl_msg_advertencia_3 = null;
    public ImageViewWrapper _evt_img = null;
    public Phone _ph = null;
    public ButtonWrapper _btnrvcerrar = null;
    public ListViewWrapper _lvwregs = null;
    public LabelWrapper _lblandroidid = null;
    public LabelWrapper _lblregs101 = null;
    public LabelWrapper _lblregasistencia = null;
    public LabelWrapper _lblregvalidados = null;
    public EditTextWrapper _edittext1 = null;
    public EditTextWrapper _edittext2 = null;
    public ButtonWrapper _btnfinishevent = null;
    public ButtonWrapper _button5 = null;
    public ButtonWrapper _btnback = null;
    public ProgressBarWrapper _pgrbarevt = null;
    public LabelWrapper _lblpgrbar = null;
    public EditTextWrapper _edittext3 = null;
    public EditTextWrapper _edittext4 = null;
    public ButtonWrapper _btnloginback = null;
    public ButtonWrapper _btnloginnext = null;
    public LabelWrapper _lblnovalido = null;
    public PanelWrapper _zb1 = null;
    public ButtonWrapper _btnbackscn = null;
    public ButtonWrapper _btnflashlight = null;
    public LabelWrapper _lblversion = null;
    public MediaPlayerWrapper _mp1 = null;
    public ImageViewWrapper _imgnoconnection = null;
    public EditTextWrapper _zbtext = null;
    public ImageViewWrapper _imggreenlightrut = null;
    public ImageViewWrapper _imgredlightrut = null;
    public LabelWrapper _lbllinerut1 = null;
    public LabelWrapper _lbllinerut2 = null;
    public LabelWrapper _lbllinerut3 = null;
    public ImageViewWrapper _imggreenlighttck = null;
    public ImageViewWrapper _imgredlighttck = null;
    public LabelWrapper _lbllinetck1 = null;
    public LabelWrapper _lbllinetck2 = null;
    public LabelWrapper _lbllinetck3 = null;
    public ButtonWrapper _btnbackscnrut = null;
    public EditTextWrapper _zb3 = null;
    public ImageViewWrapper _imgdnigreenlight = null;
    public ImageViewWrapper _imgdniredlight = null;
    public LabelWrapper _lbldniline1 = null;
    public LabelWrapper _lbldniline2 = null;
    public LabelWrapper _lbldniline3 = null;
    public ButtonWrapper _btnbackscndni = null;
    public PanelWrapper _pnlscannerdni = null;
    public PanelWrapper _panel1 = null;
    /**
     * Camera helper created in _globals but initialized only after the camera permission is
     * granted; _activity_pause releases it only when it was initialized.
     */
    public cameraexclass _camex = null;
    public PanelWrapper _pnldrawing = null;
    /**
     * Canvas attached to pnldrawing each time the scanner starts.
     */
    public B4XCanvas _cvs = null;
    public ButtonWrapper _lblregistrarvalidador = null;
    public httputilsservice _httputilsservice = null;
    public httputils _httputils = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;

    /**
     * Resets process-wide state; it runs once per process through initializeProcessGlobals, so
     * these values survive activity recreation, while _globals resets its fields on every create.
     */
    public static String _process_globals() throws Exception {
        _mresult = "";
        _sql1 = new SQL();
        _url_evt = "";
        _url_sync_2 = "";
        _http = new OkHttpClientWrapper();
        _str = new StringUtils();
        _rp = new RuntimePermissions();
        _frontcamera = false;
        _detector = new JavaObject();
        _searchforbarcodes = false;
        _lastpreview = 0L;
        // With 100 ms here, at most about ten frames per second reach the detector.
        _intervalbetweenpreviewsms = 100;
        return "";
    }

    /**
     * Runs this module's process globals and then each service and class module's, once per
     * process. The flag is set before the calls, so if one throws, the exception is rethrown as
     * unchecked and the calls are not tried again.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                httputilsservice._process_globals();
                httputils._process_globals();
                starter._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mostCurrent must point at this instance before any event code runs, because the static
        // handlers read views through it.
        mostCurrent = this;
        // The first instance in the process builds processBA, loads its event subs and sets the
        // device scale; later instances only finish a stale predecessor.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "cl.passline.live", "cl.passline.live.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // Stays marked paused until afterFirstLayout clears it after the create event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (!includeTitle) {
            // Android requires requestFeature before setContentView, which is why the window
            // features and flags are set before the layout is installed.
            this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Drops the link to the previous instance's activity BA before the new one exists, so
        // nothing resolves to the old views in between.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // startFromActivity is handed the layout waiter; when it returns true the waiter is posted
        // here after 5 ms, otherwise this method does not post it.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the layout has a non-zero width, then pins the layout params to the
     * measured size and runs afterFirstLayout once. It stops early if that already happened or if
     * no instance is current.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Copies the measured size into the layout params so the layouts loaded by
            // activity_create are built against that size.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the activity BA and wrapper, runs process globals then globals, raises
     * activity_create and then activity_resume. It returns at once for a non-current instance, and
     * the second mostCurrent check skips the resume when activity_create left this instance
     * non-current.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "cl.passline.live", "cl.passline.live.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts numbering of view ids for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode: SHELL is raised for the first instance only, CREATE for every
        // instance, and then the activity wrapper is rebound for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "cl.passline.live.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before globals and both before activity_create, because
        // create uses _http, _sql1 and the view wrappers they set up.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // Raised synchronously; activity_create returns as soon as its ResumableSub first
        // suspends, so the resume below can run while the create sub is still waiting on a
        // request.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection and only from API 11, so the menu is
        // rebuilt after event code may have added items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects items that event code adds; they become real menu entries only in
     * onCreateOptionsMenu.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * A hook returning true takes over the whole menu; with no collected items the menu is not
     * shown. Each item gets its title, its icon when set, action-bar placement when flagged, and a
     * click listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                // The home button is enabled through reflection only when an
                // activity_actionbarhomeclick handler exists.
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Hooks run after the home button setup but before any item is added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with the BA locale so a click raises eventname_click in
            // the form the event table uses.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick and is consumed; any other item goes
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    /**
     * activity_windowfocuschanged is raised only when a handler exists.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises eventname_click with the item title as sender and always consumes the click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * A hook may consume the key first. Then, when an activity_keypress handler exists, Back on
     * API 18 and later is posted and consumed at once, while other keys are handled inline and
     * reach the system only when the handler does not consume them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // Looked up once per instance and cached in onKeySubExist.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // Back is deferred to a posted runnable on API 18 and later, so onKeyDown returns true
            // before the handler opens its dialog.
            if (keyCode == KeyCodes.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs activity_keypress either posted (kc holds the key) or inline through runDirectly.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true result consumes the key. False for Back finishes the activity; false for
         * any other key returns false so the system handles it. _activity_keypress returns true
         * for Back, so Back is always consumed here and never finishes directly.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Same pattern as onKeyDown for activity_keyup, without deferring Back: a null or true result
     * consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stores the new intent so later getIntent calls see it, then runs the hook.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Dismisses message boxes, raises activity_pause with whether the activity is finishing, and,
     * unless dontPause is set, marks the activity paused and drops mostCurrent. An instance that
     * is not finishing is remembered in previousOne for the next onCreate.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Nothing to do when paused before afterFirstLayout built the wrapper, or when a newer
        // instance is already current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        }
        else {
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Clearing mostCurrent is what makes isAnyActivityVisible false and makes queued
        // ResumeMessages do nothing.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a paused, unfinished instance is kept, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    /**
     * Clears previousOne so a destroyed instance is not finished again by the next onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * The resume event is posted rather than raised. On the first resume activityBA is still null,
     * so nothing is posted and afterFirstLayout raises activity_resume itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Raises activity_resume later, and only if the instance that posted it is still current when
     * the runnable runs; a pause in between turns it into a no-op.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            main mc = mostCurrent;
            // Checked before marking the activity running, so a paused or replaced instance does
            // not flip the paused flag.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            // Checked again after logging in case mostCurrent changed while the resume was being
            // logged.
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Results go to processBA first, which delivers them to whoever started the intent, then to
     * the hook with the codes but not the data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals for this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises activity_permissionresult once per permission with whether it was granted;
     * ResumableSub_InitializeCamera waits for this event.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] res = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, res);
        }
    }

    /**
     * Visible here only means an instance is current, which onPause clears.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        return vis;
    }

    /**
     * Starts the create state machine; it runs until its first Wait For and then returns, and the
     * rest runs when jobdone resumes it.
     */
    public static void _activity_create(boolean _firsttime) throws Exception {
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    /**
     * States run in order through the loop: 0 loads the layouts; 1 branches on whether pl.sqlite
     * is in internal storage; 3 to 16 copy it from assets or start a download; 18 to 40 read the
     * first evt row and show it with its image; 41 ends. When the stored image fails to load, 32
     * asks the server for it and suspends until jobdone resumes at 42.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        public ResumableSub_Activity_Create(main parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }
        main parent;
        boolean _firsttime;
        SQL.CursorWrapper _cevt = null;
        String _postdata = "";
        httpjob _http_rqst = null;

        /**
         * catchState names the state to jump to when a step throws; 0 means the exception is
         * rethrown. State -1 ends the sub, and a plain return inside a case suspends it until the
         * framework calls resume again.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            _http.Initialize("Http");
                            mostCurrent._activity.LoadLayout("Contenedor", mostCurrent.activityBA);
                            // Panels are resized after Contenedor creates them and before each
                            // loads its own layout, so every inner layout is built at full-screen
                            // size.
                            _panelresize();
                            mostCurrent._pnlmain.LoadLayout("ABBarcodeTest", mostCurrent.activityBA);
                            mostCurrent._pnlvalido.LoadLayout("Ticket_Valido", mostCurrent.activityBA);
                            mostCurrent._pnlnovalido.LoadLayout("Ticket_No_Valido", mostCurrent.activityBA);
                            mostCurrent._pnlregview.LoadLayout("RegView", mostCurrent.activityBA);
                            mostCurrent._pnlevento.LoadLayout("Evento", mostCurrent.activityBA);
                            mostCurrent._pnllogin.LoadLayout("Login", mostCurrent.activityBA);
                            mostCurrent._pnlscanner.LoadLayout("ZbarScanner", mostCurrent.activityBA);
                            mostCurrent._pnlscannerrut.LoadLayout("ScanRUT", mostCurrent.activityBA);
                            mostCurrent._pnlscannerdni.LoadLayout("ScannerDNI", mostCurrent.activityBA);
                            mostCurrent._lblversion.setText(BA.ObjectToCharSequence(B4AApplication.getVersionName()));
                            // Shows the main panel with its buttons; labels 7 and 1 stay hidden
                            // afterwards.
                            _raise_panel("pnlMain");
                            mostCurrent._label7.setVisible(false);
                            mostCurrent._label1.setVisible(false);
                            continue;
                        case 1:
                            state = 41;
                            // Without the database in internal storage the copy path at 3 runs;
                            // with it, reading the event at 18 runs.
                            if (!File.Exists(File.getDirInternal(), "pl.sqlite")) {
                                state = 3;
                                continue;
                            }
                            state = 18;
                            continue;
                        case 3:
                            state = 4;
                            continue;
                        case 4:
                            state = 13;
                            // The copy runs only when the asset is bundled; otherwise the flow
                            // goes straight to the second existence check at 13.
                            if (File.Exists(File.getDirAssets(), "pl.sqlite")) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            continue;
                        case 7:
                            // Wraps the copy: an exception while state 9 runs lands on 11, which
                            // shows a toast and continues at 12 with exception handling off.
                            state = 12;
                            catchState = 11;
                            state = 9;
                            continue;
                        case 9:
                            state = 12;
                            catchState = 11;
                            // copy the bundled database into internal storage
                            File.Copy(File.getDirAssets(), "pl.sqlite", File.getDirInternal(), "pl.sqlite");
                            continue;
                        case 11:
                            state = 12;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Ocurrió un error en la copia."), false);
                            continue;
                        case 12:
                            state = 13;
                            catchState = 0;
                            continue;
                        case 13:
                            state = 16;
                            // Checked again because the copy may have failed or been skipped; when
                            // the file is still missing, the download whose callback is
                            // Download_bd starts.
                            if (!File.Exists(File.getDirInternal(), "pl.sqlite")) {
                                state = 15;
                            }
                            continue;
                        case 15:
                            state = 16;
                            _url_bd = "https://ac.tickets.example/android/pl.sqlite";
                            // httputils calls back by name: Download_bd on Main runs when Job1
                            // completes, and _download_bd finds the result by _url_bd.
                            httputils._callbackactivity = "Main";
                            httputils._callbackjobdonesub = "Download_bd";
                            httputils._download(mostCurrent.activityBA, "Job1", _url_bd);
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Descargando Datos..."), true);
                            continue;
                        case 16:
                            state = 41;
                            continue;
                        case 18:
                            state = 19;
                            _sql1.Initialize(File.getDirInternal(), "pl.sqlite", false);
                            // limit 1: only the first event row is read and shown.
                            _cevt = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("select * from evt limit 1"));
                            continue;
                        case 19:
                            state = 40;
                            // An empty evt table shows the no-event text and skips the image code.
                            if (_cevt.getRowCount() == 0) {
                                state = 21;
                                continue;
                            }
                            state = 23;
                            continue;
                        case 21:
                            state = 40;
                            mostCurrent._evt_img.setVisible(false);
                            mostCurrent._label3.setText(BA.ObjectToCharSequence("No hay evento Seleccionado"));
                            mostCurrent._label4.setText(BA.ObjectToCharSequence(""));
                            mostCurrent._label5.setText(BA.ObjectToCharSequence(""));
                            continue;
                        case 23:
                            state = 24;
                            _cevt.setPosition(0);
                            mostCurrent._evt_img.setVisible(true);
                            continue;
                        case 24:
                            state = 39;
                            // From here until state 39 resets it, an exception, such as a bitmap
                            // that fails to load, jumps to 32.
                            catchState = 32;
                            state = 26;
                            continue;
                        case 26:
                            state = 27;
                            catchState = 32;
                            continue;
                        case 27:
                            state = 30;
                            if (File.Exists(File.getDirInternal(), "evtimg.jpg")) {
                                state = 29;
                            }
                            continue;
                        case 29:
                            state = 30;
                            mostCurrent._evt_img.setBitmap(Common.LoadBitmap(File.getDirInternal(), "evtimg.jpg").getObject());
                            continue;
                        case 30:
                            state = 39;
                            continue;
                        case 32:
                            // the stored image could not be loaded: request it again
                            state = 33;
                            catchState = 0;
                            _url_evt = "https://ac.tickets.example/android/evt.php";
                            // The request pairs evt.cod as codigo with evt.ev as id, the same
                            // pairing Button5's evt_life request takes from the code and key
                            // fields.
                            _postdata = "ret=evt_pic&codigo=" + _cevt.GetString("cod").trim() + "&id=" + _cevt.GetString("ev").trim();
                            _http_rqst = new httpjob();
                            _http_rqst._initialize(processBA, "", main.getObject());
                            _http_rqst._poststring(_url_evt, _postdata);
                            // Suspends the sub; when httpjob raises jobdone the framework calls
                            // resume with the job in result[0], which state 42 stores before
                            // testing _success at 33.
                            Common.WaitFor("jobdone", processBA, this, _http_rqst);
                            state = 42;
                            return;
                        case 33:
                            state = 38;
                            if (_http_rqst._success) {
                                state = 35;
                                continue;
                            }
                            state = 37;
                            continue;
                        case 35:
                            state = 38;
                            Common.LogImpl("6262210", _http_rqst._getstring(), 0);
                            // Routed with _evtimg_task, whose branch in Http_ResponseSuccess reads
                            // the reply as an image file name and starts that download.
                            _http_responsesuccess(_http_rqst._getstring(), _evtimg_task);
                            continue;
                        case 37:
                            state = 38;
                            // The evtimg task is ignored by _http_responseerror, so a failed
                            // request changes nothing on screen.
                            _http_responseerror(_http_rqst._errormessage, 500, _evtimg_task);
                            continue;
                        case 38:
                            state = 39;
                            _http_rqst._release();
                            continue;
                        case 39:
                            state = 40;
                            catchState = 0;
                            // Reached on every path from state 23, with catchState back at 0, so a
                            // failure while filling these labels is rethrown.
                            mostCurrent._label3.setText(BA.ObjectToCharSequence(BA.NumberToString(_cevt.GetInt("cod")) + " " + _cevt.GetString("nom").trim()));
                            mostCurrent._label4.setText(BA.ObjectToCharSequence(_cevt.GetString("lug")));
                            mostCurrent._label5.setText(BA.ObjectToCharSequence(_cevt.GetString("fh")));
                            continue;
                        case 40:
                            state = 41;
                            continue;
                        case 41:
                            state = -1;
                            mostCurrent._label1.setText(BA.ObjectToCharSequence(_mresult));
                            // while the database is still being downloaded, Download_bd opens it and shows its data
                            if (File.Exists(File.getDirInternal(), "pl.sqlite")) {
                                _sql1.Initialize(File.getDirInternal(), "pl.sqlite", false);
                                // Both helpers query evt and uid through _sql1, so it is opened
                                // first.
                                _check_active_event();
                                _refresh_uid();
                            }
                            continue;
                        case 42:
                            state = 33;
                            _http_rqst = (httpjob) result[0];
                            continue;
                        default:
                            continue;
                    }
                }
                catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Back opens an async yes/no dialog and returns true at once so the key is consumed; the inner
     * resumable exits the app only on POSITIVE. Other keys return false and reach the system.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            Object _answer = Common.Msgbox2Async(BA.ObjectToCharSequence("Desea cerrar la aplicación?"), BA.ObjectToCharSequence(""), "Sí", "", "No",
                    AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), Common.Null), processBA, false);
            Common.WaitFor("msgbox_result", processBA, new BA.ResumableSub() {
                @Override
                public void resume(BA ba, Object[] result) throws Exception {
                    if (result[0].equals(DialogResponse.POSITIVE)) {
                        Common.ExitApplication();
                    }
                }
            }, _answer);
            return true;
        }
        return false;
    }

    /**
     * Releases the camera on every pause; _activity_resume initializes it again, so the two must
     * stay paired.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        if (mostCurrent._camex.IsInitialized()) {
            mostCurrent._camex._release();
        }
        return "";
    }

    /**
     * Runs on every resume, including right after create: downloads the database if missing or
     * shows the first event, shows the stored event image or the blank asset, refreshes the
     * buttons and initializes the camera again.
     */
    public static String _activity_resume() throws Exception {
        // Same download as in activity create, started whenever the file is still missing at
        // resume.
        if (!File.Exists(File.getDirInternal(), "pl.sqlite")) {
            _url_bd = "https://ac.tickets.example/android/pl.sqlite";
            httputils._callbackactivity = "Main";
            httputils._callbackjobdonesub = "Download_bd";
            httputils._download(mostCurrent.activityBA, "Job1", _url_bd);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Descargando Datos..."), true);
        } else {
            _sql1.Initialize(File.getDirInternal(), "pl.sqlite", false);
            SQL.CursorWrapper _cevt = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("select * from evt limit 1"));
            if (_cevt.getRowCount() == 0) {
                mostCurrent._label3.setText(BA.ObjectToCharSequence("No hay evento Seleccionado"));
                mostCurrent._label4.setText(BA.ObjectToCharSequence(""));
                mostCurrent._label5.setText(BA.ObjectToCharSequence(""));
            } else {
                _cevt.setPosition(0);
                mostCurrent._label3.setText(BA.ObjectToCharSequence(BA.NumberToString(_cevt.GetInt("cod")) + " " + _cevt.GetString("nom").trim()));
                mostCurrent._label4.setText(BA.ObjectToCharSequence(_cevt.GetString("lug")));
                mostCurrent._label5.setText(BA.ObjectToCharSequence(_cevt.GetString("fh")));
            }
            _cevt.Close();
        }
        if (File.Exists(File.getDirInternal(), "evtimg.jpg")) {
            mostCurrent._evt_img.setVisible(true);
            try {
                mostCurrent._evt_img.setBitmap(Common.LoadBitmap(File.getDirInternal(), "evtimg.jpg").getObject());
            } catch (Exception e) {
                processBA.setLastException(e);
                mostCurrent._evt_img.setVisible(false);
            }
        } else {
            // With no stored image the bundled blank_evt.jpg is shown.
            mostCurrent._evt_img.setBitmap(Common.LoadBitmap(File.getDirAssets(), "blank_evt.jpg").getObject());
        }
        // Skipped while the file is missing because _check_active_event queries evt.
        if (File.Exists(File.getDirInternal(), "pl.sqlite")) {
            _check_active_event();
        }
        // Camera setup waits for the permission result, so it finishes after this method has
        // returned.
        _initializecamera();
        return "";
    }

    /**
     * Returns to the main screen, re-enables buttons 1 and 4, and shows the stored event image
     * when one exists or hides the image view otherwise.
     */
    public static String _btnback_click() throws Exception {
        _raise_panel("pnlMain");
        mostCurrent._button1.setEnabled(true);
        mostCurrent._button4.setEnabled(true);
        if (File.Exists(File.getDirInternal(), "evtimg.jpg")) {
            mostCurrent._evt_img.setVisible(true);
            try {
                mostCurrent._evt_img.setBitmap(Common.LoadBitmap(File.getDirInternal(), "evtimg.jpg").getObject());
            }
            catch (Exception e) {
                processBA.setLastException(e);
                mostCurrent._evt_img.setVisible(true);
            }
        } else {
            mostCurrent._evt_img.setVisible(false);
        }
        return "";
    }

    /**
     * Leaves the scanner through _stop_scanner, which also turns scan handling off.
     */
    public static String _btnbackscn_click() throws Exception {
        _stop_scanner();
        return "";
    }

    /**
     * Leaves the ID-card screen: refreshes button state and the login fields from the database,
     * clears the input, then shows the main panel.
     */
    public static String _btnbackscndni_click() throws Exception {
        _check_active_event();
        mostCurrent._button1.setEnabled(true);
        mostCurrent._button4.setEnabled(true);
        mostCurrent._zb3.setText(BA.ObjectToCharSequence(""));
        _refresh_uid();
        _raise_panel("pnlMain");
        return "";
    }

    /**
     * Back from the RUN result screen restarts scanning through _button2_click rather than
     * returning to the main panel.
     */
    public static String _btnbackscnrut_click() throws Exception {
        _button2_click();
        return "";
    }

    public static String _btncerrar_click() throws Exception {
        _raise_panel("pnlMain");
        return "";
    }

    /**
     * Closing the invalid-ticket screen goes straight back to scanning; _start_scanner raises the
     * scanner panel right after pnlMain.
     */
    public static String _btncerrarnv_click() throws Exception {
        _raise_panel("pnlMain");
        _start_scanner();
        return "";
    }

    /**
     * Closing the valid-ticket screen also goes straight back to scanning.
     */
    public static String _btncerrarvalido_click() throws Exception {
        _raise_panel("pnlMain");
        _start_scanner();
        return "";
    }

    /**
     * Starts the finish-event state machine, which returns when the confirmation dialog opens.
     */
    public static void _btnfinishevent_click() throws Exception {
        ResumableSub_btnFinishEvent_Click rsub = new ResumableSub_btnFinishEvent_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Asks for confirmation; the NO button only hides the event image. Any other answer wipes
     * tables uid, evt, tc and ast, deletes the stored image, shows the blank image and resets the
     * main screen, which also logs the user out because uid is emptied.
     */
    public static class ResumableSub_btnFinishEvent_Click extends BA.ResumableSub {
        public ResumableSub_btnFinishEvent_Click(main parent) {
            this.parent = parent;
        }
        main parent;
        int _response = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("¿Esta seguro que desea finalizar el Evento?"), BA.ObjectToCharSequence("Finalizar Validación"), "SÍ", "", "NO",
                                Common.LoadBitmap(File.getDirAssets(), "passline_ico.png"), processBA, false);
                        // A null sender makes the Wait For take the next msgbox_result; state 5
                        // reads the button code from result[0] before the test at state 1.
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 5;
                        return;
                    case 5:
                        state = 1;
                        _response = (Integer) result[0];
                        continue;
                    case 1:
                        state = 4;
                        // Only NEGATIVE stops the wipe; the dialog is not cancelable, so the other
                        // answer is the SÍ button.
                        if (_response == DialogResponse.NEGATIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        mostCurrent._evt_img.setVisible(false);
                        return;
                    case 4:
                        state = -1;
                        _sql1.Initialize(File.getDirInternal(), "pl.sqlite", false);
                        _sql1.ExecNonQuery("delete from uid;");
                        _sql1.ExecNonQuery("DELETE FROM evt;");
                        _sql1.ExecNonQuery("DELETE FROM tc;");
                        _sql1.ExecNonQuery("DELETE FROM ast;");
                        // The event image file goes with the data so the next event does not show
                        // it.
                        File.Delete(File.getDirInternal(), "evtimg.jpg");
                        mostCurrent._evt_img.setBitmap(Common.LoadBitmap(File.getDirAssets(), "blank_evt.jpg").getObject());
                        // With evt now empty, _check_active_event shows the no-event text and
                        // disables scanning, and _refresh_uid shows the not-logged-in text and
                        // clears the login fields.
                        _check_active_event();
                        _refresh_uid();
                        _raise_panel("pnlMain");
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static String _btnflashlight_click() throws Exception {
        _toggleflash();
        return "";
    }

    /**
     * Cancels login: clears both fields, recomputes scan availability, and shows and enables the
     * main buttons before raising pnlMain.
     */
    public static String _btnloginback_click() throws Exception {
        mostCurrent._edittext3.setText(BA.ObjectToCharSequence(""));
        mostCurrent._edittext4.setText(BA.ObjectToCharSequence(""));
        _check_active_event();
        mostCurrent._button1.setEnabled(true);
        mostCurrent._button4.setEnabled(true);
        mostCurrent._button1.setVisible(true);
        mostCurrent._button2.setVisible(true);
        mostCurrent._button4.setVisible(true);
        _raise_panel("pnlMain");
        return "";
    }

    /**
     * Starts the login state machine, which returns once the request is sent.
     */
    public static void _btnloginnext_click() throws Exception {
        ResumableSub_btnLoginNext_Click rsub = new ResumableSub_btnLoginNext_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Validates user and password, posts them as one base64 value, waits for jobdone and hands the
     * reply to Http_ResponseSuccess under _evt_login. From state 3 on, any exception lands on 18
     * and shows a login error toast.
     */
    public static class ResumableSub_btnLoginNext_Click extends BA.ResumableSub {
        public ResumableSub_btnLoginNext_Click(main parent) {
            this.parent = parent;
        }
        main parent;
        String _postdata = "";
        String _uidevt = "";
        byte[] _b_uid = null;
        httpjob _http_rqst = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            continue;
                        case 1:
                            state = 19;
                            catchState = 18;
                            state = 3;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 18;
                            continue;
                        case 4:
                            state = 7;
                            // An empty user after trimming stops the sub with a toast; the return
                            // in state 6 suspends without a pending wait, so the sub is never
                            // resumed.
                            if (mostCurrent._edittext3.getText().trim().equals("")) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Debe ingresar un usuario."), false);
                            return;
                        case 7:
                            state = 10;
                            if (mostCurrent._edittext4.getText().trim().equals("")) {
                                state = 9;
                            }
                            continue;
                        case 9:
                            state = 10;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Debe ingresar su contraseña."), false);
                            return;
                        case 10:
                            state = 11;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Conectando con el servidor, por favor espere."), true);
                            _url_login = "https://ac.tickets.example/android/evt.php";
                            // User and password are joined with the |!| separator and
                            // base64-encoded from their UTF-8 bytes; user ab and password cd are
                            // sent as the base64 of ab|!|cd.
                            _uidevt = mostCurrent._edittext3.getText().trim() + "|!|" + mostCurrent._edittext4.getText().trim();
                            _b_uid = _uidevt.getBytes("UTF8");
                            // id and codigo are fixed to 1 in the login request.
                            _postdata = "ret=log_evt&id=1&codigo=1&uid=" + _str.EncodeBase64(_b_uid);
                            _http_rqst = new httpjob();
                            _http_rqst._initialize(processBA, "", main.getObject());
                            _http_rqst._poststring(_url_login, _postdata);
                            Common.WaitFor("jobdone", processBA, this, _http_rqst);
                            state = 20;
                            return;
                        case 11:
                            state = 16;
                            if (_http_rqst._success) {
                                state = 13;
                                continue;
                            }
                            state = 15;
                            continue;
                        case 13:
                            state = 16;
                            Common.LogImpl("62228248", _http_rqst._getstring(), 0);
                            // The reply text goes to Http_ResponseSuccess, whose _evt_login branch
                            // stores the user.
                            _http_responsesuccess(_http_rqst._getstring(), _evt_login);
                            continue;
                        case 15:
                            state = 16;
                            // _http_responseerror ignores the login task, so a failed request only
                            // releases the job.
                            _http_responseerror(_http_rqst._errormessage, 500, _evt_login);
                            continue;
                        case 16:
                            state = 19;
                            _http_rqst._release();
                            continue;
                        case 18:
                            state = 19;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Se produjo un error al iniciar sesión."), false);
                            continue;
                        case 19:
                            state = -1;
                            catchState = 0;
                            continue;
                        case 20:
                            state = 11;
                            _http_rqst = (httpjob) result[0];
                            continue;
                        default:
                            continue;
                    }
                }
                catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static String _btnrvcerrar_click() throws Exception {
        _raise_panel("pnlMain");
        return "";
    }

    /**
     * Opens event setup: fills the code and key fields from the stored event when one exists, then
     * goes to the event panel when a user is stored or to the login panel when not.
     */
    public static String _button1_click() throws Exception {
        // Without the database nothing can be looked up, so it stays on the main panel.
        if (!File.Exists(File.getDirInternal(), "pl.sqlite")) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("No es posible acceder."), true);
            mostCurrent._pnlmain.setVisible(true);
            return "";
        }
        _sql1.Initialize(File.getDirInternal(), "pl.sqlite", false);
        SQL.CursorWrapper _cevt = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM evt"));
        if (_cevt.getRowCount() > 0) {
            _cevt.setPosition(0);
            mostCurrent._edittext1.setText(BA.ObjectToCharSequence(_cevt.GetString("cod")));
            mostCurrent._edittext2.setText(BA.ObjectToCharSequence(_cevt.GetString("ev")));
        }
        SQL.CursorWrapper _cuid = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM uid"));
        // A stored user row counts as logged in; the progress bar is hidden because no download
        // runs yet.
        if (_cuid.getRowCount() > 0) {
            mostCurrent._pgrbarevt.setVisible(false);
            mostCurrent._lblpgrbar.setVisible(false);
            _raise_panel("pnlEvento");
            mostCurrent._edittext1.RequestFocus();
        } else {
            mostCurrent._btnfinishevent.setVisible(true);
            mostCurrent._button5.setVisible(true);
            _raise_panel("pnlLogin");
            mostCurrent._edittext3.RequestFocus();
        }
        return "";
    }

    /**
     * Starts scanning. _scanneractivo is set here at once, and Start_Scanner sets it again after
     * its 200 ms pause.
     */
    public static String _button2_click() throws Exception {
        _refresh_uid();
        _start_scanner();
        _scanneractivo = true;
        return "";
    }

    /**
     * Shows the ID-card panel with both lights and the result lines hidden and focus on zb3, whose
     * text _zb3_textchanged checks.
     */
    public static String _button3_click() throws Exception {
        _raise_panel("pnlScannerDNI");
        mostCurrent._imgdnigreenlight.setVisible(false);
        mostCurrent._imgdniredlight.setVisible(false);
        mostCurrent._lbldniline1.setVisible(false);
        mostCurrent._lbldniline2.setVisible(false);
        mostCurrent._lbldniline3.setVisible(false);
        mostCurrent._zb3.setText(BA.ObjectToCharSequence(""));
        mostCurrent._zb3.RequestFocus();
        return "";
    }

    /**
     * Finishing the activity raises activity_pause with UserClosed true, which releases the
     * camera.
     */
    public static String _button4_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Starts the event download state machine, which returns at its first dialog.
     */
    public static void _button5_click() throws Exception {
        ResumableSub_Button5_Click rsub = new ResumableSub_Button5_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Downloads an event: checks the code, key, user and password fields, connectivity and the
     * database file, asks for confirmation, checks that the stored user may open this event, then
     * posts evt_life and hands the reply to Http_ResponseSuccess under _evt_task. The controls
     * disabled in state 37 are re-enabled by the success or error handler.
     */
    public static class ResumableSub_Button5_Click extends BA.ResumableSub {
        public ResumableSub_Button5_Click(main parent) {
            this.parent = parent;
        }
        main parent;
        int _response = 0;
        SQL.CursorWrapper _cuid = null;
        String _str_evt = "";
        String _postdata = "";
        String _uid = "";
        httpjob _http_rqst = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            _http.Initialize("Http");
                            continue;
                        case 1:
                            state = 4;
                            if (mostCurrent._edittext1.getText().trim().equals("")) {
                                state = 3;
                            }
                            continue;
                        case 3:
                            state = 4;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Debe ingresar un código de evento."), true);
                            return;
                        case 4:
                            state = 7;
                            if (mostCurrent._edittext2.getText().trim().equals("")) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Debe ingresar una llave de evento."), true);
                            return;
                        case 7:
                            state = 10;
                            if (mostCurrent._edittext3.getText().trim().equals("")) {
                                state = 9;
                            }
                            continue;
                        case 9:
                            state = 10;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Debe ingresar el usuario."), true);
                            return;
                        case 10:
                            state = 13;
                            if (mostCurrent._edittext4.getText().trim().equals("")) {
                                state = 12;
                            }
                            continue;
                        case 12:
                            state = 13;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Debe ingresar la contraseña."), true);
                            return;
                        case 13:
                            state = 16;
                            // _isconnected only inspects local interfaces, so a reachable server
                            // is not confirmed here.
                            if (!_isconnected()) {
                                state = 15;
                            }
                            continue;
                        case 15:
                            state = 16;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("No hay conexión a internet"), BA.ObjectToCharSequence("Error"), processBA);
                            return;
                        case 16:
                            state = 19;
                            if (!File.Exists(File.getDirInternal(), "pl.sqlite")) {
                                state = 18;
                            }
                            continue;
                        case 18:
                            state = 19;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("No se han descargado los datos. Cierre la app e intente nuevamente."), true);
                            return;
                        case 19:
                            state = 20;
                            Common.Msgbox2Async(BA.ObjectToCharSequence("¿Descargar datos del evento?"), BA.ObjectToCharSequence("Descargar Evento"), "SÍ", "", "NO",
                                    Common.LoadBitmap(File.getDirAssets(), "passline_ico.png"), processBA, false);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 56;
                            return;
                        case 20:
                            state = 23;
                            if (_response == DialogResponse.NEGATIVE) {
                                state = 22;
                            }
                            continue;
                        case 22:
                            state = 23;
                            mostCurrent._evt_img.setVisible(false);
                            return;
                        case 23:
                            state = 24;
                            _cuid = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM uid"));
                            continue;
                        case 24:
                            state = 37;
                            // No stored user means no login; the sub stops with a toast.
                            if (_cuid.getRowCount() == 0) {
                                state = 26;
                                continue;
                            }
                            state = 28;
                            continue;
                        case 26:
                            state = 37;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("No ha iniciado sesión en la plataforma."), true);
                            return;
                        case 28:
                            state = 29;
                            _cuid.setPosition(0);
                            continue;
                        case 29:
                            // "*" grants access to every event
                            state = 36;
                            if (!_cuid.GetString("evts").equals("*")) {
                                state = 31;
                            }
                            continue;
                        case 31:
                            state = 32;
                            _str_evt = _cuid.GetString("evts");
                            continue;
                        case 32:
                            state = 35;
                            // Otherwise the typed key must appear somewhere inside the stored evts
                            // text; indexOf is a plain substring test.
                            if (_str_evt.indexOf(mostCurrent._edittext2.getText().trim()) < 0) {
                                state = 34;
                            }
                            continue;
                        case 34:
                            state = 35;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("No tiene permiso para este evento."), true);
                            return;
                        case 35:
                            state = 36;
                            continue;
                        case 36:
                            state = 37;
                            continue;
                        case 37:
                            state = 38;
                            mostCurrent._edittext1.setEnabled(false);
                            mostCurrent._edittext2.setEnabled(false);
                            mostCurrent._pgrbarevt.setVisible(true);
                            mostCurrent._pgrbarevt.setProgress(0);
                            mostCurrent._lblpgrbar.setVisible(true);
                            mostCurrent._button5.setEnabled(false);
                            mostCurrent._btnfinishevent.setEnabled(false);
                            mostCurrent._btnback.setEnabled(false);
                            // The stored event is deleted before the request is sent; the success
                            // handler inserts the new row, and after a failure the evt table stays
                            // empty.
                            _sql1.ExecNonQuery("DELETE FROM evt;");
                            _url_evt = "https://ac.tickets.example/android/evt.php";
                            _uid = mostCurrent._edittext3.getText().trim() + "|!|" + mostCurrent._edittext4.getText().trim();
                            // evt_life carries the event code, the key and the same base64
                            // user|!|pass value the login request sends.
                            _postdata = "ret=evt_life&codigo=" + mostCurrent._edittext1.getText().trim() + "&id=" + mostCurrent._edittext2.getText().trim() + "&uid=" + _str.EncodeBase64(_uid.getBytes("UTF8"));
                            _http_rqst = new httpjob();
                            _http_rqst._initialize(processBA, "", main.getObject());
                            _http_rqst._poststring(_url_evt, _postdata);
                            Common.WaitFor("jobdone", processBA, this, _http_rqst);
                            state = 57;
                            return;
                        case 38:
                            state = 43;
                            if (_http_rqst._success) {
                                state = 40;
                                continue;
                            }
                            state = 42;
                            continue;
                        case 40:
                            state = 43;
                            Common.LogImpl("61507406", _http_rqst._getstring(), 0);
                            _http_responsesuccess(_http_rqst._getstring(), _evt_task);
                            continue;
                        case 42:
                            state = 43;
                            _http_responseerror(_http_rqst._errormessage, 500, _evt_task);
                            continue;
                        case 43:
                            state = 44;
                            _http_rqst._release();
                            continue;
                        case 44:
                            state = 55;
                            // _http_responsesuccess returns as soon as its own image-name request
                            // suspends, so the file checked here is still the previous image, or
                            // none; the new one is written later by _download_evtimg.
                            if (File.Exists(File.getDirInternal(), "evtimg.jpg")) {
                                state = 46;
                                continue;
                            }
                            state = 54;
                            continue;
                        case 46:
                            state = 47;
                            mostCurrent._evt_img.setVisible(true);
                            continue;
                        case 47:
                            state = 52;
                            catchState = 51;
                            state = 49;
                            continue;
                        case 49:
                            state = 52;
                            catchState = 51;
                            mostCurrent._evt_img.setBitmap(Common.LoadBitmap(File.getDirInternal(), "evtimg.jpg").getObject());
                            continue;
                        case 51:
                            state = 52;
                            catchState = 0;
                            mostCurrent._evt_img.setVisible(true);
                            continue;
                        case 52:
                            state = 55;
                            catchState = 0;
                            continue;
                        case 54:
                            state = 55;
                            mostCurrent._evt_img.setVisible(false);
                            continue;
                        case 55:
                            state = -1;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Solicitando información, por favor espere."), false);
                            continue;
                        case 56:
                            state = 20;
                            // result[0] is the dialog button code; state 20 tests it.
                            _response = (Integer) result[0];
                            continue;
                        case 57:
                            state = 38;
                            _http_rqst = (httpjob) result[0];
                            continue;
                        default:
                            continue;
                    }
                }
                catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Called for each preview frame. When detection is on and the interval has passed, the bytes
     * are wrapped in a ByteBuffer, built into a vision Frame at the current preview size, run
     * through the detector, and each raw value goes to _zb1_scan_result while _scanneractivo
     * holds.
     */
    public static String _camera1_preview(byte[] _data) throws Exception {
        if (_searchforbarcodes) {
            // throttle detection to one frame per interval
            if (DateTime.getNow() > _lastpreview + _intervalbetweenpreviewsms) {
                // With the 100 ms interval and _lastpreview at 1000, a frame at 1080 is skipped
                // and one at 1101 is processed.
                JavaObject _builder = new JavaObject();
                JavaObject _bb = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                        new JavaObject().InitializeStatic("java.nio.ByteBuffer").RunMethod("wrap", new Object[]{_data}));
                _builder.InitializeNewInstance("com/google/android/gms/vision/Frame.Builder".replace("/", "."), (Object[]) Common.Null);
                cameraexclass._camerasize _previewsize = mostCurrent._camex._getpreviewsize();
                // The bytes are labelled YV12 with the preview width and height from
                // cameraexclass, so the detector reads them in that layout.
                _builder.RunMethod("setImageData", new Object[]{_bb.getObject(), _previewsize.Width, _previewsize.Height, ImageFormat.YV12});
                JavaObject _frame = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _builder.RunMethod("build", (Object[]) Common.Null));
                JavaObject _barcodes = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _detector.RunMethod("detect", new Object[]{_frame.getObject()}));
                // Set after detection, so the interval counts from the end of one detection run.
                _lastpreview = DateTime.getNow();
                // The bound is size minus one: with no barcodes it is -1 and the loop does not
                // run, and with two barcodes it visits 0 and 1.
                final int limit = (int) (BA.ObjectToNumber(_barcodes.RunMethod("size", (Object[]) Common.Null)) - 1.0);
                for (int _i = 0; _i <= limit; _i++) {
                    JavaObject _barcode = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _barcodes.RunMethod("valueAt", new Object[]{_i}));
                    String _rawvalue = BA.ObjectToString(_barcode.GetField("rawValue"));
                    Common.LogImpl("63276817", BA.ObjectToString(_scanneractivo) + " - " + _rawvalue, 0);
                    // _zb1_scan_result clears _scanneractivo, so only the first barcode in a frame
                    // is handled and later ones are only logged.
                    if (_scanneractivo) {
                        _zb1_scan_result(_rawvalue, "");
                    }
                }
            }
        }
        return "";
    }

    /**
     * Raised by cameraexclass after _initialize: on success it sets JPEG quality 90 and continuous
     * autofocus, commits the parameters and starts the preview that feeds _camera1_preview; on
     * failure it only shows a toast.
     */
    public static String _camera1_ready(boolean _success) throws Exception {
        if (_success) {
            mostCurrent._camex._setjpegquality(90);
            mostCurrent._camex._setcontinuousautofocus();
            mostCurrent._camex._commitparameters();
            mostCurrent._camex._startpreview();
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot open camera."), true);
        }
        return "";
    }

    /**
     * Sets scan availability from the stored event: button3 (the ID-card check) only for an event
     * whose pais is argentina, button2 enabled only when an event row exists; with none, the event
     * labels show the no-event text.
     */
    public static String _check_active_event() throws Exception {
        // Hidden first so a previous event's setting does not carry over.
        mostCurrent._button3.setVisible(false);
        SQL.CursorWrapper _cevt = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM evt"));
        if (_cevt.getRowCount() > 0) {
            _cevt.setPosition(0);
            if (_cevt.GetString("pais").equals("argentina")) {
                mostCurrent._button3.setVisible(true);
            }
            mostCurrent._button2.setEnabled(true);
        } else {
            mostCurrent._label3.setText(BA.ObjectToCharSequence("No hay evento Seleccionado"));
            mostCurrent._label4.setText(BA.ObjectToCharSequence(""));
            mostCurrent._label5.setText(BA.ObjectToCharSequence(""));
            mostCurrent._button2.setEnabled(false);
        }
        _cevt.Close();
        return "";
    }

    /**
     * Builds a vision BarcodeDetector for the named formats: each name is read as a static int
     * field of the Barcode class and OR-ed into one mask, so the list ALL_FORMATS gives that
     * single field's value. _searchforbarcodes follows isOperational, so a detector that is not
     * ready turns detection off.
     */
    public static String _createdetector(List _barcodetypes) throws Exception {
        JavaObject _ctx = new JavaObject();
        _ctx.InitializeContext(processBA);
        JavaObject _builder = new JavaObject();
        _builder.InitializeNewInstance("com/google/android/gms/vision/barcode/BarcodeDetector.Builder".replace("/", "."), new Object[]{_ctx.getObject()});
        String _cl = "com/google/android/gms/vision/barcode/Barcode".replace("/", ".");
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic(_cl);
        int _formats = 0;
        final int size = _barcodetypes.getSize();
        for (int _i = 0; _i < size; _i++) {
            String _t = BA.ObjectToString(_barcodetypes.Get(_i));
            // GetField fails for a name that is not a field of Barcode, and the exception
            // propagates to the caller.
            _formats = Bit.Or(_formats, (int) BA.ObjectToNumber(_jo.GetField(_t)));
        }
        _builder.RunMethod("setBarcodeFormats", new Object[]{_formats});
        _detector = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _builder.RunMethod("build", (Object[]) Common.Null));
        boolean _operational = BA.ObjectToBoolean(_detector.RunMethod("isOperational", (Object[]) Common.Null));
        Common.LogImpl("63014671", "Is detector operational: " + BA.ObjectToString(_operational), 0);
        // Logged before being stored so a detector that is not operational shows in the log while
        // frames are ignored.
        _searchforbarcodes = _operational;
        return "";
    }

    /**
     * Fills the valid or invalid result screen. On valid the three values go to label7, lblnombre
     * and lbltipoentrada and the close button is placed at 35% of the width; on invalid they go to
     * the three warning lines. _raise_panel already plays a sound for both panels.
     */
    public static String _display_message(boolean _valid, String _hora, String _nombreentrada, String _precio) throws Exception {
        if (_valid) {
            mostCurrent._label7.setText(BA.ObjectToCharSequence(_hora));
            mostCurrent._lblnombre.setText(BA.ObjectToCharSequence(_nombreentrada));
            mostCurrent._lbltipoentrada.setText(BA.ObjectToCharSequence(_precio));
            // PerXToCurrent turns a percentage of the activity width into pixels; 35 on a
            // 1000-pixel-wide screen gives 350.
            mostCurrent._btncerrarvalido.setLeft(Common.PerXToCurrent(35.0F, mostCurrent.activityBA));
            mostCurrent._imgvalid.setVisible(true);
            mostCurrent._lblwarning.setVisible(false);
            mostCurrent._lblprecio.setText(BA.ObjectToCharSequence(""));
            _raise_panel("pnlValido");
        } else {
            mostCurrent._lblnovalido.setText(BA.ObjectToCharSequence("TICKET NO VÁLIDO!"));
            mostCurrent._lbl_msg_advertencia.setText(BA.ObjectToCharSequence(_hora));
            mostCurrent._lbl_msg_advertencia_2.setText(BA.ObjectToCharSequence(_nombreentrada));
            mostCurrent._lbl_msg_advertencia_3.setText(BA.ObjectToCharSequence(_precio));
            _raise_panel("pnlNoValido");
            mostCurrent._mp1.Initialize();
            mostCurrent._mp1.Load(File.getDirAssets(), "wrong-sound.mp3");
            mostCurrent._mp1.SetVolume(1.0F, 1.0F);
            mostCurrent._mp1.Play();
        }
        return "";
    }

    /**
     * Shows a RUN verdict on the shared pnlScannerRut screen: green or red light with the matching
     * sound, then each non-empty line in its label; lines passed as empty stay hidden.
     */
    public static String _display_messagerut(boolean _valid, String _line1, String _line2, String _line3) throws Exception {
        _raise_panel("pnlScannerRut");
        if (_valid) {
            mostCurrent._imggreenlightrut.setVisible(true);
            mostCurrent._imgredlightrut.setVisible(false);
            mostCurrent._mp1.Initialize();
            mostCurrent._mp1.Load(File.getDirAssets(), "beep-sound.mp3");
            mostCurrent._mp1.SetVolume(1.0F, 1.0F);
            mostCurrent._mp1.Play();
        } else {
            mostCurrent._imggreenlightrut.setVisible(false);
            mostCurrent._imgredlightrut.setVisible(true);
            mostCurrent._mp1.Initialize();
            mostCurrent._mp1.Load(File.getDirAssets(), "wrong-sound.mp3");
            mostCurrent._mp1.SetVolume(1.0F, 1.0F);
            mostCurrent._mp1.Play();
        }
        mostCurrent._lbllinerut1.setVisible(false);
        mostCurrent._lbllinerut2.setVisible(false);
        mostCurrent._lbllinerut3.setVisible(false);
        // Labels are hidden first and shown only for non-empty text, so a shorter result does not
        // leave lines from the previous scan.
        if (!_line1.equals("")) {
            mostCurrent._lbllinerut1.setVisible(true);
            mostCurrent._lbllinerut1.setText(BA.ObjectToCharSequence(_line1));
        }
        if (!_line2.equals("")) {
            mostCurrent._lbllinerut2.setVisible(true);
            mostCurrent._lbllinerut2.setText(BA.ObjectToCharSequence(_line2));
        }
        if (!_line3.equals("")) {
            mostCurrent._lbllinerut3.setVisible(true);
            mostCurrent._lbllinerut3.setText(BA.ObjectToCharSequence(_line3));
        }
        return "";
    }

    /**
     * Same pattern as _display_messagerut for the ticket lights and labels on the same panel, so a
     * football scan can show both verdicts on one screen.
     */
    public static String _display_messagetck(boolean _valid, String _line1, String _line2, String _line3) throws Exception {
        _raise_panel("pnlScannerRut");
        if (_valid) {
            mostCurrent._imggreenlighttck.setVisible(true);
            mostCurrent._imgredlighttck.setVisible(false);
            mostCurrent._mp1.Initialize();
            mostCurrent._mp1.Load(File.getDirAssets(), "beep-sound.mp3");
            mostCurrent._mp1.SetVolume(1.0F, 1.0F);
            mostCurrent._mp1.Play();
        } else {
            mostCurrent._imggreenlighttck.setVisible(false);
            mostCurrent._imgredlighttck.setVisible(true);
            mostCurrent._mp1.Initialize();
            mostCurrent._mp1.Load(File.getDirAssets(), "wrong-sound.mp3");
            mostCurrent._mp1.SetVolume(1.0F, 1.0F);
            mostCurrent._mp1.Play();
        }
        mostCurrent._lbllinetck1.setVisible(false);
        mostCurrent._lbllinetck2.setVisible(false);
        mostCurrent._lbllinetck3.setVisible(false);
        if (!_line1.equals("")) {
            mostCurrent._lbllinetck1.setVisible(true);
            mostCurrent._lbllinetck1.setText(BA.ObjectToCharSequence(_line1));
        }
        if (!_line2.equals("")) {
            mostCurrent._lbllinetck2.setVisible(true);
            mostCurrent._lbllinetck2.setText(BA.ObjectToCharSequence(_line2));
        }
        if (!_line3.equals("")) {
            mostCurrent._lbllinetck3.setVisible(true);
            mostCurrent._lbllinetck3.setText(BA.ObjectToCharSequence(_line3));
        }
        return "";
    }

    /**
     * Callback named Download_bd: copies the downloaded stream to pl.sqlite, opens it and
     * refreshes scan availability and the stored user.
     */
    public static String _download_bd(String _response) throws Exception {
        // The job is found by _url_bd, which must still hold the URL passed to
        // httputils._download.
        if (httputils._issuccess(mostCurrent.activityBA, _url_bd)) {
            InputStream _in = httputils._getinputstream(mostCurrent.activityBA, _url_bd).getObject();
            File.OutputStreamWrapper _out = File.OpenOutput(File.getDirInternal(), "pl.sqlite", false);
            File.Copy2(_in, _out.getObject());
            _out.Close();
            _sql1.Initialize(File.getDirInternal(), "pl.sqlite", false);
            _check_active_event();
            _refresh_uid();
            Common.ToastMessageShow(BA.ObjectToCharSequence("Datos iniciales descargados..."), true);
        }
        // _complete is cleared whatever the outcome, after the result has been read.
        httputils._complete = false;
        return "";
    }

    /**
     * Callback named Download_EvtImg: saves the downloaded bitmap as evtimg.jpg at JPEG quality
     * 100 and shows it. Errors while saving only show a toast.
     */
    public static String _download_evtimg(String _response) throws Exception {
        mostCurrent._evt_img.setVisible(false);
        try {
            if (httputils._issuccess(mostCurrent.activityBA, _url_img)) {
                // The image is made visible only when button1 is visible, which _raise_panel
                // arranges only for the main panel.
                if (mostCurrent._button1.getVisible()) {
                    mostCurrent._evt_img.setVisible(true);
                }
                File.OutputStreamWrapper _out = File.OpenOutput(File.getDirInternal(), "evtimg.jpg", false);
                CanvasWrapper.BitmapWrapper _bitmap = httputils._getbitmap(mostCurrent.activityBA, _url_img);
                _bitmap.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "JPEG"));
                _out.Close();
                mostCurrent._evt_img.setBitmap(_bitmap.getObject());
            }
        }
        catch (Exception e) {
            processBA.setLastException(e);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Error al descargar la imagen del evento"), false);
        }
        httputils._complete = false;
        return "";
    }

    /**
     * Runs on every activity create through the globals event: gives each view field a fresh
     * wrapper for LoadLayout to bind, clears three URLs, sets the task ids and turns scan handling
     * off, so these values reset whenever the activity is recreated.
     */
    public static String _globals() throws Exception {
        mostCurrent._label1 = new LabelWrapper();
        mostCurrent._label2 = new LabelWrapper();
        mostCurrent._label3 = new LabelWrapper();
        mostCurrent._label4 = new LabelWrapper();
        mostCurrent._label5 = new LabelWrapper();
        mostCurrent._label6 = new LabelWrapper();
        mostCurrent._label7 = new LabelWrapper();
        mostCurrent._lbluid = new LabelWrapper();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._button1 = new ButtonWrapper();
        mostCurrent._button2 = new ButtonWrapper();
        mostCurrent._button3 = new ButtonWrapper();
        mostCurrent._button4 = new ButtonWrapper();
        _url_bd = "";
        _url_img = "";
        _url_login = "";
        // Each request passes one of these ids along with its reply, and the handlers compare
        // against them, so the four must stay distinct.
        _evt_task = 2020;
        _evtimg_task = 2041;
        _evt_sync2 = 2021;
        _evt_login = 2071;
        mostCurrent._pnlmain = new PanelWrapper();
        mostCurrent._pnlvalido = new PanelWrapper();
        mostCurrent._pnlnovalido = new PanelWrapper();
        mostCurrent._pnlregview = new PanelWrapper();
        mostCurrent._pnlevento = new PanelWrapper();
        mostCurrent._pnllogin = new PanelWrapper();
        mostCurrent._pnlscanner = new PanelWrapper();
        mostCurrent._pnlscannerrut = new PanelWrapper();
        mostCurrent._btncerrarvalido = new ButtonWrapper();
        mostCurrent._lblnombre = new LabelWrapper();
        mostCurrent._lbltipoentrada = new LabelWrapper();
        mostCurrent._lblprecio = new LabelWrapper();
        mostCurrent._lblwarning = new LabelWrapper();
        mostCurrent._imgvalid = new ImageViewWrapper();
        mostCurrent._btncerrarnv = new ButtonWrapper();
        mostCurrent._lbl_msg_advertencia = new LabelWrapper();
        mostCurrent._lbl_msg_advertencia_2 = new LabelWrapper();
        mostCurrent._lbl_msg_advertencia_3 = new LabelWrapper();
        mostCurrent._evt_img = new ImageViewWrapper();
        mostCurrent._ph = new Phone();
        mostCurrent._btnrvcerrar = new ButtonWrapper();
        mostCurrent._lvwregs = new ListViewWrapper();
        mostCurrent._lblandroidid = new LabelWrapper();
        mostCurrent._lblregs101 = new LabelWrapper();
        mostCurrent._lblregasistencia = new LabelWrapper();
        mostCurrent._lblregvalidados = new LabelWrapper();
        mostCurrent._edittext1 = new EditTextWrapper();
        mostCurrent._edittext2 = new EditTextWrapper();
        mostCurrent._btnfinishevent = new ButtonWrapper();
        mostCurrent._button5 = new ButtonWrapper();
        mostCurrent._btnback = new ButtonWrapper();
        mostCurrent._pgrbarevt = new ProgressBarWrapper();
        mostCurrent._lblpgrbar = new LabelWrapper();
        mostCurrent._edittext3 = new EditTextWrapper();
        mostCurrent._edittext4 = new EditTextWrapper();
        mostCurrent._btnloginback = new ButtonWrapper();
        mostCurrent._btnloginnext = new ButtonWrapper();
        mostCurrent._lblnovalido = new LabelWrapper();
        mostCurrent._zb1 = new PanelWrapper();
        mostCurrent._btnbackscn = new ButtonWrapper();
        mostCurrent._btnflashlight = new ButtonWrapper();
        mostCurrent._lblversion = new LabelWrapper();
        mostCurrent._mp1 = new MediaPlayerWrapper();
        mostCurrent._imgnoconnection = new ImageViewWrapper();
        mostCurrent._zbtext = new EditTextWrapper();
        mostCurrent._imggreenlightrut = new ImageViewWrapper();
        mostCurrent._imgredlightrut = new ImageViewWrapper();
        mostCurrent._lbllinerut1 = new LabelWrapper();
        mostCurrent._lbllinerut2 = new LabelWrapper();
        mostCurrent._lbllinerut3 = new LabelWrapper();
        mostCurrent._imggreenlighttck = new ImageViewWrapper();
        mostCurrent._imgredlighttck = new ImageViewWrapper();
        mostCurrent._lbllinetck1 = new LabelWrapper();
        mostCurrent._lbllinetck2 = new LabelWrapper();
        mostCurrent._lbllinetck3 = new LabelWrapper();
        mostCurrent._btnbackscnrut = new ButtonWrapper();
        mostCurrent._zb3 = new EditTextWrapper();
        mostCurrent._imgdnigreenlight = new ImageViewWrapper();
        mostCurrent._imgdniredlight = new ImageViewWrapper();
        mostCurrent._lbldniline1 = new LabelWrapper();
        mostCurrent._lbldniline2 = new LabelWrapper();
        mostCurrent._lbldniline3 = new LabelWrapper();
        mostCurrent._btnbackscndni = new ButtonWrapper();
        mostCurrent._pnlscannerdni = new PanelWrapper();
        mostCurrent._panel1 = new PanelWrapper();
        mostCurrent._camex = new cameraexclass();
        mostCurrent._pnldrawing = new PanelWrapper();
        mostCurrent._cvs = new B4XCanvas();
        // Scan handling starts off until a scanner start sets it.
        _scanneractivo = false;
        mostCurrent._lblregistrarvalidador = new ButtonWrapper();
        return "";
    }

    /**
     * Only the event-download task restores the screen: the progress bar is hidden and the three
     * buttons Button5 disabled are enabled again. Other task ids are ignored.
     */
    public static String _http_responseerror(String _error, int _status, int _task) throws Exception {
        if (_task == _evt_task) {
            mostCurrent._pgrbarevt.setVisible(false);
            mostCurrent._lblpgrbar.setVisible(false);
            mostCurrent._button5.setEnabled(true);
            mostCurrent._btnfinishevent.setEnabled(true);
            mostCurrent._btnback.setEnabled(true);
        }
        return "";
    }

    /**
     * Starts the reply router; it may return before finishing, when the event branch waits for its
     * image-name request.
     */
    public static void _http_responsesuccess(String _response, int _taskid) throws Exception {
        ResumableSub_Http_ResponseSuccess rsub = new ResumableSub_Http_ResponseSuccess(null, _response, _taskid);
        rsub.resume(processBA, null);
    }

    /**
     * Routes a reply by task id. _evt_task checks error markers, stores the event fields split by
     * <br> and asks for the event image. _evtimg_task reads the reply as an image file name and
     * downloads it unless empty. _evt_login stores the user from a reply containing UID_SUCCESS.
     * Any other id ends at state 80.
     */
    public static class ResumableSub_Http_ResponseSuccess extends BA.ResumableSub {
        public ResumableSub_Http_ResponseSuccess(main parent, String _response, int _taskid) {
            this.parent = parent;
            this._response = _response;
            this._taskid = _taskid;
        }
        main parent;
        String _response;
        int _taskid;
        String _result = "";
        String[] _res = null;
        String _sql_evt_init = "";
        String _postdata = "";
        httpjob _http_rqst = null;
        SQL.CursorWrapper _cevt = null;
        String[] _a_uid = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            continue;
                        case 1:
                            state = 80;
                            // Only one branch runs; an unknown task id goes straight to the end
                            // state.
                            if (_taskid == _evt_task) {
                                state = 3;
                            } else if (_taskid == _evtimg_task) {
                                state = 37;
                            } else if (_taskid == _evt_login) {
                                state = 58;
                            }
                            continue;
                        case 3:
                            state = 4;
                            _result = _response;
                            continue;
                        case 4:
                            state = 7;
                            // Markers are tested in order INVALID_UID, UID_NOT_FOUND, then the
                            // plain word Error; each match re-enables the buttons and ends the
                            // sub.
                            if (_result.indexOf("INVALID_UID") > -1) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Datos inválidos."), true);
                            mostCurrent._evt_img.setVisible(false);
                            mostCurrent._button5.setEnabled(true);
                            mostCurrent._btnfinishevent.setEnabled(true);
                            mostCurrent._btnback.setEnabled(true);
                            return;
                        case 7:
                            state = 10;
                            if (_result.indexOf("UID_NOT_FOUND") > -1) {
                                state = 9;
                            }
                            continue;
                        case 9:
                            state = 10;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Usuario y/o contraseña inválidos."), true);
                            mostCurrent._evt_img.setVisible(false);
                            mostCurrent._button5.setEnabled(true);
                            mostCurrent._btnfinishevent.setEnabled(true);
                            mostCurrent._btnback.setEnabled(true);
                            return;
                        case 10:
                            state = 13;
                            // Matches Error anywhere in the text, case sensitive.
                            if (_result.indexOf("Error") > -1) {
                                state = 12;
                            }
                            continue;
                        case 12:
                            state = 13;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("El código del evento y la llave no son válidas"), true);
                            mostCurrent._edittext1.setEnabled(true);
                            mostCurrent._edittext2.setEnabled(true);
                            mostCurrent._button5.setEnabled(true);
                            mostCurrent._btnfinishevent.setEnabled(true);
                            mostCurrent._btnback.setEnabled(true);
                            mostCurrent._evt_img.setVisible(false);
                            return;
                        case 13:
                            state = 14;
                            // Fields are separated by the literal <br>; A<br>B<br>C gives three
                            // fields.
                            _res = Regex.Split("<br>", _result);
                            continue;
                        case 14:
                            state = 25;
                            if (_res.length > 2) {
                                state = 16;
                                continue;
                            }
                            state = 24;
                            continue;
                        case 16:
                            state = 17;
                            _sql1.Initialize(File.getDirInternal(), "pl.sqlite", false);
                            _sql1.ExecNonQuery("DELETE FROM ast;");
                            _sql1.ExecNonQuery("DELETE FROM evt;");
                            // Field mapping: 0 cod, 1 ev, 2 nom, 3 lug, 4 fh, 6 pais, 7 deporte, 9
                            // boleteria, and field 10 for all three sync dates; fields 5 and 8 are
                            // not stored, and validador is the typed user name.
                            _sql_evt_init = "INSERT INTO evt (cod, ev, nom, lug, fh, validador, pais, deporte, boleteria, syn_tck_date, syn_newtck_date, syn_newtckbol_date) VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
                            // A fixed two-character sequence in nom is replaced by o before the
                            // row is stored.
                            _sql1.ExecNonQuery2(_sql_evt_init, Common.ArrayToList(new Object[]{_res[0].trim(), _res[1].trim(),
                                    _res[2].trim().replace("\u00c3\u00b3", "o"), _res[3].trim(), _res[4].trim(),
                                    mostCurrent._edittext3.getText().trim(), _res[6].trim(), _res[7].trim(), _res[9].trim(),
                                    _res[10].trim(), _res[10].trim(), _res[10].trim()}));
                            mostCurrent._label3.setText(BA.ObjectToCharSequence(_res[0].trim() + " - " + _res[2].trim()));
                            mostCurrent._label4.setText(BA.ObjectToCharSequence(_res[3].trim()));
                            mostCurrent._label5.setText(BA.ObjectToCharSequence(_res[4].trim()));
                            mostCurrent._edittext1.setEnabled(true);
                            mostCurrent._edittext2.setEnabled(true);
                            mostCurrent._pgrbarevt.setVisible(false);
                            mostCurrent._lblpgrbar.setVisible(false);
                            mostCurrent._button5.setEnabled(true);
                            mostCurrent._btnfinishevent.setEnabled(true);
                            mostCurrent._btnback.setEnabled(true);
                            // Reuses _url_evt set by the caller before this reply arrived.
                            _postdata = "ret=evt_pic&codigo=" + mostCurrent._edittext1.getText().trim() + "&id=" + mostCurrent._edittext2.getText().trim();
                            _http_rqst = new httpjob();
                            _http_rqst._initialize(processBA, "", main.getObject());
                            _http_rqst._poststring(_url_evt, _postdata);
                            // Suspends here; the caller's _http_responsesuccess call returns at
                            // this point, and the sub resumes at 81 when jobdone fires.
                            Common.WaitFor("jobdone", processBA, this, _http_rqst);
                            state = 81;
                            return;
                        case 17:
                            state = 22;
                            if (_http_rqst._success) {
                                state = 19;
                                continue;
                            }
                            state = 21;
                            continue;
                        case 19:
                            state = 22;
                            Common.LogImpl("61638464", _http_rqst._getstring(), 0);
                            // A nested call: the image-name reply is handled by a new sub of the
                            // same type under _evtimg_task.
                            _http_responsesuccess(_http_rqst._getstring(), _evtimg_task);
                            continue;
                        case 21:
                            state = 22;
                            _http_responseerror(_http_rqst._errormessage, 500, _evtimg_task);
                            continue;
                        case 22:
                            state = 25;
                            _http_rqst._release();
                            continue;
                        case 24:
                            state = 25;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("No se ha podido obtener los datos del evento."), true);
                            return;
                        case 25:
                            state = 26;
                            mostCurrent._button3.setVisible(false);
                            // button3 is set for an argentina event here, but _raise_panel in
                            // state 35 hides it again and the _check_active_event call after it
                            // makes the final choice.
                            _cevt = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("select * from evt limit 1"));
                            continue;
                        case 26:
                            state = 35;
                            if (_cevt.getRowCount() > 0) {
                                state = 28;
                            }
                            continue;
                        case 28:
                            state = 29;
                            _cevt.setPosition(0);
                            continue;
                        case 29:
                            state = 34;
                            if (_cevt.GetString("pais").equals("argentina")) {
                                state = 31;
                            }
                            continue;
                        case 31:
                            state = 34;
                            mostCurrent._button3.setVisible(true);
                            continue;
                        case 34:
                            state = 35;
                            continue;
                        case 35:
                            state = 80;
                            _raise_panel("pnlMain");
                            mostCurrent._button1.setEnabled(true);
                            mostCurrent._button4.setEnabled(true);
                            _check_active_event();
                            continue;
                        case 37:
                            state = 38;
                            continue;
                        case 38:
                            state = 56;
                            catchState = 55;
                            // Exceptions in the image branch go to 55, which shows the exception
                            // message in a toast.
                            state = 40;
                            continue;
                        case 40:
                            state = 41;
                            catchState = 55;
                            _result = _response;
                            continue;
                        case 41:
                            state = 44;
                            if (_result.indexOf("Error") > -1) {
                                state = 43;
                            }
                            continue;
                        case 43:
                            state = 44;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Error descargando imagen del evento"), false);
                            return;
                        case 44:
                            state = 53;
                            // An empty name means the event has no image, so any stored image is
                            // deleted.
                            if (_result.equals("")) {
                                state = 46;
                                continue;
                            }
                            state = 52;
                            continue;
                        case 46:
                            state = 47;
                            continue;
                        case 47:
                            state = 50;
                            if (File.Exists(File.getDirInternal(), "evtimg.jpg")) {
                                state = 49;
                            }
                            continue;
                        case 49:
                            state = 50;
                            File.Delete(File.getDirInternal(), "evtimg.jpg");
                            continue;
                        case 50:
                            state = 53;
                            continue;
                        case 52:
                            state = 53;
                            // CR and LF are removed so the name can be appended to the image URL.
                            _result = _result.replace(BA.ObjectToString(Common.Chr(13)), "").replace(BA.ObjectToString(Common.Chr(10)), "");
                            _url_img = "https://www.tickets.example/imagenes/eventos/" + _result;
                            httputils._callbackactivity = "Main";
                            // The download's callback is Download_EvtImg, which finds the job by
                            // _url_img.
                            httputils._callbackjobdonesub = "Download_EvtImg";
                            httputils._download(mostCurrent.activityBA, "Img_Download", _url_img);
                            continue;
                        case 53:
                            state = 56;
                            continue;
                        case 55:
                            state = 56;
                            catchState = 0;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Error guardando imagen: " + Common.LastException(mostCurrent.activityBA).getMessage()), false);
                            continue;
                        case 56:
                            state = 80;
                            catchState = 0;
                            continue;
                        case 58:
                            state = 59;
                            _result = _response;
                            continue;
                        case 59:
                            state = 62;
                            // Login failure is detected case-insensitively by ERROR anywhere in
                            // the reply.
                            if (_result.toUpperCase().indexOf("ERROR") > -1) {
                                state = 61;
                            }
                            continue;
                        case 61:
                            state = 62;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Usuario y/o contraseña no válida"), false);
                            _raise_panel("pnlLogin");
                            mostCurrent._edittext3.RequestFocus();
                            return;
                        case 62:
                            state = 79;
                            if (_result.indexOf("UID_SUCCESS") > -1) {
                                state = 64;
                                continue;
                            }
                            state = 78;
                            continue;
                        case 64:
                            state = 65;
                            // The reply is split on &&; field 1 is the display name and field 2,
                            // when present, the allowed events. UID_SUCCESS&&Name&&12,34 gives
                            // three fields and stores evts 12,34; with only two fields evts is
                            // stored empty.
                            _a_uid = Regex.Split("&&", _result.trim());
                            continue;
                        case 65:
                            state = 76;
                            if (_a_uid.length > 0) {
                                state = 67;
                                continue;
                            }
                            state = 75;
                            continue;
                        case 67:
                            state = 68;
                            continue;
                        case 68:
                            state = 73;
                            // Two fields store evts as an empty string; more use field 2.
                            if (_a_uid.length == 2) {
                                state = 70;
                                continue;
                            }
                            state = 72;
                            continue;
                        case 70:
                            state = 73;
                            // This row holds the user and password as typed; Button5, _refresh_uid
                            // and _zb1_scan_result later read it as the logged-in user.
                            _sql1.ExecNonQuery2("INSERT INTO uid (uid,pass,uidname,evts) VALUES (?,?,?,'');", Common.ArrayToList(new Object[]{
                                    mostCurrent._edittext3.getText().trim(), mostCurrent._edittext4.getText().trim(),
                                    _a_uid[1].trim().replace("\u00c3\u00b3", "o")}));
                            continue;
                        case 72:
                            state = 73;
                            _sql1.ExecNonQuery2("INSERT INTO uid (uid,pass,uidname,evts) VALUES (?,?,?,?);", Common.ArrayToList(new Object[]{
                                    mostCurrent._edittext3.getText().trim(), mostCurrent._edittext4.getText().trim(),
                                    _a_uid[1].trim().replace("\u00c3\u00b3", "o"), _a_uid[2].trim()}));
                            continue;
                        case 73:
                            state = 76;
                            continue;
                        case 75:
                            state = 76;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Error de comunicación."), true);
                            _raise_panel("pnlMain");
                            continue;
                        case 76:
                            state = 79;
                            // After a successful login the event panel opens with focus on the
                            // code field and the user label refreshed.
                            _raise_panel("pnlEvento");
                            mostCurrent._pgrbarevt.setVisible(false);
                            mostCurrent._lblpgrbar.setVisible(false);
                            mostCurrent._edittext1.RequestFocus();
                            _refresh_uid();
                            continue;
                        case 78:
                            state = 79;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Error de comunicación."), true);
                            _raise_panel("pnlMain");
                            continue;
                        case 79:
                            state = 80;
                            continue;
                        case 80:
                            state = -1;
                            continue;
                        case 81:
                            state = 17;
                            _http_rqst = (httpjob) result[0];
                            continue;
                        default:
                            continue;
                    }
                }
                catch (Exception e) {
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Any failed scan request shows the invalid screen titled as a validation error, with the
     * error text on the first warning line and the no-connection icon.
     */
    public static String _http2_responseerror(String _error, int _status, int _task) throws Exception {
        mostCurrent._imgnoconnection.setVisible(true);
        mostCurrent._lblnovalido.setText(BA.ObjectToCharSequence("ERROR VALIDANDO TICKET!"));
        mostCurrent._lbl_msg_advertencia.setText(BA.ObjectToCharSequence(_error));
        mostCurrent._lbl_msg_advertencia_2.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lbl_msg_advertencia_3.setText(BA.ObjectToCharSequence(""));
        _raise_panel("pnlNoValido");
        return "";
    }

    /**
     * Decodes a scan reply for task _evt_sync2. A reply containing Error restarts the scanner;
     * otherwise it is base64 of Latin-1 text split by <br>, where field 0 is the verdict: 1 valid,
     * 2 invalid with name, sector and validation code, 3 unknown code. For football events field
     * 5, when present, carries a RUN verdict. Exceptions show a toast with their message.
     */
    public static String _http2_responsesuccess(String _response, int _taskid) throws Exception {
        SQL.CursorWrapper _ceventfootball = null;
        boolean _flag_football = false;
        String _result = "";
        String[] _res = null;
        byte[] _b_result = null;
        String _name = "";
        String _nametmp = "";
        String _sectorname = "";
        String _validationcode = "";
        String[] _a_responseext = null;
        try {
            _ceventfootball = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("select * from evt limit 1"));
            if (_ceventfootball.getRowCount() > 0) {
                _ceventfootball.setPosition(0);
                // deporte equal to 1 marks a football event; with no event row it counts as not
                // football.
                _flag_football = _ceventfootball.GetString("deporte").trim().equals("1");
            } else {
                _flag_football = false;
            }
            // Other task ids are ignored.
            if (_taskid == _evt_sync2) {
                Common.LogImpl("6983055", _response, 0);
                if (_response.indexOf("Error") > -1) {
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Error al validar ticket"), false);
                    Common.LogImpl("6983058", _response, 0);
                    _start_scanner();
                    return "";
                }
                Common.LogImpl("6983063", "Flag Futbol:" + BA.ObjectToString(_flag_football), 0);
                // Decoded as LATIN1, so each byte becomes one character.
                _b_result = _str.DecodeBase64(_response);
                _result = Common.BytesToString(_b_result, 0, _b_result.length, "LATIN1");
                _res = Regex.Split("<br>", _result.trim());
                // Verdict 1 is a valid ticket; field 1 is the name and field 2 the sector.
                if (_res[0].equals("1")) {
                    _name = _res[1];
                    if (_name.length() > 15) {
                        _nametmp = _name.trim().substring(0, 15);
                    }
                    _sectorname = _res[2];
                    if (_flag_football) {
                        Common.LogImpl("6983079", "Array Devuelto:" + BA.NumberToString(_res.length), 0);
                        if (_res.length > 5) {
                            // Field 5 is split on #!#: part 0 equal to 1 means the RUN may enter
                            // and part 3 is shown; otherwise LISTA plus part 2 and then part 1 are
                            // shown.
                            _a_responseext = Regex.Split("#!#", _res[5]);
                            String _isvalid = _a_responseext[0].trim();
                            if (_isvalid.equals("1")) {
                                _display_messagerut(true, "RUN VÁLIDO PARA ENTRAR.", _a_responseext[3], "");
                            } else {
                                _display_messagerut(false, "NO PUEDE INGRESAR!", "LISTA " + _a_responseext[2], _a_responseext[1]);
                            }
                        }
                        // Football events show the ticket verdict on the RUN screen too; other
                        // events use the separate valid and invalid panels.
                        _display_messagetck(true, "eTicket validado con éxito!", _name.trim(), _sectorname.trim());
                    } else {
                        _display_message(true, "eTicket validado con éxito!", _name.trim(), _sectorname.trim());
                    }
                    return "";
                }
                // Verdict 2 is a rejected ticket; name, sector and validation code fill the three
                // warning lines.
                if (_res[0].equals("2")) {
                    _name = _res[1];
                    if (_name.length() > 22) {
                        _nametmp = _name.trim().substring(0, 22);
                    }
                    _sectorname = _res[2];
                    _validationcode = _res[3];
                    if (_flag_football) {
                        Common.LogImpl("6983108", "Array Devuelto:" + BA.NumberToString(_res.length), 0);
                        if (_res.length > 5) {
                            _a_responseext = Regex.Split("#!#", _res[5]);
                            String _isvalid = _a_responseext[0].trim();
                            if (_isvalid.equals("1")) {
                                _display_messagerut(true, "RUN VÁLIDO PARA ENTRAR.", _a_responseext[3], "");
                            } else {
                                _display_messagerut(false, "NO PUEDE INGRESAR!", "LISTA " + _a_responseext[2], _a_responseext[1]);
                            }
                        }
                        _display_messagetck(false, _name.trim(), _sectorname.trim(), _validationcode.trim());
                    } else {
                        _display_message(false, _name.trim(), _sectorname.trim(), _validationcode.trim());
                    }
                    return "";
                }
                // Verdict 3 is an unknown code. A verdict other than 1, 2 or 3 matches none of the
                // tests and no screen changes.
                if (_res[0].equals("3")) {
                    if (_flag_football) {
                        Common.LogImpl("6983130", "Array Devuelto:" + BA.NumberToString(_res.length), 0);
                        if (_res.length > 5) {
                            _a_responseext = Regex.Split("#!#", _res[5]);
                            String _isvalid = _a_responseext[0].trim();
                            if (_isvalid.equals("1")) {
                                _display_messagerut(true, "RUN VÁLIDO PARA ENTRAR.", _a_responseext[3], "");
                            } else {
                                _display_messagerut(false, "NO PUEDE INGRESAR!", "LISTA " + _a_responseext[2], _a_responseext[1]);
                            }
                        }
                        _display_messagetck(false, "TICKET NO VÁLIDO!", "El código escaneado es inválido.", "");
                    } else {
                        _display_message(false, "TICKET NO VÁLIDO!", "El código escaneado es inválido.", "");
                    }
                    return "";
                }
            }
        }
        catch (Exception e) {
            processBA.setLastException(e);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Error ValidarTck-Response:" + Common.LastException(mostCurrent.activityBA).getMessage()), true);
        }
        return "";
    }

    /**
     * Starts the camera setup; it returns while the permission result is pending.
     */
    public static void _initializecamera() throws Exception {
        ResumableSub_InitializeCamera rsub = new ResumableSub_InitializeCamera(null);
        rsub.resume(processBA, null);
    }

    /**
     * Asks for the camera permission and waits for activity_permissionresult; only when granted is
     * cameraexclass initialized on zb1 with event prefix Camera1, which routes its events to
     * _camera1_ready and _camera1_preview. When denied the helper stays uninitialized, so
     * _activity_pause skips the release.
     */
    public static class ResumableSub_InitializeCamera extends BA.ResumableSub {
        public ResumableSub_InitializeCamera(main parent) {
            this.parent = parent;
        }
        main parent;
        String _permission = "";
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Uses the RuntimePermissions object held by the starter service.
                        starter._rp.CheckAndRequest(processBA, "android.permission.CAMERA");
                        Common.WaitFor("activity_permissionresult", processBA, this, null);
                        state = 5;
                        return;
                    case 5:
                        state = 1;
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    case 1:
                        state = 4;
                        if (_result) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        mostCurrent._camex._initialize(mostCurrent.activityBA, mostCurrent._zb1, _frontcamera, main.getObject(), "Camera1");
                        // Stores the side the helper actually opened, so the next resume asks for
                        // the same one.
                        _frontcamera = mostCurrent._camex._front;
                        continue;
                    case 4:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Judges connectivity from local addresses only: a loopback main IP means offline, and so does
     * mobile data not CONNECTED together with a loopback Wi-Fi IP. Any exception also counts as
     * offline.
     */
    public static boolean _isconnected() throws Exception {
        Phone _p = new Phone();
        SocketWrapper.ServerSocketWrapper _ss = new SocketWrapper.ServerSocketWrapper();
        try {
            // Initialized on port 0 without calling Listen, only to read the local addresses.
            _ss.Initialize(processBA, 0, "");
            if (_ss.GetMyIP().equals("127.0.0.1")) {
                return false;
            }
            else if (Common.Not(_p.GetDataState().equalsIgnoreCase("CONNECTED")) && _ss.GetMyWifiIP().equals("127.0.0.1")) {
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            processBA.setLastException(e);
            return false;
        }
    }

    /**
     * Opens the login panel over the main one.
     */
    public static String _lblloginpassline_click() throws Exception {
        _raise_panel("pnlLogin");
        return "";
    }

    /**
     * Opens the validator sign-up page in the browser.
     */
    public static String _lblregistrarvalidador_click() throws Exception {
        Phone.PhoneIntents _i = new Phone.PhoneIntents();
        Common.StartActivity(processBA, _i.OpenBrowser("https://www.tickets.example/acreditadores"));
        return "";
    }

    /**
     * Gives every panel the activity's full size at the top-left corner, so _raise_panel can swap
     * them by visibility alone.
     */
    public static String _panelresize() throws Exception {
        mostCurrent._pnlmain.setLeft(0);
        mostCurrent._pnlmain.setTop(0);
        mostCurrent._pnlmain.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnlmain.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlvalido.setTop(0);
        mostCurrent._pnlvalido.setLeft(0);
        mostCurrent._pnlvalido.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnlvalido.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlnovalido.setTop(0);
        mostCurrent._pnlnovalido.setLeft(0);
        mostCurrent._pnlnovalido.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnlnovalido.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlregview.setTop(0);
        mostCurrent._pnlregview.setLeft(0);
        mostCurrent._pnlregview.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnlregview.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlevento.setTop(0);
        mostCurrent._pnlevento.setLeft(0);
        mostCurrent._pnlevento.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnlevento.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnllogin.setTop(0);
        mostCurrent._pnllogin.setLeft(0);
        mostCurrent._pnllogin.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnllogin.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlscanner.setLeft(0);
        mostCurrent._pnlscanner.setTop(0);
        mostCurrent._pnlscanner.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlscanner.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnlscanner.setLeft(0);
        mostCurrent._pnlscanner.setTop(0);
        mostCurrent._pnlscanner.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlscanner.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnlscannerrut.setLeft(0);
        mostCurrent._pnlscannerrut.setTop(0);
        mostCurrent._pnlscannerrut.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlscannerrut.setWidth(mostCurrent._activity.getWidth());
        mostCurrent._pnlscannerdni.setLeft(0);
        mostCurrent._pnlscannerdni.setTop(0);
        mostCurrent._pnlscannerdni.setHeight(mostCurrent._activity.getHeight());
        mostCurrent._pnlscannerdni.setWidth(mostCurrent._activity.getWidth());
        return "";
    }

    /**
     * Switches screens by name: hides every panel but pnlMain and hides buttons 1 to 4, then shows
     * the named panel. pnlMain re-shows buttons 1, 2 and 4, leaving button3 to
     * _check_active_event. pnlValido and pnlNoValido also play the beep or wrong sound. Names are
     * case sensitive, such as pnlRegview, and an unknown name leaves only pnlMain, with no
     * buttons.
     */
    public static String _raise_panel(String _panelstr) throws Exception {
        // pnlMain stays visible under the others, so the named panel has to cover it; _panelresize
        // makes every panel full size.
        mostCurrent._pnlmain.setVisible(true);
        mostCurrent._pnlvalido.setVisible(false);
        mostCurrent._pnlnovalido.setVisible(false);
        mostCurrent._pnlregview.setVisible(false);
        mostCurrent._pnlevento.setVisible(false);
        mostCurrent._pnllogin.setVisible(false);
        mostCurrent._pnlscanner.setVisible(false);
        mostCurrent._pnlscannerdni.setVisible(false);
        mostCurrent._pnlscannerrut.setVisible(false);
        mostCurrent._button1.setVisible(false);
        mostCurrent._button2.setVisible(false);
        mostCurrent._button3.setVisible(false);
        mostCurrent._button4.setVisible(false);
        // Buttons are shown only for the main panel, so result and scanner screens have none of
        // the main buttons.
        if (_panelstr.equals("pnlMain")) {
            mostCurrent._pnlmain.setVisible(true);
            mostCurrent._button1.setVisible(true);
            mostCurrent._button2.setVisible(true);
            mostCurrent._button4.setVisible(true);
        }
        if (_panelstr.equals("pnlValido")) {
            mostCurrent._pnlvalido.setVisible(true);
            mostCurrent._mp1.Initialize();
            mostCurrent._mp1.Load(File.getDirAssets(), "beep-sound.mp3");
            mostCurrent._mp1.SetVolume(1.0F, 1.0F);
            mostCurrent._mp1.Play();
        }
        if (_panelstr.equals("pnlNoValido")) {
            mostCurrent._pnlnovalido.setVisible(true);
            mostCurrent._mp1.Initialize();
            mostCurrent._mp1.Load(File.getDirAssets(), "wrong-sound.mp3");
            mostCurrent._mp1.SetVolume(1.0F, 1.0F);
            mostCurrent._mp1.Play();
        }
        if (_panelstr.equals("pnlRegview")) {
            mostCurrent._pnlregview.setVisible(true);
        }
        if (_panelstr.equals("pnlEvento")) {
            mostCurrent._pnlevento.setVisible(true);
        }
        if (_panelstr.equals("pnlLogin")) {
            mostCurrent._pnllogin.setVisible(true);
        }
        if (_panelstr.equals("pnlScanner")) {
            mostCurrent._pnlscanner.setVisible(true);
        }
        if (_panelstr.equals("pnlScannerDNI")) {
            mostCurrent._pnlscannerdni.setVisible(true);
        }
        if (_panelstr.equals("pnlScannerRut")) {
            mostCurrent._pnlscannerrut.setVisible(true);
        }
        return "";
    }

    /**
     * Shows the stored user and copies user and password into the login fields, or shows the
     * not-logged-in text and clears them when uid is empty.
     */
    public static String _refresh_uid() throws Exception {
        SQL.CursorWrapper _cuid = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM uid"));
        // Only the first uid row is used.
        if (_cuid.getRowCount() > 0) {
            _cuid.setPosition(0);
            mostCurrent._lbluid.setText(BA.ObjectToCharSequence("Usuario: " + _cuid.GetString("uid").trim()));
            mostCurrent._edittext3.setText(BA.ObjectToCharSequence(_cuid.GetString("uid").trim()));
            mostCurrent._edittext4.setText(BA.ObjectToCharSequence(_cuid.GetString("pass").trim()));
        } else {
            mostCurrent._lbluid.setText(BA.ObjectToCharSequence("No ha iniciado sesión"));
            mostCurrent._edittext3.setText(BA.ObjectToCharSequence(""));
            mostCurrent._edittext4.setText(BA.ObjectToCharSequence(""));
        }
        _cuid.Close();
        return "";
    }

    /**
     * Starts a RUN check; it returns once the request is sent.
     */
    public static void _requestrutscan(String _rutid, String _eventid, String _userid, int _rut_only) throws Exception {
        ResumableSub_RequestRutScan rsub = new ResumableSub_RequestRutScan(null, _rutid, _eventid, _userid, _rut_only);
        rsub.resume(processBA, null);
    }

    /**
     * Sends a RUN for checking: when _isconnected fails it shows a connection error and stops;
     * otherwise it posts single_rut with the event, the user, the device's android_id, rut_only
     * and the base64 RUN, waits for jobdone and passes the reply to the http2 handlers under
     * _evt_sync2.
     */
    public static class ResumableSub_RequestRutScan extends BA.ResumableSub {
        public ResumableSub_RequestRutScan(main parent, String _rutid, String _eventid, String _userid, int _rut_only) {
            this.parent = parent;
            this._rutid = _rutid;
            this._eventid = _eventid;
            this._userid = _userid;
            this._rut_only = _rut_only;
        }
        main parent;
        String _rutid;
        String _eventid;
        String _userid;
        int _rut_only;
        String _postdata = "";
        httpjob _http_rqst = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _rut_only = 0;
                        continue;
                    case 1:
                        state = 4;
                        if (!_isconnected()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        mostCurrent._imgnoconnection.setVisible(true);
                        mostCurrent._lblnovalido.setText(BA.ObjectToCharSequence("FALLA DE CONEXION!"));
                        mostCurrent._lbl_msg_advertencia.setText(BA.ObjectToCharSequence("Verifique la conexion a internet "));
                        mostCurrent._lbl_msg_advertencia_2.setText(BA.ObjectToCharSequence("por WIFI o Celular!"));
                        mostCurrent._lbl_msg_advertencia_3.setText(BA.ObjectToCharSequence(""));
                        _raise_panel("pnlNoValido");
                        return;
                    case 4:
                        state = 5;
                        _http.Initialize("Http2");
                        _url_sync_2 = "https://ac.tickets.example/android/tck.php";
                        // The RUN is sent as base64 of its UTF-8 bytes; the device is identified
                        // by the android_id setting.
                        _postdata = "ret=single_rut&e=" + _eventid + "&usr=" + _userid.trim() + "&ad=" + Phone.GetSettings("android_id") + "&rut_only=" + BA.NumberToString(_rut_only) + "&a=" + _str.EncodeBase64(_rutid.getBytes("UTF8"));
                        _http_rqst = new httpjob();
                        _http_rqst._initialize(processBA, "", main.getObject());
                        _http_rqst._poststring(_url_sync_2, _postdata);
                        Common.WaitFor("jobdone", processBA, this, _http_rqst);
                        state = 11;
                        return;
                    case 11:
                        state = 5;
                        _http_rqst = (httpjob) result[0];
                        continue;
                    case 5:
                        state = 10;
                        if (_http_rqst._success) {
                            state = 7;
                        } else {
                            state = 9;
                        }
                        continue;
                    case 7:
                        state = 10;
                        Common.LogImpl("6851990", _http_rqst._getstring(), 0);
                        _http2_responsesuccess(_http_rqst._getstring(), _evt_sync2);
                        continue;
                    case 9:
                        state = 10;
                        _http2_responseerror(_http_rqst._errormessage, 500, _evt_sync2);
                        continue;
                    case 10:
                        state = -1;
                        _http_rqst._release();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts a ticket check; it returns once the request is sent.
     */
    public static void _requestticketscan(String _ticketid, String _eventid, String _userid) throws Exception {
        ResumableSub_RequestTicketScan rsub = new ResumableSub_RequestTicketScan(null, _ticketid, _eventid, _userid);
        rsub.resume(processBA, null);
    }

    /**
     * Same flow as the RUN check, posting single_tck with the event, the user, the device's
     * android_id and the base64 ticket text; the reply goes to the http2 handlers under
     * _evt_sync2.
     */
    public static class ResumableSub_RequestTicketScan extends BA.ResumableSub {
        public ResumableSub_RequestTicketScan(main parent, String _ticketid, String _eventid, String _userid) {
            this.parent = parent;
            this._ticketid = _ticketid;
            this._eventid = _eventid;
            this._userid = _userid;
        }
        main parent;
        String _ticketid;
        String _eventid;
        String _userid;
        String _postdata = "";
        httpjob _http_rqst = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (!_isconnected()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        mostCurrent._imgnoconnection.setVisible(true);
                        mostCurrent._lblnovalido.setText(BA.ObjectToCharSequence("FALLA DE CONEXION!"));
                        mostCurrent._lbl_msg_advertencia.setText(BA.ObjectToCharSequence("Verifique la conexion a internet "));
                        mostCurrent._lbl_msg_advertencia_2.setText(BA.ObjectToCharSequence("por WIFI o Celular!"));
                        mostCurrent._lbl_msg_advertencia_3.setText(BA.ObjectToCharSequence(""));
                        _raise_panel("pnlNoValido");
                        return;
                    case 4:
                        state = 5;
                        _http.Initialize("Http2");
                        _url_sync_2 = "https://ac.tickets.example/android/tck.php";
                        // The ticket text is base64 of its UTF-8 bytes, so prefixes and separators
                        // in it reach the server unchanged.
                        _postdata = "ret=single_tck&e=" + _eventid + "&usr=" + _userid.trim() + "&ad=" + Phone.GetSettings("android_id") + "&a=" + _str.EncodeBase64(_ticketid.getBytes("UTF8"));
                        _http_rqst = new httpjob();
                        _http_rqst._initialize(processBA, "", main.getObject());
                        _http_rqst._poststring(_url_sync_2, _postdata);
                        Common.WaitFor("jobdone", processBA, this, _http_rqst);
                        state = 11;
                        return;
                    case 11:
                        state = 5;
                        _http_rqst = (httpjob) result[0];
                        continue;
                    case 5:
                        state = 10;
                        if (_http_rqst._success) {
                            state = 7;
                        } else {
                            state = 9;
                        }
                        continue;
                    case 7:
                        state = 10;
                        Common.LogImpl("6786452", _http_rqst._getstring(), 0);
                        _http2_responsesuccess(_http_rqst._getstring(), _evt_sync2);
                        continue;
                    case 9:
                        state = 10;
                        _http2_responseerror(_http_rqst._errormessage, 500, _evt_sync2);
                        continue;
                    case 10:
                        state = -1;
                        _http_rqst._release();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts the scanner; it returns at the 200 ms sleep, before the detector is built.
     */
    public static void _start_scanner() throws Exception {
        ResumableSub_Start_Scanner rsub = new ResumableSub_Start_Scanner(null);
        rsub.resume(processBA, null);
    }

    /**
     * Clears the RUN and ticket lights and lines, shows the scanner and drawing panels, waits 200
     * ms, then builds a new detector for all formats, binds the canvas to pnldrawing and enables
     * scan handling.
     */
    public static class ResumableSub_Start_Scanner extends BA.ResumableSub {
        public ResumableSub_Start_Scanner(main parent) {
            this.parent = parent;
        }
        main parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        mostCurrent._imggreenlightrut.setVisible(false);
                        mostCurrent._imgredlightrut.setVisible(false);
                        mostCurrent._imggreenlighttck.setVisible(false);
                        mostCurrent._imgredlighttck.setVisible(false);
                        mostCurrent._lbllinerut1.setVisible(false);
                        mostCurrent._lbllinerut2.setVisible(false);
                        mostCurrent._lbllinerut3.setVisible(false);
                        mostCurrent._lbllinetck1.setVisible(false);
                        mostCurrent._lbllinetck2.setVisible(false);
                        mostCurrent._lbllinetck3.setVisible(false);
                        _raise_panel("pnlScanner");
                        mostCurrent._zb1.setVisible(true);
                        mostCurrent._pnldrawing.setVisible(true);
                        // Sleep suspends the sub; state 1 runs 200 ms later, after the scanner
                        // panel is on screen.
                        Common.Sleep(mostCurrent.activityBA, this, 200);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        // A new detector replaces _detector on each start, and _searchforbarcodes
                        // follows its readiness.
                        _createdetector(Common.ArrayToList(new Object[]{"ALL_FORMATS"}));
                        mostCurrent._cvs.Initialize(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._pnldrawing.getObject()));
                        _scanneractivo = true;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Stops scanning and restores the main screen; _raise_panel runs before _check_active_event so
     * the event check decides button3 last.
     */
    public static String _stop_scanner() throws Exception {
        _raise_panel("pnlMain");
        mostCurrent._zb1.setVisible(false);
        _scanneractivo = false;
        _check_active_event();
        _refresh_uid();
        mostCurrent._button1.setEnabled(true);
        mostCurrent._button4.setEnabled(true);
        return "";
    }

    /**
     * Returns to the main panel without touching the scan flag.
     */
    public static String _stop_scannerrut() throws Exception {
        _raise_panel("pnlMain");
        return "";
    }

    /**
     * Logs the camera's focus distances, then steps to the next supported flash mode, shows its
     * name and commits the parameters.
     */
    public static String _toggleflash() throws Exception {
        float[] _vrange = mostCurrent._camex._getfocusdistances();
        // The log reads three entries, so _getfocusdistances must return at least three values.
        Common.LogImpl("63211266", BA.NumberToString(_vrange[0]) + ", " + BA.NumberToString(_vrange[1]) + ", " + BA.NumberToString(_vrange[2]), 0);
        List _flashmodes = mostCurrent._camex._getsupportedflashmodes();
        // An uninitialized list means the camera reports no flash modes.
        if (!_flashmodes.IsInitialized()) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Flash not supported."), false);
            return "";
        }
        // cycle to the next supported flash mode
        String _flashmode = BA.ObjectToString(_flashmodes.Get((_flashmodes.IndexOf(mostCurrent._camex._getflashmode()) + 1) % _flashmodes.getSize()));
        // With modes off, on, torch and torch current, (2 + 1) mod 3 = 0 picks off; a current mode
        // missing from the list gives IndexOf -1, which picks the first.
        mostCurrent._camex._setflashmode(_flashmode);
        Common.ToastMessageShow(BA.ObjectToCharSequence(_flashmode), false);
        mostCurrent._camex._commitparameters();
        return "";
    }

    /**
     * Handles one scanned code: stops scan handling, shows the code, requires a stored user and
     * event, then sends the code as a ticket or RUN request chosen by prefix. Ticket links have
     * their validation path removed, identity-card links are cut down to the RUN, and anything
     * else goes as scanned.
     */
    public static String _zb1_scan_result(String _scancode, String _scantype) throws Exception {
        mostCurrent._zb1.setVisible(false);
        // Cleared first so frames arriving during the request are not handled; the close buttons
        // on the result screens restart the scanner.
        _scanneractivo = false;
        mostCurrent._label7.setText(BA.ObjectToCharSequence(""));
        mostCurrent._label1.setText(BA.ObjectToCharSequence(_scancode));
        _mresult = _scancode;
        // A blank code is rejected with a toast before any database access.
        if (_scancode.trim().equals("")) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Código inválido"), true);
            mostCurrent._label1.setText(BA.ObjectToCharSequence(""));
            return "";
        }
        mostCurrent._lbl_msg_advertencia.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lbl_msg_advertencia_2.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lbl_msg_advertencia_3.setText(BA.ObjectToCharSequence(""));
        // Both the user and the event must exist; either missing ends with a toast asking for that
        // step.
        SQL.CursorWrapper _cuid = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM uid"));
        if (_cuid.getRowCount() > 0) {
            _cuid.setPosition(0);
            String _uid = _cuid.GetString("uid").trim();
            _cuid.Close();
            SQL.CursorWrapper _cevt = AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("select * from evt limit 1"));
            if (_cevt.getRowCount() > 0) {
                _cevt.setPosition(0);
                String _eventid = _cevt.GetString("ev").trim();
                // Football events send identity-card and unrecognized codes as RUN checks instead
                // of ticket checks.
                boolean _flag_football = _cevt.GetString("deporte").trim().equals("1");
                _cevt.Close();
                // Changes the process-wide DateTime format; _zb3_textchanged sets a different one,
                // so date text depends on whichever ran last.
                DateTime.setDateFormat("dd-MM-yyyy");
                mostCurrent._imgnoconnection.setVisible(false);
                String _code = _scancode;
                Common.LogImpl("6720943", _code.trim(), 0);
                // Prefix tests run on the lower-cased code in this order: physical ticket,
                // box-office validation links, general site links, identity-card link, then
                // anything else. Box-office links are tested before general site links because the
                // general prefix also matches the box-office form on the same host.
                if (_code.toLowerCase().indexOf("tfc://") == 0) {
                    Common.LogImpl("6720945", "Pase Ticket Fisico " + _code.trim(), 0);
                    if (_code.trim().equals("")) {
                        mostCurrent._lblnovalido.setText(BA.ObjectToCharSequence("TICKET NO VÁLIDO!"));
                        _raise_panel("pnlNoValido");
                        mostCurrent._lbl_msg_advertencia.setText(BA.ObjectToCharSequence("El código escaneado es inválido."));
                        mostCurrent._label7.setText(BA.ObjectToCharSequence("El código escaneado es inválido."));
                    }
                    // The whole physical-ticket code, prefix included, is sent as the ticket id.
                    _requestticketscan(_code.trim(), _eventid, _uid);
                    return "";
                }
                else if (_code.toLowerCase().indexOf("http://www.tickets.example/e-ticket-boleteria-validacion") == 0 || _code.toLowerCase().indexOf("https://www.tickets.example/e-ticket-boleteria-validacion") == 0 || _code.toLowerCase().indexOf("https://boleteria.tickets.example/e-ticket-boleteria-validacion") == 0) {
                    // Removes the validation path so only the token after it is sent; a link with
                    // nothing after the path is shown as invalid and no request is made.
                    _code = _code.replace("https://www.tickets.example/e-ticket-boleteria-validacion/", "").replace("http://www.tickets.example/e-ticket-boleteria-validacion/", "").replace("https://boleteria.tickets.example/e-ticket-boleteria-validacion/", "");
                    Common.LogImpl("6720959", "Pase Ticket Boleteria " + _code.trim(), 0);
                    if (_code.trim().equals("")) {
                        mostCurrent._lblnovalido.setText(BA.ObjectToCharSequence("TICKET NO VÁLIDO!"));
                        _raise_panel("pnlNoValido");
                        mostCurrent._lbl_msg_advertencia.setText(BA.ObjectToCharSequence("El código escaneado es inválido."));
                        mostCurrent._label7.setText(BA.ObjectToCharSequence("El código escaneado es inválido."));
                        return "";
                    }
                    _requestticketscan(_code.trim(), _eventid, _uid);
                    return "";
                }
                else if (_code.toLowerCase().indexOf("http://www.tickets.example/") == 0 || _code.toLowerCase().indexOf("https://www.tickets.example/") == 0) {
                    // Only the e-ticket validation path is removed; other links on the site are
                    // sent whole.
                    _code = _code.replace("https://www.tickets.example/e-ticket-validacion/", "").replace("http://www.tickets.example/e-ticket-validacion/", "");
                    Common.LogImpl("6720974", "Pase e-Ticket " + _code.trim(), 0);
                    if (_code.trim().equals("")) {
                        mostCurrent._lblnovalido.setText(BA.ObjectToCharSequence("TICKET NO VÁLIDO!"));
                        _raise_panel("pnlNoValido");
                        mostCurrent._lbl_msg_advertencia.setText(BA.ObjectToCharSequence("El código escaneado es inválido."));
                        mostCurrent._label7.setText(BA.ObjectToCharSequence("El código escaneado es inválido."));
                        return "";
                    }
                    _requestticketscan(_code.trim(), _eventid, _uid);
                    return "";
                }
                else if (_code.toLowerCase().indexOf("https://portal.sidiv.registrocivil.cl/docstatus?run=") == 0) {
                    // identity card QR: extract the RUN number
                    _code = _code.toLowerCase().replace("https://portal.sidiv.registrocivil.cl/docstatus?run=", "");
                    // Keeps the text up to the first & and drops hyphens, so 12345678-9&type=x
                    // becomes 123456789; a link with no & makes substring throw.
                    _code = _code.substring(0, _code.toLowerCase().indexOf("&"));
                    _code = _code.replace("-", "");
                    if (_flag_football) {
                        _requestrutscan(_code.trim(), _eventid, _uid, 0);
                    } else {
                        _requestticketscan(_code.trim(), _eventid, _uid);
                    }
                    return "";
                }
                else {
                    Common.LogImpl("6720998", "Pase con otro eticket " + _code.trim(), 0);
                    if (_flag_football) {
                        _requestrutscan(_code.trim(), _eventid, _uid, 0);
                    } else {
                        _requestticketscan(_code.trim(), _eventid, _uid);
                    }
                    return "";
                }
            }
            // Reached only when there is no event row.
            _cevt.Close();
            Common.ToastMessageShow(BA.ObjectToCharSequence("Debe cargar un evento antes de validar tickets"), true);
            return "";
        }
        // Reached only when there is no stored user.
        _cuid.Close();
        Common.ToastMessageShow(BA.ObjectToCharSequence("Debe ingresar su usuario y contraseña antes de validar tickets."), true);
        return "";
    }

    /**
     * Checks an ID-card string typed or scanned into zb3. Text over 20 characters is split on @,
     * and with more than 7 fields field 6 is read as a dd/MM/yyyy birth date. Text of 1 to 20
     * characters is rejected as an invalid DNI, and longer text with 7 or fewer fields is left as
     * it is.
     */
    public static String _zb3_textchanged(String _old, String _new) throws Exception {
        // The 20-character threshold keeps partial input from being parsed while the text is still
        // arriving.
        if (_new.length() > 20) {
            String[] _a_dni = Regex.Split("@", _new);
            // Field 6 must exist, so at least 8 fields are required.
            if (_a_dni.length > 7) {
                // field 6 holds the birth date as dd/MM/yyyy
                String[] _a_date = Regex.Split("/", _a_dni[6]);
                DateTime.setDateFormat("MM/dd/yyyy HH:mm:ss");
                // Day, month and year are reordered into the MM/dd/yyyy format just set, at
                // midnight.
                long _birth = DateTime.DateParse(_a_date[1] + "/" + _a_date[0] + "/" + _a_date[2] + " 00:00:00");
                // age in whole years: (today as yyyyMMdd - birth date as yyyyMMdd) / 10000
                SimpleDateFormat _ymd = new SimpleDateFormat("yyyyMMdd", Locale.US);
                // Today's yyyyMMdd minus the birth yyyyMMdd: a difference of 180000 gives 18 and
                // 179899 gives 17, because integer division drops the partial year, so the age
                // reaches 18 only on or after the birthday.
                long _age = (Long.parseLong(_ymd.format(DateTime.getNow())) - Long.parseLong(_ymd.format(_birth))) / 10000;
                // Both lights get the same box: left at 28% of the width, top at 38% of the width,
                // height 26% of the height and width 43% of the width.
                mostCurrent._imgdnigreenlight.setTop(Common.PerXToCurrent(38.0F, mostCurrent.activityBA));
                mostCurrent._imgdnigreenlight.setLeft(Common.PerXToCurrent(28.0F, mostCurrent.activityBA));
                mostCurrent._imgdnigreenlight.setHeight(Common.PerYToCurrent(26.0F, mostCurrent.activityBA));
                mostCurrent._imgdnigreenlight.setWidth(Common.PerXToCurrent(43.0F, mostCurrent.activityBA));
                mostCurrent._imgdniredlight.setTop(Common.PerXToCurrent(38.0F, mostCurrent.activityBA));
                mostCurrent._imgdniredlight.setLeft(Common.PerXToCurrent(28.0F, mostCurrent.activityBA));
                mostCurrent._imgdniredlight.setHeight(Common.PerYToCurrent(26.0F, mostCurrent.activityBA));
                mostCurrent._imgdniredlight.setWidth(Common.PerXToCurrent(43.0F, mostCurrent.activityBA));
                // 18 or more shows green with the beep; under 18 shows red, the age in a toast and
                // the wrong sound.
                if (_age >= 18) {
                    mostCurrent._imgdnigreenlight.setVisible(true);
                    mostCurrent._imgdniredlight.setVisible(false);
                    mostCurrent._lbldniline1.setText(BA.ObjectToCharSequence("Ingreso Aprobado"));
                    mostCurrent._lbldniline2.setText(BA.ObjectToCharSequence("Mayor de 18 años"));
                    mostCurrent._lbldniline3.setText(BA.ObjectToCharSequence(""));
                    mostCurrent._mp1.Initialize();
                    mostCurrent._mp1.Load(File.getDirAssets(), "beep-sound.mp3");
                    mostCurrent._mp1.SetVolume(1.0F, 1.0F);
                    mostCurrent._mp1.Play();
                } else {
                    Common.ToastMessageShow(BA.ObjectToCharSequence("Edad: " + BA.NumberToString(_age) + " años"), true);
                    mostCurrent._imgdnigreenlight.setVisible(false);
                    mostCurrent._imgdniredlight.setVisible(true);
                    mostCurrent._lbldniline1.setText(BA.ObjectToCharSequence("INGRESO RECHAZADO"));
                    mostCurrent._lbldniline2.setText(BA.ObjectToCharSequence("Menos de 18 años."));
                    mostCurrent._lbldniline3.setText(BA.ObjectToCharSequence(""));
                    mostCurrent._mp1.Initialize();
                    mostCurrent._mp1.Load(File.getDirAssets(), "wrong-sound.mp3");
                    mostCurrent._mp1.SetVolume(1.0F, 1.0F);
                    mostCurrent._mp1.Play();
                }
                mostCurrent._lbldniline1.setVisible(true);
                mostCurrent._lbldniline2.setVisible(true);
                // The field is cleared for the next card; if that raises this event again, the
                // empty text matches neither branch.
                mostCurrent._zb3.setText(BA.ObjectToCharSequence(""));
                mostCurrent._zb3.RequestFocus();
            }
        } else if (_new.length() > 0) {
            // Short input is cleared and the field refocused so the next scan starts fresh.
            Common.ToastMessageShow(BA.ObjectToCharSequence("DNI Inválido"), true);
            mostCurrent._zb3.setText(BA.ObjectToCharSequence(""));
            mostCurrent._zb3.RequestFocus();
        }
        return "";
    }

    /**
     * Has no body; permission results are taken by the Wait For in ResumableSub_InitializeCamera.
     */
    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
    }

    /**
     * Has no body; a long click on imageview1 does nothing.
     */
    public static String _imageview1_longclick() throws Exception {
        return "";
    }

    /**
     * Has no body; each jobdone is taken by the Wait For in the sub that started that job.
     */
    public static void _jobdone(httpjob _job) throws Exception {
    }

    /**
     * Has no body; dialog answers are taken by the Wait For in the sub that opened the dialog.
     */
    public static void _msgbox_result(int _result) throws Exception {
    }
}
