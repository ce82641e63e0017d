package functions

/**
 * A function that takes 0 arguments.
 */
interface Function0<out R> : kotlin.Function<R> {
    /**
     * R is covariant, so a Function0<String> can be used as a Function0<Any>.
     */
    operator fun invoke(): R
}
