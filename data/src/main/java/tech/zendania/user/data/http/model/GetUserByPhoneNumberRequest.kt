/*
 * Serializable request body carrying transaction, session and phone number, written under
 * snake_case JSON keys such as transaction_id.
 */
package tech.zendania.user.data.http.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserByPhoneNumberRequest(
    @SerialName(value = "transaction_id") val transactionId: String,
    @SerialName(value = "session_id") val sessionId: String,
    @SerialName(value = "phone_number") val phoneNumber: String
)
