/*
 * Launches the app through Host.start and draws the activity's decor view into an ARGB bitmap,
 * saved as target/start.png. It then prints each shown TextView's resource name and text, followed
 * by the ticket server's port, and asserts nothing.
 */
package cl.passline.live;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app in its host (mvn test -Dtest=Start), writes target/start.png and prints the texts shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        main activity = Host.start().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn at its laid-out size, which also sets the bitmap's dimensions.
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(screen);
        System.out.println("Ticket server on port " + Host.server.port());
    }

    private static void print(View view) {
        // Walks the view tree depth-first, printing only TextViews that are currently shown, each
        // labelled with its resource entry name.
        if (view instanceof TextView && view.isShown())
            System.out.println("[" + view.getResources().getResourceEntryName(view.getId()) + "] " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
