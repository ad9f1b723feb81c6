/*
 * Reads the versions file once in start, so later edits to it are not seen. It answers HTTP 200
 * even when ret is 404.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the update server (stubs/). GET /apps/update?...&pack=NAME answers
 * {"ret":200,"msg":LATEST} for a package that the versions file names (NAME=LATEST versionCode),
 * else {"ret":404,"msg":0}. The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT). Run: java -cp target/classes server.UpdateServer PORT stubs/versions.properties
 */
public class UpdateServer {

    public static HttpServer start(int port, String versionsFile) throws IOException {
        Properties versions = new Properties();
        try (Reader reader = new FileReader(versionsFile)) {
            versions.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps/update", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            // If the query has no pack= part, the whole query (or "null") is looked up as the key.
            String latest = versions.getProperty(query.replaceAll(".*(^|&)pack=([^&]*).*", "$2"));
            byte[] body = (latest == null ? "{\"ret\":404,\"msg\":0}" : "{\"ret\":200,\"msg\":" + latest + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("update server stand-in on 127.0.0.1:" + args[0]);
    }
}
