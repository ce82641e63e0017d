package app.reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

/**
 * Callable wrapper around a reflective [Member].
 */
interface MemberCallable<M : Member> {
    /**
     * Reflective failures are declared rather than wrapped, so callers handle them directly.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    fun call(args: Array<Any?>): Any?
    fun getMember(): M
    fun getReturnType(): Type
    fun getParameterTypes(): List<Type>

    /**
     * Checks that the number of arguments passed to [MemberCallable.call] matches the callable's arity.
     */
    object ArgumentChecker {
        /**
         * Checks argument arity (count).
         */
        @JvmStatic
        fun <M : Member> checkArity(callable: MemberCallable<out M>, args: Array<Any?>) {
            // Rejects any count mismatch with IllegalArgumentException before the member is
            // invoked; arity is computed again for the message.
            if (Callables.arity(callable) != args.size) {
                throw IllegalArgumentException("Callable expects ${Callables.arity(callable)} arguments, " +
                        "but ${args.size} were provided.")
            }
        }
    }
}
