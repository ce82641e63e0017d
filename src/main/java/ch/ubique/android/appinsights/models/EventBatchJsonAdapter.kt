/*
 * Converts EventBatch to and from JSON with Moshi. fromJson walks the object's names, fills appId
 * and events, skips unknown names, and fails if either value is null or absent. toJson writes both
 * fields in a fixed order. Event lists go through Moshi's adapter for List<Event>, so each element
 * is handled by the Event adapter that Moshi resolves.
 */
package ch.ubique.android.appinsights.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class EventBatchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventBatch>() {

    /**
     * selectName returns a name's index in this list, or -1 for any other name, and that result
     * selects the branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "events")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")

    private val eventsAdapter: JsonAdapter<List<Event>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java), emptySet(), "events")

    override fun fromJson(reader: JsonReader): EventBatch {
        reader.beginObject()

        var appId: String? = null
        var events: List<Event>? = null

        // A repeated name is read again, and the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId", reader)
                1 -> events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
            }
        }
        reader.endObject()

        return EventBatch(
            appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
            events = events ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    /**
     * A null batch is rejected, so callers that need nulls must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: EventBatch?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("events")
        eventsAdapter.toJson(writer, value_.events)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EventBatch)"
    }
}
