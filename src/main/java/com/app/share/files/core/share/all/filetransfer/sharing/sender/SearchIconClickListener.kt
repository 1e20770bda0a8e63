/*
 * Swaps the pager area for the search area and puts the cursor in the search box.
 */
package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** Opens the search area in place of the pages and brings up the keyboard. */
class SearchIconClickListener(val activity: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<RelativeLayout>(R.id.mainArea).visibility = View.GONE
        activity.findViewById<RelativeLayout>(R.id.searchArea).visibility = View.VISIBLE
        // Focus comes first because the input method attaches to the focused view. SHOW_IMPLICIT
        // is only a request, so the keyboard may still stay hidden, for example with a hardware
        // keyboard.
        activity.searchEditText.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }
}
