/*
 * Implements an on-screen directional pad. readHeader loads a mode byte, eight key codes and a
 * radius. The pointer handlers installed by initPad move the pad's base and knob and feed each
 * position through moveTo. moveTo keeps the knob within the pad radius and, depending on the mode,
 * sets a four-way or eight-way direction code or an angle on the shared MoveState. When that
 * reports a change, dispatchDirection posts it, and a built-in listener turns direction changes
 * into key release and press calls on GameHost, or angles into setRadians.
 */
package app.form;

import app.anim.Animation;
import app.anim.Sprite;
import app.anim.SortableBase;
import app.data.FlagCondition;
import app.effect.AbstractEffectHandler;
import app.effect.MouseState;
import app.effects.ClipEffect;
import app.effects.PaletteEffect;
import app.effects.SceneRenderer;
import app.effects2.ClipRectEffect;
import app.effects2.FilterHelper;
import app.effects2.PivotHelper;
import app.effects2.QuickSortRecord2;
import app.effects2.StatusEffect;
import app.engine.GameHost;
import Cyberix.Renderer;
import app.util.Bytes;
import eventbus.EventListener;

import java.io.DataInputStream;

public class Digest extends ThemedControl {
    /**
     * Event key under which addListener, removeListener and dispatchDirection register and post,
     * tying listeners to this pad's direction events.
     */
    private static final Object stateKey = new Object();

    /**
     * Holds the current and previous direction or angle; created in initPad and handed to
     * listeners on each reported change.
     */
    private MoveState directionModel;
    /**
     * Mode from readHeader: 3 and 8 give eight-way codes, 4 and 9 give an angle, and 0-2 and 5-7
     * give four-way codes; 0/5 pin y, 1/6 pin x, 5 and 6 never draw, and modes 7 and up draw only
     * while the model is active.
     */
    private byte state2;
    /**
     * Key codes sent to GameHost, chosen by direction code: cell0 to cell3 for the axis codes 0-3
     * and cell9 to cell12 for the diagonal codes 9-12.
     */
    private int cell0, cell1, cell2, cell3, cell9, cell10, cell11, cell12;
    /**
     * anchor is the base centre and target the knob centre; margin insets the base from the
     * control edges and also bounds how far the knob may travel.
     */
    private short anchorX, anchorY, targetX, targetY, margin;
    private QuickSortRecord2 sortRecord;
    private PaletteEffect config;
    private PivotHelper codec;
    private FilterHelper toggle;
    private StatusEffect aux2;
    private SceneRenderer resolver;
    private ClipEffect sourceHolder;
    private ClipRectEffect pointer;
    private int seedA10 = 1244421330, seedB12 = 1586233327, seedC11 = 811493729, seedD5 = 1780993838, seedE4 = 2018723086, seedF4 = 1758840216, seedG = 123287403;

    public Digest() {
        // The pad's own handlers are set up at construction (ThemedControl's initialize is
        // private to it).
        initPad();
    }

    /**
     * The built-in listener from initPad is registered through here as well, so it shares the
     * registry with named listeners.
     */
    public void addListener(BaseSorter l) {
        super.getRegistry().addListener(stateKey, l);
    }

    @Override
    protected void readHeader(DataInputStream id) throws Exception {
        // The inherited header is read first, so this control's fields follow it in the stream.
        super.readHeader(id);
        state2 = id.readByte();
        // Each key code is one byte passed through Bytes.toInt, read in the fixed order 0-3 and
        // then 9-12.
        cell0 = Bytes.toInt(id.readByte());
        cell1 = Bytes.toInt(id.readByte());
        cell2 = Bytes.toInt(id.readByte());
        cell3 = Bytes.toInt(id.readByte());
        cell9 = Bytes.toInt(id.readByte());
        cell10 = Bytes.toInt(id.readByte());
        cell11 = Bytes.toInt(id.readByte());
        cell12 = Bytes.toInt(id.readByte());
        // The stored value is halved with an arithmetic shift; for example, 96 gives a margin of
        // 48.
        margin = (short) (id.readShort() >> 1);
        // updateBounds depends on margin and on the height, so the pad is only placed once margin
        // has been read.
        updateBounds();
    }

    protected void dispatchDirection(MoveState directionState) {
        // Posts the shared directionModel object itself under stateKey.
        super.postEvent(stateKey, directionState);
    }

