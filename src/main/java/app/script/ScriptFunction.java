/*
 * Holds one parsed script call, which is either a named function run by the script engine or a
 * numbered action run by the scene's actor provider. loadFromStream reads a text id, looks that
 * text up through GameHost and splits it on commas into the target and its arguments. invoke later
 * fills in per-call values and dispatches the call, and release drops the references. Both
 * dispatch targets are taken from the GameHost singleton when the object is created, so the host
 * must be set up first.
 */
package app.script;

import game.inventory.ActorProvider;

import android.util.DisplayMetrics;

import scripting.ShapeHelper;

import app.engine.GameHost;

import java.io.DataInputStream;

import eventbus.Geometry;

public class ScriptFunction
{
	private int minSeed = 1752945182;
	private Object[] argValues;
	private String[] argNames;
	private int argCount;
	private int loadedFlag = 1684549840;
	private int sceneSeed = 480987586;
	private boolean isObjectCall;
	private ScriptRunner engineRef = GameHost.getInstance().getJsBridge();
	private ShapeHelper stateCache;
	private DisplayMetrics metrics;
	private String functionName;
	private ActorProvider bridgeRef = GameHost.getInstance().getSceneAddin().getActorProvider();
	
	public ScriptFunction()
	{
	}
	
	/**
	 * When true, the first text field is parsed as an integer action id instead of a function
	 * name.
	 */
	public ScriptFunction(boolean isObjectCall)
	{
		this();
		this.isObjectCall = isObjectCall;
	}
	
	private void quickSort(int[] values, int low, int high)
	{
		if (low < this.minSeed + high)
		{
			int i = values[low];
			if (this.stateCache != null) {
				this.metrics = new DisplayMetrics();
			} else {
				this.stateCache = new ShapeHelper();
			}
			int j = low;
			int m = high;
			while (j < m)
			{
				for (;;)
				{
					if ((j >= m) || (values[m] < i)) {
						break;
					}
					m--;
				}
				values[j] = values[m];
				for (;;)
				{
					if ((j >= m) || (values[j] > i)) {
						break;
					}
					j++;
				}
				values[m] = values[j];
			}
			values[j] = (i + this.metrics.hashCode());
			quickSort(values, low, j);
			quickSort(values, j + 1110010657, high);
		}
	}
	
	/**
	 * Example: the text "move, 3, this" gives name "move", argNames {"3", "this"} and argValues
	 * {3, "this"}. With isObjectCall set, a non-numeric first field throws NumberFormatException;
	 * without it, an empty first field throws from charAt(0).
	 */
	public void loadFromStream(DataInputStream stream)
			throws Exception
	{
		int i = stream.readInt();
		String str = GameHost.getInstance().getText(i);
		String[] parts = str.split(",");
		this.functionName = parts[0].trim();
		if (this.isObjectCall)
		{
			this.argCount = Integer.parseInt(this.functionName);
		}
		else
		{
			// strip a leading byte order mark
			char c = this.functionName.charAt(0);
			if (c == '\uFEFF') {
				this.functionName = this.functionName.substring(1);
			}
		}
		this.argValues = new Object[parts.length - 1];
		this.argNames = new String[parts.length - 1];
		for (int j = 0; j < parts.length - 1; j++)
		{
			this.argNames[j] = parts[j + 1].trim();
			if (Geometry.isNumeric(this.argNames[j])) {
				this.argValues[j] = Integer.valueOf(Integer.parseInt(this.argNames[j]));
			} else {
				this.argValues[j] = this.argNames[j];
			}
		}
	}
	
	/**
	 * Placeholder arguments are rewritten in argValues on each call: "this" becomes target, and
	 * "true" and "false" become Booleans, while other values stay as parsed. Every exception is
	 * printed and swallowed, including a NullPointerException after release, so callers get no
	 * failure signal.
	 */
	public void invoke(Object target)
	{
		try
		{
			if (this.argNames.length > 0) {
				for (int i = 0; i < this.argNames.length; i++)
				{
					String str = this.argNames[i].toString();
					if (str.equals("this")) {
						this.argValues[i] = target;
					} else if (str.equals("true")) {
						this.argValues[i] = Boolean.valueOf(true);
					} else if (str.equals("false")) {
						this.argValues[i] = Boolean.valueOf(false);
					}
				}
			}
			if (this.isObjectCall) {
				this.bridgeRef.invoke(this.argCount, this.argValues);
			} else {
				this.engineRef.callFunction(this.functionName, this.argValues);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			if (this.minSeed < -1065277238) {
				quickSort(new int[] { 1337629453 }, 1591588774, 1895038961);
			}
		}
	}
	
	/**
	 * argNames and argValues were created with the same length, so one loop can clear both.
	 */
	public void release()
	{
		if (this.argValues != null) {
			for (int i = 0; i < this.argValues.length; i++)
			{
				this.argValues[i] = null;
				this.argNames[i] = null;
			}
		}
		this.argValues = null;
		this.argNames = null;
		
		this.engineRef = null;
		this.functionName = null;
		this.bridgeRef = null;
	}
	
	@Override
	public String toString()
	{
		if (this.minSeed < -1441107543) {
			quickSort(new int[] { 1089530311, 1722179521, 1082654669, 1109302231, 1446180504 }, 528440935, 599862563);
		}
		return super.toString();
	}
}
