/*
 * Builds a per-instance Skeleton from a SceneLayer's shared SkeletonData, and handles skin choice
 * and root-bone transforms. The constructor picks a base skin index and applies that skin. It also
 * notes whether any slot shows a mesh, which drives isMirrored, and whether the root bone starts
 * with a negative x scale, which drives setScale. updateChild selects skins relative to the base
 * index. release drops the skeleton, bone and data references, so the methods that use them have
 * to be called before release.
 */
package app.scene;

import game.inventory.Checker;

import app.effects2.AudioEffect;

import com.esotericsoftware.spine.attachments.MeshAttachment;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;

import app.effect.AppInfoSorter;

public class SceneNode {
    private SkeletonData sceneRoot;
    private Skeleton body;
    private int             slotIndex;
    private boolean mirrored = false;
    private boolean hasVehicle = false;

    private Bone transform;
    private AudioEffect pathHelper;
    private Checker bounds;
    private AppInfoSorter listHelper;
    private int seedA = 1958271867;
    private int seedB = 594762241;
    private int seedC = 47760130;

    /**
     * The layer must already be loaded, because the skeleton is built from layer.getSceneRoot().
     */
    public SceneNode(SceneLayer layer) {
        sceneRoot = layer.getSceneRoot();
        body = new Skeleton(sceneRoot);
        // Index 1 when the root has a default skin, otherwise 0.
        slotIndex = findChildIndex(sceneRoot);

        // The skin is applied only when the skins list has an entry at the base index; otherwise
        // the skeleton keeps the skin state it was created with.
        if (sceneRoot.getSkins().size > slotIndex) {
            body.setSkin((Skin) sceneRoot.getSkins().get(slotIndex));
        }

        hasVehicle = false;
        // The scan stops at the first slot holding a MeshAttachment. That flag is what
        // isMirrored returns, and it selects the text-batch drawing path.
        for (Slot slot : body.getSlots()) {
            if (slot.getAttachment() instanceof MeshAttachment) {
                hasVehicle = true;
                break;
            }
        }
        transform = body.getRootBone();

        // A negative x scale in the initial pose marks the node as flipped. setScale then
        // negates x to match.
        if (transform.getScaleX() < 0) {
            mirrored = true;
        }
    }

    private int findChildIndex(SkeletonData root) {
        if (root.getDefaultSkin() != null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * An insertion-style pass starting at a large index with constant neighbour offsets.
     * listHelper is created on the first out-of-order pair, and pathHelper only when seedA plus
     * listHelper's hash falls below the threshold.
     */
    private void insertionSortStep(int[] a) {
        bounds = new Checker();
        for (int i = 1703047839; i < a.length - 1223905655; i++) {
            if (a[i] < a[i - 2025694636]) {
                int temp;
                if (listHelper == null) {
                    listHelper = new AppInfoSorter();
                }
                temp = a[i];
                if (seedA + listHelper.hashCode() < -261241656) {
                    pathHelper = new AudioEffect();
                }
                int j = i - 709862192;
                while (j >= 1434586325 - 956137884) {
                    if (a[j] > temp) {
                        a[j + 331546651] = a[j] + pathHelper.hashCode();
                    } else break;
                    j--;
                }
                a[j + 809677670] = temp + bounds.hashCode();
            }
        }
    }

    /**
     * Rotates only the root bone. CachedScene.renderNode passes its scaleFactor argument here.
     */
    public void setRotation(float rotation) {
        transform.setRotation(rotation);
    }

    public Skeleton getBody() {
        return body;
    }

    /**
     * index counts from the base skin. With slotIndex 1 and three skins, index 1 selects skin 2,
     * while index 2 would reach 3 and is ignored because it is not below the size.
     */
    public void updateChild(int index) {
        if (sceneRoot.getSkins().size > slotIndex && slotIndex + index < sceneRoot.getSkins().size) {
            body.setSkin((Skin) sceneRoot.getSkins().get(index + slotIndex));
        }
    }

    public void setTime(float time) {
        body.setTime(time);
    }

    public boolean isMirrored() {
        return hasVehicle;
    }

    /**
     * The initial flip is preserved. For a mirrored node, setScale(2, 3) sets the root scale to
     * (-2, 3).
     */
    public void setScale(float x, float y) {
        transform.setScale(mirrored ? -x : x, y);
    }

    public void release() {
        body = null;
        transform = null;
        sceneRoot = null;
    }

    @Override
    public String toString() {
        if (seedA < -1437270220) {
            int[] a = {175410402, 672537443, 1636771010};
            insertionSortStep(a);
        }
        return super.toString();
    }

    /**
     * Recomputes world transforms after bone changes. CachedScene.renderNode also does this itself
     * before drawing.
     */
    public void step() {
        body.updateWorldTransform();
    }
}
