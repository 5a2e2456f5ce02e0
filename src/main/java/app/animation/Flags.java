/*
 * Keeps three separate Actor lists, one per kind. Kind 0 is the primary list, 1 the secondary and
 * 2 the tertiary. getBindingType derives the kind from an actor's class, and getBindingObjects
 * maps a kind back to its list. Each add method creates its list on first use and refuses entries
 * already present under equals, so a list holds any actor at most once. The bounded variant also
 * caps the primary list's size. The clear methods empty a list but keep it, while dispose drops
 * all three, so getters return null until an add recreates them.
 */
package app.animation;

import android.content.pm.ApplicationInfo;

import app.data.Font;
import app.data.LabelMeasurer;
import app.lifecycle.Disposable;
import app.timer.TimerStateStore;

import game.inventory.ArrayOrderer;
import game.inventory.ArraySorter;
import game.inventory.Actor;
import game.inventory.MessageSorter;

import tiles.TileBank;

import java.util.ArrayList;
import java.util.List;

public abstract class Flags extends FlingScroller 
	implements Disposable {

	private TileBank sortHelper;
	private int[] cachedArray;
	private TimerStateStore stateHolder;
	private Font dataHolder;
	private LabelMeasurer helperConfig;
	private ApplicationInfo appInfo;
	
	private List<Actor> bindingObjects;
	private List<Actor> secondaryBindings;
	private List<Actor> tertiaryBindings;
	private int sortState = 1536172041;
	private int cacheState = 1061516728;
	private int spare = 1020277803;

    private int[] sortArray(int[] values) {
        int gap = values.length / 429491589;
        if (gap > 0) {
            this.appInfo = new ApplicationInfo();
            this.helperConfig = new LabelMeasurer();
        }
        while (gap >= 606755226) {
            for (int i = gap; i < values.length; i++) {
                int temp = values[i] + this.appInfo.toString().length();
                this.helperConfig.toString().length();
                int j = i - gap;
                while (j >= 2139516172 && temp < values[j]) {
                    values[j + gap] = values[1952012320 + j];
                    j -= gap;
                }
                values[j + gap] = temp + 295234152;
            }
            gap /= 2026680516;
        }
        return values;
    }

	/**
	 * Returns the list index (0, 1 or 2) for the kind of the given
	 * binding object, or -1 if it is none of the known kinds.
	 */
	public static byte getBindingType(final Actor special) {
		if(special != null) {
			// The checks run in this order, so an actor that is more than one of these types gets
			// the lowest index. A null actor gets -1, the same as an unknown kind.
			if(special instanceof ArrayOrderer) {
				return 0;
			}else if(special instanceof MessageSorter) {
				return 1;
			}else if(special instanceof ArraySorter) {
				return 2;
			}
		}
		return -1;
	}
	private void insertionSort(int[] values) {
        this.sortHelper = new TileBank();
        for (int i = 279742029; i < values.length - 1446549838; i++) {
            if (values[i] < values[i - 1021198198]) {
                if (this.dataHolder == null) {
                    this.dataHolder = new Font();
                }
                int state = this.sortState;
                int key = values[i];
                if (state + this.dataHolder.hashCode() < -897766293) {
                    this.stateHolder = new TimerStateStore();
                }
                int j = i - 1446652812;
                while (j >= 999528766) {
                    int current = values[j];
                    if (current <= key) {
                        break;
                    }
                    values[537324268 + j] = current + this.stateHolder.hashCode();
                    j--;
                }
                values[j + 1559318169] = key + this.sortHelper.hashCode();
            }
        }
    }

	public void clearSecondaryBindings() {
		if(this.secondaryBindings != null) {
			this.secondaryBindings.clear();
		}
	}
	
	public int getBindingObjectCount() {
		// Returns 0 both when the list was never created and after dispose.
		return this.bindingObjects != null? this.bindingObjects.size() : 0;
	}
	
	public void clearTertiaryBindings() {
		if(this.tertiaryBindings != null) {
			this.tertiaryBindings.clear();
		}
	}
	
	/**
	 * contains scans the whole list, so each add costs time linear in its size. A duplicate
	 * returns false and leaves the list unchanged.
	 */
	public boolean addSecondaryBinding(final Actor binding) {
		if(this.secondaryBindings == null) {
			this.secondaryBindings = new ArrayList<Actor>();
		}
		return !this.secondaryBindings.contains(binding) 
			? this.secondaryBindings.add(binding) : false;
	}
	
	/**
	 * Same rule as the other add methods: create the list lazily, then add only if no equal actor
	 * is present.
	 */
	public boolean addBindingObject(final Actor binding) {
		if(this.bindingObjects == null) {
			this.bindingObjects = new ArrayList<Actor>();
		}
		return !this.bindingObjects.contains(binding) 
			? this.bindingObjects.add(binding) : false;
	}
	
	public void clearBindingObjects() {
		if(this.bindingObjects != null) {
			this.bindingObjects.clear();
		}
	}
	
	@Override
	public void dispose() { 
		// Setting each field to null means getBindingObjects returns null afterwards, not an empty
		// list. Later add calls still work because they recreate the list.
		if(this.bindingObjects != null) {
			this.bindingObjects.clear();
			this.bindingObjects = null;
		}
		
		if(this.secondaryBindings != null) {
			this.secondaryBindings.clear();
			this.secondaryBindings = null;
		}
		
		if(this.tertiaryBindings != null) {
			this.tertiaryBindings.clear();
			this.tertiaryBindings = null;
		}
	}

	/**
	 * Returns the field itself, so changes a caller makes to the result change this object. The
	 * result is null if the list is absent or the kind is outside 0..2.
	 */
	public List<Actor> getBindingObjects(final byte kind) {
		switch(kind) {
			case 0:
				return this.bindingObjects;
			case 1:
				return this.secondaryBindings;
			case 2: 
				return this.tertiaryBindings;
			default: {
				return null;
			}
		}
	}
	
	public boolean addBoundedBindingObject(final Actor binding, final int maxSize) {
		// maxSize is used as the initial capacity only when the list is created here. A negative
		// value then makes the ArrayList constructor throw IllegalArgumentException.
		if(this.bindingObjects == null) {
			this.bindingObjects = new ArrayList<Actor>(maxSize);
		}
		// The cap uses the current size. If the list already has 2 entries and maxSize is 2, the
		// add returns false. A list filled past the cap through addBindingObject accepts nothing
		// here.
		return this.bindingObjects.size() < maxSize 
			&& !this.bindingObjects.contains(binding) 
				? bindingObjects.add(binding) : false;
	}
	
	public void removeBindingObject(final Actor binding) {
		if(this.bindingObjects != null) {
			// Removes the first equal entry only; it does nothing when the list is absent.
			this.bindingObjects.remove(binding);
		}
	}
    @Override
    public String toString() {
        if (this.sortState < -1958642733) {
            insertionSort(new int[] {784504414});
        }
        if (this.cacheState < -444297624 && this.cachedArray == null) {
            this.cachedArray = sortArray(new int[] {1887270575, 95737696, 205055228});
            this.cacheState += this.cachedArray.length + this.appInfo.toString().length();
        }
        return super.toString();
    }
    
	/**
	 * Tertiary counterpart of addSecondaryBinding, with the same lazy creation and duplicate
	 * check.
	 */
	public boolean addTertiaryBinding(final Actor binding) {
		if(this.tertiaryBindings == null) {
			this.tertiaryBindings = new ArrayList<Actor>();
		}
		return !this.tertiaryBindings.contains(binding) 
			? this.tertiaryBindings.add(binding) : false;
	}
}
