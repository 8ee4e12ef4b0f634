// Stand-in for the connected-car API with its token endpoint, and a small working replacement for
// the places nearby search: one JDK HttpServer on a loopback port. The cars' state comes from a
// JSON file (vehicles.json: values kept metric, sent in imperial when asked), the places from
// places.json. Start: see README.md, "Stand-ins".
package stubs

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class StandInServer(vehiclesFile: File, placesFile: File, port: Int = 0) {
    private val json = Moshi.Builder().build()
        .adapter<Any>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    /** The cars and compatibility data, as changed by the commands. */
    @Suppress("UNCHECKED_CAST")
    val state = json.fromJson(vehiclesFile.readText()) as MutableMap<String, Any?>
    @Suppress("UNCHECKED_CAST")
    private val places = (json.fromJson(placesFile.readText()) as Map<String, Any?>)["places"] as List<Map<String, Any?>>
    private val tokens = mutableSetOf<String>()
    private val refreshTokens = mutableSetOf<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    /** How many requests it has received. */
    @Volatile var requests = 0
        private set

    val port: Int get() = server.address.port
    /** Base URLs to set as the app's server settings. */
    val carApiUrl get() = "http://127.0.0.1:$port/v2.0/"
    val authUrl get() = "http://127.0.0.1:$port/oauth/"
    val placesUrl get() = "http://127.0.0.1:$port/maps/api/place/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, mapOf("type" to "SERVER", "statusCode" to 500, "description" to e.toString()))
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** Revokes the access tokens it issued, and with [refreshTokensToo] the refresh tokens: those are refused from now on. */
    @Synchronized
    fun revokeTokens(refreshTokensToo: Boolean) {
        tokens.clear()
        if (refreshTokensToo) refreshTokens.clear()
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        requests++
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        when {
            path == "/oauth/token" -> token(exchange)
            path == "/maps/api/place/nearbysearch/json" -> send(exchange, 200, nearby(query))
            path == "/v2.0/compatibility" -> send(exchange, 200, compatibility(query))
            path.startsWith("/v2.0/vehicles") -> vehicle(exchange, path.removePrefix("/v2.0/vehicles").trim('/'))
            else -> send(exchange, 404, error("RESOURCE_NOT_FOUND", 404, "No such path"))
        }
    }

    private fun token(exchange: HttpExchange) {
        val form = params(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        // Any non-empty code is granted here, with no check of the client credentials or the
        // redirect URI, unlike an OAuth server, which accepts only a code it issued itself, and
        // only once.
        val granted = when (form["grant_type"]) {
            "authorization_code" -> !form["code"].isNullOrEmpty()
            "refresh_token" -> refreshTokens.remove(form["refresh_token"])
            else -> false
        }
        if (!granted) return send(exchange, 400, error("AUTHENTICATION", 400, "invalid_grant"))
        // An access token stays valid until revokeTokens clears it, so the 7200-second expires_in
        // sent below is never enforced here.
        val token = UUID.randomUUID().toString().also { tokens += it }
        val refresh = UUID.randomUUID().toString().also { refreshTokens += it }
        send(exchange, 200, mapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to 7200, "refresh_token" to refresh))
    }

    @Suppress("UNCHECKED_CAST")
    private fun vehicle(exchange: HttpExchange, rest: String) {
        val auth = exchange.requestHeaders.getFirst("Authorization")
        if (auth == null || auth.removePrefix("Bearer ") !in tokens) {
            return send(exchange, 401, error("AUTHENTICATION", 401, "The access token is invalid or has expired.", "REAUTHENTICATE"))
        }
        val vehicles = state["vehicles"] as Map<String, MutableMap<String, Any?>>
        if (rest.isEmpty()) {
            return send(exchange, 200, mapOf("paging" to mapOf("count" to vehicles.size, "offset" to 0), "vehicles" to vehicles.keys.toList()))
        }
        val parts = rest.split('/')
        val car = vehicles[parts[0]] ?: return send(exchange, 404, error("RESOURCE_NOT_FOUND", 404, "No such vehicle"))
        val imperial = exchange.requestHeaders.getFirst("SC-Unit-System") == "imperial"
        val post = exchange.requestMethod == "POST"
        val action = if (post) (json.fromJson(exchange.requestBody.readBytes().toString(Charsets.UTF_8)) as Map<*, *>)["action"] else null
        val miles = if (imperial) 0.621371 else 1.0
        val body: Any? = when (parts.drop(1).joinToString("/")) {
            "" -> mapOf("id" to parts[0], "make" to car["make"], "model" to car["model"], "year" to car["year"])
            "battery/capacity" -> (car["battery"] as Map<String, Any?>?)?.let { mapOf("capacity" to it["capacity"]) }
            "battery" -> (car["battery"] as Map<String, Any?>?)?.let {
                mapOf("percentRemaining" to it["percentRemaining"], "range" to num(it["range"]) * miles)
            }
            "fuel" -> (car["fuel"] as Map<String, Any?>?)?.let {
                mapOf("amountRemaining" to num(it["amountRemaining"]) * (if (imperial) 0.264172 else 1.0),
                    "percentRemaining" to it["percentRemaining"], "range" to num(it["range"]) * miles)
            }
            "odometer" -> mapOf("distance" to num(car["odometer"]) * miles)
            "tires/pressure" -> (car["tires"] as Map<String, Any?>).mapValues { num(it.value) * (if (imperial) 0.145038 else 1.0) }
            "engine/oil" -> car["oil"]?.let { mapOf("lifeRemaining" to it) }
            "location" -> car["location"]
            "charge" -> if (post) {
                car["charging"] = action == "START"
                sent()
            } else {
                mapOf("isPluggedIn" to car["pluggedIn"], "state" to if (car["charging"] == true) "CHARGING" else "NOT_CHARGING")
            }
            "security" -> if (post && (action == "LOCK" || action == "UNLOCK")) {
                car["locked"] = action == "LOCK"
                sent()
            } else null
            else -> null
        }
        if (body == null) return send(exchange, 501, error("COMPATIBILITY", 501, "The vehicle is not capable of this request."))
        exchange.responseHeaders.add("sc-unit-system", if (imperial) "imperial" else "metric")
        send(exchange, 200, body)
    }

    @Suppress("UNCHECKED_CAST")
    private fun compatibility(query: Map<String, String>): Map<String, Any?> {
        val supported = (state["compatibility"] as Map<String, List<String>>)[query["vin"]]
        val capabilities = query["scope"].orEmpty().split(' ').filter { it.isNotEmpty() }.map { scope ->
            val capable = supported != null && scope in supported
            mapOf("permission" to scope, "endpoint" to null, "capable" to capable, "reason" to if (capable) null else "VEHICLE_NOT_CAPABLE")
        }
        val compatible = supported != null && capabilities.all { it["capable"] == true }
        return mapOf("compatible" to compatible, "reason" to if (compatible) null else "VEHICLE_NOT_COMPATIBLE", "capabilities" to capabilities)
    }

    /**
     * No API key is read here, whereas the real nearby search answers REQUEST_DENIED to a request
     * without one.
     */
    private fun nearby(query: Map<String, String>): Map<String, Any?> {
        // As the real search: distance ranking takes no radius.
        if (query["rankby"] == "distance" && "radius" in query) return mapOf("status" to "INVALID_REQUEST", "results" to emptyList<Any>())
        val (lat, lng) = query["location"].orEmpty().split(',').map { it.toDouble() }
        // A missing radius falls back to 50 km, whereas the real search answers INVALID_REQUEST
        // when neither radius nor rankby=distance is given.
        val radius = query["radius"]?.toDouble() ?: 50000.0
        val type = query["type"].orEmpty()
        val keyword = query["keyword"].orEmpty().lowercase()
        // Every match is ranked by distance whatever rankby says, and all of them come back in one
        // response. The real search ranks by prominence unless asked otherwise and returns at most
        // 20 results a page, with a next_page_token for the rest.
        val found = places.filter { place ->
            val types = place["types"] as List<*>
            (type.isEmpty() || type in types) && (keyword.isEmpty() ||
                keyword in place["name"].toString().lowercase() || types.any { keyword.replace(' ', '_') == it })
        }.map { it to distance(lat, lng, num(it["lat"]), num(it["lng"])) }
            .filter { it.second <= radius }.sortedBy { it.second }
            .map { (place, _) ->
                mapOf("name" to place["name"], "vicinity" to place["vicinity"],
                    "geometry" to mapOf("location" to mapOf("lat" to place["lat"], "lng" to place["lng"])),
                    "opening_hours" to mapOf("open_now" to place["openNow"]))
            }
        return mapOf("status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK", "results" to found)
    }

    /** Metres between two positions on the earth (haversine). */
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * 6371000.0 * asin(sqrt(a))
    }

    private fun num(value: Any?) = (value as Number).toDouble()

    private fun sent() = mapOf("message" to "Successfully sent request to vehicle", "status" to "success")

    private fun error(type: String, status: Int, description: String, resolution: String? = null) = mapOf(
        "type" to type, "code" to null, "description" to description, "docURL" to null, "statusCode" to status,
        "requestId" to UUID.randomUUID().toString(), "resolution" to resolution?.let { mapOf("type" to it) })

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun send(exchange: HttpExchange, status: Int, body: Any?) {
        val bytes = json.serializeNulls().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** Runs the stand-in: StandInServer VEHICLES_JSON PLACES_JSON [PORT]. */
fun main(args: Array<String>) {
    val server = StandInServer(File(args[0]), File(args[1]), args.getOrNull(2)?.toInt() ?: 8080).start()
    println("Stand-in server on loopback: car API ${server.carApiUrl}, auth ${server.authUrl}, places ${server.placesUrl}")
}
