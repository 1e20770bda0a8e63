/*
 * Nine classes differing only by type, each wrapping a List<FileItem>; an EventBus subscriber
 * chooses which list it receives by the parameter type it declares, so identical shapes never mix.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.events

import com.miritra.the.it.solutions.share.all.filetransfer.sharing.models.FileItem

/** EventBus events that the home screen posts with the files of finished transfers. */
class SentFilesEvent(val files: List<FileItem>)

class SentAppsEvent(val files: List<FileItem>)

class ReceivedFilesEvent(val files: List<FileItem>)

class ReceivedAppsEvent(val files: List<FileItem>)

class BluetoothFilesEvent(val files: List<FileItem>)

class BluetoothAppsEvent(val files: List<FileItem>)

class HistoryEvent(val files: List<FileItem>)

class ReceivedHistoryEvent(val files: List<FileItem>)

class PendingEvent(val files: List<FileItem>)
