/*
 * Rewards players for reading the server rules: /rules shows the lines of Rules.txt and records
 * the sender's name, and /acceptrules then gives the reward once, marking the player by storing
 * their name with "true" appended. onEnable must run first, because it hooks the economy, creates
 * the RulesStore and NameStorage on files in the data folder, and reads the reward and message
 * settings. getReward relies on econPlugin already being set. /rr reload re-reads the config and
 * /rr purge empties the stored names, both for operators only.
 */
package com.yahoo.firehawks_general.RuleRewards;

import java.io.File;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class RuleRewards extends JavaPlugin {
	/**
	 * Holds the rule lines; /rules reloads it from disk before every listing.
	 */
	protected RulesStore rules;
	/**
	 * Holds the names recorded by /rules; an entry equal to a name plus "true" means that player
	 * has already claimed the reward.
	 */
	protected NameStorage namestorage;
	
	private ItemStack[] reward;  //reward item
	private int rewardMoney; // reward money: amount

	private String rewardMsg; //reward acceptance message
	private String denyMsg;	  //deny reward if already accepted

	/**
	 * Set by getListIndex and read right afterwards by onCommand; it keeps its previous value when
	 * no entry matches.
	 */
	private int Index;	//Index of player to save

	/**
	 * Static, so it is shared across the class; it is set only when setupEconomy finds a
	 * registered provider.
	 */
	public static Economy econ;	//economy plugin hook
	private boolean econPlugin; //Check if Vault econ is hooked in

	/**
	 * Compared in onCommand against the literals "Money" and "Item" that getReward assigns.
	 */
	private String rewardType; //Type of reward. Can be money OR item
  
      
   //Hooks in with Vault economy plugin, returns false if Vault or an economy provider is missing.
  private boolean setupEconomy(){
  	// A missing Vault plugin ends the check before the services manager is asked for an Economy
  	// registration.
  	if (getServer().getPluginManager().getPlugin("Vault") == null) {
  		return false;
  	}
  	RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
  	if (rsp == null) {
  		return false;
  	}
  	econ = rsp.getProvider();
  	if(econ != null){
  		return true;
  	}
	
	return false;
  }

	@Override
	public void onEnable() {
		new LoginListener(this);
		PluginDescriptionFile p = this.getDescription();
		this.getLogger().info(p.getName() + " v "		//Loading message on server start
				+ p.getVersion() + ": Thanks for using " + p.getName() + "!");
		if(!setupEconomy()){ //If vault is not installed or active
			this.getLogger().info("No economy plugin found, will not provide cash payouts.");
			} //Vault & econ plugin not present = No monetary reward
		// econPlugin must be set before getReward runs below, because it decides between a money
		// payout and the default item.
		econPlugin = setupEconomy();
		String pluginFolder = this.getDataFolder().getAbsolutePath();
		new File(pluginFolder).mkdirs();
		rules = new RulesStore(new File(pluginFolder + File.separator + "Rules.txt"));
		namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
		namestorage.load();
		rules.load();

		if (!pluginFolder.contains("config.yml")) {
			this.getConfig().options().copyDefaults(true);
		}
		saveConfig();

		// Caches the reward and both messages, so later config edits only take effect after /rr
		// reload.
		getReward();
		getMessages();
	}
	
	/**
	 * Re-reads config.yml, then the reward and messages from it, and writes the config back to
	 * disk.
	 */
	public void reload() {
		reloadConfig();
		getReward();
		getMessages();
		MOTD();
		displayMOTD();
		saveConfig();
	}
	
	public void getMessages() {
		rewardMsg = this.getConfig().getString("RewardMsg");
		denyMsg = this.getConfig().getString("DenyRewardMsg");
			
		//Fall back to default messages
		if (rewardMsg == null)
			rewardMsg = "Thank you for reading our rules!";
		if (denyMsg == null)
			denyMsg = "You have already accepted our rules";
		
		//Apply color codes and other values
		rewardMsg = ChatColor.translateAlternateColorCodes('&', rewardMsg);
		denyMsg = ChatColor.translateAlternateColorCodes('&', denyMsg);
		
	}

	/**
	 * Turns & codes into colors, so "&aWelcome" becomes green text.
	 */
	public String MOTD() {
		String s = this.getConfig().getString("MOTD");
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}

	/**
	 * Gives true only when DisplayMOTD is exactly the string "true"; any other text, or a missing
	 * key, gives false.
	 */
	public Boolean displayMOTD() {
		return "true".equals(this.getConfig().getString("DisplayMOTD"));
	}
	
	/**
	 * Builds the reward from the Reward and RewardAmt keys. "Money" with a hooked economy pays
	 * RewardAmt. A numeric id gives RewardAmt of that material, falling back to id 264 when the id
	 * is unknown. Any other text gives one of item 264. For example, Reward "4" with RewardAmt
	 * "10" yields one stack of ten of material 4.
	 */
	public void getReward() {
		String m = this.getConfig().getString("Reward"); // get the id of the reward
		Boolean intCheck = true; // boolean for if m is an integer
		// RewardAmt must hold an integer; any other text throws NumberFormatException here.
		Integer i = Integer.parseInt(this.getConfig().getString("RewardAmt")); //get the amount to give
		
		if (m.equalsIgnoreCase("Money")){
		}
					// This branch runs for every Reward value; for a numeric id, the item branch
					// below then replaces rewardType with "Item".
					if (econPlugin == true){ //econ plugin detected
						rewardType = "Money";
						rewardMoney = i; //set it to the amount selected
					} else {
							//Give a default reward
							rewardType = "Item";
							this.getLogger().info("Error, no economy plugin detected!  Giving default award. Make sure to install Vault and a supported econ plugin.");
							reward = new ItemStack[]{ new ItemStack(264, 1) }; // default item
					}
				// Parses only to test whether Reward is numeric; the number itself is parsed again
				// where it is used.
				try
			    {
			        Integer.parseInt(m);
			    }
			    catch(NumberFormatException n)
			    {intCheck = false;}
				
				if(!(m.equalsIgnoreCase("Money"))){
					rewardType = "Item";
				if (intCheck == true) {
					Material s = Material.getMaterial(Integer.parseInt(m)); // grab Material value
					if (s == null) { // in the event of an error
						s = Material.getMaterial(264);
					}
					
					if (i != null) {
						reward = new ItemStack[]{ new ItemStack(s, i) };
					} else {
						i = 1;
						reward = new ItemStack[]{ new ItemStack(s, i) };
					}
					
				} else if (intCheck == false) {
					//Give a default reward to void errors
					this.getLogger().info("Warning! Incorrect item ID detected! Giving default reward.");
					reward = new ItemStack[]{ new ItemStack(264, 1) }; // default item
				}
			}
	}
	
	/**
	 * Purges the stored names, then creates and loads a fresh NameStorage on the same Stored.yml,
	 * so later commands see the emptied list.
	 */
	public void purgeList() {
		String pluginFolder = this.getDataFolder().getAbsolutePath();
		namestorage.purge();
		namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
		namestorage.load();
	}
	
	/**Stores the position of the given name in the stored list in Index */
	public void getListIndex(String name) {
		// Linear search in which the first matching entry wins.
		for (int i = 0; i < namestorage.getValues().size(); i++) {
			if (name.equals(namestorage.getValues().get(i))) {
				Index = i;
				break;
			}
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args){
		
		/**Rules command**/
		if(cmd.getName().equalsIgnoreCase("rules")){
			if(args.length == 0){
				rules.load(); //update
				for(String line : rules.getValues()){
					line = ChatColor.translateAlternateColorCodes('&', line);
					sender.sendMessage(line);
				} //rules print user custom format
				
				// Records the name only when it is listed neither as viewed nor as accepted, so
				// repeated /rules calls add no duplicate.
				if (!namestorage.getValues().contains(sender.getName() + "true")
						&& !namestorage.getValues().contains(sender.getName())) {
					namestorage.add(sender.getName()); //add to array -- write
				}
				
				return true;
			} //end of /rules command
		} else if(cmd.getName().equalsIgnoreCase("acceptrules")){
		    if((args.length == 0)){
		    	// Reloads the stored list before checking it, so the check reflects the list on
		    	// disk.
		    	namestorage.load();
		    	if(!(sender instanceof Player)){
		    		sender.sendMessage("Only players can accept the rules.");
		    		return true;
		    	}
		    	Player p = ((Player) sender).getPlayer();
		    	// The accepted marker is checked first, so a player who holds both entries gets
		    	// the deny message.
		    	if (namestorage.getValues().contains(sender.getName() + "true")){
		    		sender.sendMessage(denyMsg);
		    	} else if(namestorage.getValues().contains(sender.getName()) == true){ //user has viewed rules but not yet accepted them
					sender.sendMessage(rewardMsg); //send reward message
					
					if (rewardType == "Money"){
						EconomyResponse r = econ.depositPlayer(p.getName(), rewardMoney); //give reward
						// Only a successful deposit marks the player as accepted, so a failed
						// payment leaves them able to try again.
						if (r.transactionSuccess()) {
							// getListIndex must run first, because replace is given the Index it
							// sets, the position of the plain name entry.
							getListIndex(p.getName());
							namestorage.replace(p.getName() + "true", Index);
		                } 
					}
					
					if (rewardType == "Item"){
						// The item is handed over before the accepted marker is written.
						p.getInventory().addItem(reward); //give reward if item selected
						if (sender.getName() != null) {
							getListIndex(sender.getName());
							namestorage.replace(sender.getName() + "true", Index);
						} else {
							this.getLogger().info("Error: null player.");
						}
					}
		    	} else {
		    		sender.sendMessage("You must first read our rules!  Use /rules");
		    	}
		    }
		} else if(cmd.getName().equalsIgnoreCase("rr")){
			if (args.length == 1){
				if(args[0].equalsIgnoreCase("reload")){
					// Reload is allowed only for server operators.
					if (sender.isOp()) {
						reload();
						sender.sendMessage("RuleRewards reloaded");
						this.getLogger().info("RuleRewards reloaded");
						return true;
					} else {
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
					}
				} else if (args[0].equalsIgnoreCase("purge")) {
					// Purge also requires operator status; other senders get no reply from this
					// branch.
					if (sender.isOp()) {
						purgeList();
						sender.sendMessage("RuleRewards database purged.");
						this.getLogger().info("RuleRewards database purged");
						return true;
					}
				}
		} else {
			sender.sendMessage(ChatColor.RED + "Usage: /rr <command>");
		}
	}
		return true;
}

	@Override
	public void onDisable() {
		this.getLogger().info("RulesPlus disabled!");
		//Save data and config
		namestorage.save();
		rules.save();
		this.saveConfig();
	}
}
