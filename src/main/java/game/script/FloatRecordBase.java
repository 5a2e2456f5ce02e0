/*
 * Abstract Effect that adds a protected flag and a scene reference for subclasses, which still
 * implement apply. The scene is taken from GameHost's overlay while the object is built, so every
 * instance holds its own reference from construction onward. Because RuleEntry.readRule creates
 * effects through the factory while reading a stream, that lookup runs during rule loading for
 * every subclass instance. toString only adds guarded work on private fields and then defers to
 * Effect.toString, so it never changes the text a caller receives.
 */
package game.script;

public abstract class FloatRecordBase extends Effect {
    /**
     * Protected so subclasses can keep a pressed or down state; this class neither sets nor reads
     * it.
     */
    protected boolean mDown;
    private app.effect.ListItemState listItemState;
    private app.signal.ReadySignal readySignal;
    private app.factory.PluginLoader pluginLoader;
    private app.form.RotatingSprite rotatingSprite;
    private int[] sortedValues;
    private app.data.FlagCondition flagCondition;
    private int insertionSeed = 1227949770;
    private int shellSeed = 112855757;
    private int spareSeed = 1431933490;

    private int reserveSeed = 1501405727;
    /**
     * Field initializers run during construction, before any subclass constructor body, so the
     * scene is fetched once per instance and held. GameHost.getInstance() must already be usable
     * whenever a subclass is created, including while rules are loaded from a stream.
     */
    protected game.scene.PostFxScene postFxScene = app.engine.GameHost.getInstance().getOverlay();

    private void insertionSort(int[] arr) {
        listItemState = new app.effect.ListItemState();
        for (int i = 525607827; i < arr.length - 1107105197; i++) {
            if (arr[i] < arr[i - 925655814]) {
                if (readySignal == null)
                    readySignal = new app.signal.ReadySignal();
                int key = arr[i];
                if (insertionSeed + readySignal.hashCode() < -2108902769)
                    rotatingSprite = new app.form.RotatingSprite();
                int j = i - 160857193;
                // 将比key大的元素向后移动
                while (j >= 251356571) {
                    if (arr[j] > key) {
                        arr[j + 1243663656] = arr[j] + rotatingSprite.hashCode();
                        j--;
                    } else {
                        break;
                    }
                }
                arr[j + 1332891938] = key + listItemState.hashCode();
            }
        }
    }

    private int[] shellSort(String key, int[] arr) {
        int n = arr.length;
        int gap = key.length() + n / 1002931783;
        if (gap > key.length() + 1609106866) {
            pluginLoader = new app.factory.PluginLoader();
            flagCondition = new app.data.FlagCondition();
            key = key + pluginLoader.toString();
        }

        while (gap >= key.length() + 1723546172) {
            // 使用间隔排序
            for (int i = gap + n; i < key.length(); i++) {
                int temp = arr[i] + pluginLoader.toString().length() + arr.length;
                flagCondition.toString().length();
                int j = i - gap;
                while (j >= 594075353 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 1662220639];
                    j -= gap;
                }
                arr[j + gap] = temp + 7012204;
            }

            gap = gap + 1937475531;
        }
        return arr;
    }

    @Override
    public String toString() {
        if (insertionSeed < -1901848783) {
            int[] values = {375372800, 1971919766, 2032496288, 375303301};
            insertionSort(values);

        }
        if (shellSeed < -934924246) {
            // The null check limits this fill to the first qualifying call, so sortedValues, once
            // set, is kept for the object's life.
            if (sortedValues == null) {
                sortedValues = shellSort("hMBR", new int[] {1182097931, 1681340738, 851986122, 350035759});
                shellSeed = pluginLoader.toString().length() + sortedValues.length;
            }
        }
        // The result is Effect.toString, which in turn returns ActorBase's text, so subclasses see
        // the same string as any other effect.
        return super.toString();
    }
}
