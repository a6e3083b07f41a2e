// Stand-in for the app's remote servers (vendor portal, school CAS and web sites, shake service; none is
// reachable here): one local HTTPS/HTTP server that answers the requests the app sends, from data/*.json.
package com.belsario.newzjgs.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in on the ports the app's URLs use (443 and 6643 over TLS, 80 plain) and writes,
 * into a work directory, a hosts file that maps every host the app names to the local address and a
 * trust store holding the server's certificate (its SubjectAltNames cover all those hosts).
 * <p>
 * A JVM reaches it with {@code -Djdk.net.hosts.file=<dir>/hosts} (read once, when InetAddress first
 * loads, so it belongs on the command line; the file itself may be written later) and
 * {@code -Djavax.net.ssl.trustStore=<dir>/truststore.p12} with type PKCS12 and password "changeit".
 * {@link #start(File)} returns exactly these properties.
 */
public final class StandInServer {

    public static final String STORE_PASSWORD = "changeit";
    public static final String HOSTS_FILE = "hosts";
    public static final String TRUST_STORE = "truststore.p12";
    public static final String KEY_STORE = "server.p12";

    private static StandInServer running;

    private final File dir;
    private final Data data;
    private final Backend backend;
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private ExecutorService executor;
    private Map<String, String> properties;

    private StandInServer(File dir) throws IOException {
        this.dir = dir;
        this.data = Data.locate();
        this.backend = new Backend(data);
    }

    /**
     * Starts the server (once per JVM; a second call with the same directory returns the same
     * properties) and returns the system properties a client JVM needs.
     */
    public static synchronized Map<String, String> start(File dir) throws IOException {
        File abs = dir.getAbsoluteFile();
        if (running != null) {
            if (running.dir.equals(abs)) return running.properties;
            throw new IllegalStateException("stand-in already running with work dir " + running.dir);
        }
        StandInServer server = new StandInServer(abs);
        server.open();
        running = server;
        return server.properties;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.close();
        running = null;
    }

    /** Requests served so far, as "METHOD scheme://host:port/path?query". */
    public static synchronized List<String> requests() {
        if (running == null) return Collections.emptyList();
        synchronized (running.log) {
            return new ArrayList<>(running.log);
        }
    }

    /** The push id last bound for a user through /api/push/bind, or null. */
    public static synchronized String pushBinding(String user) {
        return running == null ? null : running.backend.pushBinding(user);
    }

    /** Makes every issued access token and shake token count as expired from now on. */
    public static synchronized void expireTokens() {
        if (running != null) running.backend.expireTokens();
    }

    /**
     * Starts the server and waits; with "--prepare" first, only writes the hosts file and the key
     * material and exits (the build does that before the tests, so the test JVM finds both).
     */
    public static void main(String[] args) throws Exception {
        boolean prepareOnly = args.length > 0 && "--prepare".equals(args[0]);
        int dirArg = prepareOnly ? 1 : 0;
        File dir = new File(args.length > dirArg ? args[dirArg] : "target/standin");
        if (prepareOnly) {
            new StandInServer(dir.getAbsoluteFile()).prepare();
            return;
        }
        Map<String, String> props = start(dir);
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println("Stand-in server running; pass these to the client JVM:");
        for (Map.Entry<String, String> e : props.entrySet()) {
            System.out.println("  -D" + e.getKey() + "=" + e.getValue());
        }
        System.out.println("Hosts served: " + String.join(" ", running.backend.hosts()));
        Thread.currentThread().join();
    }

    private void prepare() throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        Set<String> hosts = backend.hosts();
        ensureKeyMaterial(new File(dir, KEY_STORE), new File(dir, TRUST_STORE), hosts);
        writeHostsFile(new File(dir, HOSTS_FILE), hosts);
    }

    private void open() throws IOException {
        prepare();
        File keyStore = new File(dir, KEY_STORE);
        File trustStore = new File(dir, TRUST_STORE);
        File hostsFile = new File(dir, HOSTS_FILE);

        SSLContext ssl = TlsContext.forServer(keyStore, STORE_PASSWORD);
        InetAddress address = InetAddress.getByAddress(parseIpv4(address()));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        try {
            for (int port : data.ints(data.server(), "httpsPorts")) {
                HttpsServer s = HttpsServer.create(new InetSocketAddress(address, port), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                mount(s, "https", port);
            }
            for (int port : data.ints(data.server(), "httpPorts")) {
                mount(HttpServer.create(new InetSocketAddress(address, port), 50), "http", port);
            }
        } catch (IOException e) {
            close();
            throw new IOException("stand-in cannot bind its ports (root needed for 80/443; is another instance running?): " + e, e);
        }

        Map<String, String> props = new LinkedHashMap<>();
        props.put("jdk.net.hosts.file", hostsFile.getPath());
        props.put("javax.net.ssl.trustStore", trustStore.getPath());
        props.put("javax.net.ssl.trustStoreType", "PKCS12");
        props.put("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        properties = Collections.unmodifiableMap(props);
    }

    private void mount(HttpServer s, String scheme, int port) {
        s.createContext("/", exchange -> serve(exchange, scheme, port));
        s.setExecutor(executor);
        s.start();
        servers.add(s);
    }

    private void serve(HttpExchange exchange, String scheme, int port) {
        try {
            Call call = new Call(exchange, scheme, port);
            log.add(call.method + " " + scheme + "://" + call.host + ":" + port + exchange.getRequestURI().getRawPath()
                    + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
            try {
                backend.handle(call);
            } catch (RuntimeException e) {
                call.text(500, "stand-in error: " + e);
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private void close() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---- key material -------------------------------------------------------------------------

    /** Keeps an existing key store whose certificate still covers every host; otherwise makes a new one. */
    private static void ensureKeyMaterial(File keyStore, File trustStore, Set<String> hosts) throws IOException {
        X509Certificate cert = keyStore.isFile() ? loadCertificate(keyStore) : null;
        if (cert == null || !covers(cert, hosts)) {
            if (keyStore.exists() && !keyStore.delete()) throw new IOException("cannot replace " + keyStore);
            generate(keyStore, hosts);
            cert = loadCertificate(keyStore);
            if (cert == null) throw new IOException("keytool made no certificate in " + keyStore);
        }
        X509Certificate trusted = trustStore.isFile() ? loadTrusted(trustStore) : null;
        if (trusted == null || !trusted.equals(cert)) {
            try {
                KeyStore ts = KeyStore.getInstance("PKCS12");
                ts.load(null, null);
                ts.setCertificateEntry("standin", cert);
                try (OutputStream out = new FileOutputStream(trustStore)) {
                    ts.store(out, STORE_PASSWORD.toCharArray());
                }
            } catch (Exception e) {
                throw new IOException("cannot write " + trustStore + ": " + e, e);
            }
        }
    }

    private static void generate(File keyStore, Set<String> hosts) throws IOException {
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : hosts) san.append("dns:").append(h).append(',');
        san.append("ip:127.0.0.1");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        List<String> cmd = new ArrayList<>();
        Collections.addAll(cmd, keytool, "-genkeypair", "-noprompt", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=Stand-in Server, O=newzjgs tests",
                "-ext", san.toString(), "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = readAll(p.getInputStream());
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running keytool", e);
        }
    }

    private static X509Certificate loadCertificate(File keyStore) {
        try (InputStream in = new FileInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, STORE_PASSWORD.toCharArray());
            Certificate c = ks.getCertificate("standin");
            return c instanceof X509Certificate && ks.isKeyEntry("standin") ? (X509Certificate) c : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static X509Certificate loadTrusted(File trustStore) {
        try (InputStream in = new FileInputStream(trustStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, STORE_PASSWORD.toCharArray());
            Certificate c = ks.getCertificate("standin");
            return c instanceof X509Certificate ? (X509Certificate) c : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the certificate is valid for at least another day and names every host. */
    private static boolean covers(X509Certificate cert, Set<String> hosts) {
        try {
            cert.checkValidity(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
            Collection<List<?>> names = cert.getSubjectAlternativeNames();
            Set<String> dns = new HashSet<>();
            if (names != null) {
                for (List<?> n : names) {
                    if (Integer.valueOf(2).equals(n.get(0))) dns.add(String.valueOf(n.get(1)).toLowerCase());
                }
            }
            return dns.containsAll(hosts);
        } catch (Exception e) {
            return false;
        }
    }

    // ---- hosts file ---------------------------------------------------------------------------

    private void writeHostsFile(File hostsFile, Set<String> hosts) throws IOException {
        String address = address();
        Set<String> names = new LinkedHashSet<>();
        names.add("localhost");
        String own = ownHostName();
        if (own != null) names.add(own);
        StringBuilder sb = new StringBuilder("# Written by the stand-in server: every host the app names goes to ")
                .append(address).append('\n');
        for (String n : names) sb.append(address).append(' ').append(n).append('\n');
        for (String h : hosts) sb.append(address).append(' ').append(h).append('\n');
        File tmp = new File(hostsFile.getPath() + ".tmp");
        Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), hostsFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * The machine's own name, read without a lookup: with a hosts file in force, InetAddress.getLocalHost()
     * fails unless the file names it.
     */
    private static String ownHostName() {
        try {
            String n = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname")), StandardCharsets.UTF_8).trim();
            if (!n.isEmpty()) return n;
        } catch (IOException ignored) {
            // not Linux
        }
        String env = System.getenv("HOSTNAME");
        return env == null || env.trim().isEmpty() ? null : env.trim();
    }

    /** The loopback address to serve on: data/server.json's, unless -Dstandin.address names another. */
    private String address() {
        return System.getProperty("standin.address", data.server().get("address").getAsString());
    }

    private static byte[] parseIpv4(String address) {
        String[] parts = address.split("\\.");
        if (parts.length != 4) throw new IllegalArgumentException("address must be IPv4: " + address);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) b[i] = (byte) Integer.parseInt(parts[i]);
        return b;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
