/*
 * Starts the plugin. It makes sure a config file exists, loads settings through ConfigManager,
 * registers the three event listeners and binds the raidcontrol command. The listeners receive
 * their messages, durations and levels as plain values at startup, so a later
 * ConfigManager.reload() leaves those unchanged. Only the protected-effect set is passed by
 * reference, and it is refilled in place.
 */
package ru.FenvoVo.raidcontrol;

import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

import ru.FenvoVo.raidcontrol.commands.RaidControlCommand;
import ru.FenvoVo.raidcontrol.listeners.DeathListener;
import ru.FenvoVo.raidcontrol.listeners.MilkConsumeListener;
import ru.FenvoVo.raidcontrol.listeners.RaidLeaderDeathListener;
import ru.FenvoVo.raidcontrol.managers.ConfigManager;

public class Raidcontrol extends JavaPlugin {

    private ConfigManager configManager;

    @Override
    public void onEnable() {
        // Runs before ConfigManager is built, so that getConfig() reads a file that exists; the
        // bundled default is written if none is there.
        saveDefaultConfig();
        configManager = new ConfigManager(this);

        // Регистрация слушателей
        getServer().getPluginManager().registerEvents(
                new MilkConsumeListener(
                        configManager.getMilkBlockMessage(),
                        configManager.getProtectedEffects()
                ), this);

        getServer().getPluginManager().registerEvents(
                new DeathListener(
                        this,
                        configManager.getProtectedEffects(),
                        configManager.shouldPreventEffectRemoval()
                ), this);

        getServer().getPluginManager().registerEvents(
                new RaidLeaderDeathListener(
                        configManager.getActiveRaidMessage(),
                        configManager.getBadOmenMessage(),
                        configManager.getBadOmenDuration(),
                        configManager.getBadOmenLevel()
                ), this);

        // getCommand returns null when the command is not declared in plugin.yml. requireNonNull
        // turns that into an exception during enable rather than a later NullPointerException.
        Objects.requireNonNull(getCommand("raidcontrol"))
                .setExecutor(new RaidControlCommand(this, configManager));

        if (configManager.shouldPreventEffectRemoval()) {
            getLogger().info("Сохранение эффектов при смерти включено!");
        }
    }

    @Override
    public void onDisable() {
        // Writes the bundled config.yml only if the file is gone, so edits made on disk are kept.
        saveDefaultConfig(); // Сохраняем конфиг при выключении
        getLogger().info("Plugin disabled.");
    }
}
