package ibase.bis.ejb;

import ibase.utility.UserInfoBean;
import ibase.webitm.utility.ITMException;

/**
 * A process that resolves an utterance to an intent and its entities for the signed-in user.
 */
public abstract class BISIntentNEntityRecognitionProcess
{
	/**
	 * Null until setUserInfo is called; subclasses read the user's enterprise from it.
	 */
	private UserInfoBean userInfo;

	public UserInfoBean getUserInfo()
	{
		return userInfo;
	}
	public void setUserInfo(UserInfoBean userInfo)
	{
		this.userInfo = userInfo;
	}

	/**
	 * Returns the reply as a JSON string.
	 */
	public abstract String processIntent(String inputString) throws ITMException;
}
