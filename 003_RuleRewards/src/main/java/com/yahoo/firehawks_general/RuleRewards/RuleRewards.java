/*
 * Main plugin class whose protected fields hold the state shared with its helpers: config flags,
 * messages, the item, money and command rewards, and the Vault handles. onEnable creates the data
 * folder, checks for updates, builds the helpers and file stores, then hands over to LoadConfig,
 * which fills most fields. onCommand serves /rules (show rules and record the sender),
 * /acceptrules (pay rewards once) and /rr (reload or purge). A name stored plain means the rules
 * were read; the same name with "true" appended means they were accepted.
 */
package com.yahoo.firehawks_general.RuleRewards;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class RuleRewards extends JavaPlugin {
	
	//essential
	private final Logger log = Logger.getLogger("Minecraft");
	protected RulesStore rules;
	protected NameStorage namestorage;
	protected LoadConfig lg;
	protected CheckAndBalance cab;
	protected Rewards rewards;
	//storage
	protected ItemStack[] reward;
	protected ArrayList<String> CommandList;
	protected int rewardMoney;
	/**
	 * Written by CheckAndBalance.getListIndex and read straight after by acceptrules to pick which
	 * stored entry to overwrite.
	 */
	protected int Index;
	//messages
	protected String MOTD;
	protected String rewardMsg;
	protected String denyMsg;
	protected String rewardGroup;
	//vault hooks
	protected static Economy econ = null;
	protected static Permission perms = null;
	protected boolean doMOTD = true;
	//reward storage (for checks)
	protected boolean disableRewards;
	protected boolean giveItem;
	protected boolean giveMoney;
	protected boolean doCommand;
	protected boolean econPlugin;
	protected boolean pPlugin;
	protected boolean sendupdatemessage;
	
	@Override
	public void onEnable(){
		PluginDescriptionFile p = getDescription();
		String pluginFolder = getDataFolder().getAbsolutePath(); 
		(new File(pluginFolder)).mkdirs();
		UpdateChecker updateCheck = new UpdateChecker(this, "http://dev.bukkit.org/server-mods/rulerewards/files.rss");
		//only announce updates when notifications are not quiet
		if (!getConfig().getBoolean("QuietUpdateNotification") && updateCheck.updateNeeded()){
			log.info(ChatColor.translateAlternateColorCodes('&', updateCheck.updateAvailableString()));
			sendupdatemessage = true;
		}
		else {
			log.info("Thanks for using " + p.getName() + " V" + p.getVersion() + " By: " + p.getAuthors());
		}
		
		// DisableAllRewards forces all three reward flags off here, though updateConfig later
		// re-reads GiveItem, GiveMoney and DoCommand; Rewards.getReward then stops early while
		// rewards are disabled.
		disableRewards = getConfig().getBoolean("DisableAllRewards");
		if(disableRewards){
			giveItem = false;
			giveMoney = false;
			doCommand = false;
		}
		else {
			giveItem = getConfig().getBoolean("GiveItem");
			giveMoney = getConfig().getBoolean("GiveMoney");
			doCommand = getConfig().getBoolean("DoCommand");
		}
				
		cab = new CheckAndBalance(this);
		rewards = new Rewards(this);
		
		this.rules = new RulesStore(new File(pluginFolder
				+ File.separator + "Rules.txt"));
		this.namestorage = new NameStorage(new File(pluginFolder
				+ File.separator + "Stored.yml"));
		//copy default values into the config
		if(!pluginFolder.contains("config.yml")){
			getConfig().options().copyDefaults(true);
		}
		//load other classes on enable
		//to keep all load methods together
		lg = new LoadConfig(this);
		lg.onLoad(this);
	}
	
	public void reload(){
		lg.reload();
	}
	
	public void purgeList(){
		String pluginFolder = getDataFolder().getAbsolutePath();
		// After purging, a fresh store is built on the same file and loaded so the in-memory list
		// matches it.
		this.namestorage.purge();
		this.namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
		this.namestorage.load();
	}
	
	//handles /rules, /acceptrules and /rr
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		Player p = null;
		if(sender instanceof Player){
			p = ((Player) sender).getPlayer();
		}
		if(cmd.getName().equalsIgnoreCase("rules")){
			if(args.length == 0){
				this.rules.load();
				// For player Alex, an entry "Alextrue" means already accepted; otherwise reading
				// the rules stores "Alex", which /acceptrules looks for.
				if(!namestorage.getValues().contains(sender.getName() + "true")){
					for(String line : this.rules.getValues()){
						line = ChatColor.translateAlternateColorCodes('&', line);
						sender.sendMessage(line);
					}
					this.namestorage.add(sender.getName());
					return true;
				}
				else {
					for(String line : this.rules.getValues()){
						line = ChatColor.translateAlternateColorCodes('&', line);
						sender.sendMessage(line);
					}
					return true;
				}
			}
		}
		else if(cmd.getName().equalsIgnoreCase("acceptrules")){
			if(args.length == 0){
				namestorage.load();
				// Only a Player has an inventory and a name to reward, so console senders stop
				// here.
				if(p == null){
					sender.sendMessage("Only players can accept the rules.");
					return true;
				}
				// Accepted is checked first, so a player who already accepted gets denyMsg rather
				// than a second reward.
				if(namestorage.getValues().contains(sender.getName() + "true")){
					sender.sendMessage(this.denyMsg);
					return true;
				}
				else if(namestorage.getValues().contains(sender.getName())){
					// With rewards disabled this returns before the entry is replaced, so the
					// player stays in the read-but-not-accepted state.
					if(this.disableRewards){
						sender.sendMessage(ChatColor.BLUE + "Thank you for accepting the rules.");
						return true;
					}
					sender.sendMessage(this.rewardMsg);
					// Index ends at the last position holding exactly this name, and that slot
					// becomes e.g. "Alextrue".
					this.cab.getListIndex(p.getName());
					this.namestorage.replace(sender.getName()+"true", Index);
					if(this.doCommand){
						int commandCount = this.CommandList.size();
				
						for(int i = 0; i < commandCount; i++){
							String command = this.CommandList.get(i);
							
							// Each command runs as the console with every "<player>" swapped for
							// the name: "give <player> 264 1" becomes "give Alex 264 1".
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace("<player>", p.getName()));
						}
					}
					
					if(this.giveMoney){
						EconomyResponse r = RuleRewards.econ.depositPlayer(p.getName(), this.rewardMoney);
					
						// The confirmation is only sent when the economy reports success.
						if(r.transactionSuccess()){
							sender.sendMessage(ChatColor.BLUE + "You've recieved " + this.rewardMoney + " " + RuleRewards.econ.currencyNameSingular());
						}
					}
					if(this.giveItem){
						p.getInventory().addItem(reward);
					}
				}
				else {
					sender.sendMessage("You must first read our rules!  Use /rules");
				}
			}
		} 
		else if(cmd.getName().equalsIgnoreCase("rr")){
			if(args.length == 1){
				if(args[0].equalsIgnoreCase("reload")){
					// Console senders may reload without any permission check.
					if(p == null){
						reload();
						sender.sendMessage("RuleRewards reloaded");
						getLogger().info("RuleRewards reloaded");
						return true;
					}
					if(sender.isOp() || p.hasPermission("rr.admin")){
						reload();
						sender.sendMessage("RuleRewards reloaded");
						getLogger().info("RuleRewards reloaded");
						return true;
					}
					sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
				}
				else if(args[0].equalsIgnoreCase("purge")){
					if(p == null){
						purgeList();
						sender.sendMessage("RuleRewards database purged.");
						getLogger().info("RuleRewards database purged");
						return true;
					}
					// Purge checks rr.admin through the Vault permission hook, while reload above
					// uses the Bukkit permission check.
					if(sender.isOp() || (perms != null && perms.has(p, "rr.admin"))){
						purgeList();
						sender.sendMessage("RuleRewards database purged.");
						getLogger().info("RuleRewards database purged");
						return true;
					}
					sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
				}
			}
			else {
				// Any argument count other than one gets usage; a single unknown argument gets no
				// reply.
				sender.sendMessage(ChatColor.RED + "Usage: /rr <command>");
			}
		}
		// Returning true means Bukkit never prints the plugin.yml usage text for these commands.
		return true;
	}
	
	public void onDisable(){
		//save stored data on shutdown
		getLogger().info("RulesPlus disabled!");
		// Writes the name and rules stores back to disk so accepted players survive a restart.
		this.namestorage.save();
		this.rules.save();
		this.saveDefaultConfig();
	}
}
