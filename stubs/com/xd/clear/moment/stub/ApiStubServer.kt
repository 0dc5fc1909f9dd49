// Stands in for the app's API server (ApiSJQConstants.newUrl, the three POST endpoints of ApiSJQService), which can't be
// had: it answers in ApiSJQResult form from its own data file (api-stub-data.json beside this file) and keeps each
// feedback it receives. The client's base URL stays as written; the JVM proxy properties point OkHttp here:
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> (requests then arrive in proxy form, absolute URI in the request line).
package com.xd.clear.moment.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class ApiStubServer(
    private val dataFile: File = File(DEFAULT_DATA_FILE),
    private val feedbackFile: File? = null
) {
    private val gson = Gson()
    private var server: HttpServer? = null

    /** Every feedback accepted, in the order received (the request bodies). */
    val feedbacks: MutableList<JsonObject> = CopyOnWriteArrayList()

    /** Starts listening on 127.0.0.1:[port] (0 = any free port) and returns the port taken. */
    fun start(port: Int = 0): Int {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        httpServer.createContext("/") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        return httpServer.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            // A proxy-form request line carries the absolute URI; its path picks the endpoint either way.
            val path = exchange.requestURI.path
            if (path !in listOf(UPDATE_PATH, FEEDBACK_PATH, AGREEMENT_PATH)) {
                send(exchange, 404, result(404, "not found: $path", null))
                return
            }
            if (exchange.requestMethod != "POST") {
                send(exchange, 405, result(405, "method not allowed", null))
                return
            }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = when (path) {
                UPDATE_PATH -> configInfo(body)
                FEEDBACK_PATH -> feedback(body)
                else -> agreementConfig()
            }
            send(exchange, 200, answer)
        } catch (e: Exception) {
            send(exchange, 500, result(500, "server error: ${e.message}", null))
        } finally {
            exchange.close()
        }
    }

    /** configInfo/list.json: the config entry named by configKey, as {configValue (a JSON string), status}. */
    private fun configInfo(body: String): JsonObject {
        val request = parseObject(body) ?: return result(400, "bad request: body is not a JSON object", null)
        val configKey = request.stringOrNull("configKey")
        if (configKey.isNullOrBlank()) {
            return result(400, "bad request: configKey missing", null)
        }
        val entry = readData().getAsJsonObject("configs")?.getAsJsonObject(configKey)
            ?: return result(404, "no config for key $configKey", null)
        val configValue = entry.get("configValue")
        val data = JsonObject()
        // The data file may hold configValue as an object for readability; the API sends it as a string.
        data.addProperty("configValue", if (configValue == null || configValue.isJsonNull) null
            else if (configValue.isJsonPrimitive) configValue.asString else gson.toJson(configValue))
        data.add("status", entry.get("status"))
        return result(200, "success", data)
    }

    /** feedback/add.json: keeps a feedback with non-blank content. */
    @Synchronized
    private fun feedback(body: String): JsonObject {
        val request = parseObject(body) ?: return result(400, "bad request: body is not a JSON object", null)
        if (request.stringOrNull("content").isNullOrBlank()) {
            return result(400, "bad request: content is empty", null)
        }
        feedbacks.add(request)
        feedbackFile?.let {
            it.absoluteFile.parentFile?.mkdirs()
            it.appendText(gson.toJson(request) + "\n", Charsets.UTF_8)
        }
        return result(200, "success", gson.toJsonTree("反馈已收到"))
    }

    /** protocol/config/getConfig.json: the agreement pages, [{protocolType, protocolUrl}]. */
    private fun agreementConfig(): JsonObject {
        return result(200, "success", readData().getAsJsonArray("agreements") ?: JsonArray())
    }

    private fun readData(): JsonObject {
        return gson.fromJson(dataFile.readText(Charsets.UTF_8), JsonObject::class.java) ?: JsonObject()
    }

    private fun parseObject(body: String): JsonObject? {
        return try {
            gson.fromJson(body, JsonObject::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun JsonObject.stringOrNull(name: String): String? {
        val value = get(name)
        return if (value != null && value.isJsonPrimitive) value.asString else null
    }

    private fun result(code: Int, message: String, data: JsonElement?): JsonObject {
        val result = JsonObject()
        result.addProperty("code", code)
        result.addProperty("message", message)
        result.add("data", data)
        return result
    }

    private fun send(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        const val DEFAULT_DATA_FILE = "stubs/com/xd/clear/moment/stub/api-stub-data.json"
        const val DEFAULT_FEEDBACK_FILE = "target/api-stub-feedback.jsonl"
        const val UPDATE_PATH = "/ntyyap/agmbrv/configInfo/list.json"
        const val FEEDBACK_PATH = "/ntyyap/agmbrv/feedback/add.json"
        const val AGREEMENT_PATH = "/ntyyap/agmbrv/protocol/config/getConfig.json"
    }
}

/** Usage: ApiStubServer [port (8089)] [data file] [feedback file]; then run the app with the proxy properties above. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8089
    val dataFile = File(args.getOrNull(1) ?: ApiStubServer.DEFAULT_DATA_FILE)
    val feedbackFile = File(args.getOrNull(2) ?: ApiStubServer.DEFAULT_FEEDBACK_FILE)
    val server = ApiStubServer(dataFile, feedbackFile)
    val taken = server.start(port)
    println("API stand-in on 127.0.0.1:$taken (data $dataFile, feedback kept in $feedbackFile)")
    println("point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$taken")
}
