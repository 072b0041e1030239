/*
 * Delegates to Kotlin's lazy, choosing LazyThreadSafetyMode by the LazyMode constant's name.
 */
package lazy

enum class LazyMode { SYNCHRONIZED }

class LazyValue(mode: LazyMode, initializer: () -> Any?) : Lazy<Any?> by lazy(LazyThreadSafetyMode.valueOf(mode.name), initializer)
