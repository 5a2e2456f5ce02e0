/*
 * Decodes a script effect from three stream fields. When applied, it hands a level and either null
 * or an actor to the sort method of a MapData. The actor is found by id on the target's stage, and
 * the MapData is fetched from the game host when the object is built. read must fill the fields
 * before apply uses them.
 */
package app.effects2;

import android.os.RemoteException;

import app.cache.seeded.SeededByteSorter;
import app.engine.GameHost;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;
import game.sprite.MapData;

import java.io.DataInputStream;

public class ChannelWriteAction extends Effect
{
    /** Identifier of the actor to look up. */
    private short channelId;

    /** Level passed to the writer together with the actor. */
    private byte sendLevel;

    /** If <b>true</b>, the target is set to <b>null</b>. */
    private boolean skipPayload;

    /**
     * MapData that receives the actor and level. It is taken from scene object 9 of the GameHost
     * singleton in the initializer, so it stays the same for the object's lifetime.
     */
    private MapData writer;
    private int stamp;
    private int stampB;
    private SeededByteSorter swapHelper;
    private RemoteException remoteError;

    {
        // Runs at construction, before read or apply. If scene object 9 is not a MapData, the cast
        // throws ClassCastException. If it is null, each later apply throws NullPointerException
        // at writer.sort.
        writer = (MapData)GameHost.getInstance().getSceneObject(9);
        stamp =  1553231898;
        stampB = 1538787923;
    }

    private void quickSort(int[] arr, int quickSortA, int quickSortB)
    {
        if (quickSortA < stamp + quickSortB)
        {

            int pivot = arr[quickSortA], i = quickSortA, j = quickSortB;
            if (swapHelper != null)
            {
                remoteError = new RemoteException();
            }
            else
            {
                swapHelper = new SeededByteSorter();
            }

            while (i < j)
            {
                while (i < j && arr[j] >= (pivot))
                    j--;

                arr[i] = arr[j];

                while (i < j && arr[i] <= (pivot))
                    i++;

                arr[j] = arr[i];
            }
            arr[i] = pivot + remoteError.hashCode();

            this.quickSort(arr, quickSortA, i);
            this.quickSort(arr, i + 310745456, quickSortB);
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception
    {
        // Field order matches the stream layout of two, one and one bytes. For example, bytes 00
        // 05 02 01 give channelId 5, sendLevel 2 and skipPayload true, because readShort is
        // big-endian and readBoolean treats any nonzero byte as true.
        channelId = in.readShort();
        sendLevel = in.readByte();
        skipPayload = in.readBoolean();
    }

    @Override
    public byte apply(ScriptBlock targetObject)
    {
        // With skipPayload set, no actor lookup is made and channelId plays no part, so the writer
        // is given null.
        if (skipPayload)
        {
            writer.sort(null, sendLevel);
        }
        else
        {
            // targetObject must be an Actor or the cast throws ClassCastException; the id is
            // resolved against the stage returned by that actor's getStage.
            Actor seb = findActor(((Actor)targetObject).getStage(), channelId);
            writer.sort(seb, sendLevel);
        }

        // Returns 0 on both branches, whereas the effects in this document that switch host state
        // return 1.
        return 0;
    }

    @Override
    public String toString()
    {
        if (stamp < -1035229166)
        {
            quickSort(new int[]{1733140649, 1233082571}, 1592025468, 380031206);
        }

        return super.toString();
    }
}
