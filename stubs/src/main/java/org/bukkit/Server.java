// Stand-in for the Minecraft server: loads a plug-in by its plugin.yml and plays the host's part;
// main() walks once through every job.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Evoker;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World();
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long currentTick;

    private record Handler(EventPriority priority, Listener listener, Method method) {}

    public Server(File pluginsFolder) { this.pluginsFolder = pluginsFolder; }

    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name),
                (Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() { plugins.forEach(JavaPlugin::onDisable); }
    public Server getPluginManager() { return this; }
    public void schedule(Runnable task, long delay) { tasks.put(task, currentTick + delay); }
    public void respawn(Player player) throws ReflectiveOperationException { call(new PlayerRespawnEvent(player)); }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned here, whereas Bukkit also registers non-public handler
        // methods declared on the listener class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) handlers.add(new Handler(annotation.priority(), listener, method));
        }
    }

    public void call(Object event) throws ReflectiveOperationException {
        for (Handler handler : handlers.stream().filter(handler -> handler.method.getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(Handler::priority)).toList()) handler.method.invoke(handler.listener, event);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Runnable task : tasks.keySet().stream().filter(task -> tasks.get(task) <= currentTick).toList()) {
                tasks.remove(task);
                task.run();
            }
        }
    }

    /**
     * A first word that no plugin registered is ignored silently here, while Bukkit's
     * dispatchCommand returns false for it.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(words[0]);
            if (command != null) command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void consume(Player player, EquipmentSlot hand) throws ReflectiveOperationException {
        PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, player.getInventory().getItem(hand), hand);
        call(event);
        if (event.isCancelled() || event.getItem().getType() != Material.MILK_BUCKET) return;
        clearEffects(player);
        player.getInventory().setItem(hand, new ItemStack(Material.BUCKET));
    }

    public List<ItemStack> kill(Entity victim, Player killer, ItemStack... drops) throws ReflectiveOperationException {
        victim.setKiller(killer);
        List<ItemStack> left = new ArrayList<>(List.of(drops));
        call(victim instanceof Player player ? new PlayerDeathEvent(player, left) : new EntityDeathEvent(victim, left));
        if (victim instanceof Player player) clearEffects(player);
        return left;
    }

    private static void clearEffects(Player player) {
        player.getActivePotionEffects().forEach(effect -> player.removePotionEffect(effect.getType()));
    }

    public static void main(String[] args) throws Exception {
        System.setErr(System.out);
        Server server = new Server(new File("plugins"));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        Player player = new Player(server.world, new Location(0, 64, 0));
        player.addPotionEffect(new PotionEffect(PotionEffectType.BAD_OMEN, 6000, 2, false, true, true));
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 3600, 1, false, true, true));
        player.getInventory().setItem(EquipmentSlot.HAND, new ItemStack(Material.MILK_BUCKET));
        server.consume(player, EquipmentSlot.HAND);
        show("drinks milk, holding Bad Omen and Speed", player, null);
        server.kill(player, null);
        show("dies", player, null);
        server.respawn(player);
        server.tick(20);
        show("respawns, and the server ticks 20 ticks", player, null);
        show("kills an Evoker away from any raid", player, server.kill(new Evoker(), player, new ItemStack(Material.TOTEM_OF_UNDYING)));
        server.world.raids.add(new Raid(new Location(40, 64, 0), Raid.RaidStatus.ONGOING));
        show("kills an Evoker 40 blocks from an ongoing raid", player, server.kill(new Evoker(), player, new ItemStack(Material.TOTEM_OF_UNDYING)));
        System.out.println("== The console runs: raidcontrol reload");
        server.dispatch(message -> System.out.println("console got: " + message), "raidcontrol reload");
        System.out.println("== The server stops");
        server.stop();
    }

    private static void show(String step, Player player, List<ItemStack> drops) {
        System.out.println("== The player " + step);
        player.getActivePotionEffects().forEach(effect -> System.out.println("effect " + effect.getType()
                + ", amplifier " + effect.getAmplifier() + ", duration " + effect.getDuration()));
        System.out.println("in hand: " + player.getInventory().getItem(EquipmentSlot.HAND).getType());
        if (drops != null) System.out.println("drops left: " + drops.stream().map(ItemStack::getType).toList());
        player.messages.forEach(message -> System.out.println("player got: " + message));
        player.messages.clear();
    }
}
