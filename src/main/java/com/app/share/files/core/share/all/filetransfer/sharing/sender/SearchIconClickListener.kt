package com.app.share.files.core.share.all.filetransfer.sharing.sender

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.R
import com.miritra.the.it.solutions.share.all.filetransfer.sharing.senderModule.SenderActivity

/** Opens the search area in place of the pages and brings up the keyboard. */
class SearchIconClickListener(val a: SenderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        a.findViewById<RelativeLayout>(R.id.mainArea).visibility = View.GONE
        a.findViewById<RelativeLayout>(R.id.searchArea).visibility = View.VISIBLE
        a.searchEditText.requestFocus()
        (a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(a.searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }
}
