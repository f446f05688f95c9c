/*
 * Turns one form's I18N metadata XML into Angular template markup. Header forms become collapsible
 * group-box panels of Material form fields, and detail forms become a table whose single templated
 * row repeats over the form's detail records. setLocaleLabels must run first, since it loads the
 * XML into doc and sets objName, objContext, pageContext and the units flag. getHeaderHTML or
 * getDetailHTML then rebuilds the column key, type and option maps from table_column elements,
 * places GroupBox, TextObject and ColumnObject elements on a row-and-column grid, and walks that
 * grid top to bottom, left to right to emit markup. buildHTMLandCSSFile finally wraps a body in
 * the page shell and writes the component HTML and a copy of the template CSS, with the steps
 * passing data through instance fields rather than arguments.
 */
package ibase.webitm.angular;

import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.utility.UserInfoBean;
import ibase.webitm.bean.I18NMetadataObject;
import ibase.webitm.ejb.DBAccessEJB;
import ibase.webitm.ejb.InfinispanLocal;
import ibase.webitm.utility.ITMException;
import ibase.webitm.utility.PopUpHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TreeMap;

import javax.naming.InitialContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generates the Angular component HTML and CSS layout of a form from its I18N metadata.
 */
public class GenerateHTMLFormLayout extends BuildAngularLayout
{
	/**
	 * Replaced by the constructor argument when one is given; used in logging by methods that take
	 * no user argument.
	 */
	UserInfoBean userInfo = new UserInfoBean();
	/**
	 * Grid built by parseMetadataObjects, from snapped Y row to X position to metadata object.
	 * Both levels are TreeMaps and iterate in ascending key order, which is what makes the layouts
	 * run top to bottom and left to right.
	 */
	TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>> yCoOrdinateMap = new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
	/**
	 * Maps a column name to "String", "datetime" or "number" and is filled by setProperties.
	 * parseMetaObjectNode copies these entries into each object, so setProperties has to run
	 * before parseMetadataObjects.
	 */
	HashMap<String, Object> dataTypeMap = new HashMap<String, Object>();
	/**
	 * Maps a column name to the text "true" or "false". Readers turn it into a boolean with
	 * Boolean.valueOf, so a column absent from the map counts as not a key.
	 */
	HashMap<String,Object>primarykeyMap = new HashMap<String, Object>();
	/**
	 * Form number of the form being rendered. "1" gets header-style markup bound to
	 * allformValues[column], and any other value gets row-indexed ids and bindings to the current
	 * detail record.
	 */
	public String objContext="1";
	public String pageContext="1";
	/**
	 * Used as the base of the output file names and in pop-help lookups. It is also compared
	 * against "taxtran" when deciding whether key fields are disabled.
	 */
	public String objName="";
	/**
	 * Read from the KEY_FLAG entry of the caller's parameter map; on form 1 the value "M" keeps
	 * key columns editable.
	 */
	String keyFlag = "";
	/**
	 * When "Y", the element builders add 10 to every tab index except 0 and 32766.
	 */
	String scanFlag = "";
	/**
	 * Parsed metadata set by setLocaleLabels; every later parse step reads it, so it must be set
	 * before they run.
	 */
	Document doc=null;
	/**
	 * Set when the metadata's first units element holds "0". X, Y and WIDTH values are then
	 * converted through callWebservice before being parsed.
	 */
	boolean isUnits =false;

	public GenerateHTMLFormLayout()
	{
		super();
	}
	public GenerateHTMLFormLayout(UserInfoBean userInfo)
	{
		super();
		this.userInfo = userInfo;
	}

	/**
	 * Builds the component HTML template and copies the default component CSS.
	 */
	public void buildHTMLandCSSFile(String htmlData) throws ITMException
	{
		// Assembly order: the shell opening, the caller's body, the shell closing with the
		// pop-help element, then the Save button and the ng-templates outside the outer div.
		StringBuffer HTML  = new StringBuffer();
		try
		{
			// Opens three divs. htmlSuffix closes the inner two, inserts the pop-help element,
			// then closes the outer one, so the body passed in must be balanced markup of its own.
			String htmlPrefix = "<div class=\"extract-template-content\">\n" + 
					"	<div *ngIf=\"showHeaderForm\" [ngClass]=\"{enableHeaderAndDetail : pdfSrc}\" class=\"mainContentDiv\">\n" + 
					"		<div class=\"formContentDiv\">\n";

			String htmlSuffix = "		</div>\n" + 
					"	</div>\n" 
					+ addPophelpTemplate() +  
					"</div>";	
			
			HTML.append(htmlPrefix);
			HTML.append(htmlData);
			HTML.append(htmlSuffix);
			HTML.append(addActionButtons());
			HTML.append(addNgTemplates());

			// For objName "order" the template is written as "order.component.html". It is written
			// before the CSS is read, so a CSS failure below still leaves the HTML file in place.
			writeFile(objName+".component.html",HTML.toString());

			String defaultCssPath = "";
			// Without an application context the root falls back to a relative webapps folder.
			// Either way the template read is angular/component-templates/component.css under that
			// root.
			if(CommonConstants.APPLICATION_CONTEXT != null)
				defaultCssPath = CommonConstants.APPLICATION_CONTEXT;
			else
				defaultCssPath = ".."+File.separator+"webapps"+File.separator+"ibase";
			
			defaultCssPath =  defaultCssPath + File.separator+"angular"+File.separator+"component-templates";
			String cssTempFileName= "component.css";
			BaseLogger.log("3", userInfo, objName, "Component.CSS file generating ......74 :==>"+defaultCssPath);
			File cssFile = new File(defaultCssPath,cssTempFileName);
			BufferedReader reader = new BufferedReader(new FileReader(cssFile));
			StringBuffer cssDataBuff = new StringBuffer();
			String cssFileData = "";
			 // readLine strips line terminators, so each line gets a "\n" back and the copy keeps
			 // the template's line breaks.
			 while((cssFileData = reader.readLine()) != null) 
			 {
				 cssDataBuff.append(cssFileData);
				 cssDataBuff.append("\n");
			 }
			reader.close();
			writeFile(objName+".component.css",cssDataBuff.toString());
		}
		catch (Exception e)
		{
			// Any failure here, such as a missing template CSS file, reaches the caller as an
			// ITMException.
			throw new ITMException(e);
		}
	}
	
	/**
	 * Builds the header form body: it takes KEY_FLAG, rebuilds the column maps, lays out the
	 * metadata grid, renders the group-box panels and appends a "Show More" control. Any exception
	 * is logged, and the markup built so far, possibly empty, is returned instead of being thrown.
	 */
	public String getHeaderHTML(HashMap<String, Object> paramMap, UserInfoBean userInfo, String formTitle) throws ITMException
	{
		StringBuffer HTML  = new StringBuffer();
		BaseLogger.log("2", userInfo, null,"Creating HeaderHTML file for : " + "objName [" + objName + "] pageContext [" + pageContext +"] objContext [" + objContext +"]" );
		String transDB = "";
		try 
		{

			transDB = userInfo.getTransDB();
			keyFlag = (String)paramMap.get("KEY_FLAG");
			// setProperties must come before parseMetadataObjects, because parsing copies data
			// types out of dataTypeMap into each metadata object.
			setProperties();
			
			parseMetadataObjects(userInfo);

			HTML.append("<div>");
			HTML.append(gbPanelFormLayout());
			// The trailer comes after the group boxes. It passes onContextMenuClick a third
			// argument of true, which the group-box headers do not pass.
			HTML.append("</div>\n" + 
					"	<div class=\"moreBtnForExtractDiv\" >\n" + 
					"       <div id=\"moreBtnForExtractId\" (click)=\"onContextMenuClick($event, 'moreBtnForExtractId', true)\" style=\"display: flex; float: right; cursor: pointer;\" >\n" + 
					"           <p>Show More</p>\n" + 
					"           <img class=\"moreBtnForExtract\" src=\"/ibase/images/ExpandV.svg\">\n" + 
					"       </div>\n" + 
					"  </div>\n");
			BaseLogger.log("2", userInfo, null,"Creating HeaderHTML HTML.toString() :[" + HTML.toString() +"]" );
		} 
		catch (Exception e)
		{
			BaseLogger.log("0", null, null,"Exception in getHeaderHTML :[" + e.getMessage() +"]" );
			
			e.printStackTrace();
			
		}
		return HTML.toString();
	}

	/**
	 * Builds the detail form body: a title bar from formTitle, followed by the table from
	 * gbDetailFormLayout. Like getHeaderHTML, it logs exceptions and returns whatever markup was
	 * produced.
	 */
	public String getDetailHTML(HashMap<String, Object> paramMap, UserInfoBean userInfo, String formTitle) throws ITMException
	{
		StringBuffer detailHTML  = new StringBuffer();
		BaseLogger.log("2", userInfo, null,"Creating HeaderHTML file for : " + "objName [" + objName + "] pageContext [" + pageContext +"] objContext [" + objContext +"]" );
		String transDB = "";
		try 
		{

			transDB = userInfo.getTransDB();
			keyFlag = (String)paramMap.get("KEY_FLAG");
			
			// Labels left from an earlier form would otherwise be found by the "_t" lookups and
			// used as this table's header cells.
			txtObjTreeMap.clear();
			colObjTreeMap.clear();
			
			setProperties();
			
			parseMetadataObjects(userInfo);

			detailHTML.append(getDetailHeader(formTitle));
			detailHTML.append(gbDetailFormLayout(userInfo, formTitle));
			
			BaseLogger.log("2", userInfo, null,"Creating HeaderHTML HTML.toString() :[" + detailHTML.toString() +"]" );
		} 
		catch (Exception e)
		{
			BaseLogger.log("0", null, null,"Exception in getDetailHTML :[" + e.getMessage() +"]" );
			
			e.printStackTrace();
			
		}
		return detailHTML.toString();
	}
	

	/**
	 * In view mode (editFlag 'V') the click expression evaluates to false instead of calling
	 * save(), and the span gets the disableBtn class.
	 */
	private String addActionButtons() 
	{
		String BtnActionDiv = "";
		BtnActionDiv =  "<div class=\"buttons-div\">\n" + 
				"  <span class=\"save-button\" (click)=\"editFlag == 'V' ? false : save()\"\n" + 
				"    [ngClass]=\"{disableBtn : editFlag == 'V'}\">Save</span>\n" + 
				"</div>\n" + 
				"\n"; 
		return BtnActionDiv;
	}
	
