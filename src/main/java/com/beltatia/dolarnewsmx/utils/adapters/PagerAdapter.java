/*
 * Builds the fragment for each page of a pager from a map of dollar types: a fixed first page, one
 * generic page for each remaining position below the map size, then converter, history and news
 * pages.
 */
package com.beltatia.dolarnewsmx.utils.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltatia.dolarnewsmx.fragments.ConversorFragment;
import com.beltatia.dolarnewsmx.fragments.DolarFragment;
import com.beltatia.dolarnewsmx.fragments.DolarGenericoFragment;
import com.beltatia.dolarnewsmx.fragments.HistoricoFragment;
import com.beltatia.dolarnewsmx.fragments.NoticiasFragment;
import com.beltatia.dolarnewsmx.objects.DolarType;

import java.util.Map;

public class PagerAdapter extends FragmentStatePagerAdapter {

    Map<Integer, DolarType> tabs;

    public PagerAdapter(FragmentManager fm, Map<Integer, DolarType> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    /**
     * With four tabs there are seven pages: 0 DolarFragment, 1 to 3 DolarGenericoFragment, 4
     * converter, 5 history, 6 news. Map keys are looked up by position, so they must be 1 to size
     * minus 1; key 0 is never read.
     */
    @Override
    public Fragment getItem(int pos) {

        if(pos == 0) return new DolarFragment();

        if(pos < tabs.size()){
            DolarGenericoFragment df = new DolarGenericoFragment();
            df.setType(tabs.get(pos));
            return df;
        }

        if(pos == tabs.size()) return new ConversorFragment();
        if(pos == tabs.size()+1) return new HistoricoFragment();
        if(pos == tabs.size()+2) return new NoticiasFragment();

        return null;
    }

    @Override
    public int getCount() {
        return tabs.size() + 3;
    }
}
