/*
 * httpclient 4.5's SchemeRegistryFactory (own code, the same two methods), for the Android
 * framework's org.apache.http.conn.ssl.SSLSocketFactory: the framework carries that class, and it
 * shadows httpclient's copy, but it is no SchemeSocketFactory, so the library's default registry
 * ("https" with SSLSocketFactory.getSocketFactory() as a SchemeSocketFactory) fails with an
 * IncompatibleClassChangeError on the first HTTPS call of a client built with the default
 * registry (the family, corp, gateway and ecloud SDKs' services). Here "https" is registered through
 * the Scheme constructor that takes the framework's socket factory and adapts it.
 */
package org.apache.http.impl.conn;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

@Deprecated
public final class SchemeRegistryFactory {

    /** "http" on 80 and "https" on 443, with the platform's default TLS settings. */
    public static SchemeRegistry createDefault() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return registry;
    }

    /** The same as createDefault: the framework's factory already follows the system's settings. */
    public static SchemeRegistry createSystemDefault() {
        return createDefault();
    }
}
