/*
 * Handles /bedprotect: anything but one argument equal, ignoring case, to reload gets the usage
 * line, a sender without bedprotect.admin is refused, and otherwise both YAML files are re-read
 * and the sender is told.
 */
package de.dorlatro.bedprotect;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /bedprotect reload: reloads config.yml and messages.yml. The regen interval stays as read at
 * start, because BedManager reads it once.
 */
public class BedProtectCommand implements CommandExecutor {

    private final BedProtect plugin;

    public BedProtectCommand(BedProtect plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessageManager msg = plugin.getMessageManager();
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(msg.getPrefixed("usage", "label", label));
        } else if (!sender.hasPermission("bedprotect.admin")) {
            sender.sendMessage(msg.getPrefixed("no-permission"));
        } else {
            plugin.getConfigManager().reload();
            msg.reload();
            sender.sendMessage(msg.getPrefixed("reloaded"));
        }
        // True in every branch, so Bukkit never adds the plugin.yml usage text.
        return true;
    }
}
