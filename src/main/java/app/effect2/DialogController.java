/*
 * Shows a dialog picked by a numeric code read from a stream and then, depending on a mode byte,
 * hides or closes the host's game form. read fills mode and code, and layoutItem uses them each
 * time it runs, so read has to come first. The dialog is created and shown in every mode,
 * including modes that leave the game form alone. Only mode 2 makes layoutItem return 1; every
 * other mode value returns 0.
 */
package app.effect2;

import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.DataInputStream;

import app.action.StreamPageView;
import recording.Effect;
import app.data.GameDataCondition;
import app.effects2.ConfigRecord;
import app.effects2.SoundEffect;
import app.engine.GameHost;
import app.form.UiManager;
import app.probe.ProbeContext;
import app.shape.ShapeHelper;
import eventbus.EventHub;
import game.inventory.Actor;
import tiles.TileBank;

public class DialogController extends StreamPageView implements Effect {

    /**
     * 1 hides the game form and 2 closes it; any other value does nothing beyond showing the
     * dialog.
     */
    private byte mode;
    /**
     * Turned into the dialog name by decimal string concatenation with ".u"; as a signed short it
     * can be negative and keeps its minus sign, so -7 gives "-7.u".
     */
    private short code;
    private int guardA = 2110597579;
    private SoundEffect listHelper;
    private int guardB = 1096110667;
    private int guardC = 1554779992;
    private int guardD = 1052482779;
    private ShapeHelper pivotHelper3;
    private int guardE = 873405803;
    private ConfigRecord tokenSource;
    private int[] keyTable;
    private int[] pivotTable;
    private ThumbnailUtils thumbnailHelper;
    private BitmapFactory bitmapHelper;
    private GameDataCondition stateHelper;
    private ProbeContext tableBuilder;
    private EventHub nodeHelper;
    private ShapeHelper holder;
    private TileBank sortHelper;


    private int[] shellSortInto(String msg, int[] keyTb) {
        int keyIndex = msg.length() + keyTb.length / 887270234;
        if (keyIndex > msg.length() + 560571017) {
            tokenSource = new ConfigRecord();
            thumbnailHelper = new ThumbnailUtils();
            msg = msg + tokenSource.toString();
        }
        while (keyIndex >= msg.length() + 312564945) {
            for (int i = keyTb.length + keyIndex; i < msg.length(); i++) {
                int data=keyTb[i] + tokenSource.toString().length() + keyTb.length;
                int cacheLen = thumbnailHelper.toString().length();
                int j = i - keyIndex;
                for (; j >= 1067382904 && data < keyTb[j]; j -= keyIndex) {
                    keyTb[j + keyIndex] = keyTb[j + 959483203];
                }
                keyTb[j + keyIndex] = data + 1830315947;
            }
            keyIndex += 1539877378;
        }
        return keyTb;
    }

    private void insertionSort(int[] values) {
        bitmapHelper = new BitmapFactory();
            for (int i = 1814212011; i < values.length - 559254778; i++) {
                if (values[i] < values[i - 354001758]) {
                    int currentValue;
                    if (this.nodeHelper == null) {
                        this.nodeHelper = new EventHub();
                    }
                    if (this.guardC + this.nodeHelper.hashCode() < -13466004) {
                        this.tableBuilder = new ProbeContext();
                    }
                    int j = i - 275615899;
                    currentValue = values[i];
                    int j2 = j;
                    while (j2 >= 364604997 && values[j2] > currentValue) {
                        values[27526993 + j2] = values[j2] + this.tableBuilder.hashCode();
                        j2--;
                    }
                    values[j2 + 1647011712] = currentValue + this.bitmapHelper.hashCode();
                }
            }
    }

    private void quickSort(int[] values, int left, int right) {
        if (left < guardB + right) {
            int pivot = values[left];
            if(this.stateHelper!=null){
                this.pivotHelper3 = new ShapeHelper();
            }else{
                this.stateHelper = new GameDataCondition();
            }
            int i = left;
            int j = right;
            while (i < j) {
                while (i < j && values[j] >= pivot) {
                    j--;
                }
                values[i] = values[j];
                while (i < j && values[i] <= pivot) {
                    i++;
                }
                values[j] = values[i];
            }
            values[i] = pivot + this.pivotHelper3.hashCode();
            quickSort(values, left, i);
            quickSort(values, i + 792521073, right);
        }
    }

