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
    
    
    
    @EventHandler
    public void normalLogin(final PlayerJoinEvent event) {
        
        final Player player = event.getPlayer();
        
        // The message is read and colour-translated at each join, so /rr reload changes what
        // joining players see.
        MOTD = ChatColor.translateAlternateColorCodes('&', plugin.MOTD());
        displayMotd = plugin.displayMOTD();
        
        // Only when DisplayMOTD is true is the message sent.
        if(displayMotd){
            player.sendMessage(this.MOTD);
        }
        
    }

    
}
