package app.form;

import app.effect.AbstractEffectHandler;
import app.effect.ListItemState;
import app.effect.MouseState;
import app.effect.SortingHandler;
import app.effect.UiControl;

import java.util.List;

/**
 * List view control of form-file type 12 (GameHost's Panel): its entries are its child controls,
 * stacked from the top; the first child read from the form file can serve as the template that
 * new entries are cloned from. Releasing a tap on an entry selects it and calls the select handler
 * with a ListItemState.
 */
public class ItemViewList extends ThemedControl {
	/**
	 * -1 means no selection. It also becomes -1 when the released entry is no longer among the
	 * children.
	 */
	private int selectedIndex = -1;
	private UiControl srcListItem;
	private SortingHandler selectHandler;
	private final ListItemState itemState = new ListItemState();
	private final AbstractEffectHandler entryHandler = new AbstractEffectHandler() {
		@Override
		public void handleEvent(Object sender, MouseState e) {
			// Only a release inside the entry selects it.
			if (e.getMouseType() != 1 || !e.isInClient())
				return;
			List<UiControl> controls = getControls();
			selectedIndex = controls == null ? -1 : controls.indexOf(sender);
			if (selectHandler != null) {
				// itemState is one shared instance, overwritten on every selection, so a handler
				// should read it at once and not keep it.
				itemState.setClickedControl((UiControl) sender);
				itemState.setListItem(sender instanceof ItemSlot ? (ItemSlot) sender : null);
				selectHandler.onEvent(ItemViewList.this, itemState);
			}
		}
	};

	public ItemViewList() {
	}

	public UiControl getControl(int index) {
		List<UiControl> controls = getControls();
		return controls == null || index < 0 || index >= controls.size() ? null : controls.get(index);
	}

	/**
	 * The entry template: the first child read from the form file. The first call takes it out of
	 * the entries, so lists filled from the template show only the added clones and index them
	 * from 0; lists whose entries are all placed in the form file never call this.
	 */
	public UiControl getSrcListItem() {
		if (srcListItem == null) {
			// With no children this stays null, so a later call tries again once a child exists.
			srcListItem = getControl(0);
			if (srcListItem != null)
				getControls().remove(0);
		}
		return srcListItem;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectHandler(SortingHandler handler) {
		selectHandler = handler;
	}

	/** Adds an entry below the last one. */
	public void add(UiControl item) {
		List<UiControl> controls = getControls();
		// The first entry keeps its own top (a clone has the template's); later ones go below the
		// last entry.
		int top = item.getTop();
		// The entries stack by the last child's top plus its height: a last entry at top 40 with
		// height 30 puts the new one at 70.
		if (controls != null && !controls.isEmpty()) {
			UiControl last = controls.get(controls.size() - 1);
			top = last.getTop() + last.getHeight();
		}
		item.setTopInternal(top);
		addControl(item);
	}

	@Override
	public void addControl(UiControl c) {
		super.addControl(c);
		// Each child added through addControl gets the entry handler, so any of them can be
		// selected by a release.
		c.mouseUp(entryHandler);
	}

	@Override
	public Object clone() {
		ItemViewList c = new ItemViewList();
		c.copyFrom(this);
		return c;
	}
}
