package app.effect;

public class UiControl extends ControlHost {
}
