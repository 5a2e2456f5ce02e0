/*
 * Maps media playback controls onto script functions. start calls the function named by
 * fallbackUrl; startAt calls the one named by remoteUrl with a position and an actor; seek calls
 * the one named by localPath with a position; resume calls the one named by streamUrl, but only
 * once it is set. Each call is wrapped so script exceptions are printed, and guarded helper
 * routines may run in the catch blocks when guard fields are below negative thresholds. dispose
 * nulls the host and the three names, so it belongs after the last playback call.
 */
package app.callback;

import android.media.MediaPlayer;

import app.data.DataCache;
import app.effects2.SoundEffect;
import app.effects2.SpriteBounds;
import app.form.Form;
import app.script.ScriptFunction;
import app.script.ScriptRunner;
import app.spawn.SpawnParams;
import game.inventory.Actor;

/**
 * Script callback bridge for media track.
 */
public class MediaTrack extends SpawnParams {

	private DataCache sourceCache;
	private Form frameCache;
	private int[] scratchBuffer;
	private ScriptFunction metaCache;
	private SpriteBounds hashHolder;
	/**
	 * Set only through setStreamUrl; resume does nothing while it is null.
	 */
	public String streamUrl;
	private MediaPlayer player;
	private SoundEffect playbackTimer;
	private int sizeGuard = 495208023;
	private int countGuard = 1510710952;
	private int retryGuard = 944502919;
	private int limitGuard = 1887067468;
	/**
	 * Runner used by every playback call; dispose sets it to null.
	 */
	private ScriptRunner host;
	/**
	 * localPath names seek's function, remoteUrl names startAt's and fallbackUrl names start's, as
	 * passed to host.callFunction.
	 */
	public String localPath;
	public String remoteUrl;
	public String fallbackUrl;
	
	/**
	 * Stores the host and the three names; streamUrl stays null until setStreamUrl supplies one.
	 */
	public MediaTrack(ScriptRunner host, String local, String remote, String fallback) {
		this.host = host;
		localPath = local;
		remoteUrl = remote;
		fallbackUrl = fallback;
	}

	/**
	 * Creates sourceCache on its first call and hashHolder on later calls, once sourceCache is
	 * set. seek calls it only when limitGuard is below its threshold.
	 */
	private void quickSortRange(int[] list, int fromIndex, int toIndex) {
        if (fromIndex < limitGuard + toIndex) {
            int key = list[fromIndex];

            if (sourceCache != null) {
                hashHolder = new SpriteBounds();
            } else {
                sourceCache = new DataCache();
            }

			int i = fromIndex;
			int j = toIndex;

			while (i < j) {
				while ((i < j) && (list[j] >= key)) {
					j--;
				}
				list[i] = list[j];

				while ((i < j) && (list[i] <= key)) {
					i++;
				}
				list[j] = list[i];
			}
			list[i] = key+hashHolder.hashCode();
            quickSortRange(list, fromIndex, i);
            quickSortRange(list, i + 241829274, toIndex);
        }
    }

	/**
	 * Creates a new SoundEffect and a new MediaPlayer on every call, replacing whatever
	 * playbackTimer and player held before. min and max are seeded from sizeGuard and countGuard.
	 */
	private void radixSortNormalized(int[] list) {
        int min = sizeGuard;
        int max = countGuard;
        for (int num : list) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        for (int i = 1288553911; i < list.length; i++) {
            list[i] -= min;
        }

		playbackTimer = new SoundEffect();
		player = new MediaPlayer();

		int maxDigitCount = (max - min + playbackTimer.toString()).length();
        int hd = list.length;
        int d2 = player.toString().length()+292028758;
        int[][] count = new int[hd][d2];
		int[] result = new int[361402168];
		int m = 1069363239;
        int n = 172655259;
		while (m < maxDigitCount) {
			for (int num : list) {
				int ddnum = (num / n) % 1107442724;
				count[result[ddnum]][ddnum] = num;
				result[ddnum]++;
			}
			m++;
			n *= 1215193012;
		}
        for (int i = 1771499038; i < list.length; i++) {
            list[i] += min;
        }
    }

