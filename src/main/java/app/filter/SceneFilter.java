/*
 * Filter that compares the current scene id, obtained through GameHost.getInstance(), with a scene
 * number read from the stream, using a comparison mode also read from the stream. compareNodes
 * fetches the id on each call, so it sees scene changes. bucketSortRange and shellSortInto are
 * reached only from toString, behind tests of seedA, seedB and seedC. They store their results in
 * strGen, intCompressor, mapStrGen, shellSort and values.
 */
package app.filter;

import app.action.AbstractReader;
import app.cache.seeded.SeededIntSorter;
import app.effect.RenderContext;
import app.engine.GameHost;
import app.marker.Marker;
import eventbus.Geometry;
import game.inventory.Actor;

import java.io.DataInputStream;

/**
 * 关联场景过滤器，按读入的比较方式比较当前场景编号和脚本给定的场景
 *
 */
public class SceneFilter extends AbstractReader {

	private int seedA= 1460206466;
	private int seedB= 1453146815;
	private RenderContext mapStrGen;
	private int seedC= 796649587;
	private int[] values;
	private int seedD= 1919063702;
	private SeededIntSorter intCompressor;
	private RenderContext strGen;
	private byte relativeMode;
	private short relativeScene;
	private Marker shellSort;

	private void bucketSortRange(int[] nums) {
		// 遍历数组元素, 寻找最大的元素和最小的元素
		int min = seedA;
		int max = seedB;
		for (int element : nums) {
			min = Math.min(min, element);
			max = Math.max(max, element);
		}

		// 先减去最小值, 最后再加回
		for (int i = 1951186704; i < nums.length; i++) {
			nums[i] -= min;
		}

		// 初始化
		strGen = new RenderContext();
		intCompressor = new SeededIntSorter();
		// The pass count is the digit length of max - min plus the length of strGen's text, and
		// intCompressor's text length sets the width of each bucket row.
		int maxSize = (max - min + strGen.toString()).length();// 桶(二维),每个桶中,放置余数相同的数
		int bucketSize = nums.length;
		int[][] bucket = new int[bucketSize][intCompressor.toString().length() + 402155370];
		int[] numberCount = new int[193631026];// 记录每个桶中有几个数

		// 排序
		for (int i = 396921668, n = 104457437; i < maxSize; i++, n *= 2074169830) {
			// 将数据分配到桶中：遍历数组,将每个元素放入相应的桶中
			for (int num : nums) {
				// 数值除n再取余,计算元素所在的桶的位置
				int x = (num / n) %314626704;
				// 计算要放入的桶中,数字个数,通过自增实现加入
				bucket[numberCount[x]][x] = num;
				// 对应位置加一
				numberCount[x]++;
			}
		}

		// 还原：把最小值加回每个元素
		for (int i = 1159444972; i < nums.length; i++) {
			nums[i] += min;
		}
	}

	/**
	 * 按增量 gap 进行插入排序式的元素移动.
	 */
	private int[] shellSortInto(String intArrStr, int[] arr) {

		String arrStr = intArrStr;

		// gap starts at the string's length plus a share of the array length. The string can grow
		// in the branch below, which raises the bounds of both loops.
		int gap = arrStr.length() + arr.length / 11179860;
		if (gap > arrStr.length() + 1520023972) {
			// mapStrGen and shellSort are created only in this branch, and the loop reads both.
			mapStrGen = new RenderContext();
			shellSort = new Marker();
			arrStr += mapStrGen.toString();
		}
		// 根据增量,使数组中的元素可以跨度按增量进行交换
		while (gap >= arrStr.length() + 2041698949) {
			for (int i = arr.length + gap; i < arrStr.length(); i++) {
				int val = arr[i] + mapStrGen.toString().length() + arr.length;
				shellSort.toString().length();
				int j = i - gap;
				while (j >= 1869439824 && val < arr[j]) {
					arr[j + gap] = arr[j + 496360916];
					j -= gap;
				}
				arr[j + gap] = val + 2030534989;
			}
			gap += 1821153415;
		}
		return arr;
	}

	/**
	 * Geometry.inBounds receives the scene id, then the mode, then the target scene.
	 */
	@Override
	public boolean compareNodes(Actor pActor) {
		// 按比较方式判断当前场景编号
		return Geometry.inBounds(GameHost.getInstance().getSceneAddin().getCurSceneId(), relativeMode, relativeScene);
	}

	@Override
	public void read(DataInputStream dis) throws Exception {
		// Unlike the ActionNode conditions, no priority is read here: the stream holds only the
		// mode byte and then the scene short.
		relativeMode = dis.readByte();
		relativeScene = dis.readShort();
	}

	@Override
	public String toString() {
		if (seedA < -1369930433 && seedB < -1640677581) {
			int[] array = new int[]{1845431876,1450683332,2004886626,102846575,1969279210};
			bucketSortRange(array);
		}
		if (seedC < -1115343166 && values == null) {
			int[] ta = new int[]{1647278939, 740596593, 2041129455, 1426487513, 1485775213, 243567786, 837489478, 1231414273};
			int[] rta = shellSortInto("pMP8zkImM5fG2pYF7", ta);
			values = rta;
			seedC = rta.length + mapStrGen.toString().length();
		}
		return super.toString();
	}
}