	/**
	 * Both blocks are ng-templates with the reference names #expandAndCollapseTemp and
	 * #taxDetails. Angular renders an ng-template only where it is instantiated, so placing them
	 * after the main div does not display them. The expand and collapse entries send the codes
	 * 'C', 'E', 'CO' and 'EX'.
	 */
	private String addNgTemplates() 
	{
		String expandAndCollapseTemp = "";
		expandAndCollapseTemp =  "<ng-template #expandAndCollapseTemp>\n" + 
				"  <div class=\"slidePopupPanel\" id=\"expColpseOptForExtractTemp\"\n" + 
				"    style=\"background-color: #fff; width: 160px; cursor: pointer;\">\n" + 
				"    <span id=\"collapseET\" style=\"display: -webkit-box;\" (click)=\"expAndCollOnOptionsClick('C')\">\n" + 
				"      <img class=\"actionIcons\" style=\"float: none;\" src=\"/ibase/images/Collapse.svg\"\n" + 
				"        onerror=\" this.src= 'images/errMenu.png' \">\n" + 
				"      <div style=\"padding: 4px; margin-top: 7px; margin-bottom: 7px;\">Collapse</div>\n" + 
				"    </span>\n" + 
				"    <span id=\"expandET\" style=\"display: -webkit-box;\" (click)=\"expAndCollOnOptionsClick('E')\">\n" + 
				"      <img class=\"actionIcons\" style=\"float: none;\" src=\"/ibase/images/Expand.svg\"\n" + 
				"        onerror=\" this.src= 'images/errMenu.png' \">\n" + 
				"      <div style=\"padding: 4px; margin-top: 7px; margin-bottom: 7px;\">Expand</div>\n" + 
				"    </span>\n" + 
				"    <span id=\"collapseAllET\" style=\"display: -webkit-box;\" (click)=\"expAndCollOnOptionsClick('CO')\">\n" + 
				"      <img class=\"actionIcons\" style=\"float: none;\" src=\"/ibase/images/CollapseV.svg\"\n" + 
				"        onerror=\" this.src= 'images/errMenu.png' \">\n" + 
				"      <div style=\"padding: 4px; margin-top: 7px; margin-bottom: 7px;\">Collapse all</div>\n" + 
				"    </span>\n" + 
				"    <span id=\"expandAllET\" style=\"display: -webkit-box;\" (click)=\"expAndCollOnOptionsClick('EX')\">\n" + 
				"      <img class=\"actionIcons\" style=\"float: none;\" src=\"/ibase/images/ExpandV.svg\"\n" + 
				"        onerror=\" this.src= 'images/errMenu.png' \">\n" + 
				"      <div style=\"padding: 4px; margin-top: 7px; margin-bottom: 7px;\">Expand all</div>\n" + 
				"    </span>\n" + 
				"  </div>\n" + 
				"</ng-template>\n" +  
				"<ng-template #taxDetails>\n" + 
				"   <button class=\"popupcloseForTax\" (click)=\"closeTaxOverlay()\">X</button>\n" + 
				"  <div  class=\"taxDetailOverlay\">\n" + 
				"    <tax-details [popHelpFieldList]=\"popHelpFieldList\" [editFlag]=\"editFlag\" [cuurentValidationRow]=\"cuurentValidationRow\"\n" + 
				"    [allformValues]=\"allformValues\" [taxResponseData]=\"taxResponseData\" [compData]=\"compData\" (closeTax)=\"closeTaxOverlay()\" \n" + 
				"     (openPophelpFromTaxSceen)=\"openPophelpFromTaxSceen($event)\" (applyTaxScreen)=\"applyTaxScreen()\"  (callItemchangeFormTax)=\"callItemchangeFormTax($event)\" \n" + 
				"     (setSelectedTextfromTax)=\"setSelectedText($event)\" >\n" + 
				"    </tax-details>\n" + 
				"  </div> \n" + 
				"</ng-template>"; 
		return expandAndCollapseTemp;
	}
	
	/**
	 * Adds one open-pophelp element per page, reachable as #popHelp; htmlSuffix places it inside
	 * the outer wrapper after the form content.
	 */
	private String addPophelpTemplate() 
	{
		String pophelpTemp = "";
		pophelpTemp =  "<div>\n" + 
				"    <open-pophelp #popHelp (itemChangeValues)=\"onItemChangeFromPophelp($event)\"\n" + 
				"      (valueSelected)=\"selectedValueFromPopHelp($event)\" [compData]=\"compData\" [paramData]=\"currentCompData\"\n" + 
				"      [positionObj]=\"positionPopHelp\"></open-pophelp>\n" + 
				"  </div>"; 
		return pophelpTemp;
	}
	
	/**
	 * The id is embedded inside single quotes in both places. For id "qty", the element appears
	 * only when popHelpFieldList.includes('qty') is true, and it receives [id]="'qty'", a string
	 * literal rather than a component property.
	 */
	private String addSuggestBox(String id) 
	{
		String suggestBox = "";
		suggestBox =   " <bb-autosuggest-transaction #bbAutoSuggest *ngIf=\"popHelpFieldList.includes('"+id+"')\"\n" + 
				"		(itemChangeValues)=\"onItemChangeFromSuggestBox($event)\"\n" + 
				"		(onChangeValue)=\"setEmitValue($event)\" [compData]=\"compData\" [paramData]=\"currentCompData\"\n" + 
				"		[id]=\"'"+id+"'\"></bb-autosuggest-transaction>\n"; 
		return suggestBox;
	}
	
	/**
	 * Renders the header form by walking rows top to bottom and objects left to right. Columns are
	 * appended to the most recent group box seen, at gbYCoOrd. A column before any group box looks
	 * up key 0; if there is none, getting GBDATA throws, and the catch logs it and returns only
	 * what was rendered so far. Output follows group box Y order, and each group box is closed
	 * with two divs.
	 */
	public String gbPanelFormLayout()
	{
		StringBuffer headerFormLayout = new StringBuffer();
		BaseLogger.log("3", userInfo, null, "11012023 Inside gbPanelFormLayout");
		
		try
		{
			// Counts group boxes as they are met; only the first one (counter 0) is built
			// expanded.
			int grpBoxCtr = 0;
			// Y key of the most recent group box, which receives the columns that follow it in
			// traversal order.
			int gbYCoOrd = 0;
            for (Iterator<Integer> yCoOrdinateMapIt = yCoOrdinateMap.keySet().iterator(); yCoOrdinateMapIt.hasNext();)
            {
            	Integer yCord = yCoOrdinateMapIt.next();
            	TreeMap<Integer, I18NMetadataObject> xCoOrdinateMap = yCoOrdinateMap.get(yCord);
            	BaseLogger.log("3", userInfo, null, "yCord..."+yCord+"11012023 xCoOrdinateMap["+xCoOrdinateMap+"]");
            	if(xCoOrdinateMap != null && xCoOrdinateMap.size() > 0)
            	{
            		for (Iterator<Integer> xCoOrdinateMapIt = xCoOrdinateMap.keySet().iterator(); xCoOrdinateMapIt.hasNext();)
            		{
            			Integer xCord = xCoOrdinateMapIt.next();
            			I18NMetadataObject xMetadataObj = xCoOrdinateMap.get(xCord);
            			BaseLogger.log("3", userInfo, null, "xCord..."+xCord+"11012023 xMetadataObj["+xMetadataObj+"]");
            		
            			String fieldData="";
            			// Objects are handled in traversal order, so a Text object labels a column
            			// only if it comes first: at a lower Y, or on the same row at a lower X.
            			if("Group".equalsIgnoreCase(xMetadataObj.getMetaType()))
            			{
            				gbYCoOrd = yCord;
            				setGroupBoxPanel(grpBoxCtr, xMetadataObj, xCord, yCord);
            				grpBoxCtr++;
            			}
            			else if("Text".equalsIgnoreCase(xMetadataObj.getMetaType()))
            			{
            				// A text object named "qty_t" becomes the placeholder of column "qty"
            				// if it is registered before that column is rendered.
            				setTextObjectMap(xMetadataObj);
            			}
            			else if("Column".equalsIgnoreCase(xMetadataObj.getMetaType()))
            			{
            				// The field markup is appended to the group's GBDATA after a newline.
            				// GBDATA is created by the first column, since setGroupBoxPanel stores
            				// only the panel opening.
            				fieldData = getColElement(xMetadataObj, xCord, yCord);
            				TreeMap<String, String> groupBoxMap = groupBoxTreeMap.get(gbYCoOrd);
            				String groupBoxData = E12GenericUtility.checkNull(groupBoxMap.get("GBDATA"));
            				groupBoxData = groupBoxData +"\n"+fieldData;
            				
                			BaseLogger.log("3", userInfo, null, "16012023 groupBoxData["+groupBoxData+"]");
                			groupBoxMap.put("GBDATA", groupBoxData);
            				groupBoxTreeMap.put(gbYCoOrd, groupBoxMap);
            			}            				
            		}
            	}
            }
            
            BaseLogger.log("3", userInfo, null, "16012023 groupBoxTreeMap ["+groupBoxTreeMap+"]");
            
            // Second pass, in ascending Y order. Each panel opening is followed by its fields and
            // two closing divs, which close the content div and the outer e12GroupBox div that
            // setGroupBoxPanel left open.
            Set<Integer> groupBoxes = groupBoxTreeMap.keySet();
            for (int groupBox: groupBoxes)
            {
            	TreeMap<String, String> groupBoxMap = groupBoxTreeMap.get(groupBox);
            	headerFormLayout.append(groupBoxMap.get("GB-PANEL"));
            	headerFormLayout.append(groupBoxMap.get("GBDATA"));
            	headerFormLayout.append("	</div>\n" + 
						"</div>");
            }
			
		}
		catch (Exception e) {
			BaseLogger.log("0", userInfo, null, "Exception in gbPanelFormLayout :[" + e.getMessage() + "]");
		}
		
		BaseLogger.log("3", userInfo, null, "16012023 headerFormLayout.toString()["+headerFormLayout.toString()+"]");

		return headerFormLayout.toString();
	}
	
	/**
	 * Builds the title bar of a detail table. formTitle is inserted as raw label text, and the
	 * more button opens a mat-menu that has no items.
	 */
	private String getDetailHeader(String formTitle)
	{
		StringBuffer detHeaderBuffer = new StringBuffer();
		
		try 
		{
			detHeaderBuffer.append("  <div class=\"detailHeadingExtract detailHeadingTabExtract\" style=\"display: flex;\">\n" + 
					"        <div style=\"float: left; width: 50%;\">\n" + 
					"          <label class=\"datailHeaderLabelExtract\" style=\"transition: none;\">"+formTitle+"</label>\n" + 
					"        </div>\n" + 
					"        <div style=\"width: 100%;\">\n" + 
					"            <div style=\"float: right;\">\n" + 
					"                                \n" + 
					"                <span class=\"showmore-section\" style=\"\" >\n" + 
					"                    <button style=\"\" mat-icon-button class=\"showmore-button\" [matMenuTriggerFor]=\"menu\">\n" + 
					"                        <span class=\"visioniconmore-v icon-more-v\"></span>\n" + 
					"                    </button>\n" + 
					"                </span>\n" + 
					"            </div>  \n" + 
					"\n"+
					"        </div>\n" + 
					"        <mat-menu #menu=\"matMenu\" xPosition=\"before\">\n" + 
					"        </mat-menu>\n" + 
					"        \n" + 
					"      </div> \n");
		}
		catch (Exception e)
		{
			BaseLogger.log("0", null, null,"Exception in getDetailHeader ::::::::::[" + e.getMessage() +"]" );
			
			e.printStackTrace();
		}
		return detHeaderBuffer.toString();
	}
	
