// Stand-in for the Spigot/Paper server that hosts the plugin, with MBedwars installed: it loads plugins
// through their plugin.yml, enables and disables them, dispatches events and commands, runs scheduled
// tasks by tick, and holds worlds and players. Every plugin's log is kept in `log` and printed.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Host implements Server, PluginManager, BukkitScheduler {
    public final File root;
    public final Bedwars bedwars = new Bedwars();
    public final Sender console = new Sender("CONSOLE", true);
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Thread> async = new ArrayList<>();
    private long tick;

    /** Starts a server whose plugins folder lies in root; it reaches no network but the Modrinth stand-in. */
    public Host(File root) {
        this.root = root;
        Bukkit.setServer(this);
        Modrinth.install();
        add(bedwars, new PluginDescriptionFile("MBedwars", "5.5.6", Bedwars.class.getName()));
        bedwars.setEnabled(true);
    }

    // ──────────────────────────────────────────────────────────────────
    // Plugins
    // ──────────────────────────────────────────────────────────────────

    /** Loads and enables the plugin whose plugin.yml the class loader holds. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        add(plugin, description);
        plugin.setEnabled(true);
        return plugin;
    }

    /** Loads and enables a plugin jar, as the server does with one in its plugins folder. */
    public JavaPlugin load(File jar) throws Exception {
        return load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader()));
    }

    private void add(JavaPlugin plugin, PluginDescriptionFile description) {
        String name = description.getName();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { log("[" + name + "] " + record.getLevel() + ": " + record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        plugin.init(this, description, new File(root, "plugins/" + name), logger);
        plugins.put(name, plugin);
        description.getCommands().keySet().forEach(command -> commands.put(command, new PluginCommand()));
    }

    private void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** Disables every plugin, as the server does when it stops. */
    public void stop() {
        // Disables plugins in load order and leaves their listeners and tasks in place; Bukkit
        // disables them in reverse order, cancels each one's tasks and unregisters its listeners.
        plugins.values().forEach(plugin -> plugin.setEnabled(false));
    }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public PluginManager getPluginManager() { return this; }

    // ──────────────────────────────────────────────────────────────────
    // Worlds, players and commands
    // ──────────────────────────────────────────────────────────────────

    public HostWorld addWorld(String name) {
        HostWorld world = new HostWorld(name);
        worlds.add(world);
        return world;
    }

    @Override
    public List<World> getWorlds() { return worlds; }

    public HostPlayer join(String name, boolean op) {
        HostPlayer player = new HostPlayer(name, op);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0]);
        // An unknown command gives false with no message, where Spigot also tells the sender the
        // command is unknown.
        return command != null && command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // ──────────────────────────────────────────────────────────────────
    // Events
    // ──────────────────────────────────────────────────────────────────

    private record Registered(Listener listener, Method method, EventHandler handler) {}

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, inherited ones included; Bukkit also registers the
        // listener class's own non-public handlers and ties each to the plugin argument, which is
        // ignored here.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) handlers.add(new Registered(listener, method, handler));
        }
        // The sort is stable, so handlers of one priority keep the order they were registered in.
        handlers.sort(Comparator.comparing(registered -> registered.handler().priority()));
    }

    @Override
    public void callEvent(Event event) {
        for (Registered registered : handlers) {
            if (!registered.method().getParameterTypes()[0].isInstance(event)) continue;
            if (registered.handler().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                registered.method().invoke(registered.listener(), event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception stops the dispatch and reaches the caller; Bukkit logs it
                // and goes on to the remaining handlers.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
            }
        }
    }

    // ──────────────────────────────────────────────────────────────────
    // Scheduler
    // ──────────────────────────────────────────────────────────────────

    /** Due at a tick, then again every period ticks while the period is positive. */
    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long due;
        private boolean cancelled;

        private Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() { cancelled = true; }
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitScheduler getScheduler() { return this; }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        async.add(thread);
        thread.start();
        // The returned task is not tied to the thread, so cancelling it neither stops nor skips
        // the work, unlike Bukkit.
        return new Task(task, 0, 0);
    }

    /** Advances the server by the given ticks, running every task that falls due. */
    public void tick(int ticks) {
        // Scheduled tasks run only when a caller advances the ticks here; a real server runs them
        // on its own each tick.
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled || task.due != tick) continue;
                task.runnable.run();
                if (task.period > 0) task.due += task.period; else task.cancelled = true;
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    /** The tasks that are still scheduled. */
    public int scheduled() { return tasks.size(); }

    /** Waits for the tasks that run off the main thread. */
    public void awaitAsync() throws InterruptedException {
        for (Thread thread : async) thread.join();
    }
}
