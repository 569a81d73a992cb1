// Stand-in for the meeting server and the application server, which are not to be had here:
// serves the files below a root folder to a user with the right Basic credentials, and the
// password page that hands that password out.
package com.zenvotro.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

public class MeetingServer {

	public static final String PASSWORD_PAGE = "/management/password.jsp";

	private File m_root;
	private String m_credentials;
	private String m_password;
	private HttpServer m_server;

	/**
	 * Listens on 127.0.0.1 at the port, 0 for a free one.
	 */
	public MeetingServer(File root, int port, String userID, String password) throws IOException {
		m_root = root;
		m_password = password;
		m_credentials = "Basic " + Base64.getEncoder().encodeToString((userID + ":" + password).getBytes("UTF-8"));
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_server.createContext("/", this::handle);
		m_server.start();
	}

	public int getPort() {
		return m_server.getAddress().getPort();
	}

	public void stop() {
		m_server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(m_root, path);
		if (path.equals(PASSWORD_PAGE)) {
			reply(exchange, 200, ("<password value=\"" + m_password + "\"/>").getBytes("UTF-8"));
		}
		else if (!m_credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"meeting\"");
			reply(exchange, 401, new byte[0]);
		}
		else if (!file.isFile()) {
			reply(exchange, 404, new byte[0]);
		}
		else {
			reply(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
