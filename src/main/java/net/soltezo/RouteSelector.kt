package net.soltezo

import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.internal.connection.RouteDatabase

/**
 * Selects routes to connect to an origin server.
 */
internal class RouteSelector(
    val address: Address,
    private val routeDatabase: RouteDatabase,
    private val call: Call,
    private val eventListener: EventListener,
) {
    /* State for negotiating the next proxy to use. */
    private var proxies: List<Proxy> = emptyList()

    /**
     * State for negotiating the next socket address to use.
     */
    private var inetSocketAddresses: List<InetSocketAddress> = emptyList()

    /* State for negotiating failed routes */
    private val failedRoutes: MutableList<Route> = mutableListOf()

    private var nextProxyIndex = 0

    init {
        val url = address.url

        // ProxyResolver never returns an empty list, so hasNextProxy is true right after
        // construction.
        proxies = ProxyResolver(this, address.proxy, url).invoke()

        nextProxyIndex = 0
    }

    /**
     * Routes remain while an untried proxy is left or failedRoutes is non-empty.
     */
    operator fun hasNext(): Boolean = hasNextProxy() || failedRoutes.isNotEmpty()

    fun hasNextProxy() = nextProxyIndex < proxies.size

    class RouteIterator(val routes: List<Route>) {
        var nextIndex = 0

        fun hasNext(): Boolean = nextIndex < routes.size

        fun next(): Route {
            // Throws past the end; nextIndex advances only when a route is returned.
            if (!hasNext()) throw NoSuchElementException()
            return routes[nextIndex++]
        }
    }
}
