/*
 * Adds part 006's tests, checking its config keys, that Money and the group both fall away without
 * Vault, and how an unreadable Reward id changes the item and amount.
 */
package com.yahoo.firehawks_general.RuleRewards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.MinecraftServer;

/** 006: an item or, with Vault, money, and a permission group. */
class RuleRewardsTest extends RuleRewardsJobs {
	@Override
	String[] keys() {
		return new String[] {"MOTD", "DisplayMOTD", "Reward", "RewardAmt", "RewardMsg", "DenyRewardMsg", "UpdateGroup",
				"GroupName"};
	}

	@Test
	void moneyAndGroupNeedVault() throws Exception {
		// Money pays RewardAmt, 50 shown as 50.0, with no item line.
		MinecraftServer server = start(true, "Reward: Money\nRewardAmt: 50\nUpdateGroup: true\nGroupName: VIP\n");
		assertEquals(Arrays.asList(REWARD_MSG, "Steve added to group VIP", "Steve balance: 50.0"), accept(server));
		assertEquals(Arrays.asList("[Steve] You have already claimed your reward."), server.run("Steve /acceptrules"));
		write("Stored.yml", "");
		// Without Vault, Money falls back to one diamond and no group.
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 1 x DIAMOND"),
				accept(start(false, "Reward: Money\nUpdateGroup: true\nGroupName: VIP\n")));
	}

	@Test
	void idsThatNameNoItemGiveDiamonds() throws Exception {
		// Unknown id 9999 gives diamonds but keeps the amount 3.
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 3 x DIAMOND"), accept(start(true, "Reward: 9999\nRewardAmt: 3\n")));
		write("Stored.yml", "");
		// A non-numeric Reward drops the amount too: one diamond.
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 1 x DIAMOND"), accept(start(true, "Reward: stone\nRewardAmt: 3\n")));
	}
}
