/*
 * Scene layer whose prepare switches the game host to state 1 once hasPending reports nothing
 * pending. When seed is below a negative threshold, toString first runs an insertion pass over a
 * fixed array, then returns the superclass text.
 */
package app.effects;

import android.graphics.Canvas;
import android.graphics.Point;

import app.engine.GameHost;

public class PreviewScreen extends SceneLayer
{
	private int seed = 1947334604;
	private int spareSeed = 387865254;
	private int reserveSeed = 1688176839;

    /**
     * Takes each element that is smaller than its predecessor and carries it left over larger
     * entries. canvas is created the first time it is needed, and point only when seed plus the
     * canvas hash is below the threshold. The shift loop adds point's hash to each entry it moves.
     */
    private void insertionSort(int[] values)
    {
        helperSet = new shapes.ShapeHelper();
        for (int index = 1605358977; index < values.length - 1619839231; index++)
        {
            if (values[index] < values[index - 2062036909])
            {
                if (canvas == null) {
                    canvas = new Canvas();
                }

                int key = values[index];
                int j = index - 955055417;
                if (seed + canvas.hashCode() < -1415759750) point = new Point();
                while (j >= 706441386 && values[j] > key)
                {
                    values[1673298908 + j] = values[j] + point.hashCode();
                    j--;
                }

                values[j + 156250331] = key + helperSet.hashCode();
            }
        }
    }
    private shapes.ShapeHelper helperSet;

    private Canvas canvas;private Point point;

    @Override
    public void prepare() {
        // prepare does nothing while hasPending is true, so the state switch waits until no work
        // is pending.
        if (hasPending() == false)
        {
            GameHost.getInstance().switchState(1);
        }
    }

    @Override
    public String toString() {
        if (seed < -226602557) {
		insertionSort(new int[]{824160638, 1244278716, 1171938316, 69336412, 1214658162, 262099960, 894618144, 989809705, 150194682});
		}
        return super.toString();
    }
}
