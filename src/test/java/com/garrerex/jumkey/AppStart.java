package com.garrerex.jumkey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrerex.jumkey.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command, not a test (its name keeps it out of the test run):
 * mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * [-Dstart.activity=view.CollectionActivity -Dstart.extras=COLLECTION=11,NAME=Earrings]
 * starts the stand-in server, launches the launcher activity (or the one named, with string
 * extras, as `am start` would), lets it settle, prints the texts on the screen and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer(null);
        try {
            Intent intent = intent();
            Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            TestSupport.idleFor(Long.getLong("start.settle", 4000));
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing also ends scrolls still under way, so the texts below are those of the picture.
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + activity.getClass().getName() + ":");
            printTexts(screen, screen.getWidth(), screen.getHeight());
            System.out.println("Picture of the screen: " + png.getAbsolutePath());
        } finally {
            TestSupport.stopServer(server);
        }
    }

    private static Intent intent() {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className(name));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                intent.putExtra(pair.substring(0, equals).trim(), pair.substring(equals + 1));
            }
        }
        return intent;
    }

    private static String className(String name) {
        String prefix = "com.garrerex.jumkey";
        return name.startsWith(prefix + ".") ? name : prefix + (name.startsWith(".") ? "" : ".") + name;
    }

    /**
     * The texts of views shown and at least partly on the screen, in drawing order.
     */
    private static void printTexts(View view, int width, int height) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (!view.isShown() || at[0] >= width || at[1] >= height
                || at[0] + view.getWidth() <= 0 || at[1] + view.getHeight() <= 0) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println("  " + text.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), width, height);
            }
        }
    }
}
