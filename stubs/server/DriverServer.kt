// A small working replacement of the app's server for runs and tests: login, codes, GPS upload, pay parameters and face upload over HTTP on 127.0.0.1.
package server

import cn.jiguang.verifysdk.api.JVerificationInterface
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object DriverServer {

    /** A GPS point uploaded by the driver logged in as [phone]. */
    data class GpsPoint(val phone: String, val lat: String, val lng: String)

    val users: MutableMap<String, String> = ConcurrentHashMap() // phone -> password ("" until set)
    val userIds: MutableMap<String, String> = ConcurrentHashMap() // phone -> user id
    val codes: MutableMap<String, String> = ConcurrentHashMap() // phone -> last code sent
    val tokens: MutableMap<String, String> = ConcurrentHashMap() // token -> phone
    val gpsPoints: MutableList<GpsPoint> = CopyOnWriteArrayList()
    val faceImages: MutableList<ByteArray> = CopyOnWriteArrayList()
    val paidOrders: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The merchant's app id, fixed for this server instance. */
    val appId = "app" + UUID.randomUUID().toString().replace("-", "").take(16)

    private val gson = Gson()
    private val random = SecureRandom()
    private val nextUserId = AtomicInteger(1)
    private val openPaths = setOf("auth/sendCode", "auth/loginByCode", "auth/loginByPwd", "auth/loginByToken", "auth/setPwd")
    private var server: HttpServer? = null

    /** Binds 127.0.0.1:[port] and serves; a second call while running does nothing. */
    @Synchronized
    fun start(port: Int = 18080) {
        if (server != null) return
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val pool = Executors.newFixedThreadPool(4)
        httpServer.createContext("/") { handle(it) }
        httpServer.executor = pool
        httpServer.start()
        server = httpServer
    }

    fun addUser(phone: String, password: String) {
        users[phone] = password
    }

    /** Marks an order paid; a later pay/sdkParam for it answers "订单已支付". */
    fun markPaid(orderId: Any) {
        paidOrders.add(orderId.toString())
    }

    private class Answer(val status: Int, val body: Any)

    private fun ok(body: Any) = Answer(200, body)

    private fun fail(status: Int, msg: String) = Answer(status, mapOf("code" to status, "msg" to msg))

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            route(exchange)
        } catch (e: Exception) {
            fail(500, "服务器错误：$e")
        }
        val bytes = gson.toJson(answer.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Answer {
        val path = exchange.requestURI.path.trimStart('/')
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val body = exchange.requestBody.readBytes()
        val form = if (type.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, Charsets.UTF_8)) else emptyMap()
        val phone = if (path in openPaths) "" else tokens[exchange.requestHeaders.getFirst("token") ?: ""]
            ?: return fail(401, "登录已失效")
        return when (path) {
            "auth/sendCode" -> sendCode(form["phone"].orEmpty())
            "auth/loginByCode" -> {
                val user = form["phone"].orEmpty()
                if (user.isEmpty() || codes[user] == null || codes[user] != form["code"]) return fail(400, "验证码错误")
                users.putIfAbsent(user, "")
                ok(login(user))
            }
            "auth/loginByPwd" -> {
                val user = form["phone"].orEmpty()
                val password = form["password"].orEmpty()
                if (password.isEmpty() || users[user] != password) return fail(400, "账号或密码错误")
                ok(login(user))
            }
            "auth/loginByToken" -> {
                val user = JVerificationInterface.phoneOfToken(form["loginToken"].orEmpty())
                if (user.isNullOrEmpty()) return fail(400, "一键登录失败")
                users.putIfAbsent(user, "")
                ok(login(user))
            }
            "auth/setPwd" -> {
                val user = form["phone"].orEmpty()
                if (!users.containsKey(user)) return fail(400, "账号不存在")
                users[user] = form["password"].orEmpty()
                ok(mapOf("code" to 200, "msg" to "密码设置成功"))
            }
            "driver/uploadGps" -> {
                val lat = form["lat"].orEmpty()
                val lng = form["lng"].orEmpty()
                if (lat.isEmpty() || lng.isEmpty()) return fail(400, "缺少经纬度")
                val point = GpsPoint(phone, lat, lng)
                gpsPoints.add(point)
                ok(point)
            }
            "pay/sdkParam" -> paySdkParam(String(body, Charsets.UTF_8))
            "face/upload" -> {
                val file = multipartPart(type, body, "file") ?: return fail(400, "缺少文件")
                faceImages.add(file)
                ok(mapOf("code" to 200, "size" to file.size, "md5" to hex("MD5", file)))
            }
            else -> fail(404, "接口不存在")
        }
    }

    private fun sendCode(phone: String): Answer {
        if (phone.isEmpty()) return fail(400, "请输入手机号")
        val code = String.format("%06d", random.nextInt(1_000_000))
        codes[phone] = code
        println("DriverServer: code for $phone is $code")
        return ok(mapOf("code" to 200, "msg" to "验证码已发送"))
    }

    // new token for the user, same user id on every login
    private fun login(phone: String): Map<String, String> {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = phone
        val userId = userIds.computeIfAbsent(phone) { nextUserId.getAndIncrement().toString() }
        return mapOf("access_token" to token, "user_id" to userId)
    }

    private fun paySdkParam(json: String): Answer {
        val args = runCatching { JsonParser.parseString(json).asJsonObject }.getOrNull() ?: return fail(400, "缺少订单号")
        val orderId = args.get("orderMainId")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        if (orderId.isEmpty()) return fail(400, "缺少订单号")
        if (orderId in paidOrders) return ok(mapOf("code" to 400, "msg" to "订单已支付"))
        val order = JsonObject()
        for (key in listOf("orderMainId", "payType", "amount")) args.get(key)?.let { order.add(key, it) }
        val tranData = gson.toJson(order)
        val data = linkedMapOf(
            "appId" to appId,
            "msgId" to UUID.randomUUID().toString().replace("-", ""),
            "format" to "json",
            "charset" to "UTF-8",
            "signType" to "RSA2",
            "merSignMsg" to hex("SHA-256", tranData.toByteArray(Charsets.UTF_8)),
            "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()),
            "tranData" to tranData
        )
        return ok(mapOf("code" to 200, "data" to gson.toJson(data)))
    }

    private fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        val pair = it.split('=', limit = 2)
        URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
    }

    // bytes of the multipart/form-data part called [name]; the boundary comes from the Content-Type
    private fun multipartPart(type: String, body: ByteArray, name: String): ByteArray? {
        val boundary = type.substringAfter("boundary=", "").substringBefore(';').trim().trim('"')
        if (boundary.isEmpty()) return null
        val text = String(body, Charsets.ISO_8859_1) // one char per byte, so indexes are byte offsets
        val delimiter = "--$boundary"
        val nameHeader = Regex("[;\\s]name=\"${Regex.escape(name)}\"")
        var at = text.indexOf(delimiter)
        while (at >= 0) {
            val partStart = at + delimiter.length + 2
            val next = text.indexOf("\r\n$delimiter", partStart)
            if (next < 0) return null
            val headerEnd = text.indexOf("\r\n\r\n", partStart)
            if (headerEnd in 0 until next && nameHeader.containsMatchIn(text.substring(partStart, headerEnd))) {
                return body.copyOfRange(headerEnd + 4, next)
            }
            at = next + 2
        }
        return null
    }

    private fun hex(algorithm: String, bytes: ByteArray): String =
        MessageDigest.getInstance(algorithm).digest(bytes).joinToString("") { "%02x".format(it) }
}
