/*
 * Stand-in for the Wi-Fi range extender, a device that is not rebuilt here.
 *
 * It listens on 127.0.0.1 as a SOCKS5 proxy. The JVM's socksProxyHost/socksProxyPort settings send the
 * app's HttpURLConnection and Socket traffic here, so nothing ever goes to the device's fixed address.
 * Each tunnelled connection is served as the extender's web server: it answers the CGI paths the app
 * calls from a small data file (version, product_name, system_type, apsearch.2, apsearch.5) and keeps
 * the state those calls set. It prints each request and what it then holds.
 *
 * Run: java stubs/extender/ExtenderStandIn.java 18254 stubs/extender.properties
 */
package extender;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtenderStandIn implements Closeable {
    /** What it answers with: version, product_name, system_type, apsearch.2 and apsearch.5. */
    public final Properties data;
    /** What the app's calls have set. */
    public final Map<String, String> state = Collections.synchronizedMap(new TreeMap<>());
    /** Each request, as "METHOD /path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final Thread accept;

    public ExtenderStandIn(int port, Properties data) throws IOException {
        this.data = data;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        accept = new Thread(this::acceptLoop, "extender-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public static Properties load(String file) throws IOException {
        Properties data = new Properties();
        try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        return data;
    }

    public static void main(String[] args) throws Exception {
        new ExtenderStandIn(Integer.parseInt(args[0]), load(args[1]));
        System.out.println("extender stand-in: SOCKS5 on 127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }

    @Override
    public void close() throws IOException {
        server.close();
        try {
            accept.join(); // the port is free once the thread blocked in accept has let go of it
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            // SOCKS5 greeting: version 5 and the offered methods; take "no authentication"
            if (in.read() != 5) return;
            in.skipNBytes(in.read());
            out.write(new byte[] {5, 0});
            // CONNECT: version, command, reserved, address type, address, port; every target is the extender
            in.readNBytes(3);
            int type = in.read();
            in.skipNBytes(type == 1 ? 4 : type == 4 ? 16 : in.read());
            in.readUnsignedShort();
            out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            http(in, out);
        } catch (IOException e) {
            // the app closed the connection early (the firmware upload never reads a reply)
        }
    }

    private void http(DataInputStream in, OutputStream out) throws IOException {
        String[] request = readLine(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
        String reply = answer(request[0], request[1], headers.getOrDefault("content-type", ""), body);
        byte[] bytes = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + (reply == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: text/plain"
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** The extender's answer to one request, or null for a path it does not serve. */
    synchronized String answer(String method, String target, String contentType, byte[] body) {
        requests.add(method + " " + target);
        target = target.replaceAll("/+", "/");
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = new HashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String act = query.getOrDefault("act", "");
        String reply = "";
        if (path.equals("/version")) {
            reply = data.getProperty("version", "");
        } else if (path.equals("/login/hostinfo2.cgi")) {
            reply = "product_name=" + data.getProperty("product_name", "") + "\nsystem_type=" + data.getProperty("system_type", "") + "\n";
        } else if (path.equals("/cgi-bin/info.cgi") && act.equals("apsearch")) {
            reply = data.getProperty("apsearch." + query.get("band"), "");
        } else if (path.equals("/cgi-bin/sys_apply.cgi") && act.equals("set_account")) {
            state.put("account", query.get("id"));
            state.put("account_password", query.get("password"));
        } else if (path.equals("/cgi-bin/net_apply.cgi") && act.equals("lan_setup")) {
            state.put("lan_ip", query.get("ip"));
        } else if (path.equals("/cgi-bin/wireless_apply.cgi") && act.equals("extender_setup")) {
            String band = "band" + query.get("band") + ".";
            for (String key : new String[] {"op_mode", "ssid", "auth", "encrypt"}) {
                if (query.containsKey(key)) state.put(band + key, query.get(key));
            }
            String key = query.getOrDefault("wpapsk_key", query.get("wep_key1"));
            if (key != null) state.put(band + "key", key);
        } else if (path.equals("/cgi-bin/wireless_apply.cgi") && act.equals("extender_xmode")) {
            state.put("xmode", query.get("op_mode"));
        } else if (path.equals("/cgi-bin/wireless_apply.cgi") && act.equals("wireless_commit")) {
            state.put("committed", "yes");
        } else if (path.equals("/checkup")) {
            reply = state.getOrDefault("upgrade", "0");
        } else if (path.equals("/cgi-bin/upgrade.cgi") && method.equals("POST")) {
            upload(contentType, body);
        } else if (path.equals("/cgi-bin/upgrade.cgi") && "6".equals(state.get("upgrade"))) {
            state.put("upgrade", "5");
        } else {
            reply = null;
        }
        System.out.println("extender stand-in: " + method + " " + target + " -> " + state);
        return reply;
    }

    /** Keeps the uploaded file's name and size; a complete upload waits to be started (6). */
    private void upload(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(contentType);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(0, Math.max(start, 0)));
        int end = boundary.find() ? text.lastIndexOf("\r\n--" + boundary.group(1) + "--") : -1;
        if (start < 4 || end < start || !name.find()) return;
        state.put("upgrade_file", name.group(1));
        state.put("upgrade_bytes", Integer.toString(end - start));
        state.put("upgrade", "6");
    }
}
