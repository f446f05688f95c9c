/*
 * A checked exception that keeps the exception it wraps as its cause.
 */
package ibase.webitm.utility;

public class ITMException extends Exception
{
	public ITMException(Exception e)
	{
		super(e);
	}
}
