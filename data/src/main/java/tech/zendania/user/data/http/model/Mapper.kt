package tech.zendania.user.data.http.model

import tech.zendania.user.domain.model.User
import tech.zendania.user.domain.model.UserRegistration
import tech.zendania.user.domain.model.UserRegistration.TransactionStatus

/**
 * Every field is passed by position, so each argument must stay in the same place as its parameter
 * in the UserRegistration constructor; swapping two parameters of the same type there would still
 * compile and silently swap the values.
 */
fun UserRegistrationResponse.toDomain(): UserRegistration {
    // A null transactionStatus still yields a TransactionStatus object, with both code and
    // description null.
    return UserRegistration(
        addressDetails,
        amount,
        zendaniaFee,
        zendaniaTaxVat,
        appNotified,
        approvalType,
        brandPercentage,
        brandStaticFee,
        cardLast4Digits,
        cardPaymentBrand,
        clientEmail,
        clientFirstName,
        clientLastName,
        clientPhoneNumber,
        clientRegistered,
        createdAt,
        discount,
        hasNewRegistration,
        id,
        isApprovedByClient,
        isRefundable,
        merchantBusinessName,
        merchantCountryCode,
        merchantPayout,
        orderDetails,
        paymentBrand,
        refId,
        shipping,
        shippingDetails,
        status,
        storeDomain,
        storeLogo,
        taxes,
        totalAmount,
        TransactionStatus(
            transactionStatus?.code, transactionStatus?.description
        ),
        type,
        webauth.toDomain()
    )
}

/**
 * Maps each allowed credential in order through the mapper below; an empty allowCredentials list
 * gives an empty list.
 */
fun UserRegistrationResponse.WebauthApi.toDomain(): UserRegistration.Webauth {
    return UserRegistration.Webauth(
        allowCredentials.map {
            it.toDomain()
        },
        challenge,
        rpId,
        timeout,
        userVerification
    )
}

/**
 * Copies the five credential fields one to one by name.
 */
fun UserRegistrationResponse.WebauthApi.AllowCredentialApi.toDomain(): UserRegistration.Webauth.AllowCredential {
    return UserRegistration.Webauth.AllowCredential(
        device = this.device,
        id = this.id,
        os = this.os,
        transports = this.transports,
        type = this.type
    )
}

/**
 * A null checkout, or any null field inside it, becomes 0.0 for amount and an empty string for id
 * and payTo. The domain User therefore always holds a Checkout, and a missing checkout looks the
 * same as an empty one.
 */
fun SignInUserApi.UserApi.toDomain(): User = User(
    addresses = addresses.toAddress(),
    cards = cards.toCard(),
    checkout = User.Checkout(
        amount = checkout?.amount ?: 0.0,
        id = checkout?.id ?: "",
        payTo = checkout?.payTo ?: "",
    ),
    clientAddresses = clientAddresses.toClientAddress(),
    countryCode = countryCode,
    createdAt = createdAt,
    email = email,
    firstName = firstName,
    id = id,
    lastName = lastName,
    lastUsedAddress = lastUsedAddress,
    lastUsedCardProd = lastUsedCardProd,
    lastUsedCardSandbox = lastUsedCardSandbox,
    phoneNumber = phoneNumber,
    waitingTransaction = waitingTransaction
)

/**
 * Keeps list order and size and copies the same six fields as toAddress, but into ClientAddress.
 */
fun List<SignInUserApi.UserApi.ClientAddressApi>.toClientAddress(): List<User.ClientAddress> =
    map {
        User.ClientAddress(
            city = it.city,
            country = it.country,
            id = it.id,
            postcode = it.postcode,
            state = it.state,
            street1 = it.street1,
        )
    }


/**
 * An empty list maps to an empty list.
 */
fun List<SignInUserApi.UserApi.AddressApi>.toAddress(): List<User.Address> =
    map {
        User.Address(
            city = it.city,
            country = it.country,
            id = it.id,
            postcode = it.postcode,
            state = it.state,
            street1 = it.street1,
        )
    }


/**
 * Each card's billingDetails and details go through the two mappers below; the other fields are
 * copied unchanged.
 */
fun List<SignInUserApi.UserApi.CardApi>.toCard(): List<User.Card> =
    map {
        User.Card(
            billingDetails = it.billingDetails.toBillingDetails(),
            bin = it.bin,
            binCountry = it.binCountry,
            createdAt = it.createdAt,
            deleted = it.deleted,
            deletedByCascade = it.deletedByCascade,
            details = it.details.toDetails(),
            expiryMonth = it.expiryMonth,
            expiryYear = it.expiryYear,
            holder = it.holder,
            id = it.id,
            last4Digits = it.last4Digits,
            madaAgreementId = it.madaAgreementId,
            paymentBrand = it.paymentBrand,
            type = it.type,
        )
    }

/**
 * Copies the five billing address fields unchanged.
 */
fun SignInUserApi.UserApi.CardApi.BillingDetailsApi.toBillingDetails(): User.Card.BillingDetails =
    User.Card.BillingDetails(
        city = city,
        country = country,
        postcode = postcode,
        state = state,
        street1 = street1,
    )

/**
 * Copies all twelve detail fields by name with no defaults or conversion.
 */
fun SignInUserApi.UserApi.CardApi.DetailsApi.toDetails(): User.Card.Details =
    User.Card.Details(
        bin = bin,
        binCountry = binCountry,
        binType = binType,
        country = country,
        expiryMonth = expiryMonth,
        expiryYear = expiryYear,
        holder = holder,
        last4Digits = last4Digits,
        level = level,
        maxPanLength = maxPanLength,
        regulatedFlag = regulatedFlag,
        type = type,
    )
