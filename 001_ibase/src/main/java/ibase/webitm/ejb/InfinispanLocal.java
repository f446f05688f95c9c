package ibase.webitm.ejb;

/**
 * The application server's cache of form metadata, looked up through JNDI when CACHE_OPT is not 0.
 * The server provides the implementation.
 */
public interface InfinispanLocal
{
	boolean contains(String key);

	/**
	 * What this returns for a key that is not held is left to the implementation.
	 */
	String getFormData(String key);

	void putFormData(String key, String formData);
}
