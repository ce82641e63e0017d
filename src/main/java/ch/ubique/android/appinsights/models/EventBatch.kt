/*
 * Groups events under one app id for JSON through EventBatchJsonAdapter, and renders them as a
 * framed, numbered listing for logs.
 */
package ch.ubique.android.appinsights.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class EventBatch(
    val appId: String,
    val events: List<Event>
) {

    override fun toString(): String {
        val eventStrings = buildString {
            // Numbering starts at 1, and an empty list leaves the Events section blank inside the
            // frame.
            events.forEachIndexed { index, event ->
                append("# ${index + 1}\n")
                append("$event\n")
            }
        }
        return buildString {
            append("--- Batch start ---\n")
            append("App ID: $appId\n")
            append("Events:\n$eventStrings")
            append("--- Batch end ---")
        }
    }

}
