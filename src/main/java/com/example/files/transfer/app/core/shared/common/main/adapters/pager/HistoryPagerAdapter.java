/*
 * Supplies the two history pages by position, with their titles taken from the same array.
 */
package com.example.files.transfer.app.core.shared.common.main.adapters.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_activities.jzz_ReceiveFolder;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_fragments.SentHistroryFrag;

/**
 * The history pages: the received files, then the sent ones.
 */
public final class HistoryPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Received", "Sent"};

    public HistoryPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the page on screen is resumed and the other stays started, so
        // its resume code waits until it is shown.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position except 0 gives the sent page. FragmentPagerAdapter calls this only when it
        // holds no fragment for that position yet.
        return position == 0 ? new jzz_ReceiveFolder() : new SentHistroryFrag();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
