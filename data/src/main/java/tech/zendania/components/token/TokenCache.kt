/*
 * Writes the sign-in token encrypted through EncryptedDataStore under the fixed key TOKEN_KEY, so
 * each save replaces the previous token.
 */
package tech.zendania.components.token

import tech.zendania.components.local.EncryptedDataStore

class TokenCache(private val dataStore: EncryptedDataStore) {

    suspend fun saveToken(token: String) {
        dataStore.secureEdit(TOKEN_KEY, token)
    }

    companion object {
        private const val TOKEN_KEY = "TOKEN_KEY"
    }
}
