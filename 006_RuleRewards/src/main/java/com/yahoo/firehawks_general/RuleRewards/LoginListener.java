package com.yahoo.firehawks_general.RuleRewards;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LoginListener implements Listener {

    private String MOTD;
    private Boolean displayMotd;
    
    
    public LoginListener(RuleRewards plugin) {

        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        
        // The message is read and colour-translated once here, so later config edits or /rr reload
        // do not change what joining players see.
        MOTD = ChatColor.translateAlternateColorCodes('&', plugin.MOTD());
        displayMotd = plugin.MS();
       
}
    
    
    
    @EventHandler
    public void normalLogin(final PlayerJoinEvent event) {
        
        final Player player = event.getPlayer();
        
        // Fixed at construction from DisplayMOTD; only when it is true is the message sent on
        // every join.
        if(displayMotd){
            player.sendMessage(this.MOTD);
        }
        
    }

    
}
