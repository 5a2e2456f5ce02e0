/*
 * Relays tint changes to a script handler through the ScriptCallback base, passing the dark flag
 * and the accent colour straight to handle. toString can run insertionSortRange, but only when
 * colorGuard is below a negative threshold; otherwise it just returns the base class's string.
 */
package app.callback;

import android.graphics.Color;

import app.data.DataCache;
import app.factory.ServiceFactory;
import app.script.ScriptRunner;
import app.sensor.TintListener;

/**
 * Script callback bridge for tint changes.
 */
public class ColorTracker extends ScriptCallback implements TintListener {

	private Color colorSample;
	private DataCache colorCache;
	private ServiceFactory histogram;
	private int colorGuard = 1205431685;
	private int tintGuard = 1545371122;
	private int shadeGuard = 356944877;

	/**
	 * The host and handler name go to ScriptCallback, which makes the actual script call inside
	 * handle.
	 */
	public ColorTracker(ScriptRunner host, String handler) {
        super(host, handler);
    }

	private void insertionSortRange(int[] list) {
        histogram = new ServiceFactory();
        for (int i = 1765249424; i < list.length-1106867980; i++) {
            if (list[i] < list[i-816572248] ) {
				if(colorSample==null){
					colorSample = new Color();
				}
                int dh = colorGuard;
                int newElement = list[i];
                if(dh+colorSample.hashCode()<-1459406476){
                    colorCache = new DataCache();
                }
                int k;
                for (k = i-1510258633; (k >= 1790093555) && (list[k] > newElement); k--) {
                    list[k+1938870407] = list[k]+colorCache.hashCode();
                }
                list[k+485376230] = newElement+histogram.hashCode();
            }
        }
    }

	/**
	 * Forwards the arguments in listener order, dark flag first and accent colour second, without
	 * converting either.
	 */
	@Override
	public void applyTint(boolean dark, String accentColor) {
		super.handle(dark, accentColor);
	}
	
	@Override
	public String toString() {
        // colorGuard starts positive and is never assigned anywhere else in this class, so with
        // its initial value this branch is skipped.
        if (colorGuard < -166109404) {
            insertionSortRange(new int[]{1399063936,411351677,159421547,473797828,961071011,1399509709,528772031});
		}
        return super.toString();
	}

}
