package tls;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Completes a certificate chain with the signing certificates of trusted
 * certificates and orders it from leaf to root.
 */
public abstract class CertificateChainCleaner {

  /**
   * Returns the chain ordered from leaf to root, or throws when no trusted certificate can be
   * reached.
   */
  public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;

  /**
   * A cleaner over the trust manager's accepted issuers.
   */
  public static CertificateChainCleaner fromTrustManager(X509TrustManager trustManager) {
    return new BasicCertificateChainCleaner(new BasicTrustRootIndex(trustManager.getAcceptedIssuers()));
  }

}
