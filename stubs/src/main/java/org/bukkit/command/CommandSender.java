// Stand-in for Bukkit 1.6.2 (see README): whoever types a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
