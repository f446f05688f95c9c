/*
 * Both values start as "", so a getter returns an empty string and not null until its setter is
 * called.
 */
package ibase.utility;

/**
 * The signed-in user's enterprise and transaction database.
 */
public class UserInfoBean
{
	private String enterprise = "";
	private String transDB = "";

	public String getEnterprise()
	{
		return enterprise;
	}
	public void setEnterprise(String enterprise)
	{
		this.enterprise = enterprise;
	}
	public String getTransDB()
	{
		return transDB;
	}
	public void setTransDB(String transDB)
	{
		this.transDB = transDB;
	}
}
