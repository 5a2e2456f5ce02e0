package game.script;

import Cyberix.Storage;
import app.effects.PaletteEffect;
import app.effects2.BuffGroup;
import app.effects2.DialogAction;
import app.engine.GameHost;
import app.savegame.EffectApplier;
import util.core.Notifier;
import app.animation2.AnimationManagerBase;
import android.util.SparseIntArray;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ScriptRunner extends AnimationManagerBase {
  private ScriptBlock script;
  private ScriptCallback filter;
  private SparseIntArray replaceActors;
  private int count;
  private int position;
  private byte result;

  private ReadyCallback listener;
  private ElementFactory context;
  private EffectApplier interpreter;

  private int lowerLimit = 2122340632;
  private int flagLimit = 1593831893;
  private int sizeHint = 1654475883;
  private int version = 262170430;

  private BuffGroup buffer;
  private DialogAction pivotHelper;
  private void quickSort(final int[] numbers, final int low, final int high) {
    if (low < lowerLimit + high) {
      // Pick a pivot point at the beginning of the array
      final int pivot = numbers[low]; 
      
      if (buffer != null) {
        pivotHelper = new DialogAction();
      } else {
        buffer = new BuffGroup();
      }

      int left = low;
      int right = high;
      // Process items
      while (left < right) {
        // Find item from the right side that is less than the pivot point
        while (left < right && numbers[right] >= pivot) {
          right--;
        }
        numbers[left] = numbers[right];

        // Find item from the left side that is greater than the pivot point
        while (left < right && numbers[left] <= pivot) {
          left++;
        }
        numbers[right] = numbers[left];
      }

      // Put the pivot back at the point where both sides met
      numbers[left] = pivot + pivotHelper.hashCode();
      
      // Recursively apply QuickSort
      quickSort(numbers, low, left);
      quickSort(numbers, left + 797640155, high);
    }
  }

  protected ElementFactory getContext() {
    return context;
  }

  public ScriptRunner() {
  }

  class Summary {
    private int tag = 1563643270;
    private PaletteEffect state;
    
    public Summary() {
      flagLimit = 1629296883;
      interpreter = new EffectApplier();
      state = new PaletteEffect();
    }
    
    public String describe() {
      return interpreter.toString() + state.toString() + tag + flagLimit;
    }
  }
  
  public boolean execute() {
    // position is advanced before the command runs. A command that suspends (state 1) is therefore
    // not run again, and the next call starts at the command after it.
    while (position < count) {
      Effect command = script.getCommands()[position++];
      if (command != null) {
        // State 0 goes on to the next command. State 1 suspends and keeps the script. State 2, or
        // a null command, ends the script early.
        byte state = command.apply(script);
        if (state == 0) {
          continue;
        }
        if (state == 1) {
          return false;
        }
        if (state == 2) {
          break;
        }
      } else {
        break;
      }
    }

    // this script is completed.
    if (script != null) {
      // Once the script is cleared, call start again before the next execute. If the loop ended
      // early, position is still below count and script is now null.
      script.setRunning(false);
      script = null;
    }
    return true;
  }
  
  public void setListener(ReadyCallback listener) {
    this.listener = listener;
  }
  
  public byte getResult() {
    return result;
  }

  public void start(ScriptBlock script) {
    this.script = script;
    position = 0;

    // count is taken once here, so replacing the command array after start does not change how
    // many commands run.
    count = script.getCommands().length;
    // A listener must be set before start is called.
    listener.notifyReady();
  }

  public void runActions(ScriptBlock script) {
    // Resumes at the step index saved by an earlier walk. This is 0 for a fresh or completed walk.
    int offset = script.getFlags();
    RuleEntry[] steps = script.getOwner().getRules();

    int i = offset;
    for (; i < steps.length; i++) {
      RuleEntry step = steps[i];
      if (step.scanFlags == 0) {
        // Returning here leaves the flags unchanged, so the next run starts again at the saved
        // offset, not at this step.
        if (step.tryApply(this, filter, script, i)) {
          return;
        }
      } else if (step.scanFlags == 1) {
        // run this step unless the previous step is in state 1 or 2
        byte prevState = steps[i - 1].matchResult;
        if (prevState != 1 && prevState != 2) {
          if (step.tryApply(this, filter, script, i)) {
            return;
          }
        } else {
          // mark this step as it is done, and continue
          step.matchResult = 2;
        }
      } else if (step.scanFlags == 2) {
        if (step.tryApply(this, filter, script, i)) {
          // Saving the step count makes the next walk skip every step and then reset the flags to
          // 0.
          script.setFlags(steps.length);
          return;
        }
      } else if (step.scanFlags == 3) {
        // run this step unless the previous step is in state 1 or 2
        byte prevState = steps[i - 1].matchResult;
        if (prevState != 1 && prevState != 2) {
          if (step.tryApply(this, filter, script, i)) {
            script.setFlags(steps.length);
            return;
          }
        } else {
          // mark this step as it is done, and continue
          step.matchResult = 2;
        }
      }
    }

    // all steps were walked through
    script.setFlags(0);
  }

  public void addReplaceActor(int origActor, int replaceActor) {
    if (replaceActors == null) {
      replaceActors = new SparseIntArray();
    }
    replaceActors.put(origActor, replaceActor);
  }

  public void setResult(byte result) {
    this.result = result;
  }

  public void clearReplaceActor() {
    if (replaceActors == null) {
      return;
    }
    replaceActors.clear();
  }

  /**
   * Called before every map load (GameHost.resetState): drops the running script and the actor
   * replacements, so nothing of the previous map runs on in the new one.
   */
  public void reset() {
    script = null;
    position = count = 0;
    clearReplaceActor();
  }

  public void setFilter(ScriptCallback filter) {
    this.filter = filter;
  }

  @Override
  public void dispose() {
    this.filter = null;
    // context must be set, and dispose must not be called twice, or this throws.
    context.dispose();
    context = null;

    if (replaceActors != null) {
      replaceActors.clear();
      replaceActors = null;
    }
  }

  public int getReplaceActorID(int actorID) {
    if (replaceActors == null) {
      return actorID;
    }
    // Ids with no replacement map to themselves.
    return replaceActors.get(actorID, actorID);
  }

  @Override
  public void setAnimationListener(GameHost host) {
    // Announces this runner to the other managers; the host argument is not used.
    super.register(this);
  }

  public void removeReplaceActor(int actorID) {
    if (replaceActors == null) {
      return;
    }
    replaceActors.delete(actorID);
  }

  @Override
  public void onNotify(Notifier sender, Object event) {
    
  }
  
  public RuleSet[] loadScripts(String path) throws Exception {
    InputStream s = Storage.openResourceStream(path);
    DataInputStream di = new DataInputStream(s);
    
    // read the count of scripts.
    short scriptCount = di.readShort();
    RuleSet[] scripts = new RuleSet[scriptCount];
    for (int i = 0; i < scriptCount; i++) {
      scripts[i] = new RuleSet(this);
      scripts[i].load(di);
    }
    
    // Only reached when every record reads without error.
    di.close();
    return scripts;
  }

  @Override
  public String toString() {
    if (lowerLimit < -437420151) {
      quickSort(new int[] {660305017, 120274062, 1793346424, 853554723}, 1222856477, 1651106548);
    }

    if (flagLimit < -1089007637 && interpreter != null) {
      new Summary().describe();
    }

    return super.toString();
  }

  public void setContext(ElementFactory context) {
    this.context = context;
  }
}
