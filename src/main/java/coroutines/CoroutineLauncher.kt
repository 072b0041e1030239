/*
 * A static wrapper over CoroutineScope.launch, so Java code can start a suspend block and keep the
 * returned Job.
 */
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineLauncher {
    // scope.launch for the Java screens
    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
