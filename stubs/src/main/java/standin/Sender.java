// Stand-in for a command sender of the server, such as its console: it keeps the messages it is sent.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Sender implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    private final String name;
    private final boolean op;

    public Sender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() { return name; }

    @Override
    public void sendMessage(String message) { messages.add(message); }

    @Override
    public boolean isOp() { return op; }

    /** As on the server, an op holds every permission that no plugin gives another default. */
    @Override
    public boolean hasPermission(String name) { return op || permissions.contains(name); }
}
