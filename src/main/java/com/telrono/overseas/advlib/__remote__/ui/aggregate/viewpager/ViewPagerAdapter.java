/*
 * Serves a fixed list of page views to a ViewPager. Each page's key object is the view itself,
 * which is why isViewFromObject compares by identity.
 */
package com.telrono.overseas.advlib.__remote__.ui.aggregate.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    public final List views;


    public ViewPagerAdapter(List<View> views) {
        // Keeps the caller's list by reference.
        this.views = views;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public View getItemView(int position){
        return (View) views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The same View is reused and never recreated. Android's addView throws if the view still
        // has a parent, so destroyItem must remove it first.
        View view = (View) views.get(position);
        container.addView(view);
        return view;
    }
}
