// Stand-in for Bukkit 1.6.2 (see README): a player's 36 slots and 4 armour slots; empty slots are null.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

public class PlayerInventory implements Iterable<ItemStack> {

	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() {
		return this.contents.clone();
	}

	public void setContents(ItemStack[] items) {
		this.contents = Arrays.copyOf(items, 36);
	}

	public ItemStack[] getArmorContents() {
		return this.armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		this.armor = Arrays.copyOf(items, 4);
	}

	/**
	 * Puts each stack into the first empty slot; a stack that finds none is dropped.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int slot = Arrays.asList(this.contents).indexOf(null);
			if (slot >= 0)
				this.contents[slot] = item;
		}
	}

	public Iterator<ItemStack> iterator() {
		return Arrays.asList(this.contents).iterator();
	}
}
