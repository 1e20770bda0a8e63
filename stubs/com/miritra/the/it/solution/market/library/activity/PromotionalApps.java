// Stand-in for the maker's cross-promotion library screen (PromotionalApps), which lists the
// maker's other apps from its store. No store or server is reached: the screen only says so, and
// Back closes it.
package com.miritra.the.it.solution.market.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PromotionalApps extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("More apps are not available offline.");
        setContentView(text);
    }
}