	/**
	 * Renders a detail form as a table. The header cells come from column labels, and one
	 * templated body row repeats over allformValues["Detail"+objContext]. A column's label is
	 * removed from txtObjTreeMap once the column has used it.
	 */
	public String gbDetailFormLayout(UserInfoBean userInfo, String formTitle)
	{
		StringBuffer detailFormLayout = new StringBuffer();
		StringBuffer detLabelBuffer = new StringBuffer();
		StringBuffer detValueBuffer = new StringBuffer();
		
		// The container id is per form, e.g. "tableDetails_2" for objContext "2".
		detailFormLayout.append(" <div style=\"border: 1px solid #ddd; position: relative;\" id=\"tableDetails_"+objContext+"\">");
		detailFormLayout.append("<div style=\"position: relative; height: 100%; overflow-x: auto; overflow-y: hidden; background: #fff;\">\n" + 
				"          <div>\n" + 
				"            <table class=\"extractTable\">");
		
		// The body row is opened before the loop and closed after the action cell. For form 2,
		// ngFor repeats it over allformValues['Detail2'], and row ids count from 1, e.g.
		// "selected_Detail2_RowNo_1" for index 0.
		detValueBuffer.append(" <tbody>\n" + 
				"                <tr *ngFor=\"let detail of allformValues['Detail"+objContext+"']; let i = index;\"\n" + 
				"                  [ngClass]=\"{disableRowSelectionOnView : editFlag == 'V'}\" id=\"selected_Detail"+objContext+"_RowNo_{{i + 1}}\"\n" + 
				"                  (click)=\"rowSelected('Detail"+objContext+"', i, false)\" class=\"bckGrndColorForRow\"> \n");
		BaseLogger.log("3", userInfo, null, "11012023 Inside gbDetailFormLayout");
		
		try
		{
			int grpBoxCtr = 0;
			int gbYCoOrd = 0;
			
			detLabelBuffer.append(" <thead>\n" + 
					"                <tr class=\"stickyHeader bckGrndColorForRow\">");
			
            for (Iterator<Integer> yCoOrdinateMapIt = yCoOrdinateMap.keySet().iterator(); yCoOrdinateMapIt.hasNext();)
            {
            	Integer yCord = yCoOrdinateMapIt.next();
            	TreeMap<Integer, I18NMetadataObject> xCoOrdinateMap = yCoOrdinateMap.get(yCord);
            	BaseLogger.log("3", userInfo, null, "yCord..."+yCord+"11012023 xCoOrdinateMap["+xCoOrdinateMap+"]");
            	if(xCoOrdinateMap != null && xCoOrdinateMap.size() > 0)
            	{
            		for (Iterator<Integer> xCoOrdinateMapIt = xCoOrdinateMap.keySet().iterator(); xCoOrdinateMapIt.hasNext();)
            		{
            			Integer xCord = xCoOrdinateMapIt.next();
            			I18NMetadataObject xMetadataObj = xCoOrdinateMap.get(xCord);
            			BaseLogger.log("3", userInfo, null, "xCord..."+xCord+"11012023 xMetadataObj["+xMetadataObj+"]");
            		
            			String fieldData="";
            			// GroupBox entries in the grid fall through both branches, so a detail
            			// table has no panels.
            			if("Text".equalsIgnoreCase(xMetadataObj.getMetaType()))
            			{
            				setTextObjectMap(xMetadataObj);
            			}
            			
            			else if("Column".equalsIgnoreCase(xMetadataObj.getMetaType()))
            			{
            				// Header text comes from a "<column>_t" text object registered
            				// earlier, or else the raw column name. The metadata width becomes the
            				// header cell's minimum width.
            				if(txtObjTreeMap.containsKey(xMetadataObj.getName()+"_t"))
            				{
            					detLabelBuffer.append(addDetailLabel(txtObjTreeMap.get(xMetadataObj.getName()+"_t"), xMetadataObj.getWidth()));
            				}
            				else
            				{
            					detLabelBuffer.append(addDetailLabel(xMetadataObj.getName(), xMetadataObj.getWidth()));
            				}
            				fieldData = getDetailColElement(xMetadataObj, xCord, yCord);
            				detValueBuffer.append(fieldData);
            				// The entry is removed only after getDetailColElement has run, since
            				// its pop-help label also reads it.
            				txtObjTreeMap.remove(xMetadataObj.getName()+"_t");
            			}            				
            		}
            	}
            }

            detLabelBuffer.append("  </tr>\n" + 
					"              </thead> \n");
            
            // Tax and delete controls are appended inside the same repeated row, after the field
            // cells.
            detValueBuffer.append(getDetBtnElement());
            
            detValueBuffer.append("  </tr>\n" + 
					"              </tbody> \n");
            
            detailFormLayout.append(detLabelBuffer.toString());
            detailFormLayout.append(detValueBuffer.toString());
            
            detailFormLayout.append("   </table>\n" + 
					"          </div>\n" + 
					"        </div>\n" + 
					"      </div> \n");
            
            // The add button shows only in edit ('E') or add ('A') mode and calls addDetail with
            // the form's detail key and number, e.g. addDetail('Detail2', 2).
            detailFormLayout.append("<div class=\"add-btn-container\">\n" + 
					"  		<button *ngIf=\"editFlag == 'E' || editFlag == 'A'\" (click)=\"addDetail('Detail"+objContext+"', "+objContext+")\" mat-fab\n" + 
					"          class=\"plusBtnDetail\">\n" + 
					"          <mat-icon class=\"icon\" style=\" margin-top: -13px; width: 28px;\"><i class=\"icon-display material-icons\"\n" + 
					"              style=\"line-height: 0.4; font-size: 28px; color: #fff;\">add</i></mat-icon>\n" + 
					"        </button>\n" + 
					"	</div> \n" );
            
		}
		catch (Exception e) 
		{
			BaseLogger.log("3", userInfo, null, "16012023 Exception detailFormLayout::::::::::: ["+e.getMessage()+"]");
		}
		
		BaseLogger.log("3", userInfo, null, "16012023 detailFormLayout.toString()["+detailFormLayout.toString()+"]");

		return detailFormLayout.toString();
	}
	
	/**
	 * minWidth is the metadata width string used as pixels, e.g. "120" gives min-width: 120px. The
	 * label is inserted as it is.
	 */
	private String addDetailLabel(String labelName, String minWidth)
	{
		StringBuffer addDetLabelbuff = new StringBuffer();
		
		try 
		{
			addDetLabelbuff.append("<th class=\"tableHorizontalRow\" style=\"min-width: "+minWidth+"px;\">"+labelName+"</th> \n");
		}
		catch (Exception e) 
		{
			BaseLogger.log("3", userInfo, null, "16012023 Exception addDetailLabel ::::::::::: ["+e.getMessage()+"]");
		}
		return addDetLabelbuff.toString();
	}
	
	/**
	 * Maps a text object name to its display text. It is filled during traversal and read as
	 * "<column>_t" by the column builders and the pop-help builder. getDetailHTML clears it, and
	 * gbDetailFormLayout removes entries once they are used.
	 */
	TreeMap<String, String> txtObjTreeMap = new TreeMap<String, String>();
	/**
	 * A later text object with the same name overwrites the earlier text.
	 */
	private void setTextObjectMap(I18NMetadataObject xMetadataObj)
	{
		txtObjTreeMap.put(xMetadataObj.getName(), xMetadataObj.getText());
	}
	
	TreeMap<String, TreeMap<String, String>> colObjTreeMap = new TreeMap<String, TreeMap<String, String>>();
	/**
	 * Maps a column name to its option markup. setProperties replaces it with an empty map, and
	 * getOptionString fills it before the builders read it for ddlb columns.
	 */
	HashMap<String, Object> optionMap;
	
