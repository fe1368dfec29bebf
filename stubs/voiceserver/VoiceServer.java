// Stand-in for the game's voice server (not part of this project): a small HTTP server on loopback.
// POST ?userID=U with HttpClient's multipart body stores the file as <root>/U/<filename> and
// answers "0"; GET ?userID=U&fileName=F serves that file back, or 404. A run or a test starts it
// on a free port and hands url() to AudioInterface.uploadAudio / downloadAudio.
package voiceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VoiceServer {
	private final HttpServer server;
	private final File root;

	private VoiceServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static VoiceServer start(File root) throws IOException {
		return new VoiceServer(root);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/voice";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		File userDir = new File(root, new File(String.valueOf(query.get("userID"))).getName());
		if ("POST".equals(exchange.getRequestMethod())) {
			String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			byte[] body = exchange.getRequestBody().readAllBytes();
			byte[] boundary = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			int dataEnd = headerEnd < 0 ? -1 : indexOf(body, boundary, headerEnd + 4);
			String headers = new String(body, 0, Math.max(headerEnd, 0), StandardCharsets.UTF_8);
			int nameAt = headers.indexOf("filename=\"");
			if (dataEnd < 0 || nameAt < 0) {
				answer(exchange, 400, "bad upload".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String fileName = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
			userDir.mkdirs();
			Files.write(new File(userDir, new File(fileName).getName()).toPath(), Arrays.copyOfRange(body, headerEnd + 4, dataEnd));
			answer(exchange, 200, "0".getBytes(StandardCharsets.UTF_8));
		} else {
			File file = new File(userDir, new File(String.valueOf(query.get("fileName"))).getName());
			if (file.isFile()) {
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
