/*
 * Drives the to-do plug-in end to end through StandInServer. Before each test, start() sends
 * standard output into a buffer, builds a server on a fresh temporary folder and loads the
 * compiled classes, so the plug-in is enabled before any test body runs. run() clears the buffer,
 * dispatches the command lines and returns what players and the console printed; tests compare
 * that text exactly, colour codes included. storedTasks() reads players.yml directly to check what
 * was saved, and restoreConsole() puts standard output back after each test.
 */
package todo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs /todo as players and the console type it, on the plug-in as the stand-in server loads it. */
public class TodoTest {
    /**
     * Expected when the executor returns false: Command.execute sends the declared usage with the
     * label put in, and the player prefixes it with their name.
     */
    private static final String USAGE = "[player1] /todo [add <text> | remove <number> | reload | help]";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so that the real standard output can be restored after each test.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // This has to come before the server loads the plug-in, so that the ENABLED banner printed
        // by onEnable lands in the buffer.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new StandInServer(folder.getRoot());
        // The build's classes folder must already hold the main classes and plugin.yml.
        server.load(new File("target/classes"));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    private String run(String... lines) {
        // Clearing first makes each call return only the output of its own lines.
        out.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private File data(String name) {
        return new File(folder.getRoot(), "plugins/todo/" + name);
    }

    private List<String> storedTasks() {
        // This is the same name-based UUID that StandInServer.player gives "player1", so the path
        // matches the section written for that player.
        UUID id = UUID.nameUUIDFromBytes("OfflinePlayer:player1".getBytes(StandardCharsets.UTF_8));
        return YamlConfiguration.loadConfiguration(data("players.yml")).getStringList("Players." + id + ".Tasks");
    }

    @Test
    public void enablingWritesTheDataFilesAndBothBannersReachTheConsole() {
        // Nothing has reset the buffer since start(), so it still holds what onEnable printed.
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("§3[ToDoTaskList]§b §eENABLED"));
        assertTrue(data("players.yml").exists() && data("config.yml").exists());
        out.reset();
        server.stop();
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("§3[ToDoTaskList]§b §eDISABLED"));
    }

    @Test
    public void listNumbersTasksFromOneOrSaysItIsEmpty() {
        assertEquals("[player1] §3[ToDoTaskList]§b Your to-do list is empty\n", run("player1: /todo"));
        run("player1: /todo add Buy milk", "player1: /todo add Feed the cat");
        String list = run("player1: /todo");
        assertTrue(list.startsWith("[player1] §6-------------§bTO-DO TASK LIST"));
        assertTrue(list.contains("[player1] 1.- §6Buy milk \n") && list.contains("[player1] 2.- §6Feed the cat \n"));
        run("player1: /todo remove 1", "player1: /todo remove 1");
        assertTrue(run("player1: /todo").contains("Your to-do list is empty"));
    }

    @Test
    public void addStoresTheJoinedTextInPlayersYmlAndKeepsItAfterARestart() throws Exception {
        // The server splits on single spaces, so the arguments are add, Buy, an empty word and
        // milk; each text word followed by one space gives "Buy  milk ".
        assertEquals("[player1] §3[ToDoTaskList]§b Task added\n", run("player1: /todo add Buy  milk"));
        assertEquals(Arrays.asList("Buy  milk "), storedTasks());
        run("player1: /todo add Feed the cat");
        assertEquals(Arrays.asList("Buy  milk ", "Feed the cat "), storedTasks());
        server.stop();
        // A new server on the same folder, so the listed task can only have come from players.yml.
        start();
        assertTrue(run("player1: /todo").contains("[player1] 2.- §6Feed the cat"));
    }

    @Test
    public void removeRenumbersAndAnswersBadNumbers() {
        assertEquals(USAGE + "\n", run("player1: /todo remove 1"));
        run("player1: /todo add a", "player1: /todo add b", "player1: /todo add c");
        assertEquals("[player1] §3[ToDoTaskList]§b Task removed\n", run("player1: /todo remove 2"));
        String list = run("player1: /todo");
        assertTrue(list.contains("[player1] 1.- §6a") && list.contains("[player1] 2.- §6c"));
        // Numbering starts at one, so 0 names no task.
        assertEquals("[player1] §3[ToDoTaskList]§b There is no task with that number\n", run("player1: /todo remove 0"));
        assertEquals("[player1] §3[ToDoTaskList]§b §cYou can only use numbers\n" + USAGE + "\n", run("player1: /todo remove abc"));
    }

    @Test
    public void helpAndAddWithoutTextShowTheHelpPageFromConfig() {
        String help = run("player1: /todo help");
        assertTrue(help.contains("§aToDo Task List §f-§e Help Page"));
        assertTrue(help.contains("[player1] §e/todo remove <number> §f- removes a task\n"));
        assertEquals(help, run("player1: /todo add"));
    }

    @Test
    public void reloadNeedsOperatorAndTakesChangedMessages() throws Exception {
        // The player is not an operator yet.
        assertEquals("[player1] §3[ToDoTaskList]§b §cYou do not have permission to do this\n", run("player1: /todo reload"));
        Path config = data("config.yml").toPath();
        // Only the file on disk changes; the next line checks that the loaded message is kept
        // until a reload.
        Files.writeString(config, Files.readString(config).replace("Your to-do list is empty", "Nothing to do"));
        assertTrue(run("player1: /todo").contains("Your to-do list is empty"));
        // endsWith is used because the output also holds the console's "Made player1 a server
        // operator" line.
        assertTrue(run("op player1", "player1: /todo reload").endsWith("[player1] §3[ToDoTaskList]§b Configuration reloaded\n"));
        assertTrue(run("player1: /todo").contains("Nothing to do"));
    }

    @Test
    public void theConsoleIsRefused() {
        // A line without the "NAME:" form runs as the console, which prints without a name prefix.
        assertEquals("§3[ToDoTaskList]§b You can't do this here!\n", run("todo"));
    }
}
