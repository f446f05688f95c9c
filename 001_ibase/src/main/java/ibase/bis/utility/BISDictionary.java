package ibase.bis.utility;

import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONObject;

/**
 * The enterprise's dictionary of aliases: each word of a scope of an application has its alias.
 */
public class BISDictionary
{
	/**
	 * All aliases of the user's enterprise, as {appName: {scope: {word: alias}}}.
	 */
	public JSONObject getProductIdentificationAlias(UserInfoBean userInfo) throws SQLException
	{
		JSONObject dictionary = new JSONObject();
		String sql = "SELECT APP_NAME, SCOPE, WORD, ALIAS FROM BIS_DICTIONARY WHERE ENTERPRISE = ?";
		try (Connection conn = DriverManager.getConnection(CommonConstants.DB_URL); PreparedStatement pstmt = conn.prepareStatement(sql))
		{
			pstmt.setString(1, userInfo.getEnterprise());
			try (ResultSet rs = pstmt.executeQuery())
			{
				while (rs.next())
				{
					// A NULL alias removes the word from its scope, so getValueForAlias gives the
					// word itself back. A repeated word keeps the alias of the last row read.
					getChild(getChild(dictionary, rs.getString(1)), rs.getString(2)).put(rs.getString(3), rs.getString(4));
				}
			}
		}
		return dictionary;
	}

	/**
	 * The alias of value in the scope of the application, or value itself when it has none.
	 */
	public String getValueForAlias(JSONObject dictionary, String value, String scope, String appName)
	{
		JSONObject scopes = dictionary.optJSONObject(appName);
		JSONObject aliases = scopes == null ? null : scopes.optJSONObject(scope);
		// A missing app, scope or word all give value back unchanged.
		return aliases == null ? value : aliases.optString(value, value);
	}

	/**
	 * Creates the nested object on first use, so one pass over the rows fills every level.
	 */
	private JSONObject getChild(JSONObject parent, String key)
	{
		if (!parent.has(key))
		{
			parent.put(key, new JSONObject());
		}
		return parent.getJSONObject(key);
	}
}
