package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.graphics.Typeface
import android.widget.TextView

/** Styles a tab's text: bold when state is 1 (selected), normal otherwise. */
class TabTextPostRunnable(val tv: TextView, val state: Int) : Runnable {
    override fun run() {
        tv.setTypeface(null, if (state == 1) Typeface.BOLD else Typeface.NORMAL)
    }
}
