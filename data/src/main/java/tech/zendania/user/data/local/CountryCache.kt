/*
 * Writes and reads a single country code string in an EncryptedDataStore under one fixed key.
 * Saving suspends, but reading does not.
 */
package tech.zendania.user.data.local

import tech.zendania.components.local.EncryptedDataStore

class CountryCache(private val dataStore: EncryptedDataStore) {

    suspend fun saveCountryCode(countryCode: String) {
        dataStore.secureEdit(COUNTRY_CODE, countryCode)
    }

    fun getCountryCode(): String? {
        return dataStore.secureMap(COUNTRY_CODE)
    }

    companion object {
        /**
         * Both save and read use this key, so renaming it leaves values stored under the old key
         * unread.
         */
        private const val COUNTRY_CODE = "COUNTRY_CODE"
    }
}
