// Stand-in for Bukkit 1.6.2 (see README): what a plugin's plugin.yml says of it.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	/**
	 * A missing key gives the string "null" here; Bukkit rejects a plugin.yml lacking name,
	 * version or main.
	 */
	public String getName() {
		return String.valueOf(this.yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(this.yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(this.yml.get("main"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) this.yml.get("commands");
	}
}
