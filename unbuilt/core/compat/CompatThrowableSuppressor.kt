package core.compat

import core.throwable.ThrowableSuppressor

open class CompatThrowableSuppressor : ThrowableSuppressor() {

    private fun sdkAtLeast(version: Int): Boolean {
        val sdkVersion = SdkVersion.sdkVersion
        // An unknown SDK level counts as new enough, so outside Android the platform method is
        // called directly.
        return sdkVersion == null || sdkVersion >= version
    }

    override fun suppress(cause: Throwable, exception: Throwable) {
        // addSuppressed is available from API level 19; older levels fall back to the reflective
        // lookup.
        if (sdkAtLeast(19)) {
            // Platform method, not the Kotlin extension that delegates back here
            (cause as java.lang.Throwable).addSuppressed(exception)
        } else super.suppress(cause, exception)
    }

    // Android SDK level read by reflection; null when unavailable or not positive
    private object SdkVersion {
        @JvmField
        val sdkVersion: Int? = run {
            val version = try {
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
            } catch (e: Throwable) {
                null
            }
            // Zero or negative levels are treated as unknown.
            version?.takeIf { it > 0 }
        }
    }
}
