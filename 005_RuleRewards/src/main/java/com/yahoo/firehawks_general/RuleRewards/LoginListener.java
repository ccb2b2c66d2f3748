/*
 * Registers itself for join events when constructed, and sends each joining player the configured
 * MOTD if the display flag was true at that moment.
 */
package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoginListener implements Listener {
	
	private String MOTD;
	private Boolean ms;
	
	public LoginListener(RuleRewards plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
		// Both values are read once here, so a later reload does not change what this listener
		// sends.
		MOTD = plugin.MOTD();
		ms = plugin.MS();
	}
	
	@EventHandler
	public void normalLogin(PlayerJoinEvent event){
		Player p = event.getPlayer();
		if(ms){
			p.sendMessage(MOTD);
		}
	}

}
