// Stand-in for the app's backend: a JDK HttpServer on this machine keeping users, tokens, memos and
// blood sugar records in memory. Records (by phone), the blood pressure status list and the VIP
// plans come from the JSON data file given at start. Alone: main(port, data file).
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StandInServer(port: Int, dataFile: File) {
    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), JsonObject::class.java)
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private var memoId = 0L

    // by phone; tokens: token -> phone
    val users = ConcurrentHashMap<String, JsonObject>()
    val memos = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val records = ConcurrentHashMap<String, JsonArray>()
    val tokens = ConcurrentHashMap<String, String>()

    val port get() = http.address.port

    init {
        data.getAsJsonObject("records").entrySet().forEach { records[it.key] = it.value.asJsonArray }
        http.createContext("/") { reply(it) }
        http.start()
    }

    fun stop() = http.stop(0)

    fun login(phone: String): String {
        users.computeIfAbsent(phone) { gson.toJsonTree(mapOf("nickname" to "用户" + phone.takeLast(4), "phone" to phone, "vip" to false)).asJsonObject }
        return UUID.randomUUID().toString().also { tokens[it] = phone }
    }

    private fun reply(exchange: HttpExchange) {
        val result = runCatching { handle(exchange) }
        val body = mapOf("code" to if (result.isSuccess) 0 else 1, "msg" to result.exceptionOrNull()?.message.orEmpty(), "data" to result.getOrNull())
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun handle(exchange: HttpExchange): Any? {
        val params = form(exchange.requestURI.rawQuery) + form(exchange.requestBody.readBytes().decodeToString())
        val path = exchange.requestURI.path
        if (path == "/user/login") return login(params["phone"] ?: error("请输入手机号"))
        val token = exchange.requestHeaders.getFirst("token")
        val phone = tokens[token] ?: error("请先登录")
        return when (path) {
            "/user/info" -> users.getValue(phone)
            "/user/logout" -> null.also { tokens.remove(token) }
            "/user/write_off" -> null.also {
                listOf(users, memos, records).forEach { it.remove(phone) }
                tokens.values.removeIf { it == phone }
            }
            "/blood_sugar/calendar" -> mapOf("list" to (records[phone] ?: JsonArray()).filter { it.asJsonObject["info"].asJsonObject["to_date"].asString.startsWith(params["month"]!!) })
            "/blood_pressure/status" -> mapOf("list" to data["status_list"])
            "/vip/plans" -> data["vip_plans"]
            "/memo/save" -> saveMemo(memos.getOrPut(phone) { mutableListOf() }, params)
            else -> error("未知接口 $path")
        }
    }

    // Adds the memo when it has no id, else replaces the memo of that id.
    private fun saveMemo(list: MutableList<JsonObject>, params: Map<String, String>): JsonObject {
        val id = params["id"]?.toLong()
        val memo = gson.toJsonTree(params + ("id" to (id ?: ++memoId))).asJsonObject
        if (id == null) list.add(memo) else list[list.indexOfFirst { it["id"].asLong == id }.also { check(it >= 0) { "备忘录不存在" } }] = memo
        return memo
    }

    private fun form(text: String?) = text.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }
}

fun main(args: Array<String>) {
    println("server stand-in on port " + StandInServer(args[0].toInt(), File(args[1])).port)
}
