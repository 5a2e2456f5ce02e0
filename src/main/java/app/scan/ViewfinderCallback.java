package app.scan;

import com.client.qrcode.scan.view.ViewfinderView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Notify the view that the scanner has found a possible result point.
 */
public final class ViewfinderCallback implements ResultPointCallback {
    /**
     * Must not be null; every found point is passed to it.
     */
    private final ViewfinderView viewfinder;

    public ViewfinderCallback(ViewfinderView viewfinder){
        this.viewfinder = viewfinder;
    }

    /**
     * Render the result point.
     * @param point the possible result point
     */
    @Override
    public void foundPossibleResultPoint(ResultPoint point){
        // Each candidate point goes to the view unchanged, with no filtering in this class.
        this.viewfinder.addPossibleResultPoint(point);
    }
}
