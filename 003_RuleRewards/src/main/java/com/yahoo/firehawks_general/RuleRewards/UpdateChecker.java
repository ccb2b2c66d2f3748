package com.yahoo.firehawks_general.RuleRewards;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the RSS feed of the plugin's files: the newest item's title names the newest version
 * (as "RuleRewards v1.5") and its link where to get it.
 */
public class UpdateChecker {
	
	private RuleRewards plugin;
	private String version;
	private String link;
	
	public UpdateChecker(RuleRewards p, String url){
		plugin = p;
		try {
			URLConnection feed = new URL(url).openConnection();
			feed.setConnectTimeout(5000);
			feed.setReadTimeout(5000);
			try (InputStream in = feed.getInputStream()){
				Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item").item(0);
				String title = item.getElementsByTagName("title").item(0).getTextContent().trim();
				version = title.substring(title.lastIndexOf(' ') + 1).replaceFirst("^[vV]", "");
				link = item.getElementsByTagName("link").item(0).getTextContent().trim();
			}
		}
		catch (Exception e){
			//a feed that cannot be read needs no update
			p.getLogger().warning("Could not check for updates: " + e);
		}
	}
	
	//true when the feed names a version other than the running one
	public boolean updateNeeded(){
		return version != null && !version.equals(plugin.getDescription().getVersion());
	}
	
	//the notice, with & colour codes
	public String updateAvailableString(){
		return "&e" + plugin.getDescription().getName() + " v" + version + " is available (running v"
				+ plugin.getDescription().getVersion() + "), get it at &b" + link;
	}
}
