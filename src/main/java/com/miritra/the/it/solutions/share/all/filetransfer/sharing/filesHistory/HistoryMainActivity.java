/*
 * Hosts the transfer history screen: a tab strip bound to a pager of history fragments, plus a
 * back button. On create it observes the activity-scoped image view model's shared items through a
 * HistoryDataObserver. It then builds the pager adapter, keeps up to five offscreen pages, and
 * links the tabs to the pager with a listener that restyles tab text. Activity results are
 * forwarded to each top-level fragment. Back presses first pop nested fragment back stacks two
 * levels down, and the activity finishes only when none had entries.
 */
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
import com.app.share.files.core.share.all.filetransfer.sharing.viewmodels.ImageSharedViewModel;
import com.google.android.material.tabs.TabLayout;
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class HistoryMainActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public HistoryPagerAdapter pagerAdapter;
    public ImageSharedViewModel imageViewModel;
    public static final int DEFAULT_VALUE = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_main);
        // The toolbar field is assigned and installed as the action bar in one expression.
        setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.senderToolbar));
        // A provider on this activity yields one view model per activity that survives
        // configuration changes.
        ViewModelProvider provider = new ViewModelProvider(this);
        ImageSharedViewModel imageSharedViewModel = provider.get(ImageSharedViewModel.class);
        Intrinsics.checkNotNullExpressionValue(imageSharedViewModel, "run {\n            ViewModelProvider(this)[ImageSharedViewModel::class.java]\n        }");
        imageViewModel = imageSharedViewModel;
                // Observing with this activity as lifecycle owner delivers updates only while it
                // is at least started and removes the observer when it is destroyed.
                imageSharedViewModel.sharedItems.observe(this, new HistoryDataObserver(this));
        ((ImageView) findViewById(R.id.histBackPress)).setOnClickListener(new HistoryBackClickListener(this));
        View tabLayoutView = findViewById(R.id.historyTabLayout);
        Intrinsics.checkNotNullExpressionValue(tabLayoutView, "findViewById(R.id.historyTabLayout)");
        Intrinsics.checkNotNullParameter((TabLayout) tabLayoutView, "<set-?>");
        this.tabLayout = (TabLayout) tabLayoutView;
        View viewPagerView = findViewById(R.id.historyViewPager);
        Intrinsics.checkNotNullExpressionValue(viewPagerView, "findViewById(R.id.historyViewPager)");
        Intrinsics.checkNotNullParameter((ViewPager) viewPagerView, "<set-?>");
        this.viewPager = (ViewPager) viewPagerView;

        // Any exception in this setup is swallowed, leaving in place whatever steps had already
        // run.
        try {
            TabLayout tabLayout2 = this.tabLayout;
            if (tabLayout2 != null) {
                // Selecting a tab passes 1 and unselecting passes 0 to the listener's text
                // restyling; reselecting changes nothing.
                TabSelectionListener tabSelectionListener = new TabSelectionListener();
                tabLayout2.addOnTabSelectedListener(tabSelectionListener);
                // Keeps five pages on each side of the current one alive, so switching among
                // nearby tabs does not rebuild their fragments.
                getViewPager().setOffscreenPageLimit(5);
                FragmentManager fragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                HistoryPagerAdapter newAdapter = new HistoryPagerAdapter(fragmentManager);
                Intrinsics.checkNotNullParameter(newAdapter, "<set-?>");
                this.pagerAdapter = newAdapter;
                ViewPager viewPager = getViewPager();
                HistoryPagerAdapter adapter = this.pagerAdapter;
                if (adapter != null) {
                    viewPager.setAdapter(adapter);
                    TabLayout tabLayout3 = this.tabLayout;
                    if (tabLayout3 != null) {
                        // Creates one tab per adapter page, titled from the adapter, and keeps tab
                        // selection and page position in sync both ways.
                        tabLayout3.setupWithViewPager(getViewPager());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                throw null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the pager assigned in onCreate; before that assignment it throws Kotlin's
     * UninitializedPropertyAccessException instead of returning null.
     */
    public final ViewPager getViewPager() {
        ViewPager pager = this.viewPager;
        if (pager != null) {
            return pager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        throw null;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwarding happens only on API 26 and later; on older versions this method only
            // calls super.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Iterable fragments = getSupportFragmentManager().getFragments();
                Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
                // Only top-level fragments receive the result; their child fragments are not
                // visited here.
                Iterator it = fragments.iterator();
                while (it.hasNext()) {
                    ((Fragment) it.next()).onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            // A fragment that throws stops forwarding to the fragments after it; the error is
            // logged under the DoInBack tag.
            StringBuilder message = new StringBuilder("onActivityResult: History Main Act = ");
            message.append(e);
            message.append(' ');
            Log.i("DoInBack", message.toString());
        }
    }

    public void onBackPressed() {
        // Becomes true if any nested back stack was popped, so one press can pop several stacks
        // but then never also finishes.
        boolean handled = false;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
            // Pop the back stack of every visible grandchild fragment that has entries
            for (Fragment frag : fragmentManager.getFragments()) {
                if (frag.isVisible()) {
                    FragmentManager fm = frag.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fm, "frag.childFragmentManager");
                    for (Fragment grandFrag : fm.getFragments()) {
                        if (grandFrag.isVisible()) {
                            FragmentManager childFm = grandFrag.getChildFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(childFm, "grandFrag.childFragmentManager");
                            if (childFm.getBackStackEntryCount() > 0) {
                                Log.i("backEntry", "onBackPressed: back child  " + childFm.getBackStackEntryCount() + " ");
                                // Pops one entry synchronously. Example: a grandchild's manager
                                // with 2 entries drops to 1 on the first press and 0 on the
                                // second, and the third press finds none and finishes.
                                childFm.popBackStackImmediate();
                                handled = true;
                            }
                        }
                    }
                }
            }
            if (handled) {
                return;
            }
            // With nothing popped the activity finishes directly instead of calling
            // super.onBackPressed; an exception anywhere in the walk leaves the press ignored.
            finish();
        } catch (Exception ex) {

        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
