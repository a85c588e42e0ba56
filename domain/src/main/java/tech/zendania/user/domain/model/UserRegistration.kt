/*
 * Holds one registration record as immutable values: client, card, merchant and money fields, plus
 * a nested transaction status and an authentication challenge with the credentials it accepts.
 * Amounts such as amount, taxes and totalAmount are kept as strings, so no arithmetic or
 * formatting happens here.
 */
package tech.zendania.user.domain.model

/**
 * As a data class, its equality, hashCode and copy cover every constructor property. Nullable
 * fields may be null, but the non-null ones must be supplied.
 */
data class UserRegistration(
    val addressDetails: String?,
    val amount: String,
    val zendaniaFee: String?,
    val zendaniaTaxVat: String?,
    val appNotified: Boolean,
    val approvalType: String?,
    val brandPercentage: String?,
    val brandStaticFee: String?,
    val cardLast4Digits: String,
    val cardPaymentBrand: String,
    val clientEmail: String?,
    val clientFirstName: String?,
    val clientLastName: String?,
    val clientPhoneNumber: String,
    val isRegistered: Boolean,
    val createdAt: String,
    val discount: String,
    val hasNewRegistration: Boolean,
    val id: String,
    val isApprovedByClient: String?,
    val isRefundable: Boolean,
    val merchantBusinessName: String,
    val merchantCountryCode: String,
    val merchantPayout: String?,
    val orderDetails: String?,
    val paymentBrand: String?,
    val refId: String?,
    val shipping: String,
    val shippingDetails: String?,
    val status: String?,
    val storeDomain: String?,
    val storeLogo: String?,
    val taxes: String,
    val totalAmount: String,
    val transactionStatus: TransactionStatus?,
    val type: String,
    val webauth: Webauth,
) {
    /**
     * Both fields default to empty strings when omitted, but an explicit null is still accepted.
     */
    data class TransactionStatus(
        val code: String? = "", val description: String? = ""
    )

    /**
     * The field names match those of a WebAuthn credential request. The unit of timeout is not
     * fixed here.
     */
    data class Webauth(
        val allowCredentials: List<AllowCredential>,
        val challenge: String,
        val rpId: String,
        val timeout: Int,
        val userVerification: String,
    ) {
        /**
         * Each entry names one accepted credential, and transports may list several ways to reach
         * it.
         */
        data class AllowCredential(
            val device: String, val id: String, val os: String, val transports: List<String>, val type: String
        )
    }
}
