package com.cylania.video.player1.activities.adapter;

import a.j.a.g;
import a.j.a.m;
import a.j.a.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fragments and their titles as parallel lists, indexed by page position.
 */
public class FolderPagerAdapter extends x {
    private final List<g> fragments = new ArrayList<>();

    private final List<String> titles = new ArrayList<>();

    public FolderPagerAdapter(m fm) {
        super(fm);
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    /**
     * Adds both together so each fragment keeps the title at the same index.
     */
    public void addFragment(g fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public g c(int position) {
        // A position outside the added range throws IndexOutOfBoundsException.
        return fragments.get(position);
    }
}
