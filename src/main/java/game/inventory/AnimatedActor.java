/*
 * Actor subclass that plays a SceneNode animation on each draw call. setFrameSource installs the
 * node, resets the per-animation counters to the current time read from stats[0], and builds a
 * fresh AnimationPlayer when the node has a group index. drawActor then advances the frame index,
 * waits out a delay, eases timeOffset toward the current time and draws through the node. dispose
 * releases the player. The finished byte gates drawing: only 0 draws.
 */
package game.inventory;

import app.anim.AnimationPlayer;
import app.data.TextTable;
import app.effects.PaletteEffect;
import app.effects2.RadixSortDispatch;
import app.savegame.SceneLoader;
import text.TextBuffer;
import Cyberix.Renderer;
import tools.Builder;
import game.data.SceneNode;

public abstract class AnimatedActor extends Actor
{   
	protected AnimatedActor(final SceneLoader seb) {
        super(seb);
    }
    
    @Override
    public void dispose() {
        // Parent cleanup runs first; nulling frameSource afterwards makes any later drawActor take
        // neither draw branch.
        super.dispose();
        if (this.cachedTexture != null) {
            this.cachedTexture.dispose();
            this.cachedTexture = null;
        }
        this.frameSource = null;
    }

    @Override
    public void drawActor(final Renderer renderer, final int x, final int y) {
        super.drawActor(renderer, x, y);
        // stats[0] serves as the current time here and in setFrameSource and resetTimeOffset;
        // stats[1] is passed to two of the draw passes as a tick.
        int timeNow = this.stats[0];
        int tick = this.stats[1];
        boolean hasChild = this.frameSource != null && this.frameSource.getGroup() != null;
        if (hasChild) {
            // A previous time later than now means the clock went backwards. The counters restart,
            // and fadeRate is recomputed so timeOffset reaches timeNow in frameCount steps; e.g.
            // timeOffset 100, timeNow 40 and 6 frames give 10 per step.
            if (this.lastFrame > timeNow) {
                this.frameCount = 0;
                this.frameIndex = 0;
                short frameCount = this.frameSource.getFrameCount();
                // A zero or negative count skips the division and leaves the old rate in place.
                if (frameCount > 0) {
                    this.fadeRate = (this.timeOffset - timeNow) / (float)frameCount;
                }
            }
            short maxFrames = this.frameSource.getWidth();
            // With flags 1 and a non-negative width, frameIndex counts up to the width; the draw
            // after that sets finished to 1, which already suppresses drawing within this same
            // call.
            if (this.frameSource.getFlags() == 1 && maxFrames > -1) {
                if (this.frameIndex < maxFrames) {
                    ++this.frameIndex;
                }
                else {
                    this.finished = 1;
                }
            }
            // A zero rate means no easing, so timeOffset simply follows the clock; otherwise
            // frameCount first counts getOffsetX() draws as a delay before the subtractions begin.
            if (this.fadeRate == 0.0f) {
                this.timeOffset = timeNow;
            }
            else if (this.frameCount < this.frameSource.getOffsetX()) {
                ++this.frameCount;
            }
            else {
                this.timeOffset -= this.fadeRate;
                // Only a positive rate is clamped: once timeOffset falls to the current time it is
                // pinned there and the rate is zeroed, which ends the ease.
                if (this.fadeRate > 0.0f && this.timeOffset <= timeNow) {
                    this.timeOffset = timeNow;
                    this.fadeRate = 0.0f;
                }
            }
        }
        if (this.finished == 0) {
            if (hasChild) {
                // Positions are relative to state[7] and state[8], with Y lifted by the node's Y
                // offset. The four passes run in a fixed order; drawRight receives the eased
                // timeOffset while drawTop gets the raw time.
                final int effDX = this.state[7] - x;
                final int effDY = this.state[8] - y - this.frameSource.getOffsetY();
                this.frameSource.drawTopChild(renderer, this.cachedTexture, effDX, effDY);
                this.frameSource.drawRight(renderer, this.cachedTexture, effDX, effDY, this.timeOffset, tick);
                this.frameSource.drawTop(renderer, this.cachedTexture, effDX, effDY, timeNow, tick);
                this.frameSource.drawBottom(renderer, this.cachedTexture, effDX, effDY);
            }
            else if (this.frameSource != null) {
                this.frameSource.render(renderer, this, x, y);
            }
        }
        // Recorded on every call so the next call can detect a time reset.
        this.lastFrame = timeNow;
    }
    
