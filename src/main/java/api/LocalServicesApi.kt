package api

import ch.caldevik.echo112.localservices.data.LocalServices
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The local-services server: the regions near a location key ("lat,lon").
 */
interface LocalServicesApi {
    @GET("regions")
    suspend fun fetchRegions(@Query("key") key: String): LocalServices
}
