/*
 * Executes the raidcontrol command: with exactly one argument, reload in any letter case, it has
 * the shared ConfigManager reread its settings and then sends the sender the reloaded-message text
 * fetched from that manager.
 */
package ru.FenvoVo.raidcontrol.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import ru.FenvoVo.raidcontrol.managers.ConfigManager;

/**
 * /raidcontrol reload re-reads config.yml. Anything else returns false: the server shows the usage.
 */
public class RaidControlCommand implements CommandExecutor {

    private final ConfigManager configManager;

    public RaidControlCommand(JavaPlugin plugin, ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Extra words fail too, so raidcontrol reload now gets the usage.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) return false;

        configManager.reload();
        sender.sendMessage(configManager.getConfigReloadedMessage());
        return true;
    }
}
