/*
 * Stand-in for the payment backend that the sign-in feature calls, which can't be had here: a Ktor CIO
 * server on 127.0.0.1 that serves POST transactions/{id}/phone and POST client/signin/ from backend.json.
 * Sign-in is a plain stand-in: an OTP is right when it is the one stored for that phone number.
 * It reads and writes JSON by key, not through the project's model classes.
 */
package tech.zendania.stubs

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.put

/** Starts the stand-in on a free port and returns its base URL, ending in "/". */
fun startBackend(): String {
    val data = Json.parseToJsonElement(object {}.javaClass.getResource("/backend.json")!!.readText()).jsonObject
    val transactions = data.getValue("transactions").jsonObject
    val users = data.getValue("users").jsonArray.map { it.jsonObject }
    fun userOf(phoneNumber: JsonPrimitive?) = users.find { it["phone_number"] == phoneNumber }
    suspend fun ApplicationCall.body() = Json.parseToJsonElement(receiveText()).jsonObject
    suspend fun ApplicationCall.reply(json: JsonObject) = respondText(json.toString(), ContentType.Application.Json)

    val server = embeddedServer(CIO, port = 0, host = "127.0.0.1") {
        routing {
            post("/transactions/{id}/phone") {
                val body = call.body()
                val id = call.parameters["id"]!!
                val sessionId = body["session_id"] as? JsonPrimitive
                if (sessionId == null || call.request.headers["Cookie"] != sessionId.content) {
                    return@post call.respond(HttpStatusCode.Unauthorized)
                }
                if (body["transaction_id"] != JsonPrimitive(id)) return@post call.respond(HttpStatusCode.BadRequest)
                val transaction = transactions[id]?.jsonObject ?: return@post call.respond(HttpStatusCode.NotFound)
                val phoneNumber = body["phone_number"] as? JsonPrimitive ?: return@post call.respond(HttpStatusCode.BadRequest)
                val user = userOf(phoneNumber)
                val client = user?.getValue("user")?.jsonObject
                call.reply(buildJsonObject {
                    transaction.forEach { (key, value) -> put(key, value) }
                    put("id", id)
                    put("client_phone_number", phoneNumber)
                    put("client_registered", user != null)
                    client?.let {
                        put("client_first_name", it.getValue("first_name"))
                        put("client_last_name", it.getValue("last_name"))
                        put("client_email", it.getValue("email"))
                    }
                    put("webauth", buildJsonObject {
                        put("challenge", UUID.randomUUID().toString())
                        put("allowCredentials", user?.get("passkeys") ?: JsonArray(emptyList()))
                    })
                })
            }
            post("/client/signin/") {
                val body = call.body()
                if (body["card_type"] !in listOf(JsonPrimitive("SANDBOX"), JsonPrimitive("PRODUCTION"))) {
                    return@post call.respond(HttpStatusCode.BadRequest)
                }
                val user = userOf(body["phone_number"] as? JsonPrimitive)
                if (user == null || body["otp"] != user["otp"]) return@post call.respond(HttpStatusCode.Unauthorized)
                call.reply(buildJsonObject {
                    put("token", UUID.randomUUID().toString())
                    put("user", user.getValue("user"))
                })
            }
        }
    }.start()
    val port = runBlocking { server.engine.resolvedConnectors().first().port }
    return "http://127.0.0.1:$port/"
}
