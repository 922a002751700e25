// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private String name;
    private File configFile;
    private FileConfiguration config;

    public void init(Server server, String name, File dataFolder, Map<String, Map<String, String>> commands) {
        this.server = server;
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
        commands.forEach((command, entries) -> this.commands.put(command, new Command(entries.get("usage"))));
    }

    public void onEnable() {}
    public void onDisable() {}
    public String getName() { return name; }
    public Server getServer() { return server; }
    /**
     * Bukkit's plugin logger prefixes each message with the bracketed plugin name; this plain
     * logger adds nothing.
     */
    public Logger getLogger() { return Logger.getLogger(name); }
    public Command getCommand(String name) { return commands.get(name); }
    /**
     * Bukkit also sets the bundled config.yml as defaults, so missing keys fall back to it; here
     * missing keys give the caller's default.
     */
    public void reloadConfig() { config = new FileConfiguration(configFile); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            configFile.getParentFile().mkdirs();
            Files.copy(bundled, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
