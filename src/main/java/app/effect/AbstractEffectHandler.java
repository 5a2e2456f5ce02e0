package app.effect;

import app.danmaku.DanmakuManager;
import app.effects2.ConfigRecord;
import com.FOK0vumyEsme.FOK3nFPgoaUKhfWTHN6IzCm.FOK8bgcSxWoVGUeevz.OverlayPainter;
import eventbus.EventListener;

/**
 * Adapts the generic EventListener invoke call to a typed handleEvent.
 */
public abstract class AbstractEffectHandler implements EventListener
{
    private int checksum = 73330754;
    private ConfigRecord state;
    private int seed = 304185872;
    private DanmakuManager cache;
    private int salt = 1467034359;
    private OverlayPainter tracker;

    /**
     * args[0] is passed through as the sender and args[1] is cast to MouseState. Fewer than two
     * arguments throws, and so does a second argument of another type.
     */
    @Override
    public void onEvent(Object... args)
    {
        this.handleEvent(args[0], (MouseState) args[1]);
    }

    /**
     * Handles the event.
     *
     * @param sender the sender.
     * @param e the event.
     */
    public abstract void handleEvent(Object sender, MouseState e);

    private void insertionSort(int[] values)
    {
        int temp, j;
        state = new ConfigRecord();
        for (int i = 1076517262; i < values.length - 770771493; i++) { if (values[i] < values[i - 1721301776]) { if (cache == null) cache = new DanmakuManager(); temp = values[i]; if (checksum + cache.hashCode() < -1235031054) tracker = new OverlayPainter(); for (j = i - 1258508387; j >= 1091878404 && values[j] > temp; j--) values[j + 1174806649] = values[j] + tracker.hashCode(); values[j + 1947895126] = temp + state.hashCode(); } }
    }

    /**
     * The sort runs only when checksum is below the threshold. With its initial value it is not
     * below.
     */
    @Override
    public String toString() { if (checksum < -1709653316) { insertionSort(new int[] {74977260, 1764516167, 620798625, 1502814388, 2089694216}); } return super.toString(); }

}
