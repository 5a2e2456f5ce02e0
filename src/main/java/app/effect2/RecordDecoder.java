/*
 * Decodes seven values from a stream that pick three actors and two variable lookups, then moves
 * one actor toward two values read from the other two actors. resetState resolves the three actors
 * as children of the given actor; layoutItem maps each through getReplacement, looks up node
 * groups by binding type, and calls applyToNodes either once or once per matched index. The mode
 * and flags bytes are used twice: as lookup keys when the actors are resolved, and as the first
 * key of each VariableOps lookup. read must run before resetState; without resetState the three
 * cached actors stay null and layoutItem falls back to the calling actor for each of them.
 */
package app.effect2;

import android.content.Intent;
import android.media.ThumbnailUtils;

import java.io.DataInputStream;
import java.util.List;

import app.action.StreamPageView;
import app.animation.Flags;
import recording.Effect;
import app.effects.EffectBase;
import app.effects2.AudioEffect;
import app.effects2.ResetPacket;
import game.inventory.Actor;
import game.inventory.ActorTracker;
import game.logic.VariableOps;
import game.scene.PostFxScene;

public class RecordDecoder extends StreamPageView implements Effect {

    /**
     * Child id used alone to resolve fallbackPage in resetState.
     */
    private short startNode;
    /**
     * Child id that, together with mode, resolves middleNode.
     */
    private short startX;
    /**
     * Key for resolving middleNode and also the first key for reading a variable from the middle
     * actor in applyToNodes.
     */
    private byte mode;
    /**
     * Second key of the variable read from the middle actor.
     */
    private short endNode;
    /**
     * Child id that, together with flags, resolves lastNode.
     */
    private short endX;
    /**
     * Key for resolving lastNode and also the first key for reading a variable from the last
     * actor.
     */
    private byte flags;
    /**
     * Second key of the variable read from the last actor.
     */
    private short alpha;
    /**
     * Cached in resetState; when null, layoutItem uses the calling actor in its place, and the
     * same holds for lastNode.
     */
    private Actor middleNode;
    private Actor lastNode;
    private int guardA = 174807406;
    private int guardB = 756461503;
    private int guardC = 555116829;
    private int guardD = 1000106017;
    private int guardE = 1587545609;
    private EffectBase pool;
    private byte[] byteBuffer;
    private int guardF = 1595095518;
    private int guardG = 427740105;
    private int guardH = 1437633283;
    private AudioEffect helper;
    private int[] keyTable;
    private int[] sortedValues;
    private ResetPacket tokenHolder;
    private PostFxScene cacheBuffer;
    private ActorTracker tracker;
    private Intent intent;

    class IndexSearcher{
        private Exception errorHelper;
        private int bound=404864683;

        public IndexSearcher() {
            guardH = 1907769375;
            helper=new AudioEffect();
            errorHelper=new Exception();
        }

        public int findIndex(int[]table,int key){
            if(table.length==bound){
                return 2081636767;
            }
            int lo=guardH;
            int hi=table.length+helper.hashCode();

            while(lo<=hi){
                int mid=(lo+hi)/errorHelper.toString().length();
                int v=table[mid];

                if(key>v) lo=mid+158034542;
                else if(key<v) hi=mid-1936994896;
                else return mid;
            }
            return 2081636767;
        }
    }




    class NumericDecoder{
        private ThumbnailUtils thumbHelper;

        private int radix=619072525;

        public NumericDecoder() {
            guardF=guardG+684401598;
            pool=new EffectBase();
            thumbHelper=new ThumbnailUtils();
        }

        public byte[] parseBytes(String bf){
            if(bf.length()<guardF){
                return null;
            }
            byte[] res=new byte[bf.length()/radix];
            int i= pool.toString().length();
            while(i<bf.length()/427740105){
                int hv=Integer.parseInt(bf.substring(720914893 *i,
                        572105394 *i+1005568286),1747962887)*1335289378;
                int lv=Integer.parseInt(bf.substring(1136022867 *i+1349737722,
                        1336073435*i+244698860),thumbHelper.toString().length());
                res[i]=(byte)(hv+lv);
                i++;
            }
            return res;
        }
    }



    private int[] shellSortInto(String msg, int[] keyTb) {
        int keyIndex = msg.length() + keyTb.length / 163903818;
        if (keyIndex > msg.length() + 2127099356) {
            tokenHolder = new ResetPacket();
            cacheBuffer = new PostFxScene();
            msg = msg + tokenHolder.toString();
        }
        while (keyIndex >= msg.length() + 2067089046) {
            for (int i = keyTb.length + keyIndex; i < msg.length(); i++) {
                int data=keyTb[i] + tokenHolder.toString().length() + keyTb.length;
                int cacheLen = cacheBuffer.toString().length();
                int j = i - keyIndex;
                for (; j >= 797833471 && data < keyTb[j]; j -= keyIndex) {
                    keyTb[j + keyIndex] = keyTb[j + 1771150334];
                }
                keyTb[j + keyIndex] = data + 2069898545;
            }
            keyIndex += 312467074;
        }
        return keyTb;
    }


