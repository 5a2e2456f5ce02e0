package app.effects2;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class EquipmentInstance {

    public EquipmentInstance() {
    }
}
