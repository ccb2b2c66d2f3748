package com.yahoo.firehawks_general.RuleRewards;

/** 005: an item; rules and messages are sent as written. */
class RuleRewardsTest extends RuleRewardsJobs {
	@Override
	String[] keys() {
		return new String[] {"MOTD", "DisplayMOTD", "Reward", "RewardAmt", "RewardMsg", "DenyRewardsMsg"};
	}

	@Override
	String firstRule() {
		return "&6Be kind.";
	}
}
