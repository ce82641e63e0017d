/*
 * Lets callers register a resource as open and later warn if it was never closed, through three
 * reflected methods of the platform CloseGuard class. create looks the methods up once, and if any
 * lookup fails all three are set to null, so open returns null. A caller keeps the instance that
 * open returns and later passes it to warnIfOpen, which returns true only when the warning call
 * ran without an exception.
 */
package net.ralmero

import java.lang.reflect.Method

/**
 * Reflective access to dalvik.system.CloseGuard. Optional and best-effort:
 * falls back to a no-op if CloseGuard is not available.
 */
class CloseGuard(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?
) {
    fun open(closer: String): Any? {
        if (getMethod != null) {
            try {
                // get is static, hence the null receiver; an exception from either call is
                // swallowed and open falls through to return null.
                val closeGuardInstance = getMethod.invoke(null)
                openMethod!!.invoke(closeGuardInstance, closer)
                return closeGuardInstance
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        var reported = false
        if (closeGuardInstance != null) {
            try {
                warnIfOpenMethod!!.invoke(closeGuardInstance)
                reported = true
            } catch (ignored: Exception) {
            }
        }
        return reported
    }

    companion object {
        fun create(): CloseGuard {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null

            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                // CloseGuard not available.
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }

            return CloseGuard(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
