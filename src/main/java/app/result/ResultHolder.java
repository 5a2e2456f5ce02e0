package app.result;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class ResultHolder {
	public ResultHolder() {
	}
}
