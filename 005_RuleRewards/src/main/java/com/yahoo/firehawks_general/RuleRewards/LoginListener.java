/*
 * Registers itself for join events when constructed, and sends each joining player the configured
 * MOTD if the display flag is true at that moment.
 */
package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoginListener implements Listener {
	
	private RuleRewards plugin;
	private String MOTD;
	private Boolean displayMotd;
	
	public LoginListener(RuleRewards plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void normalLogin(PlayerJoinEvent event){
		Player p = event.getPlayer();
		// Both values are read at each join, so a reload changes what this listener sends.
		MOTD = plugin.MOTD();
		displayMotd = plugin.displayMOTD();
		if(displayMotd){
			p.sendMessage(MOTD);
		}
	}

}
