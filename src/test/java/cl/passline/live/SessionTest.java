/*
 * Robolectric tests of main's session flow: the start screen, restoring a deleted database on
 * resume, logging in, loading and finishing an event, and the refusals for bad credentials or
 * events. Each test starts a fresh activity and ticket server through Host.start. The rows helper
 * opens the app's pl.sqlite read-only to count rows in the uid and evt tables.
 */
package cl.passline.live;

import static cl.passline.live.Host.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The main screen, logging in, loading an event and finishing it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    ActivityController<main> controller;
    main m;

    @Before
    public void setUp() throws Exception {
        controller = Host.start();
        m = main.mostCurrent;
    }

    private int rows(String table) {
        // A separate read-only connection per call, closed in finally, so each count reflects what
        // the app has written by then.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(m.getFilesDir(), "pl.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT * FROM " + table, null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp")
    public void startShowsNoEventAndNoUser() {
        assertTrue(new File(m.getFilesDir(), "pl.sqlite").exists());
        assertEquals("No hay evento Seleccionado", m._label3.getObject().getText().toString());
        assertEquals("No ha iniciado sesión", m._lbluid.getObject().getText().toString());
        assertFalse(m._button2.getObject().isEnabled());
        assertTrue(m._pnlmain.getVisible());
        // The fixed screen qualifiers give the layout known dimensions; the close button's right
        // edge must meet the registration panel's right edge.
        assertEquals(m._pnlregview.getWidth(), m._btnrvcerrar.getLeft() + m._btnrvcerrar.getWidth());
    }

    @Test
    public void resumeDownloadsAMissingDatabase() throws Exception {
        // Deleting the database and cycling pause and resume makes the app download it again, and
        // the fresh copy holds no event.
        assertTrue(new File(m.getFilesDir(), "pl.sqlite").delete());
        controller.pause().resume();
        waitUntil(() -> toasted("Datos iniciales descargados..."));
        assertEquals(0, rows("evt"));
    }

    @Test
    public void logInLoadEventAndFinishIt() throws Exception {
        logIn("validador", "clave?123");
        waitUntil(() -> m._pnlevento.getVisible());
        assertEquals(1, rows("uid"));
        assertEquals("Usuario: validador", m._lbluid.getObject().getText().toString());

        loadEvent("1001", "ROCK24");
        // The event image is written to a file after the event loads, so its existence is polled.
        waitUntil(() -> new File(m.getFilesDir(), "evtimg.jpg").exists());
        assertEquals("1001 - Concierto Rock en el Parque", m._label3.getObject().getText().toString());
        assertEquals("Parque Central, Santiago", m._label4.getObject().getText().toString());
        assertTrue(m._button2.getObject().isEnabled());
        assertNotNull(m._evt_img.getObject().getDrawable());
        assertEquals(1, rows("evt"));

        // Finishing the event from the event panel and answering SÍ empties both tables, deletes
        // the image, restores the start texts and disables the scan button again.
        tap(m._button1);
        assertTrue(m._pnlevento.getVisible());
        tap(m._btnfinishevent);
        answer(true);
        assertEquals(0, rows("uid"));
        assertEquals(0, rows("evt"));
        assertFalse(new File(m.getFilesDir(), "evtimg.jpg").exists());
        assertEquals("No hay evento Seleccionado", m._label3.getObject().getText().toString());
        assertEquals("No ha iniciado sesión", m._lbluid.getObject().getText().toString());
        assertFalse(m._button2.getObject().isEnabled());
    }

    @Test
    public void logInRefusals() throws Exception {
        // An empty user is refused with a toast; a wrong password depends on the server's reply,
        // so that toast is polled, and no uid row is stored.
        logIn("", "x");
        assertTrue(toasted("Debe ingresar un usuario."));
        m._edittext3.setText("validador");
        m._edittext4.setText("otra");
        tap(m._btnloginnext);
        waitUntil(() -> toasted("Usuario y/o contraseña no válida"));
        assertEquals(0, rows("uid"));
        assertTrue(m._pnllogin.getVisible());
        tap(m._btnloginback);
        assertTrue(m._pnlmain.getVisible());
    }

    @Test
    public void eventRefusals() throws Exception {
        // This user has no permission for event 1001; a valid event code with the wrong key is
        // refused after the server replies, and no event row is stored.
        logIn("portero", "Ñuñoa>1?");
        waitUntil(() -> m._pnlevento.getVisible());
        m._edittext1.setText("1001");
        m._edittext2.setText("ROCK24");
        tap(m._button5);
        answer(true);
        assertTrue(toasted("No tiene permiso para este evento."));

        m._edittext1.setText("1001");
        m._edittext2.setText("FUT2025");
        tap(m._button5);
        answer(true);
        waitUntil(() -> toasted("El código del evento y la llave no son válidas"));
        assertEquals(0, rows("evt"));

        loadEvent("2002", "FUT2025");
        tap(m._button1);
        tap(m._btnfinishevent);
        // Answering NO to finishing keeps both the event row and the user row.
        answer(false);
        assertEquals(1, rows("evt"));
        assertEquals(1, rows("uid"));
    }
}
