package id.go.cyrivik.siram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.SiramServer;

/**
 * Runs the app under Robolectric against one stand-in server for the whole test JVM: AppVar reads
 * siram.server once, so the first test points it at the server and every later test shares it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiramTest {
  static SiramServer data;
  static HttpServer server;

  @Before
  public void startServer() throws Exception {
    if (server == null) {
      data = new SiramServer();
      server = data.start(0);
      System.setProperty("siram.server", "http://localhost:" + server.getAddress().getPort());
    }
  }

  /** Builds and shows the activity that the intent names, as Android would start it. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return (T) Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Opens the activity that the given one started last. */
  static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
    return open(shadowOf(from).getNextStartedActivity());
  }

  /** Waits for the app's next Toast and gives its text. */
  static String awaitToast() throws InterruptedException {
    await(() -> ShadowToast.getTextOfLatestToast() != null);
    return ShadowToast.getTextOfLatestToast();
  }

  /** Runs the main looper, where Volley and Picasso deliver, until the condition holds. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    if (!condition.getAsBoolean()) {
      throw new AssertionError("timed out waiting");
    }
  }
}
