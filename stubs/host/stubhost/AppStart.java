package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.peltatia.whale.data.Utility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.WhaleServer;

/**
 * Stand-in for the Android device that hosts the app: under Robolectric it starts the manifest's
 * launcher activity as Android would, with the replacement server running and whale.host pointing
 * at it, lets time pass and prints each screen that opens. -Dwhale.guideSeen=true starts with the
 * app's data as a run after the guide leaves it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        WhaleServer server = WhaleServer.start(0);
        System.setProperty("whale.host", server.url());
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("whale.guideSeen")) {
            Utility.storePref("isFirstEnter", false);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<?> screen = Class.forName(intent.getComponent().getClassName());
            // Unlike Android, the screen before is never paused or stopped when this one is set
            // up.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen: " + activity.getClass().getName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }
}
