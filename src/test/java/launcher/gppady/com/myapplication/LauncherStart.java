/*
 * Demo run that installs four apps, starts the launcher, and prints the page count, the current
 * page and the labels on pages 1 and 2. It then draws the whole window into a bitmap and writes it
 * as a PNG. It asserts nothing, so it only fails if a step throws.
 */
package launcher.gppady.com.myapplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gpaddy.iphone.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the launcher in its host, as the README says: mvn -q test -Dtest=LauncherStart
 * Prints what the home screen shows and saves target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        Host.install("com.example.notes", "Notes", 0);
        Host.install("com.example.chat", "Chat", 0);
        Host.install("com.example.files", "Files", 0);
        Host.install("com.example.radio", "Radio", 0);
        MainActivity activity = Host.start().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        System.out.println("Pages: " + pager.getAdapter().getCount() + ", current page: " + pager.getCurrentItem());
        System.out.println("Page 1: " + Host.labels(Host.page(activity, 1)));
        System.out.println("Page 2 (first app page): " + Host.labels(Host.page(activity, 2)));
        View window = activity.getWindow().getDecorView();
        // The size is that of Robolectric's default display. NATIVE graphics mode makes draw
        // produce real pixels rather than a blank bitmap.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and opening fails if target does not
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launcher.png");
    }
}
