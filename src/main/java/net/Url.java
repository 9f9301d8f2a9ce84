package net;

/** The parts of a URL ParsedUrl is made from: scheme, host, and port (-1 for the scheme's default). */
public final class Url {
    public String scheme;
    public String host;
    public int port = -1;

    /** scheme://host[:port]/, an IPv6 host in brackets, the port only where it is not the default. */
    @Override
    public String toString() {
        StringBuilder url = new StringBuilder(scheme).append("://");
        url.append(host.indexOf(':') != -1 ? "[" + host + "]" : host);
        boolean defaultPort = port == -1
            || (port == 80 && scheme.equals("http")) || (port == 443 && scheme.equals("https"));
        if (!defaultPort) {
            url.append(':').append(port);
        }
        return url.append('/').toString();
    }
}
