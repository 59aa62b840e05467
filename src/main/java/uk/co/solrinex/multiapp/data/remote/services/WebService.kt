/*
 * Declares the Retrofit endpoints of the remote API. getHello, getConfig, checkTicket and
 * toggleNotification return a Single that emits one parsed body or an error. getResults returns a
 * Call that the caller has to execute or enqueue. Every method sends the API key as a header:
 * "Key" for hello and "key" elsewhere, which HTTP treats as the same header name.
 */
package uk.co.solrinex.multiapp.data.remote.services

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import uk.co.solrinex.multiapp.data.remote.response.ConfigResponse
import uk.co.solrinex.multiapp.data.remote.response.DrawResponseList
import uk.co.solrinex.multiapp.data.remote.response.HelloResponse
import uk.co.solrinex.multiapp.data.remote.response.ResultResponse

interface WebService {
    /**
     * Encoded queries are sent as given, so LotteryID, Device and Timestamp must already be
     * percent-encoded.
     */
    @GET("hello")
    fun getHello(
        @Header("Key") apiKey: String,
        @Header("Hash") hash: String,
        @Header("User-Agent") agent: String,
        @Query(value = "LotteryID", encoded = true) lotteryId: String,
        @Query("DeviceID") deviceId: String,
        @Query("AppVersion") appVersion: String,
        @Query(value = "Device", encoded = true) deviceName: String,
        @Query("OS") deviceOSName: String,
        @Query("OSID") deviceOSVersion: String,
        @Query("Resolution") resolution: String,
        @Query("ConnectionType") connectType: String,
        @Query("Culture") culture: String,
        @Query("Country") country: String,
        @Query("Region") region: String,
        @Query(value = "Timestamp", encoded = true) timestamp: String
    ): Single<HelloResponse>

    /**
     * LotteryID is sent as given, so several ids have to be joined and percent-encoded by the
     * caller first.
     */
    @GET("config")
    fun getConfig(
        @Header("key") apiKey: String,
        @Query(value = "LotteryID", encoded = true) lotteryIDs: String,
        @Query("Culture") culture: String,
        @Query("Country") country: String,
        @Query("Region") region: String
    ): Single<List<ConfigResponse>>

    /**
     * A Call can run only once, through execute() or enqueue(). Running it again needs clone().
     */
    @GET("results")
    fun getResults(
        @Header("key") apiKey: String,
        @Query(value = "ResultID", encoded = true) resultIDs: String,
        @Query("Country") country: String,
        @Query("Region") region: String
    ): Call<List<ResultResponse>>

    /**
     * The image URL is inserted as given, so it must already be percent-encoded. Otherwise its own
     * ? and & characters would split it into separate query parameters.
     */
    @GET("check-ticket")
    fun checkTicket(
        @Header("key") apiKey: String,
        @Query(value = "Culture") culture: String,
        @Query(value = "url", encoded = true) imageUrl: String,
        @Header("User-Agent") userAgent: String
    ): Single<DrawResponseList>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null token or lotteryId
     * drops NotificationKey or LotteryID from the request. The raw ResponseBody has to be closed
     * by whoever consumes it.
     */
    @GET("notification")
    fun toggleNotification(
        @Header("key") apiKey: String,
        @Header(value = "User-Agent") agent: String,
        @Query(value = "NotificationKey", encoded = true) token: String?,
        @Query("Type") notificationType: Int,
        @Query("Active") active: Int,
        @Query("LotteryID") lotteryId: Long?,
        @Query("Culture") culture: String,
        @Query("Value") value: String
    ): Single<ResponseBody>
}
