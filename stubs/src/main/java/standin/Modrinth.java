// Stand-in for Modrinth's version API, as there is no network here: https requests to api.modrinth.com
// get the versions published to this stand-in, newest first, and 404 for a project with none; every
// other https host is refused.
package standin;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Modrinth extends URLStreamHandler implements URLStreamHandlerFactory {
    private static final Pattern VERSIONS = Pattern.compile("/v2/project/([^/]+)/version");
    /** Project id to its versions, newest first. */
    public static final Map<String, List<String>> PUBLISHED = new ConcurrentHashMap<>();
    private static boolean installed;

    public static void publish(String project, String version) {
        PUBLISHED.computeIfAbsent(project, key -> new LinkedList<>()).add(0, version);
    }

    /** Makes this stand-in answer every https request of the JVM (once per JVM, as the JDK allows). */
    public static synchronized void install() {
        if (installed) return;
        URL.setURLStreamHandlerFactory(new Modrinth());
        installed = true;
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) { return protocol.equals("https") ? this : null; }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!url.getHost().equals("api.modrinth.com")) throw new IOException("No network here: " + url.getHost());
        Matcher matcher = VERSIONS.matcher(url.getPath());
        List<String> versions = matcher.matches() ? PUBLISHED.get(matcher.group(1)) : null;
        return new HttpURLConnection(url) {
            @Override
            public int getResponseCode() { return versions == null ? HTTP_NOT_FOUND : HTTP_OK; }

            @Override
            public InputStream getInputStream() throws IOException {
                if (versions == null) throw new FileNotFoundException(url.toString());
                String body = versions.stream().map(version -> "{\"version_number\":\"" + version + "\"}")
                        .collect(Collectors.joining(",", "[", "]"));
                return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
            }

            @Override public void connect() {}
            @Override public void disconnect() {}
            @Override public boolean usingProxy() { return false; }
        };
    }
}
