package ch.caldevik.echo112.eid.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDate

/**
 * The LocalDate adapter that [ProfileJsonAdapter] needs: a date as ISO text, e.g. "1980-01-31".
 */
class LocalDateAdapter {
    @ToJson
    fun toJson(date: LocalDate): String = date.toString()

    @FromJson
    fun fromJson(text: String): LocalDate = LocalDate.parse(text)
}
