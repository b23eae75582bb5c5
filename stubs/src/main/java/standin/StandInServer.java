// Stand-in for the outside web servers Janis talks to (none can be had here): the bug-report
// server (bug_report.url), the live-update server (live_update.url) and the EVARET retrieval
// service (evaret.url). A small JDK com.sun.net.httpserver server on localhost.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on localhost:
 * <ul>
 * <li>POST /bug_report : stores the report (form fields, as org.brametro.bugreport.client sends
 * them) in a file of the reports folder, one "name: value" block a field, and answers 200;</li>
 * <li>GET /evaret/&lt;file&gt; : the file from the EVARET folder (evaluations in ENDF);</li>
 * <li>GET /&lt;path&gt; : the file from the web folder (e.g. the live-update version
 * descriptors under /live_update/).</li>
 * </ul>
 * Start: <code>java standin.StandInServer [port [reportsDir [webDir [evaretDir]]]]</code>, paths
 * relative to the stubs folder (the working directory it is started in) by default: reports in
 * target/bug_reports, web folder www, EVARET folder the project's ENDF samples.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8080;

    private final HttpServer server;

    private final File reportsDir;

    private final File webDir;

    private final File evaretDir;

    private int reportCount = 0;

    public StandInServer(int port, File reportsDir, File webDir, File evaretDir) throws IOException {
        this.reportsDir = reportsDir;
        this.webDir = webDir;
        this.evaretDir = evaretDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.createContext("/bug_report", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                handleReport(exchange);
            }
        });
        server.createContext("/evaret/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                handleFile(exchange, StandInServer.this.evaretDir, "/evaret/");
            }
        });
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                handleFile(exchange, StandInServer.this.webDir, "/");
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The port listened on (the one chosen by the system when 0 was given). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handleReport(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                answer(exchange, 405, "POST a report\n");
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            File file = storeReport(body);
            System.out.println("Bug report stored in " + file);
            answer(exchange, 200, "Report received\n");
        } catch (IllegalArgumentException e) {
            answer(exchange, 400, "Malformed report: " + e.getMessage() + "\n");
        } finally {
            exchange.close();
        }
    }

    /** Decodes the form fields and writes them to a new file of the reports folder. */
    private synchronized File storeReport(String body) throws IOException {
        StringBuffer text = new StringBuffer();
        for (StringTokenizer st = new StringTokenizer(body, "&"); st.hasMoreTokens();) {
            String pair = st.nextToken();
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            text.append(name).append(": ").append(value).append('\n');
        }
        if (!reportsDir.isDirectory() && !reportsDir.mkdirs()) {
            throw new IOException("Can't create " + reportsDir);
        }
        reportCount++;
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
        File file = new File(reportsDir, "report-" + stamp + "-" + reportCount + ".txt");
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        out.print(text);
        out.close();
        return file;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private void handleFile(HttpExchange exchange, File root, String contextPath) throws IOException {
        try {
            if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                answer(exchange, 405, "GET only\n");
                return;
            }
            String path = exchange.getRequestURI().getPath().substring(contextPath.length());
            File file = new File(root, path);
            if (path.indexOf("..") >= 0 || !file.isFile()) {
                answer(exchange, 404, "Not found: " + exchange.getRequestURI().getPath() + "\n");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = exchange.getResponseBody();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File reports = new File(args.length > 1 ? args[1] : "target/bug_reports");
        File web = new File(args.length > 2 ? args[2] : "www");
        File evaret = new File(args.length > 3 ? args[3] : "../src/test/resources/janus/format/endf");
        StandInServer server = new StandInServer(port, reports, web, evaret);
        server.start();
        System.out.println("Stand-in server on http://localhost:" + server.getPort() + "/");
        System.out.println("  POST /bug_report  -> reports stored in " + reports.getAbsolutePath());
        System.out.println("  GET  /evaret/...  <- " + evaret.getAbsolutePath());
        System.out.println("  GET  /...         <- " + web.getAbsolutePath());
    }
}
