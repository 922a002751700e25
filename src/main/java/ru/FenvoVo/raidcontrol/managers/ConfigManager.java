/*
 * Reads config.yml into typed fields. Protected-effect names are resolved to potion types, the Bad
 * Omen duration and level are converted to game units, and every message has its & color codes
 * translated. loadConfig() runs from the constructor and again from reload(), which first rereads
 * the file. The protected set is never reassigned, only cleared and refilled, so references handed
 * out by getProtectedEffects() see each reload.
 */
package ru.FenvoVo.raidcontrol.managers;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class ConfigManager {

    private final JavaPlugin plugin;
    private Set<PotionEffectType> protectedEffects = new HashSet<>();
    private int badOmenDuration;
    private int badOmenLevel;
    private boolean preventEffectRemoval;
    private String milkBlockMessage;
    private String activeRaidMessage;
    private String configReloadedMessage;
    private String badOmenMessage;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        FileConfiguration config = plugin.getConfig();

        // Загружаем защищаемые эффекты
        protectedEffects.clear();
        // Unknown names are logged and skipped, so a typo drops only that effect instead of
        // failing the load. A missing list gives an empty set.
        for (String effectName : config.getStringList("protected-effects")) {
            PotionEffectType type = PotionEffectType.getByName(effectName);
            if (type != null) {
                protectedEffects.add(type);
            } else {
                plugin.getLogger().warning("Invalid effect name in config: " + effectName);
            }
        }

        // Загружаем остальные настройки
        badOmenDuration = config.getInt("bad-omen.duration-minutes", 60) * 1200;
        // The duration above is minutes times 1200 ticks (20 per second times 60), so the default
        // 60 gives 72000. Config levels start at 1 while amplifiers start at 0, so level 1 becomes
        // amplifier 0 and level 3 becomes 2.
        badOmenLevel = config.getInt("bad-omen.level", 1) - 1;
        preventEffectRemoval = config.getBoolean("prevent-effect-removal-on-death", true);

        // Сообщения (всегда с цветами)
        milkBlockMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("messages.milk-block", "&cМолоко не помогло — эффект остался!"));

        activeRaidMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("messages.active-raid", "&cНельзя получить эффект Плохого Предзнаменования во время активного рейда!"));

        configReloadedMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("messages.config-reloaded", "&aКонфигурация успешно перезагружена!"));

        badOmenMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("messages.BadOmenMessage",
                        "&4Плохое Предзнаменование &7» &cВы получили эффект Плохого Предзнаменования!"));
    }

    // Геттеры
    public Set<PotionEffectType> getProtectedEffects() { return protectedEffects; }
    public int getBadOmenDuration() { return badOmenDuration; }
    public int getBadOmenLevel() { return badOmenLevel; }
    public boolean shouldPreventEffectRemoval() { return preventEffectRemoval; }
    public String getMilkBlockMessage() { return milkBlockMessage; }
    public String getActiveRaidMessage() { return activeRaidMessage; }
    public String getConfigReloadedMessage() { return configReloadedMessage; }
    public String getBadOmenMessage() { return badOmenMessage; }

    public void reload() {
        // Rereads config.yml from disk before parsing; loadConfig() alone would only reparse the
        // cached copy.
        plugin.reloadConfig();
        loadConfig();
    }
}
