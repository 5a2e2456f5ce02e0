package tls;

import java.security.cert.X509Certificate;

/**
 * Finds the certificate that issued an X.509 certificate.
 */
public interface TrustRootIndex {
  /**
   * Returns the trusted CA certificate that signed {@code cert} or null if this
   * CA doesn't trust {@code cert}.
   */
  X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
