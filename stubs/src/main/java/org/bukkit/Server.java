// Stand-in for the Bukkit 1.6.2 server (see README): loads one plugin as the server does, holds the
// world and the online players, hands their commands to the plugin and prints what happens.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	final World world = new World("world");
	private final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public void print(String line) {
		this.out.println(line);
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public Player getPlayer(String name) {
		for (Player player : this.players) {
			if (player.getName().equalsIgnoreCase(name))
				return player;
		}
		return null;
	}

	public Player[] getOnlinePlayers() {
		return this.players.toArray(new Player[0]);
	}

	/**
	 * Reads plugin.yml from the jar, creates the main class, gives it its description, its data
	 * folder plugins/NAME/ in the run folder and this server, and enables it.
	 */
	void load(File jar, File runFolder) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		this.plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		this.plugin.init(this, description, new File(runFolder, "plugins/" + description.getName()));
		this.plugin.onEnable();
	}

	void stop() {
		this.plugin.onDisable();
	}

	void join(String name) {
		Player player = new CraftPlayer(name, this.world.getSpawnLocation(), this.world.entities.size() + 1);
		this.world.entities.add(player);
		this.players.add(player);
		this.pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	void quit(Player player) {
		this.pluginManager.callEvent(new PlayerQuitEvent(player));
		this.players.remove(player);
		player.remove();
	}

	/**
	 * Hands "/name args" to the plugin: the sender gets the usage when onCommand returns false, and
	 * an error message when it throws.
	 */
	void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" +");
		Map<String, Object> entry = this.plugin.getDescription().getCommands().get(words[0].toLowerCase());
		if (entry == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		Command command = new Command(words[0].toLowerCase(), String.valueOf(entry.get("usage")));
		try {
			if (!this.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage(command.getUsage());
		} catch (Exception e) {
			e.printStackTrace();
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}
}
