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

/**
 * RuleRewards - a reward plugin for reading server rules.
 */
public final class RuleRewards extends JavaPlugin {
	protected RulesStore rules;
    protected NameStorage namestorage;
    protected LoadConfig lg;
    
    private ItemStack[] reward; //Reward items
    private int rewardMoney; //reward money amount
	private int Index; //Index to be checked.
	public String MOTD; //Message of the day
	public String rewardMsg; //Reward message
	public String denyMsg; //Denial message;
	public String rewardGroup; //Group for promotion.
	
	//Vault Economy and permissions
    public static Economy econ = null;
    public static Permission perms = null;
    
    //Rewarding booleans
    private boolean giveItem =  false;
    private boolean giveMoney = false;
    private boolean doGroupUpdate = false;
    
    //Vault plugin booleans
    private boolean econPlugin;
	private boolean pPlugin;
    
    
    //Sets up permissions
    private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
        if (permissionProvider != null) {
            perms = permissionProvider.getProvider();
            if (perms != null) {
            	return true;
            }
            return false;
        }
        return false;
    }

	//Sets up Vault
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        if (econ != null) {
        	return true;
        } else {
        	return false;
        }
    }
	
    //Returns the MOTD from config.yml.
	public String MOTD() {
        return this.getConfig().getString("MOTD");
	}
	
	//On Enable method, this is always called when the server is up.
    @Override
    public void onEnable(){
    	//Calls LoginListener for new server players.
    	new LoginListener(this);
    	
    	//Displays version information in the console.
		PluginDescriptionFile p = this.getDescription();
        this.getLogger().info(p.getName() + " v " + p.getVersion() + ": Thanks for using " + p.getName() + "!");
		
        //Vault setup
        econPlugin = setupEconomy();
        pPlugin = setupPermissions();
        
        //Outputs if Vault has been detected.
        if (!pPlugin) {
        	this.getLogger().info("No permissions plugin found, will not update player group.");
        }
        if (!econPlugin) {
        	this.getLogger().info("No economy plugin found, will not provide cash payouts.");
        }
        
        String pluginFolder = getDataFolder().getAbsolutePath();
        new File(pluginFolder).mkdirs();

        //Sets up files that are used to read and store data
        rules = new RulesStore(new File(pluginFolder + File.separator + "Rules.txt"));
        namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
        
        namestorage.load();
        rules.load();
        //Enables copying of the default config values.
        if (!pluginFolder.contains("config.yml")) {
        this.getConfig().options().copyDefaults(true);
        }
        lg = new LoadConfig(this);
        saveDefaultConfig();
    	//Reads the messages, reward and group as /rr reload does
        reload();
    }
    
    //This updates variables
    public void reload() {
    	this.reloadConfig();
    	lg.reload();
    	getReward();
    	doGroupUpdate = groupUpdate();
    	this.saveDefaultConfig();
    }
    
    //Obtains information about whether to display MOTD
    public Boolean displayMOTD() {
    	//Checks if DisplayMOTD is true.
    	return this.getConfig().getString("DisplayMOTD").equalsIgnoreCase("true");
    }
    
    
    public Boolean groupUpdate() {
    	String promote;
    	Boolean isGood = false;
    	
    	//Checks if config.yml has UpdateGroup
    	try {
    	    this.getConfig().getString("UpdateGroup");
    	} catch(Exception e) {
    		return false;
    	}
    	
    	//Checks if UpdateGroup is correctly formatted
    	promote = this.getConfig().getString("UpdateGroup");
    	
    	
    	if (promote.equalsIgnoreCase("true")) {
    		
    		try {
    			this.getConfig().getString("GroupName");
    		} catch (Exception e) {
    			getLogger().warning("Error! GroupName is incorrectly formatted!  Users will not have their groups updated.");
    			return false;
    		}
    		
    		isGood = true;
    		//Checks if GroupName is set
    		rewardGroup = this.getConfig().getString("GroupName");
    		if (rewardGroup == null || rewardGroup.isEmpty()) {
    			isGood = false;
    			this.getLogger().warning("Error! GroupName is empty!  Users will not be promoted after accepting rules.");
    			return isGood;
    		}
    		doGroupUpdate = isGood;
    	}
    	return isGood;
    }
    
    /* Obtains item reward information.  */
    public void getReward() {
    	String IR;
    	Material s;
    	Integer iamt, mamt;
    	
    	
    	//Checks if ItemReward is correctly defined.
    	IR = this.getConfig().getString("ItemReward");
    	s = null;
    	iamt = null;
    	mamt = null;
    	
    	if (IR == null || IR.isEmpty()) {
    		giveItem = false;
    	} else {
    		
    		try {
    			s = Material.getMaterial(Integer.parseInt(IR));
    			
    			//Checks to see if ItemRewardAmt is formatted correctly
    			try {
    				iamt = Integer.parseInt(this.getConfig().getString("ItemRewardAmt"));
    			} catch(Exception e) {
    				this.getLogger().warning("Error! ItemRewardAmt is null, giving 1!");
    				iamt = 1;
    			}
    			reward = new ItemStack[]{new ItemStack(s, iamt)};
    		} catch (Exception e) {
    			//An ID that is no number, or names no material
    			this.getLogger().warning("Incorrect item ID detected! Giving default reward.");
    			reward = new ItemStack[]{new ItemStack(264, 1)};
    		}
        	
        	giveItem = true;
    		}
    	
    	//Checks to see if GiveMoney is true.
    	if ("true".equalsIgnoreCase(this.getConfig().getString("GiveMoney"))) {
    		giveMoney = true;
    	} else {
    		giveMoney = false;
    	}
    	
    	if (giveMoney) {
    		if (econPlugin) {
    			//MoneyRewardAmt Variable check
    			try {
    				mamt = Integer.parseInt(this.getConfig().getString("MoneyRewardAmt"));
    			} catch (Exception e) {
    				
    				this.getLogger().warning("Error! Invalid amount set for MoneyRewardAmt.  Money will not be given!");
    				giveMoney = false;
    				return;
    			}
    			if (mamt == 0) {
    				getLogger().warning("Error! MoneyRewardAmt is set to 0. Money will not be given!");
    			}
    			rewardMoney = mamt;
    			giveMoney = true;
    			} else {
    				this.getLogger().warning("Error, no economy plugin detected!  Money will not be given!");
    				giveMoney = false;
    			}
    	}
    	
    }
    
    public void purgeList() {
        //Purges the stored names and reloads the name storage.
        String pluginFolder = getDataFolder().getAbsolutePath();
        namestorage.purge();
        namestorage = new NameStorage(new File(pluginFolder + File.separator + "Stored.yml"));
        namestorage.load();
    }
    
    //This is a method that is used to get the index of a list.
    public void getListIndex(String name) {
        for (int i = 0; i < namestorage.getValues().size(); i++) {
        	if (name.equals(namestorage.getValues().get(i))) {
        		Index = i;
        	}
        }
    }
    
    
    //Command interpreter
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	
    	//Determines if the command is a player or console.
    	
    	final Player p = sender instanceof Player ? ((Player) sender).getPlayer() : null;
    	
    	if (cmd.getName().equalsIgnoreCase("rules")) {
    		if (args.length == 0) {
    			
    			/* Rules command check. If the user has already read the rules,
    			 * it simply displays the rules.  If not, it is added to a list
    			 * which is stored permanently on the server to track players
    			 * who have already read the rules.
    			 */
    			
    			rules.load();
    			
    			if ( namestorage.getValues().contains(sender.getName() + "true")) {
					for (String line: rules.getValues()) {
						line = ChatColor.translateAlternateColorCodes('&', line);
						sender.sendMessage(line);
					}
					return true;
    			} else {
    				for (String line: rules.getValues()) {
    					line = ChatColor.translateAlternateColorCodes('&', line);
    					sender.sendMessage(line);
    				}
    				namestorage.add(sender.getName());
    				return true;
    			}
    		}
    	} else if (cmd.getName().equalsIgnoreCase("acceptrules")) {
    		if (args.length == 0) {
    			
    			namestorage.load();
    			if (p == null) {
    				sender.sendMessage("Only players can accept the rules.");
    				return true;
    			}
    			
    			if (namestorage.getValues().contains(sender.getName() + "true")) {
    				sender.sendMessage(this.denyMsg);
    				return true;
    			}
    			
    			if (namestorage.getValues().contains(sender.getName())) {
    				sender.sendMessage(this.rewardMsg);
    				
    				//Update groups
    				if (pPlugin && doGroupUpdate) {
    					perms.playerAddGroup(p, rewardGroup);
    				}
    				
    				//Give money
        			if (giveMoney) {
        				EconomyResponse r = econ.depositPlayer(p.getName(), rewardMoney);
        				if(r.transactionSuccess()) {
        					getListIndex(p.getName());
        					namestorage.replace(p.getName() + "true", Index);
        				}
        			}
        			
        			//Give item
        			if (giveItem) {
        				p.getInventory().addItem(reward);
        				if (sender.getName() != null) {
        					getListIndex(sender.getName());
        					namestorage.replace( sender.getName() + "true" , Index);
        				} else {
        					this.getLogger().info("Error: null player.");
        				}    	

        			}
    			}
    			
    			else {
    				sender.sendMessage("You must first read our rules!  Use /rules");
    			}
    		}
    	} else if(cmd.getName().equalsIgnoreCase("rr")) {
    		if (args.length == 1) {
    			if (args[0].equalsIgnoreCase("reload")) {
    				if (p == null) {
    					reload();
    					sender.sendMessage("RuleRewards reloaded");
    					this.getLogger().info("RuleRewards reloaded");
    					return true;
    				} else if (sender.isOp() || p.hasPermission("rr.admin")) {
    					reload();
    					sender.sendMessage("RuleRewards reloaded");
    					this.getLogger().info("RuleRewards reloaded");
    					return true;
    				} else {
    					sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
    				}
    			} else if (args[0].equalsIgnoreCase("purge")) {
    				if (p == null) {
    					purgeList();
    					sender.sendMessage("RuleRewards database purged.");
    					this.getLogger().info("RuleRewards database purged");
    					return true;
    				} else if (sender.isOp() || (pPlugin && perms.has(p, "rr.admin"))) {
    					purgeList();
    					sender.sendMessage("RuleRewards database purged.");
    					this.getLogger().info("RuleRewards database purged");
    					return true;
    				} else {
    					sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
    				}
    			}
    		} else {
    			sender.sendMessage(ChatColor.RED + "Usage: /rr <command>");
    		}
    	}
    	return true;
    }
    
    //Run when server plugin stops, namestorage and rules saved.
    @Override
    public void onDisable(){
    	this.getLogger().info("RulesPlus disabled!");
    	namestorage.save();
    	rules.save();
        saveDefaultConfig();
    }
}
