package com.miritra.the.it.solutions.share.all.filetransfer.sharing.filesHistory;

import android.view.View;
import android.widget.TextView;

import com.example.files.transfer.app.core.shared.common.main.history.TabTextStyleRunnable;
import com.google.android.material.tabs.TabLayout;

import d.i.j.w;

import g.i.b.d_2;

public final class TabSelectionListener implements TabLayout.d_2 {
    @Override
    public void b(TabLayout.g_2 tab) {
        if (tab != null) {
            highlightTabText(tab, 0);
        }
    }

    @Override
    public void a(TabLayout.g_2 tab) {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        if (tab != null) {
            highlightTabText(tab, 1);
        }
    }

    /**
     * State comes from the callbacks: b passes 0, c passes 1, and a does nothing. The style update
     * is posted, so it runs later on the UI thread. A tab view with no TextView child is left
     * unchanged.
     */
    public final void highlightTabText(TabLayout.g_2 tab, int state) {
        d_2.d(tab, "tab");
        TabLayout.i_2 tabView = tab.g;
        d_2.c(tabView, "tab.view");
        d_2.d(tabView, "<this>");
        d_2.d(tabView, "<this>");
        // Find the first TextView among the tab view's children
        w children = new w(tabView);
        View textView = null;
        while (children.hasNext()) {
            Object child = children.next();
            if ((View) child instanceof TextView) {
                textView = (View) child;
                break;
            }
        }
        if (textView != null) {
            ((TextView) textView).post(new TabTextStyleRunnable(textView, state));
        }
    }
}