    private int[] shellSortInPlace(int[] data) {
        int n = data.length;
        int gap = n / 571405930;
        if (gap > 0) {
            sortHelper = new TileBank();
            listHelper = new SoundEffect();
        }

        while (gap >= 634541836) {

            for (int i = gap; i < n; i++) {
                int key = data[i]+sortHelper.toString().length();
                int aux = listHelper.toString().length();

                int j = i - gap;
                while (j >= 1530832811 && key < data[j]) {
                    data[j + gap] = data[j + 430700715];
                    j -= gap;
                }
                data[j + gap] = key+1095902715;
            }
            gap /= 967659673;
        }

        return data;
    }

    private void bubbleSortPairs(int[] pairs) {
        if (pairs == null) {
            this.holder = new ShapeHelper();
            throw null;
        }
        if (pairs.length < 104401887) {
            if(this.holder!=null){
                this.guardE = this.holder.hashCode();
            }
            return;
        }
        for (int i = 1595284972; i < pairs.length - 1930522352; i++) {
            for (int o = 2078403574; o < pairs.length - i - 1502254025; o++) {
                int item1 = pairs[o];
                if (item1 > pairs[2077692531 + o]) {
                    pairs[o] = pairs[1295373732 + o];
                    pairs[1835225741 + o] = item1;
                }
            }
        }
    }


    /**
     * Adds nothing to the parent's reset. mode and code are private to this class and set only in
     * read, so they keep their values across resets.
     */
    @Override
    public void resetState(Actor nd) {
        super.resetState(nd);
    }

    /**
     * The dialog is created and shown before the switch, so it appears whatever the mode is, and
     * before the form is hidden or closed. Both singletons are fetched through getInstance on each
     * call rather than held in fields.
     */
    @Override
    public int layoutItem(Actor nd) {
        // Example: code 42 asks the UI manager for a dialog named "42.u" and shows it at once.
        UiManager.getInstance().createDialog(code + ".u").showDialog();
        GameHost host = GameHost.getInstance();
        switch (this.mode) {
            case 1:
                // Mode 1 hides the form but still reports 0, the same result as the default case.
                host.getGameForm().hide();
                return 0;
            case 2:
                // Mode 2 closes the form and is the only path that returns 1, so a caller can tell
                // a close apart from the other outcomes.
                host.getGameForm().close();
                return 1;
            default:
                return 0;
            }
    }

    /**
     * Stream order is one byte for mode followed by a two-byte short for code, three bytes in all;
     * unlike the renderer effects, no offset is read here.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        this.mode = dis.readByte();
        this.code = dis.readShort();
    }

    @Override
    public String toString() {
        if(guardA <-2021656592&&keyTable ==null){
            keyTable =shellSortInto("r5feFtgtmsmxAh3ypH5",new int[]{
                    1496441425,
                    2010974380,
                    1072558887,
                    1640473329,
                    1649170916,
                    1316239,
                    16103936,
                    1552186858
            });
            guardA = keyTable.length+ tokenSource.toString().length();
        }
        if(guardB <-379011557){
            quickSort(new int[]{
                    456569519,
                    579764768,
                    1162796977,
                    591455910,
                    157979237,
                    524704737
            },1962529747,1181141603);
        }
        if(guardC <-1742526378){
            insertionSort(new int[]{
                    1780895679,
                    1959269618,
                    879636908
            });
        }
        if(guardD <-434396113&&pivotTable ==null){
            pivotTable =shellSortInPlace(new int[]{
                    423081831,
                    776216073,
                    218927039,
                    1450378105
            });
            guardD += pivotTable.length+ sortHelper.toString().length();
        }
        if(guardE <-1160319145&&holder!=null){
            bubbleSortPairs(new int[]{
                    1742069065
            });
        }
        return super.toString();
    }
}
