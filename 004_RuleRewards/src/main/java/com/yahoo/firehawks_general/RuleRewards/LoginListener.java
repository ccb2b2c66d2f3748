/*
 * Registers itself with the server when constructed. On each player join, it sends the plugin's
 * MOTD, with & colour codes translated, when doMOTD is set.
 */
package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.ChatColor;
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

	@SuppressWarnings("deprecation")
	@EventHandler
    public void normalLogin(PlayerJoinEvent event) {
            Player p = event.getPlayer();
            // Plugin fields are read per event, so a reload changes the message without
            // registering the listener again.
            MOTD = ChatColor.translateAlternateColorCodes('&', plugin.MOTD);
            displayMotd = plugin.doMOTD;
            if (displayMotd) {
            	p.sendMessage(MOTD);
            }
    }
}
