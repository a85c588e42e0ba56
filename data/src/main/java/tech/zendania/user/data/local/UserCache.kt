/*
 * Keeps the signed-in user as a JSON string under one preference key in the encrypted store and
 * decodes it back on read. Saving encodes with the default Json, while reading decodes with the
 * store's own json instance.
 */
package tech.zendania.user.data.local

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import tech.zendania.components.local.EncryptedDataStore
import tech.zendania.user.data.http.model.SignInUserApi

class UserCache(private val dataStore: EncryptedDataStore) {

    companion object {
        private const val USER_KEY = "USER_ID_KEY"
    }

    /**
     * Skips the write if the encoded text is blank.
     */
    suspend fun saveUser(user: SignInUserApi.UserApi) {
        Json.encodeToString(user)
            .takeIf { it.isNotBlank() }
            ?.let {
                dataStore
                    .prefs
                    .edit()
                    .putString(USER_KEY, it)
                    .apply()
            }
    }

    /**
     * Returns null when nothing is stored. A stored string that fails to decode throws instead of
     * returning null.
     */
    fun getUser(): SignInUserApi.UserApi? {
        return dataStore.prefs.getString(USER_KEY, null)?.let {
            return dataStore.json.decodeFromString<SignInUserApi.UserApi>(it)
        }
    }
}
