package game.player;

import app.savegame.SceneRenderer;
import game.inventory.PlayerInventory;

/**
 * Where the game variables of type 6 (goods) and 7 (equipment) go: the inventory of the current
 * hero (the party's goods and equipment are shared through Digest).
 */
public final class PlayerManager {

    /**
     * Not cached: each call asks SceneRenderer again, so it follows the current hero.
     */
    public static PlayerInventory getInventory() {
        return SceneRenderer.getCurrentTile();
    }
}
