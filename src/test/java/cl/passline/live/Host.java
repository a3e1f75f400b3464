package cl.passline.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.InetAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ticketserver.TicketServer;

/** The host's part: a new process for main, the device (camera, sound, permission, network) and the ticket server. */
public class Host {
    public static TicketServer server;
    private static ActivityController<main> current;

    public static ActivityController<main> start() throws Exception {
        if (current != null)
            current.pause();
        if (server != null)
            server.stop();
        server = TicketServer.start(Integer.getInteger("ticketserver.port", 0),
                Paths.get(System.getProperty("ticketserver.data", "stubs/ticketserver/data.txt")), Paths.get("src/main/assets/pl.sqlite"));
        System.setProperty("tickets.server", "http://127.0.0.1:" + server.port());
        main.processBA = null;
        main.mostCurrent = null;
        main.previousOne = null;
        main.isFirst = true;
        java.lang.reflect.Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.set(null, false);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByName("192.0.2.10"), 24));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), link);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(TelephonyManager.DATA_CONNECTED);
        current = Robolectric.buildActivity(main.class).setup();
        waitUntil(() -> main.mostCurrent._lbluid.IsInitialized() && main.mostCurrent._camex._cam != null);
        return current;
    }

    /** Lets the main thread run until the condition holds (server answers arrive from other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Taps a view of main's and lets the main thread run. */
    public static void tap(anywheresoftware.b4a.objects.ViewWrapper<?> view) {
        view.getObject().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the open dialog with its positive (SÍ) or negative (NO) button. */
    public static void answer(boolean yes) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean toasted(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.showedToast(text);
    }

    /** Logs in from the main screen as a user types it. */
    public static void logIn(String user, String password) throws Exception {
        main m = main.mostCurrent;
        tap(m._button1);
        m._edittext3.setText(user);
        m._edittext4.setText(password);
        tap(m._btnloginnext);
    }

    /** Loads an event from pnlEvento, answering SÍ, and waits for the main screen to show it. */
    public static void loadEvent(String code, String key) throws Exception {
        main m = main.mostCurrent;
        m._edittext1.setText(code);
        m._edittext2.setText(key);
        tap(m._button5);
        answer(true);
        waitUntil(() -> m._pnlmain.getVisible() && m._button1.getVisible() && m._label3.getObject().getText().toString().startsWith(code));
    }

    /** Shows the camera a QR code of the text until the scanner takes it. */
    public static void scan(String text) throws Exception {
        byte[] data = frame(text);
        waitUntil(() -> {
            shadowOf(main.mostCurrent._camex._cam).invokePreviewCallback(data);
            return !main._scanneractivo;
        });
    }

    /** What the camera sees: a 640x480 frame holding a QR code of the text. */
    private static byte[] frame(String text) throws Exception {
        int w = 640, h = 480;
        byte[] data = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(data, (byte) 128);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                data[y * w + x] = x >= 120 && x < 520 && y >= 40 && y < 440 && qr.get(x - 120, y - 40) ? 0 : (byte) 255;
        return data;
    }
}
