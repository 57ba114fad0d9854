// Stand-in for the Minecraft server: loads plug-in jars, enables them, and runs the commands typed on
// standard input, as the console or as an offline-mode player, until "stop" or the end of input.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): (.*)");
    private final File folder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> operators = new HashSet<>();

    /** The plug-ins' data folders go under plugins/ in the given working folder. */
    public StandInServer(File folder) {
        this.folder = folder;
    }

    /** Reads the plugin.yml of a plug-in jar (or classes folder), creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws IOException, ReflectiveOperationException {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Command> declared = new HashMap<>();
        Map<String, Map<String, Object>> commandEntries = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        commandEntries.forEach((name, entry) -> declared.put(name, new Command(name, (String) entry.get("usage"))));
        commands.putAll(declared);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")), loader, declared);
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Runs one input line: "NAME: /label args" as player NAME, "op NAME", or "label args" as the console. */
    public void dispatch(String line) {
        CommandSender sender = Bukkit.getConsoleSender();
        Matcher playerLine = PLAYER_LINE.matcher(line);
        if (playerLine.matches()) {
            sender = player(playerLine.group(1));
            line = playerLine.group(2);
        }
        String[] words = line.replaceFirst("^/", "").split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (sender == Bukkit.getConsoleSender() && words[0].equals("op") && words.length == 2) {
            operators.add(words[1]);
            sender.sendMessage("Made " + words[1] + " a server operator");
        } else if (command != null) {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command: " + words[0]);
        }
    }

    /** A player as an offline-mode server knows them: the UUID comes from the name alone. */
    private Player player(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return new Player() {
            public UUID getUniqueId() {
                return id;
            }

            public boolean hasPermission(String permission) {
                return operators.contains(name);
            }

            public void sendMessage(String message) {
                System.out.println("[" + name + "] " + message);
            }
        };
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.dispatch(line);
        }
        server.stop();
    }
}
