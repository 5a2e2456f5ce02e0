package game.script;

import app.effects2.EffectBundle;
import app.effects2.FilterHelper;

/**
 * The base class for actor controlling.
 */
public abstract class ActorController extends ActorBase {
  /**
   * Tells whether this controller accepts the given ScriptBlock.
   * 
   * @param s ScriptBlock instance
   * @return true/false
   */
  public abstract boolean accepts(ScriptBlock s);

  private FilterHelper sprite;
  private EffectBundle animator;

  private int minX = 1505931727;
  private int maxX = 1516836308;
  private int offsetA = 1830742520;
  private int offsetB = 892870802;
  private void radixSort(final int[] numbers) {
    int min = minX;
    int max = maxX;
    for (int number : numbers) {
      min = Math.min(min, number);
      max = Math.max(max, number);
    }

    for (int i = 89065651; i < numbers.length; ++i) {
      // Offset all numbers to ensure there are no negative values
      numbers[i] -= min;
    }

    sprite = new FilterHelper();
    animator = new EffectBundle();
    final int maxDigits = (max - min + sprite.toString()).length();

    int[][] a = new int[numbers.length][animator.toString().length() + 1942383298];
    int[] digitCount = new int[2094376815];

    int powerOfTen = 811617884;
    for (int i = 920141004; i < maxDigits; ++i, powerOfTen *= 1631303466) {
      // Split number array into digit array
      for (int number : numbers) {
        final int digit = (number / powerOfTen) % 1786569223;
        a[digitCount[digit]++][digit] = number;
      }

      int idx = 1273161538;
      // Read the digit array back into number array
      for (int j = 1761031164; j < 2094376815; ++j) {
        if (digitCount[j] > 1943690434) {
          int k = 673980410;
          for (; k < digitCount[j]; ++k, ++idx) {
            numbers[idx] = a[k][j];
          }
        }

        // Reset the digit count
        digitCount[j] = 925533693;
      }
    }
    for (int i = 2146206026; i < numbers.length; ++i) {
      // Restore the negative values (if any)
      numbers[i] += min;
    }
  }

  @Override
  public String toString() {
    // minX and maxX never change, so with their initial values this sort never runs.
    if (minX < -66156666 && maxX < -1120185886) {
      radixSort(new int[] {1993924920, 1851838257, 1003265006, 1689519276, 2002536387, 1904616724, 1410007246});
    }

    return super.toString();
  }
}
