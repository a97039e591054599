package com.cn21.sdk.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * A small HTTP server on 127.0.0.1 for the SDK tests: it answers each call with the next queued
 * answer and records what it got. client() gives an HttpClient that sends every call, whatever
 * host its URL names, to this server.
 */
public final class LocalHttpServer {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** One call the server got. */
	public static final class Call {
		public String method;
		/** Path and raw query, e.g. "/listFiles.action?folderId=1". */
		public String uri;
		public com.sun.net.httpserver.Headers headers;
		public String body;

		public String header(String name) {
			return headers.getFirst(name);
		}
	}

	private static final class Answer {
		int status;
		String[] headers;
		byte[] body;
	}

	private final HttpServer server;
	private final List<Answer> answers = Collections.synchronizedList(new ArrayList<Answer>());
	public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

	public LocalHttpServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Call call = new Call();
				call.method = exchange.getRequestMethod();
				call.uri = exchange.getRequestURI().toString();
				call.headers = exchange.getRequestHeaders();
				call.body = new String(readAll(exchange.getRequestBody()), UTF8);
				calls.add(call);
				Answer answer = answers.isEmpty() ? null : answers.remove(0);
				if (answer == null) {
					exchange.sendResponseHeaders(500, -1);
					exchange.close();
					return;
				}
				for (int i = 0; i + 1 < answer.headers.length; i += 2)
					exchange.getResponseHeaders().add(answer.headers[i], answer.headers[i + 1]);
				exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer.body);
				out.close();
			}
		});
		server.start();
	}

	public LocalHttpServer answer(int status, String body, String... headers) {
		return answer(status, body == null ? new byte[0] : body.getBytes(UTF8), headers);
	}

	public LocalHttpServer answer(int status, byte[] body, String... headers) {
		Answer answer = new Answer();
		answer.status = status;
		answer.body = body;
		answer.headers = headers;
		answers.add(answer);
		return this;
	}

	public Call last() {
		return calls.get(calls.size() - 1);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** An HttpClient that routes every call to this server over plain HTTP. */
	public DefaultHttpClient client() {
		DefaultHttpClient client = new DefaultHttpClient();
		final HttpHost local = new HttpHost("127.0.0.1", port(), "http");
		client.setRoutePlanner(new HttpRoutePlanner() {
			@Override
			public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
				return new HttpRoute(local);
			}
		});
		return client;
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
