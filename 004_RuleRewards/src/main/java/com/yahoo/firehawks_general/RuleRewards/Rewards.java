/*
 * Builds reward state on the plugin from config: the item stacks in reward and the amount in
 * rewardMoney. It clears giveMoney when money cannot be paid. LoadConfig.updateConfig calls it
 * after setting the flags, and RuleRewards hands out the result when a player accepts the rules.
 */
package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Rewards {
	private RuleRewards plugin;
	public Rewards (RuleRewards p) {
		plugin = p;
	}

	/**
	 * Each early return skips every later check, including the money block and the final fallback.
	 * A failed item lookup, for example, returns before giveMoney is looked at.
	 */
	public void getReward() { 
		Integer IR = null;
		Material s = null;
		Integer iamt = null;
		Integer mamt = null;
		// This only logs. Building continues, and onCommand is what acts on disableRewards.
		if (plugin.disableRewards) {
			plugin.getLogger().info("Rewards are disabled.");
		}
		boolean doCommand = plugin.doCommand;
		if (plugin.giveItem) { //item rewards on?
			try { IR = plugin.getConfig().getInt("ItemReward");
			} catch (Exception e) { plugin.getLogger().warning("Incorrect item ID detected! Giving default reward.");
				plugin.reward = new ItemStack[] {new ItemStack(264,1)};
				return; 
			}
			try { s = Material.getMaterial(IR);
			} catch (Exception e) { plugin.getLogger().warning("Incorrect item ID detected! Giving default reward.");
				plugin.reward = new ItemStack[] {new ItemStack(264,1)};
				return; 
			}
			try { iamt = plugin.getConfig().getInt("ItemRewardAmt");
			} catch (Exception e) { plugin.getLogger().warning("Error! ItemRewardAmt is null, giving 1!");
				plugin.reward = new ItemStack[] {new ItemStack(s, 1)};
				return;
			}
			// A null Material means the id matched nothing, so the stack falls back to id 264 with
			// a count of 1.
			if (s == null) { plugin.getLogger().warning("Incorrect item ID detected! Giving default reward."); s = Material.getMaterial(264); iamt = 1; }
			plugin.reward = new ItemStack[] {new ItemStack(s,iamt)};
		}
		if (plugin.giveMoney) { // giveMoney on?
			// Without an economy hook, giveMoney is cleared so that onCommand skips the deposit.
			if (plugin.econPlugin == false) { // does econ plugin exist?
				plugin.getLogger().warning("Error, no economy plugin detected!  Money will not be given!");
				plugin.giveMoney = false;
				return;
			}
			try { mamt = plugin.getConfig().getInt("MoneyRewardAmt"); // does MoneyRewardAmt exist?
			} catch (Exception e) { plugin.getLogger().warning("Error! Invalid amount set for MoneyRewardAmt.  Money will not be given!");
				plugin.giveMoney = false;
				return;
			}
			// A zero amount counts as misconfigured and switches money off.
			if (mamt == 0) { // is MoneyRewardAmt set to 0? 
				plugin.getLogger().warning("Error! MoneyRewardAmt is set to 0. Money will not be given!");
				plugin.giveMoney = false;
				return;
			}
			plugin.rewardMoney = mamt;
		}
        // Reached only when no earlier return fired. For example, GiveItem false, GiveMoney false
        // and DoCommand false leave reward as one item of id 264.
        if (plugin.giveItem == false && plugin.giveMoney == false && doCommand == false) {
			plugin.getLogger().warning("All rewards were disabled (Possibly be incorrect config?) Setting default reward to 1 diamond.");
			plugin.reward = new ItemStack[] {new ItemStack(264,1)};
        	return;
        }
	}
}
