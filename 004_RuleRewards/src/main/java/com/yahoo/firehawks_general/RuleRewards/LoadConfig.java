/*
 * Loads the plugin configuration and applies it. onLoad runs once at enable: it logs a banner,
 * reloads, reports missing permission or economy hooks, starts metrics and registers the join
 * listener. reload re-reads config.yml and hands off to updateConfig. updateConfig copies settings
 * into fields on the plugin, probes Vault through HookVault and fills message defaults. It then
 * rebuilds the group setting, rules, name list and reward state, in that order.
 */
package com.yahoo.firehawks_general.RuleRewards;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginDescriptionFile;

@SuppressWarnings("unused")
public class LoadConfig {
	private RuleRewards plugin;
	private HookVault HookV;
	public LoadConfig(RuleRewards p) {
		plugin = p;
		HookV = new HookVault(p);
	}
	
	public void onLoad (RuleRewards p) {
		plugin = p;
		PluginDescriptionFile pd = p.getDescription();
    	plugin.getLogger().info(pd.getName() + " v " + pd.getVersion() + ": Thanks for using " + pd.getName() + "!");
    	reload();
    	// These checks must come after reload, because updateConfig is what sets pPlugin and
    	// econPlugin.
    	if (p.pPlugin == false) {
    		p.getLogger().info("No permissions plugin found, will not update player group.");
    	}
    	if (p.econPlugin == false) {
    		p.getLogger().info("No economy plugin found, will not provide cash payouts.");	
    	}
		try {
		    Metrics metrics = new Metrics(p);
		    metrics.start();
		} catch (Exception e) {}
		new LoginListener(p);
    	p.saveDefaultConfig();
	}


	public void updateConfig (RuleRewards p) {
		p.rewardMsg = p.getConfig().getString("RewardMsg");
		p.denyMsg = p.getConfig().getString("DenyRewardMsg");
        p.doMOTD = p.getConfig().getBoolean("DisplayMOTD");
        p.MOTD = p.getConfig().getString("MOTD");
        p.disableRewards = p.getConfig().getBoolean("DisableAllRewards");
        p.doCommand = p.getConfig().getBoolean("DoCommand");
		// Both flags are read as strings, so only the words true or false (in any case) set them;
		// any other word logs a message and switches that reward off.
		String s = p.getConfig().getString("GiveItem");
		String v = p.getConfig().getString("GiveMoney");
		if (s != null) {
			if (s.equalsIgnoreCase("true")) {
				p.giveItem = true;
			} else if (s.equalsIgnoreCase("false")) {
				p.giveItem = false;
			} else {
				p.getLogger().info(s + " is not a valid entry for GiveItem.  Item reward is disabled until fixed.");
				p.giveItem= false;
			}
		} else { p.getLogger().info("GiveItem field returned " + s);}
		
		if (v != null) {
			if (v.equalsIgnoreCase("true")) {
				p.giveMoney = true;
			} else if (v.equalsIgnoreCase("false")) {
				p.giveMoney = false;
			} else {
				p.getLogger().info(v + " is not a valid entry for GiveMoney.  Money rewards is disabled until fixed.");
				p.giveMoney = false;
			}
		} else { p.getLogger().info("GiveMoney field returned " + v);
		p.giveMoney = false;
		}
		if (p.doCommand) {
			// CommandsExecute is one comma-separated string: "say hi,say bye" becomes two
			// commands, and spaces next to commas are kept. The list is only rebuilt while
			// doCommand is set.
			String c = p.getConfig().getString("CommandsExecute");
			String b[] = c.split(",");

			p.CommandList = new ArrayList<String>();
        	Collections.addAll(p.CommandList, b);
		}

		// Hooks are probed on every reload, so getReward below sees the current econPlugin value.
		p.econPlugin = HookV.setupEconomy();
		p.pPlugin = HookV.setupPermissions();
		if (p.MOTD == null) { p.MOTD = "Use /rules for a list of our server's rules!";}
		if (p.rewardMsg == null) { p.rewardMsg = "Thank you for reading our rules!";}
		if (p.denyMsg == null) { p.denyMsg = "You have already accepted our rules";}
        // The & colour codes are translated once here, while the MOTD is translated on each join
        // instead.
        p.rewardMsg = ChatColor.translateAlternateColorCodes('&', p.rewardMsg);
        p.denyMsg = ChatColor.translateAlternateColorCodes('&', p.denyMsg);
        // Order matters here. groupUpdate caches rewardGroup, and getReward relies on giveItem,
        // giveMoney, doCommand and econPlugin being set above.
        p.cab.groupUpdate();
		plugin.rules.load();
        plugin.namestorage.load();
        plugin.rewards.getReward();
	}
	
	public void reload() {
	        // reloadConfig runs first so that updateConfig reads the file's current contents.
	        // saveDefaultConfig only writes config.yml when it does not exist.
	        plugin.reloadConfig();
	        updateConfig(plugin);
	        plugin.saveDefaultConfig();
	        
	    }
}
