package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object CoroutineLauncher {
    // scope.launch for the Java screens: bit 1 of flags takes the default context, bit 2 the default start.
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: suspend CoroutineScope.() -> Unit, flags: Int): Job =
        scope.launch(
            if (flags and 1 != 0) EmptyCoroutineContext else context!!,
            if (flags and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.values()[start],
            block
        )
}
