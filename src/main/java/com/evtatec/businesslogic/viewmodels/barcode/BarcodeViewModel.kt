package com.evtatec.businesslogic.viewmodels.barcode

import android.app.Application
import br.BarcodeScanner
import app.account.AppRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import app.main.push.MainAndroidViewModel
import zw.l2_2

class BarcodeViewModel(
    application: Application,
    private val appRepository: AppRepository,
    private val dispatcher: CoroutineDispatcher,

    ) : MainAndroidViewModel(application) {

    private val scanEvents = MutableSharedFlow<Any>()
    private val scanResults = MutableSharedFlow<ScanResults>()
    private val barcodeScanner = BarcodeScanner()
    /**
     * A single slot, so it holds at most one scan job; null when none is held.
     */
    private var scanJob: l2_2? = null
}
