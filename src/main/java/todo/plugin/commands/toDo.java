package todo.plugin.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import todo.plugin.main.Plugin;

public class toDo implements CommandExecutor {
    private final Plugin plugin;

    public toDo(final Plugin plugin) {
        this.plugin = plugin;

    }

    /**
     * Returns true when the input was handled, including refusals and errors it reports itself.
     * False makes Bukkit show the command's usage text, which happens for unknown multi-word
     * input, a remove with no stored list, or a non-numeric task number.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Task lists are keyed by the player's UUID, so the console and command blocks are turned
        // away.
        if(!(sender instanceof Player)) {
            sender.sendMessage(plugin.getprefix() + "You can't do this here!");
            return true;
        }
        Player jugador = (Player)sender;
        FileConfiguration config = plugin.getConfig();
        FileConfiguration playerscfg = plugin.getPlayersConfig();

        if(cmd.getName().equalsIgnoreCase("todo")) {
            List <String> help = config.getStringList("Config.helpMessages.commands");
            // These values are null when a key is missing, so each later check calls contains
            // first, and the && stops before contentEquals runs on a null.
            String cfgMessg = config.getString("Config.Messages.add");
            String cfgremove = config.getString("Config.Messages.remove");
            String cfgfailremove = config.getString("Config.Messages.fail-remove");
            String cfglist = config.getString("Config.Messages.empty-list");
            String cfgreload = config.getString("Config.Messages.reload-success");
            String cfgperm = config.getString("Config.Messages.permission-false");
            if(sender instanceof Player) {
                if(args.length == 1) {
                    if(args[0].equalsIgnoreCase("reload")) {
                        if (jugador.hasPermission("todo.reload")) {
                            plugin.todoReload();
                            /* Reloads the plugin configuration without stopping the server.
                             *  The players' task lists are not affected.
                             */
                            if(config.contains("Config.Messages.reload-success") && !cfgreload.contentEquals("")) {
                                jugador.sendMessage(plugin.getprefix() + config.getString("Config.Messages.reload-success"));
                            } else {
                                jugador.sendMessage(plugin.getprefix() + "Reloaded successfully");
                            }
                            return true;
                        }
                        if (config.contains("Config.Messages.permission-false") && !cfgperm.contentEquals("")) {
                            jugador.sendMessage(plugin.getprefix() + ChatColor.translateAlternateColorCodes('&', config.getString("Config.Messages.permission-false")));
                        } else {
                            jugador.sendMessage(plugin.getprefix() + "You do not hace permissions to do this");
                        }
                        return true;
                    }
                }
                /* A player has tasks when the .Tasks path exists and its value is not an empty list ("[]").
                 */
                if(args.length == 0) {
                    String path =  "Players."+jugador.getUniqueId()+".Tasks";
                    List <String> tasks = playerscfg.getStringList(path);
                    String utask = playerscfg.getString("Players."+jugador.getUniqueId()+".Tasks");

                    // contains alone is not enough, because removing the last task leaves the path
                    // holding an empty list.
                    if(playerscfg.contains(path) && !utask.contentEquals("[]")) {
                        short n = 1;
                        jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6-------------&bTO-DO TASK LIST&6-------------"));
                        /* "i" indexes the list from 0, while "n" is the number shown to the player, starting from 1.
                         */
                        for(short i = 0; i < tasks.size(); i++) {
                            // With a stored task "Buy bread " at index 0, this sends "1.- &6Buy
                            // bread " and a divider line, both colour-translated; the trailing
                            // space comes from the way add joins the words.
                            String txt = Short.toString(n) +".- &6"+tasks.get(i)+"\n" + "&3----------------------------------------\n";
                            jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', txt));
                            n++;
                        }
                    } else {
                        /*The player has no tasks*/
                        if(config.contains("Config.Messages.empty-list") && !cfglist.contentEquals("")) {
                            jugador.sendMessage(plugin.getprefix() + config.getString("Config.Messages.empty-list"));
                        } else {
                            jugador.sendMessage(plugin.getprefix() + "Empty list");
                        }
                    }
                    return true;
                } else if (args.length<2) {
                    jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3-----------------------------------------\n" +
                            "&aToDo Task List &f-&e Help Page\n" +
                            "&3-----------------------------------------\n"));
                    for(String h : help) {
                        jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', h));
                    }
                    jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3-----------------------------------------"));
                    return true;
                } else if (args.length>1) {
                    if(args[0].equalsIgnoreCase("add")) {
                        String path = "Players."+jugador.getUniqueId()+".Tasks";
                        String messg = "";
                        /*Joins all arguments after the first one into the task text, e.g. /todo add Complete this plugin!*/
                        for(int i=1; i < args.length; i++) {
                            messg += args[i] + " ";
                        }
                        // The test is on the player's node, not the Tasks path; when the node
                        // exists, getStringList gives the stored list or an empty one, and the
                        // task is appended.
                        if(!playerscfg.contains("Players."+jugador.getUniqueId())) {
                            List <String> tasks = new ArrayList<>();
                            tasks.add(messg);
                            playerscfg.set(path, tasks);
                            if(config.contains("Config.Messages.add") && !cfgMessg.contentEquals("")) {
                                jugador.sendMessage(plugin.getprefix() + config.getString("Config.Messages.add"));
                            } else {
                                jugador.sendMessage(plugin.getprefix() + "Task added");
                            }
                            // Every add writes the whole players file to disk at once.
                            plugin.savePlayerConfig();

                            return true;
                        } else if(playerscfg.contains("Players."+jugador.getUniqueId())) {
                            List <String> tasks = playerscfg.getStringList(path);
                            tasks.add(messg);
                            playerscfg.set(path, tasks);
                            if(config.contains("Config.Messages.add") && !cfgMessg.contentEquals("")) {
                                jugador.sendMessage(plugin.getprefix() + config.getString("Config.Messages.add"));
                            } else {
                                jugador.sendMessage(plugin.getprefix() + "Task added");
                            }
                            plugin.savePlayerConfig();
                            return true;
                        }
                        return true;
                    }
                }
                // Exactly two arguments are needed; extra words after the number make the command
                // fall through to return false.
                if(args.length == 2 && args[0].equalsIgnoreCase("remove")) {

                    /* A non-numeric task number is reported to the player*/
                    try {
                        String path = "Players." +jugador.getUniqueId()+".Tasks";
                        if(!playerscfg.contains(path)) {
                            // A player who never added a task has no path, so the command returns
                            // false and Bukkit prints the usage text.
                            return false;

                        }
                        // Integer.valueOf throws NumberFormatException for text such as "two",
                        // which is caught below.
                        int numL = Integer.valueOf(args[1]);
                        List <String> tasks = playerscfg.getStringList(path);

                        if(numL<= tasks.size() && numL >=1) {
                            numL--;
                            tasks.remove(numL);
                            // Writing the shortened list back keeps the path, so an emptied list
                            // is stored as an empty list and not removed.
                            playerscfg.set(path, tasks);
                            if(config.contains("Config.Messages.remove") && !cfgremove.contentEquals("")) {
                                jugador.sendMessage(plugin.getprefix() + config.getString("Config.Messages.remove"));
                            } else {
                                jugador.sendMessage(plugin.getprefix() + "Task removed");
                            }
                            plugin.savePlayerConfig();
                            return true;
                        } else if (numL > tasks.size() || numL < 1) {
                            if(config.contains("Config.Messages.fail-remove") && !cfgfailremove.contentEquals("")) {
                                jugador.sendMessage(plugin.getprefix() + config.getString("Config.Messages.fail-remove"));
                            } else {
                                jugador.sendMessage(plugin.getprefix() + "Impossible to remove non-existenet task");
                            }
                            return true;
                        }
                        return true;
                    } catch (NumberFormatException e) {
                        jugador.sendMessage(plugin.getprefix() + ChatColor.RED + "You can only use numbers");
                        // Returning false also shows the usage text after the error message.
                        return false;
                    }
                }
            }
        }
        // Reached for other command names or argument shapes no branch handles.
        return false;

    }

}
