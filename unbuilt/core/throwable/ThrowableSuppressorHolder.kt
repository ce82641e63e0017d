/*
 * Holds a single shared ThrowableSuppressor, which is an SdkVersionPolicy instance.
 */
package core.throwable

import app.compat.SdkVersionPolicy

object ThrowableSuppressorHolder {
    @JvmField
    val throwableSuppressor: ThrowableSuppressor = SdkVersionPolicy()
}
