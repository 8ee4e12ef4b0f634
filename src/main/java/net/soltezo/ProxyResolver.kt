package net.soltezo

import okhttp3.HttpUrl
import java.net.Proxy

internal class ProxyResolver(
    private val routeSelector: RouteSelector,
    private val proxy: Proxy?,
    private val url: HttpUrl,
) : () -> List<Proxy> {
    override fun invoke(): List<Proxy> {
        // If the user specifies a proxy, try that and only that.
        if (proxy != null) return listOf(proxy)

        // Otherwise ask the address's ProxySelector.
        val proxiesOrNull = url.toUri().let {
            // No host: connect directly without asking the selector.
            if (it.host == null) return listOf(Proxy.NO_PROXY)
            routeSelector.address.proxySelector.select(it)
        }

        // Null or empty selector answers mean a direct connection, so the list is never empty.
        return if (proxiesOrNull.isNullOrEmpty()) {
            listOf(Proxy.NO_PROXY)
        } else {
            proxiesOrNull.toList()
        }
    }
}
