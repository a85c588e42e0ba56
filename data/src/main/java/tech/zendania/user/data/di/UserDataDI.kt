/*
 * Registers Koin factories for the user data layer: four local caches each built from a data
 * store, an HTTP wrapper, and a repository that combines them, all exposed as one module.
 */
package tech.zendania.user.data.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import tech.zendania.user.data.UserRepositoryImpl
import tech.zendania.user.data.http.UserHttp
import tech.zendania.user.data.local.CountryCache
import tech.zendania.user.data.local.PhoneNumberCache
import tech.zendania.user.data.local.RawIdCache
import tech.zendania.user.data.local.UserCache
import tech.zendania.user.domain.UserRepository

object UserDataDI {
    private val userDataModule =
        module {
            // A factory builds a new instance on every resolution, so none of these objects are
            // shared.
            factory {
                UserCache(
                    dataStore = get(),
                )
            }

            factory {
                UserHttp(
                    httpClient = get(),
                    isProd = get(named("isProd")),
                )
            }

            factory {
                PhoneNumberCache(
                    dataStore = get(),
                )
            }

            factory {
                CountryCache(
                    dataStore = get(),
                )
            }

            factory {
                RawIdCache(
                    dataStore = get(),
                )
            }

            // Callers resolve the UserRepository interface, not the implementation.
            factory<UserRepository> {
                UserRepositoryImpl(
                    userHttp = get(),
                    userCache = get(),
                    tokenCache = get(),
                )
            }
        }

    val module: Module get() = userDataModule
}
