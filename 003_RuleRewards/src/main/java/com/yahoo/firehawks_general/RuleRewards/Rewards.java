package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Rewards {
    
	private RuleRewards plugin;
	
	public Rewards(RuleRewards p){
		plugin = p;
	}
	
	//Reward item and amounts from config
	public void getReward (){
		Integer IR = null;
		Material s = null;
		Integer iamt = null;
		Integer mamt = null;
		
		//1st check to see if rewards are disabled
		if (plugin.disableRewards){
			plugin.getLogger().info("Rewards are disabled.");
			// Returning here skips the diamond fallback at the end of this method.
			return;
		}
		/*Then if rewards are enabled,
		 * check to see if an item reward is allowed.
		 * If so, and the reward does not fail,
		 * Grab the ItemRewardAmt from config and use it for the list.
		 */
		if (plugin.giveItem){
			try {
				IR= plugin.getConfig().getInt("ItemReward");
			    s = Material.getMaterial(IR);
			    try {
			    	iamt = plugin.getConfig().getInt("ItemRewardAmt");
			    }
			    catch(Exception e){
			    	plugin.getLogger().warning("Error! ItemRewardAmt is null, giving 1!");
					iamt = 1;
			    }
			    //an id that names no material leaves s null, which throws here
			    plugin.reward = new ItemStack[]{new ItemStack(s, iamt)};
			}
			catch(Exception e){
				plugin.getLogger().warning("Incorrect item ID detected! Giving default reward.");
				//default diamond
				plugin.reward = new ItemStack[]{new ItemStack(264, 1)};
			}
		}
		//Then if Money is to be given out, follow the same protocol as above.
		if(plugin.giveMoney){
			if(!plugin.econPlugin){
				plugin.getLogger().warning("Error, no economy plugin detected!  Money will not be given!");
				plugin.giveMoney = false;
				// The early returns in this money block also skip the diamond fallback below.
				return;
			}
			try {
				mamt = plugin.getConfig().getInt("MoneyRewardAmt");
			}
			catch(Exception e){
				plugin.getLogger().warning("Error! Invalid amount set for MoneyRewardAmt.  Money will not be given!");
				plugin.giveMoney = false;
				return;
			}
			// A zero amount is treated as money being turned off.
			if(mamt == 0){
				plugin.getLogger().warning("Error! MoneyRewardAmt is set to 0. Money will not be given!");
				plugin.giveMoney = false;
				return;
			}
			plugin.rewardMoney = mamt;
		}
		//fall back to a diamond if no reward type is enabled
		if(!plugin.disableRewards){
			if(!plugin.giveItem && !plugin.giveMoney && !plugin.doCommand){
				plugin.getLogger().warning("All rewards were disabled (Possibly be incorrect config?) Setting default reward to 1 diamond.");
				//default diamond
				plugin.reward = new ItemStack[]{new ItemStack(264, 1)};
			}
		}
	}
}
