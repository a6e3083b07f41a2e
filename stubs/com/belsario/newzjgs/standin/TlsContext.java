// Stand-in server support (see StandInServer): the server's TLS context.
package com.belsario.newzjgs.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Serves with the JDK's TLS engine, or with Conscrypt's while Conscrypt is installed as a security
 * provider (Robolectric installs it first, per test). With Conscrypt ahead of the JDK's providers the
 * JDK's TLS engine cannot make its key shares (Conscrypt's XDH generator refuses the JDK's curve
 * parameters), so each new connection takes the engine that works with the providers in force then.
 */
final class TlsContext extends SSLContextSpi {

    private final SSLContext jdk;
    private final KeyManager[] keyManagers;
    private Provider conscrypt;
    private SSLContext conscryptContext;

    private TlsContext(SSLContext jdk, KeyManager[] keyManagers) {
        this.jdk = jdk;
        this.keyManagers = keyManagers;
    }

    static SSLContext forServer(File keyStore, String password) throws IOException {
        try (InputStream in = new FileInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password.toCharArray());
            KeyManagerFactory kmf;
            SSLContext jdk;
            try {
                kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                jdk = SSLContext.getInstance("TLS", "SunJSSE");
            } catch (Exception e) {
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                jdk = SSLContext.getInstance("TLS");
            }
            kmf.init(ks, password.toCharArray());
            jdk.init(kmf.getKeyManagers(), null, null);
            primeJdk(jdk);
            TlsContext spi = new TlsContext(jdk, kmf.getKeyManagers());
            return new SSLContext(spi, jdk.getProvider(), "TLS") {
            };
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot set up TLS from " + keyStore + ": " + e, e);
        }
    }

    /**
     * The JDK's TLS code builds its tables of curves and signature schemes once per JVM, from the
     * providers first in line; built through Conscrypt they fail for good. One engine made while
     * Conscrypt is set aside builds them from the JDK's providers; Conscrypt then goes back where it was.
     */
    private static void primeJdk(SSLContext jdk) {
        Provider[] providers = Security.getProviders();
        int position = -1;
        Provider found = null;
        for (int i = 0; i < providers.length; i++) {
            if ("Conscrypt".equals(providers[i].getName())) {
                found = providers[i];
                position = i + 1;
            }
        }
        if (found != null) Security.removeProvider(found.getName());
        try {
            jdk.createSSLEngine().getSupportedCipherSuites();
        } finally {
            if (found != null) Security.insertProviderAt(found, position);
        }
    }

    private synchronized SSLContext current() {
        Provider p = Security.getProvider("Conscrypt");
        if (p == null) return jdk;
        if (p != conscrypt) {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS", p);
                ctx.init(keyManagers, null, null);
                conscryptContext = ctx;
                conscrypt = p;
            } catch (Exception e) {
                return jdk;
            }
        }
        return conscryptContext;
    }

    @Override
    protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) throws KeyManagementException {
        // set up in forServer
    }

    @Override
    protected SSLSocketFactory engineGetSocketFactory() {
        return current().getSocketFactory();
    }

    @Override
    protected SSLServerSocketFactory engineGetServerSocketFactory() {
        return current().getServerSocketFactory();
    }

    @Override
    protected SSLEngine engineCreateSSLEngine() {
        return current().createSSLEngine();
    }

    @Override
    protected SSLEngine engineCreateSSLEngine(String host, int port) {
        return current().createSSLEngine(host, port);
    }

    @Override
    protected SSLSessionContext engineGetServerSessionContext() {
        return current().getServerSessionContext();
    }

    @Override
    protected SSLSessionContext engineGetClientSessionContext() {
        return current().getClientSessionContext();
    }

    @Override
    protected SSLParameters engineGetDefaultSSLParameters() {
        return current().getDefaultSSLParameters();
    }

    @Override
    protected SSLParameters engineGetSupportedSSLParameters() {
        return current().getSupportedSSLParameters();
    }
}
