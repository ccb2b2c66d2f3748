/*
 * Loads the reward, denial and MOTD messages from config into the plugin's fields, using built-in
 * text for missing keys, then runs its group check.
 */
package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.ChatColor;

public class LoadConfig {
	private RuleRewards plugin;
	
	public LoadConfig(RuleRewards p) {
		this.plugin = p;
	}
	
	/**
	 * Obtains the strings from config.yml and updates necessary variables.
	 */
	public void updateConfig(RuleRewards p) {
		p.rewardMsg = p.getConfig().getString("RewardMsg");
		
		p.denyMsg = p.getConfig().getString("DenyRewardMsg");
		
		p.MOTD = p.getConfig().getString("MOTD");
		
		//Fixes errors if strings are not found.
		if (p.MOTD == null) {
			p.MOTD = "Use /rules for a list of our server's rules!";
		}
		
		if (p.rewardMsg == null) {
			p.rewardMsg = "Thank you for reading our rules!";
		}
		
		if (p.denyMsg == null) {
			p.denyMsg = "You have already accepted our rules";
		}
		
		// Converts '&' color codes to chat colors; MOTD stays untranslated.
		p.rewardMsg = ChatColor.translateAlternateColorCodes('&', p.rewardMsg);
		p.denyMsg = ChatColor.translateAlternateColorCodes('&', p.denyMsg);
		
		p.groupUpdate();
	}
	
	public void reload() {
		// Applies updateConfig to the plugin stored by the constructor.
		updateConfig(this.plugin);
	}
}
