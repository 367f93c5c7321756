// Stand-in for Bukkit 1.6.2 (see README): door data; the upper half has data 8 and up.
package org.bukkit.material;

public class Door extends MaterialData {

	public Door(byte data) {
		super(data);
	}

	public boolean isTopHalf() {
		return (this.getData() & 8) != 0;
	}
}
