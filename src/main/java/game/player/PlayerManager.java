package game.player;

import app.savegame.SceneRenderer;
import game.inventory.PlayerInventory;

/**
 * Where the game variables of type 6 (goods) and 7 (equipment) go: the party's inventory, held by
 * the party leader (slot 0 of the scene's party).
 */
public final class PlayerManager {

    public static PlayerInventory getInventory() {
        return SceneRenderer.getParty()[0];
    }
}
