package id.go.cyrivik.siram.Tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager, built on the design library's TabLayout: one tab per page, each shown
 * in the custom tab view and titled with the adapter's page title. A tap on a tab shows its page,
 * and the selected tab is marked in the indicator colour.
 */
public class SlidingTabLayout extends TabLayout {
  private int tabViewLayoutId;
  private int tabViewTextViewId;

  public SlidingTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDistributeEvenly(boolean distributeEvenly) {
    setTabMode(distributeEvenly ? MODE_FIXED : MODE_SCROLLABLE);
    setTabGravity(GRAVITY_FILL);
  }

  public void setSelectedIndicatorColors(int color) {
    setSelectedTabIndicatorColor(color);
  }

  public void setCustomTabView(int layoutResId, int textViewId) {
    tabViewLayoutId = layoutResId;
    tabViewTextViewId = textViewId;
  }

  public void setViewPager(ViewPager viewPager) {
    setupWithViewPager(viewPager);
    for (int i = 0; i < getTabCount(); i++) {
      View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, this, false);
      TextView tabTitle = (TextView) tabView.findViewById(tabViewTextViewId);
      tabTitle.setText(viewPager.getAdapter().getPageTitle(i));
      getTabAt(i).setCustomView(tabView);
    }
  }
}
