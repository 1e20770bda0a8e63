package com.miritra.the.it.solutions.share.all.filetransfer.sharing.sender.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModelProvider

/** Makes SenderViewModel with the application it needs. */
class SenderViewModelFactory(application: Application) : ViewModelProvider.AndroidViewModelFactory(application)
