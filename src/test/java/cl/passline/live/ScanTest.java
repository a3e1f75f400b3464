/*
 * Robolectric tests of ticket scanning in main against the ticket server that Host starts. Each
 * test logs in, loads an event, opens the scanner and feeds a generated QR frame to the camera's
 * preview callback through Host.scan. The tests cover valid, already-used and unknown tickets,
 * URL-formed codes and the RUN check of a football event. They also cover offline and server-down
 * failures, scanning with no event loaded, and the flashlight's flash-mode cycle.
 */
package cl.passline.live;

import static cl.passline.live.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scanning tickets with the camera, the server's answers, and the flashlight. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    main m;

    /**
     * Every test begins logged in with the event panel shown; loading the event is left to each
     * test.
     */
    @Before
    public void setUp() throws Exception {
        Host.start();
        m = main.mostCurrent;
        logIn("validador", "clave?123");
        waitUntil(() -> m._pnlevento.getVisible());
    }

    private String text(anywheresoftware.b4a.objects.LabelWrapper label) {
        // Unlike DeviceTest's helper, this reads the text whether or not the label is visible.
        return label.getObject().getText().toString();
    }

    private void openScanner() throws Exception {
        tap(m._button2);
        // The scanner flag and panel change asynchronously, so both are polled before any scan.
        waitUntil(() -> main._scanneractivo && m._pnlscanner.getVisible());
    }

    @Test
    public void ticketValidThenUsed() throws Exception {
        loadEvent("1001", "ROCK24");
        openScanner();
        // The first scan validates the code and shows the holder's name and ticket type; the
        // identical second scan is refused as already used, repeating name and type along with a
        // "validated " note.
        scan("tfc://ROCK24-0001");
        waitUntil(() -> m._pnlvalido.getVisible());
        assertEquals("José Núñez", text(m._lblnombre));
        assertEquals("Cancha General", text(m._lbltipoentrada));

        tap(m._btncerrarvalido);
        // scan returns as soon as _scanneractivo is false, so the test waits for the scanner to be
        // active again; without this, the next scan would return without any frame being taken.
        waitUntil(() -> main._scanneractivo);
        scan("tfc://ROCK24-0001");
        waitUntil(() -> m._pnlnovalido.getVisible());
        assertEquals("TICKET NO VÁLIDO!", text(m._lblnovalido));
        assertEquals("José Núñez", text(m._lbl_msg_advertencia));
        assertEquals("Cancha General", text(m._lbl_msg_advertencia_2));
        assertTrue(text(m._lbl_msg_advertencia_3).startsWith("validated "));

        tap(m._btncerrarnv);
        waitUntil(() -> main._scanneractivo);
        // A code the server does not know gets the invalid-code message in the second warning
        // line.
        scan("NO-SUCH-TICKET");
        waitUntil(() -> m._pnlnovalido.getVisible());
        assertEquals("El código escaneado es inválido.", text(m._lbl_msg_advertencia_2));
        tap(m._btncerrarnv);
        waitUntil(() -> main._scanneractivo);
        // Leaving the scanner returns to the main panel and turns the scanner flag off.
        tap(m._btnbackscn);
        assertTrue(m._pnlmain.getVisible());
        assertFalse(main._scanneractivo);
    }

    @Test
    public void urlFormsReachTheServerAsTheirCode() throws Exception {
        loadEvent("1001", "ROCK24");
        openScanner();
        // Both URL forms carry the ticket code as their last path segment, and each yields the
        // holder registered for that code.
        scan("https://www.tickets.example/e-ticket-validacion/ET7F3A9C21");
        waitUntil(() -> m._pnlvalido.getVisible());
        assertEquals("María Pérez", text(m._lblnombre));
        tap(m._btncerrarvalido);
        waitUntil(() -> main._scanneractivo);
        scan("https://www.tickets.example/e-ticket-boleteria-validacion/ET5B81D0E4");
        // The expected name is part of the condition, so the match comes from the second scan's
        // result and not from text left over from the first.
        waitUntil(() -> m._pnlvalido.getVisible() && text(m._lblnombre).equals("Juan Soto"));
    }

    @Test
    public void footballEventChecksTheRun() throws Exception {
        loadEvent("2002", "FUT2025");
        openScanner();
        // For this event an identity-card URL is checked by its RUN: 12345678-K passes with a
        // green light and its eTicket is reported validated, while 11111111-1 is refused with a
        // red light under the right-of-admission list.
        scan("https://portal.sidiv.registrocivil.cl/docstatus?RUN=12345678-K&type=CEDULA&serial=1");
        waitUntil(() -> m._pnlscannerrut.getVisible());
        assertEquals("RUN VÁLIDO PARA ENTRAR.", text(m._lbllinerut1));
        assertEquals("Pedro González", text(m._lbllinerut2));
        assertTrue(m._imggreenlightrut.getVisible());
        assertEquals("eTicket validado con éxito!", text(m._lbllinetck1));

        tap(m._btnbackscnrut);
        waitUntil(() -> main._scanneractivo);
        scan("https://portal.sidiv.registrocivil.cl/docstatus?RUN=11111111-1&type=CEDULA");
        waitUntil(() -> m._pnlscannerrut.getVisible());
        assertEquals("NO PUEDE INGRESAR!", text(m._lbllinerut1));
        assertEquals("LISTA Derecho de admisión", text(m._lbllinerut2));
        assertTrue(m._imgredlightrut.getVisible());
    }

    @Test
    public void scanFailures() throws Exception {
        loadEvent("1001", "ROCK24");
        openScanner();
        ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no link properties the app sees no connection, so the scan ends in the
        // connection-failure panel.
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), null);
        scan("ET7F3A9C21");
        waitUntil(() -> m._pnlnovalido.getVisible());
        assertEquals("FALLA DE CONEXION!", text(m._lblnovalido));

        // A fresh activity and server are started, then the server is stopped, so the request
        // fails with the validation-error message instead.
        Host.start();
        m = main.mostCurrent;
        openScanner();
        Host.server.stop();
        scan("ET7F3A9C21");
        waitUntil(() -> m._pnlnovalido.getVisible());
        assertEquals("ERROR VALIDANDO TICKET!", text(m._lblnovalido));

        // A wrong event key leaves no event loaded, so a later scan only gets the toast asking to
        // load an event first.
        Host.start();
        m = main.mostCurrent;
        tap(m._button1);
        m._edittext1.setText("1001");
        m._edittext2.setText("WRONG");
        tap(m._button5);
        answer(true);
        waitUntil(() -> toasted("El código del evento y la llave no son válidas"));
        tap(m._btnback);
        openScanner();
        scan("ET7F3A9C21");
        // No polling is needed: scan returns once the frame is taken, and toasted idles the main
        // thread before checking.
        assertTrue(toasted("Debe cargar un evento antes de validar tickets"));
    }

    @Test
    public void flashlightCyclesTheCameraFlashModes() throws Exception {
        loadEvent("1001", "ROCK24");
        openScanner();
        // Each tap moves to the next supported flash mode and toasts its name; reading the device
        // camera's own parameters shows that the change reached the camera and not just the cached
        // copy.
        tap(m._btnflashlight);
        assertTrue(toasted("on"));
        assertEquals("on", m._camex._cam.getParameters().getFlashMode());
        tap(m._btnflashlight);
        assertTrue(toasted("off"));
        // Emptying the supported list on the cached _parameters makes _getsupportedflashmodes
        // return an uninitialized List, so the next tap reports no flash.
        shadowOf(m._camex._parameters).setSupportedFlashModes();
        tap(m._btnflashlight);
        assertTrue(toasted("Flash not supported."));
    }
}
