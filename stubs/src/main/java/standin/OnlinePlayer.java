/*
 * Stand-in for a player on the server: what it is sent and the items it gets are printed by the
 * server; rr.admin, like every permission here, is held by operators.
 */
package standin;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class OnlinePlayer implements Player {
	private final MinecraftServer server;
	private final String name;
	private boolean op;
	private final PlayerInventory inventory = new PlayerInventory() {
		@Override
		public void addItem(ItemStack... items) {
			for (ItemStack item : items) {
				server.print(name + " received " + item);
			}
		}
	};

	OnlinePlayer(MinecraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public Player getPlayer() {
		return this;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}
}
