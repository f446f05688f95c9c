package ibase.webitm.ejb;

import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DBAccessEJB
{
	/**
	 * One list per form of the object, ordered by form number, holding the row's column values in
	 * the order of the OBJ_FORMS table.
	 */
	public ArrayList<Object> getObjFormsDetailList(String objName, UserInfoBean userInfo) throws SQLException
	{
		ArrayList<Object> forms = new ArrayList<Object>();
		try (Connection conn = DriverManager.getConnection(CommonConstants.DB_URL);
				PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM OBJ_FORMS WHERE OBJ_NAME = ? ORDER BY FORM_NO"))
		{
			pstmt.setString(1, objName);
			try (ResultSet rs = pstmt.executeQuery())
			{
				while (rs.next())
				{
					// A NULL column stays a null element, so list positions keep matching the
					// table's columns.
					ArrayList<String> form = new ArrayList<String>();
					// Every column comes back as a string, whatever its SQL type.
					for (int col = 1; col <= rs.getMetaData().getColumnCount(); col++)
					{
						form.add(rs.getString(col));
					}
					forms.add(form);
				}
			}
		}
		// An object with no forms gives an empty list, not null.
		return forms;
	}
}
