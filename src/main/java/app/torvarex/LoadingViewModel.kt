/*
 * Holds a loading flag as LiveData that only updateLoading can write; LiveData requires that
 * setter to run on the main thread.
 */
package app.torvarex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingViewModel : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = loading

    fun updateLoading(value: Boolean) {
        loading.value = value
    }
}
