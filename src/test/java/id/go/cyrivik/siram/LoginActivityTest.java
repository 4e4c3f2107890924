/*
 * Tests the launcher against the server. A correct password stores the username and starts
 * MainActivity, a stored username skips the form, and a refused login shows the server's text
 * without storing anything.
 */
package id.go.cyrivik.siram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends SiramTest {

  private static Activity launcher() throws ClassNotFoundException {
    Context app = RuntimeEnvironment.getApplication();
    // The launch intent comes from the package manager, so the test also depends on the manifest
    // making LoginActivity the launcher.
    return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
  }

  private static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("SIRAMPrefs", Context.MODE_PRIVATE);
  }

  private static void logIn(Activity login, String username, String password) {
    ((EditText) login.findViewById(R.id.txt_username)).setText(username);
    ((EditText) login.findViewById(R.id.txt_password)).setText(password);
    login.findViewById(R.id.btn_login).performClick();
  }

  @Test
  public void launcherLogsInAndOpensMain() throws Exception {
    Activity login = launcher();
    assertTrue(login instanceof LoginActivity);

    logIn(login, "admin", "admin123");
    // The reply arrives asynchronously; finishing is the sign that gotoMain has run.
    await(() -> login.isFinishing());

    assertEquals("admin", prefs().getString("username", null));
    Intent main = shadowOf(login).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  @Test
  public void storedUsernameOpensMainAtOnce() throws Exception {
    // Written before launch so that onCreate finds it and forwards at once.
    prefs().edit().putString("username", "admin").apply();

    Activity login = launcher();

    assertTrue(login.isFinishing());
    assertEquals(MainActivity.class.getName(),
        shadowOf(login).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void refusedLoginShowsTheReply() throws Exception {
    Activity login = launcher();

    logIn(login, "admin", "salah");
    // The refusal text is the server's reply body, shown verbatim in the Toast.
    assertEquals("Username atau Password Salah", awaitToast());
    assertNull(prefs().getString("username", null));
    assertNull(shadowOf(login).getNextStartedActivity());
  }
}
