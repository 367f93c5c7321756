// Stand-in for the Bukkit 1.6.2 server's console (see README): loads a plugin jar, then reads lines
// that act as players act, until "stop" or the end of input, and disables the plugin.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Console implements CommandSender {

	private static final String HELP = "Lines: join NAME | quit NAME | NAME /command args | console /command args"
			+ " | NAME move X Y Z | NAME look X Y Z | NAME click | NAME rightclick ID | NAME chat TEXT"
			+ " | NAME shoot NAME|ID | NAME hurt N | NAME show | block X Y Z MATERIAL [DATA] | at X Y Z | entities | stop";

	private final Server server;

	public Console(File jar, File runFolder, PrintStream out) throws Exception {
		this.server = new Server(out);
		this.server.load(jar, runFolder);
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File(args[0]), new File(args.length > 1 ? args[1] : "run"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line = in.readLine();
		while (line != null && console.handle(line))
			line = in.readLine();
		if (line == null)
			console.handle("stop");
	}

	public void sendMessage(String message) {
		this.server.print("[console] " + message);
	}

	/**
	 * Runs one line; false after "stop".
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		World world = this.server.world;
		Player player = this.server.getPlayer(words[0]);
		try {
			if (words[0].equals("stop")) {
				this.server.stop();
				return false;
			} else if (words[0].equals("join")) {
				this.server.join(words[1]);
			} else if (words[0].equals("quit")) {
				this.server.quit(this.server.getPlayer(words[1]));
			} else if (words[0].equals("block")) {
				Block block = this.location(words, 1).getBlock();
				block.setType(Material.valueOf(words[4].toUpperCase()));
				block.setData(words.length > 5 ? Byte.parseByte(words[5]) : 0);
			} else if (words[0].equals("at")) {
				Block block = this.location(words, 1).getBlock();
				this.server.print(block.getType() + " " + block.getData());
			} else if (words[0].equals("entities")) {
				for (Entity entity : world.getEntities())
					this.server.print(entity.toString());
			} else if (words[1].startsWith("/")) {
				this.server.dispatch(words[0].equals("console") ? this : player, line.trim().substring(words[0].length()).trim());
			} else if (words[1].equals("move")) {
				if (!player.move(this.location(words, 2)))
					this.server.print(words[0] + " move cancelled");
			} else if (words[1].equals("look")) {
				player.lookAt(this.location(words, 2).getBlock());
			} else if (words[1].equals("click")) {
				Block target = player.getTargetBlock(null, 5);
				this.call(words, new PlayerInteractEvent(player, target.getType() == Material.AIR ? null : target));
			} else if (words[1].equals("rightclick")) {
				this.call(words, new PlayerInteractEntityEvent(player, this.entity(words[2])));
			} else if (words[1].equals("chat")) {
				PlayerChatEvent event = new PlayerChatEvent(player, line.substring(line.indexOf("chat ") + 5));
				this.server.getPluginManager().callEvent(event);
				if (!event.isCancelled()) {
					for (Player other : this.server.getOnlinePlayers())
						other.sendMessage(String.format(event.getFormat(), player.getName(), event.getMessage()));
				}
			} else if (words[1].equals("shoot")) {
				LivingEntity target = (LivingEntity) this.entity(words[2]);
				Arrow arrow = (Arrow) world.spawnEntity(target.getLocation(), EntityType.ARROW);
				arrow.setShooter(player);
				target.damage(2, arrow);
				this.server.getPluginManager().callEvent(new ProjectileHitEvent(arrow));
			} else if (words[1].equals("hurt")) {
				player.damage(Double.parseDouble(words[2]), null);
			} else if (words[1].equals("show")) {
				List<String> unseen = new ArrayList<String>();
				for (Player other : this.server.getOnlinePlayers()) {
					if (!player.canSee(other))
						unseen.add(other.getName());
				}
				this.server.print(player.getName() + " at " + player.getLocation() + ", health " + player.getHealth()
						+ ", items " + this.items(player.getInventory().getContents()) + ", armour "
						+ this.items(player.getInventory().getArmorContents()) + ", effects "
						+ player.getActivePotionEffects() + ", cannot see " + unseen);
			} else
				this.server.print(HELP);
		} catch (RuntimeException e) {
			this.server.print(HELP);
		}
		return true;
	}

	private void call(String[] words, Event event) {
		this.server.getPluginManager().callEvent(event);
		this.server.print(words[0] + " " + words[1] + (event.isCancelled() ? " cancelled" : " went through"));
	}

	private Location location(String[] words, int first) {
		return new Location(this.server.world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]),
				Double.parseDouble(words[first + 2]));
	}

	/**
	 * A player by name, or any entity by id.
	 */
	private Entity entity(String nameOrId) {
		if (this.server.getPlayer(nameOrId) != null)
			return this.server.getPlayer(nameOrId);
		for (Entity entity : this.server.world.getEntities()) {
			if (String.valueOf(entity.getEntityId()).equals(nameOrId))
				return entity;
		}
		throw new IllegalArgumentException("No entity " + nameOrId);
	}

	private List<Object> items(Object[] slots) {
		List<Object> items = new ArrayList<Object>(Arrays.asList(slots));
		items.removeAll(Collections.singleton(null));
		return items;
	}
}
