package com.yahoo.firehawks_general.RuleRewards;

public class CheckAndBalance {

private RuleRewards plugin;
	
	public CheckAndBalance(RuleRewards p){
		this.plugin = p;
	}
	
	//stores the position of the given name in the stored list
	public void getListIndex(String name){
		// Scans the whole list without breaking, so a name stored more than once leaves Index at
		// its last position; an absent name leaves Index unchanged.
		for (int i=0; i<plugin.namestorage.getValues().size(); i++){
			if (name.equals(plugin.namestorage.getValues().get(i))){
				plugin.Index = i;
			}
		}
	}
}
