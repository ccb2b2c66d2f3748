/*
 * Adds part 005's test that a second /rules and /acceptrules earns nothing, and lists its config
 * keys, which spell DenyRewardsMsg with an s.
 */
package com.yahoo.firehawks_general.RuleRewards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.MinecraftServer;

/** 005: an item; rules and messages are sent as written. */
class RuleRewardsTest extends RuleRewardsJobs {
	@Override
	String[] keys() {
		return new String[] {"MOTD", "DisplayMOTD", "Reward", "RewardAmt", "RewardMsg", "DenyRewardsMsg"};
	}

	@Override
	String firstRule() {
		// Matches Rules.txt character for character, & code included.
		return "&6Be kind.";
	}

	@Test
	void readingTheRulesAgainEarnsNoSecondReward() throws Exception {
		// accept() rereads the rules, which must not make Steve eligible again.
		MinecraftServer server = start(true, null);
		accept(server);
		assertEquals(Arrays.asList("[Steve] You have already claimed your reward."), accept(server));
	}
}
