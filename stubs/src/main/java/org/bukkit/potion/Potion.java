// Stand-in for Bukkit 1.6.2 (see README): a potion read from an item; its durability names it.
package org.bukkit.potion;

import org.bukkit.inventory.ItemStack;

public class Potion {

	private final int nameId;

	private Potion(int nameId) {
		this.nameId = nameId;
	}

	public static Potion fromItemStack(ItemStack item) {
		return new Potion(item.getDurability() & 63);
	}

	public int getNameId() {
		return this.nameId;
	}
}
