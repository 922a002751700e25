/*
 * Drives the plugin end to end through the stub Server. Each test writes an optional config.yml
 * into a JUnit temporary plugins folder and loads the plugin from the test class path. It then
 * fires milk drinking, deaths, respawns, ticks, raider kills and console commands, and checks the
 * player's effects, hand item, drops and messages. enable must run first in every test, because it
 * builds the Server and Player that the helpers use. Calling enable again swaps in a fresh server
 * whose tick count starts at zero, but the same folder and any config already written there stay.
 */
package ru.FenvoVo.raidcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Raid;
import org.bukkit.Server;
import org.bukkit.entity.Evoker;
import org.bukkit.entity.Pillager;
import org.bukkit.entity.Player;
import org.bukkit.entity.Raider;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RaidcontrolTest {
    /**
     * Record equality covers all six fields, so an assertion passes only if the plugin keeps or
     * restores the exact duration, amplifier and flags; OMEN is 900 ticks at amplifier 2, ambient,
     * without particles.
     */
    static final PotionEffect OMEN = new PotionEffect(PotionEffectType.BAD_OMEN, 900, 2, true, false, true);
    static final PotionEffect SPEED = new PotionEffect(PotionEffectType.SPEED, 600, 0, false, true, true);
    /**
     * Sample drop showing whether a kill's drop list is emptied or left as it was.
     */
    static final ItemStack TOTEM = new ItemStack(Material.TOTEM_OF_UNDYING);

    /**
     * JUnit makes a new directory for each test; Server puts the plugin's folder, named from
     * plugin.yml, inside it, and enable's path expects that name to be RaidControl.
     */
    @TempDir
    File plugins;
    File config;
    Server server;
    Player player;
    /**
     * console::add serves as a CommandSender because that interface has a single method.
     */
    List<String> console = new ArrayList<>();

    void enable(String text) throws Exception {
        config = new File(plugins, "RaidControl/config.yml");
        // With null nothing is written before loading, so the test sees whatever config the plugin
        // itself puts there.
        if (text != null) {
            config.getParentFile().mkdirs();
            Files.writeString(config.toPath(), text);
        }
        server = new Server(plugins);
        // The test class loader finds plugin.yml and the bundled config.yml on the class path;
        // load also calls onEnable.
        server.load(getClass().getClassLoader());
        player = new Player(server.world, new Location(0, 64, 0));
    }

    void drink(Material item, PotionEffect... effects) throws Exception {
        // Effects go on before the item is consumed so a milk handler sees them; Server.consume
        // clears all of them and hands back a bucket only when the event is not cancelled and the
        // item is milk.
        for (PotionEffect effect : effects) player.addPotionEffect(effect);
        player.getInventory().setItem(EquipmentSlot.HAND, new ItemStack(item));
        server.consume(player, EquipmentSlot.HAND);
    }

    List<PotionEffect> effects() {
        // The stub keeps effects in an EnumMap, so the list comes in PotionEffectType order, SPEED
        // before BAD_OMEN, which the expected lists follow.
        return List.copyOf(player.getActivePotionEffects());
    }

    @Test
    void enablingWritesTheBundledConfigAndRegistersTheCommand() throws Exception {
        enable(null);
        // The relative path means the test must run from the project root.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config.toPath()));
        // Neither a bare command nor help is reload, so onCommand returns false and the stub
        // Command sends the plugin.yml usage once per dispatch.
        server.dispatch(console::add, "raidcontrol");
        server.dispatch(console::add, "raidcontrol help");
        assertEquals(List.of("/raidcontrol reload", "/raidcontrol reload"), console);
    }

    @Test
    void milkKeepsProtectedEffects() throws Exception {
        enable(null);
        // Server.consume would clear OMEN too unless the event were cancelled, and nothing runs
        // afterwards, so OMEN surviving and a bucket in hand mean the plugin's handler cancelled
        // the event, removed SPEED and swapped the item itself.
        drink(Material.MILK_BUCKET, OMEN, SPEED);
        assertEquals(List.of(OMEN), effects());
        assertEquals(new ItemStack(Material.BUCKET), player.getInventory().getItem(EquipmentSlot.HAND));
        assertTrue(player.messages.get(0).startsWith("§cМолоко"));
    }

    @Test
    void milkWithoutProtectedEffectsAndOtherItemsAreLeftAlone() throws Exception {
        enable(null);
        drink(Material.MILK_BUCKET, SPEED);
        assertEquals(List.of(), effects());
        drink(Material.POTION, OMEN);
        assertEquals(List.of(OMEN), effects());
        assertEquals(List.of(), player.messages);
    }

    @Test
    void protectedEffectsComeBack20TicksAfterRespawnUnlessTurnedOff() throws Exception {
        // Two passes: the default config, then one that turns the death protection off.
        for (String text : new String[] {null, "protected-effects: [BAD_OMEN]\nprevent-effect-removal-on-death: false"}) {
            enable(text);
            player.addPotionEffect(OMEN);
            player.addPotionEffect(SPEED);
            // kill fires PlayerDeathEvent and then clears every effect, so anything seen later was
            // put back by the plugin.
            server.kill(player, null);
            server.respawn(player);
            // Nothing is back after 19 ticks; a task due at tick 20 restores only the protected
            // OMEN, never SPEED.
            server.tick(19);
            assertEquals(List.of(), effects());
            server.tick(1);
            assertEquals(text == null ? List.of(OMEN) : List.of(), effects());
        }
    }

    @Test
    void killingAnEvokerAwayFromRaidsTakesTheDropsAndGivesBadOmen() throws Exception {
        enable(null);
        // 72000 ticks is 60 minutes at 20 ticks a second.
        assertEquals(List.of(), server.kill(new Evoker(), player, TOTEM));
        assertEquals(List.of(new PotionEffect(PotionEffectType.BAD_OMEN, 72000, 0, true, true, true)), effects());
        assertTrue(player.messages.get(0).startsWith("§4Плохое"));
    }

    @Test
    void onlyAnOngoingOrWonRaidWithin128BlocksBlocksBadOmen() throws Exception {
        // Each row gives the raid's x offset from the player at x 0, its status and whether the
        // kill is blocked; 128 lies exactly on the radius and still counts because the stub World
        // keeps distance <= radius.
        Object[][] raids = {{128, Raid.RaidStatus.ONGOING, true}, {0, Raid.RaidStatus.VICTORY, true},
                {129, Raid.RaidStatus.ONGOING, false}, {0, Raid.RaidStatus.LOSS, false}};
        for (Object[] raid : raids) {
            enable(null);
            server.world.raids.add(new Raid(new Location((int) raid[0], 64, 0), (Raid.RaidStatus) raid[1]));
            // Blocked means the totem stays as one drop, no effect is given and the first message
            // starts with §cНельзя.
            assertEquals(raid[2], server.kill(new Evoker(), player, TOTEM).size() == 1);
            assertEquals(raid[2], effects().isEmpty());
            assertEquals(raid[2], player.messages.get(0).startsWith("§cНельзя"));
        }
    }

    @Test
    void onlyPlayersKillingRaidLeadersAreAffected() throws Exception {
        enable(null);
        // A patrol-leading Pillager counts, so its Bad Omen is removed before the next kills, each
        // of which must keep the totem.
        assertEquals(List.of(), server.kill(new Pillager(true), player, TOTEM));
        player.removePotionEffect(PotionEffectType.BAD_OMEN);
        assertEquals(List.of(TOTEM), server.kill(new Pillager(false), player, TOTEM));
        assertEquals(List.of(TOTEM), server.kill(new Raider(), player, TOTEM));
        assertEquals(List.of(TOTEM), server.kill(new Evoker(), null, TOTEM));
        assertEquals(List.of(), effects());
    }

    @Test
    void configBecomesTicksAndAmplifierAndSkipsUnknownEffects() throws Exception {
        List<String> logged = new ArrayList<>();
        Logger logger = Logger.getLogger("RaidControl");
        // List.add returns true, so the filter records every message and lets it through.
        logger.setFilter(record -> logged.add(record.getLevel() + ": " + record.getMessage()));
        // duration-minutes 2 becomes 2 × 60 × 20 = 2400 ticks and level 3 becomes amplifier 2;
        // NOPE is no PotionEffectType, so it is logged and skipped while SPEED stays protected.
        enable("protected-effects: [NOPE, SPEED]\nbad-omen: {duration-minutes: 2, level: 3}");
        assertTrue(logged.contains("WARNING: Invalid effect name in config: NOPE"));
        drink(Material.MILK_BUCKET, SPEED);
        server.kill(new Evoker(), player);
        assertEquals(List.of(SPEED, new PotionEffect(PotionEffectType.BAD_OMEN, 2400, 2, true, true, true)), effects());
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        enable(null);
        // The file is written after enable, so only the reload command can make the plugin protect
        // SPEED instead of BAD_OMEN.
        Files.writeString(config.toPath(), "protected-effects: [SPEED]");
        server.dispatch(console::add, "raidcontrol reload");
        assertTrue(console.get(0).startsWith("§aКонфигурация"));
        drink(Material.MILK_BUCKET, OMEN, SPEED);
        assertEquals(List.of(SPEED), effects());
    }

    @Test
    void disablingKeepsEditsAndRestoresADeletedConfig() throws Exception {
        enable(null);
        Files.writeString(config.toPath(), "protected-effects: [SPEED]");
        // The first stop must leave the edited file alone; once the file is deleted, a second stop
        // on the same server writes a config again.
        server.stop();
        assertEquals("protected-effects: [SPEED]", Files.readString(config.toPath()));
        config.delete();
        server.stop();
        assertTrue(Files.readString(config.toPath()).contains("BAD_OMEN"));
    }
}
