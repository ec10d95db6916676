/*
 * Resolves a domain's host to an IP address on the IO dispatcher and logs the outcome as JSON. The
 * function returns nothing.
 */
package app.sip

import app.log.Logger
import app.util.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.URL

suspend fun getIpFromDomain(domain: String) {
    var fullDomain = domain
    // The scheme is added only so that URL can parse the host.
    if (!domain.startsWith("https://")) {
        fullDomain = "https://$domain"
    }
    withContext(Dispatchers.IO) {
        val resultDNS = JSONObject()
        try {
            // getByName blocks on DNS and returns a single address.
            val address = InetAddress.getByName(URL(fullDomain).host)
            // Stays empty when the address is neither IPv4 nor IPv6.
            var ipType = ""
            if (address is Inet4Address) {
                ipType = "ipv4"
            } else if (address is Inet6Address) {
                ipType = "ipv6"
            }
            resultDNS.put("dns", "success")
            resultDNS.put("ip", address.hostAddress)
            resultDNS.put("type", ipType)
        } catch (ex: Exception) {
            ex.printStackTrace()
            resultDNS.put("dns", "failed")
        } finally {
            // The finally block logs the JSON on both success and failure.
            Logger.logInfo("SipUtils", "Log_DNS", resultDNS.toString(), AppState.sessionId, null)
        }
    }
}
