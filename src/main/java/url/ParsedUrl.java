/*
 * Takes a host, an effective port and the string form from a URL. Equality, hashing and toString
 * depend only on that string.
 */
package url;

public final class ParsedUrl {

  public final String host;
  public final int port;

  /** Returns {@code c}'s value decoded from hexadecimal. */
  public static int hexDigitValue(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    // Any character that is not a hex digit gives -1. For example, 'b' gives 11 and 'g' gives -1.
    return -1;
  }

  public final String urlString;

  public ParsedUrl(net.Url url) {
    String scheme = url.scheme;
    this.host = url.host;

    int explicitPort = url.port;
    int defaultPort = -1;
    // A default applies only when no port was given: "http" gives 80 and "https" gives 443. Any
    // other scheme keeps -1.
    if (explicitPort == -1) {
      if (scheme.equals("http")) {
        defaultPort = 80;
      } else if (scheme.equals("https")) {
        defaultPort = 443;
      }
    }
    this.port = (explicitPort != -1) ? explicitPort : defaultPort;
    this.urlString = url.toString();
  }

  @Override public boolean equals(Object other) {
    // Two URLs that differ only in text compare unequal even if host and port match.
    return other instanceof ParsedUrl && ((ParsedUrl) other).urlString.equals(urlString);
  }

  @Override
  public int hashCode() {
    return this.urlString.hashCode();
  }

  @Override 
  public String toString() {
    return urlString;
  }
  
}
