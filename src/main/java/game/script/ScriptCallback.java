/*
 * Filter given an id and a ScriptBlock; ScriptRunner hands it to RuleEntry.tryApply.
 */
package game.script;

public interface ScriptCallback {
  public abstract boolean test(int id, ScriptBlock script);
}
