/*
 * Stand-in for the program's update server, which can't be had here. A small HTTP server on
 * 127.0.0.1 that answers every GET with the properties text "latestversion=<version>". The
 * program reaches it as its HTTP proxy (settings useproxy, proxyhost, proxyport).
 * Start: java -cp <the program's jar> example.updates.UpdateServer <port> <version>
 */
package example.updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UpdateServer {

	/**
	 * Starts the server; port 0 takes a free port, which the returned server's address tells.
	 */
	public static HttpServer start(int port, final String version) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = ("latestversion=" + version + "\n").getBytes("ISO-8859-1");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Update server stand-in on 127.0.0.1:" + server.getAddress().getPort()
				+ ", latest version " + args[1]);
	}
}
