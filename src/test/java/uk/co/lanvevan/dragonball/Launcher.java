/*
 * Runs main with native graphics on a 360 by 640 dp screen and lets the main looper run for half a
 * second. It then draws the whole window into a bitmap saved as target/main-screen.png and prints
 * the title plus every visible, non-empty text. printTexts walks the view tree depth first.
 */
package uk.co.lanvevan.dragonball;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// The start command (README): Android's part only. It launches main as Android would, saves a screenshot of its
// window to target/main-screen.png and prints the texts that the screen shows.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {
    @Test
    public void start() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // Half a second of looper time lets posted startup and layout work run first. Without it
        // the decor view can still have no size, and createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Title: " + activity.getTitle());
        printTexts(root);
    }

    private static void printTexts(View v) {
        // Returning here skips the whole subtree, so no text inside a hidden panel is printed.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("Text: " + ((TextView) v).getText().toString().replace("\n", " | "));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                printTexts(((ViewGroup) v).getChildAt(i));
    }
}
