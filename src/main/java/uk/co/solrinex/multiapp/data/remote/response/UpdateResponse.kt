/*
 * Reports update availability and a url.
 */
package uk.co.solrinex.multiapp.data.remote.response

import com.google.gson.annotations.SerializedName

data class UpdateResponse(
        val available: Int,
        @SerializedName("continue") val canContinue: Int?,
        val url: String)