	/**
	 * Builds one mat-form-field for the header layout. The control is chosen in this order: a
	 * textarea when AUTOVSCROLL is "yes", a mat-select for the ddlb edit style, a datepicker for
	 * the date formats, and otherwise a plain input. The autosuggest and pop-help markup follows
	 * inside the same field.
	 */
	private String getColElement(I18NMetadataObject xMetadataObj, int xCoOrd, int yCoOrd)
	{
		String elemType = "";
		String caseString = "";
		String requiredString = "";
		String autoVScroll = "";
		String protectString = "";
		String alignStr = "";
		String maskStr = "";
		String format = "";
		String isDDLb = "";
		String colName = "";
		int limit = -1, noOfRows = -1, tabIndex = -1, width = -1;
		boolean isVisible = false, isDisabled = false, isPrimaryKey = false;

		StringBuffer fieldDataBuffer = new StringBuffer();
		try 
		{
			elemType = xMetadataObj.getEditStyle();
			colName = xMetadataObj.getName();
			limit = xMetadataObj.getLimit();
			caseString = xMetadataObj.getCase();
			requiredString = xMetadataObj.getRequired();
			autoVScroll = xMetadataObj.getAutoScroll();
			protectString = xMetadataObj.getProtect();
			// Only the exact string "1" makes a field visible; any other value hides it through
			// the inline display style.
			isVisible = xMetadataObj.getVisible().equals("1");
			BaseLogger.log("3", null, null, "Setting isVisible["+isVisible+"]");

			// Integer division: a height of 50 gives 3 textarea rows, and any height under 15
			// gives 0.
			noOfRows = xMetadataObj.getHeight()/15;
			String widthStr = xMetadataObj.getWidth();
			// A non-numeric width throws here. The catch below logs it and the method returns an
			// empty string, so the column adds nothing to its group.
			width = Integer.parseInt(widthStr);
			alignStr = xMetadataObj.getAlignment();
			maskStr = xMetadataObj.getMask();
			format = xMetadataObj.getFormat();
			String tabIndexStr = xMetadataObj.getTabIndex();

			// With scanFlag "Y", a tab index of "7" becomes 17, while "0" and "32766" are kept. A
			// non-numeric tab index throws and empties the field in the same way.
			if ("Y".equalsIgnoreCase(scanFlag) && ((Integer.parseInt(tabIndexStr) != 0) && (Integer.parseInt(tabIndexStr) != 32766) ))
			{
				tabIndex=Integer.parseInt(tabIndexStr)+10;
			}
			else
			{
				tabIndex=Integer.parseInt(tabIndexStr);
			}

			// Set Text Alignment of the field
			if(alignStr.equals("0"))
				alignStr = "LEFT";
			else if(alignStr.equals("1"))
				alignStr = "RIGHT";
			else if(alignStr.equals("2"))
				alignStr = "CENTER";
			else if(alignStr.equals("3"))
				alignStr = "JUSTIFY";
			String headerAlign = alignStr;

			// A column missing from the map yields null, and Boolean.valueOf(null) is false.
			isPrimaryKey = Boolean.valueOf((String)primarykeyMap.get(colName)).booleanValue();
			String dataType = E12GenericUtility.checkNull((String)dataTypeMap.get(colName));

			// getOptionString recomputes the option markup of every table_column on each ddlb
			// column, choosing mat-option or option by objContext.
			if(elemType.equalsIgnoreCase("ddlb"))
			{
				getOptionString(isPrimaryKey, tabIndex);
				isDDLb = "true";
			}
			
			String fieldId = "";
			
			// Form 1 ids are fixed, e.g. "Detail1.1.qty". Other forms embed "{{i + 1}}" so Angular
			// resolves a separate id per row, e.g. "Detail2.3.qty" for index 2.
			if(objContext.equalsIgnoreCase("1"))
			{
				fieldId = "Detail1"+"."+"1"+"."+colName;
			}
			else
			{
				fieldId ="Detail"+objContext+".{{i + 1}}"+"."+colName;
			}
			String textAlign = "number".equalsIgnoreCase(dataType) ? "RIGHT" : "LEFT";
			headerAlign = textAlign;

			// Date-like types are narrowed by mask. A mask starting with "hh:mm:ss" gives time,
			// "hh:mm" anywhere gives datetime (e.g. "dd/mm/yy hh:mm"), and anything else gives
			// date. Only a "number" type changes the markup further down.
			if("datetime".equalsIgnoreCase(dataType) || "date".equalsIgnoreCase(dataType) || "timestamp".equalsIgnoreCase(dataType)) {
				if(maskStr.toLowerCase().startsWith("hh:mm:ss")) {
					dataType = "time";
				}
				else if(maskStr.toLowerCase().indexOf("hh:mm") != -1) {
					dataType= "datetime";
				}
				else {
					dataType = "date";
				}
			}
			
			// On form 1, a key column is disabled unless keyFlag is "M", and always when objName
			// is "taxtran"; a key column is then not checked against 32766. Any other column, or
			// any column of another form, is disabled only when its final tab index is 32766.
			if (objContext.equals("1") && isPrimaryKey)
			{
				if (!keyFlag.equalsIgnoreCase("M") || objName.equalsIgnoreCase("taxtran"))
				{
					isDisabled = true;
				}
			}
			else if ((tabIndex == 32766)){
				isDisabled = true;
			}

			String matStyle = isVisible ? "display:'block';" : "display:'none';";
			fieldDataBuffer.append("<mat-form-field style=\""+matStyle+"\"> \n");
			BaseLogger.log("3", userInfo, null, "16012023 isDisabled ["+isDisabled+"]");
			
			// Built before the control, so both carry the isDisabled value just decided.
			String pophelpDivElement = getPophelpBtnElement(colName, isDisabled);
			String attributeBuffer = getAttrBuffer(fieldId, colName, isDisabled, isVisible);
			
			BaseLogger.log("3", userInfo, null, "16012023 isVisible ["+isVisible+"]");
			
    		StringBuffer style = new StringBuffer();
			// A textarea takes precedence over the ddlb and date checks whenever AUTOVSCROLL is
			// "yes".
			if(autoVScroll.equalsIgnoreCase("yes"))
    		{
    			BaseLogger.log("3", userInfo, null, "16012023 autoVScroll ["+autoVScroll+"]");
    			
    			fieldDataBuffer.append("<textarea matInput ");

    			// A placeholder appears only when a "<column>_t" text object was registered
    			// earlier in the traversal.
    			if(txtObjTreeMap.containsKey(colName+"_t") && txtObjTreeMap.get(colName+"_t") != null)
    			{
    				fieldDataBuffer.append("placeholder=\""+txtObjTreeMap.get(colName+"_t")+"\" \n");
    			}
    			fieldDataBuffer.append(attributeBuffer);
    			// Item change receives the column name, its current form value and the form
    			// number.
    			fieldDataBuffer.append("	 (change)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], "+objContext+")\" \n");
    			fieldDataBuffer.append("	 format=\""+ format +"\" rows=\""+ noOfRows +"\" >\n");
    			fieldDataBuffer.append("</textarea>");
    		}
    		else if(elemType.equalsIgnoreCase("ddlb"))
    		{
    			BaseLogger.log("3", userInfo, null, "16012023 elemType ["+elemType+"]");
    			
    			if(txtObjTreeMap.containsKey(colName+"_t") && txtObjTreeMap.get(colName+"_t") != null)
    			{
    				fieldDataBuffer.append("<mat-label>"+txtObjTreeMap.get(colName+"_t")+"</mat-label>");
    			}
    			// isDisabled is written into the template as a literal, e.g. "editFlag == 'V' ||
    			// true", so only editFlag stays dynamic.
    			fieldDataBuffer.append("<mat-select id=\""+fieldId+"\" [disabled]=\"editFlag == 'V' || "+isDisabled+"\"\n");
    			fieldDataBuffer.append("	 (focus)=\"setSelectedText('"+fieldId+"')\" (blur)=\"setSelectedText('"+fieldId+"')\" \n");
    			fieldDataBuffer.append("	 (selectionChange)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], "+objContext+")\" [(value)]=\"allformValues['"+colName+"']\"> \n");
    			fieldDataBuffer.append(optionMap.get(colName));
    			fieldDataBuffer.append("</mat-select>");
    		}
    		else if("[shortdate] [time]".equalsIgnoreCase(format) || "dd/mm/yy".equalsIgnoreCase(format) || format.indexOf("[today") != -1)
    		{
    			// Date input is chosen when the format equals "[shortdate] [time]" or "dd/mm/yy",
    			// ignoring case, or contains "[today". The picker uses the column name as its
    			// template reference.
    			String formatType = "dateBox";
    			fieldDataBuffer.append("<input matInput [matDatepicker]=\""+colName+"\" ");
    			if(txtObjTreeMap.containsKey(colName+"_t") && txtObjTreeMap.get(colName+"_t") != null)
    			{
    				fieldDataBuffer.append("placeholder=\""+txtObjTreeMap.get(colName+"_t")+"\" \n");
    			}
    			fieldDataBuffer.append(attributeBuffer);
    			// Date changes always pass form number 1 to callLocalItemChange.
    			fieldDataBuffer.append("	 (dateChange)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], 1)\" format=\""+formatType+"\" >\n");
    			fieldDataBuffer.append("<mat-datepicker-toggle matSuffix [for]=\""+colName+"\"></mat-datepicker-toggle>");
    			fieldDataBuffer.append("<mat-datepicker #"+colName+" [disabled]=\"editFlag == 'V'\"></mat-datepicker>");
    		}
    		else
    		{
    			// Plain input: number columns get format "number" and right alignment. The (input)
    			// handler calls openAutosuggest on each keystroke, while (change) runs the item
    			// change once the value is committed.
    			String formatType = "general";
    			BaseLogger.log("3", userInfo, null, "16012023 else dataType ["+dataType+"]");
    			if("number".equalsIgnoreCase(dataType))
    			{
    				formatType = "number";
    				style.append(" text-align: right; max-width: calc(100% - 20px);");
    			}
    			fieldDataBuffer.append("<input matInput ");

    			if(txtObjTreeMap.containsKey(colName+"_t") && txtObjTreeMap.get(colName+"_t") != null)
    			{
    				fieldDataBuffer.append("placeholder=\""+txtObjTreeMap.get(colName+"_t")+"\" \n");
    			}
    			fieldDataBuffer.append(attributeBuffer);
    			fieldDataBuffer.append("	 (change)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], "+objContext+")\" format=\""+ formatType +"\" \n");
    			fieldDataBuffer.append("	 (input)=\"openAutosuggest('"+colName+"', allformValues['"+colName+"'], "+objContext+")\" format=\""+ formatType +"\" \n");
    			fieldDataBuffer.append(" style=\""+style.toString()+"\"> \n");
    			
    			BaseLogger.log("3", userInfo, null, "16012023 else fieldDataBuffer ["+fieldDataBuffer+"]");
    		}

			
			
			fieldDataBuffer.append(pophelpDivElement);
			
			fieldDataBuffer.append("</mat-form-field> \n");
			
		} 
		catch (Exception e) 
		{
			// Any exception ends the element early, and what was appended so far is returned,
			// possibly without the closing mat-form-field.
			BaseLogger.log("3", userInfo, null, "16012023 Exception getColElement ["+e.getMessage()+"]");
		}
		
		BaseLogger.log("3", userInfo, null, "16012023 fieldDataBuffer ["+fieldDataBuffer.toString()+"]");
		
		return fieldDataBuffer.toString();
	}
	
	
	/**
	 * Builds one table cell of the repeated detail row. Unlike getColElement, it shows no label or
	 * placeholder, always uses the row-indexed id, renders ddlb columns as a native select, and
	 * renders no control for date formats.
	 */
	private String getDetailColElement(I18NMetadataObject xMetadataObj, int xCoOrd, int yCoOrd)
	{
		String elemType = "";
		String caseString = "";
		String requiredString = "";
		String autoVScroll = "";
		String protectString = "";
		String alignStr = "";
		String maskStr = "";
		String format = "";
		String isDDLb = "";
		String colName = "";
		int limit = -1, noOfRows = -1, tabIndex = -1, minWidth = -1;
		boolean isVisible = false, isDisabled = false, isPrimaryKey = false;

		StringBuffer fieldDataBuffer = new StringBuffer();
		try 
		{
			elemType = xMetadataObj.getEditStyle();
			colName = xMetadataObj.getName();
			limit = xMetadataObj.getLimit();
			caseString = xMetadataObj.getCase();
			requiredString = xMetadataObj.getRequired();
			autoVScroll = xMetadataObj.getAutoScroll();
			protectString = xMetadataObj.getProtect();
			isVisible = xMetadataObj.getVisible().equals("1");
			BaseLogger.log("3", null, null, "Setting isVisible["+isVisible+"]");

			noOfRows = xMetadataObj.getHeight()/15;
			String widthStr = xMetadataObj.getWidth();
			minWidth = Integer.parseInt(widthStr);
			alignStr = xMetadataObj.getAlignment();
			maskStr = xMetadataObj.getMask();
			format = xMetadataObj.getFormat();

			String tabIndexStr = xMetadataObj.getTabIndex();

			if ("Y".equalsIgnoreCase(scanFlag) && ((Integer.parseInt(tabIndexStr) != 0) && (Integer.parseInt(tabIndexStr) != 32766) ))
			{
				tabIndex=Integer.parseInt(tabIndexStr)+10;
			}
			else
			{
				tabIndex=Integer.parseInt(tabIndexStr);
			}

			// Set Text Alignment of the field
			if(alignStr.equals("0"))
				alignStr = "LEFT";
			else if(alignStr.equals("1"))
				alignStr = "RIGHT";
			else if(alignStr.equals("2"))
				alignStr = "CENTER";
			else if(alignStr.equals("3"))
				alignStr = "JUSTIFY";
			String headerAlign = alignStr;

			isPrimaryKey = Boolean.valueOf((String)primarykeyMap.get(colName)).booleanValue();
			String dataType = E12GenericUtility.checkNull((String)dataTypeMap.get(colName));

			if(elemType.equalsIgnoreCase("ddlb"))
			{
				getOptionString(isPrimaryKey, tabIndex);
				isDDLb = "true";
			}
			// Key columns are not locked here; only a tab index of 32766 disables a detail cell.
			if ((tabIndex == 32766)){
				isDisabled = true;
			}
			
			String fieldId = "";
			
			// For example, form 3 and column "rate" give "Detail3.{{i + 1}}.rate".
			fieldId ="Detail"+objContext+".{{i + 1}}"+"."+colName;
			String textAlign = "number".equalsIgnoreCase(dataType) ? "RIGHT" : "LEFT";
			headerAlign = textAlign;
			
			String pophelpDivElement = getPophelpBtnElement(colName, isDisabled);
			String attributeBuffer = getAttrBuffer(fieldId, colName, isDisabled, isVisible);
			if("datetime".equalsIgnoreCase(dataType) || "date".equalsIgnoreCase(dataType) || "timestamp".equalsIgnoreCase(dataType)) {
				if(maskStr.toLowerCase().startsWith("hh:mm:ss")) {
					dataType = "time";
				}
				else if(maskStr.toLowerCase().indexOf("hh:mm") != -1) {
					dataType= "datetime";
				}
				else {
					dataType = "date";
				}
			}
			
			fieldDataBuffer.append(" <td class=\"addBorderToFeeds\"> \n");
			
			BaseLogger.log("3", userInfo, null, "13022023 isDisabled ["+isDisabled+"]");
			BaseLogger.log("3", userInfo, null, "13022023 isVisible ["+isVisible+"]");
			
    		StringBuffer style = new StringBuffer();
			
    		BaseLogger.log("3", userInfo, null, "13022023 minWidth ["+minWidth+"]");
    		// The metadata width becomes the cell's min-width, e.g. 80 gives "min-width:80px;".
    		// Number columns add right alignment after it.
    		style.append("min-width:"+minWidth+"px;");
    		
    		if(elemType.equalsIgnoreCase("ddlb"))
    		{
    			BaseLogger.log("3", userInfo, null, "16012023 elemType ["+elemType+"]");
    			// The select binds allformValues[column] with ngModel and passes that value to
    			// callLocalItemChange, while text inputs bind detail.<column> through
    			// getAttrBuffer.
    			fieldDataBuffer.append("<select class=\"tabelDetailRow\" id=\""+fieldId+"\" \n");
    			fieldDataBuffer.append("	 (focus)=\"setSelectedText('"+fieldId+"')\" (blur)=\"setSelectedText('"+fieldId+"')\" \n");
    			fieldDataBuffer.append("	 (change)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], "+objContext+")\" [(ngModel)]=\"allformValues['"+colName+"']\" \n");
    			// Both flags are baked in as literals. An editable hidden column, for example,
    			// gets "{disableCellData : editFlag == 'V' || false, hideCellData : true}".
    			fieldDataBuffer.append("	 style=\""+style.toString()+"\" [ngClass]=\"{disableCellData : editFlag == 'V' || "+isDisabled+", hideCellData : "+!isVisible+"}\"> \n");
    			fieldDataBuffer.append(optionMap.get(colName));
    			fieldDataBuffer.append("</select>");
    		}
    		else if("[shortdate] [time]".equalsIgnoreCase(format) || "dd/mm/yy".equalsIgnoreCase(format) || format.indexOf("[today") != -1)
    		{
    			// date formats get no input element in detail rows
    		}
    		else
    		{
    			String type = "text";
    			BaseLogger.log("3", userInfo, null, "16012023 else dataType ["+dataType+"]");
    			if("number".equalsIgnoreCase(dataType))
    			{
    				type = "number";
    				style.append(" text-align: right; max-width: calc(100% - 20px);");
    			}
    			// The HTML input type is "number" or "text". The change handler receives the row's
    			// value and the row index i.
    			fieldDataBuffer.append("<input type=\""+type+"\" class=\"tabelDetailRow\" style=\""+style.toString()+"\" \n");
    			fieldDataBuffer.append(attributeBuffer);
    			fieldDataBuffer.append("(change)=\"callLocalItemChange('"+colName+"', detail."+colName+", "+objContext+", i)\"> \n");
    			
    			BaseLogger.log("3", userInfo, null, "16012023 else fieldDataBuffer ["+fieldDataBuffer+"]");
    		}
			
			// The autosuggest box and pop-help icon go inside the same cell, after the control.
			fieldDataBuffer.append(pophelpDivElement);
			fieldDataBuffer.append("</td> \n");
			
		} 
		catch (Exception e) 
		{
			// A failure is logged and the partial cell is returned, which may lack its closing td.
			BaseLogger.log("3", userInfo, null, "16012023 Exception getDetailColElement:::::::: ["+e.getMessage()+"]");
		}
		
		BaseLogger.log("3", userInfo, null, "16012023 fieldDataBuffer ["+fieldDataBuffer.toString()+"]");
		
		return fieldDataBuffer.toString();
	}
	
