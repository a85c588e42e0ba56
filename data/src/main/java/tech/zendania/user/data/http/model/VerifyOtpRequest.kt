/*
 * Serializable request body that sends a phone number, a one-time code and a card type under
 * snake_case JSON keys.
 */
package tech.zendania.user.data.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyOtpRequest(
    @SerialName("phone_number") val phoneNumber: String,
    @SerialName("otp") val otp: String,
    @SerialName("card_type") val cardType: String,
)
