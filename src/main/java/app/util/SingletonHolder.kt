package app.util

/**
 * Base for a companion object that hands out one lazily created instance, built from the argument
 * of the first getInstance call.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private val creator: (A) -> T = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val existing = instance
        if (existing != null) {
            return existing
        }
        return synchronized(this) {
            val current = instance
            if (current != null) {
                current
            } else {
                val created = creator(arg)
                instance = created
                created
            }
        }
    }
}
