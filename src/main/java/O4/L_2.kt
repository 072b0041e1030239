package O4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object L_2 {
    @JvmField
    val b: CoroutineDispatcher = Dispatchers.IO
}
