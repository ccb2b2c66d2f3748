/*
 * Adds part-specific tests to the inherited ones: which config keys the plug-in must write, and
 * how the item, money and group rewards depend on Vault, on GiveMoney and UpdateGroup, on reload
 * and on unreadable settings.
 */
package com.yahoo.firehawks_general.RuleRewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.MinecraftServer;

/** 001 and 002 (linked): items, money when GiveMoney is true, a permission group. */
class RuleRewardsTest extends RuleRewardsJobs {
	@Override
	String[] keys() {
		return new String[] {"MOTD", "DisplayMOTD", "ItemReward", "ItemRewardAmt", "GiveMoney", "MoneyRewardAmt",
				"RewardMsg", "DenyRewardMsg", "UpdateGroup", "GroupName"};
	}

	@Test
	void withVaultPromotesFromTheStartAndPaysWhenGiveMoneyIsTrue() throws Exception {
		// Expected order: message, group, balance, item; the 250 deposited is reported as 250.0.
		List<String> out = accept(start(true, "UpdateGroup: true\nGroupName: VIP\nGiveMoney: true\nMoneyRewardAmt: 250\n"));
		assertEquals(Arrays.asList(REWARD_MSG, "Steve added to group VIP", "Steve balance: 250.0",
				"Steve received 1 x DIAMOND"), out);
		// Clears who read the rules so Steve can claim again on the next start.
		write("Stored.yml", "");
		// With GiveMoney false, MoneyRewardAmt alone pays nothing.
		out = accept(start(true, "GiveMoney: false\nMoneyRewardAmt: 250\n"));
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 1 x DIAMOND"), out);
	}

	@Test
	void withoutVaultGivesTheItemAloneAndOperatorsStillPurge() throws Exception {
		// Without Vault the configured group and money are skipped, yet an operator's purge still
		// works.
		MinecraftServer server = start(false, "UpdateGroup: true\nGroupName: VIP\nGiveMoney: true\n");
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 1 x DIAMOND"), accept(server));
		assertEquals(Arrays.asList("[Steve] You have already claimed your reward."), server.run("Steve /acceptrules"));
		server.run("op Steve");
		assertTrue(server.run("Steve /rr purge").contains("[Steve] RuleRewards database purged."));
		assertEquals(Arrays.asList(READ_FIRST), server.run("Steve /acceptrules"));
	}

	@Test
	void emptyGroupNamePromotesNobody() throws Exception {
		// '' is an empty YAML string, which draws a warning at start and no promotion.
		MinecraftServer server = start(true, "UpdateGroup: true\nGroupName: ''\n");
		assertTrue(server.printed().contains("[WARNING] Error! GroupName is empty!  Users will not be promoted after accepting rules."));
		assertFalse(accept(server).toString().contains("added to group"));
	}

	@Test
	void turningUpdateGroupOffTakesEffectOnReload() throws Exception {
		MinecraftServer server = start(true, "UpdateGroup: true\nGroupName: VIP\n");
		assertTrue(accept(server).contains("Steve added to group VIP"));
		write("config.yml", "UpdateGroup: false\n");
		server.run("rr reload");
		// Alex reads the rules only after the reload, so his claim runs with UpdateGroup false.
		server.run("Alex /rules");
		assertFalse(server.run("Alex /acceptrules").toString().contains("added to group"));
	}

	@Test
	void unreadableItemSettingsGiveTheFallbackAndStillPay() throws Exception {
		// "diamond" is no item id, so one diamond is given, and the money is still paid before it.
		List<String> out = accept(start(true, "ItemReward: diamond\nGiveMoney: true\nMoneyRewardAmt: 250\n"));
		assertEquals(Arrays.asList(REWARD_MSG, "Steve balance: 250.0", "Steve received 1 x DIAMOND"), out);
		write("Stored.yml", "");
		// Id 265 is kept, but the amount "lots" falls back to 1.
		out = accept(start(true, "ItemReward: 265\nItemRewardAmt: lots\nGiveMoney: true\nMoneyRewardAmt: 250\n"));
		assertEquals(Arrays.asList(REWARD_MSG, "Steve balance: 250.0", "Steve received 1 x IRON_INGOT"), out);
	}

	@Test
	void payingOnePlayerKeepsTheOthersRecord() throws Exception {
		// Alex reads the rules, then Steve claims; Alex must still be able to claim afterwards.
		MinecraftServer server = start(true, "ItemReward: ''\nGiveMoney: true\n");
		server.run("Alex /rules");
		accept(server);
		assertEquals("[Alex] Thanks for accepting our rules! Enjoy your reward.", server.run("Alex /acceptrules").get(0));
	}
}
