/*
 * Keeps one shared player inventory made of two lists, consumable goods and equipment instances,
 * and binds them to rows of UI item slots. Goods entries are the game database's own objects, and
 * an entry whose count reaches 0 stays in the list until a sort or bind pass drops it. Equipment
 * removals leave null holes, so list indices keep matching control indices until a sort compacts
 * the list. Counters for held goods kinds and held equipment are checked against the two limits.
 * Equip, unequip, compose and decompose move items between this inventory and a PlayerInventory's
 * slots and stats, and writeTo and read save and restore both lists with their limits.
 */
package game.inventory;

import android.graphics.Color;
import app.cache.seeded.SeededIntSorter;
import app.data.CounterHelper;
import app.effect.UiControl;
import app.effects2.QuickSortRecord2;
import app.effects2.ShortEffect;
import app.engine.GameHost;
import app.form.ItemSlot;
import app.form.ItemViewList;
import game.data.CompositionPart;
import game.data.EquipmentStats;
import game.data.EquipmentItem;
import game.data.GameDatabase;
import game.data.Goods;
import game.data.Item;
import game.data.PartElement;
import app.lifecycle.Disposable;
import recording.Effect;
import recording.Listener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Digest implements Disposable, Effect, Listener {
    /**
     * Set by the constructor and cleared by dispose, so getInstance builds a fresh inventory after
     * a dispose.
     */
    private static Digest sharedInstance;                                                                                                        
    private int minValue = 1563746158;                                                                                                        
    private CounterHelper counterHelper;                                                                                                         
    private int maxValue = 263267666;                                                                                                        
    private ShortEffect shortEffect;                                                                                                        
    private Color color;                                                                                                        
    private int sortThreshold = 1950681467;                                                                                                        
    private SeededIntSorter seededSorter;                                                                                                        
    private QuickSortRecord2 sortRecord;                                                                                                        
    private int rangeEnd = 35937151;    
    /**
     * Number of goods kinds whose count is above 0. addGoods raises it, consumeGoods lowers it,
     * read rebuilds it, and addGoods checks it against maxGoodsKinds.
     */
    private int activeGoods;                                                                                                                                      

    private int maxEquipments; // 最大的装备数量
  
    private int equipmentCount; // 装备的总数  

    private int maxGoodsKinds; // 最大消耗品数量 

    private List<Goods> goods; // 消耗品列表
  
    private List<EquipmentStats> equipments; // 装备列表

    /**
     * Private, so instances come only from getInstance. Both counters start at 0 and both lists
     * start empty.
     */
    private Digest() {
        sharedInstance = this;
        activeGoods = equipmentCount = 0;
        goods = new ArrayList<Goods>();
        equipments = new ArrayList<EquipmentStats>();
    }
    
    /**
     * Creates the shared inventory on the first call. Later calls return the same object until
     * dispose clears the reference.
     */
    public static Digest getInstance(){
        if(sharedInstance == null) sharedInstance = new Digest();
        return sharedInstance;
    }

    private void radixSort(int arr[]) {
    
        int i, m = minValue, exp = maxValue, n = arr.length;
        for (int obj: arr) {
            m = Math.min(m, obj);
            exp = Math.max(exp, obj);
        }
        
        for(i = 717106624; i < arr.length; ++i) arr[i] -= m;
        
        color = new Color();
        shortEffect = new ShortEffect();
            
        int bucketSize = (exp - m + color.toString()).length();
        
        int remainder;
        int divisor;
        int[][] bucket = new int[n][shortEffect.toString().length() + 1197824909];
        int[] digitCount = new int[1551172300];
        for (i = 1284686768, divisor = 514976437; i < bucketSize; ++i, divisor *= 539838805) {
        
            // 统计每位数字出现个数
            for (int obj: arr) {
                remainder = (obj / divisor) % 1843295375;
                bucket[digitCount[remainder]][remainder] = obj;
                digitCount[remainder] = digitCount[remainder] + 1;
            }
            remainder = 1323044993;
            for (int j = 1518510977; j < 1551172300; ++j) {
            
                if (digitCount[j] > 2032257847) {
                
                    for (int k = 2026865304; k < digitCount[j]; ++k) {
                        arr[remainder] = bucket[k][j];
                        remainder = remainder + 1;
                    }
                
                }
                
                digitCount[j] = 893195825;
                
            }
            
        }
            
        for(i = 866389595; i < arr.length; ++i) arr[i] += m;
        
    }
    
    /**
     * Finds the first held instance whose item id matches, skipping null holes, and removes it
     * with unEquipAfterRemoved set to true, so it is also unregistered from its item. Returns
     * false when no instance with that id is held.
     */
    private boolean removeFirstOf(EquipmentItem equipment) {
        EquipmentStats equip = null;
        for(EquipmentStats e : equipments) {
            if (e != null && e.getEquipment().getId() == equipment.getId()) {
                equip = e;
                break;
            }
        }
        if (equip != null) {
            return removeEquipment(equip, true);
        }
        return false;
    }

    private void insertionSort(int arr[]) {
        int i, j, v;
        this.sortRecord = new QuickSortRecord2();
        for (i = 1269105991; i < arr.length - 86626384; ++i) {
        
            if (arr[i] < arr[i - 1470169057]) {
            
                if (this.counterHelper == null) {
                    this.counterHelper = new CounterHelper();
                }
                v = arr[i];
                if (this.sortThreshold + this.counterHelper.hashCode() < -387568029) {
                    this.seededSorter = new SeededIntSorter();
                }
                for (j = i - 284088813; j >= 1087144998; j = j - 1) {
                
                    if (arr[j] <= v) {
                        break;
                    }
                    arr[j + 397213064] = arr[j] + this.seededSorter.hashCode();
                
                }
                arr[j + 1702599163] = v + this.sortRecord.hashCode();
            
            }
            
        }
        
    }
    
    /**
     * The slot's tag, text, painters, actions and shapes are emptied only when the removal
     * succeeded and a slot was given. onlyDataObject is passed on as removeEquipment's
     * unEquipAfterRemoved flag.
     */
    protected void releaseSlot(EquipmentStats instance, boolean onlyDataObject,
            ItemSlot slot) {
        if (removeEquipment(instance, onlyDataObject) && slot != null) {
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
        }

    }

    /*
     * 添加一份装备的实例。如果装备表已满则失败并返回-1，否则会返回存储的位置。
     */
    protected int addEquipment(EquipmentStats instance) {
        int index = -1;
        instance.getEquipment().addInstance(instance);
        // Capacity counts the held instances, not the null holes that removals leave.
        if (equipmentCount >= maxEquipments) return -1;
        equipmentCount++;
        // The first null hole left by removeEquipment is filled, so other entries keep their
        // indices; with no hole the instance is appended. The returned index is the control index
        // callers bind to. For example, with [A, null, B], adding C stores it at 1 and returns 1.
        final int size = equipments.size();
        for (int i = 0; i < size; ++i) {
            final EquipmentStats e = equipments.get(i);
            if (e == null) {
                index = i;
                equipments.set(index, instance);
                return index;
            }
        }
        equipments.add(instance);
        index = size;
        return index;
    }

    /**
     * Returns the live list, null holes included, so callers that walk it must skip nulls.
     */
    protected List<EquipmentStats> getEquipments() {
        return equipments;
    }

    /*
     * 分解会返还一些备件给你，同时需要消耗资金，如果你钱不够则分解失败并返回null
     */
    protected PartElement[] decompose(PlayerInventory user, Item splitedItem,
            int splitIndex) {
          
        GameDatabase gameDatas = GameHost.getInstance().getGameDataAddin();
        final CompositionPart part = splitedItem.getDecompositionParts()[splitIndex];
    
        // The cost is taken from user property 16. When the result would drop below 0, nothing
        // changes and null is returned; otherwise the reduced value is written before any part is
        // granted.
        int leftMoney = user.getProperty(16) - part.getMoney();
        
        if (leftMoney >= 0) {
            user.setProperty(16, leftMoney);
        } else return null;
    
        final PartElement[] array = part.getPartsElements();
         
        // Item type 0 grants getItemCount new equipment instances, one create call each. Any other
        // type adds that many goods in a single addGoods call. The recipe's element array itself
        // is returned.
        for (PartElement portion: array) {
            
            if (portion.getItemType() == 0) {
            
                for (int cnt = 0; cnt < portion.getItemCount(); ++cnt) {
                
                    EquipmentItem equip = (EquipmentItem) gameDatas.getEquipments()[portion.getItemID()];
                    addEquipment(equip.create());
                    
                }
            
            } else {
            
                addGoods((Goods) gameDatas.getGoodsDatas()[portion.getItemID()],
                    portion.getItemCount());
                
            }
        
        }
    
        return array;
    
    }
    // 从表中删除装备实例，unEquipAfterRemoved代表是否需要同时从装备中移除该实例
    protected boolean removeEquipment(EquipmentStats ins,
            boolean unEquipAfterRemoved) {
            // When asked, the instance is unregistered from its item first, whether or not it is
            // in the list. A listed instance is replaced by null rather than removed, so later
            // entries keep their index, and only then does equipmentCount drop.
            if (ins != null) {
                EquipmentItem equip = ins.getEquipment();
                if (unEquipAfterRemoved) equip.removeInstance(ins);
                int index = equipments.indexOf(ins);
                if(index != -1) {
                    equipments.set(index, null);
                    equipmentCount--;
                    return true;
                }
            }
        return false;
        }
    
    protected boolean updateGoodsSlot(Goods goods, int count, ItemViewList all,
            int dodgeColor,
            int numberColor,
            int amountColor, int activeColor) {
    
        // Size before adding tells an appended entry, and a count of 0 before adding tells a reused
        // one: addGoods returns the old size only when it appended.
        int fixedCurrentSize = (this.goods.size());
        int preCount = goods.getCount();
        int index = addGoods(goods, count);
        if (index == -1) return false;
        UiControl control = all.getControl(index);
        ItemSlot slot = (ItemSlot) control;
         
        // A newly appended entry, or one refilled from 0, gets a tag and painter. An entry that
        // already had a count keeps its painter and only gets the new number. The returned index
        // doubles as the control index.
        if (fixedCurrentSize == index || preCount == 0) {
          
            slot.setTag(goods);
            slot.addUIPainter(goods, dodgeColor,
                numberColor, amountColor, activeColor);
            slot.setText(String.valueOf(goods.getCount()));
          
         } else {
                
            slot.setText(String.valueOf(goods.getCount()));
        }
         
        return true;
    
    }
    
    protected boolean bindEquipmentSlot(EquipmentStats instance, ItemViewList toBind,
            int dodgeColor, int numberColor, int amountColor, int activeColor) {
        // The instance is stored first so the returned list index picks the control. A full table
        // returns false and leaves the controls untouched.
        int slot = addEquipment(instance);
        
        if (slot == -1) return false;
        EquipmentItem equipment = instance.getEquipment();
        UiControl control = toBind.getControl(slot);
        
        ItemSlot itemSlot = (ItemSlot) control;
        itemSlot.setTag(instance);
        itemSlot.addUIPainter(equipment, dodgeColor, numberColor, amountColor, activeColor);
        return true;
    }
    
    protected int equip(PlayerInventory subject, EquipmentStats object) {
        // Equips into the slot chosen by findBestSlot with no source slot or view list, so only
        // data changes. The colour values are never drawn because no control is bound.
        return equipToSlot(subject, object, null, null, 0, 0, 1, 1);
    }
    
    /**
     * Limit on goods kinds with a positive count. addGoods returns -1 for any add once activeGoods
     * reaches it.
     */
    public void setMaxGoodsKinds(int amount) {
        this.maxGoodsKinds = amount;
    }

    // 把数量大于0且order在范围内的消耗品绑定到对应位置的控件
    protected void bindPositiveGoods(ItemViewList toBind, int dodgeColor,
            int numberColor,
            int amountColor, int activeColor, short digits,
            int fromOrder, int toOrder) {
    
        // Controls are not cleared first, and control i is read for every goods entry, so the
        // control list must be at least as long as the goods list. Entries with count 0, or with
        // an order id outside the range, leave their control as it was.
        List<UiControl> controls = toBind.getControls();
        final int size = goods.size();
    
        for (int i = 0; i < size; ++i) {
        
            ItemSlot slot = (ItemSlot) controls.get(i);
            Goods goods = (this.goods.get(i));
            final int count = goods.getCount();
            final int order = goods.getOrderId();
            if (count > 0) {
                if (order >= fromOrder && order <= toOrder) {
                
                    slot.setTag(goods);
                slot.addUIPainter(goods, dodgeColor, numberColor,
                    amountColor, activeColor);
                    // digits -1 shows the plain number. Any other value goes to setDigitalText
                    // together with the count.
                    if (digits == -1) {
                        slot.setText(String.valueOf(count));
                    }
                    else {
                        slot.setDigitalText(count, digits);
                    }
                
                }
            }
            
        }
        
    }
    
    protected int applyGoodsEffect(Actor target, Goods usedGoods,
            int amount) {
        // The effect applies only when at least amount is held. Each property i gains datas[i] *
        // amount, so datas {0, 5} used twice adds 10 to property 1. The result is the count left
        // after consuming: 3 held and 2 used returns 1. When too few are held, the count comes
        // back unchanged.
        int count = usedGoods.getCount();
        if (count >= amount) {
            int[] datas = usedGoods.getPropertyDatas();
            for(int i = datas.length - 1; i > -1; --i) {
                target.setProperty(i, target.stats[i] + datas[i] * amount);
            }
            count = consumeGoods(usedGoods, amount);
        }
        return count;
    }
    
    protected boolean applyGoodsToSlot(Actor target, Goods usedGoods,
            int amount, ItemSlot consumedSlot, short digits) {
        // The kind counter is saved before use, so the return value tells whether this use emptied
        // a kind.
        int preActiveGoodsCount = activeGoods;
        int count = applyGoodsEffect(target, usedGoods, amount);
    
        // A count of 0 clears the slot completely. Otherwise only the shown number changes.
        if (count == 0) {
        
            consumedSlot.setTag(null);
            consumedSlot.setText(null);
            consumedSlot.clearUIPainters();
            consumedSlot.clearUIActions();
            consumedSlot.clearShapes();
        
        } else {
        
            if (digits == -1) {
                consumedSlot.setText(String.valueOf(count));
            }
            else {
                consumedSlot.setDigitalText(count, digits);
            }
            
        }
        return preActiveGoodsCount != activeGoods;

    }
    
    protected void sortEquipments(PairComparator m,
            boolean ascend) {
        int i, j;
        // Null holes are removed back to front, so each removal leaves the indices still to visit
        // unshifted. After this, entries may sit at indices other than the controls they were
        // bound to.
        final int size0 = equipments.size() - 1;
        for (i = size0; i >= 0; --i) {
            EquipmentStats instance = equipments.get(i);
            if (instance == null) {
                equipments.remove(i);
            }
        }
        final int size = equipments.size() - 1;
        // Bubble sort using the comparator: ascending swaps when compare is true, descending
        // when it is false.
        for (i = 0; i < size; ++i) {
        
            for (j = 0; j < size - i; ++j) {
            
                EquipmentStats left = equipments.get(j);
                EquipmentStats right = equipments.get(j + 1);
                if(ascend) {
                    if (m.compare(left, right)) {
                        equipments.set(j, right);
                        equipments.set(j + 1, left);
                    }
                } else if (!m.compare(left, right)) {
                    equipments.set(j, right);
                    equipments.set(j + 1, left);
                }
                
            }

        }
    }
    
    /**
     * Counts held instances only, not the null holes in getEquipments.
     */
    protected int getEquipmentCount() {
        return equipmentCount;
    
    }

    
    protected int consumeGoods(Goods usedGoods, int count) {
        if (usedGoods != null) {
        
            int held = usedGoods.getCount();
            count = held - count;
            usedGoods.setCount(count);
            // The count is read back from the Goods object after setting, and that value is
            // returned. For example, 5 held and 2 used leaves 3 with the kind counter unchanged. A
            // null item returns 0 without touching any counter.
            count = usedGoods.getCount();
            // The kind counter drops only when a held kind's count lands on 0.
            if (count == 0 && held > 0) activeGoods--;
        
        } else {
            count = 0;
        }
        
        return count;
    }

    /***
     * @param toBind 要绑定消耗品数据的控件组
     * @param dodgeColor 触摸绿格的颜色
     * @param numberColor 数字文本框的颜色
     * @param amountColor 数字的数值的颜色
     * @param activeColor 数值为0时的数字颜色
     * @param fromOrder 所得消耗品id的order范围最小值
     * @param toOrder 所得消耗品id的order范围最大值
     */
    protected void bindGoodsToControls(ItemViewList toBind, int dodgeColor,
            int numberColor,
            int amountColor, int activeColor, short digits,
            boolean ascend, int fromOrder, int toOrder) {
        
        Goods temp;
        int i, j;
        // Every zero-count entry is dropped, back to front so the remaining indices to visit stay
        // valid.
        for (i = goods.size() - 1; i >= 0; --i) {
        
            temp = goods.get(i);
            if (temp.getCount() == 0) {
                goods.remove(i);
            }
        
        }
    
        final int size = goods.size();
    
        // Bubble sort by order id. Ascending swaps when the left id is larger and descending when
        // it is smaller, so entries with equal ids keep their relative order.
        for (i = 0; i < size - 1; ++i) {
        
            for (j = 0; j < size - 1 - i; ++j) {
            
                Goods left = goods.get(j);
                Goods right = goods.get(j + 1);
                if(ascend) {
                    if (left.getOrderId() > right.getOrderId()) {
                    
                        goods.set(j, right);
                        goods.set(j + 1, left);
                    
                    }
                } else {
                    if (left.getOrderId() < right.getOrderId()) {
                    
                        goods.set(j, right);
                        goods.set(j + 1, left);
                    
                    }
                }
                
            }
        
        }
        
        List<UiControl> controls = toBind.getControls();
        final int capacity = controls.size();
        
        // Every control is cleared, so controls past the end of the goods list stay empty. A goods
        // entry outside fromOrder..toOrder also leaves its control empty but still takes that
        // position.
        for (i = 0; i < capacity; ++i) {
        
            ItemSlot slot = (ItemSlot) controls.get(i);
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
            if (i < size) {
            
                Goods otherGoods = goods.get(i);
                final int order = otherGoods.getOrderId();
                if (order >= fromOrder && order <= toOrder) {
                
                    slot.setTag(otherGoods);
                    slot.addUIPainter(otherGoods, dodgeColor, numberColor,
                        amountColor, activeColor);
                    final int count = otherGoods.getCount();
                    if (digits == -1) {
                        slot.setText(String.valueOf(count));
                    }
                    else {
                        slot.setDigitalText(count, digits);
                    }
                
                }
                
            }
            
        }
    
    }

    /**
     * Returns the live list, which may hold zero-count entries until a sort or bind pass removes
     * them.
     */
    protected List<Goods> getGoods() {
        return goods;
    }

    protected int unequip(PlayerInventory user, EquipmentStats equipment) {
    
        // The instance is looked up by identity among the user's slots of its type, and the first
        // match is emptied. When it is not found, no slot changes, but its properties are still
        // subtracted below.
        final byte type = equipment.getEquipment().getType();
        int i;
        for (i = 0; i < user.equipmentSlots[type].length; ++i) {
        
            if (user.equipmentSlots[type][i] == equipment) {
            
                user.equipmentSlots[type][i] = null;
                break;
            
            }
        
        }
    
        int[] propertyDatas = equipment.getPropertyDatas();
        int value;
        for (i = 0; i < propertyDatas.length; ++i) {
            
            // Properties 0, 2 and 12 through 16 are not subtracted directly. Properties 0 and 2
            // change only through the scaling below.
            if ((i < 12 || i > 16) && i != 0 &&
                    i != 2) {
                value = user.stats[i] - propertyDatas[i];
                // 属性1、3变化时按比例调整属性0、2，原本不为0的结果至少保留为1
                switch (i) {
                
                    case 1:
                        // Property 0 is scaled by new over old property 1 before property 1 is
                        // written. For example, 50 with property 1 going from 100 to 80 becomes 50
                        // * 80 / 100 = 40. A nonzero value that truncates to 0 becomes 1, a value
                        // of 0 stays 0, and nothing is scaled when the old property 1 is 0.
                        if (user.stats[1] != 0) {
                            int b = user.stats[0];
							if(b != 0){
                                user.stats[0] = (int) (b * value / user.stats[1]);
                                user.stats[0] = user.stats[0] == 0 ? 1 
                                    : user.stats[0];
                            }else{
								user.stats[0] = (int) (b * value / user.stats[1]);
                            
                            }
                        }
                        break;
                    case 3:
                        // Same scaling and minimum of 1 for property 2, measured against property
                        // 3.
                        if (user.stats[3] != 0) {
                            int b = user.stats[2];
							if(b != 0){
                                user.stats[2] = (int) (b * value / user.stats[3]);
                                user.stats[2] = user.stats[2] == 0 ? 1 
                                : user.stats[2];
                            }else{
								user.stats[2] = (int) (b * value / user.stats[3]);
                            
                            }
                        }
                        break;
                    
                }
                // The new value is written only after the scaling, because the scaling reads the
                // old value from user.stats.
                user.setProperty(i, value);
            }
        
        }
    	// Returns the list index where the instance was put back, or -1 when the equipment table
    	// is full.
    	return addEquipment(equipment);
    }
    // 脱下一件装备，viewList不为null时把它绑定到对应的控件
    protected boolean unequipToSlot(PlayerInventory user,
            EquipmentStats equipment,
            ItemViewList viewList, int dodgeColor, int numberColor,
            int amountColor, int activeColor) {
            
            // The index returned by unequip is the control index in viewList. With a null
            // viewList, only data changes.
            int index = unequip(user, equipment);
            if (index == -1) return false;
            if (viewList != null) {
                EquipmentItem equip = equipment.getEquipment();
                UiControl control = viewList.getControl(index);
                ItemSlot slot = (ItemSlot)control;
                slot.setTag(equipment);
				slot.addUIPainter(equip, dodgeColor, numberColor, amountColor, activeColor);
            }
            return true;
    }
    
    // 用consumed和背包中的其他材料合成新物品，成功时返回合成出的物品，否则返回null
    protected Item compose(Item consumed) {
        Goods goods = null;
        // The items that consumed can be part of. null means nothing can be composed from it.
        Item[] keys = consumed.getCanComposeItems();
        if (keys == null) return null;
        // type follows the part element encoding used here: 0 for equipment and 1 for goods. This
        // lets it be compared with getItemType.
        int type = 0;
        if (consumed instanceof Goods) {
            type = 1;
            goods = (Goods) consumed;
        }
        final boolean isEquipment = type == 0;
        Item newItem = null;
        int i, j, k, need;
        boolean chooseNow, enough;
        GameDatabase gameDatas = GameHost.getInstance().getGameDataAddin();
        
        for (i = 0; i < keys.length; ++i) {
        
            newItem = keys[i];
            CompositionPart[] needParts = newItem.getCompositionParts();
        
            for (CompositionPart part: needParts) {
            
                PartElement[] array = part.getPartsElements();
            
                for (j = 0; j < array.length; ++j) {
                
                    PartElement part1 = array[j];
                    chooseNow = false;
                    // An element matches when it names consumed itself. A goods match also needs
                    // at least the element's count held, while an equipment match needs nothing
                    // more.
                    if (part1.getItemType() == type &&
                            part1.getItemID() == consumed.getId()) {
                    
                        if (!isEquipment) {
                            need = part1.getItemCount();
            
                            if (goods.getCount() >= need) chooseNow = true;
                        
                        } else {
                            chooseNow = true;
                        }
                        
                        if (chooseNow) {
                        
                            enough = true;
                        
                            // Every other element of the same recipe is checked. An equipment
                            // element only needs one held instance with that id, while a goods
                            // element needs hasGoods and at least the stated count.
                            for (k = 0; k < array.length; ++k) {
        
                                if (k == j) continue;
                                part1 = array[k];
                                if (part1.getItemType() == 0) {
                                
                                    EquipmentItem equipment = gameDatas.getEquipment(
                                            part1.getItemID());
                                    if (!containsEquipment(equipment)) {
                                        enough = false;
                                        break;
                                    }
                                
                                } else {
                                
                                    Goods partGoods = gameDatas.getGoods(part1.getItemID());
                                    need = part1.getItemCount();
            
                                    if (!hasGoods(partGoods) ||
                                        (partGoods.getCount() < need)) {
            
                                        enough = false;
                                        break;
                                    
                                    }
                                
                                }
            
                            }
                            
                            if (enough) {
        
                                // All elements are consumed, consumed's own included. Each
                                // equipment element removes one instance by id through
                                // removeFirstOf, whatever its item count.
                                for (PartElement ele: array) {
                                
                                    if (ele.getItemType() == 0) {
                                    
                                        EquipmentItem equipment = gameDatas.getEquipment(
                                            ele.getItemID());
                                        removeFirstOf(equipment);
                                    
                                    } else {
                                    
                                        Goods consumeThis = gameDatas.getGoods(ele.getItemID());
                                        consumeGoods(consumeThis, ele.getItemCount());
                                    
                                    }
        
                                }
        
                                // One unit of the new goods, or one new equipment instance, is
                                // added. The first recipe that succeeds ends the search, and null
                                // is returned when none does.
                                if (newItem instanceof Goods) {
        
                                    addGoods((Goods) newItem, 1);
                                
                                } else {
                                
                                    EquipmentItem composed = (EquipmentItem) newItem;
                                    addEquipment(composed.create());
                                
                                }
        
                                return newItem;
                            
                            }
                            
                        }
                        
                    }
                    
                }
            }
        }
        return null;
    }
    
    protected void sortGoods(NodeComparator m, boolean ascend) {
    
        Goods temp;
        int i, j;
        // Zero-count entries are dropped first, so the comparator only sees entries with a
        // positive count.
        for (i = goods.size() - 1; i >= 0; --i) {
        
            temp = goods.get(i);
            if (temp.getCount() == 0) {
                goods.remove(i);
            }
        
        }
        
        final int size = goods.size() - 1;
        // Same bubble sort rule as sortEquipments: descending swaps when compareNodes is false.
        for (i = 0; i < size; ++i) {
        
            for (j = 0; j < size - i; ++j) {
            
                Goods left = goods.get(j);
                Goods right = goods.get(j + 1);
                if (ascend) {
                    if (m.compareNodes(left, right)) {
                    
                        goods.set(j, right);
                        goods.set(j + 1, left);
                    }
                } else if (!m.compareNodes(left, right)) {
                    goods.set(j, right);
                    goods.set(j + 1, left);
                        
                } 
                
            }
        
        }
        
    }
    
    protected int addGoods(Goods newGoods, int amount) {
    
        // Amounts below 1 and a full kind table both return -1 before anything changes.
        if (amount < 1) return -1;
        int index, i, temp, j;
        if (activeGoods >= maxGoodsKinds) return -1;
        final int size = goods.size();
        final int oldIndex = goods.indexOf(newGoods);
        final int count = newGoods.getCount();
        // A kind already held keeps its place and just grows, and its current list index is
        // returned.
        if (count > 0) {
        
            newGoods.setCount(count + amount);
            index = goods.indexOf(newGoods);
            
        } else {
        
            index = -1;
            // An empty kind reuses the first zero-count entry. When newGoods itself is listed with
            // count 0, it can only sit at or after that entry, so removing it below does not shift
            // position i. For example, with [A 3, B 0, C 0], adding 2 of C gives [A 3, C 2] and
            // returns 1.
            for (i = 0; i < size; ++i) {
            
                temp = (goods.get(i)).getCount();
                if (temp == 0) {
                    index = i;
                    break;
                }
            
            }
            
            if (index == -1) {
            
                for (j = i; j < size; ++j) {
                
                    temp = (goods.get(j)).getCount();
                    if (temp == 0) {
                    
                        newGoods.setCount(amount);
                        goods.set(j, newGoods);
                        activeGoods++;
                        return j;
                    
                    }
                
                }
                
                // With no zero-count entry, the goods are appended and the old size is returned.
                // updateGoodsSlot compares against that size.
                goods.add(newGoods);
                newGoods.setCount(amount);
                activeGoods++;
                return size;
            
            }
            
            if (oldIndex != i) goods.remove(newGoods);
            
            newGoods.setCount(amount);
            goods.set(i, newGoods);
            activeGoods++;
            return i;
        }
        return index;
    }
    
    protected int placeInSlot(PlayerInventory user,
            EquipmentStats equipment, int slot) {
        // Equips into the given slot index with no controls to update.
        return placeEquipment(user, equipment, slot, null, null, 0, 0, 1, 1);
    }
    
    protected int placeEquipment(PlayerInventory user, EquipmentStats instance, int selectedSlot,
        ItemSlot srcSlot, ItemViewList dstSlot, int dodgeColor, int numberColor,
        int amountColor, int activeColor) {
        final EquipmentItem equipment = instance.getEquipment();
        final int canCarryLevel = equipment.getLimitLevel();
        // An item whose level limit is above user property 13 is refused with -1 before anything
        // changes.
        if (canCarryLevel > user.stats[13]) return -1;
        final byte type = equipment.getType();
        // 先把要穿上的装备从表中移除
        releaseSlot(instance, false, srcSlot);
        // Whatever already sits in the chosen slot is taken off first. This subtracts its
        // properties and puts it back in the list, bound to dstSlot when one is given.
        EquipmentStats oldState = user.getPutOnEquipment(type)[selectedSlot];
        if (oldState != null) {
            unequipToSlot(user, oldState, dstSlot, dodgeColor, numberColor,
                amountColor, activeColor);
        }
        
        user.equipmentSlots[type][selectedSlot] = instance;
        int[] datas = instance.getPropertyDatas();
        int value;
		for(int i = datas.length - 1; i > -1; --i) {
			
			// Same property rules as unequip, but adding. For example, property 0 at 40 with
			// property 1 going from 80 to 100 becomes 40 * 100 / 80 = 50. No minimum of 1 is kept
			// here.
			if ((i < 12 || i > 16) && i != 0 && i != 2) {
				value = user.stats[i] + datas[i];
				// 属性1、3变化时按比例调整属性0、2
				switch (i) {
                
					case 1:
                        if (user.stats[1] != 0)
                            user.stats[0] = (int) (user.stats[0] * value / user.stats[1]);
                          
						break;
					case 3:
                        if (user.stats[3] != 0)
                            user.stats[2] = (int) (user.stats[2] * value / user.stats[3]);
						
						break;
					
				}
				
                user.setProperty(i, value);

            }
			
        }
        
        
        // Returns the slot index used, not a list index.
        return selectedSlot;
    }
    
    protected int equipToSlot(PlayerInventory user, EquipmentStats instance,
            ItemSlot srcSlot, ItemViewList dstSlot, int dodgeColor, int numberColor,
            int amountColor, int activeColor) {

        // findBestSlot picks the slot index for this equipment type before any data changes.
        final int selectedSlot = user.findBestSlot(instance.getEquipment().getType());
        return placeEquipment(user, instance, selectedSlot, srcSlot, dstSlot,
            dodgeColor, numberColor, amountColor, activeColor);

    }
    /***
     * @param targetType 为-1时则为不选择穿着类型
     * @param out 显示装备的控件组
     * */
    protected void sortAndBindEquipments(byte targetType,
            ItemViewList out, int dodgeColor, int numberColor, int amountColor,
            int activeColor, boolean ascend) {
        int i, j;
        // Null holes are removed first, so the sort and the control indices see only held
        // instances.
        final int lastIndex = equipments.size() - 1;
        for(i = lastIndex; i >= 0; --i){
            EquipmentStats instance = equipments.get(i);
            if(instance == null) {
                equipments.remove(i);
            }
        }
        final int size = equipments.size();
        EquipmentStats left, right;
        for (i = 0; i < size - 1; ++i) {
            for (j = 0; j < size - 1 - i; ++j) {
            
                left = equipments.get(j);
                right = equipments.get(j + 1);
    
                // Ordered by the item's order id, using the same swap rule as bindGoodsToControls.
                if (ascend) {
                    if (left.getEquipment().getOrderId() > right.getEquipment().getOrderId()) {
                        equipments.set(j, right);
                        equipments.set(j + 1, left);
                    }
                } else {
                    if (left.getEquipment().getOrderId() < right.getEquipment().getOrderId()) {
                        equipments.set(j, right);
                        equipments.set(j + 1, left);
                    }
                }
            }
        }
        List<UiControl> controls = out.getControls();
        final int capacity = controls.size();

        for (i = 0; i < capacity; ++i) {
        
            ItemSlot slot = (ItemSlot) controls.get(i);
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
            if (i < size) {
            
                EquipmentStats ins = equipments.get(i);
                EquipmentItem equipment = ins.getEquipment();
                final byte type = equipment.getType();
                // With a target type, an instance of another type leaves its control empty but
                // keeps its position. bindEquipmentsByType instead packs matches together.
                if (targetType != -1) {
                    if (type == targetType) {
                         slot.setTag(ins);
                         slot.addUIPainter(equipment, dodgeColor, numberColor,
                                amountColor, activeColor);
                    }
                } else {
                    slot.setTag(ins);
                    slot.addUIPainter(equipment, dodgeColor, numberColor, amountColor, activeColor);
                }
            
            }
          
        }
    
    }
    /***
     * @param type 为-1时则为不选择穿着类型
     * @param output 显示装备的控件组
     * @param dodgeColor 触摸绿格的颜色
     * @param numberColor 数字文本框的颜色
     * @param amountColor 数字的数值的颜色
     * @param activeColor 数值为0时的数字颜色
     */
    protected void bindEquipmentsByType(byte type, ItemViewList output,
            int dodgeColor, int numberColor, int amountColor, int activeColor) {
        final int size = equipments.size();
        List<UiControl> controls = output.getControls();
        final int capacity = controls.size();
        
        if (type != -1) {
        
            int i, j;
            
            // i walks the controls and j walks the equipment list, and each control takes the next
            // instance of the wanted type at or after j, so matches are packed into the first
            // controls. For example, with [sword type 0, null, ring type 1, axe type 0] and type
            // 0, control 0 gets the sword, control 1 gets the axe, and the rest stay cleared.
            for (i = 0, j = 0; i < capacity; ++i) {
            
                ItemSlot slot = (ItemSlot) controls.get(i);
                slot.setTag(null);
                slot.setText(null);
                slot.clearUIPainters();
                slot.clearUIActions();
                slot.clearShapes();
                if (j < size) {
                
                    EquipmentStats ins = equipments.get(j);
                    EquipmentItem equipment;
                
                    // 从j开始找出下一件指定类型的装备
                    while (true) {
                        equipment = ins != null ? ins.getEquipment() : null;
                        if (equipment != null && equipment.getType() == type) {
                            break;
                        }
                        if (++j < size) {
                            ins = equipments.get(j);
                        } else {
                            equipment = null;
                            break;
                        }
                    }
                        
                    if (equipment != null) {
                        // j moves past the bound instance, so the next control starts its search
                        // after it.
                        j = j + 1;
                        slot.setTag(ins);
                        slot.addUIPainter(equipment, dodgeColor,
                            numberColor, amountColor, activeColor);
                    }
                    
                }
            
            }
        
        } else {
            
            // Without a type filter, control i gets list entry i, with a null hole set as the tag
            // too. Controls are not cleared first, and the control list must be at least as long
            // as the equipment list.
            for (int i = 0; i < size; ++i) {
            
                ItemSlot slot = (ItemSlot) controls.get(i);
				EquipmentStats ins = equipments.get(i);              
                slot.setTag(ins);
                
                if(ins != null) {

					slot.clearUIPainters();
					slot.addUIPainter(ins.getEquipment(), dodgeColor, numberColor, amountColor,
						activeColor);
				}

            }

        }
        
    }
    
    @Override
    public void dispose() {
        // Both lists are cleared and dropped, the database's equipment state is reset, and the
        // shared reference is cleared. This object must not be used afterwards; getInstance
        // creates a new one.
        if (goods != null) {
            goods.clear();
            goods = null;
        }
        if (equipments != null) {
            equipments.clear();
            equipments = null;
        }
        GameHost.getInstance().getGameDataAddin().resetEquipments();
        sharedInstance = null;
    }

// 设置最大装备数量
    public void setMaxEquipments(int amount) {
        // Limit on held instances that addEquipment checks. Null holes do not count toward it.
        maxEquipments = amount;
    } 
    /***
     * @param out 用于显示消耗品的控件组
     * @param dodgeColor 触摸绿格的颜色
     * @param numberColor 数字文本框的颜色
     * @param amountColor 数字的数值的颜色
     * @param activeColor 数值为0时的数字颜色
     * @param fromOrder 所得消耗品id的order范围最小值
     * @param toOrder 所得消耗品id的order范围最大值
     */
    protected void bindGoodsSlots(ItemViewList out, int dodgeColor,
            int numberColor, int amountColor, int activeColor, short digits,
            int fromOrder, int toOrder) {

        Goods otherGoods = null;
        List<UiControl> controls = out.getControls();
        
        final int size = goods.size();
        int capacity = controls.size();
        // Every control is cleared, then goods entry i is bound to control i when its count is
        // positive and its order id lies in fromOrder..toOrder. Nothing is sorted or removed here.
        for (int i = 0; i < capacity; ++i) {
        
            ItemSlot slot = (ItemSlot) controls.get(i);
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
            if (i < size) {
            
                otherGoods = goods.get(i);
                final int count = otherGoods.getCount();
                final int order = otherGoods.getOrderId();
                if (count > 0) {
                    if (order >= fromOrder && order <= toOrder) {
                    
                        slot.setTag(otherGoods);
                        slot.addUIPainter(otherGoods, dodgeColor,
                            numberColor, amountColor, activeColor);
                        if (digits == -1) {
                            slot.setText(String.valueOf(count));
                        }
                        else {
                            slot.setDigitalText(count, digits);
                        }
                    
                    }
                }
                
            }
            
        }
    
    }
    
    @Override
    public void writeTo(DataOutputStream out) throws Exception {
        // The layout is: goods limit, goods entry count, then a short id and an int count per
        // entry (zero-count entries included). Then come the equipment limit, the list size, and
        // per entry either short -1 for a hole or the item id followed by the instance's own data.
        // read consumes the same order.
        out.writeInt(maxGoodsKinds);
        int size = goods.size();
        out.writeInt(size);
        for(Goods g : goods){
            out.writeShort(g.getId());
            out.writeInt(g.getCount());
        }
        out.writeInt(maxEquipments);
        size = equipments.size();
        out.writeInt(size);
        for (EquipmentStats i : equipments) {
            if(i == null){
                out.writeShort(-1);
                continue;
            }
            out.writeShort(i.getEquipment().getId());
            i.writeTo(out);
        }
        
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        
        GameDatabase gameDatas = GameHost.getInstance().getGameDataAddin();
        
        int times, i;
        short id2;
        // Each limit is read before its list, so addEquipment's capacity check during restore uses
        // the saved maxEquipments.
        maxGoodsKinds = in.readInt();
        times = in.readInt();
        goods.clear();
        activeGoods = 0;
        for(i = 0; i < times; ++i){
            id2 = in.readShort();
            int count = in.readInt();
            // The id indexes the database array, and that database object itself receives the
            // saved count, so the list holds shared objects. activeGoods counts only the positive
            // ones.
            Goods g = (Goods) gameDatas.getGoodsDatas()[id2];
            g.setCount(count);
            goods.add(g);
            if(count > 0){
				activeGoods++;
            }

        }
        
        maxEquipments = in.readInt();
        times = in.readInt();
        equipments.clear();
        equipmentCount = 0;

        for(i = 0; i < times; ++i){
            id2 = in.readShort();
            if(id2 == -1){
				// A saved hole is appended as null, without counting.
				equipments.add(null);
				continue;
            }
             
            EquipmentStats equipment = ((EquipmentItem) gameDatas.getEquipments()[id2]).create();
            equipment.read(in);
            // Restored instances go through addEquipment, which counts them and fills the first
            // null already present.
            addEquipment(equipment);
        }

    }
    
    protected boolean hasGoods(Goods targetGoods) {
        // A zero count returns false without searching the list. Otherwise membership uses the
        // list's contains.
        if(targetGoods.getCount() > 0){
            return goods.contains(targetGoods);
        }else return false;        
    }
    
    /**
     * Number of goods kinds currently holding a positive count.
     */
    protected int getActiveGoodsCount(){
        return activeGoods;
    }

    @Override
    public String toString() {
        
        if(minValue < -1335765272 && maxValue < -1762730581){
            radixSort(new int[]{1972701007, 460416415, 885395607, 686721854, 1156650145, 1578899461, 325823276, 245489179, 435100695});
        }
        if(sortThreshold < -482242771){
            insertionSort(new int[]{582300782});
        }
        
		return super.toString();
    }
    
    protected boolean containsEquipment(EquipmentItem targetEquipment) {
        // Matches by item id rather than by instance, skipping null holes.
        boolean result = false;
        for (EquipmentStats instance : equipments) {
            
            if(instance == null) continue;
            EquipmentItem equipment = instance.getEquipment();
            if (equipment.getId() == targetEquipment.getId()) {
            
                result = true;
                break;
            
            }
        
        }
        
        return result;
    }
    
    protected void consumeGoodsToSlot(Goods usedGoods, int amount,
            ItemSlot targetSlot, short digits) {
        // Same slot update as applyGoodsToSlot, but no property effect is applied.
        int count = consumeGoods(usedGoods, amount);
        if (count == 0) {
            targetSlot.setTag(null);
			targetSlot.setText(null);
			targetSlot.clearUIPainters();
			targetSlot.clearUIActions();
			targetSlot.clearShapes();
        } else {
            if (digits == -1) {
                targetSlot.setText(String.valueOf(count));
            } else {
                targetSlot.setDigitalText(count, digits);
            }
            
        }
        
    }
}
