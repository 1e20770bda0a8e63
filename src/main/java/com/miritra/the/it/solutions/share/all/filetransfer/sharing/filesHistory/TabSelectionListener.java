package com.miritra.the.it.solutions.share.all.filetransfer.sharing.filesHistory;

import android.view.View;
import android.widget.TextView;

import com.example.files.transfer.app.core.shared.common.main.history.TabTextStyleRunnable;
import com.google.android.material.tabs.TabLayout;

import androidx.core.view.ViewGroupKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null) {
            highlightTabText(tab, 0);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            highlightTabText(tab, 1);
        }
    }

    /**
     * State comes from the callbacks: unselected passes 0, selected passes 1, and reselected does
     * nothing. The style update is posted, so it runs later on the UI thread. A tab view with no
     * TextView child is left unchanged.
     */
    public final void highlightTabText(TabLayout.Tab tab, int state) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        TabLayout.TabView tabView = tab.view;
        Intrinsics.checkNotNullExpressionValue(tabView, "tab.view");
        Intrinsics.checkNotNullParameter(tabView, "<this>");
        Intrinsics.checkNotNullParameter(tabView, "<this>");
        // Find the first TextView among the tab view's children
        Iterator<View> children = ViewGroupKt.iterator(tabView);
        View textView = null;
        while (children.hasNext()) {
            View child = children.next();
            if (child instanceof TextView) {
                textView = child;
                break;
            }
        }
        if (textView != null) {
            textView.post(new TabTextStyleRunnable(textView, state));
        }
    }
}
