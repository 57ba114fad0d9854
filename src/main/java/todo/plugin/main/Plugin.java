package todo.plugin.main;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.InputStreamReader;
import org.bukkit.plugin.java.JavaPlugin;

import todo.plugin.commands.toDo;

public final class Plugin extends JavaPlugin {
    /**
     * Built once with its colour codes already translated, and put in front of console and chat
     * messages through getprefix.
     */
    private String prefix = ChatColor.translateAlternateColorCodes('&', "&3[ToDoTaskList]&b ");

    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3________________________\n" ));
        Bukkit.getConsoleSender().sendMessage(getprefix() + ChatColor.translateAlternateColorCodes('&', "&eENABLED"));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3________________________" ));
        registrarComandos();
        registerPlayerConfig();
        // saveDefaultConfig copies the bundled config.yml only when the data folder has none, so
        // edited messages survive restarts.
        saveDefaultConfig();
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3________________________\n" ));
        Bukkit.getConsoleSender().sendMessage(getprefix() + ChatColor.translateAlternateColorCodes('&', "&eDISABLED"));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3________________________" ));
    }
    public String getprefix() {
        return prefix;
    }
    public void registrarComandos() {

        getCommand("todo").setExecutor(new toDo(this));
    }
    /* players.yml holds the player-related data (the task lists).
    *  getPlayersConfig()      loads the file on first use
    *  reloadPlayersConfig()   loads the file from disk, with the bundled players.yml as defaults
    *  savePlayerConfig()      writes the loaded data back to disk
    *  registerPlayerConfig()  creates the file from the defaults if it does not exist
    * */
    private FileConfiguration playersConfig = null;
    private File playersConfigFile = null;
    private String playersYml = "players.yml";


    public FileConfiguration getPlayersConfig() {
        if (playersConfig == null) {
            // Later calls return the cached object, so changes made by the command stay in memory
            // until saved.
            reloadPlayersConfig();
        }
        return playersConfig;
    }
    public void reloadPlayersConfig() {
        if (playersConfigFile == null) {
            playersConfigFile = new File(getDataFolder(), playersYml);
        }
        // Each call rereads the file and replaces the cached object, dropping any unsaved changes.
        playersConfig = YamlConfiguration.loadConfiguration(playersConfigFile);

        try {
            Reader defConfigStream = new InputStreamReader(getResource(playersYml), "UTF8");
            if (defConfigStream != null) {
                YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                // Defaults from the bundled players.yml answer only for keys missing in the file
                // on disk.
                playersConfig.setDefaults(defConfig);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    public void savePlayerConfig() {
        // Nothing is written if the configuration was never loaded.
        if (playersConfig == null || playersConfigFile == null) {
            return;
        }
        try {
            getPlayersConfig().save(playersConfigFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    public void registerPlayerConfig() {
        playersConfigFile = new File(getDataFolder(), playersYml);
        if (!playersConfigFile.exists()) {
            // With copyDefaults on, the save writes the bundled defaults into the new file, which
            // creates it on first start.
            getPlayersConfig().options().copyDefaults(true);
            savePlayerConfig();
        }
    }
    /*
    * Reloads config.yml; players.yml is left untouched.*/
    public void todoReload() {
        // The command executor reads getConfig on every call, so the reloaded messages apply from
        // the next command.
        this.reloadConfig();
    }

}
