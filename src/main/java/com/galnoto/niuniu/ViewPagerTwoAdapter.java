/*
 * Backs a pager with a replaceable list of fragments and matching page titles.
 */
package com.galnoto.niuniu;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerTwoAdapter extends FragmentPagerAdapter {
    List<Fragment> list=new ArrayList<>();
    String[] title;
    public ViewPagerTwoAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces fragments and titles together, then notifies the pager; name needs a title for each
     * fragment.
     */
    public void setdata(List<Fragment> fragmentList,String[] name){
        list.clear();
        title=null;
        list.addAll(fragmentList);
        title=name;
        notifyDataSetChanged();
    }
@Nullable
@Override
public CharSequence getPageTitle(int position) {
    // title is null until setdata runs, and is indexed directly by position.
    return title[position];
}
    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
