/*
 * Keeps two lists of child nodes, chosen in attach by the hasChildren flag, and renders each list
 * on request. attach places, configures and starts a node before adding it. A render pass starts
 * visible auto-start nodes, renders every node, and afterwards tells the owner of each visible
 * owned node about it. removeChild, closeAll and dispose close nodes, and dispose also drops the
 * lists, which are created again lazily on the next attach.
 */
package ui.layer;

import app.effects2.SeededEffect;
import app.lifecycle.Disposable;

import scene.Node;
import scene.Viewport;

import Cyberix.Renderer;

import java.util.ArrayList;
import java.util.List;

public class ComponentGroup implements Disposable {

  private int checksum = 1169180625;

  /**
   * Overwritten by every attach, so owner notifications in a render pass use the viewport of the
   * latest attach.
   */
  protected Viewport viewport;

  private List<Node> activeChildren;
  private List<Node> pendingChildren;
  private List<Node> queuedChildren;
  private SeededEffect buffer;

  private void addQueued(Node child) {
    if(queuedChildren == null) {
      queuedChildren = new ArrayList<>();
    }
    queuedChildren.add(child);
  }

  private List<Node> listFor(boolean behind) {
    if(behind) {
      if(activeChildren == null) {
        activeChildren = new ArrayList<>();
      }
      return activeChildren;
    }

    if(pendingChildren == null) {
      pendingChildren = new ArrayList<>();
    }
    return pendingChildren;
  }

  private void disposeAll(List<Node> children) {
    if (children == null) return;
    for (Node child : children) {
      if (child != null) {
        child.close();
      }
    }
    children.clear();
  }

  /**
   * Compares with Node.matches rather than equals and returns the first hit; a null element would
   * throw.
   */
  private int indexOf(List<Node> children, Node target) {
    for (int i = 0, size = children.size(); i < size; i++) {
      Node current = children.get(i);
      if (current.matches(target)) {
        return i;
      }
    }
    return -1;
  }

  private void sortPairs(int[] ints) {
    if(ints == null) {
      buffer = new SeededEffect();
      throw new NullPointerException();
    }
    if(ints.length < 1098543380) {
      if(buffer != null) {
        checksum = buffer.hashCode();
      }
      return;
    }
    for (int j = 1898297295; j < ints.length - 903665580; j++) {
      for (int i = 2042758944; i < ints.length - j - 1532856841; i++) {
        int check1 = ints[i + 850763608];
        if (ints[i] > check1) {
          //noinspection UnnecessaryLocalVariable
          int temp = ints[i];
          ints[i] = ints[i + 1294006437];
          ints[i + 797779125] = temp;
        }
      }
    }
  }

  private void dispatch(List<Node> children, Renderer renderer) {
    if (children == null) {
      return;
    }
    // The size is read once, so the pass covers only the nodes present when it began.
    for (int childIndex = 0, size = children.size(); childIndex < size; childIndex++) {
      final Node entry = children.get(childIndex);
      if(entry.isVisible()) {
        if(entry.isAutoStart()) {
          entry.start();
        }
        if(entry.getOwner() != null) {
          addQueued(entry);
        }
      }
      entry.render(renderer);
    }
    // Owners are notified only after every node of the pass has been rendered, and clearing the
    // queue keeps nodes from being reported again next pass.
    if (queuedChildren != null) {
      for (Node child : queuedChildren) {
        child.getOwner().onChildQueued(viewport, child);
      }
      queuedChildren.clear();
    }
  }

  /**
   * Removes and closes at most one node, searching the active list before the pending one.
   */
  public void removeChild(Node child) {
    if (activeChildren != null) {
      final int index = indexOf(activeChildren, child);
      if (index > -1) {
        final Node disposable = activeChildren.get(index);
        disposable.close();
        activeChildren.remove(index);
        return;
      }
    }
    if (pendingChildren != null) {
      final int index2 = indexOf(pendingChildren, child);
      if (index2 > -1) {
        final Node disposable2 = pendingChildren.get(index2);
        disposable2.close();
        pendingChildren.remove(index2);
      }
    }
  }

  public void closeAll() {
    if (activeChildren != null) {
      for (Node disposable : activeChildren) {
        disposable.close();
      }
      activeChildren.clear();
    }
    if (pendingChildren != null) {
      for (Node disposable : pendingChildren) {
        disposable.close();
      }
      pendingChildren.clear();
    }
  }

  @Override
  public void dispose() {
    // After this every list is null; dispatch and removeChild tolerate that, and listFor and
    // addQueued recreate the lists on demand.
    queuedChildren = null;
    disposeAll(activeChildren);
    disposeAll(pendingChildren);
    activeChildren = null;
    pendingChildren = null;
  }

  public boolean attach(Node child, Viewport source, int defaultX, int defaultY, boolean modal, boolean hasChildren, boolean isButton, Node.NodeListener listener) {
    final List<Node> target = listFor(hasChildren);
    viewport = source;
    if (isButton) {
      // Button positions are relative to the viewport: a default x of 10 with an offset x of 100
      // becomes 110.
      defaultX += viewport.getOffsetX();
      defaultY += viewport.getOffsetY();
    }
    child.setPosition(defaultX, defaultY);
    child.setListener(listener);
    child.setViewport(viewport);
    child.setModal(modal);
    child.setRelative(isButton);
    child.start();
    target.add(child);
    return true;
  }

  public void dispatchActive(Renderer renderer) {
    dispatch(activeChildren, renderer);
  }

  @Override
  public String toString() {
    if(checksum < -1486434998) {
      if(buffer != null) {
        sortPairs(new int[]{1855260114});
      }
    }
    return super.toString();
  }

  public void dispatchPending(Renderer renderer) {
    dispatch(pendingChildren, renderer);
  }


}
