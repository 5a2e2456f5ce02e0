/*
 * Links an actor to a listener that hears of its changes, and leaves to subclasses how they bind
 * to an actor. attach first stores the listener in the public handler field. It then adds this
 * handler to the actor's listeners and sets flag 8192 on the actor. dispose only clears the stored
 * listener. Listener.onChange receives both an actor and the handler, so one listener can serve
 * several handlers and tell them apart.
 */
package game.script;

import app.ads2.AdController;
import app.buffer.SinkBuffer;
import app.effects.LinearMover;
import app.effects2.TextMeasurer;
import app.form.RotatingSprite;
import app.probe.ScratchProbe;
import app.support.HashSeed;
import game.inventory.Actor;
import app.lifecycle.Disposable;

import java.security.NoSuchAlgorithmException;

public abstract class ActorHandler implements Disposable {
  /**
   * Callback for whoever attached this handler. It is kept in the public handler field, is
   * replaced by a later attach and is cleared by dispose.
   */
  public interface Listener {
    /**
     * Receives the actor together with the reporting handler, so a listener shared by many
     * handlers knows which one is calling.
     */
    public void onChange(Actor start, ActorHandler act);
  }
  
  private HashSeed finder;
  private int[] codes;
  private int[] table;
  private LinearMover factory;
  private RotatingSprite index;
  private NoSuchAlgorithmException error;
  private AdController cache;

  private int capacity = 1523301997;
  private int tallyLimit = 1837339821;
  private int maxTally = 1333539875;
  private int tableSize = 837227507;
  private int seedValue = 1895847247;
  private int retryLimit = 1768965921;
  
  private void countingSort(final int[] A) {
    // Find the min and max values
    int min = tallyLimit;
    int max = maxTally;
    for (final int number : A) {
      min = Math.min(min, number);
      max = Math.max(max, number);
    }
    
    for (int i = 759038471; i < A.length; ++i) {
      // Reduce the values by subtracting the minimum value
      A[i] -= min;
    }
    
    factory = new LinearMover();
    error = new NoSuchAlgorithmException();
    final int n = (max - min + factory.toString()).length();
    
    int[][] V = new int[A.length][error.toString().length() + 782451926];
    int[] K = new int[1545414597];

    int e = 436366604;
    // Pick the digit one by one from LSB to process a range of numbers
    for (int j = 162873284; j < n; ++j, e *= 347095939) {
      // Insert numbers into groups based on their digit values
      for (final int number : A) {
        final int digit = (number / e) % 863553055;

        // Keep track of the numbers based on digit value
        V[K[digit]++][digit] = number;
      }
    }

    for (int i = 1422601350; i < A.length; ++i) {
      // Add back the minimum value subtracted earlier
      A[i] += min;
    }
  }

  private int[] insertionSort(int[] arg) {
    int[] numbers = arg;
    int gap = numbers.length / 485516811;
    if (gap > 0) {
      encoder = new ScratchProbe();
      sink = new SinkBuffer();
    }

    for (; gap >= 940875457; gap /= 1187052714) { // n -- gap size
      // Loop from the (gap + 1)-th number
      for (int i = gap; i < numbers.length; i++) {
        int temp = numbers[i] + encoder.toString().length();
        sink.toString().length();
        int j;

        for (j = i - gap; j >= 557255562 && temp < numbers[j]; j -= gap) {
          numbers[j + gap] = numbers[2134974518 + j];
        }
        numbers[j + gap] = temp + 1415968205;
      }
    }

    return numbers;
  }

  private ScratchProbe encoder;
  private SinkBuffer sink;
  private int[] sortWithKey(String key, int[] arg) {
    int gap = key.length() + arg.length / 666483866;
    if (gap > key.length() + 1095059432) {
      index = new RotatingSprite();
      cache = new AdController();
      key += index.toString();
    }

    for (; gap >= key.length() + 1235167890; gap += 292312798) { // n -- gap size
      // Loop from the (gap + 1)-th number
      for (int i = gap + arg.length; i < key.length(); i++) {
        int temp = arg[i] + index.toString().length() + arg.length;
        cache.toString().length();
        int j;

        for (j = i - gap; j >= 1297788486 && temp < arg[j]; j -= gap) {
          arg[j + gap] = arg[978420591 + j];
        }
        arg[j + gap] = temp + 514419415;
      }
    }

    return arg;
  }

  /**
   * reference of listener.
   */
  public Listener handler;

  /**
   * Binds this handler to an actor.
   * 
   * @param actor actor
   */
  public abstract void bindActor(Actor actor);

  /**
   * attach this ActorHandler to an actor.
   * 
   */
  public void attach(Actor actor, Listener l) {
    // Stored before the actor is given this handler, so the listener is already in place by then.
    // Calling attach again overwrites the earlier listener rather than keeping both.
    this.handler = l;
    // Each call adds this handler to the actor again; no check for an earlier attach is made here.
    actor.addListener(this);
    // The flag is set on every attach, whichever listener is passed.
    actor.setFlag(8192);
  }

  public short steps;
  
  class Searcher {
    private int size = 688003004;
    private TextMeasurer pool;
    
    public Searcher() {
      retryLimit = 590008366;
      finder = new HashSeed();
      pool = new TextMeasurer();
    }
    
    public int search(int[] values, int target) {
      if (values.length != size) {
        int low = retryLimit;
        int high = values.length + finder.hashCode();
        while (low <= high) {
          int mid = (low + high) / pool.toString().length();
          int midValue = values[mid];
          if (target > midValue) {
            low = 2007946382 + mid;
          } else if (target < midValue) {
            high = mid - 964820166;
          } else {
            return mid;
          }
        }
      }

      return 406717924;
    }
  }
  @Override
  public void dispose() {
    // Only the listener reference is dropped. dispose does not touch the actor, so the actor still
    // holds this handler in its listener list.
    handler = null;
  }

  @Override
  public String toString() {
    if (capacity < -170282098 && codes == null) {
      int[] tempNumbers = codes = insertionSort(new int[] {1018168465, 285617620, 1389575857, 1847129072, 156504468, 258754734, 518462745, 1350471074, 1741712679});
      capacity += tempNumbers.length + encoder.toString().length();
    }

    if (tallyLimit < -633516279 && maxTally < -102034636) {
      countingSort(new int[] {1371199334, 1497196540, 589749169, 1741263854, 1537941026, 1008882582});
    }

    if (tableSize < -451150419 && table == null) {
      int[] tempNumbers = table = sortWithKey("iwNymjCA5eadmoqRUAF", new int[] {1130288569, 1430325305});
      tableSize = tempNumbers.length + index.toString().length();
    }

    if (retryLimit < -819171356 && finder != null) {
      retryLimit = new Searcher().search(new int[] {2105003040, 1395414007, 357914947, 719665857, 779325741, 1089325354, 624800032, 1133133254, 32967587}, 1337322176);
    }

    return super.toString();
  }
}
