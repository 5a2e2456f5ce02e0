/*
 * Checks a host name against the subject alternative names of the session's first peer
 * certificate, never its subject common name. Hosts that Util.verifyAsIpAddress accepts are
 * compared case-insensitively with iPAddress entries. All other hosts are lowercased and matched
 * against dNSName entries, where a pattern may have one leading wildcard covering exactly one
 * label.
 */
package tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

/*
 * 证书域名核对
 * 按证书中的 IP 与 DNS 备用名称核对主机名。
 */
public final class CertHostnameVerifier implements HostnameVerifier {

  public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

  private CertHostnameVerifier() {
  }

  /**
   * Each entry is a list of a type tag and a value; entries that are too short, untagged or of
   * another type are skipped. A certificate without the extension, or one that fails to parse,
   * yields an empty list, so nothing matches it.
   */
  private static List<String> altNamesOfType(X509Certificate certificate, int type) {
    List<String> result = new ArrayList<>();
    try {
      Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (List<?> subjectAltName : subjectAltNames) {
        if (subjectAltName == null || subjectAltName.size() < 2) continue;
        Integer typeEntry = (Integer) subjectAltName.get(0);
        if (typeEntry == null) {
          continue;
        }
        int nameType = typeEntry;
        if (nameType != type) {
          continue;
        }
        String entry = (String) subjectAltName.get(1);
        if (entry != null) {
          result.add(entry);
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
  }

  /** Returns true if {@code certificate} matches {@code ipAddress}. */
  private boolean matchesIpAddress(String ipAddress, X509Certificate certificate) {
    // Tag 7 is the X.509 iPAddress name and tag 2 the dNSName.
    List<String> altNames = altNamesOfType(certificate, 7);
    int size = altNames.size();
    for (int i = 0; i < size; i++) {
      if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  /** Returns the IP address and DNS subject alternative names of {@code certificate}. */
  public static List<String> allAltNames(X509Certificate certificate) {
    List<String> altIpaNames = altNamesOfType(certificate, 7);
    List<String> altDnsNames = altNamesOfType(certificate, 2);
    List<String> result = new ArrayList<>(altIpaNames.size() + altDnsNames.size());
    result.addAll(altIpaNames);
    result.addAll(altDnsNames);
    return result;
  }

  private boolean matchesDnsName(String hostname, X509Certificate certificate) {
    // Lowercasing here, together with lowercasing the pattern later, makes DNS matching
    // case-insensitive.
    hostname = hostname.toLowerCase(Locale.US);
    //noinspection SpellCheckingInspection
    for (String altName : altNamesOfType(certificate, 2)) {
      if (matchesWildcardHost(hostname, altName)) {
        return true;
      }
    }
    return false;
  }

  public boolean verifyHost(String hostname, X509Certificate certificate) {
    return Util.verifyAsIpAddress(hostname)
        ? matchesIpAddress(hostname, certificate)
        : matchesDnsName(hostname, certificate);
  }

  /** return true if host matches the certificate's hostIncludePattern. */
  public boolean matchesWildcardHost(String host, String hostIncludePattern) {

    if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith("..")) return false;
    if (hostIncludePattern == null || hostIncludePattern.length() == 0
        || hostIncludePattern.startsWith(".") || hostIncludePattern.endsWith("..")) {
      return false;
    }
    // A trailing dot is added to both sides so that "a.example.com" and "a.example.com." compare
    // equal.
    if (!host.endsWith(".")) host += ".";
    if (!hostIncludePattern.endsWith(".")) hostIncludePattern += ".";
    hostIncludePattern = hostIncludePattern.toLowerCase(Locale.US);
    if (!hostIncludePattern.contains("*")) {
      return host.equals(hostIncludePattern);
    }
    // 如果不可能匹配, 返回false.
    if (!hostIncludePattern.startsWith("*.") || hostIncludePattern.indexOf('*', 1) != -1) {
      return false;
    }

    if (host.length() < hostIncludePattern.length()) {
      return false; // hostname太短。
    }

    // A bare "*" pattern reaches this point as "*." and matches nothing.
    if ("*.".equals(hostIncludePattern)) {
      return false; // 只有通配符的域名。
    }

    // HostIncludePattern: *.android.com, hostname: a.b.android.com
    String suffix = hostIncludePattern.substring(1);
    // HostIncludePattern: *.android.com, hostname: a.b.android.com --> .android.com
    if (!host.endsWith(suffix)) {
      return false; // hostIncludePattern部分不匹配。
    }

    // 在情况"*.android.com" 和"a.b.android.com", 确保"*"不匹配包含的点
    int suffixStartIndexInHostname = host.length() - suffix.length();

    if (suffixStartIndexInHostname <= 0) {
      return true;
    }

    // Example with pattern "*.example.com." (a suffix of 13 characters): host "a.example.com."
    // gives index 1 and no earlier dot, so it matches. Host "a.b.example.com." gives index 3 and a
    // dot at 1, so it fails.
    int lastDotBeforeSuffixIndex = host.lastIndexOf('.', suffixStartIndexInHostname - 1);
    //noinspection RedundantIfStatement
    if (lastDotBeforeSuffixIndex == -1) {
      return true;
    }

    return false; // Wildcard ( i.e. * ) cannot match multiple sub-domain.
  }

  @Override
  public boolean verify(String host, SSLSession session) {
    try {
      // The first certificate is taken as the server's own; an unauthenticated peer makes
      // getPeerCertificates throw an SSLException, which counts as a mismatch.
      Certificate[] certificates = session.getPeerCertificates();
      X509Certificate x509Certificate = (X509Certificate) certificates[0];
      return verifyHost(host, x509Certificate);
    } catch (SSLException e) {
      return false;
    }
  }
}
