/*
 * Helpers that work on shared state in the RuleRewards plugin. One finds a player's position in
 * the stored name list, and the other checks the group-promotion settings and caches the group
 * name.
 */
package com.yahoo.firehawks_general.RuleRewards;

public class CheckAndBalance {

	private RuleRewards plugin;
	
	public CheckAndBalance(RuleRewards p) {
		plugin = p;
	}
	
	/**
	 * Scans every entry and writes the position of the last exact match into plugin.Index. With no
	 * match, Index keeps its earlier value, so callers read it straight after this call.
	 */
	public void getListIndex(String name){
		for (int i=0; i<plugin.namestorage.getValues().size(); i++) {
			if (name.equals(plugin.namestorage.getValues().get(i))){
				plugin.Index = i; 
			}
		}
	}
	
	protected Boolean groupUpdate() {
		Boolean isGood = false;
		String promote;
		try { promote = plugin.getConfig().getString("UpdateGroup");
		} catch (Exception e) {
            return isGood;
		}
            
        // Returns true only when UpdateGroup is "true" (in any case) and GroupName is non-empty.
        // rewardGroup is assigned even when it is then rejected.
        if (promote.equalsIgnoreCase("true")) {
            try { plugin.getConfig().getString("GroupName");
            } catch (Exception e) {
                plugin.getLogger().warning("Error! GroupName is incorrectly formatted!  Users will not have their groups updated.");
                return isGood;
            }
            isGood = true;
            plugin.rewardGroup = plugin.getConfig().getString("GroupName");
            if (plugin.rewardGroup == null || plugin.rewardGroup.isEmpty()) {
                	plugin.getLogger().warning("Error! GroupName is empty!  Users will not be promoted after accepting rules.");
            	return false;
        	}
            isGood = true;
        	return isGood;
        }
        return isGood;
	}
}
