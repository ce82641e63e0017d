/*
 * Describes one analytics event as a key plus typed maps of tags and fields, stamped in epoch
 * milliseconds at construction unless a time is given. The companion builds the three fixed event
 * kinds, and toString renders a tab-indented summary. Moshi reads and writes it through the
 * EventJsonAdapter class that matches its name.
 */
package ch.ubique.android.appinsights.models

import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
internal data class Event(
    val timestamp: Long = System.currentTimeMillis(),
    val key: String,
    val tags: Map<String, String> = emptyMap(),
    val stringFields: Map<String, String> = emptyMap(),
    val intFields: Map<String, Long> = emptyMap(),
    val doubleFields: Map<String, Double> = emptyMap(),
    val booleanFields: Map<String, Boolean> = emptyMap()
) {

    override fun toString() = buildString {
        // Maps merge left to right, so a name present in more than one map shows only its last
        // value; for example, "a" in both stringFields and booleanFields prints the boolean.
        val allFields = (stringFields + intFields + doubleFields + booleanFields).map { "${it.key}: ${it.value}" }
        val allTags = tags.map { "${it.key}: ${it.value}" }

        append("\tKey: $key - Date: ${Instant.ofEpochMilli(timestamp)}\n")
        if (allTags.isNotEmpty()) {
            append("\tTags:\n\t\t${allTags.joinToString("\n\t\t")}\n")
        }
        if (allFields.isNotEmpty()) {
            append("\tFields:\n\t\t${allFields.joinToString("\n\t\t")}\n")
        }
    }

    companion object {

        fun createAppOpenEvent(): Event {
            return Event(key = "appOpen")
        }

        /**
         * The count is widened to Long because intFields holds only Long values.
         */
        fun createAppUsageEvent(appOpenCount: Int, foregroundDuration: Long): Event {
            val intFields = mapOf(
                "foregroundDuration" to foregroundDuration,
                "appOpenCount" to appOpenCount.toLong()
            )

            return Event(key = "appUsage", intFields = intFields)
        }

        /**
         * Unlike the other builders, this keeps the caller's error time instead of the
         * construction time.
         */
        fun createUploadErrorEvent(errorCode: String, errorTimestamp: Long): Event {
            return Event(
                timestamp = errorTimestamp,
                key = "uploadError",
                stringFields = mapOf("errorCode" to errorCode)
            )
        }

    }

}
