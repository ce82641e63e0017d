/*
 * Checks the Moshi adapter for LocalServices in both directions. A region holding one service
 * number must survive toJson and fromJson unchanged, and JSON that leaves out hasDefibrillators
 * must be refused with a JsonDataException that names the field.
 */
package ch.caldevik.echo112.localservices.data

import ch.caldevik.echo112.net.model.NumberType
import ch.caldevik.echo112.net.model.ServiceNumber
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class LocalServicesJsonTest {

    private val adapter = Moshi.Builder().build().adapter(LocalServices::class.java)

    @Test
    fun roundTripKeepsEveryRegionField() {
        val number = ServiceNumber(7, NumberType.BLAULICHT, "Rega", "Air rescue", null, "1414", false, true, true, null, null)
        val region = LocalServiceRegion(3, listOf(listOf(47.0, 8.0), listOf(47.5, 8.5)), "Bern", "Canton", "Text", "", listOf(number), true)
        val back = adapter.fromJson(adapter.toJson(LocalServices(listOf(region))))!!
        // Passes only if LocalServiceRegion equality compares its fields, nested lists and
        // ServiceNumber included, since back is a freshly parsed object.
        assertEquals(region, back.regions[0])
        assertEquals("1414", back.regions[0].serviceNumbers[0].phoneNumber)
    }

    @Test
    fun missingRequiredFieldIsRejected() {
        val e = assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"regions":[{"regionId":1,"polygon":[],"title":"t","subtitle":"s","explanation":"e","imageBase64":"","serviceNumbers":[]}]}""")
        }
        assertTrue(e.message!!.contains("hasDefibrillators"))
    }
}
