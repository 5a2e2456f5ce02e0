/*
 * Extends the presented chain one link at a time, starting from its first certificate. Each step
 * first asks the trust index for a trusted certificate that signed the last certificate in the
 * result, and otherwise looks among the remaining presented certificates for its signer. A
 * self-signed trusted certificate ends the chain. Running out of signers is accepted only after
 * some trusted certificate was reached, and nine steps without finishing is an error. Equality and
 * hashing go by the trust index alone.
 */
package tls;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 基于Root-CA的清洗器.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {

  private final TrustRootIndex trustRootIndex;

  public BasicCertificateChainCleaner(TrustRootIndex trustRootIndex) {
    this.trustRootIndex = trustRootIndex;
  }

  /**
   * 如果{@code toVerify}是由{@code signingCert}签名的,返回true.
   */
  private boolean signedBy(X509Certificate toVerify, X509Certificate signingCert) {
    // The name comparison rejects most non-signers before the signature check runs, and any
    // GeneralSecurityException from verify counts as not signed.
    if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;
    try {
      PublicKey signing = signingCert.getPublicKey();
      toVerify.verify(signing);
      return true;
    } catch (GeneralSecurityException Ignored) {
      return false;
    }
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof BasicCertificateChainCleaner) {
      return ((BasicCertificateChainCleaner) other).trustRootIndex.equals(this.trustRootIndex);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return trustRootIndex.hashCode();
  }


  @Override
  public List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    // The chain is copied, so taking certificates out does not change the caller's list; an empty
    // chain makes removeFirst throw.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());
    boolean signedByTrustedCert = false;
    // 最多追踪9层
    followLink:
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
      // 查找签发当前证书的受信任证书
      X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
      if (trustedCert != null) {
        // For a chain holding only a trusted root R, the index returns R itself, so R is not added
        // twice and the result is [R].
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        //自己签名的证书, 好吧可以收工了
        if (signedBy(trustedCert, trustedCert)) {
          return result; 
        }
        signedByTrustedCert = true;
        continue;
      }
      // A matched certificate is removed so that it cannot be linked again, and continue
      // followLink starts the next step from it.
      for (Iterator<Certificate> iterator = queue.iterator(); iterator.hasNext(); ) {
        X509Certificate candidate = (X509Certificate) iterator.next();
        if (signedBy(toVerify, candidate)) {
          iterator.remove();
          result.add(candidate);
          continue followLink;
        }
      }

      // 已经链到受信任证书时, 返回现有的链.
      if (signedByTrustedCert) {
        return result;
      }
      throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }
}
