/*
 * Robolectric tests of main's device-facing behaviour: reading ID card text into the age check,
 * the back-key and exit paths, the validator registration link, and releasing and reopening the
 * camera across pause and resume. Each test starts from a fresh app, server and camera through
 * Host.start in setUp. Host's helpers tap views, answer dialogs and check toasts.
 */
package cl.passline.live;

import static cl.passline.live.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** The ID card age check, leaving the app, the validator link, pausing. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    ActivityController<main> controller;
    main m;

    @Before
    public void setUp() throws Exception {
        // Killed-process records persist between tests, so they are cleared before the back-key
        // test checks wasKilled.
        ShadowProcess.clearKilledProcesses();
        controller = Host.start();
        m = main.mostCurrent;
    }

    private String card(LocalDate birth) {
        // Builds the '@'-separated card text, with the birth date in dd/MM/yyyy as the seventh
        // field; only that date varies between cases.
        return "00123456789@FERNANDEZ@LUCIA@F@12345678@A@" + birth.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "@20/01/2015@200";
    }

    private String text(anywheresoftware.b4a.objects.LabelWrapper label) {
        // A hidden label reads as empty, so asserting its text also checks that it is shown.
        return label.getVisible() ? label.getObject().getText().toString() : "";
    }

    @Test
    public void idCardAgeCheck() throws Exception {
        logIn("validador", "clave?123");
        waitUntil(() -> m._pnlevento.getVisible());
        loadEvent("3003", "TANGO7");
        assertTrue(m._button3.getVisible());
        tap(m._button3);
        assertTrue(m._pnlscannerdni.getVisible());

        // Setting the field's text is how a card reading reaches the screen; the assertions that
        // follow use no wait and expect the field to be cleared afterwards.
        m._zb3.setText(card(LocalDate.now().minusYears(30)));
        assertEquals("Ingreso Aprobado", text(m._lbldniline1));
        assertEquals("Mayor de 18 años", text(m._lbldniline2));
        assertTrue(m._imgdnigreenlight.getVisible());
        assertEquals("", m._zb3.getText());

        // Three days short of the 18th birthday: the age works out to 17, so entry is refused and
        // the toast reports 17.
        m._zb3.setText(card(LocalDate.now().minusYears(18).plusDays(3)));
        assertEquals("INGRESO RECHAZADO", text(m._lbldniline1));
        assertEquals("Menos de 18 años.", text(m._lbldniline2));
        assertTrue(m._imgdniredlight.getVisible());
        assertFalse(m._imgdnigreenlight.getVisible());
        assertTrue(toasted("Edad: 17 años"));

        // A bare number without the '@' fields is rejected as an invalid ID, and the field is
        // cleared.
        m._zb3.setText("12345678");
        assertTrue(toasted("DNI Inválido"));
        assertEquals("", m._zb3.getText());
        tap(m._btnbackscndni);
        assertTrue(m._pnlmain.getVisible());
    }

    @Test
    public void backKeyAsksBeforeClosing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null link properties leave the device with no address before the event is loaded; the
        // test only checks that the activity keeps running.
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), null);
        logIn("validador", "clave?123");
        waitUntil(() -> m._pnlevento.getVisible());
        m._edittext1.setText("1001");
        m._edittext2.setText("ROCK24");
        tap(m._button5);
        answer(true);
        assertFalse(m.isFinishing());

        // The first back press is answered NO, and the activity and process survive; the second is
        // answered SÍ, which both finishes the activity and kills the process.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        answer(false);
        assertFalse(m.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        answer(true);
        assertTrue(m.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitButtonFinishes() {
        tap(m._button4);
        assertTrue(m.isFinishing());
    }

    @Test
    public void validatorLinkOpensTheBrowser() {
        tap(m._button1);
        tap(m._lblregistrarvalidador);
        Intent browser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.tickets.example/acreditadores", browser.getDataString());
    }

    @Test
    public void pauseReleasesTheCameraAndResumeOpensIt() throws Exception {
        // Held in a local because the test then expects this camera to be released while the field
        // is replaced.
        Camera camera = m._camex._cam;
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        // Resume must open a camera again and have it previewing; this can happen later, so the
        // condition is polled.
        waitUntil(() -> m._camex._cam != null && shadowOf(m._camex._cam).isPreviewing());
    }
}
