package com.cn21.ecloud.netapi.agent;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Holds the socket factory that an API service registers for "http" (plain) or "https" (secure).
 * The secure one trusts the platform's certificate authorities and checks host names. close drops
 * the factory when the service shuts its connection down.
 */
class SchemeFactoryHolder {
	private SocketFactory factory;

	SchemeFactoryHolder(boolean secure) throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException, KeyManagementException, UnrecoverableKeyException {
		if (secure) {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			factory = new SSLSocketFactory(context.getSocketFactory());
		} else {
			factory = PlainSocketFactory.getSocketFactory();
		}
	}

	SocketFactory getFactory() {
		return factory;
	}

	void close() {
		factory = null;
	}
}