    private BaseSorter lookupListener(String pak) {
        // cache2 maps a name to the listener made for it, so a later remove finds the same
        // instance; on a miss, one is created through UiManager.createLabel and cached.
        EventListener sl = cache2.get(pak);
        if (sl == null) {
            sl = UiManager.getInstance().createLabel(pak);
            cache2.put(pak, sl);
        }
        // The cast throws ClassCastException if the created listener is not a BaseSorter.
        return (BaseSorter) sl;
    }

    public void removeListener(BaseSorter l) {
        super.getRegistry().removeListener(stateKey, l);
    }

    public void addDirectionChanged(String pak) {
        addListener(lookupListener(pak));
    }

    private BaseSorter takeListener(String pak) {
        // Dropping the entry from the cache means a later addDirectionChanged with the same name
        // creates a fresh listener.
        return (BaseSorter) cache2.remove(pak);
    }

    @Override
    protected void drawClipped(Renderer g) {
        // Modes 5 and 6 never draw. Modes 7 and above draw only while the model is not idle, which
        // requires initPad to have created directionModel.
        if (isMovable()) {
            // When the control is not clipped, the renderer's view and clip are saved, then
            // widened to the whole virtual screen before drawing.
            boolean dontClip = isClipped();
            int _a = 0, _b = 0, _r = 0, _t = 0, _x = 0, _y = 0, _w = 0, _h = 0;

            if (!dontClip) {
                _a = g.getViewX();
                _b = g.getViewY();
                _r = g.getViewWidth();
                _t = g.getViewHeight();
                _x = g.getClipX();
                _y = g.getClipY();
                _w = g.getClipWidth();
                _h = g.getClipHeight();
                g.setViewRect(0, 0, g.getVirtualWidth(), g.getVirtualHeight());
                g.resetClip();
            }

            // setCenter places each draw: first the base themes at the anchor, then the current
            // theme at the knob position.
            setCenter(anchorX, anchorY);
            drawThemes(g);
            setCenter(targetX, targetY);
            drawCurrentTheme(g);

            if (!isClipped()) {
                // setViewRect takes right and bottom edges, so the saved width and height are
                // added back to the saved origin; the clip is re-applied relative to the renderer
                // offset.
                g.setViewRect(_a, _b, _a + _r, _b + _t);
                g.resetClip();
                g.setClip(_x - g.getOffsetX(), _y - g.getOffsetY(), _w, _h);
            }
        }
    }

    private boolean isVerticalLocked() {
        // In modes 0 and 5, y stays on anchorY during both press and drag.
        return state2 == 0 || state2 == 5;
    }

    @Override
    public boolean isContainer() {
        return false;
    }

    private boolean isHorizontalLocked() {
        // In modes 1 and 6, x stays on anchorX during both press and drag.
        return state2 == 1 || state2 == 6;
    }

    private boolean isMovable() {
        // && binds tighter than ||, so the idle check applies only to modes 7 and above; modes 0-4
        // are always active and modes 5 and 6 never are.
        return state2 <= 4 || state2 >= 7 && !directionModel.isIdle();
    }

