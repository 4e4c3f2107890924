/*
 * Gives a pager one page: a new DokumenFragment, titled from R.string.tab_dokumen, with the
 * position ignored by both getItem and getPageTitle.
 */
package id.go.cyrivik.siram.Tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import id.go.cyrivik.siram.Fragment.DokumenFragment;
import id.go.cyrivik.siram.R;

/** The cluster's page: its documents. */
public class TabClusterAdapter extends FragmentPagerAdapter {
  private Context context;

  public TabClusterAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
  }

  @Override
  public Fragment getItem(int position) {
    return new DokumenFragment();
  }

  @Override
  public int getCount() {
    // With a count of 1, the pager only ever asks for position 0.
    return 1;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return context.getString(R.string.tab_dokumen);
  }
}
