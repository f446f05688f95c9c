/*
 * Builds a pop-help XML fragment for one field from the POPHELP table and escapes the field name,
 * the title and the SQL text so they stay valid inside XML. A database error is logged at severe
 * level against the object name and gives back an empty string.
 */
package ibase.webitm.utility;

import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Pop-help (look-up list) definitions of the fields of an object.
 */
public class PopUpHandler
{
	private UserInfoBean userInfo;

	public PopUpHandler(UserInfoBean userInfo)
	{
		this.userInfo = userInfo;
	}

	/**
	 * The field's pop-help as <pophelp field_name=".."><title>..</title><sql_input>..</sql_input></pophelp>,
	 * or "" when the field has none.
	 */
	public String getPophelpFieldXML(String fieldName, String objName, String pageContext)
	{
		String sql = "SELECT TITLE, SQL_INPUT FROM POPHELP WHERE OBJ_NAME = ? AND FIELD_NAME = ?";
		try (Connection conn = DriverManager.getConnection(CommonConstants.DB_URL); PreparedStatement pstmt = conn.prepareStatement(sql))
		{
			pstmt.setString(1, objName);
			pstmt.setString(2, fieldName);
			try (ResultSet rs = pstmt.executeQuery())
			{
				// Only the first matching row is used; a field with no row falls through to the
				// same "" that an error returns.
				if (rs.next())
				{
					return "<pophelp field_name=\"" + escape(fieldName) + "\"><title>" + escape(rs.getString(1)) + "</title><sql_input>" + escape(rs.getString(2)) + "</sql_input></pophelp>";
				}
			}
		}
		catch (SQLException e)
		{
			BaseLogger.log("0", userInfo, objName, "Exception in getPophelpFieldXML of [" + fieldName + "] :" + e);
		}
		return "";
	}

	private String escape(String text)
	{
		// "&" is replaced first so that the "&" of the entities added afterwards is not escaped
		// again; for example "a<b" becomes "a&lt;b" and not "a&amp;lt;b". A null title or SQL text
		// becomes "".
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