    // Keeps the knob inside the pad radius and reports the resulting direction or angle.
    private void moveTo(int x, int y, boolean updateState) {
        int ax = anchorX, ay = anchorY;
        SortableBase t = getTheme(2);
        // Half the knob's advance (first frame for an Animation, otherwise the Sprite) is taken
        // off margin, so the knob's edge rather than its centre stays within the pad.
        int advance = ((t instanceof Animation) ?
                ((Animation) t).getFrames()[0].getAdvance() : ((Sprite) t).getAdvance()) >> 1;
        int move = margin - advance;
        int dx = x - ax;
        int dy = y - ay;
        int ux = Math.abs(dx), uy = Math.abs(dy);
        boolean right = false, down = false;
        // Screen quadrant flags: right is set for dx >= 0 with dy <= 0, both are set when both are
        // >= 0, and down alone when dx <= 0; when dx and dy are both <= 0, including both zero,
        // neither flag is set.
        if (dx > 0 || dy > 0) {
            if (dx >= 0 && dy <= 0) {
                right = true;
                down = false;
            } else if (dx >= 0 && dy >= 0) {right = true;down = true;} else if (dx <= 0 && dy >= 0) down = true;
        }
        // Past the radius the offset is scaled down along the same line; for example, move 40, dx
        // 60, dy 80 gives ul 100, placing the knob at anchor + (24, 32).
        int ul = (int) Math.sqrt(ux * ux + uy * uy);
        if (ul > move) {
            int sx = ux * move / ul;
            int sy = uy * move / ul;
            x = right ? sx + ax : ax - sx;
            y = down ? sy + ay : ay - sy;
        }
        // On release the model is told there is no direction (-1) or no angle (-1.0), and
        // updateBounds returns base and knob to the default corner.
        if (updateState) {
            boolean o = false;
            updateBounds();
            switch (state2) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                    o = directionModel.setDirection((byte) -1);
                    break;
                case 4:
                case 9:
                    o = directionModel.setRatio(-1.0);
                    break;
                default:
                    if (seedA10 < -1872703841 && seedB12 < -1852925047) {
                        int[] values = {983929749, 1667865533, 356719123, 1111486450, 1047750883, 1416612701, 1261438339, 621833746};
                        radixSort(values);
                    }if (seedF4 < -1709904011 && pointer != null) {
                        seedE4 = new Resolver().search(new int[]{1721645854, 1421685304, 1765781072, 1361851840}, 1567099600, 787777046);
                    }if (seedG < -756141530 && sortRecord != null) {
                        new Config().describe();
                    }break;
            }
            // Listeners are only notified when the model reports that its value changed.
            if (o) dispatchDirection(directionModel);
        } else {
            boolean o = false;
            // The knob follows the clamped point, while the direction below uses the unclamped ux
            // and uy, which keep the same ratio.
            targetX = (short) x;
            targetY = (short) y;
            switch (state2) {
                case 0:
                case 1:
                case 2:
                case 5:
                case 6:
                case 7:
                    // Four-way: within each quadrant the larger component wins, with ties going
                    // horizontal; 0 or 1 means vertical with dy <= 0 or dy >= 0, and 2 or 3 means
                    // horizontal with dx <= 0 or dx >= 0. For example, dx -10, dy -30 gives 0.
                    if (!right && !down) {
                        o = (ux < uy ?
                                directionModel.setDirection((byte) 0) :
                                directionModel.setDirection((byte) 2));
                    } else if (right && !down) {
                        o = (ux < uy ?
                                directionModel.setDirection((byte) 0) :
                                directionModel.setDirection((byte) 3));
                    } else if (right && down) {
                        o = (ux < uy ?
                                directionModel.setDirection((byte) 1) :
                                directionModel.setDirection((byte) 3));
                    } else if (!right && down) {
                        o = (ux < uy ?
                                directionModel.setDirection((byte) 1) :
                                directionModel.setDirection((byte) 2));
                    }
                    break;
                case 3:
                case 8:
                    // Eight-way: the component ratio is compared with tan 22.5° ≈ 0.414 and tan
                    // 67.5° ≈ 2.414, splitting each quadrant into two axis codes and a diagonal
                    // (9, 11, 12, 10 clockwise from up-left); for example, dx -30, dy -40 gives
                    // 0.75 and so code 9.
                    if (!right && !down) {
                        // The zero denominator is checked first; dx = dy = 0 also lands here and
                        // yields code 2.
                        if (uy == 0) o = directionModel.setDirection((byte) 2);
                        else {
                            float rate = (float) ux / uy;
                            if (rate < 0.414f) o = directionModel.setDirection((byte) 0);
                            else if (rate >= 0.414f && rate <= 2.414f) o = directionModel.setDirection((byte) 9);
                            else o = directionModel.setDirection((byte) 2);
                        }
                    } else if (right && !down) {
                        if (ux == 0) o = directionModel.setDirection((byte) 0);
                        else {
                            float rate = (float) uy / ux;
                            if (rate < 0.414f) o = directionModel.setDirection((byte) 3);
                            else if (rate >= 0.414f && rate <= 2.414f) o = directionModel.setDirection((byte) 11);
                            else o = directionModel.setDirection((byte) 0);
                        }
                    } else if (right && down) {
                        if (uy == 0) o = directionModel.setDirection((byte) 3);
                        else {
                            float rate = (float) ux / uy;
                            if (rate < 0.414f) o = directionModel.setDirection((byte) 1);
                            else if (rate >= 0.414f && rate <= 2.414f) o = directionModel.setDirection((byte) 12);
                            else o = directionModel.setDirection((byte) 3);
                        }
                    } else if (!right && down) {
                        if (ux == 0) o = directionModel.setDirection((byte) 1);
                        else {
                            float rate = (float) uy / ux;
                            if (rate < 0.414f) o = directionModel.setDirection((byte) 2);
                            else if (rate >= 0.414f && rate <= 2.414f) o = directionModel.setDirection((byte) 10);
                            else o = directionModel.setDirection((byte) 1);
                        }
                    }
                    break;
                case 4:
                case 9:
                    // Angle in radians with y pointing down the screen, shifted into [0, 2π); for
                    // example, dx 0, dy -10 gives -π/2, stored as 3π/2.
                    double a = Math.atan2(dy, dx);
                    if (a < 0) a += Math.PI * 2;
                    o = directionModel.setRatio(a);
                    break;
                default:
                    if (seedA10 < -1745372167 && seedB12 < -1468666123) {
                        int[] values = {45094847, 109786476, 1329919579, 613197972, 798267949, 1292486591, 1065148001, 305604241, 18294739};
                        radixSort(values);
                    }if (seedC11 < -154606864 && sourceHolder != null) {
                        int[] values = {1082517466, 1493189025, 1833382690, 660471171, 407679189, 2029692830, 1266612893, 672993674, 321079774};
                        bubbleSort(values);
                    }if (seedF4 < -795672449 && pointer != null) {
                        seedE4 = new Resolver().search(new int[]{1198029766, 2140303922, 498429907, 719276534, 830276777, 927028510}, 1968386505, 739624563);
                    }
                    break;
            }
            if (o) dispatchDirection(directionModel);
        }
    }

    private void radixSort(int[] data) {
        int max = seedB12, min = seedA10;
        for (int i : data) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }int k = 603320711;for (; k < data.length; k++) {
                data[k] -= min;
            }codec = new PivotHelper();aux2 = new StatusEffect ();k = (max - min + codec.toString()).length();
        int[][] bucket = new int [data.length][aux2.toString().length() + 1765581426];
        int[] bucketCount = new int [591061640];
        int round = 1255850876;
        int l = 303926524;
        for (; round < k; round++) {
            for (int i : data) {
                int idx = i / l % 880875643;bucket[bucketCount[idx]][idx] = i;bucketCount[idx]++;
            }l *= 1975669547;
        }for (k = 110910090;
             k < data.length;
             k++) {
            data[k]
        += min;}}private void
            updateBounds () {
        // updateBounds puts the base at the bottom-left corner inset by margin and snaps the knob
        // onto it. initPad creates directionModel, sends press (type 0), release (1) and move (2)
        // to one handler, then registers the listener that drives GameHost.
        anchorX = margin;anchorY = (short) (getHeight() - margin);targetX = anchorX;targetY = anchorY;}private void initPad () {directionModel = new MoveState();final AbstractEffectHandler handler = new AbstractEffectHandler()  {@Override public void handleEvent(java.lang.Object sender, MouseState event) {int type = event.getMouseType(), x = event.getX(), y = event.getY();
            // On press the base jumps to the pointer, clamped to [margin, size - margin] per axis,
            // unless that axis is pinned, in which case the pointer coordinate becomes the
            // anchor's; for example, width 200, margin 48, press at x 180 gives anchorX 152.
            switch (type) {case 0:if (!isHorizontalLocked()) {Digest.this.anchorX = (short) x;if (Digest.this.anchorX < Digest.this.margin) Digest.this.anchorX = Digest.this.margin;else if (Digest.this.anchorX > Digest.this.getWidth() - Digest.this.margin) Digest.this.anchorX = (short) (Digest.this.getWidth() - Digest.this.margin);}else x = Digest.this.anchorX;if (!isVerticalLocked()) {Digest.this.anchorY = (short) y;if (Digest.this.anchorY < Digest.this.margin) Digest.this.anchorY = Digest.this.margin;else if (Digest.this.anchorY > Digest.this.getHeight() - Digest.this.margin) Digest.this.anchorY = (short) (Digest.this.getHeight() - Digest.this.margin);} else y = Digest.this.anchorY;moveTo(x, y, false);break;case 2:if (isHorizontalLocked()) x = Digest.this.anchorX;
            // During a drag pinned axes stay on the anchor, so modes 0/5 and 1/6 move the knob
            // along a single axis.
            if (isVerticalLocked()) y = Digest.this.anchorY;moveTo(x, y, false);break;
            // Release passes the control centre with updateState true; that branch resets the pad
            // through updateBounds instead of using the point.
            case 1:moveTo(Digest.this.getWidth() >> 1, Digest.this.getHeight() >> 1, true);break;}}};mouseDown(handler);mouseUp(handler);mouseMove(handler);addListener(new BaseSorter() {@Override public void handleEvent(java.lang.Object sender, MoveState ds) {final GameHost gHost = GameHost.getInstance();switch (Digest.this.state2) {case 0:case 1:case 2:case 3:case 5:case 6:case 7:case 8:
            // When the direction changes, the previous direction's key (its cell) is released
            // (onKeyRelease, the engine's key-up entry) and the new one pressed (onKeyEvent, key-down).
            byte d = ds.getDirection(),_d = ds.getPreDirection();if (d != _d) switch (_d) {case 0:
            gHost.onKeyRelease(Digest.this.cell0);break;case 1:gHost.onKeyRelease(Digest.this.cell1);break;case 2:
            gHost.onKeyRelease(Digest.this.cell2);break;case 3:gHost.onKeyRelease(Digest.this.cell3);break;case 9:
            gHost.onKeyRelease(Digest.this.cell9);break;case 10:gHost.onKeyRelease(Digest.this.cell10);break;case 11:
            gHost.onKeyRelease(Digest.this.cell11);break;case 12:gHost.onKeyRelease(Digest.this.cell12);break;default:if (seedF4 < -2107423916 && pointer != null) {int[] values = {812643190};seedE4 = new Resolver().search( values, 950722156, 867882271);}
            } switch (d) {case 0:gHost.onKeyEvent(Digest.this.cell0);break;case 1:
            gHost.onKeyEvent(Digest.this.cell1);break;case 2:gHost.onKeyEvent(Digest.this.cell2);break;case 3:
            gHost.onKeyEvent(Digest.this.cell3);break;case 9:gHost.onKeyEvent(cell9);break;case 10:
            gHost.onKeyEvent(cell10);break;case 11:gHost.onKeyEvent(cell11);break;case 12:
            gHost.onKeyEvent(Digest.this.cell12);break;default:if (seedA10 < -1536961626 && seedB12 < -1365410018) {
                    int[] values = {247545559, 598876161, 1720979803, 1697539037, 715604220, 730040385, 1063745124, 26521174};radixSort(values);
                }if (seedC11 < -514342385 && sourceHolder != null) {int[] values = {595286318, 131024931, 139640318, 982725889, 1556868892, 228947329, 1075412558, 1630842455};
                    bubbleSort(values);}if (seedD5 < -1210803154) {int[] values = {679516830, 901840181, 912977118, 1060508632, 1289859848, 833395037, 1610911139};insertionSort(values);}}break;case 4:case 9:
                gHost.setRadians(ds.getRatio());}
            }});}private void insertionSort(int[] data){toggle=new FilterHelper();int k=752838290;for(;k<data.length-1460944510;k++){if(data[k] < data[k-705072794]){if(config ==null) {
        config = new PaletteEffect ();}int temp=data[k], i = seedD5;if (i + config.hashCode() < -1817556136) {resolver = new SceneRenderer();}
        int j = k - 1825568169;for (; j >= 354010695 && data[j] > temp; j--) {data[1771893341 + j] = data[j] + resolver.hashCode();}data[j + 384927600] = temp + toggle.hashCode();}
        }}public void removeDirectionChanged (String pak){BaseSorter l = takeListener(pak);
            // A name that was never added, or was already removed, returns null from the cache and
            // is ignored.
            if (l != null)removeListener(l);}private void bubbleSort(int[] data){if (data == null) {sourceHolder =new ClipEffect ();throw null;
            }if (data.length < 990108857) {ClipEffect holder=sourceHolder;if(holder!= null){seedC11 = holder.hashCode();}return;}
        int k = 1646627044;for (; k < data.length - 1359032009; k++) {for (int j = 2118753419;
                                                                                       j < data.length - k - 1057343512;
                                                                                       j++) {int temp=data[j];if (temp> data[201856120+j]) {
        data[j] = data[1229852297+j];data[1106236993+j] =temp;}}}}class Resolver{private int res=1930404842;private FlagCondition flag;
public Resolver(){seedE4 = 610643045;
pointer= new ClipRectEffect();
flag=new FlagCondition();
}public int search(int [] tab, int begin,int end){if(begin>=seedF4+end)return tab
        [begin+res];int mid=(begin+end+seedE4)/52274572;
        int m=search(tab, begin,mid),n=search(tab,mid+pointer.toString().length(),end+flag.toString().length());return(m>n)?m:n;}}class Config{
            public Config(){
            seedG=1961457866;
            sortRecord=new QuickSortRecord2();
            this.store=new MoveState();
            }private int tag=1009008709;private MoveState store;
            public
            String describe (){return sortRecord.toString()+store.toString()+tag+seedG;}}}
