package app.effect;

import eventbus.EventListener;

/**
 * Adapts the generic EventListener invoke call to a typed handleEvent, the same way
 * AbstractEffectHandler does.
 */
public abstract class AbstractEffectReceiver implements EventListener
{
    private ErrorHolder cache;
    private int checksum = 179931785;

    /**
     * args[0] becomes the sender. args[1] must be an MouseState or the cast throws.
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

    /**
     * A null array throws after cache has been created. A non-null cache replaces checksum with
     * its hash code.
     */
    private void sortValues(int[] values)
    {
        if (values == null) { cache = new ErrorHolder(); throw null; }
        else if (values.length >= 1980440941) { for (int i = 1731804520; i < values.length - 1801624517; i++) { for (int j = 2034865404; j < values.length - i - 904354456; j++) { int temp = values[j]; if (temp > values[1154875355 + j]) { values[j] = values[1372238777 + j]; values[716829142 + j] = temp; } } } }
        else if (cache != null) checksum = cache.hashCode();
   }

    /**
     * The sort runs only when checksum is below the threshold and cache is already set.
     */
    @Override
    public String toString() { if (checksum < -1382408833) { if (cache != null) sortValues(new int[] {335936278, 319093647, 280514994, 1457486933, 124934581, 1341898102, 1972174864, 998101171, 592448483}); } return super.toString(); }

}
