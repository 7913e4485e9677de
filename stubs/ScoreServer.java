// Stand-in for the game's global score server, which is not rebuilt: a small HTTP server on this machine that
// keeps the scores in memory. POST "name\ncountry\nscore" adds an entry and answers with its rank;
// GET answers with the list, best first, one "rank. name, country, score" line an entry.
// Start: ScoreServer [port] (8765 by default, the port of the JAD's Score-Server-URL).

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ScoreServer {
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    static HttpServer start(int port) throws IOException {
        List<String[]> entries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/scores", exchange -> {
            String reply = "";
            synchronized (entries) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String[] entry = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                            .lines().collect(Collectors.toList()).toArray(new String[0]);
                    int rank = 0;
                    while (rank < entries.size() && Integer.parseInt(entries.get(rank)[2]) >= Integer.parseInt(entry[2])) {
                        rank++;
                    }
                    entries.add(rank, entry);
                    reply = "Your rank: " + (rank + 1) + " of " + entries.size();
                } else {
                    for (int i = 0; i < entries.size(); i++) {
                        String[] entry = entries.get(i);
                        reply += (i + 1) + ". " + entry[0] + ", " + entry[1] + ", " + entry[2] + "\n";
                    }
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("Score server on http://localhost:" + server.getAddress().getPort() + "/scores");
        return server;
    }
}
