/*
 * Drives DetailActivity for a house id against the HTTP server that SiramTest starts, reading the
 * cluster list through its adapter and answering dialogs through Robolectric shadows. Each test
 * acts through the row menu, the add button or the popup, then waits for the server's reply as a
 * Toast. A successful change restarts a screen, so the test opens the activity that was started
 * next and reads the reloaded list. The server keeps its data for the whole JVM, so tests that
 * change a house compare against a count taken first. Only house 1, which no test here changes, is
 * checked against fixed numbers.
 */
package id.go.cyrivik.siram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import id.go.cyrivik.siram.Tab.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The house screen's cluster tab, its popup, and the cluster screen that a row opens. */
public class ClusterFragmentTest extends SiramTest {
  /**
   * Same order as fill's values: house length, house width, land length, land width, count.
   * fill("9", "8", "20", "25", "7") shows up as "9 X 8" and "20 X 25" in the new row.
   */
  private static final int[] FIELDS =
      {R.id.txt_prumah, R.id.txt_lrumah, R.id.txt_ptanah, R.id.txt_ltanah, R.id.txt_jumlah};

  private static DetailActivity house(String idrumah, String nama) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
    intent.putExtra(AppVar.KEY_IDRUMAH, idrumah);
    intent.putExtra(AppVar.KEY_NAMA, nama);
    // The house id and name travel as intent extras, just as the house list passes them.
    return loaded(open(intent));
  }

  /** Waits until the activity's cluster tab shows the clusters that the server sent. */
  private static DetailActivity loaded(DetailActivity detail) throws Exception {
    // The list view and its adapter are checked separately because either may be missing until
    // loading finishes; await keeps running the main looper until both exist.
    await(() -> list(detail) != null && list(detail).getAdapter() != null);
    return detail;
  }

  private static int count(Activity detail) {
    return list(detail).getAdapter().getCount();
  }

  private static ListView list(Activity detail) {
    return (ListView) detail.findViewById(R.id.lst_cluster);
  }

  private static String[] row(Activity detail, int position) {
    ListView list = list(detail);
    // A null convertView makes the adapter build a new row, so the texts do not depend on what is
    // laid out on screen.
    View row = list.getAdapter().getView(position, null, list);
    return new String[] {text(row.findViewById(R.id.txt_rumah)), text(row.findViewById(R.id.txt_tanah)),
        text(row.findViewById(R.id.txt_jumlah))};
  }

  private static String text(Object view) {
    return ((TextView) view).getText().toString();
  }

  /** Taps a cluster row and picks Detail (0), Ubah (1) or Hapus (2). */
  private static void choose(Activity detail, int position, int item) {
    // No row view is passed; the position also serves as the row id.
    list(detail).performItemClick(null, position, position);
    // The item index picks an entry in the menu that the row tap just opened.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
  }

  /**
   * Only the first values.length fields are set, so fill("9", "") touches just the first two
   * before pressing save.
   */
  private static Dialog fill(String... values) {
    Dialog popup = ShadowDialog.getLatestDialog();
    for (int i = 0; i < values.length; i++) {
      ((TextView) popup.findViewById(FIELDS[i])).setText(values[i]);
    }
    popup.findViewById(R.id.btnsimpan).performClick();
    return popup;
  }

  @Test
  public void listShowsHouseAndLandSizesAndCount() throws Exception {
    DetailActivity detail = house("1", "Budi Santoso");

    // House 1 starts with two clusters, and its first row reads as house size, land size and
    // count.
    assertEquals(2, count(detail));
    assertEquals("6 X 6", row(detail, 0)[0]);
    assertEquals("10 X 12", row(detail, 0)[1]);
    assertEquals("3", row(detail, 0)[2]);
    assertEquals("9 X 11", row(detail, 1)[1]);
  }

  @Test
  public void fabAddsClusterAndReloads() throws Exception {
    DetailActivity detail = house("3", "Agus Salim");
    // A count taken first, because earlier tests in the same JVM may already have added clusters
    // to house 3.
    int before = count(detail);

    detail.findViewById(R.id.fabbtntambahcluster).performClick();
    assertEquals("Tambah Cluster", text(ShadowDialog.getLatestDialog().findViewById(R.id.lbljudul)));
    fill("9", "8", "20", "25", "7");

    assertEquals("Cluster Berhasil Ditambahkan", awaitToast());
    // The reload is a new DetailActivity started by the old one, and the added cluster is appended
    // at index before.
    DetailActivity reloaded = loaded(next(detail));
    assertEquals(before + 1, count(reloaded));
    assertEquals("9 X 8", row(reloaded, before)[0]);
    assertEquals("20 X 25", row(reloaded, before)[1]);
  }

  @Test
  public void emptyPopupFieldIsRefusedWithItsToast() throws Exception {
    DetailActivity detail = house("1", "Budi Santoso");
    detail.findViewById(R.id.fabbtntambahcluster).performClick();

    fill("9", "");

    assertEquals("Lebar Rumah Harus Diisi!!", ShadowToast.getTextOfLatestToast());
    // A refused save must not restart the screen.
    assertNull(shadowOf(detail).getNextStartedActivity());
  }

  @Test
  public void ubahFillsPopupAndSavesChanges() throws Exception {
    DetailActivity detail = house("2", "Siti Aminah");
    choose(detail, 0, 1);
    Dialog popup = ShadowDialog.getLatestDialog();
    assertEquals("Ubah Cluster", text(popup.findViewById(R.id.lbljudul)));
    // The edit popup opens filled with the row's current values; the count field is compared here.
    assertEquals(row(detail, 0)[2], text(popup.findViewById(R.id.txt_jumlah)));

    fill("8", "6", "12", "15", "5");

    assertEquals("Cluster Berhasil Diubah", awaitToast());
    DetailActivity reloaded = loaded(next(detail));
    assertEquals("5", row(reloaded, 0)[2]);
  }

  @Test
  public void hapusDeletesOnYaAndTidakCancels() throws Exception {
    DetailActivity detail = house("3", "Agus Salim");
    int before = count(detail);

    choose(detail, 0, 2);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // house() opens a fresh screen that asks the server again, so an unchanged count shows that
    // Tidak deleted nothing.
    assertEquals(before, count(house("3", "Agus Salim")));
    assertNull(shadowOf(detail).getNextStartedActivity());

    choose(detail, 0, 2);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    assertEquals("Cluster Berhasil Dihapus", awaitToast());
    assertEquals(before - 1, count(loaded(next(detail))));
  }

  @Test
  public void detailOpensClusterScreenWhoseFabAddsCluster() throws Exception {
    DetailActivity detail = house("2", "Siti Aminah");
    int before = count(detail);
    choose(detail, 0, 0);

    // peekNextStartedActivity leaves the intent queued so that next() below can still open it; the
    // first row of house 2 has cluster id "3".
    assertEquals("3", shadowOf(detail).peekNextStartedActivity().getStringExtra(AppVar.KEY_IDCLUSTER));
    DetailClusterActivity cluster = next(detail);
    // The cluster screen shows the house name in capitals.
    assertEquals("SITI AMINAH", text(cluster.findViewById(R.id.lblnama)));
    SlidingTabLayout tabs = (SlidingTabLayout) cluster.findViewById(R.id.tabs);
    assertEquals("Dokumen", text(tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)));

    // This screen's add button opens the same cluster popup; a save restarts the cluster screen
    // rather than the house screen.
    cluster.findViewById(R.id.fabbtntambahgaleri).performClick();
    fill("4", "4", "6", "6", "1");
    assertEquals("Cluster Berhasil Ditambahkan", awaitToast());
    assertEquals(DetailClusterActivity.class.getName(),
        shadowOf(cluster).getNextStartedActivity().getComponent().getClassName());
    // A fresh house screen confirms that the server now has one more cluster for house 2.
    assertEquals(before + 1, count(house("2", "Siti Aminah")));

    // Back starts the house screen again with the house id as an extra, instead of just closing.
    cluster.onBackPressed();
    Intent back = shadowOf(cluster).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), back.getComponent().getClassName());
    assertEquals("2", back.getStringExtra(AppVar.KEY_IDRUMAH));
  }
}
