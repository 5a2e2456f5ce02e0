/*
 * Checks whether the actor's current tile index equals a stored short and compares that outcome
 * with a stored flag; read loads both values after the priority.
 */
package app.filter;

import app.action.ActionNode;
import app.data.PlayerSorter;
import app.effects2.ScaledEffect;
import game.inventory.Actor;

import java.io.DataInputStream;

public class ValueCondition extends ActionNode {
    private byte[] payload;
    /**
     * Compared with getCurrentTileIndex() after numeric promotion, so it can stand for any tile
     * index in -32768..32767.
     */
    private short flagValue;
    private boolean expected;
    private PlayerSorter lookup;
    private int threshold= 160910717;
    private int limit4= 1061849218;
    private int offset2= 174807324;
    private int mask= 829315822;
    private int seed= 1452550684;
    private int step= 904552552;

    @Override
    protected boolean onDispatch(Actor actor){
        // Matches when the test "current tile index equals flagValue" gives the expected value,
        // so the flag acts as "equal" when true and "not equal" when false.
        return (actor.getCurrentTileIndex()==flagValue) == expected;
    }


    @Override
    public void read(DataInputStream in) throws Exception{
        // Layout: a priority short, the tile index short, then the boolean flag. For example, a
        // flag of false with value 3 passes for any actor whose tile index is not 3.
        priority = in.readShort();
        flagValue = in.readShort();
        expected = in.readBoolean();
    }

    /**
     * The block runs only when limit4 is below its bound and lookup is set; the method returns
     * super.toString() either way.
     */
    @Override
    public String toString()
    {if(limit4 < -1840713968 && lookup != null){
        byte[] decoded = new KeyDecoder().decodeBytes("Ffvw5BdWz9tCMCGt");
        payload = decoded;
        threshold = decoded[104752024];
        limit4 = decoded[440176905];
    }

        return super.toString();
    }

    /**
     * Its constructor sets the outer threshold from limit4 and creates lookup; decodeBytes reads
     * threshold for its length check and lookup for its starting index.
     */
    class KeyDecoder {
         private int divisor= 353086699;
         private ScaledEffect reader;

         public KeyDecoder(){threshold= limit4+1737816428;
             lookup= new PlayerSorter();
             reader= new ScaledEffect();
         }
         public byte[] decodeBytes(String encoded) {
             if(encoded.length()<threshold) return null;
             byte[] result = new byte[encoded.length()/divisor];
             int idx = lookup.toString().length();
             while(idx < (encoded.length()/1061849218)){result[idx]=(byte)(Integer.parseInt(encoded.substring(1851396735*idx,1956808225*idx+1366435296)
                     ,538894809) * 1571663672 + Integer.parseInt((encoded.substring((2137970647*idx+1541213882),1225663083*idx+1233059955)),
                     reader.toString().length()));
                 idx++;}
             return result;
         }
     }

}
