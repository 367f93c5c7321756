package me.robin.plugins.adminvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Console;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plugin through plugin.yml into the stand-in server, as the start does, and acts as the
 * players Alice (ALL in world), Bob (ALL under players.all), Carol (class admin) and Dave (no
 * class), entity ids 1 to 4.
 */
public class AdminvipTest {

	/**
	 * Dave has no entry. The permissions test expects Carol, of class admin, to get the commands
	 * that permissionsCH lists for vip and carpet, such as /invincible and /redcarpet, but not
	 * /killall. enableWritesDefaultsAndKeepsAnExistingConfig expects the file to still equal this
	 * exact string after enable.
	 */
	private static final String CONFIG = "permissions:\n  admin: vip,carpet\n  default: ''\n"
			+ "permissionsCH:\n  carpet: redcarpet\n  vip: invisible,invincible,heal,setpermissionclass\n"
			+ "players:\n  all:\n    Bob:\n      permission: ALL\n"
			+ "  world:\n    Alice:\n      permission: ALL\n    Carol:\n      permission: admin\n";

	/**
	 * JUnit creates a new empty folder for each test and deletes it afterwards, so a config saved
	 * by one test never reaches another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects everything the server prints for every player and the console. It is reset by run,
	 * not by start.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;

	@Before
	public void start() throws Exception {
		// This is the data folder that Server.load derives from the plugin name, so the plugin
		// finds this file on enable instead of writing its defaults.
		File config = new File(this.folder.getRoot(), "plugins/Adminvip/config.yml");
		// Files.write does not create missing parent folders.
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), CONFIG.getBytes());
		// The constructor loads and enables the plugin from target/classes at once, so the config
		// has to be on disk before this line, and the plugin must already be compiled.
		this.console = new Console(new File("target/classes"), this.folder.getRoot(), new PrintStream(this.out, true));
		// Joining in this order gives Alice id 1 through Dave id 4. The first entity spawned by a
		// test therefore gets id 5, as the expected outputs assume.
		this.run("join Alice", "join Bob", "join Carol", "join Dave");
	}

	private String run(String... lines) {
		// Drops output from earlier lines, including the join lines from start, so a later
		// assertion cannot pass on old text.
		this.out.reset();
		for (String line : lines)
			this.console.handle(line);
		// An unparseable line leaves the console's help text here rather than throwing, so a typo
		// in a test shows up as a failed assertHas.
		return this.out.toString();
	}

	private static void assertHas(String output, String... parts) {
		// The failure message carries the whole output, so the cause is visible.
		for (String part : parts)
			assertTrue("'" + part + "' not in:\n" + output, output.contains(part));
	}

	private String config() throws Exception {
		// Reads the file from disk, so it shows only what the plugin has actually saved, not what
		// it holds in memory.
		return new String(Files.readAllBytes(new File(this.folder.getRoot(), "plugins/Adminvip/config.yml").toPath()));
	}

	@Test
	public void enableWritesDefaultsAndKeepsAnExistingConfig() throws Exception {
		File fresh = this.folder.newFolder();
		// This second server gets an empty run folder, so the plugin must write its default config
		// there. It prints into the same buffer.
		new Console(new File("target/classes"), fresh, new PrintStream(this.out, true));
		String written = new String(Files.readAllBytes(new File(fresh, "plugins/Adminvip/config.yml").toPath()));
		assertHas(written, "admin: vip,carpet", "default: ''", "carpet: redcarpet",
				"vip: invisible,invincible,heal,setpermissionclass", "all: ''");
		// The config from start is left byte for byte as written.
		assertEquals(CONFIG, this.config());
	}

	@Test
	public void invisibleAndSeeInvisible() {
		this.run("Alice /invisible");
		assertHas(this.run("Bob show", "Dave show"), "Bob at 0.5, 64.0, 0.5, health 20.0, items [], armour [], effects [], cannot see [Alice]", "cannot see [Alice]");
		// The first /seeinvisible turns seeing on, and the second, on the next line, turns it off
		// again.
		assertHas(this.run("Bob /seeinvisible", "Bob show"), "cannot see []");
		assertHas(this.run("Bob /seeinvisible", "Bob show"), "You can't see invisible players anymore", "cannot see [Alice]");
		assertHas(this.run("Alice /invisible", "Dave show"), "cannot see []");
		// Bob's seeing is turned on before Alice goes invisible again, so only Dave loses sight of
		// her.
		assertHas(this.run("Bob /seeinvisible", "Alice /invisible", "Bob show", "Dave show"), "Bob at 0.5, 64.0, 0.5, health 20.0, items [], armour [], effects [], cannot see []", "cannot see [Alice]");
	}

	@Test
	public void redCarpetIsLaidAndRestored() {
		// The grass under the spawn at 0 63 0 turns to wool with data 14, which is RED's position
		// in the stub DyeColor. It stays that way after Alice walks away while the carpet is on.
		assertHas(this.run("Alice /redcarpet", "Alice move 3 64 3", "at 0 63 0"), "WOOL 14");
		assertHas(this.run("Alice /redcarpet", "at 0 63 0"), "GRASS 0");
		// Quitting with the carpet on restores the block too, just as turning it off does.
		assertHas(this.run("Alice /redcarpet", "Alice move 5 64 5", "quit Alice", "at 3 63 3"), "GRASS 0");
		assertHas(this.run("Bob /redcarpet", "Bob move 7 64 7", "at 0 63 0"), "WOOL 14");
		// Bob's carpet is still down, so only disabling the plugin on stop can restore it.
		assertHas(this.run("stop", "at 0 63 0"), "GRASS 0");
	}

	@Test
	public void invincibleCancelsDamage() {
		assertHas(this.run("Alice /invincible", "Alice hurt 5", "Alice show"), "health 20.0");
		// The second /invincible turns protection off, so 20 - 5 = 15.
		assertHas(this.run("Alice /invincible", "Alice hurt 5", "Alice show"), "health 15.0");
	}

	@Test
	public void healChangesHealth() {
		// 20 - 10 + 4 = 14.
		assertHas(this.run("Alice hurt 10", "Alice /heal 4", "Alice show"), "health 14.0");
	}

	@Test
	public void setPermissionClassStoresClassColourAndPrefix() throws Exception {
		this.run("Alice /setpermissionclass Dave world admin red [Mod]");
		// The colour is stored upper case, and the prefix is quoted because a YAML value may not
		// start with '['.
		assertHas(this.config(), "Dave:\n      permission: admin\n      effect:\n        prefix: '[Mod]'\n        color: RED");
		assertHas(this.run("Dave chat hi all"), "[Alice] \u00A7c[Mod]\u00A7f<Dave> \u00A7chi all");
	}

	@Test
	public void thunderStrikesAPlayerOrTheClickedBlock() {
		// Bob's location is struck directly, with no click needed.
		assertHas(this.run("Bob move 2 64 2", "Alice /thunder Bob"), "lightning at 2.0, 64.0, 2.0");
		// /thunder with no name arms the next click: it strikes the looked-at block and the click
		// itself is cancelled.
		assertHas(this.run("Alice /thunder", "Alice look 9 63 9", "Alice click"), "lightning at 9.0, 63.0, 9.0", "Alice click cancelled");
		// The mode stays on after a strike, so a second click strikes again.
		assertHas(this.run("Alice look 9 70 9", "Alice click"), "lightning at 9.0, 70.0, 9.0");
	}

	@Test
	public void explodingArrowExplodesWhereItLands() {
		// The arrow is entity 5. Console spawns it at Bob's location, which is why the explosion
		// is there.
		assertHas(this.run("Bob move 2 64 2", "Alice /explodingarrow", "Alice shoot Bob"),
				"explosion at 2.0, 64.0, 2.0, power 4.0, fire false", "remove 5 ARROW");
	}

	@Test
	public void smokeTrailPlaysFlamesAboveThePlayer() {
		// The flames appear one block above the position Alice moves from, not the one she moves
		// to.
		assertHas(this.run("Alice /smoketrail", "Alice move 2 64 2"), "effect MOBSPAWNER_FLAMES at 0.5, 65.0, 0.5");
	}

	@Test
	public void flashAndNauseaArrowsGiveTheirEffects() {
		assertHas(this.run("Alice /flasharrow", "Alice shoot Bob", "Bob show"), "effects [BLINDNESS 900 ticks");
		assertHas(this.run("Bob /nauseaarrow", "Bob shoot Dave", "Dave show"), "effects [CONFUSION 2550 ticks");
	}

	@Test
	public void outlawTurnsIronGolemsAndVillagersAway() {
		// Golem is entity 5 and villager is entity 6.
		this.run("Alice /spawn iron_golem", "Alice /spawn villager", "Alice /outlaw Bob");
		assertHas(this.run("entities"), "5 IRON_GOLEM 0.0, 64.0, 0.0 target 2, player-created false");
		// Only the outlaw, Bob, is kept from right-clicking the villager.
		assertHas(this.run("Bob rightclick 6", "Carol rightclick 6"), "Bob rightclick cancelled", "Carol rightclick went through");
		assertHas(this.run("Alice /outlaw Bob", "entities"), "You are nolonger an outlaw!", "5 IRON_GOLEM 0.0, 64.0, 0.0 target none");
	}

	@Test
	public void spawnOnTopOfTheLookedAtBlock() {
		// The entity spawns one block above the looked-at block, so y 63 gives 64.0.
		assertHas(this.run("Alice look 4 63 4", "Alice /spawn pig"), "spawn 5 PIG 4.0, 64.0, 4.0");
	}

	@Test
	public void snowfightSetsSnowGolemTargets() {
		// The snowman's target and goal both end up as entity 2, which is Bob.
		assertHas(this.run("Alice /spawn snowman", "Alice /snowfight Bob", "entities"), "5 SNOWMAN 0.0, 64.0, 0.0 target 2, goal 2");
	}

	@Test
	public void respawnReturnsToTheDeathLocationOnce() {
		// 20 damage takes Bob from full health to death at 3 64 3.
		this.run("Bob move 3 64 3", "Bob hurt 20");
		assertHas(this.run("Bob /respawn"), "teleport 2 PLAYER 3.0, 64.0, 3.0 Bob");
		assertHas(this.run("Bob /respawn"), "You haven't died yet!");
	}

	@Test
	public void reviveItemsGivesBackItemsOnce() {
		// Death empties the inventory, so "items []" proves the diamonds were taken.
		assertHas(this.run("Bob /me diamond 2", "Bob hurt 20", "Bob show"), "items []");
		assertHas(this.run("Bob /reviveitems", "Bob show"), "items [DIAMOND x2]");
		assertHas(this.run("Bob /reviveitems"), "No items to give!");
	}

	@Test
	public void killallRemovesEveryEntityOfTheType() {
		// The entities get ids 5 pig, 6 cow and 7 pig.
		this.run("Alice /spawn pig", "Alice /spawn cow", "Alice /spawn pig");
		String output = this.run("Alice /killall pig", "entities");
		assertHas(output, "remove 5 PIG", "remove 7 PIG", "You just killed all: PIG", "6 COW");
		// The newline is needed because "remove 5 PIG" also contains "5 PIG". Only a listing line
		// starts with it.
		assertFalse(output.contains("\n5 PIG"));
	}

	@Test
	public void thunderstormTurnsThunderingOnAndOff() {
		assertHas(this.run("Alice /thunderstorm 100"), "thunder duration 100", "thundering true");
		assertHas(this.run("Alice /thunderstorm false"), "thundering false", "thunder duration 0");
	}

	@Test
	public void meGivesTheItem() {
		// Without a count, /me gives one item.
		assertHas(this.run("Alice /me diamond 3", "Alice /me bread", "Alice show"), "items [DIAMOND x3, BREAD x1]");
	}

	@Test
	public void seeInventoryListsItemsAndPotionIds() {
		assertHas(this.run("Bob /me potion", "Bob /me diamond 2", "Alice /seeinventory Bob"), "[Alice] POTION ID: 0 x1, ", "[Alice] DIAMOND x2, ");
	}

	@Test
	public void killKillsThePlayer() {
		// Kill sends Bob back to the spawn with full health and an empty inventory.
		assertHas(this.run("Bob move 3 64 3", "Bob /me diamond", "Alice /kill Bob", "Bob show"),
				"teleport 2 PLAYER 0.5, 64.0, 0.5 Bob", "Bob at 0.5, 64.0, 0.5, health 20.0, items []");
	}

	@Test
	public void doorLocks() {
		// A door two blocks high: the lower half is at y 64 with data 0 and the upper half is at y
		// 65 with data 8. Bob looks at the upper half while Alice and Carol look at the lower.
		this.run("block 5 64 5 wooden_door 0", "block 5 65 5 wooden_door 8", "Alice look 5 64 5", "Bob look 5 65 5", "Carol look 5 64 5");
		// Locking from the lower half also blocks Bob's click on the upper half, but Alice, who
		// locked it, still gets through.
		assertHas(this.run("Alice /lock", "Bob click", "Alice click"), "Bob click cancelled", "Alice click went through");
		assertHas(this.run("Alice look 5 65 5", "Alice /unlock", "Bob click"), "You just unlocked the door!", "Bob click went through");
		// /sunlock opens the door to Bob as well.
		assertHas(this.run("Alice /lock", "Alice /sunlock", "Bob click"), "Bob click went through");
		this.run("Alice /lock");
		// /allowopen lets Bob in but not Carol.
		assertHas(this.run("Alice /allowopen Bob", "Bob click", "Alice click", "Carol click"), "You are now allowed in one of: Alice's doors!",
				"Bob click went through", "Alice click went through", "Carol click cancelled");
		assertHas(this.run("Alice /unlock", "Alice click", "Carol click"), "Alice click went through", "Carol click went through");
		// The lock is still Alice's after she quits and joins again as a new player object, and
		// she can still unlock it.
		assertHas(this.run("Alice /lock", "quit Alice", "join Alice", "Alice look 5 64 5", "Alice click", "Alice /unlock"), "Alice click went through",
				"You just unlocked the door!");
	}

	@Test
	public void stuckCancelsMovesUntilFreed() {
		assertHas(this.run("Alice /stuck Bob", "Bob move 3 64 3"), "You're now stuck!", "Bob move cancelled");
		// The second /stuck frees Bob, so the move goes through and show prints the new position.
		assertHas(this.run("Alice /stuck Bob", "Bob move 3 64 3", "Bob show"), "You can now move!", "Bob at 3.0, 64.0, 3.0");
	}

	@Test
	public void whisperReachesTheTarget() {
		// The message is delivered only to Bob, and it ends with a trailing space.
		assertHas(this.run("Alice /whisper Bob hi there"), "[Bob] \u00A7d(Whisper) \u00A7f\u00A7f\u00A7f<Alice> \u00A7fhi there \n");
	}

	@Test
	public void permissions() {
		assertHas(this.run("Alice /killall pig", "Bob /killall pig"), "[Alice] \u00A7aYou just killed all: PIG", "[Bob] \u00A7aYou just killed all: PIG");
		assertHas(this.run("Carol /invincible", "Carol /redcarpet", "Carol /killall pig"), "You're now invincible!", "You set carpet to: true",
				"[Carol] \u00A7cYou're not allowed to use this command!");
		// Dave sees the first message for /heal and /invincible, and a different one for
		// /invisible.
		assertHas(this.run("Dave /heal 1", "Dave /invincible", "Dave /invisible"), "[Dave] \u00A7cYou're not allowed to use this command!\n[Dave] \u00A7cYou're not allowed",
				"[Dave] \u00A7cYou don't have permission to that command!");
		// The console is refused because it is not a player.
		assertHas(this.run("console /heal 1"), "[console] \u00A7cYou can't access the command like this!");
	}

	@Test
	public void healClampsHealthAndRejectsText() {
		// 15 + 10 would be 25, but health stops at 20.
		assertHas(this.run("Alice hurt 5", "Alice /heal 10", "Alice show"), "health 20.0");
		// 20 - 17 = 3, and healing by -10 kills Alice without an error message, so she is sent
		// back to the spawn.
		String output = this.run("Alice move 3 64 3", "Alice hurt 17", "Alice /heal -10");
		assertHas(output, "teleport 1 PLAYER 0.5, 64.0, 0.5 Alice");
		assertFalse(output.contains("Can't heal"));
		assertHas(this.run("Alice /heal abc"), "Error Occured. Can't heal!");
	}

	@Test
	public void unknownColourKeepsClassAndPrefix() throws Exception {
		// An unknown colour is reported by name in upper case, yet the class and prefix are still
		// saved.
		assertHas(this.run("Alice /setpermissionclass Dave all admin pinkish 100%"), "The color PINKISH doesn't exist!");
		assertHas(this.config(), "Dave:\n      permission: admin\n      effect:\n        prefix: 100%\n");
		assertFalse(this.config().contains("color"));
		// With no colour saved, the prefix and the message are white.
		assertHas(this.run("Dave chat hi"), "[Alice] \u00A7f100%\u00A7f<Dave> \u00A7fhi");
	}

	@Test
	public void redCarpetSkipsAndKeepsElevenBlocks() {
		// Water, snow, thin glass and air are laid under x 1 to 4, and the carpet is turned on at
		// the spawn.
		this.run("block 1 63 0 water", "block 2 63 0 snow_block", "block 3 63 0 thin_glass", "block 4 63 0 air", "Alice /redcarpet");
		for (int x = 1; x <= 5; x++)
			this.run("Alice move " + x + ".5 64 0.5");
		// Alice walked over x 1 to 5, but none of the skipped blocks turned to wool, while the
		// grass at the spawn did.
		assertHas(this.run("at 1 63 0", "at 2 63 0", "at 3 63 0", "at 4 63 0", "at 0 63 0"), "WATER 0\nSNOW_BLOCK 0\nTHIN_GLASS 0\nAIR 0\nWOOL 14");
		this.run("Alice move 0.5 64 0.5", "Alice move 0.5 64 1.5", "Alice /redcarpet");
		// Turning the carpet off after walking restores the grass again.
		assertHas(this.run("at 0 63 0"), "GRASS 0");
		this.run("Alice /redcarpet");
		for (int z = 2; z <= 13; z++)
			this.run("Alice move 0.5 64 " + z + ".5");
		// After twelve more steps, from z 2 to 13, the block at z 1 is grass again while z 2 is
		// still wool.
		assertHas(this.run("at 0 63 1", "at 0 63 2"), "GRASS 0\nWOOL 14");
	}

	@Test
	public void wrongArgumentsAndUnknownNames() {
		// onCommand returning false makes Server.dispatch send the usage text from plugin.yml.
		assertHas(this.run("Alice /heal", "Alice /whisper Bob", "Alice /outlaw Zed"), "[Alice] /heal <amount>\n[Alice] /whisper <player> <message>\n[Alice] /outlaw <player>");
		assertHas(this.run("Alice /thunder Zed", "Alice /seeinventory Zed", "Alice /kill Zed"), "Player: Zed, doesn't exist!", "There's no player called: Zed");
		assertHas(this.run("Alice /spawn dragon", "Alice /killall dragon", "Alice /me cake"), "You probably spelled the entity wrong!",
				"There's no entity called: dragon!", "There's no such item as: cake");
		assertHas(this.run("Alice /respawn", "Alice /reviveitems"), "You haven't died yet! ;D", "No items to give!");
	}
}
