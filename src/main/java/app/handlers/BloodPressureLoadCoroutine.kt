/*
 * Fetches blood status on the IO dispatcher, then replaces the fragment's statusList with the
 * returned list; any result other than ApiSuccess leaves the list unchanged.
 */
package app.handlers

import com.ralterix.android.health.ui.fragment.HistoryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import response.ApiSuccess

suspend fun loadBloodPressure(fragment: HistoryFragment) {
    val viewModel = fragment.bloodPressureViewModel()
    when (val result = withContext(Dispatchers.IO) { viewModel.fetchBloodStatus() }) {
        is ApiSuccess -> {
            fragment.statusList.clear()
            fragment.statusList.addAll(result.data.list)
        }
    }
}
