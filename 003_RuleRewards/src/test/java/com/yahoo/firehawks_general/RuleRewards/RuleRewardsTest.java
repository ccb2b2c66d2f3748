/*
 * Adds part 003's tests: config keys, the startup thanks and update notice, the console's refusal,
 * money only with Vault, console commands, disabled rewards and unknown item ids. For the update
 * check, a loopback HTTP server reached through the JVM's http proxy settings answers every feed
 * request with one RSS item naming the version in newest.
 */
package com.yahoo.firehawks_general.RuleRewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** 003: items, money, console commands or no reward; the update check; players alone accept. */
class RuleRewardsTest extends RuleRewardsJobs {
	/**
	 * Expected INFO line when the feed names 1.5 while 1.0 runs; the & codes already appear as
	 * section signs.
	 */
	static final String NOTICE = "[INFO] \u00A7eRuleRewards v1.5 is available (running v1.0), get it at \u00A7bhttp://localhost/get";
	static HttpServer feed;
	/**
	 * Read on every request, so a test changes the feed by setting it before a start.
	 */
	static String newest;

	/** Every request for the feed, whatever its address, goes to this machine through the proxy settings. */
	@BeforeAll
	static void serveTheFeedHere() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address.
		feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feed.createContext("/", exchange -> {
			byte[] rss = ("<rss><channel><item><title>RuleRewards v" + newest
					+ "</title><link>http://localhost/get</link></item></channel></rss>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, rss.length);
			exchange.getResponseBody().write(rss);
			exchange.close();
		});
		feed.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Plain http URL connections in this JVM then go through this server, whatever host the
		// feed URL names.
		System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
		// Same as the running version, so by default no notice is expected.
		newest = "1.0";
	}

	@AfterAll
	static void stopTheFeed() {
		feed.stop(0);
	}

	@Override
	String[] keys() {
		return new String[] {"MOTD", "DisplayMOTD", "RewardMsg", "DenyRewardMsg", "DisableAllRewards", "GiveItem",
				"ItemReward", "ItemRewardAmt", "GiveMoney", "MoneyRewardAmt", "DoCommand", "CommandsExecute",
				"QuietUpdateNotification"};
	}

	@Test
	void aNewerVersionInTheFeedIsAnnouncedUnlessQuiet() throws Exception {
		assertTrue(start(true, null).printed().contains("[INFO] Thanks for using RuleRewards V1.0 By: [firehawks_general]"));
		newest = "1.5";
		assertTrue(start(true, null).printed().contains(NOTICE));
		assertFalse(start(true, "QuietUpdateNotification: true\n").printed().contains(NOTICE));
		// Restored so later tests see no newer version.
		newest = "1.0";
	}

	@Test
	void theConsoleCannotAccept() throws Exception {
		assertEquals(Arrays.asList("[CONSOLE] Only players can accept the rules."), start(true, null).run("acceptrules"));
	}

	@Test
	void moneyIsPaidOnlyWithVault() throws Exception {
		// The default amount of 100 is paid, then the player is told; the text is matched exactly.
		assertEquals(Arrays.asList(REWARD_MSG, "Steve balance: 100.0", "[Steve] \u00A79You've recieved 100 coin",
				"Steve received 1 x DIAMOND"), accept(start(true, "GiveMoney: true\n")));
		write("Stored.yml", "");
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 1 x DIAMOND"), accept(start(false, "GiveMoney: true\n")));
	}

	@Test
	void commandsRunAsTheConsoleForThePlayer() throws Exception {
		// The commands are comma-separated and <player> becomes the name; the Unknown command
		// replies show the exact lines run as the console.
		String config = "GiveItem: false\nDoCommand: true\nCommandsExecute: give <player> 264 1,say hi\n";
		assertEquals(Arrays.asList(REWARD_MSG, "Unknown command: give Steve 264 1", "Unknown command: say hi"),
				accept(start(true, config)));
	}

	@Test
	void disabledRewardsOnlyThank() throws Exception {
		// Only this line: no reward message and no item.
		assertEquals(Arrays.asList("[Steve] \u00A79Thank you for accepting the rules."),
				accept(start(true, "DisableAllRewards: true\n")));
	}

	@Test
	void anUnknownItemIdGivesTheDefault() throws Exception {
		// 9999 names no item, so one diamond is given.
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 1 x DIAMOND"), accept(start(true, "ItemReward: 9999\n")));
	}
}
