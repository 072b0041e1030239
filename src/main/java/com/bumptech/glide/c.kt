package com.bumptech.glide

import lazy.LazyMode
import lazy.LazyValue

object c {
    @JvmStatic
    fun D(value: Any?, expression: String) {
        if (value == null) throw NullPointerException("$expression must not be null")
    }

    @JvmStatic
    fun j0(name: String): Nothing = throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

    @JvmStatic
    fun d0(mode: LazyMode, initializer: () -> Any?) = LazyValue(lazy(LazyThreadSafetyMode.valueOf(mode.name), initializer))
}
