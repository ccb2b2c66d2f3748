/*
 * JUnit tests every RuleRewards part inherits: each writes Rules.txt and any config.yml into a
 * fresh data folder, starts MinecraftServer on the compiled plug-in in target/classes, sends run
 * lines and compares the replies. A run line such as "Steve /rules" acts as that player, while "rr
 * reload" without a name acts as the console. A test may start several servers on one folder, so
 * the files one start leaves behind are read by the next.
 */
package com.yahoo.firehawks_general.RuleRewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.MinecraftServer;

/**
 * The jobs every part does, each run on the stand-in server as the part is run: start it, join,
 * type commands, read what comes back. Each part's RuleRewardsTest says what is its own.
 */
abstract class RuleRewardsJobs {
	static final String REWARD_MSG = "[Steve] Thanks for accepting our rules! Enjoy your reward.";
	/**
	 * Expected from /acceptrules before /rules or after a purge; the double space is part of the
	 * text.
	 */
	static final String READ_FIRST = "[Steve] You must first read our rules!  Use /rules";

	/**
	 * A new folder per test method, so config.yml and Stored.yml do not carry over between tests.
	 */
	@TempDir
	File data;

	/** The keys of this part's config.yml. */
	abstract String[] keys();

	/** The first line of Rules.txt as a player is sent it. */
	String firstRule() {
		// Rules.txt holds "&6Be kind.", so this default expects the & code turned into a section
		// sign.
		return "\u00A76Be kind.";
	}

	/** Starts the part with two rules and, unless null, that config.yml. */
	MinecraftServer start(boolean vault, String config) throws Exception {
		// Written before the server starts, so the plug-in reads these two rules.
		write("Rules.txt", "&6Be kind.\nNo griefing.\n");
		if (config != null) {
			write("config.yml", config);
		}
		return new MinecraftServer(new File("target/classes"), data, vault);
	}

	void write(String file, String text) throws Exception {
		// Overwrites the file; write("Stored.yml", "") lets a later start on the same folder
		// reward a player again.
		Files.write(new File(data, file).toPath(), text.getBytes("UTF-8"));
	}

	List<String> lines(String file) throws Exception {
		return Files.readAllLines(new File(data, file).toPath());
	}

	/** What Steve's /acceptrules prints after /rules. */
	List<String> accept(MinecraftServer server) {
		// /rules comes first, since /acceptrules otherwise answers READ_FIRST; only the second
		// reply is returned.
		server.run("Steve /rules");
		return server.run("Steve /acceptrules");
	}

	@Test
	void startWritesConfigRulesAndStore() throws Exception {
		// Nothing is written first, so the config.yml checked here is the one the plug-in creates.
		new MinecraftServer(new File("target/classes"), data, true);
		String config = new String(Files.readAllBytes(new File(data, "config.yml").toPath()), "UTF-8");
		for (String key : keys()) {
			// For key MOTD, a line beginning "MOTD:" matches, but a lone "DisplayMOTD:" line does
			// not, since text stands between the newline and the key; (?s) lets .* span lines.
			assertTrue(config.matches("(?s)(.*\n)?" + key + ":.*"), key);
		}
		assertTrue(new File(data, "Rules.txt").isFile());
		assertTrue(new File(data, "Stored.yml").isFile());
	}

	@Test
	void joinSendsTheMotdWhenDisplayMotdIsOn() throws Exception {
		assertTrue(start(true, null).run("join Steve").contains("[Steve] Welcome! Use /rules to read our rules."));
		assertEquals(Arrays.asList("Alex joined the game"), start(true, "DisplayMOTD: false\n").run("join Alex"));
	}

	@Test
	void rulesShowsTheRulesAndRecordsThePlayer() throws Exception {
		assertEquals(Arrays.asList("[Steve] " + firstRule(), "[Steve] No griefing."), start(true, null).run("Steve /rules"));
		assertEquals(Arrays.asList("Steve"), lines("Stored.yml"));
	}

	@Test
	void acceptRulesRewardsOnceAfterTheRules() throws Exception {
		MinecraftServer server = start(true, null);
		assertEquals(Arrays.asList(READ_FIRST), server.run("Steve /acceptrules"));
		List<String> out = accept(server);
		assertEquals(REWARD_MSG, out.get(0));
		assertTrue(out.contains("Steve received 1 x DIAMOND"), out.toString());
		assertEquals(Arrays.asList("[Steve] You have already claimed your reward."), server.run("Steve /acceptrules"));
	}

	@Test
	void reloadRereadsConfigForTheConsoleAndOperators() throws Exception {
		MinecraftServer server = start(true, null);
		assertEquals(Arrays.asList("[Steve] \u00A7cYou do not have permission to use this command."), server.run("Steve /rr reload"));
		// Changed after start, so the new RewardMsg appears only if reload rereads the file.
		write("config.yml", "RewardMsg: Welcome aboard.\n");
		assertTrue(server.run("rr reload").contains("[CONSOLE] RuleRewards reloaded"));
		server.run("op Alex");
		assertTrue(server.run("Alex /rr reload").contains("[Alex] RuleRewards reloaded"));
		assertEquals("[Steve] Welcome aboard.", accept(server).get(0));
		server.stop();
		// Stopping must not write older settings over the edited file.
		assertTrue(lines("config.yml").contains("RewardMsg: Welcome aboard."));
	}

	@Test
	void purgeForgetsWhoReadTheRules() throws Exception {
		MinecraftServer server = start(true, null);
		server.run("Steve /rules");
		server.run("Steve /rr purge");
		assertEquals(Arrays.asList("Steve"), lines("Stored.yml"));
		assertTrue(server.run("rr purge").contains("[CONSOLE] RuleRewards database purged."));
		assertEquals(Collections.emptyList(), lines("Stored.yml"));
		assertEquals(Arrays.asList(READ_FIRST), server.run("Steve /acceptrules"));
	}

	@Test
	void stopSavesTheNames() throws Exception {
		MinecraftServer server = start(true, null);
		server.run("Steve /rules");
		server.run("Alex /rules");
		// Deleting the file first shows the names are held in memory and written on stop, in
		// reading order.
		new File(data, "Stored.yml").delete();
		server.stop();
		assertEquals(Arrays.asList("Steve", "Alex"), lines("Stored.yml"));
	}
}