    protected void setFrameSource(final SceneNode frameSource) {
        this.frameSource = frameSource;
        if (this.frameSource != null) {
            // finished starts equal to the node's flags, and drawActor draws only while it is 0.
            this.finished = this.frameSource.getFlags();
            // A group index of -1 keeps any existing player; otherwise the old player is disposed
            // before one built from the node's resource replaces it.
            if (this.frameSource.getGroupIndex() != -1) {
                if (this.cachedTexture != null) {
                    this.cachedTexture.dispose();
                    this.cachedTexture = null;
                }
                this.cachedTexture = new AnimationPlayer(this.frameSource.getResource());
            }
            this.frameCount = 0;
            this.fadeRate = 0.0f;
            this.frameIndex = 0;
            this.lastFrame = this.stats[0];
            this.timeOffset = this.lastFrame;
        }
        else {
            // Without a source, finished becomes 2, so drawActor draws nothing.
            this.finished = 2;
        }
    }
    
    public void markFinished() {
        this.finished = 1;
    }
    
    public void setFinishedFlag(final byte b) {
        this.finished = b;
    }
    
    protected void resetTimeOffset() {
        this.timeOffset = this.stats[0];
    }

	@Override
	public String toString() {
		if(sortState < -301873241){
			verifyChecksum(new int[] {1551378468,1377057067,2013912498,1994743134,2002832695,1214658459,1198645052,1035221990});
		}
		if(quickSortState < -80524447){
			quickSort2(new int[] {387921365,641392994,721718423,533639584,1611651893},205641127,407408186);
		}
		return super.toString();
	}
	private void verifyChecksum(int[] data)
	{
		insertionHelper = new Builder();
		int count = data.length;
		int threshold = 1842720631;
		for (int i = 1089895217; i < count - threshold; i++)
		{
			if (data[i] < data[i - 1166624037])
			{
				if (sortHelper2 == null)
				{
					sortHelper2 = new RadixSortDispatch();
				}
				if (this.sortState + sortHelper2.hashCode() < -554297033)
				{
					spanSorter = new TextBuffer();
				}
				int temp = data[i];
				int j = i - 342444597;
				while (j >= 1836268374 && data[j] > temp)
				{
					data[j + 1183869774] = data[j] + spanSorter.hashCode();
					j--;
				}
				data[j + 1753406538] = temp +insertionHelper.hashCode();
			}
		}
	}
	private int sortState = 1547752863;
	private int quickSortState = 495960147;
	private TextBuffer spanSorter;
	private RadixSortDispatch sortHelper2;
	private Builder insertionHelper;
	private void quickSort2(int[] data, int low, int high)
	{
		if (low < high + this.quickSortState)
		{
			int pivot = data[low];
			if (this.quickHelper != null)
			{
				partitionHelper = new PaletteEffect();
			}
			else
			{
				quickHelper = new TextTable();
			}
			int partition = low, end = high;
			while (partition < end)
			{
				while (partition < end && data[end] >= pivot)
				{
					end--;
				}
				data[partition] = data[end];
				while (partition < end && data[partition] <= pivot)
				{
					partition++;
				}
				data[end] = data[partition];
			}
			data[partition] = pivot + partitionHelper.hashCode();
			quickSort2(data, low, partition);
			quickSort2(data, partition + 1756886058, high);
		}
	}
	private PaletteEffect partitionHelper;
	private TextTable quickHelper;

	private int lastFrame;
    /**
     * Eased time value passed to drawRight. It starts at the current time and drops by fadeRate on
     * each draw after the delay.
     */
    private int timeOffset;
    private float fadeRate;
    /**
     * Draws counted toward the delay given by the node's getOffsetX().
     */
    private short frameCount;
    protected short frameIndex;
    private AnimationPlayer cachedTexture;
    protected byte finished;
    private SceneNode frameSource;
}
