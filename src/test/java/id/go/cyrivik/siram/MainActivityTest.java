/*
 * Tests the house list screen: loading, search, opening a house, logout, the first Back press and
 * a server that cannot be reached. main() opens MainActivity and waits for three rows, and the row
 * helpers build fresh views from the list's adapter. Search runs twice, once by button and once by
 * the keyboard's Done action. The Volley network thread count is compared before and after to show
 * that no new request queue was made.
 */
package id.go.cyrivik.siram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import id.go.cyrivik.siram.Tab.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends SiramTest {

  private static MainActivity main() throws Exception {
    MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    // Every test starts from three houses; search expects one of them and a reset expects all
    // three again.
    awaitRows(main, 3);
    return main;
  }

  private static ListView list(MainActivity main) {
    return (ListView) main.findViewById(R.id.lst_penerima);
  }

  private static void awaitRows(MainActivity main, int rows) throws InterruptedException {
    await(() -> list(main).getAdapter() != null && list(main).getAdapter().getCount() == rows);
  }

  private static View row(MainActivity main, int position) {
    return list(main).getAdapter().getView(position, null, list(main));
  }

  private static String name(MainActivity main, int position) {
    return ((TextView) row(main, position).findViewById(R.id.txt_nama)).getText().toString();
  }

  /** Volley's live network threads: each new request queue starts more of them. */
  private static long networkThreads() {
    return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
  }

  @Test
  public void listShowsEveryHouseWithItsPhoto() throws Exception {
    MainActivity main = main();

    assertEquals("Budi Santoso", name(main, 0));
    assertEquals("Agus Salim", name(main, 2));
    ImageView photo = (ImageView) row(main, 1).findViewById(R.id.iv_rumah);
    // Photos load asynchronously, so the test waits until the row's ImageView holds a bitmap.
    await(() -> photo.getDrawable() instanceof BitmapDrawable);
    assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
  }

  @Test
  public void searchFindsByNameAndEmptyDoneListsAll() throws Exception {
    MainActivity main = main();
    // Counted before searching; an unchanged count at the end shows that both searches reused the
    // existing queue.
    long threads = networkThreads();
    EditText cari = (EditText) main.findViewById(R.id.txt_cari);

    // Lower case on purpose: the server matches names without regard to case, so this still finds
    // one house.
    cari.setText("siti");
    main.findViewById(R.id.bt_caridata).performClick();
    awaitRows(main, 1);
    assertEquals("Siti Aminah", name(main, 0));

    cari.setText("");
    // An empty search confirmed with Done lists all houses again.
    cari.onEditorAction(EditorInfo.IME_ACTION_DONE);
    awaitRows(main, 3);
    assertEquals(threads, networkThreads());
  }

  @Test
  public void rowOpensHouseWithTwoTabsAndBackReturns() throws Exception {
    MainActivity main = main();

    list(main).performItemClick(row(main, 1), 1, 1);
    DetailActivity detail = next(main);

    // Opening a house finishes the list screen, which is why Back from the house screen starts it
    // anew.
    assertTrue(main.isFinishing());
    assertEquals("SITI AMINAH", ((TextView) detail.findViewById(R.id.lblnama)).getText().toString());
    SlidingTabLayout tabs = (SlidingTabLayout) detail.findViewById(R.id.tabs);
    assertEquals(2, tabs.getTabCount());
    TextView dokumen = (TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab);
    assertEquals("Dokumen", dokumen.getText().toString());
    ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
    // Tapping the tab's parent view, not the custom view, switches the pager to page 1.
    assertEquals(1, ((ViewPager) detail.findViewById(R.id.container)).getCurrentItem());

    detail.onBackPressed();
    assertEquals(MainActivity.class.getName(),
        shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void logoutClearsUserAndOpensLogin() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // A username is stored first so that logout has something to remove.
    app.getSharedPreferences("SIRAMPrefs", Context.MODE_PRIVATE).edit().putString("username", "admin").apply();
    MainActivity main = main();

    main.findViewById(R.id.bt_logout).performClick();

    assertNull(app.getSharedPreferences("SIRAMPrefs", Context.MODE_PRIVATE).getString("username", null));
    assertEquals(LoginActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void firstBackAsksForASecond() throws Exception {
    MainActivity main = main();

    main.onBackPressed();

    assertEquals("Tekan Sekali Lagi Untuk Keluar !!", ShadowToast.getTextOfLatestToast());
    // One Back press only shows the Toast; the screen stays open.
    assertFalse(main.isFinishing());
  }

  @Test
  public void unreachableServerShowsConnectionToast() throws Exception {
    int port = server.getAddress().getPort();
    // Stopping the server makes the request fail with a refused connection.
    server.stop(0);
    try {
      MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
      assertTrue(awaitToast().startsWith("java.net.ConnectException"));
      // With no data the list never gets an adapter.
      assertNull(list(main).getAdapter());
    } finally {
      // Restarted on the same port because AppVar reads siram.server only once; the static field
      // is reassigned for the tests that follow.
      server = data.start(port);
    }
  }
}
