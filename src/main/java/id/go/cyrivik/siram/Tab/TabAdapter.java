/*
 * Gives the house screen's pager two pages. Position 0 is a new ClusterFragment and any other
 * position a new DokumenFragment; titles come from string resources through the stored context.
 */
package id.go.cyrivik.siram.Tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import id.go.cyrivik.siram.Fragment.ClusterFragment;
import id.go.cyrivik.siram.Fragment.DokumenFragment;
import id.go.cyrivik.siram.R;

/** The house's pages: its clusters, then its documents. */
public class TabAdapter extends FragmentPagerAdapter {
  private Context context;

  public TabAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
  }

  @Override
  public Fragment getItem(int position) {
    // Only positions 0 and 1 occur, since getCount returns 2. Adding a page means changing this
    // method, getPageTitle and the count together.
    if (position == 0) {
      return new ClusterFragment();
    }
    return new DokumenFragment();
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    if (position == 0) {
      return context.getString(R.string.tab_cluster);
    }
    return context.getString(R.string.tab_dokumen);
  }
}
