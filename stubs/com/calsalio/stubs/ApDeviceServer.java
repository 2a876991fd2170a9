/*
 * Stand-in for the web page an AP-mode device serves on its own access point, which only the
 * device has: a small working replacement on the JDK's HTTP server, bound to 127.0.0.1. It takes
 * the posted router form, keeps the SSID and key, and answers as the device does.
 */
package com.calsalio.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;

public class ApDeviceServer {

    private final HttpServer server;
    /** The last form posted, and the router it names. */
    public volatile Map<String, String> form;
    public volatile String ssid;
    public volatile String key;

    public ApDeviceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/boafrm/Xiaoluo_Receive_LEO", exchange -> {
            Map<String, String> posted = BackendServer.form(new String(BackendServer.readAll(exchange.getRequestBody()), "UTF-8"));
            boolean ok = "POST".equals(exchange.getRequestMethod()) && posted.get("WifiRepeater_ssid") != null;
            if (ok) {
                form = posted;
                ssid = posted.get("WifiRepeater_ssid");
                key = posted.get("WifiRepeater_key");
            }
            byte[] page = (ok ? "<html><body>Setting saved, rebooting...</body></html>" : "<html><body>Bad request</body></html>").getBytes("UTF-8");
            exchange.sendResponseHeaders(ok ? 200 : 400, page.length);
            OutputStream out = exchange.getResponseBody();
            out.write(page);
            out.close();
        });
        server.start();
    }

    /** host:port, as WiFiTools.AP_DEVICE_HOST takes it. */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
