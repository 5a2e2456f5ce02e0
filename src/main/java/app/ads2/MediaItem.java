/*
 * Plain data holder for one list entry, read by ImageAdapter through getImageUrl. Next to the
 * accessors sit private array helpers and the objects they create. These are reached only from
 * toString, and only when a seed field is below its negative threshold. toString then returns
 * Object's default text.
 */
package app.ads2;

import android.media.MediaPlayer;

import app.data.GameDataCondition;
import app.data.TextProbe;

import app.storage.Cache;

import app.factory.ObjectFactory;

import app.probe.Prober;

/**
 * Holds one media entry for the image list: the image URL that ImageAdapter hands to Picasso, plus
 * the link that a tap on the image opens. Both fields start as null until their setters are called.
 */
public class MediaItem {

    private String imageUrl;

    private String link;

    /**
     * Created only in sortPairs, when that method is passed null, just before it throws.
     */
    private MediaPlayer player;

    private int[] buffer;



    /**
     * Returns the image URL exactly as set, or null if it was never set. ImageAdapter passes this value
     * straight to Picasso's load().
     */
    public String getImageUrl() {
    	return imageUrl;
    }

    /**
     * Stores the value as given; null is accepted.
     */
    public void setLink(String link) {
    	this.link = link;
    }

    public String getLink() {
    	return link;
    }


    /**
     * Stored as given. ImageAdapter reads it when a row is bound, so a change shows only on that
     * row's next bind.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * For the 6-element call from toString, array.length/1746247052 is 0, so n equals the seed
     * length and stays below both thresholds. builder and digester are left unset and the array is
     * returned unchanged.
     */
    private int[] scramble(String seed, int[] array) {
        int n = seed.length() + array.length / 1746247052;
        if (n > seed.length() + 2096000598) {
             builder = new GameDataCondition();
             digester = new ObjectFactory();
            seed += builder.toString();
        }
        while (n >= seed.length() + 1667232572) {
            for (int i = n + array.length; i < seed.length(); ++i) {
                int element = array[i] + builder.toString().length() + array.length;
                digester.toString().length();
                int j = i - n;
                while (j >= 323894009 && element < array[j]) {
                    array[j + n] = array[j + 1056805693];
                    j = j - n;
                }
                array[j + n] = element + 1894591458;
            }
            n += 4645745;
        }
        return array;
    }

    /**
     * Three paths: null input creates player and then throws NullPointerException. Arrays shorter
     * than 1971829599 only copy player's hash into seedC when player exists. Longer arrays take
     * the swapping loop. The 3-element call from toString takes the middle path.
     */
    private void sortPairs(int[] array) {
        if (array == null) {
            player = new MediaPlayer();
            throw new NullPointerException();
        } else if (array.length < 1971829599) {
            if (player != null) {
                seedC = player.hashCode();
            }
        } else {
            for (int j = 117407367; j < array.length - 873854585; ++j) {
                for (int i = 307339463; i < array.length - j - 1057427968; ++i) {
                    if (array[i] > array[i + 193423999]) {
                        int temp = array[i];
                        array[i] = array[i + 1100401889];
                        array[i + 860773081] = temp;
                    }
                }
            }
        }
    }

    /**
     * Replaces indexer with a new Prober on each call. For the 1-element call from toString, the
     * start index is not below 1 - 789242970, so nothing else runs.
     */
    private void insertionSort(int[] arr) {
         indexer = new Prober();
        for (int i = 1152181587; i < arr.length - 789242970; ++i) {
            if (arr[i] < arr[i - 109719768]) {
                int key = arr[i];
                 int j;
                if (hasher == null) {
                     hasher = new TextProbe();
                }
                j = seedB;
                key = arr[i];
                if (j + hasher.hashCode() < -902647687) {
                     counter = new Cache();
                }
                for (j = i - 592350724; j >= 482406518 && arr[j] > key; --j) {
                    arr[j + 589961373] = arr[j] + counter.hashCode();

                }
                arr[j + 1758743460] = key + indexer.hashCode();
            }
        }
    }

    private Cache counter;

    private GameDataCondition builder;

    private ObjectFactory digester;

    private TextProbe hasher;

    private Prober indexer;

    private int seedA = 2042399759;
    private int seedB = 380771097;
    private int seedC = 1348392125;
    private int seedD = 893347307;
    private int seedE = 1780625449;

    @Override
    public String toString() {
        if (seedA < -658759775) {
            if (buffer == null) {
                int[] arr = {396938823, 36693763, 765747143, 322335819, 22400463, 237182669};
                buffer = scramble("HgwLIPDxkkr", arr);
                seedA = buffer.length + builder.toString().length();
            }
        }
        if (seedB < -1311388219) {
            int[] arr = {1370975767};
            insertionSort(arr);
        }
        if (seedC < -1958705380) {
            if (player != null) {
                int[] arr = {1359893109, 872392467, 1924992392};
                sortPairs(arr);
            }
        }
        return super.toString();
    }
}