	/**
	 * Builds the attributes shared by inputs and textareas. Form 1 binds allformValues[column]
	 * two-way, gets a fixed id and a [disabled] binding, and reports focus through setFocusFormNo.
	 * Other forms bind detail.<column> of the current ngFor row and use ngClass flags instead of
	 * [disabled].
	 */
	private String getAttrBuffer(String fieldId, String colName, boolean isDisabled, boolean isVisible)
	{
		StringBuffer attributeBuffer = new StringBuffer();
		try 
		{			
			if(objContext.equalsIgnoreCase("1"))
			{
				attributeBuffer.append("	 [(ngModel)]=\"allformValues['"+colName+"']\" \n");
				attributeBuffer.append("	 (focus)=\"setFocusFormNo('"+objContext+"','"+fieldId+"')\" (blur)=\"setSelectedText('"+fieldId+"')\" id=\""+fieldId+"\" \n");
				attributeBuffer.append("[disabled]=\"editFlag == 'V' || "+isDisabled+"\" \n");
			}
			else
			{
				attributeBuffer.append("	 id=\"Detail"+objContext+".{{i + 1}}"+"."+colName+"\" \n");
				// Focus and blur build the id at runtime from i.
				// setSelectedText('Detail2.'+(i+1)+'.qty') gives "Detail2.1.qty" on the first row,
				// matching the interpolated id.
				attributeBuffer.append("	 (focus)=\"setSelectedText('Detail"+objContext+".'+(i+1)+'."+colName+"')\" (blur)=\"setSelectedText('Detail"+objContext+".'+(i+1)+'."+colName+"')\" \n");
				attributeBuffer.append("	   [(ngModel)]=\"detail."+colName+"\" \n");
				attributeBuffer.append("	 [ngClass]=\"{disableCellData : editFlag == 'V' || "+isDisabled+", hideCellData : "+!isVisible+"}\"\n");
			}
		} 
		catch (Exception e) 
		{
			BaseLogger.log("3", userInfo, null, " Exception getAttrBuffer:::::::: ["+e.getMessage()+"]");
		}
		return attributeBuffer.toString();
	}
	
