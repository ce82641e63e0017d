/*
 * Marks one throwable as suppressed by another through reflection, for platforms that may lack
 * addSuppressed. The method is looked up once in MethodCache. If no method is found, suppress
 * silently does nothing.
 */
package core.throwable

import core.strategy.DefaultStrategy
import core.strategy.Strategy

import java.lang.reflect.Method

open class ThrowableSuppressor {

    open fun suppress(cause: Throwable, exception: Throwable) {
        MethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): Strategy = DefaultStrategy()

    // Looked up by reflection, as the running platform may not provide these methods
    private object MethodCache {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.firstOrNull() == Throwable::class.java
        }

        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}
