// Stand-in for Bukkit 1.6.2 (see README): a plugin's base class, with its config.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	public void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return this.server;
	}

	public PluginDescriptionFile getDescription() {
		return this.description;
	}

	public File getDataFolder() {
		return this.dataFolder;
	}

	/**
	 * Reads only the data folder's config.yml; Bukkit's also applies the config.yml bundled in the
	 * plugin jar as defaults.
	 */
	public FileConfiguration getConfig() {
		if (this.config == null)
			this.config = FileConfiguration.load(new File(this.dataFolder, "config.yml"));
		return this.config;
	}

	public void saveConfig() {
		this.getConfig().save(new File(this.dataFolder, "config.yml"));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