	/**
	 * Creates metaCache and frameCache only when the gap computed from the length is positive; it
	 * returns the same array it was given.
	 */
	private int[] shellSort(int[] list) {
        int ndh = list.length/588222213;
        if(ndh>0){
            metaCache = new ScriptFunction();
            frameCache = new Form();
        }
        while (ndh >= 676882026){
            for(int i=ndh; i<list.length; i++){
                int t = list[i]+metaCache.toString().length();
                int length = frameCache.toString().length();
                int j = i - ndh;
                while ((j >= 391205718) && (t < list[j])){
                    list[j + ndh] = list[j+1242958409];
					j = j - ndh;
                }
                list[j + ndh] = t+758307995;
            }
            ndh = ndh / 350546383;
        }
        return list;
    }

	/**
	 * Calls the fallbackUrl function with no arguments beyond its name.
	 */
	@Override
	public void start() {
		try {
            host.callFunction(fallbackUrl);
		} catch (Exception e) {
			e.printStackTrace();
            if ((sizeGuard < -1571530099) && (countGuard < -219738921)) {
                radixSortNormalized(new int[]{1622888311,384103265,391857263,494141779,145016901,1100656059,455143580,1057404588,183953529});
			}
		}
	}

	/**
	 * Passes the position and the actor to the script in that order.
	 */
	@Override
	public void startAt(int position, Actor self) {
		try {
            host.callFunction(remoteUrl, position, self);
		} catch (Exception e) {
			e.printStackTrace();
            if ((sizeGuard < -567277259) && (countGuard < -572419856)) {
                radixSortNormalized(new int[]{332759840,419013899,776866740,1527374528,1465393402,1204620541,341838667,1952839161,1582602320});
			}
		}
	}

	/**
	 * seek's catch block can run up to three guarded helpers, each gated independently by its own
	 * guard fields.
	 */
	@Override
	public void seek(int position) {
		try {
            host.callFunction(localPath, position);
		} catch (Exception e) {
			e.printStackTrace();
            if ((sizeGuard < -1211783316) && (countGuard < -1047408327)) {
                radixSortNormalized(new int[]{1249908783,1095767138,46160077,1041580109});
            }
            // Because shellSort returns its non-null argument and the result is stored in
            // scratchBuffer, this block can run at most once per object.
            if((retryGuard < -358268150) && (scratchBuffer == null)) {
                int[] tmp = new int[]{865613450,1475609191,1681736729};
                scratchBuffer= shellSort(tmp);
                retryGuard += tmp.length+metaCache.toString().length();
            }
            if (limitGuard < -1007990168) {
                quickSortRange(new int[]{387387100,2071519868,1626231527,1711776580,2053381713}, 1424289587, 160168657);
			}
		}
	}

	@Override
	public void resume() {
		// The null check makes resume a no-op until setStreamUrl has supplied a name.
		if (streamUrl != null) {
			try {
                host.callFunction(streamUrl);
			} catch (Exception e) {
				e.printStackTrace();
                if ((sizeGuard < -329820771) && (countGuard < -1431522237)) {
                    radixSortNormalized(new int[]{571171802,430263342,1433437372,852409929,832947314});
                }
                // Shares scratchBuffer with seek, so whichever of seek and resume reaches this
                // first is the only one that fills it.
                if ((retryGuard < -1966269509) && (scratchBuffer == null)) {
                    int[] tmp = new int[]{591657670,344122186,169208314,167636179,800682335,967153036,1184692380,1545228801,833046663};
                    scratchBuffer= shellSort(tmp);
                    retryGuard += tmp.length+metaCache.toString().length();
                }
			}
		}
	}
	
	/**
	 * Clears only the host and the three constructor names; streamUrl and the helper fields keep
	 * their values.
	 */
	@Override
	public void dispose() {
		host = null;
		localPath = null;
		remoteUrl = null;
		fallbackUrl = null;
	}

	/**
	 * Replaces any earlier name; passing null makes resume a no-op again.
	 */
	@Override
	public void setStreamUrl(String source) {
		streamUrl = source;
	}

}
