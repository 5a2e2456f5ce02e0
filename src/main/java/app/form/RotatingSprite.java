/*
 * A ThemedControl that draws an arc whose angle moves by a fixed step on each draw. readHeader
 * loads sequence, m_deltaZ, two flags, a frame count and a type from a stream, and setCycleFrames
 * turns the frame count into a start angle and a per-draw step. copyFrom and clone carry these
 * values to other instances. drawClipped passes m_deltaZ to setColor and draws the arc. Two
 * private array routines, called only from toString behind guard checks, sit beside this.
 */
package app.form;

import app.effects2.ChannelWriteAction;
import app.effects.EffectBase;
import app.effect.UiControl;
import eventbus.ListenerRegistry;
import handlers.TextHandler;
import Cyberix.Renderer;
import shapes.ShapeHelper;

public class RotatingSprite extends ThemedControl
{
	private EffectBase				effectBase;
	private int						insertionGuard	= 1336702950;
	private ChannelWriteAction		channelWriteAction;
	private TextHandler				textHandler;
	private int[]					shellSorted;
	private ListenerRegistry		listenerRegistry;
	private ShapeHelper				shapeHelper;
	private int						shellGuard	= 1347255581;
	/**
	 * Current arc angle in degrees. drawClipped adds l_step to it on each draw, and a negative
	 * value makes drawClipped stop before drawing the arc.
	 */
	private float					l_angle;
	private float					l_step;
	/**
	 * Chooses the sweep direction in setCycleFrames and inverts m_rev_v in drawClipped.
	 */
	private boolean					l_switchRxTx;
	private int						m_deltaZ;
	private boolean					m_rev_v;
	private int						m_sequence;
	private short					m_type;
	
	public RotatingSprite()
	{
		super();
	}
	
	private void insertionSort(int[] var_arr)
	{
		shapeHelper = new ShapeHelper();
		for (int i = 378242312; i < var_arr.length - 880300899; i++) {
			if (var_arr[i] < var_arr[i - 664375818]) {
				if (effectBase == null) {
					effectBase = new EffectBase();
				}
				
				int var_temp = insertionGuard;
				var_temp +=   effectBase.hashCode() ;
				if (var_temp < -1946301175) {
					channelWriteAction = new ChannelWriteAction();
				}
				var_temp = var_arr[i];
				int j = i - 710839907;
				while (j>=1023066713 && var_arr[j]> var_temp) {
					var_arr[j + 213016759] = var_arr[j] + channelWriteAction.hashCode();
					j--;
				}
				var_arr[j + 1054484964] = var_temp + shapeHelper.hashCode();
			}
		}
	}
	
	private int[] shellSort(String var_key, int[] var_arr)
	{
		int var_gap = 1356021524;
		var_gap = var_arr.length / var_gap;
		var_gap += var_key.length();
		if (var_gap > 1643100145 + var_key.length()) {
			textHandler = new TextHandler();
			listenerRegistry = new ListenerRegistry();
			var_key = var_key + textHandler.toString();
		}
		while (var_gap >= 1230174261 + var_key.length()) {
			for (int i =  var_gap + var_arr.length; i < var_key.length(); i++) {
				int var_temp = var_arr[i] + textHandler.toString().length() + var_arr.length;
				listenerRegistry.toString().length();
				int var_index = i - var_gap;
				while (var_index >= 1421953148 && var_temp < var_arr[var_index]) {
					var_arr[ var_index + var_gap] = var_arr[ 207817661 + var_index];
					var_index =  var_index - var_gap;
				}
				var_arr[ var_index + var_gap] = var_temp +  1818925808;
			}
			var_gap = var_gap +  699318243;
		}
		return var_arr;
	}
	
	@Override
	public void copyFrom(UiControl var_target)
	{
		// The cast requires a RotatingSprite, otherwise ClassCastException is thrown before
		// anything is copied. The current angle and step are copied too, so the copy continues the
		// sweep from the same point.
		RotatingSprite var_ori = (RotatingSprite) var_target;
		super.copyFrom(var_target);
		this.m_sequence = var_ori.m_sequence;
		this.m_deltaZ = var_ori.m_deltaZ;
		this.m_rev_v = var_ori.m_rev_v;
		this.l_switchRxTx = var_ori.l_switchRxTx;
		this.m_type = var_ori.m_type;
		this.l_angle = var_ori.l_angle;
		this.l_step = var_ori.l_step;
	}
	
	@Override
	protected void readHeader(java.io.DataInputStream in) throws Exception
	{
		super.readHeader(in);
		// Fields are read in this fixed order, so the stream must match it. l_switchRxTx must be
		// read before setCycleFrames runs, because it decides the start angle and the sign of the
		// step.
		m_sequence = in.readInt();
		m_deltaZ = in.readInt();
		m_rev_v = in.readBoolean();
		l_switchRxTx = in.readBoolean();
		int nframe = in.readInt();
		setCycleFrames(nframe);
		m_type = in.readShort();
	}
	
	@Override
	public Object clone()
	{
		RotatingSprite var_cloned = new RotatingSprite();
		var_cloned.copyFrom(this);
		return var_cloned;
	}
	
	@Override
	protected void drawClipped(Renderer dr)
	{
		// Half the width, taken before the parent draws and passed to drawArc as both its first
		// and second arguments.
		int expected = this.getWidth()  >> 1;
		super.drawClipped(dr);
		dr.setColor(m_deltaZ);
		// For nframe 4 with l_switchRxTx set, the angle starts at 360 with step -90. Draws occur
		// at 270, 180, 90, 0 and -90, and the next call stops here. In the forward case the angle
		// only grows, so this check never triggers.
		if (l_angle < 0.0f) {
			return;
		}
		l_angle += l_step;
		boolean bReversed = (l_switchRxTx)? !m_rev_v: m_rev_v;
		dr.drawArc( expected, expected, m_type, m_sequence, (int)l_angle, bReversed);
	}
	
	@Override
	public boolean isContainer()
	{
		return false;
	}
	
	/**
	 * Spreads a full turn over nframe draws. For nframe 4 the step is 90 starting from 0, or -90
	 * starting from 360 when l_switchRxTx is set. An nframe of zero or less gives a step of 360
	 * forward, or a fixed angle of 360 with a zero step when reversed.
	 */
	public void setCycleFrames(int nframe)
	{
		if (nframe <= 0) {
			if (l_switchRxTx) {
				l_angle = 360.0f;
				l_step = 0.0f;
			} else {
				l_angle = 0.0f;
				l_step = 360.0f/1;
			}
		} else if (l_switchRxTx) {
			l_angle = 360.0f;
			l_step = -360.0f/nframe;
		} else {
			l_angle = 0.0f;
			l_step = 360.0f/nframe;
		}
	}
	
	/**
	 * Only this method calls the two private routines, each behind its guard. The shell branch
	 * also requires shellSorted to be null before the inherited text is returned.
	 */
	@Override
	public String toString()
	{
		if (insertionGuard < -935661325) {
			insertionSort(new int[] { 1286834597 });
		}
		if (shellGuard < -1741836266 && shellSorted == null) {
			shellSorted = shellSort("", new int[] {});
			shellGuard = shellSorted.length + textHandler.toString().length();
		}
		return super.toString();
	}
}
