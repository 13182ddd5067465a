/*
 * Checks whether an HTTPS peer's leaf certificate covers the requested host. IP hosts are compared
 * against iPAddress subject-alternative-name entries through g_2.G. Other hosts are matched
 * against each dNSName entry by the private pattern check, which accepts exact names and one
 * leading "*." wildcard.
 */
package net.ralmero

import com.facebook.appevents.g_2
import encoding.CodePointCounter
import hostnames.HostMatchers
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession

object CertHostnameVerifier : HostnameVerifier {
    /**
     * Returns the string value of every subject-alternative-name entry whose tag equals type.
     * Entries with fewer than two items or a null value are skipped. A missing extension or a
     * parse failure gives an empty list.
     */
    @JvmStatic
    fun subjectAltNames(
        certificate: X509Certificate,
        type: Int,
    ): List<String> {
        try {
            val altNames = certificate.subjectAlternativeNames ?: return emptyList()
            val result = mutableListOf<String>()
            for (subjectAltName in altNames) {
                if (subjectAltName != null && subjectAltName.size >= 2 && subjectAltName[0] == type) {
                    val name = subjectAltName[1] ?: continue
                    result.add(name as String)
                }
            }
            return result
        } catch (e: CertificateParsingException) {
            return emptyList()
        }
    }

    @JvmStatic
    fun verifyHostname(
        host: String,
        certificate: X509Certificate,
    ): Boolean {
        if (HostMatchers.ipAddressMatcher.matches(host)) {
            val canonicalIpAddress = g_2.G(host)
            // Tag 7 is the iPAddress entry in X.509 GeneralName numbering.
            val ipSubjectAltNames = subjectAltNames(certificate, 7)
            return ipSubjectAltNames.isNotEmpty() &&
                ipSubjectAltNames.any {
                    canonicalIpAddress == g_2.G(it)
                }
        }
        // Lowercase only when the host is plain ASCII.
        var hostname = host
        if (hostname.length == CodePointCounter.utf8Size(hostname).toInt()) {
            hostname = hostname.lowercase(Locale.US)
        }
        // Tag 2 is the dNSName entry. The first matching entry is enough.
        for (san in subjectAltNames(certificate, 2)) {
            if (verifyHostname(hostname, san)) {
                return true
            }
        }
        return false
    }

    override fun verify(
        host: String,
        session: SSLSession,
    ): Boolean {
        // Hosts whose length differs from utf8Size are rejected before any certificate is read. An
        // SSLException while fetching the peer certificates also yields false.
        if (host.length != CodePointCounter.utf8Size(host).toInt()) return false
        return try {
            val certificates = session.peerCertificates
            val certificate = certificates[0] as X509Certificate
            verifyHostname(host, certificate)
        } catch (e: SSLException) {
            false
        }
    }

    private fun verifyHostname(
        clonedHostname: String,
        pattern: String,
    ): Boolean {
        // Empty names, a leading dot or a trailing "..", on either side, never match.
        if (clonedHostname.isEmpty() ||
            clonedHostname.startsWith(".") ||
            clonedHostname.endsWith("..") ||
            pattern.isEmpty() ||
            pattern.startsWith(".") ||
            pattern.endsWith("..")
        ) {
            return false
        }

        // Both names get a trailing dot, so "example.com" and "example.com." compare equal.
        val hostname = if (clonedHostname.endsWith(".")) clonedHostname else "$clonedHostname."
        var normalizedPattern = if (pattern.endsWith(".")) pattern else "$pattern."
        if (normalizedPattern.length == CodePointCounter.utf8Size(normalizedPattern).toInt()) {
            normalizedPattern = normalizedPattern.lowercase(Locale.US)
        }

        if (!normalizedPattern.contains("*")) {
            return hostname == normalizedPattern
        }

        // Only a single leading "*." wildcard is accepted.
        if (!normalizedPattern.startsWith("*.") || normalizedPattern.indexOf('*', 1) != -1) {
            return false
        }

        // A bare "*." pattern matches nothing.
        if (hostname.length < normalizedPattern.length || normalizedPattern == "*.") {
            return false
        }

        val suffix = normalizedPattern.substring(1)
        if (!hostname.endsWith(suffix)) {
            return false
        }

        // The wildcard must not span more than one label.
        val suffixStartIndexInHostname = hostname.length - suffix.length

        return suffixStartIndexInHostname <= 0 ||
            hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1
    }
}
