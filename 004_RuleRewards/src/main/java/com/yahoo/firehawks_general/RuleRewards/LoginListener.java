package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoginListener implements Listener {
	private String MOTD;
	private Boolean ms;

	public LoginListener(RuleRewards plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		MOTD = ChatColor.translateAlternateColorCodes('&', plugin.MOTD);
		ms= plugin.doMOTD;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
    public void normalLogin(PlayerJoinEvent event) {
            Player p = event.getPlayer();
            if (ms) {
            	p.sendMessage(MOTD);
            }
    }
}
