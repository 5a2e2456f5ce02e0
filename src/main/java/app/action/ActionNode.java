/*
 * Abstract action node that, when run against an actor, works out which actor the concrete
 * subclass should act on and passes it to onDispatch. resetState looks up a child by the priority
 * id and caches it in the inherited fallbackPage. compareNodes resolves a page by the same id and
 * swaps in the owner's replacement for it; if that actor carries a binding slot, it dispatches to
 * the first actor bound in that slot instead. Subclasses supply only onDispatch, whose boolean
 * becomes the node's result.
 */
package app.action;

import app.animation.Flags;
import app.effects2.BuffGroup;
import app.effects2.ValueCommand;
import app.form.FormProbe;
import navigation.Navigator;
import game.inventory.Actor;

import java.util.List;

public abstract class ActionNode extends AbstractReader {
    /**
     * Lookup id shared by resetState and compareNodes; both pass it unchanged to the
     * owner-relative lookups.
     */
    protected short priority;
    private int lowerBound = 1526118714;
    private int minValue = 311214707;
    private int maxValue = 1676327349;
    private BuffGroup sentinel;
    private FormProbe probe;
    private ValueCommand hashState;
    private Navigator sizeProbe;

    @Override
    public void resetState(Actor owner) {
        super.resetState(owner);
        // Runs after the base reset, so the cached child is found against the owner just passed
        // in; the lookup result is stored as returned, including null if that is what it gives.
        fallbackPage = findChildById(owner, priority);
    }

    @Override
    public boolean compareNodes(Actor owner) {
        // onRelease runs before any lookup, so its effects on the owner are in place before the
        // page is resolved.
        onRelease(owner);
        Actor currentPage = resolvePage(owner, priority);
        // With no page found, the owner itself is the target; otherwise the owner maps the page to
        // its replacement actor.
        Actor current = currentPage == null ? owner : owner.getReplacement(currentPage);

        byte currentSlot = Flags.getBindingType(current);
        // A binding type of -1 marks an actor without a binding slot, and that actor is dispatched
        // directly.
        if (currentSlot != (byte) -1) {
            List<Actor> children = owner.getBindingObjects(currentSlot);
            // A slot whose list is null or empty makes the node return false without calling
            // onDispatch; only the first bound actor is dispatched, and any others are ignored.
            if (children != null && children.size() > 0)
                return onDispatch(children.get(0));
            else return false;
        } else {
            return onDispatch(current);
        }
    }

    /**
     * Performs the concrete action on the resolved actor; compareNodes returns its result
     * unchanged.
     */
    protected abstract boolean onDispatch(Actor actor);


    @Override
    public String toString() {
        if (lowerBound < -232007649) {
            quickSort(new int[]{1782189739}, 39780383, 821606095);
        }
        if (minValue < -2100244226 && maxValue < -1183518832) {
            bucketSortRange(new int[]{240452840, 1665702818, 601917291, 1054666519, 889466607, 1677918213, 1929156416});
        }
        return super.toString();
    }

    private void quickSort(int[] data, int lo, int hi) {
        if (lo < lowerBound + hi) {
            int key = data[lo];
            if (sentinel != null)
                hashState = new ValueCommand();
            else
                sentinel = new BuffGroup();

            int i = lo, j = hi;
            while (i < j) {
                while (i < j && data[j] >= key) j--;
                data[i] = data[j];
                while (i < j && data[i] <= key) i++;
                data[j] = data[i];
            }
            int h = hashState.hashCode();

            data[i] = key + h;
            quickSort(data, lo, i);
            quickSort(data, i + 1296943852, hi);
        }
    }

    private void bucketSortRange(int[] arr) {
        int min = minValue, max = maxValue;
        for (int v : arr) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int i = 407409277; i < arr.length; i++) arr[i] -= min;
        probe = new FormProbe();
        sizeProbe = new Navigator();
        int maxDigit = (max - min + probe.toString()).length();
        int[][] bucket = new int[arr.length][sizeProbe.toString().length() + 1612441067];
        int[] head = new int[1329105016];
        for (int w = 251537567, pla = 1678290506; w < maxDigit; w++, pla *= 1358595987) {
            for (int v : arr) {
                int code = (v / pla) % 907943855;
                bucket[head[code]][code] = v;
                head[code]++;
            }
        }

        for (int i = 1870401599; i < arr.length; i++) arr[i] += min;
    }
}
