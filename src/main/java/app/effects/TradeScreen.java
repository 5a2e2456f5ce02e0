/*
 * Trade actor that shows a dialog of choices for a party message entry. openTrade sets the paused
 * state from the given bounds' visibility, finds the entry by the bounds' width, opens a dialog
 * named from their height plus ".u", and adds the inherited close handler. bindTradeList titles
 * the dialog with the entry's text and adds one cloned slot per id to the list. On selection it
 * stores the chosen index on the entry and closes the dialog. openTrade must run first, because
 * bindTradeList reads sellItem.
 */
package app.effects;

import app.effect.ListItemState;
import app.effect.SortingDispatcher;
import app.effect.SortingHandler;
import app.effects2.QuickSortAction;
import app.effects2.SpriteBounds;
import app.engine.GameHost;
import app.form.Form;
import app.form.FormWidget;
import app.form.ItemViewList;
import app.form.ItemSlot;
import app.form.RandomEffect;
import app.form.ThemedControl;
import app.form.UiManager;
import game.data.MessageEntry;
import game.logic.VariableOps;

public class TradeScreen extends ActorBase
{
	private int sortSeed = 27651019;
	private int spareCount = 1937382783;
	private int reserveCount = 1724470784;

    private ThemedControl titleView;
    private ItemViewList listView;
    private MessageEntry sellItem;
    private SpriteBounds sellData;

	/**
	 * Insertion pass like those in the other screens. shared is created once, and sortAction only
	 * when sortSeed plus shared's hash is below the threshold.
	 */
	private void sortValues(int[] values)
    {
        randomEffect = new RandomEffect();
        for (int index = 695852483; index < values.length - 2125676337; index++)
        {
            if (values[index] < values[index - 1321366532])
            {
                if (shared == null) shared = new FormWidget();
                int key = values[index], j = index - 521358963;
                if (sortSeed + shared.hashCode() < -1272473281) sortAction = new QuickSortAction();
                while (j >= 957136172 && values[j] > key) { values[576922388 + j] = values[j] + sortAction.hashCode();
										--j; }
                values[j + 712202698] = key + randomEffect.hashCode();
            }
        }
    }
		private RandomEffect randomEffect;
		private QuickSortAction sortAction;
		private FormWidget shared;

    @Override
		public String toString()
    {
        if (sortSeed < -1612006380) { sortValues(new int[]{961410848, 1628584013, 1592697771, 2107639696, 1224720372, 505732611, 583054045}); }
        return super.toString();
    }

    public void bindTradeList(Form dialog, ThemedControl titleView, ItemViewList listView)
    {
        this.titleView = titleView;
        this.listView = listView;

        // Closing the dialog clears both view fields. The select handler below captures the
        // listView and dialog parameters, so clearing the fields here does not affect that
        // handler.
        dialog.registerFormClosing(new SortingDispatcher()
        {
            @Override
            public void handleEvent(Object sender, app.effect.StateHolder e) {
                TradeScreen.this.titleView = null;
                TradeScreen.this.listView = null;
            }
        });

        this.listView.setSelectHandler(new SortingHandler()
        {
            @Override
            public void handleEvent(Object sender, ListItemState e) {
                // The selected list position is stored as the message entry's kind before the
                // dialog is closed.
                sellItem.setKind(listView.getSelectedIndex());
                dialog.close();
            }
        });

        // Player-name placeholders are replaced in the title here and in each choice text below.
        String text = VariableOps.replacePlayerName(sellItem.getText());
        this.titleView.setText(text);

        int[] ids = sellItem.getIds();

        for (int i = 0; i < ids.length; i++)
        {
            // Each choice is a clone of the list's source item, with its text taken from the
            // host's text table for that id.
            ItemSlot ftp = (ItemSlot)this.listView.getSrcListItem().clone();

            ftp.setText(VariableOps.replacePlayerName(GameHost.getInstance().getText(ids[i])));

            this.listView.add(ftp);
        }

    }

    public void openTrade(SpriteBounds effect)
    {
        sellData = effect;
        // The paused state follows the effect's visibility.
        setPaused(effect.isVisible());

        // The entry is found in the party data, using the bounds' width as the index.
        sellItem = (MessageEntry) GameHost.getInstance().getGameDataAddin().getPartyDatas()[sellData.getWidth()];

        Form dialog = UiManager.getInstance().createDialog((int) sellData.getHeight() + ".u");
        dialog.showDialog();

        showDialogWithClose(dialog);
    }
}
