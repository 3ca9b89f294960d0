/**
 * Pairs an integer code with an argument array; the empty constructor gives 0 and null.
 */
public final class Event {
	public int code;
	public Object[] args;

	public Event(final int code, final Object[] args) {
		this.code = code;
		this.args = args;
	}

	public Event() {
		this.code = 0;
		this.args = null;
	}
}
