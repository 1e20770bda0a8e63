package com.app.share.files.core.share.all.filetransfer.sharing.models.events

import com.app.share.files.core.share.all.filetransfer.sharing.models.search.SearchItem

/** Sticky EventBus event: the whole catalogue of the sender's pages, which search runs over. */
class EventBusAllFiles(val items: ArrayList<SearchItem>)
