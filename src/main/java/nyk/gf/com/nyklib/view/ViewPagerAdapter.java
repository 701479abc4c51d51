package nyk.gf.com.nyklib.view;

import android.view.View;

import java.util.List;

import nyk.gf.com.nyklib.adapter.BasePagerAdapter;

/**
 * Pager adapter over a list of ready-made page views, as BasePagerAdapter.
 */
public class ViewPagerAdapter extends BasePagerAdapter {

    public ViewPagerAdapter(List<View> views) {
        // Page handling is all BasePagerAdapter's; this class only fixes the element type to View.
        super(views);
    }
}
