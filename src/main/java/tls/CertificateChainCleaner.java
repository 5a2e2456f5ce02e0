package tls;

import platform.ChainCleanerProvider;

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
   * The concrete cleaner is chosen by the platform provider.
   */
  public static CertificateChainCleaner fromTrustManager(X509TrustManager trustManager) {
    return ChainCleanerProvider.instance().createCleaner(trustManager);
  }

}
