/*
 * Serves a fixed set of prebuilt views as ViewPager pages. The view at a position is added to the
 * container when its page is created and removed when it is destroyed. Titles come from a parallel
 * list at the same index.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    public ArrayList<String> titles;
    public ArrayList<View> views;
    public ViewPagerAdapter(ArrayList<String> titles, ArrayList<View> views) {
        this.titles = titles;
        this.views = views;
    }
    
    @Override
    public int getCount() {
        return views.size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
