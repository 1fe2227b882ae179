// Stand-in host: the server console and the README's start command; loads PlaceholderAPI, then ThirstBar, then reads lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

public class Console {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandinServer server = new StandinServer(new File("target/server/plugins"));
        server.load(new StringReader(PlaceholderAPIPlugin.PLUGIN_YML));
        server.load(new InputStreamReader(Console.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split("\\s+", 3);
            switch (words[0]) {
                case "" -> { }
                case "join" -> server.join(words[1]);
                case "op" -> server.getPlayer(words[1]).setOp(true);
                // Drops the first character of the rest of the line without checking it, so a
                // slash is expected before the command.
                case "as" -> server.dispatch(server.getPlayer(words[1]), words[2].substring(1));
                case "tick" -> server.scheduler.tick(Long.parseLong(words[1]));
                default -> server.dispatch(server.console, line.trim().replaceFirst("^/", ""));
            }
        }
        server.stop();
    }
}
