/*
 * A server plugin that shows a rules text to players and rewards those who accept it. /rules
 * prints Rules.txt and records the sender's name in Stored.yml. /acceptrules checks that record,
 * sends the reward message, can add a permission group, deposit money and hand out items, and then
 * marks the entry by replacing it with the name followed by "true" so the reward is refused next
 * time. onEnable must run first: it hooks Vault's economy and permission services, creates both
 * stores, and reads the config through reload and getReward, which set the reward fields onCommand
 * uses. /rr reload and /rr purge let the console or an admin reread everything or wipe the name
 * list.
 */
package com.yahoo.firehawks_general.RuleRewards;

import java.io.File;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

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

	protected RulesStore rules;
	protected NameStorage namestorage;
	protected LoadConfig lg;
	
	/**
	 * Items handed out on acceptance; stays null while ItemReward is blank.
	 */
	private ItemStack[] reward;
	private int rewardMoney;
	/**
	 * Position found by the last getListIndex call; it keeps its old value when the name is not
	 * found.
	 */
	private int Index;
	public String MOTD;
	public String rewardMsg;
	public String denyMsg;
	public String rewardGroup;
	public static Economy econ = null;
	public static Permission perms = null;
	
    /**
     * Set by getReward, these decide which kinds of reward /acceptrules pays.
     */
    private boolean giveItem = false;
    private boolean giveMoney = false;
	
	private boolean econPlugin;
	private boolean pPlugin;
	
	/**
	 * Returns true only when a Permission provider is registered with the services manager and has
	 * a non-null implementation; otherwise the static perms is left null.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
		if (permissionProvider != null) 
		{
			perms = permissionProvider.getProvider();
			if(perms == null)
			{
				return false;
			}
			else   
			{
				return true;
			}
		}
		else 
		{
			return false; //PermissionsPlugin not found!
		}

	}
	
	private boolean setupEconomy() 
	{
        // Without the Vault plugin loaded there is no economy service to look up, so money rewards
        // are turned off.
        if (getServer().getPluginManager().getPlugin("Vault") == null) 
        {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) 
        {
            return false;
        }
        econ = rsp.getProvider();
        
        if(econ != null)
        {
        	return true;
        }
        else
        {
        	return false;
        }
    }
	
	public String MOTD()
	{
		return this.getConfig().getString("MOTD");
	}
	
	public void onEnable()
	{
		new LoginListener(this);
		
		PluginDescriptionFile p = this.getDescription();
        
        getLogger().info(p.getName() + " v " + p.getVersion() + ": Thanks for using " + p.getName() + "!");
        
        // Both hooks must run before reload, because getReward reads econPlugin to decide whether
        // a money reward can be paid.
        econPlugin = setupEconomy();
		pPlugin = setupPermissions();
		
		if(!pPlugin)
		{
			getLogger().info("No permissions plugin found, will not update player group.");
		}
		
		if(!econPlugin)
		{
			getLogger().info("No economy plugin found, will not provide cash payouts.");
		}
		
        try
        {
            // Metrics failures are swallowed so a statistics problem never stops the plugin from
            // enabling.
            Metrics metrics = new Metrics(this);
            metrics.start();
        }
        catch(Exception e) {} //If it fails, ignore it.
        
        String pluginFolder = this.getDataFolder().getAbsolutePath();
        (new File(pluginFolder)).mkdirs();
        
        // The stores are built before reload runs, since reload calls load on both.
        rules = new RulesStore(new File(pluginFolder + File.separator + "Rules.txt"));
        namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
        namestorage.load();
        rules.load();
        
        if(!pluginFolder.contains("config.yml"))
        {
            this.getConfig().options().copyDefaults(true);
        }
        
        lg = new LoadConfig(this);
        
        // reload already calls getReward, so the call below reads the same reward settings a
        // second time.
        reload();
        this.saveDefaultConfig();
        getReward();
	}
	
	/**
	 * Rereads config.yml, then the rules and names files, and recomputes the reward;
	 * saveDefaultConfig only writes the bundled default file when none exists yet.
	 */
	public void reload()
	{
		this.reloadConfig();
        lg.reload();
        rewardMsg = this.getConfig().getString("RewardMsg");
        rules.load();
        namestorage.load();
        getReward();
        this.saveDefaultConfig();
	}
	
	/**
	 * Returns true only when DisplayMOTD reads "true" in any letter case; any other text gives
	 * false.
	 */
	public Boolean displayMOTD()
	{
		return this.getConfig().getString("DisplayMOTD").equalsIgnoreCase("true");
	}
	
	/**
	 * Returns true when UpdateGroup reads "true" in any letter case, and as a side effect stores
	 * GroupName in rewardGroup for the group change in /acceptrules.
	 */
	public Boolean groupUpdate()
	{
		Boolean isGood = false;
		String promote;
		try
		{
			promote = this.getConfig().getString("UpdateGroup");	
		}
		catch(Exception e)
		{
			return isGood;
		}
		
		if(promote.equalsIgnoreCase("true"))
		{
			try
			{
				this.getConfig().getString("GroupName");
			}
			catch(Exception e)
			{
				getLogger().warning("Error! GroupName is incorrectly formatted!  Users will not have their groups updated.");
				return isGood;
			}
			isGood = true;
			rewardGroup = this.getConfig().getString("GroupName");
			if(rewardGroup == null || rewardGroup.isEmpty())
			{
				getLogger().warning("Error! GroupName is empty!  Users will not be promoted after accepting rules.");
				return false;
			}
			isGood = true;
			return isGood;
		}
		return isGood;
	}
	
	/**
	 * Reads ItemReward as a numeric item ID and ItemRewardAmt as a count to build reward, then
	 * GiveMoney and MoneyRewardAmt for the cash payout. Example: ItemReward "264" with
	 * ItemRewardAmt "3" gives one stack of three of that material and sets giveItem to true.
	 */
	public void getReward()
	{
		
		String IR = this.getConfig().getString("ItemReward");
		Material s = null;
		Integer iamt = null;
		Integer mamt = null;
		
		if(IR == null || IR.equals(""))
		{
			giveItem = false;
		}
		else
		{
			try
			{
				s = Material.getMaterial(Integer.parseInt(IR));
				
				try
				{
					iamt = Integer.parseInt(this.getConfig().getString("ItemRewardAmt"));
				}
				catch(Exception e)
				{
					getLogger().warning("Error! ItemRewardAmt is null, giving 1!");
					iamt = 1;
				}

				reward = new ItemStack[]{new ItemStack(s, iamt)};
			}
			catch(Exception e)
			{
				// An ID that is no number, or names no material, falls back to one item of ID 264.
				getLogger().warning("Incorrect item ID detected! Giving default reward.");
				reward = new ItemStack[]{new ItemStack(264, 1)};
			}
			giveItem = true;
		}
		
		// Only GiveMoney: true turns the money reward on; false, any other value or a missing key
		// leaves it off.
		giveMoney = "true".equalsIgnoreCase(this.getConfig().getString("GiveMoney"));
		
		if(giveMoney)
		{
			if(econPlugin)
			{
				try
				{
					mamt = Integer.parseInt(this.getConfig().getString("MoneyRewardAmt"));
				}
				catch(Exception e)
				{
					getLogger().warning("Error! Invalid amount set for MoneyRewardAmt.  Money will not be given!");
					giveMoney = false;
					return;
				}
				// A zero amount is only warned about; rewardMoney is still set to 0 and giveMoney
				// stays true.
				if(mamt == 0)
				{
					getLogger().warning("Error! MoneyRewardAmt is set to 0. Money will not be given!");
				}
				
				rewardMoney = mamt;
				giveMoney = true;
			}
			else
			{
				getLogger().warning("Error, no economy plugin detected!  Money will not be given!");
				giveMoney = false;
			}
		}
	}
	

	
	/**
	 * Deletes Stored.yml, then builds a fresh store whose constructor recreates the empty file, so
	 * every player must read the rules again.
	 */
	public void purgeList()
	{
		String pluginFolder = this.getDataFolder().getAbsolutePath();
		namestorage.purge();
		namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
		namestorage.load();
	}
	
	/**
	 * Scans the whole list and keeps the last matching position, so with duplicates the later
	 * entry wins; no match leaves Index unchanged.
	 */
	public void getListIndex(String name)
	{
		for(int i = 0; i < namestorage.getValues().size(); i++)
		{
			if(name.equals(namestorage.getValues().get(i)))
			{
				Index = i;
			}
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		Player p = null;
        // p stays null for the console and other non-player senders; the rr branches use that to
        // let the console through without a permission check, and /acceptrules to turn it away.
        if(sender instanceof Player)
        	p = ((Player)sender).getPlayer();
        
        if(cmd.getName().equalsIgnoreCase("rules"))
        {
            if(args.length == 0)
            {
            	rules.load();
                // An entry of the name plus "true" marks a player already rewarded; such players
                // still see the rules but are not recorded a second time.
                if(namestorage.getValues().contains(sender.getName() + "true"))
                {
                	for(String line: rules.getValues())
                    {
                		line = ChatColor.translateAlternateColorCodes('&', line);
                    sender.sendMessage(line);
                    }
                	return true;
                }
                else
                {
                    for(String line: rules.getValues())
                    {
                    		line = ChatColor.translateAlternateColorCodes('&', line);
                        sender.sendMessage(line);
                    }
                    // add reloads the file and skips a name already present, so reading the rules
                    // twice stores one entry.
                    namestorage.add(sender.getName());
                    return true;
                }             
            }
        }
        else if(cmd.getName().equalsIgnoreCase("acceptrules"))
        {
            if(args.length == 0)
            {
            	namestorage.load();
             	if(p == null)
             	{
             		sender.sendMessage("Only players can accept the rules.");
             		return true;
             	}
            	// Three states: name plus "true" means already rewarded and gets denyMsg, the bare
            	// name means the rules were read and the reward is due, and no entry means /rules
            	// was never used.
            	if(namestorage.getValues().contains(sender.getName() + "true"))
            	{
            		sender.sendMessage(denyMsg);
            		return true;
            	}
            	else if(namestorage.getValues().contains(sender.getName()))
                {
            		sender.sendMessage(rewardMsg);
            		
                	if(pPlugin && this.groupUpdate())
                	{
                		perms.playerAddGroup(p, rewardGroup);
                	}
                	
                	if(giveMoney)
                	{
                		EconomyResponse r = econ.depositPlayer(p.getName(), rewardMoney);
                		if(r.transactionSuccess())
                		{
                			// The plain name entry is swapped in place for the marked one, so the
                			// list keeps its order.
                			getListIndex(p.getName());
                			namestorage.replace(p.getName() + "true", Index);
                		}
                	}
                	
                	if(giveItem)
                	{
                    	p.getInventory().addItem(reward);
                    	if(sender.getName() != null)
                    	{
                    		getListIndex(sender.getName());
                    		
                    		namestorage.replace(sender.getName() + "true", Index);
                    	}
                    	else
                    	{
                    		getLogger().info("Error: null player.");
                    	}
                        // Only the item path returns here; the other paths fall through to the
                        // final return.
                        return true;
                	}
                }
                else
                {
                    sender.sendMessage("You must first read our rules!  Use /rules");
                }
            }
        }
        else if(cmd.getName().equalsIgnoreCase("rr"))
        {
        	if(args.length == 1)
        	{
        		if(args[0].equalsIgnoreCase("reload"))
        		{
        			if(p == null)
        			{
        				reload();
        				sender.sendMessage("RuleRewards reloaded");
        				getLogger().info("RuleRewards reloaded");
        				return true;
        			}
        			else if(sender.isOp() || p.hasPermission("rr.admin"))
        			{
        					reload();
        					sender.sendMessage("RuleRewards reloaded");
        					getLogger().info("RuleRewards reloaded");
        					return true;
        			}
        			else
        			{
        				sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
        			}
        		}
        		else if(args[0].equalsIgnoreCase("purge"))
            	{
            		if(p == null)
            		{
            			purgeList();
            			sender.sendMessage("RuleRewards database purged.");
            			getLogger().info("RuleRewards database purged");
        				return true;
            		}
            		else if(sender.isOp() || (pPlugin && perms.has(p, "rr.admin")))
            		{
            			purgeList();
            			sender.sendMessage("RuleRewards database purged.");
        				getLogger().info("RuleRewards database purged");
            			return true;
            		}
            		else
        			{
        				sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
        			}
            	}
        	}
        	else
        	{
        		sender.sendMessage(ChatColor.RED + "Usage: /rr <command>");
        	}
        }
        
		// Returning true for every command means the server never prints the command's usage text
		// on its own.
		return true;
		
	}

	public void onDisable()
	{
		this.getLogger().info("RulesPlus disabled!");
		// Writes both in-memory lists back, so the files hold whatever was last loaded or changed.
		namestorage.save();
		rules.save();
        this.saveDefaultConfig();
	}
	
}
