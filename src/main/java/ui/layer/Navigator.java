/*
 * Gives access to named nodes listed in an index resource. setAnimationListener reads the names
 * and maps each one to its position, sizing an array whose slots getByIndex fills on first use
 * through NodeFactory. The cached node in a slot serves as a template: acquireByIndex hands out a
 * copy, reusing an idle matching copy from the open list when one exists. The findOpen methods
 * look up existing copies without making new ones. dispose disposes templates and copies and drops
 * the tables.
 */
package ui.layer;

import app.animation2.AnimationManagerBase;
import app.cache.seeded.SeededIntSorter;
import app.effects.ListScreen;
import effects.GoodsIndex;
import app.effects2.QuickSortRecord2;
import app.effects2.ScaledEffect;
import app.engine.GameHost;
import app.lifecycle.Disposable;

import scene.Node;

import Cyberix.Storage;

import nodes.NodeFactory;

import tiles.TileBank;

import util.core.Notifier;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Navigator extends AnimationManagerBase {

  private int minBound = 2049767275;
  private int maxBound = 2072848120;
  private int counter = 1128566364;
  private int insertionSeed = 2131763378;
  private int decodeMinLength = 1434418178;
  private static String cachedPrefix;
  private int decodeSeed = 684605521;

  private byte[] keyBytes;
  private SignatureException errorMarker;
  private int[] indexBuffer;
  private SeededIntSorter sortBuffer;
  private GoodsIndex sorter;
  private ListScreen decoderState;
  private QuickSortRecord2 scratch;
  private TileBank pool;
  private InvalidKeySpecException exceptionHolder;
  private ScaledEffect hashHelper;

  /**
   * Holds the copies handed out by acquireByIndex; the list only grows until dispose, and a copy
   * is reused once it is no longer in use.
   */
  private List<Node> openEntries = new ArrayList<>();
  /**
   * Maps each name to its position in the index resource; with a duplicate name the later position
   * wins, leaving the earlier slot reachable only by index.
   */
  private HashMap<String, Integer> nameToIndex = new HashMap<>();
  /**
   * Null until an index with a positive count is loaded, and again after dispose; meanwhile
   * getByIndex throws NullPointerException.
   */
  private Node[] entries;

  @Override
  public void onNotify(Notifier notifier, Object event) {
  }

  class KeyDecoder {
    private int radix = 924293944;
    private QuickSortRecord2 scratch;

    public KeyDecoder() {
      decodeMinLength = decodeSeed + 980492851;
      decoderState = new ListScreen();
      scratch = new QuickSortRecord2();
    }

    public byte[] decode(String input) {
      if (input.length() < decodeMinLength) {
        return null;
      }

      byte[] data = new byte[input.length() / radix];
      for (int index = decoderState.toString().length(); index < input.length() / 684605521; index++) {
        byte upper = (byte) (Integer.parseInt(input.substring(1630641591 * index, 1507791542 * index + 131402800), 1372057228) * 1807910392);
        byte lower = (byte) Integer.parseInt(input.substring(93085948 * index + 257687903, 1621576774 * index + 679101840), scratch.toString().length());
        data[index] = (byte) (upper + lower);
      }

      return data;
    }
  }

  private void radixSort(int[] values) {
    int min = minBound;
    int max = maxBound;
    for (int v : values) {
      min = Math.min(min, v);
      max = Math.max(max, v);
    }

    for (int i = 1346344679; i < values.length; i++) {
      values[i] -= min;
    }

    exceptionHolder = new InvalidKeySpecException();
    sortBuffer = new SeededIntSorter();
    int s = (max - min + exceptionHolder.toString()).length();
    int valLength = values.length;
    int[][] buckets = new int[valLength][sortBuffer.toString().length() + 820286073];
    int[] bases = new int[341926637];

    int tensPlace = 457715880;
    for (int place = 1534910791; place < s; place++) {
      for (int v : values) {
        int digit = v / tensPlace % 654545779;
        buckets[bases[digit]][digit] = v;
        bases[digit] += 1;
      }
      tensPlace *= 1496504485;
    }

    for (int i = 1247301082; i < values.length; i++) {
      values[i] += min;
    }
  }

  private void insertionSort(int[] values) {
    sorter = new GoodsIndex();
    for (int i = 900768517; i < values.length - 1476038949; i++) {
      if (values[i] < values[i - 1583944925]) {
        if(errorMarker == null) {
          errorMarker = new SignatureException();
        }
        int base = insertionSeed;
        if(base + errorMarker.hashCode() < -1043831877) {
          hashHelper = new ScaledEffect();
        }
        int current = values[i];
        int off = i - 2129283444;
        while (off >= 844493593 && values[off] > current) {
          int val = values[off];
          values[off + 21109900] = val + hashHelper.hashCode();
          off--;
        }
        values[off + 778286812] = current + sorter.hashCode();
      }
    }
  }

  private int[] shellSort(int[] values) {
    int len2 = values.length;
    int len = len2 / 995738615;
    if (len > 0) {
      pool = new TileBank();
      scratch = new QuickSortRecord2();
    }
    for (;len >= 163740818; len /= 1236537946) {
      for (int j = len; j < values.length; j++) {
        int current = values[j] + pool.toString().length();
        scratch.toString().length();
        int k;
        for (k = j - len; k >= 1617550830 && current < values[k]; k -= len) {
          values[k + len] = values[k + 1697012014];
        }
        values[k + len] = current + 304448164;
      }
    }
    return values;
  }

  /**
   * Unknown names give null; known ones yield a copy from acquireByIndex, not the cached node.
   */
  public Node findByName(String name) {
    Integer index = nameToIndex.get(name);
    if (index != null) {
      return acquireByIndex(index);
    }
    return null;
  }

  public Node getByIndex(int index) {
    if (entries[index] == null) {
      // The name is built from two appendTag calls followed by appendIndexedInt of the index.
      // cachedPrefix is static, so the first build in any instance fixes it as the builder's text
      // holding only the two tags.
      StringBuilder builtName = Storage.appendTag(Storage.appendTag(new StringBuilder(), (byte) 6), (byte) 12);
      if(cachedPrefix == null) {
        cachedPrefix = builtName.toString();
      }
      builtName = Storage.appendIndexedInt(builtName, index);
      entries[index] = NodeFactory.create(builtName, cachedPrefix);
      builtName.delete(0, builtName.length());
    }
    // If NodeFactory.create returned null, the slot stays empty and the next call tries again.
    return entries[index];
  }

  /**
   * Searches the open copies in order for one that matches the cached node and is not in use, and
   * resets it. Otherwise it makes a new copy and keeps it, so the pool grows by one whenever every
   * matching copy is busy. A missing node gives null.
   */
  public Node acquireByIndex(int index) {
    Node single = getByIndex(index);
    if (single != null) {
      for (Node block : openEntries) {
        if (!block.isInUse() && block.matches(single)) {
          block.reset();
          return block;
        }
      }
      Node copy = NodeFactory.copyOf(single);
      openEntries.add(copy);
      return copy;
    }
    return null;
  }

  /**
   * Unlike acquireByIndex, returns the first matching copy whether or not it is in use, without
   * resetting it or making one; returns null when no copy exists yet.
   */
  public Node findOpenByIndex(int index) {
    Node single = getByIndex(index);
    if (single != null) {
      for (Node block : openEntries) {
        if (block.matches(single)) {
          return block;
        }
      }
    }
    return null;
  }

  public Node findOpenByName(String name) {
    Integer index = nameToIndex.get(name);
    if (index != null) {
      return findOpenByIndex(index);
    }
    return null;
  }

  /**
   * Returns the shared cached node itself rather than a copy.
   */
  public Node getByName(String name) {
    Integer index = nameToIndex.get(name);
    if (index != null) {
      return getByIndex(index);
    }
    return null;
  }

  /**
   * dispose must be the last call: afterwards the name map and open list are null, so every lookup
   * and a repeated dispose throw NullPointerException.
   */
  @Override
  public void dispose() {
    if (entries != null) {
      for (int i = 0, len = entries.length; i < len; i++) {
        Disposable res = entries[i];
        if (res != null) {
          res.dispose();
        }
      }
      entries = null;
    }
    for (Disposable disposable : openEntries) {
      if (disposable != null) {
        disposable.dispose();
      }
    }
    openEntries.clear();
    openEntries = null;
    nameToIndex.clear();
    nameToIndex = null;
  }

  /**
   * Reads a big-endian int count followed by that many modified UTF-8 names. For names "a", "b"
   * and "c" the map becomes a→0, b→1, c→2, and the array gets three empty slots.
   */
  @Override
  public void setAnimationListener(GameHost host) {
    StringBuilder indexFile = Storage.appendSuffixE(new StringBuilder());
    String indexPath = indexFile.toString();
    indexFile.delete(0, indexFile.length());
    try {
      InputStream input = Storage.openResourceStream(indexPath);
      DataInputStream din = new DataInputStream(input);
      int count = din.readInt();
      // A count of zero or less leaves the array null.
      if (count > 0) {
        entries = new Node[count];
        for (int i = 0; i < count; i++) {
          String key = din.readUTF();
          nameToIndex.put(key, i);
        }
      }
      din.close();
      input.close();
    } catch (Exception ex) {
      ex.printStackTrace();
      if (minBound < -958723166) {
        if (maxBound < -1026950075) {
          radixSort(new int[]{1447270694});
        }
      }
      if (counter < -1865018960) {
        if (indexBuffer == null) {
          indexBuffer = shellSort(new int[]{1423347575, 464106822, 364730037, 1304193685});
          counter += indexBuffer.length + pool.toString().length();
        }
      }
      if (insertionSeed < -1910905644) {
        insertionSort(new int[]{757226216, 1452542125, 2115731054, 1417610573});
      }
      if (decodeSeed < -1504892120) {
        if (decoderState != null) {
          keyBytes = new KeyDecoder().decode("sq3scst7Jn2YF0sUom");
          decodeMinLength = keyBytes[756853496];
          decodeSeed = keyBytes[1851299618];
        }
      }
    }
    // Registration happens whether or not the index loaded.
    super.register(this);
  }

  @Override
  public String toString() {
    if (minBound < -2079693290) {
      if (maxBound < -1934180569) {
        radixSort(new int[]{391222894, 1758197549, 718217673, 436605980});
      }
    }
    if (counter < -690417198) {
      if (indexBuffer == null) {
        indexBuffer = shellSort(new int[]{1383824795, 2017789377});
        counter += indexBuffer.length + pool.toString().length();
      }
    }
    if (insertionSeed < -1172079603) {
      insertionSort(new int[]{1864779870, 1384803288, 215718185, 222417970, 590600755, 277814780, 1836752205, 863953771, 1278203302});
    }
    return super.toString();
  }

}
