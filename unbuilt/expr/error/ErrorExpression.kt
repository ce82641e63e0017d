/*
 * Models an error as a constant expression with a message instead of a value. Factory.create wraps
 * the message in MessageError, whose type is an error type carrying that message. Reading its
 * value always throws.
 */
package expr.error

import expr.module.ModuleDescriptor
import expr.types.ErrorTypeKind
import expr.types.ErrorTypes
import expr.types.ExpressionType

abstract class ErrorExpression : ConstantExpression<Unit>(Unit) {

    override fun getValue(): Unit = throw UnsupportedOperationException()

    class MessageError(private val message: String): ErrorExpression() {
        override fun getType(module: ModuleDescriptor): ExpressionType =
            ErrorTypes.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, message)

        override fun toString() = message

    }

    companion object Factory {
        fun create(message: String): ErrorExpression =
            MessageError(message)
    }

}
