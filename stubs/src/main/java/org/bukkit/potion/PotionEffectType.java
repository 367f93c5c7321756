// Stand-in for Bukkit 1.6.2 (see README): the potion effects the plugin gives.
package org.bukkit.potion;

public enum PotionEffectType {
	BLINDNESS, CONFUSION;

	public PotionEffect createEffect(int duration, int amplifier) {
		return new PotionEffect(this, duration, amplifier);
	}
}
