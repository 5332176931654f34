package hp.ov.jalarm;

/**
 * Generic Alarm Action API which all Alarm Actions must implement.
 */
public interface AlarmAction 
{
	/**
	 * The implementations here take the server host from args[0] and read args[1].
	 */
	public void init(String[] args, AlarmCallback acb);
}
