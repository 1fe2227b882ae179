// Stand-in host: one who sends commands and receives chat lines (the console or a player); operators hold every permission.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Sender implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private boolean op;

    public Sender(String name) { this.name = name; }

    public String getName() { return name; }

    public void setOp(boolean op) { this.op = op; }

    @Override
    public boolean hasPermission(String name) { return op; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }
}
