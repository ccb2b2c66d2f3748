/*
 * Shows server rules from Rules.txt and tracks in Stored.yml who has read them. On /acceptrules it
 * pays a reward and marks the player by replacing their stored name with the name plus "true". The
 * reward is either Vault economy money or an item stack, and a permission group can also be added.
 * onEnable hooks Vault, opens both stores and derives reward and message state from config.yml,
 * and reload re-derives that state. onCommand handles rules, acceptrules and rr reload/purge using
 * that shared state, while LoginListener reads MOTD() and displayMOTD() on each join.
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

    /**
     * Both stores are created and loaded in onEnable and saved in onDisable; purgeList swaps
     * namestorage for a fresh instance.
     */
    protected RulesStore rules;
    protected NameStorage namestorage;
    /**
     * Handed whole to addItem on item rewards; getReward always leaves one stack here when it
     * picks the item path.
     */
    private ItemStack[] reward;
    private int rewardMoney;
    /**
     * Scratch result of getListIndex, read right after each call by namestorage.replace.
     */
    private int Index;
    public String MOTD;
    private String rewardMsg;
    private String denyMsg;
    private String rewardType;
    private String rewardGroup;
    /**
     * Static Vault handles filled by the setup methods; they stay null when no provider is
     * registered.
     */
    public static Economy econ = null;
    public static Permission perms = null;
    /**
     * Read only by the acceptrules branch; set true by groupUpdate when GroupName is valid, and
     * overwritten by reload with groupUpdate's result.
     */
    private boolean doGroupUpdate = false;
    
    /**
     * Set once in onEnable; econPlugin steers getReward toward money, and pPlugin guards every
     * perms call in onCommand.
     */
    private boolean econPlugin;
    private boolean pPlugin;
    
    /**
     * Returns true only when Vault has a registered Permission provider and it is non-null.
     */
    private boolean setupPermissions()
    {
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
        if (permissionProvider != null) {
            perms = permissionProvider.getProvider();
            if(perms!=null){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Needs both a loaded plugin named Vault and a registered Economy service; either missing
     * yields false.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        if(econ!=null){
            return true;
        }else{
            return false;
        }
}
    /**
     * Returns the raw config value on each call, with & codes untranslated; LoginListener does the
     * colour translation.
     */
    public String MOTD(){
        return getConfig().getString("MOTD");
}
    /**
     * Order matters: setupEconomy must run before getReward, since getReward reads econPlugin to
     * choose money over an item.
     */
    @Override
    public void onEnable() {
        
        new LoginListener(this);
        
        
        
        PluginDescriptionFile pdf = this.getDescription();
        getLogger().info(pdf.getName() + " v " + pdf.getVersion() + ": " + "Thanks for using "+pdf.getName()+"!");
        
        econPlugin = setupEconomy();
        pPlugin = setupPermissions();
                
        if(!pPlugin){
            getLogger().info("No permissions plugin found, will not update player group.");
        }
        if(!econPlugin){
            getLogger().info("No economy plugin found, will not provide cash payouts.");
                    
        }
        String path = getDataFolder().getAbsolutePath();
        // Creates the data folder so the two store files have a place to be written.
        new File(path).mkdirs();
        rules = new RulesStore(new File(path + File.separator + "Rules.txt"));
        namestorage = new NameStorage(new File(path + File.separator + "Stored.yml"));
        namestorage.load();
        rules.load();
        if (!path.contains("config.yml")) {
            // copyDefaults(true) lets keys missing from the disk config fall back to the
            // config.yml packaged in the jar.
            getConfig().options().copyDefaults(true);
        }

        getReward();
        
        getConfigurations();
        
        // saveDefaultConfig writes the packaged config.yml only when no file exists on disk yet.
        saveDefaultConfig();

    }
    
    /**
     * reloadConfig runs first so the getters below see the new file; the Vault hooks are not
     * re-detected here.
     */
    public void reload(){
        
        reloadConfig();
        
        getReward();
        
        getConfigurations();
        
        doGroupUpdate = groupUpdate();
        
        saveDefaultConfig();
                
    }
    
    /**
     * Missing keys fall back to built-in text. Reward and deny messages get & colour codes
     * translated here, while MOTD is kept raw. groupUpdate's return value is ignored, but it still
     * sets rewardGroup and doGroupUpdate when GroupName is valid.
     */
    public void getConfigurations(){
        
        rewardMsg = getConfig().getString("RewardMsg");
        denyMsg = getConfig().getString("DenyRewardMsg");
        MOTD = getConfig().getString("MOTD");
        
        if(MOTD == null){
            MOTD = "Use /rules for a list of our server's rules!";
        }
        if(rewardMsg == null){
            rewardMsg = "Thank you for reading our rules!";
        }
        if(denyMsg == null){
            denyMsg = "You have already accepted our rules";
        }
        rewardMsg = ChatColor.translateAlternateColorCodes('&', rewardMsg);
        denyMsg = ChatColor.translateAlternateColorCodes('&', denyMsg);
        
        groupUpdate();
        
    }
    /**
     * Case-insensitive, so DisplayMOTD values "TRUE" or "true" both enable the join message.
     */
    public Boolean displayMOTD(){
        return getConfig().getString("DisplayMOTD").equalsIgnoreCase("true");
}
    /**
     * Returns true only when UpdateGroup equals "true" in any case and GroupName is non-empty. In
     * that case it also stores the group name in rewardGroup.
     */
    public Boolean groupUpdate(){
        Boolean isGood = false;
        try{
            getConfig().getString("UpdateGroup");
        }catch (Exception ex){
            return false;
        }
        
        String promote = getConfig().getString("UpdateGroup");
        
        if(promote.equalsIgnoreCase("true")){
            try{
                getConfig().getString("GroupName");
            }catch (Exception ex){
                getLogger().warning("Error! GroupName is incorrectly formatted!  Users will not have their groups updated.");
                return false;
            }
        isGood = true;    
        rewardGroup = getConfig().getString("GroupName");
        // doGroupUpdate is only set here when the group name is present; reload stores whatever
        // this returns, so an early return turns promotion off.
        if(rewardGroup == null || rewardGroup.isEmpty()){
                getLogger().warning("Error! GroupName is empty!  Users will not be promoted after accepting rules.");
                return false;
            }
        this.doGroupUpdate = isGood;
        }
        return isGood;
        
    }
    /**
     * First picks money when an economy exists, using RewardAmt as the amount, and otherwise an
     * item with ID 264 and amount 1. Any Reward other than "Money" then overrides this with an
     * item. For example, Reward "264" with RewardAmt "5" gives one stack of 5, while Reward "abc"
     * fails parsing and falls back to ID 264 with amount 1.
     */
    public void getReward(){
        String rew = getConfig().getString("Reward");
        Boolean okay = true;
        Integer rewardAmount = Integer.parseInt(getConfig().getString("RewardAmt"));
        
        if(rew.equalsIgnoreCase("Money")){
            
        }
            
            if(econPlugin){
            rewardType = "Money";
            this.rewardMoney = rewardAmount;
            }else{
            rewardType = "Item";
            getLogger().warning("Error, no economy plugin detected!  Giving default award. Make sure to install Vault and a supported econ plugin.");
            reward = new ItemStack[]{new ItemStack(264, 1)};
            }
        
        try {
            // Used only to test whether Reward is numeric; the parsed value is discarded here.
            Integer.parseInt(rew);
        } catch(NumberFormatException ex){
            okay = false;
        }
        
        if(!rew.equalsIgnoreCase("Money")){  
            rewardType = "Item";
            if(okay){
            Material m = Material.getMaterial(Integer.parseInt(rew));
            // An ID that maps to no Material falls back to ID 264, keeping the amount.
            if(m == null){
                getLogger().warning("Error! Reward is null, giving default reward!");
                m = Material.getMaterial(264);
            }
            if (rewardAmount != null) {
                reward = new ItemStack[]{new ItemStack(m, rewardAmount)};
            } else {
                getLogger().warning("Error! RewardAmt is null, giving 1!");
                reward = new ItemStack[]{new ItemStack(m, 1)};
            }
            }            
            if(!okay){
            getLogger().warning("Incorrect item ID detected! Giving default reward.");
            reward = new ItemStack[]{new ItemStack(264, 1)};
            }
        }
    }
    /**
     * After purge, a fresh NameStorage on the same Stored.yml is loaded so the in-memory list
     * matches the file.
     */
    public void purgeList(){
          String path = getDataFolder().getAbsolutePath();
          namestorage.purge();
          namestorage = new NameStorage(new File(path + File.separator + "Stored.yml"));
          namestorage.load();
}
    
    // Stores the position of the given name in the stored list in Index
    public void getListIndex(String check){
            // Scans the whole list, so with duplicates the last match wins; if nothing matches,
            // Index keeps its previous value.
            for(int ix = 0; ix < namestorage.getValues().size() ; ix++){
                String current = namestorage.getValues().get(ix);
                if (check.equals(current)){
                this.Index = ix;
                }
}
}
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Stays null for console senders, which the acceptrules and rr branches test.
        Player player = null;
        if(sender instanceof Player){
            player = ((Player)sender).getPlayer();
        }
        if (cmd.getName().equalsIgnoreCase("rules")) {
            if (args.length == 0) {
                // Reloaded on each /rules so edits to Rules.txt show without a restart.
                rules.load();
                for (String line : rules.getValues()) {
                    line=ChatColor.translateAlternateColorCodes('&', line);
                    sender.sendMessage(line);
                }
                    // Recording the reader here is what lets acceptrules pay out later.
                    namestorage.add(sender.getName());
                }
        }else if (cmd.getName().equalsIgnoreCase("acceptrules")) {
            if (args.length == 0) {
                // Re-read from disk so the checks below see the saved list.
                namestorage.load();
                if(player == null){
                    sender.sendMessage("Only players can accept the rules.");
                    return true;
                }
                // Accepted players are stored as their name plus "true", so a name X becomes
                // Xtrue. That marked entry is checked first. Because acceptance replaces the plain
                // name, the next branch catches only players who have read the rules but not
                // accepted them.
                if (namestorage.getValues().contains(sender.getName() + "true")) {
                    sender.sendMessage(denyMsg);
                }else if (namestorage.getValues().contains(sender.getName())) {
                    sender.sendMessage(rewardMsg);
                    // The group is added only when a permissions provider exists and the config
                    // enabled promotion.
                    if(pPlugin && doGroupUpdate)
                    perms.playerAddGroup(player, rewardGroup);
                    if (rewardType == "Money"){
                        EconomyResponse r = econ.depositPlayer(player.getName(), rewardMoney);
                        // The player is marked as accepted only when the deposit succeeds, so a
                        // failed payment leaves them able to retry.
                        if (r.transactionSuccess()){
                        getListIndex(player.getName());
                        namestorage.replace(player.getName() + "true", Index);    
                        }
                    }
                    // Item rewards mark the player as accepted right after handing over the stack.
                    if(rewardType == "Item"){
                        player.getInventory().addItem(reward);
                    if(sender.getName() != null){
                    getListIndex(sender.getName());
                    namestorage.replace(sender.getName() + "true", Index);
                }else{
                        getLogger().info("Error: null player.");
                    }
                }
            } else {
                sender.sendMessage("You must first read our rules!  Use /rules");
           }
            }
        }else if(cmd.getName().equalsIgnoreCase("rr")){
            // Only exactly one argument is handled; other counts get the usage text, and an
            // unknown single word gets no reply.
            if(args.length == 1) { 
                if (args[0].equalsIgnoreCase("reload")) {
                    // Console senders skip the permission check.
                    if(player == null){
                        reload();
                        sender.sendMessage("RuleRewards reloaded");
                        getLogger().info("RuleRewards reloaded");
                        }else{  
                  // Reload accepts ops or the Bukkit permission rr.admin.
                  if (sender.isOp() || player.hasPermission("rr.admin")) {
                        reload();
                        sender.sendMessage("RuleRewards reloaded");
                      getLogger().info("RuleRewards reloaded");
                        } else {
                      sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                   }
                }
                } else if (args[0].equalsIgnoreCase("purge")) {
                   if(player == null){
                        purgeList();
                        sender.sendMessage("RuleRewards database purged.");
                     getLogger().info("RuleRewards database purged");
                      
                }else{
                   // Purge checks rr.admin through Vault instead, so for non-ops it needs a
                   // permissions provider.
                   if (sender.isOp() || (pPlugin && perms.has(player, "rr.admin"))) {
                        purgeList();
                        sender.sendMessage("RuleRewards database purged.");
                        getLogger().info("RuleRewards database purged");
                   } else {
                      sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                   }
                }
             } 
          }else {
             sender.sendMessage(ChatColor.RED + "Usage: /rr <command>");
          }
       }    
     // Always returns true, so Bukkit never prints the plugin.yml usage text.
     return true;
    }
    
  
    @Override
    public void onDisable() {
        
        getLogger().info("RulesPlus disabled!");
        // Persists the in-memory name list and rules to their files on shutdown.
        namestorage.save();
        rules.save();
        saveDefaultConfig();
    }

}
