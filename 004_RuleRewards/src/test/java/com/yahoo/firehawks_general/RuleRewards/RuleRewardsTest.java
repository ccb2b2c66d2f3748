/*
 * Adds part 004's tests: config keys, money and group only with Vault, console commands,
 * DisableAllRewards and unknown item ids.
 */
package com.yahoo.firehawks_general.RuleRewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.MinecraftServer;

/** 004: items, money, console commands, a permission group, or no reward. */
class RuleRewardsTest extends RuleRewardsJobs {
	@Override
	String[] keys() {
		return new String[] {"MOTD", "DisplayMOTD", "RewardMsg", "DenyRewardMsg", "DisableAllRewards", "GiveItem",
				"ItemReward", "ItemRewardAmt", "GiveMoney", "MoneyRewardAmt", "DoCommand", "CommandsExecute",
				"UpdateGroup", "GroupName"};
	}

	@Test
	void moneyAndGroupNeedVaultAndOperatorsPurgeWithout() throws Exception {
		String config = "GiveMoney: true\nUpdateGroup: true\nGroupName: VIP\n";
		// The default money is 100, shown as 100.0; the group comes before balance and item.
		assertEquals(Arrays.asList(REWARD_MSG, "Steve added to group VIP", "Steve balance: 100.0",
				"Steve received 1 x DIAMOND"), accept(start(true, config)));
		write("Stored.yml", "");
		// The same config without Vault gives only the item, and an operator can still purge.
		MinecraftServer server = start(false, config);
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 1 x DIAMOND"), accept(server));
		server.run("op Steve");
		assertTrue(server.run("Steve /rr purge").contains("[Steve] RuleRewards database purged."));
		assertEquals(Arrays.asList(READ_FIRST), server.run("Steve /acceptrules"));
	}

	@Test
	void commandsRunAsTheConsoleForThePlayer() throws Exception {
		// <player> becomes Steve; each comma-separated command runs as the console, and Unknown
		// command shows the line that ran.
		String config = "GiveItem: false\nDoCommand: true\nCommandsExecute: give <player> 264 1,say hi\n";
		assertEquals(Arrays.asList(REWARD_MSG, "Unknown command: give Steve 264 1", "Unknown command: say hi"),
				accept(start(true, config)));
	}

	@Test
	void disabledRewardsStillMarkTheAcceptance() throws Exception {
		MinecraftServer server = start(true, "DisableAllRewards: true\n");
		// Unlike part 003, the reward message still shows with rewards disabled, and the claim is
		// recorded.
		assertEquals(Arrays.asList(REWARD_MSG), accept(server));
		assertEquals(Arrays.asList("[Steve] You have already claimed your reward."), server.run("Steve /acceptrules"));
	}

	@Test
	void anUnknownItemIdGivesTheDefault() throws Exception {
		// 9999 names no item, so one diamond is given and the amount 5 is dropped.
		assertEquals(Arrays.asList(REWARD_MSG, "Steve received 1 x DIAMOND"),
				accept(start(true, "ItemReward: 9999\nItemRewardAmt: 5\n")));
	}
}
