/*
 * Groups trusted CA certificates by subject name, so a lookup by a certificate's issuer name only
 * checks the signature against the few CAs sharing that name. It returns the first CA whose public
 * key verifies the certificate. Equality and hashing follow the grouped map.
 */
package tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A simple {@link TrustRootIndex} for a collection of trusted root certificates,
 * grouped by their subject.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {

  /**
   * The map and its sets keep insertion order, so among CAs with the same subject the one passed
   * first is tried first.
   */
  private final Map<X500Principal, Set<X509Certificate>> trustedByName =
      new LinkedHashMap<X500Principal, Set<X509Certificate>>();

  public BasicTrustRootIndex(X509Certificate... caCerts) {
    for (X509Certificate caCert : caCerts) {
      X500Principal subject =  caCert.getSubjectX500Principal();
      Set<X509Certificate> x509Certificates = trustedByName.get(subject);
      if (x509Certificates == null) {
        x509Certificates = new LinkedHashSet<X509Certificate>(1);
        trustedByName.put(subject, x509Certificates);
      }
      x509Certificates.add(caCert);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasicTrustRootIndex) {
      BasicTrustRootIndex that = (BasicTrustRootIndex) o;
      return that.trustedByName.equals(this.trustedByName);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return trustedByName.hashCode();
  }

  @Override
  public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
    X500Principal issuer = cert.getIssuerX500Principal();
    Set<X509Certificate> x509Certificates = trustedByName.get(issuer);
    if (x509Certificates == null) return null;

    for (X509Certificate caCert : x509Certificates) {
      PublicKey publicKey = caCert.getPublicKey();
      try {
        // verify throws when this key did not sign the certificate; any exception moves on to the
        // next candidate, and null is returned if none verifies.
        cert.verify(publicKey);
        return caCert;
      } catch (Exception ignored) {
      }
    }

    return null;
  }

}
