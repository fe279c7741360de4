/*
 * Gives a view model, built from an application, a store repository and a dispatcher, shared flows
 * for scan events and scanned text, the scanner from BarcodeScannerHolder and a slot for a job.
 */
package com.evtatec.businesslogic.viewmodels.barcode

import android.app.Application
import app.barcode2.BarcodeScannerHolder
import app.account.StoreRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import app.main.push.MainAndroidViewModel
import kotlinx.coroutines.Job

class BarcodeViewModel(
    application: Application,
    private val appRepository: StoreRepository,
    private val dispatcher: CoroutineDispatcher,

    ) : MainAndroidViewModel(application) {

    private val scanEvents = MutableSharedFlow<Any>()
    private val scanResults = MutableSharedFlow<String>()
    /**
     * Read once, when the view model is built.
     */
    private val barcodeScanner = BarcodeScannerHolder.scanner
    private var scanJob: Job? = null
}
