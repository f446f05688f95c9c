/*
 * Reads the API_DETAILS rows for the user's enterprise and one API name through a single query
 * helper. The url lookup keeps only the first non-null url it gets, and the key lookup returns
 * every non-null key.
 */
package ibase.webitm.utility;

import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads the urls and keys of the outside APIs that the user's enterprise is set up with.
 */
public class APIUtility
{
	/**
	 * The API's url, or "" when none is set.
	 */
	public String getAPIUrl(UserInfoBean userInfo, String apiName) throws SQLException
	{
		ArrayList<String> urls = getAPIDetails(userInfo, apiName, "SELECT API_URL FROM API_DETAILS WHERE ENTERPRISE = ? AND API_NAME = ? AND API_URL IS NOT NULL");
		// The query has no ORDER BY, so when several urls are stored, the database decides which
		// one comes first.
		return urls.isEmpty() ? "" : urls.get(0);
	}

	public ArrayList<String> getAPIKey(UserInfoBean userInfo, String apiName) throws SQLException
	{
		return getAPIDetails(userInfo, apiName, "SELECT API_KEY FROM API_DETAILS WHERE ENTERPRISE = ? AND API_NAME = ? AND API_KEY IS NOT NULL");
	}

	/**
	 * Binds the enterprise first and apiName second, so every sql passed in must have exactly
	 * those two parameters in that order. It opens a new connection from DB_URL on each call and
	 * returns an empty list when no row matches.
	 */
	private ArrayList<String> getAPIDetails(UserInfoBean userInfo, String apiName, String sql) throws SQLException
	{
		ArrayList<String> values = new ArrayList<String>();
		try (Connection conn = DriverManager.getConnection(CommonConstants.DB_URL); PreparedStatement pstmt = conn.prepareStatement(sql))
		{
			pstmt.setString(1, userInfo.getEnterprise());
			pstmt.setString(2, apiName);
			try (ResultSet rs = pstmt.executeQuery())
			{
				while (rs.next())
				{
					values.add(rs.getString(1));
				}
			}
		}
		return values;
	}
}
