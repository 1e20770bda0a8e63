package com.miritra.the.it.solutions.share.all.filetransfer.sharing.filesHistory;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.example.files.transfer.app.core.shared.common.main.adapters.pager.HistoryPagerAdapter;
import com.example.files.transfer.app.core.shared.common.main.history.HistoryBackClickListener;
import com.example.files.transfer.app.core.shared.common.main.history.HistoryDataObserver;
import com.example.files.transfer.app.core.shared.common.main.viewmodel.ImageSharedViewModel;
import com.google.android.material.tabs.TabLayout;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;

import d.b.c.l;
import d.n.b.c0;
import d.n.b.m;
import d.p.a0;

import g.i.b.d_2;

import java.util.Iterator;

/**
 * Hosts the history tabs: a ViewPager backed by HistoryPagerAdapter and linked to the TabLayout,
 * plus an observer on the shared items.
 */
public final class HistoryMainActivity extends l {
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public HistoryPagerAdapter pagerAdapter;
    public ImageSharedViewModel imageViewModel;
    public static final int DEFAULT_VALUE = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_main);
        D(toolbar = (Toolbar) findViewById(R.id.senderToolbar));
        a0 provider = new a0(this);
        ImageSharedViewModel imageSharedViewModel = (ImageSharedViewModel) provider.a(ImageSharedViewModel.class);
        d_2.c(imageSharedViewModel, "run {\n            ViewModelProvider(this)[ImageSharedViewModel::class.java]\n        }");
        imageViewModel = imageSharedViewModel;
                imageSharedViewModel.sharedItems.e(this, new HistoryDataObserver(this));
        ((ImageView) findViewById(R.id.histBackPress)).setOnClickListener(new HistoryBackClickListener(this));
        View tabLayoutView = findViewById(R.id.historyTabLayout);
        d_2.c(tabLayoutView, "findViewById(R.id.historyTabLayout)");
        d_2.d((TabLayout) tabLayoutView, "<set-?>");
        this.tabLayout = (TabLayout) tabLayoutView;
        View viewPager2 = findViewById(R.id.historyViewPager);
        d_2.c(viewPager2, "findViewById(R.id.historyViewPager)");
        d_2.d((ViewPager) viewPager2, "<set-?>");
        this.viewPager = (ViewPager) viewPager2;

        // Any exception here is swallowed, including the NullPointerException raised by throw
        // null. The screen then shows without the tabs linked.
        try {
            TabLayout tabLayout2 = this.tabLayout;
            if (tabLayout2 != null) {
                TabSelectionListener tabSelectionListener = new TabSelectionListener();
                if (!tabLayout2.N.contains(tabSelectionListener)) {
                    tabLayout2.N.add(tabSelectionListener);
                }
                // Keeps up to 5 pages on each side of the current one alive, so switching tabs
                // does not recreate their fragments.
                getViewPager().setOffscreenPageLimit(5);
                c0 fragmentManager = u();
                d_2.c(fragmentManager, "supportFragmentManager");
                HistoryPagerAdapter newAdapter = new HistoryPagerAdapter(fragmentManager);
                d_2.d(newAdapter, "<set-?>");
                this.pagerAdapter = newAdapter;
                ViewPager viewPager = getViewPager();
                HistoryPagerAdapter adapter = this.pagerAdapter;
                if (adapter != null) {
                    // The adapter must be set before setupWithViewPager, which builds the tabs
                    // from the pager's current adapter.
                    viewPager.setAdapter(adapter);
                    TabLayout tabLayout3 = this.tabLayout;
                    if (tabLayout3 != null) {
                        tabLayout3.setupWithViewPager(getViewPager());
                    } else {
                        d_2.h("tabLayout");
                        throw null;
                    }
                } else {
                    d_2.h("pagerAdapter");
                    throw null;
                }
            } else {
                d_2.h("tabLayout");
                throw null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Never returns null: an unset viewPager ends in throw null, which raises a
     * NullPointerException.
     */
    public final ViewPager getViewPager() {
        ViewPager viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            return viewPager2;
        }
        d_2.h("viewPager");
        throw null;
    }


    /**
     * Results are passed to every top-level fragment only on API 26 and up; on older versions
     * nothing is forwarded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Iterable fragments = u().O();
                d_2.c(fragments, "supportFragmentManager.fragments");
                Iterator it = fragments.iterator();
                while (it.hasNext()) {
                    ((m) it.next()).Z(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            // Failures while forwarding are only logged, so the remaining fragments in the loop
            // are skipped.
            StringBuilder h = new StringBuilder("onActivityResult: History Main Act = ");
            h.append(e);
            h.append(' ');
            Log.i("DoInBack", h.toString());
        }
    }

    public void onBackPressed() {
        boolean handled = false;
        // This looks two levels below the top-level fragments. If any of those managers reports a
        // count above zero, the activity stays open. If something throws, the exception is
        // swallowed and the activity also stays open.
        try {
            c0 fragmentManager = u();
            d_2.c(fragmentManager, "supportFragmentManager");
            // Pop the back stack of every visible grandchild fragment that has entries
            for (m frag : fragmentManager.O()) {
                if (frag.X()) {
                    c0 fm = frag.x();
                    d_2.c(fm, "frag.childFragmentManager");
                    for (m grandFm : fm.O()) {
                        if (grandFm.X()) {
                            c0 childFm = grandFm.x();
                            d_2.c(childFm, "grandFm.childFragmentManager");
                            if (childFm.L() > 0) {
                                Log.i("backEntry", "onBackPressed: back child  " + childFm.L() + " ");
                                childFm.a0();
                                handled = true;
                            }
                        }
                    }
                }
            }
            // The loop never breaks, so every qualifying manager is acted on, not just the first
            // one found.
            if (handled) {
                return;
            }
            finish();
        } catch (Exception ex) {

        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
