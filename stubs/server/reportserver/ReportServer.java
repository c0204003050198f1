/*
 * Stand-in for the company's report server (www.reportserver.example, www.mobilereports.example
 * and www.ledger-host.example), which can't be reached here. It listens on 127.0.0.1 port 80,
 * answers the three names alike (stubs/hosts points them at this machine), and works from a data folder:
 * testing/ holds the reports that Tally uploads, served as files; the gcm/ endpoints keep what they are
 * sent and answer from what is there.
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportServer {
	final File data;

	ReportServer(File data) {
		this.data = data;
	}

	public static HttpServer start(File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/", new ReportServer(data)::handle);
		server.start();
		return server;
	}

	// java reportserver.ReportServer <data folder>
	public static void main(String[] args) throws IOException {
		start(new File(args[0]));
	}

	void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Map<String, String> query = query(uri.getRawQuery());
		String path = uri.getPath();
		byte[] body;
		if (path.startsWith("/testing/")) {
			File file = new File(data, path);
			body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		} else if (path.equals("/gcm/mregi.php")) {
			body = record("mobiles.txt", query.get("mono"));
		} else if (path.equals("/gcm/tregi.php")) {
			body = record("registrations.txt", uri.getQuery());
		} else if (path.equals("/gcm/getcompAPI.php")) {
			body = companies(new File(data, "testing/" + query.get("tsno") + "/" + query.get("mono")));
		} else if (path.equals("/gcm/faq.php")) {
			body = json(lines("faq.txt"), "qts", "ans");
		} else if (path.equals("/gcm/mesnger/jfirst1.php")) {
			body = json(lines("mesnger/" + query.get("id") + ".txt"), "frm", "stime", "msg");
		} else if (path.equals("/gcm/mesnger/fupd.php")) {
			body = delivered(query.get("id"));
		} else {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", path.endsWith(".xml") ? "text/xml" : "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	byte[] record(String name, String line) throws IOException {
		Files.write(new File(data, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return new byte[0];
	}

	// the tab-separated lines of a data file, none when it is missing
	List<String> lines(String name) throws IOException {
		File file = new File(data, name);
		return file.isFile() ? Files.readAllLines(file.toPath()) : List.of();
	}

	// each line an object whose fields are named in order
	static byte[] json(List<String> lines, String... names) {
		StringBuilder out = new StringBuilder("[");
		for (String line : lines) {
			String[] values = line.split("\t", names.length);
			out.append(out.length() > 1 ? ",{" : "{");
			for (int i = 0; i < names.length; i++) {
				out.append(i > 0 ? "," : "").append(quote(names[i])).append(':').append(quote(i < values.length ? values[i] : ""));
			}
			out.append('}');
		}
		return out.append(']').toString().getBytes(StandardCharsets.UTF_8);
	}

	static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	// the company folders uploaded for a serial and mobile number, each with its newest upload
	static byte[] companies(File folder) {
		File[] names = folder.listFiles(File::isDirectory);
		List<String> lines = new ArrayList<String>();
		for (File company : names == null ? new File[0] : names) {
			long last = company.lastModified();
			for (File report : company.listFiles()) {
				last = Math.max(last, report.lastModified());
			}
			lines.add(company.getName() + "\t" + new SimpleDateFormat("dd/MM/yy/HH:mm").format(new Date(last)));
		}
		lines.sort(null);
		return json(lines, "cname", "cdate");
	}

	// the waiting messages of a number, once fetched, move to its delivered ones
	byte[] delivered(String id) throws IOException {
		List<String> waiting = lines("mesnger/" + id + ".txt");
		Files.write(new File(data, "mesnger/" + id + ".delivered.txt").toPath(), waiting,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		Files.deleteIfExists(new File(data, "mesnger/" + id + ".txt").toPath());
		return new byte[0];
	}
}
