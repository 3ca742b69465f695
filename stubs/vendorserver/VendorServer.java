/* Stand-in for the vendor web servers (not reachable here): serves the files of a folder by the request's path on the
 * loopback port that http.proxyPort names, so that http.proxyHost/http.proxyPort point the app's URL calls at it. */
package vendorserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VendorServer {

	private final HttpServer server;

	public VendorServer(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", exchange -> {
			// Only the request path picks the file; the host is ignored, so every vendor host is
			// served from the same folder.
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