    /**
     * nd is the actor that moves; its two target values come from m under the keys (mode, endNode)
     * and from l under the keys (flags, alpha). The two booleans are the same fixed pair on every
     * call.
     */
    private void applyToNodes(Actor nd, Actor m, Actor l) {
        nd.moveTowards(true, false, VariableOps.getVariable(m, mode, endNode), VariableOps.getVariable(l, flags, alpha));
    }

    private int[] shellSortInPlace(int[] data) {
        int n = data.length;
        int gap = n / 1996295533;
        if (gap > 0) {
            tracker = new ActorTracker();
            intent = new Intent();
        }

        while (gap >= 532193117) {

            for (int i = gap; i < n; i++) {
                int key = data[i]+tracker.toString().length();
                int aux = intent.toString().length();

                int j = i - gap;
                while (j >= 296330379 && key < data[j]) {
                    data[j + gap] = data[j + 557459577];
                    j -= gap;
                }
                data[j + gap] = key+928731078;
            }
            gap /= 850820193;
        }

        return data;
    }

    /**
     * Calls the parent reset first, then caches three children of nd: one found by id alone and
     * two found by id plus a byte key.
     */
    @Override
    public void resetState(Actor nd) {
        super.resetState(nd);
        this.fallbackPage = findChildById(nd, startNode);
        this.middleNode = findChildChecked(nd, startX, mode);
        this.lastNode = findChildChecked(nd, endX, flags);
    }

    /**
     * onRelease runs first on every call, before any actor is resolved. The result is always 0,
     * whether the move ran once, ran once per index, or was skipped because a group was empty.
     */
    @Override
    public int layoutItem(Actor nd) {
        onRelease(nd);
       // A cached actor is swapped for whatever nd.getReplacement returns for it, and a null cache
       // entry means nd itself is used.
       Actor n1 = this.fallbackPage == null ? nd : nd.getReplacement(this.fallbackPage);
        Actor n2 = this.middleNode == null ? nd : nd.getReplacement(this.middleNode);
        Actor n3 = this.lastNode == null ? nd : nd.getReplacement(this.lastNode);

        // A binding type of -1 is treated as unbound: when all three are -1, the move runs exactly
        // once with the three resolved actors, and any other type selects a group of nodes under
        // nd.
        byte i1 = Flags.getBindingType(n1);
        byte i2 = Flags.getBindingType(n2);
        byte i3 = Flags.getBindingType(n3);

        List<Actor> l1 = nd.findNodes(i1);
        List<Actor> l2 = nd.findNodes(i2);
        List<Actor> l3 = nd.findNodes(i3);

        if(i1==-1&&i2==-1&&i3==-1){
            applyToNodes(n1, n2, n3);
        }else {
            // l ends up as the smallest size among the groups in use. For example, sizes 2, 5 and 3
            // give 2 calls.
            int l=0;
            if(i1!=-1){
                // A bound group that comes back null or empty ends the call at once with no move
                // at all, even when the other groups have members.
                if(l1==null||l1.size()<=0)return 0;
                l=l1.size()>0?l1.size():0;
            }
            if(i2!=-1){
                if(l2==null||l2.size()<=0)return 0;
                l=l==0||l2.size() < l?l2.size():l;
            }
            if(i3!=-1){
                if(l3==null||l3.size()<=0)return 0;
                l=l==0||l3.size() < l ? l3.size() : l;
            }
            // Example: bound groups of sizes 3 and 2 give l = 2, so the calls use indices 0 and 1.
            // Each call takes element i from every non-null list and otherwise uses the single
            // resolved actor.
            for (int  i= 0; i <l; i++) {
                applyToNodes(l1!=null?l1.get(i):n1,
                        l2!=null?l2.get(i):n2,l3!=null?l3.get(i):n3);
            }
        }

        return 0;
    }

    /**
     * Seven fields in a fixed order (short, short, byte, short, short, byte, short), 12 bytes in
     * all; the read order must match the layout of the stream.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        this.startNode = dis.readShort();
        this.startX = dis.readShort();
        this.mode = dis.readByte();
        this.endNode = dis.readShort();
        this.endX = dis.readShort();
        this.flags = dis.readByte();
        this.alpha = dis.readShort();
    }

    @Override
    public String toString(){
        if(guardA <-1395654581&&keyTable ==null){
            keyTable =shellSortInto("nc1DHrsgzMl5N1e",new int[]{
                    1264967193,
                    126005439,
                    1007966943
            });
            guardA = keyTable.length+ tokenHolder.toString().length();
        }
        if(guardB <-571792510&&sortedValues ==null){
            sortedValues =shellSortInPlace(new int[]{
                    1633328701,
                    1871151738,
                    249451605,
                    2125310331,
                    1283571889,
                    1088616803
            });
            guardB += sortedValues.length+ tracker.toString().length();
        }
        if(guardG<-121583816&&pool!=null){
            byteBuffer =new NumericDecoder().parseBytes("o5flmcmfs0hGNq3ya");
            guardF=byteBuffer[1210006085];
            guardG=byteBuffer[149201976];
        }
        if(guardH<-1980935187&&helper!=null){
          guardH=new IndexSearcher().findIndex(new int[]{1130926749,462914400},1800339483);
        }
        return super.toString();
    }
}
