/*
 * The main plugin class holds the settings and helpers that the other classes read and write
 * directly, and it handles the /rules, /acceptrules and /rr commands. Enabling creates the
 * helpers, and LoadConfig then fills the fields. A player's progress lives in the name list: their
 * name after /rules, and their name plus "true" after /acceptrules. Accepting runs commands, pays
 * money and gives items, then rewrites the entry. Disabling saves the name list and the rules
 * file.
 */
package com.yahoo.firehawks_general.RuleRewards;

import java.io.File;
import java.util.ArrayList;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class RuleRewards extends JavaPlugin {

	protected RulesStore rules; //Holds Rules.txt, and allows for file io
	protected NameStorage namestorage; // Holds Stored.yml, and allows for file io
	protected LoadConfig lg; // Config functions go here
	protected CheckAndBalance cab; // Value checking goes here.
	protected Rewards rewards; //Builds the ItemStack array given as a reward
	/**
	 * Item stacks given on acceptance, set by Rewards.getReward.
	 */
	protected ItemStack[] reward;
	protected ArrayList<String> CommandList; //Stored in memory as a list of commands to execute on a player
	/**
	 * Amount deposited through Vault when giveMoney is set; Rewards fills it.
	 */
	protected int rewardMoney;
	/**
	 * Scratch value written by CheckAndBalance.getListIndex and read right after to rewrite that
	 * player's entry.
	 */
	protected int Index;
	protected String MOTD;
	protected String rewardMsg;
    protected String denyMsg;
    /**
     * Group added on acceptance, cached by CheckAndBalance.groupUpdate.
     */
    protected String rewardGroup;
    /**
     * Static Vault handles that this class never assigns; the code uses perms only after checking
     * pPlugin.
     */
    protected static Economy econ = null;
	protected static Permission perms = null;
    protected boolean doMOTD = true;
    protected boolean giveItem;
    protected boolean giveMoney;
    /**
     * Set on every reload from the HookVault probes.
     */
    protected boolean econPlugin;
    protected boolean pPlugin;
    protected boolean disableRewards;
    protected boolean doCommand;
	
    @Override
    public void onEnable() {
        // The folder is created before any file objects point into it.
        String pluginFolder = getDataFolder().getAbsolutePath();
        (new File(pluginFolder)).mkdirs();
        cab = new CheckAndBalance(this); 
        rewards = new Rewards(this);
        rules = new RulesStore(new File(pluginFolder + File.separator + "Rules.txt"));
        namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
        if (pluginFolder.contains("config.yml") == false) {
        	this.getConfig().options().copyDefaults(true);
        }			
        // LoadConfig comes last, because updateConfig calls into cab, rewards, rules and
        // namestorage, which are created above.
        lg = new LoadConfig(this);
        lg.onLoad(this);
    }
    
    public void reload() { lg.reload();     }
    
    /**
     * Purges the stored names, then replaces namestorage with a fresh object on the same file and
     * loads it. Later commands therefore see the state after the purge.
     */
    public void purgeList() {
    	String pluginFolder = getDataFolder().getAbsolutePath();
    	namestorage.purge();
        namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
        namestorage.load();
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	Player p = null;
    	if (sender instanceof Player) {
    		// p stays null for the console and other non-player senders. The branches below use
    		// this to tell console from player.
    		p = ((Player) sender).getPlayer();
    	}
        if (cmd.getName().equalsIgnoreCase("rules")){
            if (args.length == 0) {
            	rules.load(); // refresh list in case it has been changed.
            	if (namestorage.getValues().contains(sender.getName() + "true")) { // did this player accept the rules already?
            		for (String line : rules.getValues()) {
            			line = ChatColor.translateAlternateColorCodes('&', line);
            	        sender.sendMessage(line);
            	    }
            	} else {
            		for (String line : rules.getValues()) {
            			line = ChatColor.translateAlternateColorCodes('&', line);
            	        sender.sendMessage(line);
            	    }
            		namestorage.add(sender.getName()); // adds this player and their status to the list.
            	}
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("acceptrules")){
            if (args.length == 0) {
            	// Re-reads the file before checking, so the checks see its current contents.
            	namestorage.load();
            	if (p == null) {
            		sender.sendMessage("Only players can accept the rules.");
            		return true;
            	}
            	if (namestorage.getValues().contains(sender.getName() + "true")) { // is player in list and true?
            		sender.sendMessage(denyMsg);
            		return true;
            	} else {       	
            		if (namestorage.getValues().contains(sender.getName())) { // i.e, does this player exist? But we know they are not TRUE yet.
                    	sender.sendMessage(rewardMsg);
                    	// Promotion needs both a permission hook and valid group settings.
                    	// groupUpdate re-reads the config on each acceptance.
                    	if (pPlugin && cab.groupUpdate()) { perms.playerAddGroup(p, rewardGroup);}
                    	// With rewards disabled, the player is still marked as accepted, but
                    	// commands, money and items are skipped.
                    	if (disableRewards) {  
                    		if (sender.getName() != null) {
                    			cab.getListIndex(sender.getName());
                    			// Index holds whatever getListIndex just wrote, so these two calls
                    			// must stay together.
                    			namestorage.replace(sender.getName() + "true", Index);
                    		} else { getLogger().warning("Null player argument accepting the rules!");
                    		}
                    		return true;
                    	}
                    	if (doCommand) {
		        	        // Each command runs as the console with <player> replaced by the
		        	        // accepting player's name. "say hi <player>", for example, greets that
		        	        // player.
		        	        int commandCount = CommandList.size();		        	        
		        	        for (int i = 0; i < commandCount; i++) {
		        	        	String command = CommandList.get(i);
		        	        	Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace("<player>", p.getName()));
		        	        }
		        	      }
                    	if (giveMoney) {
                    		EconomyResponse r = econ.depositPlayer(p.getName(), rewardMoney);
                    		r.transactionSuccess();
                    	}
                    	if (giveItem) {
                    		// Hands over the whole array built by Rewards.getReward.
                    		p.getInventory().addItem(reward);
                    	}
                    	// The entry becomes name plus "true" only after the rewards above, so a
                    	// later /acceptrules reaches the denyMsg branch.
                    	if (sender.getName() != null) {
                			cab.getListIndex(sender.getName());
                			namestorage.replace(sender.getName() + "true", Index);	
                		} else {
                			getLogger().warning("Error: null player.");
                		}
            		} else { // Player does not exist in list, which means they have not gotten past /rules
            			sender.sendMessage ("You must first read our rules!  Use /rules");
            		}
            	}
            }    	
        }
        // Both subcommands run at once for the console. A player needs op, or rr.admin: reload
        // checks it through Bukkit, and purge only through the Vault permission hook.
        if (cmd.getName().equalsIgnoreCase("rr")) {
        	if (args.length == 1) {
        		if (args[0].equalsIgnoreCase("reload")) {
     		           if (p == null) {
     		        	   reload();
     		        	   sender.sendMessage("RuleRewards reloaded");
     		        	   getLogger().info("RuleRewards reloaded");
     		        	   return true;
     		        	}
     		        	else if (sender.isOp()  || p.hasPermission("rr.admin")) {
     		        		reload();
     		        		sender.sendMessage("RuleRewards reloaded");
     		        		getLogger().info("RuleRewards reloaded");
     		        		return true;
     		        	}
     		        	sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
     		        	}
            	else if (args[0].equalsIgnoreCase("purge")) {
                 	   if (p == null) {
                 		   purgeList();
                 		   sender.sendMessage("RuleRewards database purged.");
                 		   getLogger().info("RuleRewards database purged");
                 		   return true;
                 	   }
                 	   else if (sender.isOp() || (pPlugin && perms.has(p, "rr.admin"))) {
                 		   purgeList();
                 		   sender.sendMessage("RuleRewards database purged.");
                 		   getLogger().info("RuleRewards database purged");
                 		   return true;
                 	   }
                 	   sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            }
            } else {sender.sendMessage(ChatColor.RED + "Usage: /rr <command>");}
            	
            }
        // Every path returns true, so Bukkit never prints plugin.yml usage text, even for
        // unmatched arguments.
        return true;
    }
    
    @Override
        public void onDisable() {
        getLogger().info("RulesPlus disabled!");
        // Writes the name list and rules back to their files. saveDefaultConfig only creates
        // config.yml when it is absent.
        namestorage.save();
        rules.save();
        saveDefaultConfig();
	}
}
