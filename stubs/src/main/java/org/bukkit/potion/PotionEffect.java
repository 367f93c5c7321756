// Stand-in for Bukkit 1.6.2 (see README): an effect on a player, for a number of ticks.
package org.bukkit.potion;

public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	@Override
	public String toString() {
		return this.type + " " + this.duration + " ticks, amplifier " + this.amplifier;
	}
}
