/*
 * Tests GenerateHTMLFormLayout against a temporary application folder. The folder holds the
 * component CSS template, a TomcatAddress.xml that points at a local pixel-converter stub, and the
 * metadata files for item_header and item_detail. An in-memory H2 database holds OBJ_FORMS rows
 * for forms 1 to 3 and one pop-help row. Each test loads a form by passing its number as
 * objContext to setLocaleLabels, renders header or detail HTML, and then checks fragments of the
 * markup or of the written component files.
 */
package ibase.webitm.angular;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;
import ibase.webitm.utility.ITMException;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.PixelConverterService;

class GenerateHTMLFormLayoutTest
{
	@TempDir
	static Path applicationContext;

	@BeforeAll
	static void setUpApplication() throws Exception
	{
		// Both the reading of metadata and the writing of component files go through this folder,
		// so it has to be set before anything else.
		CommonConstants.APPLICATION_CONTEXT = applicationContext.toString();
		Path templates = Files.createDirectories(applicationContext.resolve("angular/component-templates"));
		// A relative Path is resolved against the working directory, so this copy expects the test
		// to run from the 002_angular module folder.
		Files.copy(Path.of("src/main/webapp/angular/component-templates/component.css"), templates.resolve("component.css"));
		// Port 0 lets the operating system pick a free port; the port actually bound is read back
		// and written into TomcatAddress.xml.
		int pixelPort = PixelConverterService.start(0).getServerSocket().getLocalPort();
		Files.writeString(Files.createDirectories(applicationContext.resolve("setting")).resolve("TomcatAddress.xml"),
				"<SETTING><TOMCAT_SERVER>http://localhost:" + pixelPort + "</TOMCAT_SERVER></SETTING>");
		Path metadata = Files.createDirectories(applicationContext.resolve("metadata/item"));
		for (String form : new String[] { "item_header", "item_detail" })
		{
			// The metadata files come from the test classpath under /layout and are copied to
			// metadata/item/<form>.xml, the path E12GenericUtility builds.
			try (InputStream in = GenerateHTMLFormLayoutTest.class.getResourceAsStream("/layout/" + form + ".xml"))
			{
				Files.copy(in, metadata.resolve(form + ".xml"));
			}
		}
		CommonConstants.DB_URL = "jdbc:h2:mem:layout;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:ibase/schema.sql'";
		try (Connection conn = DriverManager.getConnection(CommonConstants.DB_URL); Statement stmt = conn.createStatement())
		{
			// form 3 has no metadata file
			stmt.execute("INSERT INTO OBJ_FORMS (TITLE, OBJ_NAME, FORM_NO, FORM_TYPE, FORM_NAME) VALUES ('Item', 'item', 1, 'H', 'item_header'),"
					+ " ('Lines', 'item', 2, 'D', 'item_detail'), ('Notes', 'item', 3, 'D', 'item_notes')");
			// Only item_code has a pop-help row, and that row is what gives the item_code field
			// its autosuggest and openPopHelp markup in the header.
			stmt.execute("INSERT INTO POPHELP VALUES ('item', 'item_code', 'Items', 'SELECT ITEM_CODE FROM ITEM')");
		}
	}

	// a layout of the object's form, its metadata loaded
	private static GenerateHTMLFormLayout layout(String objContext) throws ITMException
	{
		// A new UserInfoBean, so the enterprise and the transaction database are both "".
		GenerateHTMLFormLayout layout = new GenerateHTMLFormLayout(new UserInfoBean());
		layout.setLocaleLabels("item", objContext, "1", new HashMap<String, String>(), new UserInfoBean());
		return layout;
	}

	private static HashMap<String, Object> paramMap(String keyFlag)
	{
		// KEY_FLAG is the only entry the tests set; the key-column test uses "E" and "M".
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("KEY_FLAG", keyFlag);
		return paramMap;
	}

