/*
 * A Bukkit plugin that shows rules from Rules.txt and rewards a player once for accepting them.
 * /rules prints the rules and records the sender's name in NameStorage. /acceptrules gives the
 * configured item stack only if that plain name is present, then replaces it with name+"true" so a
 * second attempt gets the deny message. /rr reload rereads the reward and messages, and /rr purge
 * empties the name file. The reward and messages are cached in fields.
 */
package com.yahoo.firehawks_general.RuleRewards;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class RuleRewards extends JavaPlugin {
	protected RulesStore rules;
	protected NameStorage namestorage;
	
	private ItemStack[] reward;
	private String rewardMsg;
	private String denyMsg;
	private int Index;
	
	
	public void onEnable() {
		new LoginListener(this);
		PluginDescriptionFile p = this.getDescription();
		getLogger().info(p.getName() + " v " + p.getVersion() + ": Thanks for using " + p.getName() + "!");
		String pluginFolder = getDataFolder().getAbsolutePath();
		(new File(pluginFolder)).mkdirs();
		rules = new RulesStore(new File(pluginFolder + File.separator + "Rules.txt"));
		namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
		namestorage.load();
		rules.load();
		// pluginFolder is a path string, not a directory listing, so this looks for "config.yml"
		// in the path text; default copying is switched on unless the path contains it.
		if(!(pluginFolder.contains("config.yml"))){
			this.getConfig().options().copyDefaults(true);
		}
		this.saveConfig();
		getReward();
		getMessages();
	}
	
	public void reload() {
		this.reloadConfig();
		getReward();
		getMessages();
		// The results of MOTD and displayMOTD are discarded here; LoginListener reads both again at
		// each join.
		MOTD();
		displayMOTD();
		this.saveConfig();
	}
	
	public void getMessages(){
		rewardMsg= this.getConfig().getString("RewardMsg");
		denyMsg = this.getConfig().getString("DenyRewardsMsg");
		if(rewardMsg == null){
			rewardMsg = "Thank you for reading our rules!";
		}
		if(denyMsg == null){
			denyMsg = "You have already accepted our rules";
		}
	}
	
	public String MOTD(){
		return this.getConfig().getString("MOTD");
	}
	
	public Boolean displayMOTD(){
		return "true".equals(this.getConfig().getString("DisplayMOTD"));
	}
	
	public void getReward(){
		// Reward must be a numeric material id and RewardAmt a count; a missing or non-numeric
		// value makes parseInt throw NumberFormatException.
		Material s = Material.getMaterial(Integer.parseInt(this.getConfig().getString("Reward")));
		int i = Integer.parseInt(this.getConfig().getString("RewardAmt"));
		reward = new ItemStack[]{new ItemStack(s, i)};
	}
	
	public void purgeList(){
		String pluginFolder = getDataFolder().getAbsolutePath();
		namestorage.purge();
		// A fresh NameStorage is needed because purge leaves the old list in memory; the new one
		// recreates an empty file.
		namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
		namestorage.load();
	}
	
	// stores the position of the given name in the name list
	public void getListIndex(String name){
		// Leaves Index at the last matching position; with no match, Index keeps whatever value it
		// had before.
		for(int i = 0; i< namestorage.getValues().size(); i++){
			if(name.equals(namestorage.getValues().get(i))){
				Index = i;
			}
		}
	}
	
	 @Override
	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	  if (cmd.getName().equalsIgnoreCase("rules")) { // If the player typed /rules, then do the following...
		  if (args.length == 0) {
		    rules.load();
			  for(String line : rules.getValues()){
				sender.sendMessage(line);
				}
		    // Recording the plain name is what lets /acceptrules succeed later; add skips a name
		    // that is already present.
		    namestorage.add(sender.getName());
		    return true;
		    }
	  } else if (cmd.getName().equalsIgnoreCase("acceptrules")) { // If the player typed /acceptrules then do the following...
		  if(args.length == 0){
			  namestorage.load();
			  if(!(sender instanceof Player)){
			  	sender.sendMessage("Only players can accept the rules.");
			  	return true;
			  }
		  // A plain entry means the player has read the rules but not been rewarded; name+"true"
		  // marks a player who has been rewarded, and is tested first.
		  if(namestorage.getValues().contains((sender.getName()+"true"))){
			  sender.sendMessage(denyMsg);
		  }else if(namestorage.getValues().contains(sender.getName())){	  
			  sender.sendMessage(rewardMsg);
			  Player p = ((Player)sender).getPlayer();
			  p.getInventory().addItem(reward);
			  if(!(sender.getName() == null)){
			  // marks the player as rewarded by replacing the entry with name + "true"
			  getListIndex(sender.getName());
			  // For example, the entry "abc" at index 2 becomes "abctrue", so the deny branch runs
			  // next time.
			  namestorage.replace(sender.getName()+"true", Index);
			  }else{
				  getLogger().info("Error: null player.");
			  }
			  }else{
				 sender.sendMessage("You must first read our rules!  Use /rules");
			     }
		  }
	  }else if(cmd.getName().equalsIgnoreCase("rr")){
		  if(args.length == 1){
			  if(args[0].equalsIgnoreCase("reload")){
					if(sender.isOp()){
						reload();
					    sender.sendMessage("RuleRewards reloaded");
					    getLogger().info("RuleRewards reloaded");
					    return true;
					}else{
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
					}
					}else if(args[0].equalsIgnoreCase("purge")){
					   if(sender.isOp()){
						   purgeList();
						   sender.sendMessage("RuleRewards database purged.");
						   getLogger().info("RuleRewards database purged");
						   return true;
					   }
					}
		  }else{
			  sender.sendMessage(ChatColor.RED + "Usage: /rr <command>");
		  }
	 }
  // Because this always returns true, Bukkit never prints the command's usage text.
  return true;
	 }
	
	public void onDisable() {
		getLogger().info("RulesPlus disabled!");
		// Saves the name list, then the rules store and the config, before shutdown.
		namestorage.save();
		rules.save();
		saveConfig();
	}
	
}
