/*
 * Reads config.yml into fields on the shared RuleRewards instance, then reloads the rules text,
 * stored names and reward setup from those values. onLoad runs once at enable: it logs a greeting,
 * calls reload, reports any missing economy or permission hook, starts metrics, registers the
 * login listener and writes the default config. reload re-reads the file from disk, copies its
 * values through updateConfig, then writes the default config. updateConfig needs the plugin's
 * rules, namestorage and rewards fields to exist already, because it calls into them at its end.
 */
package com.yahoo.firehawks_general.RuleRewards;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginDescriptionFile;

public class LoadConfig {
	
	private RuleRewards plugin;
	private HookVault HookV;
	
	public LoadConfig(RuleRewards p) {
		this.plugin = p;
		this.HookV = new HookVault(p);
	}
	
	public void onLoad(RuleRewards p){
		//define the main plugin
		plugin = p;
		PluginDescriptionFile pd = p.getDescription();
		//console logger
		p.getLogger().info(pd.getName() + " v " + pd.getVersion() + ": Thanks for using "+pd.getName()+"!");
		//keep files updated
		reload();
		// econPlugin and pPlugin are only set inside updateConfig, so these messages depend on
		// reload having run just above.
		if (!p.pPlugin){
			p.getLogger().info("No permissions plugin found, will not update player group.");
		}
		if (!p.econPlugin){
			p.getLogger().info("No economy plugin found, will not provide cash payouts.");
		}
		//start metrics
		try {
	        Metrics metrics = new Metrics(p);
	        metrics.start();
	    } catch (Exception e) {
	        //metrics failures are ignored
	    }
		//initiate login listener for motd
		new LoginListener(p);
		//write the default config if it is missing
		p.saveDefaultConfig();
	}
	
	public void updateConfig(RuleRewards p) {
		//Reload each message and variable from the config	
		p.rewardMsg = p.getConfig().getString("RewardMsg");
		p.denyMsg = p.getConfig().getString("DenyRewardMsg");
		p.doMOTD = p.getConfig().getBoolean("DisplayMOTD");
		p.MOTD = p.getConfig().getString("MOTD");
		
		p.disableRewards = p.getConfig().getBoolean("DisableAllRewards");
		p.doCommand = p.getConfig().getBoolean("DoCommand");
		
		String s = p.getConfig().getString("GiveItem");
		String v = p.getConfig().getString("GiveMoney");
		
		// GiveItem is read as text so that a value other than true or false, in any case, can be
		// reported and turns the item reward off; a missing key leaves giveItem as onEnable set
		// it, while a missing GiveMoney forces money off.
		if (s != null){
			if(s.equalsIgnoreCase("true")) {
				p.giveItem = true;
			}
			else if(s.equalsIgnoreCase("false")){
				p.giveItem = false;
			}
			else {
				p.getLogger().info(s + " is not a valid entry for GiveItem.  Item reward is disabled until fixed.");
				p.giveItem = false;
			}
		}
		else {
			p.getLogger().info("GiveItem field returned " + s);
		}
		if (v != null){
			if(v.equalsIgnoreCase("true")) {
				p.giveMoney = true;
			}
			else if(v.equalsIgnoreCase("false")){
				p.giveMoney = false;
			}
			else{
				p.getLogger().info(v + " is not a valid entry for GiveMoney.  Money rewards is disabled until fixed.");
				p.giveMoney = false;
			}
		}
		else {
			p.getLogger().info("GiveMoney field returned " + v);
			p.giveMoney = false;
		}
		
		// The command list is split on commas with no trimming, so "say hi, give <player> dirt"
		// gives a second command of " give <player> dirt" with a leading space.
		if(p.doCommand){
			String c = p.getConfig().getString("CommandsExecute");
			String[] b = c.split(",");
			p.CommandList = new ArrayList<String>();
			Collections.addAll(p.CommandList, b);
		}
		//getting the plugins as well
		p.econPlugin = HookV.setupEconomy();
		p.pPlugin = HookV.setupPermissions();
		//defaults are messages that should work if the config formats incorrectly
		if (p.MOTD == null){
			p.MOTD = "Use /rules for a list of our server's rules!";
		}
		if (p.rewardMsg == null){
			p.rewardMsg = "Thank you for reading our rules!";
		}
		if (p.denyMsg == null){
			p.denyMsg = "You have already accepted our rules";
		}
		//translate & color codes
		p.rewardMsg = ChatColor.translateAlternateColorCodes('&', p.rewardMsg);
		p.denyMsg = ChatColor.translateAlternateColorCodes('&', p.denyMsg);
		
		//reload rules, stored names and rewards
		plugin.rules.load();
		plugin.namestorage.load();
		plugin.rewards.getReward();
	}
	
	public void reload(){
		// Discards the in-memory config and re-reads the file, so updateConfig sees edits made on
		// disk.
		plugin.reloadConfig();
		updateConfig(plugin);
		plugin.saveDefaultConfig();
	}
}