	@Test
	void headerFormBecomesTheComponentFiles() throws Exception
	{
		GenerateHTMLFormLayout layout = layout("1");
		// another form's layout, loaded meanwhile, leaves this one's form as it is
		layout("2");
		// Renders the header HTML and passes it on, which writes item.component.html and
		// item.component.css under angular/components.
		layout.buildHTMLandCSSFile(layout.getHeaderHTML(paramMap("E"), new UserInfoBean(), "Item"));

		Path components = applicationContext.resolve("angular/components");
		String html = Files.readString(components.resolve("item.component.html"));
		assertTrue(html.contains("class=\"e12GroupBox\" id=\"Basic\""));
		assertTrue(html.contains("<input matInput placeholder=\"Item Code\""));
		assertTrue(html.contains("format=\"number\""));
		assertTrue(html.contains("<mat-label>Status</mat-label>"));
		// The ddlb options come out one per line with a tab before each, and the closing tag
		// follows straight after the last option.
		assertTrue(html.contains("<mat-option value=\"A\">Active</mat-option>\n\t <mat-option value=\"C\">Closed</mat-option>\n</mat-select>"));
		assertTrue(html.contains("<textarea matInput placeholder=\"Remarks\""));
		assertTrue(html.contains("rows=\"6\""));
		assertTrue(html.contains("<input matInput [matDatepicker]=\"order_date\" placeholder=\"Order Date\""));
		assertTrue(html.contains("<bb-autosuggest-transaction #bbAutoSuggest *ngIf=\"popHelpFieldList.includes('item_code')\""));
		assertTrue(html.contains("(click)=\"openPopHelp('item_code',allformValues['item_code'], 1,null,'Item Code')\""));
		// the fields stand inside the group box, before it closes
		assertTrue(html.indexOf("id=\"Basic\"") < html.indexOf("Item Code") && html.indexOf("order_date") < html.indexOf("Show More"));
		// The CSS file is the template copied byte for byte.
		assertEquals(Files.readString(Path.of("src/main/webapp/angular/component-templates/component.css")),
				Files.readString(components.resolve("item.component.css")));
	}

	@Test
	void keyColumnIsDisabledUnlessKeyFlagIsM() throws Exception
	{
		// The shared start of item_code's disabled binding; only the expression appended after
		// "||" differs by KEY_FLAG.
		String keyField = "id=\"Detail1.1.item_code\" \n[disabled]=\"editFlag == 'V' || ";
		String keyFlagE = layout("1").getHeaderHTML(paramMap("E"), new UserInfoBean(), "Item");
		// With KEY_FLAG "E" the key column gets "true" appended, so it is always disabled.
		assertTrue(keyFlagE.contains(keyField + "true\""));
		// a column that is not a key is not disabled
		assertTrue(keyFlagE.contains("id=\"Detail1.1.qty\" \n[disabled]=\"editFlag == 'V' || false\""));
		// With KEY_FLAG "M" the same binding ends in "false", so the key column can be edited.
		assertTrue(layout("1").getHeaderHTML(paramMap("M"), new UserInfoBean(), "Item").contains(keyField + "false\""));
	}

	@Test
	void detailFormInUnitsBecomesATableWithPixelWidths() throws Exception
	{
		String html = layout("2").getDetailHTML(paramMap("E"), new UserInfoBean(), "Lines");

		assertTrue(html.contains("<label class=\"datailHeaderLabelExtract\" style=\"transition: none;\">Lines</label>"));
		// 320 units across are 70 pixels; each column is headed by its label in the row above, a
		// column without a label by its name
		assertTrue(html.contains("<th class=\"tableHorizontalRow\" style=\"min-width: 70px;\">Line</th>"));
		// The status and batch columns come out at 35 pixels; status has no label, so its name
		// stands in the heading.
		assertTrue(html.contains("<th class=\"tableHorizontalRow\" style=\"min-width: 35px;\">status</th>"));
		assertTrue(html.contains("<th class=\"tableHorizontalRow\" style=\"min-width: 35px;\">Batch</th>"));
		// Splitting on the row template and subtracting one counts how many times it occurs, so
		// Detail2 gets exactly one repeated row.
		assertEquals(1, html.split("<tr \\*ngFor=\"let detail of allformValues\\['Detail2'\\]").length - 1);
		assertTrue(html.contains("<input type=\"number\" class=\"tabelDetailRow\" style=\"min-width:70px; text-align: right;"));
		assertTrue(html.contains("[(ngModel)]=\"detail.line_no\""));
		assertTrue(html.contains("<option value=\"A\">Active</option>"));
		// a visible ddlb cell is shown, a hidden one is hidden
		assertTrue(html.contains("min-width:35px;\" [ngClass]=\"{disableCellData : editFlag == 'V' || false, hideCellData : false}\""));
		// The batch cell is hidden, and its select closes with no option after the hidden flag.
		assertTrue(html.contains("id=\"Detail2.{{i + 1}}.batch\"") && html.contains("hideCellData : true}\"> \n</select>"));
	}

	@Test
	void formWithoutMetadataFileFails()
	{
		// Form 3 has an OBJ_FORMS row but no metadata file, and loading it must fail with
		// ITMException.
		assertThrows(ITMException.class, () -> layout("3"));
	}
}
