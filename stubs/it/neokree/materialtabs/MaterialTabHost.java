// Stand-in for the it.neokree materialtabs library (not served): a horizontal strip of icon tabs.
// Tapping a tab tells its listener; setSelectedNavigationItem only moves the highlight, which is
// a lighter background on the selected tab and a dimmed icon on the others.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the selected tab by background colour and icon alpha, while the library instead draws an
 * accent-coloured line under the selected tab.
 */
public class MaterialTabHost extends LinearLayout {
    private static final int SELECTED = Color.parseColor("#5C8DF6");
    private static final int UNSELECTED = Color.parseColor("#2F5FD0");
    private final List<MaterialTab> tabs = new ArrayList<>();
    private int selected = -1;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    public void addTab(final MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab.position == selected) {
                    if (tab.listener != null) {
                        tab.listener.onTabReselected(tab);
                    }
                    return;
                }
                if (selected >= 0 && tabs.get(selected).listener != null) {
                    tabs.get(selected).listener.onTabUnselected(tabs.get(selected));
                }
                setSelectedNavigationItem(tab.position);
                if (tab.listener != null) {
                    tab.listener.onTabSelected(tab);
                }
            }
        });
        show(tab, selected < 0 && tabs.size() == 1);
        if (selected < 0) {
            selected = 0;
        }
    }

    public void setSelectedNavigationItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        for (MaterialTab tab : tabs) {
            show(tab, tab.position == position);
        }
        selected = position;
    }

    private void show(MaterialTab tab, boolean on) {
        tab.view.setSelected(on);
        tab.view.setBackgroundColor(on ? SELECTED : UNSELECTED);
        tab.view.setImageAlpha(on ? 255 : 140);
    }
}
