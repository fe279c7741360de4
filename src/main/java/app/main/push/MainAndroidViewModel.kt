/*
 * Open base view model that only passes the application to AndroidViewModel.
 */
package app.main.push

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class MainAndroidViewModel(application: Application) : AndroidViewModel(application)
