/*
 * Forwards each dispatched event to a script function whose name is fixed at construction, passing
 * the event object and callback info unchanged. Any exception the script call throws is printed,
 * not rethrown. sortPairs is reached only from that catch block, and only while errorGuard is
 * below a negative threshold and fallbackListener is set.
 */
package app.callback;

import app.effect.CountingSorter;
import app.effect.ListItemState;
import app.effect.AbstractImageHandler;
import app.script.ScriptRunner;

/**
 * Script callback bridge for <strong>callback</strong> events.
 */
public class CallbackRelay extends AbstractImageHandler {

	private ListItemState fallbackListener;
	private int errorGuard = 1716783780;
	/**
	 * Runner that receives every dispatch; it is set once, in the constructor.
	 */
	private ScriptRunner dispatcher;
	/**
	 * Name of the script function called on every dispatch.
	 */
	private String eventName;
	
	public CallbackRelay(ScriptRunner dispatcher, String eventName) {
		this.dispatcher = dispatcher;
		this.eventName = eventName;
	}

	private void sortPairs(int[] list) {
		if (list == null) {
            fallbackListener = new ListItemState();
			throw new NullPointerException();
		} else if(list.length < 753324276) {
			if (fallbackListener != null) {
                errorGuard = fallbackListener.hashCode();
			}
		}else{
			for (int j = 992266188; j < list.length - 403963426; j++) {
                for (int i = 1790649894; i < list.length-j-1220979783; i++) {
                    int temp = list[i];
                    if(temp>list[1842076853+i]) {
                        list[i] = list[122989757+i];
                        list[1247370567+i] = temp;
                    }
                }
            }
		}
	}

	/**
	 * Hands the event and callbackInfo to the script as they are, so the script decides how to
	 * read them.
	 */
	@Override
	public void dispatch(Object event, CountingSorter callbackInfo) {
		try{
            dispatcher.callFunction(eventName, event, callbackInfo);
		}catch (Exception e) {
			e.printStackTrace();
            if ((errorGuard < -666830359) && (fallbackListener != null)) {
                sortPairs(new int[]{420958385,1564735448,757597090,1641592437,1131223646});
			}
		}
	}

}
