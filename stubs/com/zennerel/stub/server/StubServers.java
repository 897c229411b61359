/*
 * Stand-in for the game's servers (the merge SDK's server, the channel platform and the agreement
 * pages), run over HTTPS on loopback for the tests and the example app.
 */
package com.zennerel.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's servers, run on this machine: the merge server (sign-in, orders,
 * events, ads), the channel platform that the channel SDK confirms logins and orders with, and
 * the agreement pages. One HTTPS port on loopback serves all of them; the first label of the
 * Host header picks the server (usinit.merge.test → merge server, platform.merge.test → channel
 * platform, treaty.merge.test → agreement pages). The client resolves *.merge.test to 127.0.0.1
 * through a hosts file.
 * <p>
 * Key store: system property merge.stub.keystore (default target/merge-test.jks), password
 * merge.stub.keystore.password (default changeit). Port: merge.stub.port (default 18443).
 */
public class StubServers {

    public static final String DOMAIN = "merge.test";
    public static final int DEFAULT_PORT = 18443;

    /** Host labels answered by the merge server. */
    public static final Set<String> MERGE_HOSTS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "usinit", "uslogin", "usmini", "usorder", "usrole", "usevent", "ussignin", "uspay",
            "uscheckpay", "usad", "usadup", "usactivate")));
    public static final String PLATFORM_HOST = "platform";
    public static final String TREATY_HOST = "treaty";

    /** The example app's id and key. */
    public static final String EXAMPLE_APP_ID = "10001";
    public static final String EXAMPLE_APP_KEY = "merge-example-key";

    private static StubServers running;

    private final HttpsServer server;
    private final MergeServer merge;
    private final PlatformServer platform = new PlatformServer();

    private StubServers(HttpsServer server, Map<String, String> appKeys) {
        this.server = server;
        this.merge = new MergeServer(appKeys);
    }

    /** Starts the servers with the example app's key, or returns the running ones. */
    public static StubServers start() {
        return start(Collections.singletonMap(EXAMPLE_APP_ID, EXAMPLE_APP_KEY));
    }

    /**
     * Starts the servers, or returns the running ones.
     *
     * @param appKeys app key by app id; added to the running server's keys when already started
     */
    public static synchronized StubServers start(Map<String, String> appKeys) {
        if (running != null) {
            running.merge.addAppKeys(appKeys);
            return running;
        }
        try {
            String keyStorePath = System.getProperty("merge.stub.keystore", "target/merge-test.jks");
            char[] password = System.getProperty("merge.stub.keystore.password", "changeit").toCharArray();
            int port = Integer.parseInt(System.getProperty("merge.stub.port", String.valueOf(DEFAULT_PORT)));

            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keyStorePath)) {
                keyStore.load(in, password);
            }
            // The JDK's own TLS provider, whatever providers the test runtime adds in front of it.
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keyStore, password);
            SSLContext sslContext = SSLContext.getInstance("TLS", "SunJSSE");
            sslContext.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            StubServers servers = new StubServers(server, appKeys);
            server.createContext("/", servers::route);
            server.start();
            running = servers;
            return servers;
        } catch (Exception e) {
            throw new IllegalStateException("stub servers failed to start", e);
        }
    }

    /** Stops the running servers; their state is dropped. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public MergeServer merge() {
        return merge;
    }

    public PlatformServer platform() {
        return platform;
    }

    private void route(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String label = host == null ? "" : host.toLowerCase().split("[.:]")[0];
            String path = exchange.getRequestURI().getPath();
            if (MERGE_HOSTS.contains(label)) {
                merge.handle(exchange, path);
            } else if (PLATFORM_HOST.equals(label)) {
                platform.handle(exchange, path);
            } else if (TREATY_HOST.equals(label)) {
                treaty(exchange, path);
            } else {
                send(exchange, 404, "text/plain", "unknown host " + host);
            }
        } finally {
            exchange.close();
        }
    }

    /** An agreement page, named after the last segment of the path (user_privacy.html → user_privacy). */
    private static void treaty(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".html")) {
            name = name.substring(0, name.length() - ".html".length());
        }
        if (name.isEmpty()) {
            send(exchange, 404, "text/plain", "no agreement named");
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><h1>" + name + "</h1><p>Agreement " + name + ".</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html);
    }

    static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** MD5 of the UTF-8 text, lower-case hex, as the client's Md5Util computes it. */
    static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
