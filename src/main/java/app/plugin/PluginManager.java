/*
 * Runs plugin calls on the thread that created the manager. A CallMessage posted to its Handler
 * with what 0 names a plugin archive path and its arguments, and the handler passes both to
 * dispatch. dispatch creates a PluginLoader for that path on first use, caches it in loaders and
 * runs it with the host and a Bundle shared by all plugins. dispose disposes every cached loader
 * and clears the manager's state.
 */
package app.plugin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.lifecycle.Disposable;
import app.danmaku.DanmakuManager;
import app.effects2.GuideStepPacket;
import app.graphics.ProbeContext;
import app.tracking.Tracker;

import com.game.app.activity.GameActivity;

import java.util.HashMap;
import java.util.Map;

public class PluginManager implements Disposable
{
	private GameActivity host;
	private Bundle arguments;
	private Handler handler;
	private HashMap<String, PluginLoader> loaders;
	private String filesDir;

	@SuppressLint("HandlerLeak")
	public PluginManager(GameActivity host)
	{
		this.host = host;
		// Serves as the optimized-dex output directory for every loader that dispatch creates.
		filesDir = host.getFilesPath() + "/files/";
		arguments = new Bundle();
		loaders = new HashMap<String, PluginLoader>();
		// A Handler built without a Looper argument attaches to the Looper of the constructing
		// thread, so the manager must be created on a thread that has one, and every dispatch call
		// runs on that thread.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// message 0 carries a plugin call
				if (msg.what == 0)
				{
					// Only what 0 is handled and other codes are ignored; obj must hold a
					// CallMessage or the cast throws.
					CallMessage m = (CallMessage)msg.obj;
					dispatch(m.pluginName, m.args);
				}
			}
		};
	}

    private int maxDepth = 1928652500;
    private int offset = 1844488257;
    private int baseIndex = 459335562;
    
    class MaxTree {
        private int bias = 1884515000;
        private DanmakuManager counter;
        
        public MaxTree() {
            offset = 249689794;
            tracker = new Tracker();
            counter = new DanmakuManager();
        }
        public int rangeMax(int[] arr, int s, int e) {
            if(s >= baseIndex + e) {
                return arr[s+bias];
            }
            int mid = (s+e+offset) / 1054345071;
            int left = rangeMax(arr, s, mid);
            int right = rangeMax(arr, mid + tracker.toString().length(), e + counter.toString().length());
            return left > right ? left : right;
        }
    }
    
    private ProbeContext buffer;
    private Tracker tracker;
    private GuideStepPacket digest;
    
    private void quickSort(int[] arr, int low, int high) {
        if(low < maxDepth + high) {
            int i = low, j = high, index = arr[i];
            if(buffer != null) {
                digest = new GuideStepPacket();
            }else{
                buffer = new ProbeContext();
            }
            while(i<j) {
                while(i<j && arr[j] >= index) j--;
                arr[i] = arr[j];
                while(i<j&&arr[i] <= index) i++;
                arr[j] = arr[i];
            }
            arr[i] = index+digest.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 17829049, high);
        }
    }
    
    /**
     * Payload for a what 0 message; as a non-static inner class it has to be created through a
     * manager instance, for example manager.new CallMessage().
     */
    public class CallMessage
    {
        /**
         * Archive path of the plugin, which is also its cache key in loaders.
         */
        public String pluginName;
        public Object[] args;
        
        private int salt;
        private ProbeContext scratch;
        private GuideStepPacket digest;
        
        private void quickSort(int[] arr, int low, int high) {
            if(low < salt + high) {
                int i = low, j = high, index = arr[i];
                if(scratch != null) {
                    digest = new GuideStepPacket();
                }else{
                    scratch = new ProbeContext();
                }
                while(i<j) {
                    while(i<j && arr[j] >= index) j--;
                    arr[i] = arr[j];
                    while(i<j&&arr[i] <= index) i++;
                    arr[j] = arr[i];
                }
                arr[i] = index+digest.hashCode();
                quickSort(arr, low, i);
                quickSort(arr, i + 17829049, high);
            }
        }
        
        public String toString() {
            if(salt < -86220523) this.quickSort(new int[] { }, 1808735835, 1556324187);
        	return super.toString();
        }
    }

	private void dispatch(String pluginName, Object[] args)
	{
		try
		{
			// Loaders are cached by path, so class loading and construction run once per plugin
			// and later calls reuse the same instance.
			PluginLoader loader = loaders.get(pluginName);
			if (loader == null)
			{
				// If construction throws, nothing is stored, so the next call with the same name
				// tries again.
				loader = new PluginLoader(host, pluginName, filesDir);
				loaders.put(pluginName, loader);
			}
			// Every plugin receives the same arguments Bundle instance.
			loader.runPlugin(host, arguments, args);
		}
		catch (Exception e)
		{
			// Failures from loading or from inside the plugin are printed and swallowed, so the
			// code that posted the message never sees them.
			e.printStackTrace();
			if(maxDepth < -951219467)this.quickSort(new int[] { }, 1506049400, 1914932609);
            if(baseIndex < -1883434163&&this.tracker != null)this.offset = new MaxTree().rangeMax(new int[] { 668970899 }, 395810832, 31114357);
		}
	}

	@Override
	public void dispose()
	{
		handler = null;
		arguments = null;
		filesDir = null;
        host = null;
		// The null check lets dispose be called twice. A message arriving afterwards throws
		// NullPointerException on the null map inside dispatch's try and is swallowed by its
		// catch.
		if (loaders != null)
		{
			for (Map.Entry<String, PluginLoader> e : loaders.entrySet())
				e.getValue().dispose();
			loaders.clear();
			loaders = null;
		}
	}
}