	/**
	 * Maps the row Y of each group box to its parts: X-COORD, Y-COORD and GB-PANEL from
	 * setGroupBoxPanel, and GBDATA added by gbPanelFormLayout. It is keyed by row, so each row
	 * keeps at most one group box entry.
	 */
	TreeMap<Integer, TreeMap<String, String>> groupBoxTreeMap = new TreeMap<Integer, TreeMap<String,String>>();
	/**
	 * Opens three divs (outer group, header and content); the header is closed here and the other
	 * two by gbPanelFormLayout. Group 0 is built expanded with a down arrow; every later group
	 * gets display none, the collapsed classes and a right arrow. The group text serves as the
	 * element id and as the argument to hideShowGroupBtn and onContextMenuClick.
	 */
	private void setGroupBoxPanel(int groupBoxCtr, I18NMetadataObject xMetadataObj, int xCoOrd, int yCoOrd)
	{
		String gbPanel = "";
		String groupBoxText = xMetadataObj.getText();		
		try 
		{
			gbPanel = "<div style=\"padding: 0px 0px 5px 0px;";
			gbPanel += (groupBoxCtr == 0) ? " display: block;\"" : " display: none;\"";
			gbPanel += " class=\"e12GroupBox\" id=\""+groupBoxText+"\">\n";
			gbPanel += "<div style=\"display: inline-flex; width: calc(100% - 14px);\"";
			gbPanel += " (contextmenu)=\"onContextMenuClick($event, '"+groupBoxText+"')\"";
			gbPanel += " class=\"groupBoxHeaderPnl "+((groupBoxCtr == 0) ? "expandGroupBox" : "collapseGroupBox")+"\"";
			gbPanel += " (click)=\"hideShowGroupBtn('"+groupBoxText+"')\">\n";
			gbPanel += "<div style=\"width: calc(100% - 20px)\" class=\"groupBxHeaderLbl\">"+groupBoxText+"</div>\n";
			gbPanel += "<div style=\"font-size: 25px; color: gray;\" class=\""+((groupBoxCtr == 0) ? "vision-ui-arrow_down" : "vision-ui-arrow_right")+"\"></div>\n";
			gbPanel += "</div>\n";
			gbPanel += "<div class=\"freeFormContentThreeColumn "+((groupBoxCtr == 0) ? "expandGroupBoxChild" : "collapseGroupBoxChild")+"\" style=\"padding: 10px;\">";
			
			TreeMap<String, String> tempGBMap = new TreeMap<String, String>();
			tempGBMap.put("X-COORD", String.valueOf(xCoOrd));
			tempGBMap.put("Y-COORD", String.valueOf(yCoOrd));
			tempGBMap.put("GB-PANEL", gbPanel);
			
			groupBoxTreeMap.put(yCoOrd, tempGBMap);
		} 
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Both the autosuggest box and the pop-help icon render only when popHelpFieldList includes
	 * the column. Form 1 passes the form value and a null row, while other forms pass
	 * detail.<column> and the row index i.
	 */
	private String getPophelpBtnElement(String colName, boolean isDisabled) 
	{
		StringBuffer pophelpDivElement = new StringBuffer();
		try 
		{
			// The label is the "<column>_t" text when one is registered, else the column name;
			// "qty" with no text object passes 'qty'.
			String pophelpLabel = txtObjTreeMap.get(colName+"_t") != null ? txtObjTreeMap.get(colName+"_t") : colName;
			pophelpDivElement.append(addSuggestBox(colName));
			pophelpDivElement.append("<div *ngIf=\"popHelpFieldList.includes('"+colName+"')\"\n" + 
					"	 [ngClass]=\"{disablePopHelp : editFlag == 'V' || "+isDisabled+"}\"\n");
			if(objContext.equalsIgnoreCase("1"))
			{
				pophelpDivElement.append("	 (click)=\"openPopHelp('"+colName+"',allformValues['"+colName+"'], "+objContext+",null,'"+pophelpLabel+"')\"\n");
			}
			else
			{
				pophelpDivElement.append("	 (click)=\"openPopHelp('"+colName+"',detail."+colName+", "+objContext+",i,'"+pophelpLabel+"')\"\n");
			}
			
			pophelpDivElement.append("	 class=\"wizTransPophelpImg icon-pophelp pophelpTransactionEffect gwtPopUpTxtLabel popHelpIconForExtract\">\n" + 
					"</div> \n");
		} 
		catch (Exception e) 
		{
		}
		return pophelpDivElement.toString();
	}

	/**
	 * Builds the action controls for each detail row. The tax button shows only when taxFormInfo
	 * includes this form number, and the delete button only in edit or add mode. Ids carry the
	 * 1-based row number, e.g. "deleteBtn_1".
	 */
	private String getDetBtnElement() 
	{
		StringBuffer detBtnElement = new StringBuffer();
		try 
		{
			detBtnElement.append("  <div class=\"actionsDiv enableRow\"> \n");
			detBtnElement.append(" <div *ngIf=\"taxFormInfo.includes('"+objContext+"')\" class=\"deleteDetailBtnExtract enableRow \" style=\"background-color:var(--primary) !important;\" id=\"taxBtn_{{i + 1}}\"\n" + 
					"                    (click)=\"openTaxScreen('Detail"+objContext+"',"+objContext+", i)\">\n" + 
					"                    <p class=\"removeExtractDet\">\n" + 
					"                      <img src=\"/ibase/webitm/images/taxForExtract.svg\" style=\"height: 14px; width: 14px;\">\n" + 
					"                    </p>\n" + 
					"                     </div> \n");
			detBtnElement.append("  <div *ngIf=\"editFlag == 'E' || editFlag == 'A'\""
					+ "class=\"deleteDetailBtnExtract enableRow\" id=\"deleteBtn_{{i + 1}}\"\n" + 
					"                      (click)=\"deleteSelectedDetail('Detail"+objContext+"',"+objContext+", i)\">\n" + 
					"                      <p class=\"removeExtractDet\">\n" + 
					"                        <img src=\"/ibase/webitm/images/deleteExtractDetail.svg\" style=\"height: 14px; width: 14px;\">\n" + 
					"                      </p>\n" + 
					"                    </div> \n");
			detBtnElement.append(" </div> \n");
		} 
		catch (Exception e)
		{
		}
		return detBtnElement.toString();
	}
	
	/**
	 * Walks every table_column element and stores option markup under the text of its name child,
	 * so each call recomputes every entry. Each option shows the display attribute and carries the
	 * data attribute as its value; form 1 gets mat-option and other forms get option.
	 */
	private void getOptionString(boolean isPrimaryKey, int tabIndex) throws ITMException
	{
		try 
		{
			NodeList tableColumn = doc.getElementsByTagName("table_column");

			for (int i = 0; i < tableColumn.getLength(); i++) 
			{
				Node eachColumn = tableColumn.item(i);
				NodeList eachColumnDetail = eachColumn.getChildNodes();
				String pkValue = "";
				String optString = "";
				for (int j = 0; j < eachColumnDetail.getLength(); j++)
				{
					if (eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("name")) 
					{
						pkValue = eachColumnDetail.item(j).getFirstChild().getNodeValue();
					}
					else if (eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("values"))
					{
						Node opt = eachColumnDetail.item(j);
						NodeList values = opt.getChildNodes();

						boolean isBlankOptionExist = false;
						for (int ctr1 = 0; ctr1<values.getLength(); ctr1++)
						{
							if(values.item(ctr1).getNodeName().equals("item"))
							{
								NamedNodeMap nMap = values.item(ctr1).getAttributes();
								// getNamedItem returns null for a missing attribute, so an item
								// without data or display fails here, and the error is rethrown as
								// ITMException.
								String data = E12GenericUtility.checkNull(nMap.getNamedItem("data").getNodeValue()); 
								String display = E12GenericUtility.checkNull(nMap.getNamedItem("display").getNodeValue());

								// For example, an item with data "" and display "None" yields no
								// option.
								if(!data.equalsIgnoreCase(""))
								{
									if(objContext.equalsIgnoreCase("1"))
									{
										optString += "	 <mat-option value=\""+data+"\">"+display+"</mat-option>\n";
									}
									else
									{
										optString += "	 <option value=\""+data+"\">"+display+"</option>\n";
									}
								}
							}
						}
					}
				}
				// Columns without a values element still get an entry, holding an empty string.
				optionMap.put(new String(pkValue), new String(optString));
			}
			BaseLogger.log("3", null, null, " 16012023 optionMap :::[" +optionMap+"]");
		}
		catch (Exception e) 
		{ 	
			BaseLogger.log("0", null, null, "Error In 18NLabel.getOptionString()");
			throw new ITMException(e);
		}
	}
	
	/**
	 * Passed to the DocumentBuilderFactory that setLocaleLabels configures.
	 */
	boolean ignoreComments = true;
	/**
	 * Loads the form metadata XML into doc and also sets this instance's objName, objContext and
	 * pageContext. It must run before getHeaderHTML or getDetailHTML, which both read doc. The
	 * units flag is set only when the first "units" element has the text "0".
	 */
	public Document setLocaleLabels(String oName, String oContext, String pContext, HashMap<String,String>propEditorInfoMap, UserInfoBean userInfo) throws ITMException {
		BaseLogger.log("2", userInfo, null, "10012023 Setting Locale lables.........");
		DocumentBuilderFactory dbf = null;
		E12GenericUtility genericUtility = null;
		String targetFileName = "";
		String xmlString = "";
		try {
			pageContext = pContext;
			objContext = oContext;
			objName = oName;

			genericUtility = new E12GenericUtility();
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setIgnoringComments(ignoreComments);

			// Loads the object's form list once per instance; getFormName below depends on it to
			// find the form name for this context.
			getObjFormsDetailList(oName, userInfo);	
			
			String profileIdRes = E12GenericUtility.checkNull(propEditorInfoMap.get("PROFILE_ID_RES"));
			String enterpriseIdRes = E12GenericUtility.checkNull(propEditorInfoMap.get("ENTERPRISE_ID_RES"));
			String editorNo = E12GenericUtility.checkNull(propEditorInfoMap.get("EDITOR"));
			String userId = E12GenericUtility.checkNull(propEditorInfoMap.get("USER_ID"));

			// For example, enterprise "E1", profile "P1", user "U1", object "order", page "1" and
			// form "2" give "E1-P1-U1~~order12".
			String cacheMetadataFileName = enterpriseIdRes+"-"+profileIdRes+"-"+userId+"~~"+oName+pContext+oContext;
			// The cache is used only when CACHE_OPT is non-zero and the static lookup found the
			// cache bean. A miss reads the file and stores its text for the next call.
			if(CommonConstants.CACHE_OPT !=0 && infinispanLocalObj !=null) 
			{
				if(infinispanLocalObj.contains(cacheMetadataFileName)) 
				{
					xmlString = infinispanLocalObj.getFormData(cacheMetadataFileName);
				} 
				else
				{
					String metadataFilePath = genericUtility.getMetaDataFilePath(oName, oContext, pContext, getFormName(oContext), propEditorInfoMap, userInfo.getTransDB());
					xmlString = readFile(metadataFilePath);
					infinispanLocalObj.putFormData(cacheMetadataFileName, xmlString);
				}
			} 
			else 
			{
				String metadataFilePath = genericUtility.getMetaDataFilePath(oName, oContext, pContext, getFormName(oContext), propEditorInfoMap, userInfo.getTransDB());
				xmlString = readFile(metadataFilePath);
			}
			
			doc = genericUtility.parseString(xmlString);
			NodeList unitList = doc.getElementsByTagName("units");
			
			// Only the first text child of the first units element is checked. Any value other
			// than "0", or no units element at all, leaves isUnits unchanged.
			if(unitList.getLength() > 0 && unitList.item(0).getFirstChild()!=null && unitList.item(0).getFirstChild().getNodeValue().equals("0")){
				isUnits = true;
			}
		} 
		catch(MissingResourceException re) 
		{
			// A MissingResourceException is only logged, and doc is returned as it was, which is
			// null on a fresh instance.
			BaseLogger.log("0", userInfo, null, "Exception :GenerateHTMLFormLayout :setLocaleLabels :==>MissingResourceException :"+re);
		} 
		catch (Exception e) 
		{
			throw new ITMException(e);
		}
		return doc;
	}
	
	/**
	 * Reads the whole file in CommonConstants.ENCODING and joins the lines with nothing between
	 * them, so "<a>" and "<b>" on two lines come back as "<a><b>". The finally block closes the
	 * reader if an exception left it open.
	 */
	private String readFile(String fileName) throws Exception 
	{
		StringBuffer fileContent = new StringBuffer();
		BufferedReader bfr = null;
		try {
			FileInputStream fMainIn = new FileInputStream(fileName);
			bfr = new BufferedReader(new InputStreamReader(fMainIn,CommonConstants.ENCODING));
			String outTempStr = null;
			while ((outTempStr = bfr.readLine()) != null) {
				fileContent.append(outTempStr);
			}
			bfr.close();
			bfr = null;
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (bfr != null) {
					bfr.close();
					bfr = null;
				}
			} catch (Exception e) {
				BaseLogger.log("0", null, null, "Exception in releasing file resource :["+fileName+"]" );
				e.printStackTrace();
				
			}
		}
		return fileContent.toString();
	}

	
	/**
	 * Returns "" instead of null, so the metadata path lookup receives a string.
	 */
	private String getFormName(String formNo) 
	{
		String formName = getObjPropValue(formNo, "FORM_NAME");
		if (formName == null || formName.length() == 0) 
		{
			formName = "";
		}
		return formName;
	}

