package com.yahoo.firehawks_general.RuleRewards;

/** 005: an item; rules and messages are sent as written, and /rr reload does not reread config.yml. */
class RuleRewardsTest extends RuleRewardsJobs {
	@Override
	String[] keys() {
		return new String[] {"MOTD", "DisplayMOTD", "Reward", "RewardAmt", "RewardMsg", "DenyRewardsMsg"};
	}

	@Override
	String firstRule() {
		return "&6Be kind.";
	}

	@Override
	boolean rereadsConfig() {
		return false;
	}
}
