package lazy

enum class LazyMode { SYNCHRONIZED }

class LazyValue(lazy: Lazy<Any?>) : Lazy<Any?> by lazy