	/**
	 * Form records are stored as "formType;parentKeyCol;scrFlag;formName", so for
	 * "T;code;S;w_order", FORM_NAME yields "w_order". String.split drops trailing empty fields:
	 * "T;code;;" has two elements, and both SCR_FLAG and FORM_NAME come back "". An unknown form
	 * number or property name also yields "".
	 */
	private String getObjPropValue(String formNo, String objPropName) {
		String value = "";
		String[] strArr = null;		
		
		try {
			if (objFormInfoMap == null) {
				BaseLogger.log("3", null, null, objPropName+"= []");
				return "";
			}
			String objFormInfo = objFormInfoMap.get(formNo);
			if (objFormInfo != null) {
				strArr = objFormInfo.split(OBJ_INFO_SEPARATOR);
				if ("FORM_TYPE".equalsIgnoreCase(objPropName)) {
						value = (strArr != null && strArr.length > 0) ? strArr[0] : "";
				} else if ("PARENT_KEY_COL".equalsIgnoreCase(objPropName)) {
					value = (strArr != null && strArr.length > 1) ? strArr[1] : "";
				}else if ("SCR_FLAG".equalsIgnoreCase(objPropName)) {
					value = (strArr != null && strArr.length > 2) ? strArr[2] : "";
				}
				else if ("FORM_NAME".equalsIgnoreCase(objPropName)) {
					value = (strArr != null && strArr.length > 3) ? strArr[3] : "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseLogger.log("2", null ,null, objPropName+"= [" + value + "]");
		return value;
	}
	
	/**
	 * Cached after the first load, so later calls on this instance reuse it whatever objName they
	 * pass.
	 */
	private ArrayList<Object> objFormList = null;
	private ArrayList<Object> getObjFormsDetailList(String objName, UserInfoBean userInfo) throws ITMException
	{
		try
		{
			if(objFormList == null)
			{
				DBAccessEJB dbAccess  = new DBAccessEJB();
				objFormList = dbAccess.getObjFormsDetailList(objName, userInfo);
				setObjFormInfoMap(objFormList);
				dbAccess = null;
			}
		}
		catch (Exception e)
		{
			BaseLogger.log("0", userInfo, null, "Error In GenerateHTMLFormLayout.getObjFormsDetailList()");
			throw new ITMException(e);
		}
		return objFormList;
	}
	
	/**
	 * Used both to join and to split the form record.
	 */
	private String OBJ_INFO_SEPARATOR = ";";
	private HashMap<String, String> objFormInfoMap = null;

	/**
	 * Reads fixed positions of each database row: 0 title, 14 form number, 15 screen type, 16 form
	 * type, 18 parent key column and 32 form name, with nulls becoming "". Records are keyed by
	 * form number, so a repeated number keeps the last row. A row too short for these positions
	 * throws, and the catch leaves the map holding the rows already added.
	 */
	private void setObjFormInfoMap(ArrayList dbValues) {
		try {
			objFormInfoMap = new HashMap<String, String>();
			for (int i = 0; i < dbValues.size(); ++i) {
				ArrayList currForm = (ArrayList) dbValues.get(i);
				String title = (String) currForm.get(0);
				String objContext = (String) currForm.get(14);
				String scrType = (String) ((currForm.get(15)== null) ? "" : currForm.get(15));
				String dbFormType = (String) ((currForm.get(16)== null) ? "" : currForm.get(16));
				String formName = (String) ((currForm.get(32)== null) ? "" : currForm.get(32));
				String parentKeyCol = (String) ((currForm.get(18)== null) ? "" : currForm.get(18));
				BaseLogger.log("3", null, null, "objContext =["+objContext+"], formName =["+formName+"]");
				objFormInfoMap.put(objContext, dbFormType +OBJ_INFO_SEPARATOR+ parentKeyCol +OBJ_INFO_SEPARATOR+ scrType +OBJ_INFO_SEPARATOR+ formName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseLogger.log("2", null, null,"MasterStateful >> setObjFormInfoMap >> this.objFromInfoMap ::" + objFormInfoMap);
	}

	/**
	 * Replaces all three maps, then reads the type, key and name children of each table_column.
	 * char and String map to "String", datetime to "datetime", and any other type, such as "date"
	 * or "decimal", to "number". A column counts as a key whenever it has a non-empty key child,
	 * and a column with no name is stored under "".
	 */
	private void setProperties() throws ITMException
	{
		primarykeyMap = new HashMap<String, Object>();
		dataTypeMap = new HashMap<String,Object>();
		optionMap = new HashMap<String, Object>();
		try 
		{
			NodeList table_column = doc.getElementsByTagName("table_column");
			for (int i = 0; i < table_column.getLength(); i++) 
			{
				Node eachColumn = table_column.item(i);
				NodeList eachColumnDetail = eachColumn.getChildNodes();
				// Local flag for this column only; it does not touch the keyFlag field.
				String keyFlag = "false";
				String pkValue = "";
				String columntype = "";

				for (int j = 0; j < eachColumnDetail.getLength(); j++) 
				{
					// Whitespace text nodes and empty elements are skipped, so an empty type
					// element leaves the type as "".
					if (!(eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("#text")) && eachColumnDetail.item(j).getFirstChild()!= null) 
					{
						if (eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("type"))
						{
							columntype = eachColumnDetail.item(j).getFirstChild().getNodeValue();
							if (columntype.equalsIgnoreCase("char") || columntype.equalsIgnoreCase("String"))
							{
								columntype = "String";
							} 
							else if (columntype.equalsIgnoreCase("datetime")) 
							{
								columntype = "datetime";
							} 
							else
							{
								columntype = "number";
							}
						}
						else if (eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("key"))
						{
							keyFlag = "true";
						}
						else if (eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("name")) 
						{
							pkValue = eachColumnDetail.item(j).getFirstChild().getNodeValue();
						}	
					}
				}
				primarykeyMap.put(new String(pkValue),new String(keyFlag));
				dataTypeMap.put(new String(pkValue),new String(columntype));
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			BaseLogger.log("0", null, null, " Error in GenerateFormLayout:setProperties()"+e);
		}
	}
	
	/**
	 * Rebuilds the grid in three passes (group boxes, then text objects, then columns), snapping
	 * each Y with updateYCord. On an X clash the newcomer moves right one unit at a time until a
	 * slot is free, so objects from earlier passes are never displaced by later ones. A final pass
	 * over rows holding more than one object widens text objects and pushes overlapping objects
	 * right; grid keys stay as inserted, so this does not change the order.
	 */
	private void parseMetadataObjects(UserInfoBean userInfo)
	{
		yCoOrdinateMap =  new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
		{
			NodeList grpBoxList = doc.getElementsByTagName("GroupBox");
			Node groupBox;
			for (int i=0;i<grpBoxList.getLength();i++)
			{
				groupBox = grpBoxList.item(i);
				I18NMetadataObject grpBoxObject = parseMetaObjectNode(groupBox, userInfo);
				grpBoxObject.setMetaType("Group");
				Integer xCordKey = grpBoxObject.getIntXCord();
				Integer yCordKey = grpBoxObject.getIntYCord();
				// Snapping depends on the rows already present: with rows 100 and 200, a Y of 106
				// joins row 100, while 215 starts a new row.
				yCordKey = updateYCord(yCordKey);
				grpBoxObject.setYCord(yCordKey);
				BaseLogger.log("3", userInfo, null, "textObject:name:"+grpBoxObject.getName());
				BaseLogger.log("3", userInfo, null, "textObject:text:"+grpBoxObject.getText());
				BaseLogger.log("3", userInfo, null, "textObject:yCordKey:"+yCordKey);
				
				TreeMap<Integer, I18NMetadataObject> xGrpObjMap = yCoOrdinateMap.get(yCordKey);
				if(xGrpObjMap != null)
				{
					// If X 40 is taken on the row, the object is stored under 41, or under 42 if
					// that is taken too; the object's own X is not changed.
					while (true) 
					{
						if(xGrpObjMap.containsKey(xCordKey))
							xCordKey++;
						else
						{
							xGrpObjMap.put(xCordKey, grpBoxObject);
							yCoOrdinateMap.put(yCordKey, xGrpObjMap);
							break;
						}
					}
				}
				else
				{
					xGrpObjMap = new TreeMap<Integer, I18NMetadataObject>();
					xGrpObjMap.put(xCordKey, grpBoxObject);
					yCoOrdinateMap.put(yCordKey, xGrpObjMap);
				}
			}
		}
		
		{
			NodeList txtList = doc.getElementsByTagName("TextObject");
			Node eachText;
			for (int i=0;i<txtList.getLength();i++)
			{
				eachText = txtList.item(i);
				I18NMetadataObject textObject = parseMetaObjectNode(eachText, userInfo);
				textObject.setMetaType("Text");
				Integer xCordKey = textObject.getIntXCord();
				Integer yCordKey = textObject.getIntYCord();
				yCordKey = updateYCord(yCordKey);
				textObject.setYCord(yCordKey);
				BaseLogger.log("3", userInfo, null, "textObject:name:"+textObject.getName());
				BaseLogger.log("3", userInfo, null, "textObject:text:"+textObject.getText());
				BaseLogger.log("3", userInfo, null, "textObject:yCordKey:"+yCordKey);
				
				TreeMap<Integer, I18NMetadataObject> xTxtMap = yCoOrdinateMap.get(yCordKey);
				if(xTxtMap != null)
				{
					while (true) 
					{
						if(xTxtMap.containsKey(xCordKey))
							xCordKey++;
						else
						{
							xTxtMap.put(xCordKey, textObject);
							yCoOrdinateMap.put(yCordKey, xTxtMap);
							break;
						}
					}
				}
				else
				{
					xTxtMap = new TreeMap<Integer, I18NMetadataObject>();
					xTxtMap.put(xCordKey, textObject);
					yCoOrdinateMap.put(yCordKey, xTxtMap);
				}
			}
		}
		BaseLogger.log("3", userInfo, null, "TextObject parseMetadataObjects yCoOrdinateMap 10012023 :["+yCoOrdinateMap+"]");

		{
			NodeList colList = doc.getElementsByTagName("ColumnObject");
			Node eachCol;
			for (int i=0;i<colList.getLength();i++)
			{
				eachCol = colList.item(i);
				I18NMetadataObject colObject = parseMetaObjectNode(eachCol, userInfo);
				colObject.setMetaType("Column");
				Integer xCordKey = colObject.getIntXCord();
				Integer yCordKey = colObject.getIntYCord();
				yCordKey = updateYCord(yCordKey);
				colObject.setYCord(yCordKey);
				
				TreeMap<Integer, I18NMetadataObject> xColMap = yCoOrdinateMap.get(yCordKey);
				if(xColMap != null)
				{
					while (true) 
					{
						if(xColMap.containsKey(xCordKey))
							xCordKey++;
						else
						{
							xColMap.put(xCordKey, colObject);
							yCoOrdinateMap.put(yCordKey, xColMap);
							break;
						}
					}
				}
				else
				{
					xColMap = new TreeMap<Integer, I18NMetadataObject>();
					xColMap.put(xCordKey, colObject);
					yCoOrdinateMap.put(yCordKey, xColMap);
				}
			}
		}
		BaseLogger.log("3", userInfo, null, "ColumnObject parseMetadataObjects yCoOrdinateMap 10012023 :["+yCoOrdinateMap+"]");
		{
	        // Carried across rows: the smallest right edge plus 5 of any row-leading text object
	        // seen so far. Rows that begin with a non-text object use it as their start position.
	        int firstColElemLeftPos = 0;
	        for (Iterator<Integer> yCoOrdinateMapIt = yCoOrdinateMap.keySet().iterator(); yCoOrdinateMapIt.hasNext();)
            {
            	Integer yCord = yCoOrdinateMapIt.next();
            	TreeMap<Integer, I18NMetadataObject> xTextMap = yCoOrdinateMap.get(yCord);
            	int xElemSize = xTextMap.size();
            	BaseLogger.log("3", userInfo, null, "xElemSize["+xElemSize);
            	
            	if(xTextMap != null && xElemSize > 1)
            	{
            		Iterator<Integer> xTextMapIt = xTextMap.keySet().iterator();
            		int xCnt = 0;
                	I18NMetadataObject prevXCordObj = null;
            		while(xTextMapIt.hasNext())
	        		{	
                		Integer xCord = xTextMapIt.next();
                		
                		I18NMetadataObject currXCordObj = xTextMap.get(xCord);
                		
                		// A leading text object at X 10 with width 80 has its width raised to 105,
                		// giving a candidate start of 10 + 105 + 5 = 120.
                		if(xCnt == 0)
                		{
                			if("Text".equalsIgnoreCase(currXCordObj.getMetaType()))
                			{
                				currXCordObj.setWidth(currXCordObj.getIntWidth() + 25);
                    			int minXCord = (currXCordObj.getIntXCord() + currXCordObj.getIntWidth()) + 5;
                    			if(firstColElemLeftPos == 0 || minXCord < firstColElemLeftPos)
                    			{
                    				firstColElemLeftPos = minXCord;
                    			}	
                			}
                			else
                			{
                				// A row that starts with a non-text object is moved to the
                				// recorded start position, which is still 0 if no earlier row
                				// started with text.
                				currXCordObj.setXCord(firstColElemLeftPos);
                    		}
                		}
                		else 
                		{
                			int currXPos = currXCordObj.getIntXCord();
                			int newXPos = prevXCordObj.getIntXCord();
                			// The overlap test uses only the previous object. With the previous
                			// object at X 120 and width 150, an object at X 123 moves to 120 + 150
                			// + 5 = 275, while one at X 126 keeps its place.
                			if(currXPos <= newXPos + 5)
                			{
                				newXPos = newXPos + prevXCordObj.getIntWidth() + 5;
                				currXCordObj.setXCord(newXPos);
                			}
                			if("Text".equalsIgnoreCase(currXCordObj.getMetaType()))
                			{
                				// Text objects after the first are also widened by 25, after their
                				// position is settled.
                				currXCordObj.setWidth(currXCordObj.getIntWidth() + 25);
                			}
                		}
                		xTextMap.put(xCord, currXCordObj);
                		prevXCordObj = currXCordObj;
                		xCnt++;
	        		}
            	}
            	yCoOrdinateMap.put(yCord, xTextMap);
            } 
		}
        
		BaseLogger.log("3", userInfo, null, "exiting parseMetadataObjects yCoOrdinateMap 10012023 :["+yCoOrdinateMap+"]");
	}

	/**
	 * Copies the child elements of one metadata node into a new object, skipping whitespace text
	 * and empty elements. A name child also pulls the column's data type from dataTypeMap and
	 * fetches pop-help XML through PopUpHandler, so every named object triggers one such lookup.
	 * Numeric children are parsed with Integer.parseInt, and a non-numeric value throws out to the
	 * caller.
	 */
	private I18NMetadataObject parseMetaObjectNode(Node metaNode, UserInfoBean userInfo)
	{
		I18NMetadataObject metaObj = new I18NMetadataObject();
		NodeList metaNodeDetail = metaNode.getChildNodes();
		for (int j = 0; j < metaNodeDetail.getLength(); j++) 
		{
			if (!(metaNodeDetail.item(j).getNodeName().equalsIgnoreCase("#text")) && metaNodeDetail.item(j).getFirstChild()!= null) 
			{
				Node childNode = metaNodeDetail.item(j);
				String sub_nodes_name = childNode.getNodeName();
				
				if("name".equalsIgnoreCase(sub_nodes_name))
				{
					String colName = childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setName(colName);
					
					if(dataTypeMap.containsKey(colName))
					{
						String dataType = (String)dataTypeMap.get(colName);
						metaObj.setDataType(dataType);
					}
					PopUpHandler popUpHandler = new PopUpHandler(userInfo);
					String popUpString = popUpHandler.getPophelpFieldXML(colName,objName,pageContext);
					metaObj.setPophelpInfo(popUpString);
				}
				else if("text".equalsIgnoreCase(sub_nodes_name))
				{
					String text = childNode.getFirstChild().getNodeValue();
					metaObj.setText(text);
				}
				else if("X".equalsIgnoreCase(sub_nodes_name))
				{
					// Without units, the raw X text is parsed directly, so "35" becomes 35. With
					// units, the text goes through callWebservice first, and a null or empty
					// answer makes parseInt throw.
					int xPos = Integer.parseInt(isUnits ? callWebservice(childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "0","X") : (childNode.getFirstChild() != null ? childNode.getFirstChild().getNodeValue() : "0"));
					metaObj.setXCord(xPos);
				}
				else if("Y".equalsIgnoreCase(sub_nodes_name))
				{
					int yPos = Integer.parseInt(isUnits ? callWebservice(childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "0","Y") : (childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "0"));
					metaObj.setYCord(yPos);
				}
				else if("WIDTH".equalsIgnoreCase(sub_nodes_name))
				{
					// Width is converted on the "X" axis, the same as X.
					int width = Integer.parseInt(isUnits ? callWebservice(childNode.getFirstChild() != null ? childNode.getFirstChild().getNodeValue() : "0","X") : (childNode.getFirstChild() != null ? childNode.getFirstChild().getNodeValue() : "0"));
					metaObj.setWidth(width);
				}
				else if("ALIGNMENT".equalsIgnoreCase(sub_nodes_name))
				{
					String alignment = childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setAlignment(alignment);
				}
				else if("visible".equalsIgnoreCase(sub_nodes_name))
				{
					String visible = childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setVisible(visible);
				}
				else if("FONT".equalsIgnoreCase(sub_nodes_name))
				{
					// Reads face and height from the children of the FONT element's first child.
					NodeList fontProperties = childNode.getFirstChild() != null ? childNode.getFirstChild().getChildNodes() : null;
					if(fontProperties != null)
					{
						for(int k = 0; k< fontProperties.getLength(); k ++){
							Node propNode = fontProperties.item(k);
							if("face".equalsIgnoreCase(propNode.getNodeName())){
								String fontFace = propNode.getNodeValue();
								metaObj.setFontFace(fontFace);
							}else if("height".equalsIgnoreCase(propNode.getNodeName())){
								String fontHeight = propNode.getNodeValue();
								metaObj.setFontHeight(fontHeight);
							}
						}
					}
				}
				else if("BORDER".equalsIgnoreCase(sub_nodes_name))
				{
					String border = childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setBorder(border);
				}
				else if("TABSEQUENCE".equalsIgnoreCase(sub_nodes_name))
				{
					String tabIndex = childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setTabIndex(tabIndex);
				}
				else if("EDITSTYLE".equalsIgnoreCase(sub_nodes_name))
				{
					// The edit style comes from the style attribute, or is "text" when the
					// attribute is absent.
					Node styleAttrNode = childNode.getAttributes().getNamedItem("style");
					String editStyle = "text";
					if(styleAttrNode != null)
						editStyle = styleAttrNode.getNodeValue();
					metaObj.setEditStyle(editStyle);
					
					NodeList editStyleChildNodeList = childNode.getChildNodes();
					int noOfEditStyleChilds = editStyleChildNodeList.getLength();
					for(int k = 0; k< noOfEditStyleChilds; k ++){
						Node editStyleCurrChild = editStyleChildNodeList.item(k);
						String editStyleChildNodeName = editStyleCurrChild.getNodeName();
						// A mask counts only for the "editmask" style, and it also sets the limit
						// to its length, e.g. "##-####" gives 7. Whichever of MASK and LIMIT comes
						// later sets the final limit.
						if("MASK".equalsIgnoreCase(editStyleChildNodeName) && editStyle.equalsIgnoreCase("editmask")){
							
							String maskStr = editStyleCurrChild.getFirstChild()!= null ? editStyleCurrChild.getFirstChild().getNodeValue() : "";
							
							if(maskStr != null){
								int limit = maskStr.length();
								metaObj.setLimit(limit);
							}
							metaObj.setMask(maskStr);
						}
						if("LIMIT".equalsIgnoreCase(editStyleChildNodeName)){
							int limit = Integer.parseInt(editStyleCurrChild.getFirstChild() != null ? editStyleCurrChild.getFirstChild().getNodeValue() : "0");
							metaObj.setLimit(limit);
						}
						if("PASSWORD".equalsIgnoreCase(editStyleChildNodeName)){
							if("yes".equalsIgnoreCase(editStyleCurrChild.getFirstChild() != null ? editStyleCurrChild.getFirstChild().getNodeValue() : "")){
								// A PASSWORD child holding "yes" replaces the edit style with
								// "password", which also stops a later MASK child from counting.
								editStyle = "password";
								metaObj.setEditStyle(editStyle);
							}
						}
						if("CASE".equalsIgnoreCase(editStyleChildNodeName)){
							String caseString = editStyleCurrChild.getFirstChild()!= null ? editStyleCurrChild.getFirstChild().getNodeValue() : "";
							metaObj.setCase(caseString );
						}
						if("REQUIRED".equalsIgnoreCase(editStyleChildNodeName)){
							String required = editStyleCurrChild.getFirstChild()!= null ? editStyleCurrChild.getFirstChild().getNodeValue() : "";
							metaObj.setRequired(required);
						}
						if("AUTOVSCROLL".equalsIgnoreCase(editStyleChildNodeName)){
							String autoScroll = editStyleCurrChild.getFirstChild()!= null ? editStyleCurrChild.getFirstChild().getNodeValue() : "";
							metaObj.setAutoScroll(autoScroll);
						}
					}
				}
				else if("PROTECT".equalsIgnoreCase(sub_nodes_name))
				{
					// Only the expression attribute is kept; a PROTECT element without it leaves
					// protect unset.
					if(childNode.getAttributes().getNamedItem("expression") != null){
						String protect = childNode.getAttributes().getNamedItem("expression").getNodeValue();
						metaObj.setProtect(protect);
					}
				}
				else if("HEIGHT".equalsIgnoreCase(sub_nodes_name))
				{
					String currentNodeValue = childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "0";
					
					int height = Integer.parseInt(currentNodeValue);
					metaObj.setHeight(height);
				}
				else if("FORMAT".equalsIgnoreCase(sub_nodes_name))
				{
					String format = childNode.getFirstChild()!= null ? childNode.getFirstChild().getNodeValue() : "0";
					metaObj.setFormat(format);
				}
			}
		}
		return metaObj;
	}
	String serverAddress = null;
	/**
	 * Asks a SOAP service, through Apache Axis, to convert a metadata coordinate into pixels. The
	 * raw value is sent as the "units" parameter and the axis name "X" or "Y" as "value". An
	 * answer of "-1" becomes null, and when the call throws, the problem is logged and "" is
	 * returned.
	 */
	private String callWebservice(String units, String value) {
		
		/* Calls the pixel conversion web service */
		String endpoint;
		String ret = "";
		try {
			
			// The server address is read from setting/TomcatAddress.xml under the application
			// context on the first call, then kept on this instance.
			if(serverAddress == null)
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db1 = dbf.newDocumentBuilder();
				Document doc1 = db1.parse(CommonConstants.APPLICATION_CONTEXT+File.separator+"setting"+File.separator+"TomcatAddress.xml");
				NodeList serApp = doc1.getElementsByTagName("TOMCAT_SERVER");
				serverAddress = serApp.item(0).getFirstChild().getNodeValue();
				serverAddress = serverAddress.trim();
			}
			// The endpoint is the server address followed by
			// "/axis/services/PixelConverterService".
			endpoint = serverAddress+"/axis/services/PixelConverterService";
			
			String methodName = "unitsToPixels";
			
			Service service = new Service();
			Call call = (Call) service.createCall();
			
			call.setTargetEndpointAddress(new URL(endpoint));
			call.setOperationName(new QName("http://NvoServiceurl.org", methodName));
			call.setUseSOAPAction(true);
			call.setSOAPActionURI("http://NvoServiceurl.org/" + methodName);

			Object[] objArr = new Object[2];

			objArr[0] = units;
			call.addParameter(new QName("http://NvoServiceurl.org", "units"),XMLType.XSD_STRING, ParameterMode.IN);

			objArr[1] = value;
			call.addParameter(new QName("http://NvoServiceurl.org","value"),XMLType.XSD_STRING,ParameterMode.IN);

			call.setReturnType(XMLType.XSD_STRING);
        	ret = (String) call.invoke(objArr);
        	
			if(ret.equals("-1"))
				ret = null;
		}catch(Exception e){
			BaseLogger.log("0", null, null, " Exception :GenerateFormLayout :callWebservice :==>"+e);
			e.printStackTrace();
		}
		catch(Error e)
		{
			BaseLogger.log("0", null, null, "Error :GenerateFormLayout :callWebservice :==> "+e);
			e.printStackTrace();
			
		}
		
		return ret;
	}
	
	/**
	 * Shared by all instances. It stays null when caching is off or the lookup fails, and
	 * setLocaleLabels then reads metadata files directly.
	 */
	static InfinispanLocal infinispanLocalObj =  null;
	static Hashtable jndiProperties = null;
	static InitialContext ctx = null;	

	static {
		// Runs once when the class loads. With CACHE_OPT non-zero, it looks the cache bean up
		// through JNDI, and a failure is only logged.
		try {

			if(CommonConstants.CACHE_OPT !=0){
				jndiProperties = new Hashtable();
				jndiProperties.put("java.naming.factory.url.pkgs","org.jboss.ejb.client.naming");
				ctx = new InitialContext(jndiProperties);
				infinispanLocalObj =  (InfinispanLocal) ctx.lookup("ibase/InfinispanEJB/local");	
				BaseLogger.log("1", null, null, "GenerateHTMLFormLayout infinispanLocalObj created.....");
			}
		} catch (Exception e) {
			BaseLogger.log("0", null, null, "Exception in GenerateHTMLFormLayout static block:["+e.getMessage()+"]");
			e.printStackTrace();
		}	
	}
	
	// Y coordinates within this distance of an existing row are placed on that row
	private final int DIFF_YCORD_FACTOR = 10;

	/**
	 * Returns the first existing row key, in ascending order, that lies within DIFF_YCORD_FACTOR
	 * of the input, or else the input itself. With rows 100 and 118, a Y of 109 is within 10 of
	 * both and joins row 100. The result depends on which rows already exist, so the order of the
	 * three passes in parseMetadataObjects affects snapping.
	 */
	private int updateYCord(int yCordKey)
	{
		Integer diff_yCord;
		Integer pre_yCordKey;
		for (Iterator<Integer> yCoOrdinateMapIt = yCoOrdinateMap.keySet().iterator(); yCoOrdinateMapIt.hasNext();)
        {
			pre_yCordKey = yCoOrdinateMapIt.next();
			diff_yCord = Math.abs(pre_yCordKey.intValue() - yCordKey);
			if(diff_yCord <= DIFF_YCORD_FACTOR)
			{
				BaseLogger.log("3", null, null, "@@@DIFF_YCORD_FACTOR["+pre_yCordKey+" - "+yCordKey+"]diff_yCord["+diff_yCord+"]");
				yCordKey = pre_yCordKey;
				break;
			}
        }
		return yCordKey;
	}
}
