/*
 * Indexes trusted issuer certificates by subject, so a certificate's issuer can be found by its
 * issuer name plus a signature check. Insertion-ordered maps and sets keep the candidate order
 * fixed, and equal certificates are stored once per subject.
 */
package net.ralmero

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CertificateIssuerIndex(vararg trustedIssuers: X509Certificate) : IssuerLookup {
    val issuersBySubject: LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> =
        LinkedHashMap().apply {
            for (element in trustedIssuers) {
                val subject = element.subjectX500Principal
                getOrPut(subject) { LinkedHashSet() }.add(element)
            }
        }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        // Returns the first candidate with the issuer's name whose public key verifies the
        // certificate's signature. It returns null when no name matches or no key verifies.
        val candidates = issuersBySubject[cert.issuerX500Principal] ?: return null
        for (candidate in candidates) {
            try {
                cert.verify(candidate.publicKey)
                return candidate
            } catch (e: Exception) {
                // Not signed by this candidate; try the next one.
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
            (other is CertificateIssuerIndex &&
                other.issuersBySubject == issuersBySubject)

    override fun hashCode(): Int = issuersBySubject.hashCode()
}
