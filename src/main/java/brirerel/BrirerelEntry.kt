/*
 * Holds one saved picture's timestamp and file path, and is Serializable so lists of entries can
 * go into saved state.
 */
package brirerel

import java.io.Serializable

class BrirerelEntry(val timestamp: Long, val bitmapPath: String) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrirerelEntry) return false
        if (timestamp != other.timestamp) return false
        if (bitmapPath != other.bitmapPath) return false
        return true
    }

    /**
     * Mixes both fields so entries that are equal share a hash: 31 times the timestamp's hash,
     * plus the path's hash.
     */
    override fun hashCode(): Int {
        var result: Int = timestamp.hashCode()
        result = 31 * result + bitmapPath.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrirerelEntry(timestamp=" + timestamp + ", bitmapPath=" + bitmapPath + ")"
    }
}
