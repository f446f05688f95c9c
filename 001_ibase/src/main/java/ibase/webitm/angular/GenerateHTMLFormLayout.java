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
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TreeMap;

import javax.naming.Context;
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

public class GenerateHTMLFormLayout extends BuildAngularLayout {
	UserInfoBean userInfo = new UserInfoBean();
	TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>> yCoOrdinateMap = new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
	HashMap<String, Object> dataTypeMap = new HashMap<String, Object>();
	HashMap<String, Object> primarykeyMap = new HashMap<String, Object>();

	public static String objContext = "1";
	public static String pageContext = "1";
	public static String objName = "";

	String keyFlag = "";
	String scanFlag = "";

	Document doc = null;
	boolean isUnits = false;
	public GenerateHTMLFormLayout() {
	}

	public GenerateHTMLFormLayout(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Writes the component HTML and copies the CSS template next to it; any read or write failure
	 * is silently ignored, so a missing template leaves no CSS file.
	 */
	public void buildHTMLandCSSFile(String htmlData) {

		StringBuffer HTML = new StringBuffer();
		try {
			String htmlPrefix = "<div class=\"extract-template-content\">\n"
					+ "\t<div *ngIf=\"showHeaderForm\" [ngClass]=\"{enableHeaderAndDetail : pdfSrc}\" class=\"mainContentDiv\">\n"
					+ "\t\t<div class=\"formContentDiv\">\n";
			 
			 String htmlSuffix = "\t\t</div>\n"
					+ "\t</div>\n"
					+ addPophelpTemplate()
					+ "</div>";
			HTML.append(htmlPrefix);
			HTML.append(htmlData);
			HTML.append(htmlSuffix);
			HTML.append(addActionButtons());
			HTML.append(addNgTemplates());
			writeFile(objName + ".component.html", HTML.toString());
			String defaultCssPath = "";

			// Without an application context the template is looked up relative to the working
			// directory under ../webapps/ibase.
			if (CommonConstants.APPLICATION_CONTEXT != null) {
				defaultCssPath = CommonConstants.APPLICATION_CONTEXT;
			} else {
				defaultCssPath = ".." + File.separator + "webapps"
						+ File.separator + "ibase";
			}
			defaultCssPath = defaultCssPath + File.separator + "angular"
					+ File.separator + "component-templates";
			String cssTempFileName = "component.css";
			BaseLogger.log("3", userInfo, objName,
					"Component.CSS file generating ......74 :==>" + defaultCssPath);
			new E12GenericUtility();
			File cssFile = new File(defaultCssPath, cssTempFileName);
			BufferedReader reader = new BufferedReader(new FileReader(cssFile));
			StringBuffer cssDataBuff = new StringBuffer();
			String cssFileData = "";
			while ((cssFileData = reader.readLine()) != null) {
				cssDataBuff.append(cssFileData);
				cssDataBuff.append("\n");
			}
			writeFile(objName + ".component.css", cssDataBuff.toString());
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}


	/**
	 * setLocaleLabels must have been called first to load doc and the static context; errors are
	 * logged and the HTML built so far is returned.
	 */
	public String getHeaderHTML(HashMap<String, Object> paramMap,UserInfoBean userInfo, String formTitle) throws ITMException {

		StringBuffer HTML = new StringBuffer();
		BaseLogger.log("2", userInfo, null,	"Creating HeaderHTML file for : objName [" + objName + "] pageContext ["
				+ pageContext + "] objContext [" + objContext + "]");

		String transDB = "";
		try {
			transDB = userInfo.getTransDB();
			keyFlag = (String) paramMap.get("KEY_FLAG");
			setProperties();
			parseMetadataObjects(userInfo);
			HTML.append("<div>");
			HTML.append(gbPanelFormLayout());
			HTML.append("</div>");
			HTML.append("\n"
					+ "\t<div class=\"moreBtnForExtractDiv\" >\n"
					+ "       <div id=\"moreBtnForExtractId\" (click)=\"onContextMenuClick($event, 'moreBtnForExtractId', true)\" style=\"display: flex; float: right; cursor: pointer;\" >\n"
					+ "           <p>Show More</p>\n"
					+ "           <img class=\"moreBtnForExtract\" src=\"/ibase/images/ExpandV.svg\">\n"
					+ "       </div>\n" + "  </div>\n");

			BaseLogger.log("2", userInfo, null,	"Creating HeaderHTML HTML.toString() :[" + HTML.toString() + "]");
		} catch (Exception e) {
			BaseLogger.log("0", null, null, "Exception in getHeaderHTML :["	+ e.getMessage() + "]");
			e.printStackTrace();
		}
		return HTML.toString();
	}


	/**
	 * Builds a detail form as a table with one header row and one templated body row repeated per
	 * record.
	 */
	public String getDetailHTML(HashMap<String, Object> paramMap, UserInfoBean userInfo,String formTitle) throws ITMException {

		StringBuffer HTML = new StringBuffer();
		BaseLogger.log("2", userInfo, null,"Creating HeaderHTML file for : objName [" + objName + "] pageContext ["
				+ pageContext + "] objContext [" + objContext + "]");
		String transDB = "";
		try {
			transDB = userInfo.getTransDB();
			keyFlag = (String) paramMap.get("KEY_FLAG");
			// Both maps are cleared so labels from a previous build do not leak into this table.
			txtObjTreeMap.clear();
			colObjTreeMap.clear();
			setProperties();
			parseMetadataObjects(userInfo);
			HTML.append(getDetailHeader(formTitle));
			HTML.append(gbDetailFormLayout(userInfo, formTitle));
			BaseLogger.log("2", userInfo, null,
					"Creating HeaderHTML HTML.toString() :[" + HTML.toString() + "]");
		} catch (Exception e) {
			BaseLogger.log("0", null, null,"Exception in getDetailHTML :["+ e.getMessage() + "]");
			e.printStackTrace();
		}
		return HTML.toString();
	}

	private String addActionButtons() {

		String returnStr = "";
		returnStr = "<div class=\"buttons-div\">\n"
				+"  <span class=\"save-button\" (click)=\"editFlag == 'V' ? false : save()\"\n"
				+"    [ngClass]=\"{disableBtn : editFlag == 'V'}\">Save</span>\n"
				+"</div>\n" + 
				"\n";
		return returnStr;
	}

	private String addNgTemplates() {
		String returnStr = "";
		returnStr = "<ng-template #expandAndCollapseTemp>\n"
				+ "  <div class=\"slidePopupPanel\" id=\"expColpseOptForExtractTemp\"\n"
				+ "    style=\"background-color: #fff; width: 160px; cursor: pointer;\">\n"
				+ "    <span id=\"collapseET\" style=\"display: -webkit-box;\" (click)=\"expAndCollOnOptionsClick('C')\">\n"
				+ "      <img class=\"actionIcons\" style=\"float: none;\" src=\"/ibase/images/Collapse.svg\"\n"
				+ "        onerror=\" this.src= 'images/errMenu.png' \">\n"
				+ "      <div style=\"padding: 4px; margin-top: 7px; margin-bottom: 7px;\">Collapse</div>\n"
				+ "    </span>\n"
				+ "    <span id=\"expandET\" style=\"display: -webkit-box;\" (click)=\"expAndCollOnOptionsClick('E')\">\n"
				+ "      <img class=\"actionIcons\" style=\"float: none;\" src=\"/ibase/images/Expand.svg\"\n"
				+ "        onerror=\" this.src= 'images/errMenu.png' \">\n"
				+ "      <div style=\"padding: 4px; margin-top: 7px; margin-bottom: 7px;\">Expand</div>\n"
				+ "    </span>\n"
				+ "    <span id=\"collapseAllET\" style=\"display: -webkit-box;\" (click)=\"expAndCollOnOptionsClick('CO')\">\n"
				+ "      <img class=\"actionIcons\" style=\"float: none;\" src=\"/ibase/images/CollapseV.svg\"\n"
				+ "        onerror=\" this.src= 'images/errMenu.png' \">\n"
				+ "      <div style=\"padding: 4px; margin-top: 7px; margin-bottom: 7px;\">Collapse all</div>\n"
				+ "    </span>\n"
				+ "    <span id=\"expandAllET\" style=\"display: -webkit-box;\" (click)=\"expAndCollOnOptionsClick('EX')\">\n"
				+ "      <img class=\"actionIcons\" style=\"float: none;\" src=\"/ibase/images/ExpandV.svg\"\n"
				+ "        onerror=\" this.src= 'images/errMenu.png' \">\n"
				+ "      <div style=\"padding: 4px; margin-top: 7px; margin-bottom: 7px;\">Expand all</div>\n"
				+ "    </span>\n" + "  </div>\n" + "</ng-template>\n" +

				"<ng-template #taxDetails>\n"
				+ "   <button class=\"popupcloseForTax\" (click)=\"closeTaxOverlay()\">X</button>\n"
				+ "  <div  class=\"taxDetailOverlay\">\n"
				+ "    <tax-details [popHelpFieldList]=\"popHelpFieldList\" [editFlag]=\"editFlag\" [cuurentValidationRow]=\"cuurentValidationRow\"\n"
				+ "    [allformValues]=\"allformValues\" [taxResponseData]=\"taxResponseData\" [compData]=\"compData\" (closeTax)=\"closeTaxOverlay()\" \n"
				+ "     (openPophelpFromTaxSceen)=\"openPophelpFromTaxSceen($event)\" (applyTaxScreen)=\"applyTaxScreen()\"  (callItemchangeFormTax)=\"callItemchangeFormTax($event)\" \n"
				+ "     (setSelectedTextfromTax)=\"setSelectedText($event)\" >\n"
				+ "    </tax-details>\n" + "  </div> \n" + "</ng-template>";
		return returnStr;

	}
	
	private String addPophelpTemplate() {
		String pophelpTemplate = "<div>\n" + 
				"    <open-pophelp #popHelp (itemChangeValues)=\"onItemChangeFromPophelp($event)\"\n" + 
				"      (valueSelected)=\"selectedValueFromPopHelp($event)\" [compData]=\"compData\" [paramData]=\"currentCompData\"\n" + 
				"      [positionObj]=\"positionPopHelp\"></open-pophelp>\n" + 
				"  </div>";
		return pophelpTemplate;
	}

	public String gbPanelFormLayout() {
		StringBuffer headerFormLayout = new StringBuffer();
		Integer xCord = 0, yCord = 0;
		BaseLogger.log("3", userInfo, null,"11012023 Inside gbPanelFormLayout");
		try {
			int grpBoxCtr = 0;
			int gbYCoOrd = 0;
			String fieldData = "";
			Iterator<Integer> yCoOrdinateMapIt = yCoOrdinateMap.keySet().iterator();
			while (yCoOrdinateMapIt.hasNext()) {
				yCord = (Integer) yCoOrdinateMapIt.next();
				TreeMap<Integer, I18NMetadataObject> xCoOrdinateMap = yCoOrdinateMap.get(yCord);
				BaseLogger.log("3", userInfo, null,"yCord..."+yCord+"11012023 xCoOrdinateMap[" + xCoOrdinateMap
						+ "]");
				if (xCoOrdinateMap != null) {
					Iterator<Integer> xCoOrdinateMapIt = xCoOrdinateMap.keySet().iterator();
					while (xCoOrdinateMapIt.hasNext()) {
						xCord = (Integer) xCoOrdinateMapIt.next();
						I18NMetadataObject xMetadataObj = (I18NMetadataObject) xCoOrdinateMap.get(xCord);
						BaseLogger.log("3", userInfo, null,"xCord..."+xCord+"11012023 xMetadataObj[" + xMetadataObj + "]");
						if ("Group".equalsIgnoreCase(xMetadataObj.getMetaType())) {
							gbYCoOrd = yCord;
							setGroupBoxPanel(grpBoxCtr, xMetadataObj, xCord, yCord);
							grpBoxCtr++;
						}else if ("Text".equalsIgnoreCase(xMetadataObj.getMetaType())) {
							setTextObjectMap(xMetadataObj);
						} else if ("Column".equalsIgnoreCase(xMetadataObj.getMetaType())) {
							fieldData = getColElement(xMetadataObj, xCord, yCord);
							// Columns are appended to the most recent group box above them; a
							// column before any group box uses key 0, which has no map and throws,
							// and the catch drops the rest of the layout.
							TreeMap<String, String> groupBoxMap =  groupBoxTreeMap.get(gbYCoOrd);
							String groupBoxData = E12GenericUtility.checkNull(groupBoxMap.get("GBDATA"));
							groupBoxData = groupBoxData + "\n" + fieldData;
							BaseLogger.log("3", userInfo, null,"16012023 groupBoxData["+groupBoxData+"]");
							groupBoxMap.put("GBDATA", groupBoxData);
							groupBoxTreeMap.put(gbYCoOrd, groupBoxMap);
						}
					}
				}
			}
			BaseLogger.log("3", userInfo, null,"16012023 groupBoxTreeMap ["+groupBoxTreeMap+"]");
			Set<Integer> groupBoxes = groupBoxTreeMap.keySet();
			// Group boxes are emitted in ascending Y order, each closed with two div tags after
			// its fields.
			for (int groupBox : groupBoxes) {
				TreeMap<String, String> groupBoxMap =  groupBoxTreeMap.get(groupBox);
				headerFormLayout.append(groupBoxMap.get("GB-PANEL")); 
				headerFormLayout.append(groupBoxMap.get("GBDATA")); 
				headerFormLayout.append("\t</div>\n"
							+ "</div>"); 
			}
		} catch (Exception e) {
		}
		BaseLogger.log("3", userInfo, null,"16012023 headerFormLayout.toString()["+headerFormLayout.toString()+"]");
		return headerFormLayout.toString();
	}

	private String getDetailHeader(String formTitle) {
		StringBuffer getDetHeaderBuffeer = new StringBuffer();
		try {
			getDetHeaderBuffeer.append(
					"  <div class=\"detailHeadingExtract detailHeadingTabExtract\" style=\"display: flex;\">\n"
							+ "        <div style=\"float: left; width: 50%;\">\n"
							+ "          <label class=\"datailHeaderLabelExtract\" style=\"transition: none;\">" + formTitle + "</label>\n"
							+ "        </div>\n" + "        <div style=\"width: 100%;\">\n"
							+ "            <div style=\"float: right;\">\n" + "                                \n"
							+ "                <span class=\"showmore-section\" style=\"\" >\n"
							+ "                    <button style=\"\" mat-icon-button class=\"showmore-button\" [matMenuTriggerFor]=\"menu\">\n"
							+ "                        <span class=\"visioniconmore-v icon-more-v\"></span>\n"
							+ "                    </button>\n" + "                </span>\n"
							+ "            </div>  \n" + "\n" + "        </div>\n"
							+ "        <mat-menu #menu=\"matMenu\" xPosition=\"before\">\n"
							+ "        </mat-menu>\n" + "        \n" + "      </div> \n");
		} catch (Exception e) {
			BaseLogger.log("0", null, null, "Exception in getDetailHeader ::::::::::[" + e.getMessage() + "]");
			e.printStackTrace();
		}

		return getDetHeaderBuffeer.toString();
	}

	public String gbDetailFormLayout(UserInfoBean userInfo, String formTitle) {
		StringBuffer detailFormLayout = new StringBuffer();
		StringBuffer detLabelBuffer = new StringBuffer();
		StringBuffer detValueBuffer = new StringBuffer();
		detailFormLayout.append(
				" <div style=\"border: 1px solid #ddd; position: relative;\" id=\"tableDetails_" + objContext + "\">");
		detailFormLayout.append(
				"<div style=\"position: relative; height: 100%; overflow-x: auto; overflow-y: hidden; background: #fff;\">\n"
						+ "          <div>\n" + "            <table class=\"extractTable\">");

		// The body row repeats over allformValues['DetailN'] for this form number and records the
		// clicked row index.
		detValueBuffer.append(" <tbody>\n" + "                <tr *ngFor=\"let detail of allformValues['Detail"+ objContext +"']; let i = index;\"\n"
				+ "                  [ngClass]=\"{disableRowSelectionOnView : editFlag == 'V'}\" id=\"selected_Detail" + objContext + "_RowNo_{{i + 1}}\"\n"
				+ "                  (click)=\"rowSelected('Detail" + objContext + "', i, false)\" class=\"bckGrndColorForRow\"> \n");
		
		BaseLogger.log("3", userInfo, null,"11012023 Inside gbDetailFormLayout");
		Integer xCord = 0, yCord = 0;
		try {
			detLabelBuffer.append(" <thead>\n" + "                <tr class=\"stickyHeader bckGrndColorForRow\">");
			int grpBoxCtr = 0;
			int gbYCoOrd = 0;
			String fieldData = "";
			Iterator<Integer> yCoOrdinateMapIt = yCoOrdinateMap.keySet().iterator();
			while (yCoOrdinateMapIt.hasNext()) {
				yCord = (Integer) yCoOrdinateMapIt.next();
				TreeMap<Integer, I18NMetadataObject> xCoOrdinateMap = yCoOrdinateMap.get(yCord);
				BaseLogger.log("3", userInfo, null,"yCord..."+yCord+"11012023 xCoOrdinateMap[" + xCoOrdinateMap
						+ "]");
				if (xCoOrdinateMap != null) {
					Iterator<Integer> xCoOrdinateMapIt = xCoOrdinateMap.keySet().iterator();
					while (xCoOrdinateMapIt.hasNext()) {
						xCord = (Integer) xCoOrdinateMapIt.next();
						I18NMetadataObject xMetadataObj = (I18NMetadataObject) xCoOrdinateMap.get(xCord);
						BaseLogger.log("3", userInfo, null,"xCord..."+xCord+"11012023 xMetadataObj[" + xMetadataObj + "]");
						 if ("Text".equalsIgnoreCase(xMetadataObj.getMetaType())) {
							setTextObjectMap(xMetadataObj);
						} else if ("Column".equalsIgnoreCase(xMetadataObj.getMetaType())) {
							// Labels are looked up by the column name plus "_t"; the label map is
							// cleared after each column, so a label must appear on the same row
							// and before its column in X order.
							if(txtObjTreeMap.containsKey(xMetadataObj.getName() + "_t")){
								detLabelBuffer.append(addDetailLabel(txtObjTreeMap.get(xMetadataObj.getName() + "_t"), xMetadataObj.getWidth()));	
							}else{
								detLabelBuffer.append(addDetailLabel(xMetadataObj.getName(), xMetadataObj.getWidth()));
							}
							
							fieldData = getDetailColElement(xMetadataObj, xCord, yCord);
							detValueBuffer.append(fieldData);
							// Clearing here also drops labels for later columns on the same row,
							// which then fall back to the bare column name.
							txtObjTreeMap.clear();
						}
					}
				}
			}
			detLabelBuffer.append("  </tr>\n" + "              </thead> \n");
			// Tax and delete buttons go in the same row after the field cells, before the row
			// closes.
			detValueBuffer.append(getDetBtnElement());
			detValueBuffer.append("  </tr>\n" + "              </tbody> \n");
			detailFormLayout.append(detLabelBuffer.toString());
			detailFormLayout.append(detValueBuffer.toString());
			detailFormLayout.append("   </table>\n" + "          </div>\n" + "        </div>\n"
					+ "      </div> \n");
			detailFormLayout.append("<div class=\"add-btn-container\">\n"
					+ "  \t\t<button *ngIf=\"editFlag == 'E' || editFlag == 'A'\" (click)=\"addDetail('Detail"+objContext + "', "+objContext+")\" mat-fab\n"
					+ "          class=\"plusBtnDetail\">\n"
					+ "          <mat-icon class=\"icon\" style=\" margin-top: -13px; width: 28px;\"><i class=\"icon-display material-icons\"\n"
					+ "              style=\"line-height: 0.4; font-size: 28px; color: #fff;\">add</i></mat-icon>\n"
					+ "        </button>\n" + "\t</div> \n");
			
		} catch (Exception e) {
			BaseLogger.log("3", userInfo, null, "16012023 Exception detailFormLayout::::::::::: [" + e.getMessage() + "]");
		}
		
		BaseLogger.log("3", userInfo, null,"16012023 detailFormLayout.toString()["+detailFormLayout.toString()+"]");
		return detailFormLayout.toString();
	}

	private String addDetailLabel(String labelName, String minWidth) {
		StringBuffer addDetLabelbuff = new StringBuffer();
		try {
			addDetLabelbuff.append("<th class=\"tableHorizontalRow\" style=\"min-width: " + minWidth + "px;\">"
					+ labelName + "</th> \n");
		} catch (Exception e) {
			BaseLogger.log("3", userInfo, null, "16012023 Exception addDetailLabel ::::::::::: [" + e.getMessage() + "]");
		}
		return addDetLabelbuff.toString();
	}
	
	TreeMap<String, String> txtObjTreeMap = new TreeMap<String, String>();
	private void setTextObjectMap(
			I18NMetadataObject xMetadataObj) {
		txtObjTreeMap.put(xMetadataObj.getName(), xMetadataObj.getText());
	}

	TreeMap<String, TreeMap<String, String>> colObjTreeMap = new TreeMap<String, TreeMap<String, String>>();
	
	private String getColElement(I18NMetadataObject xMetadataObj,  int xCoOrd, int yCoOrd){
		String elemType = "", caseString = "", requiredString = "", autoVScroll = "", protectString = "", alignStr = "", maskStr = "", format = "", isDDLb = "", colName = "";

		int limit = -1, noOfRows = -1, tabIndex = -1,width= -1;
		boolean isVisible = false, isDisabled = false, isPrimaryKey = false;

		StringBuffer fieldDataBuffer = new StringBuffer();
		try {
			elemType = xMetadataObj.getEditStyle();
			colName = xMetadataObj.getName();
			limit = xMetadataObj.getLimit();
			caseString = xMetadataObj.getCase();
			requiredString = xMetadataObj.getRequired();
			autoVScroll = xMetadataObj.getAutoScroll();
			protectString = xMetadataObj.getProtect();
			// getVisible must not be null here; otherwise the catch below returns whatever was
			// built so far.
			isVisible = xMetadataObj.getVisible().equals("1") ? true : false;
			BaseLogger.log("3", null, null,	"Setting isVisible[" + isVisible + "]");
			noOfRows = xMetadataObj.getHeight() / 15;
			String widthStr = xMetadataObj.getWidth();
			width =	Integer.parseInt(widthStr);			
			alignStr = xMetadataObj.getAlignment();
			maskStr =  xMetadataObj.getMask();
			format =  xMetadataObj.getFormat();
			String tabIndexStr = xMetadataObj.getTabIndex();
			// When scanFlag is Y the tab index is shifted by 10, except for 0 and 32766; 32766
			// marks a field that is disabled below, so it must keep its value.
			if( "Y".equalsIgnoreCase(scanFlag) && (Integer.parseInt(tabIndexStr)!=0) && (Integer.parseInt(tabIndexStr)!=32766)){
				tabIndex =Integer.parseInt(tabIndexStr)+10;
			}else{
				tabIndex = Integer.parseInt(tabIndexStr);
			}
			if(alignStr.equals("0")){
				 alignStr = "LEFT";
			 }else if(alignStr.equals("1")){
				 alignStr = "RIGHT";
			 }else if(alignStr.equals("2")){
				 alignStr = "CENTER";
			 }else if(alignStr.equals("3")){
				 alignStr = "JUSTIFY";
			 }
			String headerAlign = alignStr;
			isPrimaryKey = Boolean.valueOf((String) primarykeyMap.get(colName));
			String dataType = E12GenericUtility.checkNull((String) dataTypeMap.get(colName));
			if (elemType.equalsIgnoreCase("ddlb")) { // ddlb
				getOptionString(isPrimaryKey, tabIndex);
				isDDLb = "true";
			} 
			
			/** ---------------------  Set field common properties ------------------------- **/
			String fieldId="";
			// Form 1 has one record so its IDs are fixed at row 1; other forms embed the Angular
			// row index, e.g. "Detail2.{{i + 1}}.qty".
			if(objContext.equalsIgnoreCase("1")){ 			 
				fieldId = "Detail1.1." + colName +"";
			}else{
				fieldId = "Detail"+ objContext +".{{i + 1}}." + colName +"";
			}
			String textAlign = "number".equalsIgnoreCase(dataType)?"RIGHT":"LEFT";
			headerAlign = textAlign;
			 // Date-like types are narrowed by the mask: "hh:mm:ss..." is time, a mask containing
			 // "hh:mm" is datetime, otherwise date.
			 if ("datetime".equalsIgnoreCase(dataType) || "date".equalsIgnoreCase(dataType)
						|| "timestamp".equalsIgnoreCase(dataType)) {
					if (maskStr.toLowerCase().startsWith("hh:mm:ss")) {
						dataType = "time";
					} else if (maskStr.toLowerCase().indexOf("hh:mm") != -1) {
						dataType = "datetime";
					} else {
						dataType = "date";
					}
				} 
			// On form 1, key columns are locked unless keyFlag is M, and always locked for
			// taxtran; the 32766 check is only reached for non-key columns or other forms.
			if (objContext.equals("1") && isPrimaryKey) {
				if (!keyFlag.equalsIgnoreCase("M") || objName.equalsIgnoreCase("taxtran")) {
					isDisabled = true;
				}
			} else if (tabIndex == 32766) {
				isDisabled = true;
			}
			String matStyle = isVisible ? "display:'block';" : "display:'none';";
			fieldDataBuffer.append("<mat-form-field style=\""+matStyle+"\"> \n");
			BaseLogger.log("3", userInfo, null,"16012023 isDisabled [" + isDisabled + "]");
			String pophelpDivElement = getPophelpBtnElement(colName, isDisabled);
			String attributeBuffer = getAttrBuffer(fieldId,colName, isDisabled, isVisible);
			BaseLogger.log("3", userInfo, null,"16012023 isVisible [" + isVisible + "]");
			StringBuffer style  = new StringBuffer();
			/** -------------------- Check Edit Style ---------------- **/
			if (autoVScroll.equalsIgnoreCase("yes")) {
				  BaseLogger.log("3", userInfo, null,"16012023 autoVScroll [" + autoVScroll + "]");
				fieldDataBuffer.append("<textarea matInput "); 
				if(txtObjTreeMap.containsKey(colName+"_t") && txtObjTreeMap.get(colName+"_t")!=null){
					fieldDataBuffer.append("placeholder=\""+txtObjTreeMap.get(colName+"_t")+"\" \n");
				}
				fieldDataBuffer.append(attributeBuffer); 
				fieldDataBuffer.append("\t (change)=\"callLocalItemChange('" + colName + "', allformValues['" + colName + "'], "+objContext+")\" \n");
				fieldDataBuffer.append("\t format=\"" + format + "\" rows=\""+ noOfRows +"\" >\n");
				fieldDataBuffer.append("</textarea>");
			} else if (elemType.equalsIgnoreCase("ddlb")) {

				BaseLogger.log("3", userInfo, null,"16012023 elemType ["	+ elemType + "]");
				if(txtObjTreeMap.containsKey(colName+"_t") && txtObjTreeMap.get(colName+"_t")!=null){
					fieldDataBuffer.append("<mat-label>"+txtObjTreeMap.get(colName+"_t")+"</mat-label>");
				}
				fieldDataBuffer.append("<mat-select id=\""+fieldId+"\" [disabled]=\"editFlag == 'V' || "+isDisabled+"\"\n");
				fieldDataBuffer.append("\t (focus)=\"setSelectedText('"+fieldId+"')\" (blur)=\"setSelectedText('"+fieldId+"')\" \n");
				fieldDataBuffer.append("\t (selectionChange)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], "+ objContext +")\" [(value)]=\"allformValues['" + colName + "']\"> \n");
				fieldDataBuffer.append(optionMap.get(colName));
				fieldDataBuffer.append("</mat-select>");
			
			} else if("[shortdate] [time]".equalsIgnoreCase(format) || "dd/mm/yy".equalsIgnoreCase(format) || format.indexOf("[today") > 0)
			{
				 String formatType = "dateBox";
				 fieldDataBuffer.append("<input matInput [matDatepicker]=\""+colName+"\" ");
				 if(txtObjTreeMap.containsKey(colName+"_t") && txtObjTreeMap.get(colName+"_t")!=null){
					 fieldDataBuffer.append("placeholder=\""+txtObjTreeMap.get(colName+"_t")+"\" \n");
					}
				 fieldDataBuffer.append(attributeBuffer);
				 // The date change handler always passes form 1, unlike the other field types that
				 // pass objContext.
				 fieldDataBuffer.append("\t (dateChange)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], 1)\" format=\""+formatType+"\" >\n");
				 fieldDataBuffer.append("<mat-datepicker-toggle matSuffix [for]=\""+colName+"\"></mat-datepicker-toggle>");
				 fieldDataBuffer.append("<mat-datepicker #"+colName+" [disabled]=\"editFlag == 'V'\"></mat-datepicker>");
				
			}
			else {
				String formatType = "general";
				 BaseLogger.log("3", userInfo, null,"16012023 else dataType ["+dataType+"]");
				 if ("number".equalsIgnoreCase(dataType)) {
					 formatType = "number";
					 style.append(" text-align: right; max-width: calc(100% - 20px);");
				 }
				fieldDataBuffer.append("<input matInput ");
				if(txtObjTreeMap.containsKey(colName+"_t") && txtObjTreeMap.get(colName+"_t")!=null){
					fieldDataBuffer.append("placeholder=\""+txtObjTreeMap.get(colName+"_t")+"\" \n");
				}
				 fieldDataBuffer.append(attributeBuffer);
				 fieldDataBuffer.append("\t (change)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], "+objContext+")\" format=\""+formatType+"\" \n" );
				 fieldDataBuffer.append(" style=\""+style.toString()+"\"> \n");
				 BaseLogger.log("3", userInfo, null,"16012023 else fieldDataBuffer ["+fieldDataBuffer+"]");

			}
			fieldDataBuffer.append(pophelpDivElement);
			fieldDataBuffer.append("</mat-form-field> \n");
		} catch (Exception e) {
			BaseLogger.log("3", userInfo, null,"16012023 Exception getColElement ["+e.getMessage()+"]");
		}
		BaseLogger.log("3", userInfo, null,"16012023 fieldDataBuffer ["+fieldDataBuffer.toString()+"]");
		return fieldDataBuffer.toString();
	}
	
	private String getDetailColElement(I18NMetadataObject xMetadataObj,  int xCoOrd, int yCoOrd){
		String elemType = "", caseString = "", requiredString = "", autoVScroll = "", protectString = "", alignStr = "", maskStr = "", format = "", isDDLb = "", colName = "";

		int limit = -1, noOfRows = -1, tabIndex = -1, minWidth = -1;
		boolean isVisible = false, isDisabled = false, isPrimaryKey = false;

		StringBuffer fieldDataBuffer = new StringBuffer();
		try {
			elemType = xMetadataObj.getEditStyle();
			colName = xMetadataObj.getName();
			limit = xMetadataObj.getLimit();
			caseString = xMetadataObj.getCase();
			requiredString = xMetadataObj.getRequired();
			autoVScroll = xMetadataObj.getAutoScroll();
			protectString = xMetadataObj.getProtect();
			isVisible = xMetadataObj.getVisible().equals("1") ? true : false;
			BaseLogger.log("3", null, null,	"Setting isVisible[" + isVisible + "]");
			noOfRows = xMetadataObj.getHeight() / 15;
			String widthStr = xMetadataObj.getWidth();
			minWidth =	Integer.parseInt(widthStr);			
			alignStr = xMetadataObj.getAlignment();
			maskStr =  xMetadataObj.getMask();
			format =  xMetadataObj.getFormat();
			String tabIndexStr = xMetadataObj.getTabIndex();
			if( "Y".equalsIgnoreCase(scanFlag) && (Integer.parseInt(tabIndexStr)!=0) && (Integer.parseInt(tabIndexStr)!=32766)){
				tabIndex =Integer.parseInt(tabIndexStr)+10;
			}else{
				tabIndex = Integer.parseInt(tabIndexStr);
			}
			if(alignStr.equals("0")){
				 alignStr = "LEFT";
			 }else if(alignStr.equals("1")){
				 alignStr = "RIGHT";
			 }else if(alignStr.equals("2")){
				 alignStr = "CENTER";
			 }else if(alignStr.equals("3")){
				 alignStr = "JUSTIFY";
			 }
			String headerAlign = alignStr;
			isPrimaryKey = Boolean.valueOf((String) primarykeyMap.get(colName));
			String dataType = E12GenericUtility.checkNull((String) dataTypeMap.get(colName));
			if (elemType.equalsIgnoreCase("ddlb")) { // ddlb
				getOptionString(isPrimaryKey, tabIndex);
				isDDLb = "true";
			} 
			String fieldId="";
						
			if (tabIndex == 32766) {
				isDisabled = true;
			}
			
			fieldId = "Detail"+ objContext +".{{i + 1}}." + colName +"";
			String textAlign = "number".equalsIgnoreCase(dataType)?"RIGHT":"LEFT";
			headerAlign = textAlign;
			String pophelpDivElement = getPophelpBtnElement(colName, isDisabled);
			String attributeBuffer = getAttrBuffer(fieldId,colName, isDisabled, isVisible);
			
			 if ("datetime".equalsIgnoreCase(dataType) || "date".equalsIgnoreCase(dataType)
						|| "timestamp".equalsIgnoreCase(dataType)) {
					if (maskStr.toLowerCase().startsWith("hh:mm:ss")) {
						dataType = "time";
					} else if (maskStr.toLowerCase().indexOf("hh:mm") != -1) {
						dataType = "datetime";
					} else {
						dataType = "date";
					}
				} 
				fieldDataBuffer.append(" <td class=\"addBorderToFeeds\"> \n");
				BaseLogger.log("3", userInfo, null,"13022023 isDisabled [" + isDisabled + "]");
				BaseLogger.log("3", userInfo, null,"13022023 isVisible [" + isVisible + "]");
				StringBuffer style  = new StringBuffer();
				
				BaseLogger.log("3", userInfo, null,"13022023 minWidth [" + minWidth + "]");
				style.append("min-width:"+minWidth+"px;");
			/** -------------------- Check Edit Style ---------------- **/
			if (elemType.equalsIgnoreCase("ddlb")) {
				BaseLogger.log("3", userInfo, null,"16012023 elemType ["	+ elemType + "]");
				fieldDataBuffer.append("<select class=\"tabelDetailRow\" id=\""+fieldId+"\" \n");
				fieldDataBuffer.append("\t (focus)=\"setSelectedText('"+fieldId+"')\" (blur)=\"setSelectedText('"+fieldId+"')\" \n");
				fieldDataBuffer.append("\t (change)=\"callLocalItemChange('"+colName+"', allformValues['"+colName+"'], "+ objContext +")\" [(ngModel)]=\"allformValues['" + colName + "']\" \n");
				fieldDataBuffer.append("\t style=\""+style.toString()+"\" [ngClass]=\"{disableCellData : editFlag == 'V' || "+isDisabled+", hideCellData : "+!isVisible+"}\"> \n" );
	            fieldDataBuffer.append(optionMap.get(colName));
	            fieldDataBuffer.append("</select>");
			} else if(!"[shortdate] [time]".equalsIgnoreCase(format) && !"dd/mm/yy".equalsIgnoreCase(format) && format.indexOf("[today") <= 0)
			{
				String type = "text";
				 BaseLogger.log("3", userInfo, null,"16012023 else dataType ["+dataType+"]");
				 if ("number".equalsIgnoreCase(dataType)) {
					 type = "number";
					 style.append(" text-align: right; max-width: calc(100% - 20px);");
				 }
				fieldDataBuffer.append("<input type=\""+type+"\" class=\"tabelDetailRow\" style=\""+style.toString()+"\" \n");
				 fieldDataBuffer.append(attributeBuffer);
				 // The row index i is passed so the change handler knows which detail row changed.
				 fieldDataBuffer.append("(change)=\"callLocalItemChange('"+colName+"', detail." + colName +", "+objContext+", i)\"> \n" );
				 BaseLogger.log("3", userInfo, null,"16012023 else fieldDataBuffer ["+fieldDataBuffer+"]");
			}
			fieldDataBuffer.append(pophelpDivElement);
			fieldDataBuffer.append("</td> \n");
			
		} catch (Exception e) {
			BaseLogger.log("3", userInfo, null,"16012023 Exception getDetailColElement:::::::: ["+e.getMessage()+"]");
		}
		BaseLogger.log("3", userInfo, null,"16012023 fieldDataBuffer ["+fieldDataBuffer.toString()+"]");
		return fieldDataBuffer.toString();
	}

	private String getAttrBuffer(String fieldId,String colName, boolean isDisabled , boolean isVisible) {
		StringBuffer attributeBuffer = new StringBuffer();
		try {
		if(objContext.equalsIgnoreCase("1")){ 
			attributeBuffer.append("\t [(ngModel)]=\"allformValues['" + colName + "']\" \n");
			attributeBuffer.append("\t (focus)=\"setFocusFormNo('"+ objContext +"','"+fieldId+"')\" (blur)=\"setSelectedText('"+ fieldId +"')\" id=\""+ fieldId +"\" \n");
			attributeBuffer.append("[disabled]=\"editFlag == 'V' || "+isDisabled+"\" \n"); 
		}else{
			attributeBuffer.append("\t id=\"Detail"+ objContext +".{{i + 1}}." + colName +"\" \n");
			attributeBuffer.append("\t (focus)=\"setSelectedText('Detail"+ objContext +".'+(i+1)+'."+ colName +"')\" (blur)=\"setSelectedText('Detail"+ objContext +".'+(i+1)+'."+ colName +"')\" \n");
			attributeBuffer.append("\t   [(ngModel)]=\"detail." + colName +"\" \n");
			attributeBuffer.append("\t [ngClass]=\"{disableCellData : editFlag == 'V' || "+isDisabled+", hideCellData : "+!isVisible+"}\"\n");

			
		}
		}catch(Exception e) {BaseLogger.log("3", userInfo, null, " Exception getAttrBuffer:::::::: [" + e.getMessage() + "]");}
	return attributeBuffer.toString();
	 } 

	TreeMap<Integer, TreeMap<String, String>> groupBoxTreeMap = new TreeMap<Integer, TreeMap<String,String>>();
	HashMap<String, Object> optionMap;
	private void setGroupBoxPanel(int groupBoxCtr, I18NMetadataObject xMetadataObj,int xCoOrd,int yCoOrd) {
		String gbPanel = "";
		String groupBoxText = xMetadataObj.getText();
		try {
			
			gbPanel = "<div style=\"padding: 0px 0px 5px 0px;";
			// Only the first group box starts expanded; all later ones start collapsed, with
			// matching header class, arrow and child class.
			gbPanel = gbPanel + (groupBoxCtr == 0 ? " display: block;\"" : " display: none;\"");
			gbPanel = gbPanel + " class=\"e12GroupBox\" id=\""+groupBoxText+"\">\n";
			gbPanel = gbPanel + "<div style=\"display: inline-flex; width: calc(100% - 14px);\"";
			gbPanel = gbPanel + " (contextmenu)=\"onContextMenuClick($event, '"+groupBoxText+"')\"";
			gbPanel = gbPanel + " class=\"groupBoxHeaderPnl ";
			gbPanel = gbPanel + (groupBoxCtr == 0 ? "expandGroupBox" : "collapseGroupBox") + "\"";
			gbPanel = gbPanel + " (click)=\"hideShowGroupBtn('"+groupBoxText+"')\">\n";
			gbPanel = gbPanel + "<div style=\"width: calc(100% - 20px)\" class=\"groupBxHeaderLbl\">"+groupBoxText+"</div>\n";
			gbPanel = gbPanel + "<div style=\"font-size: 25px; color: gray;\" class=\""+(groupBoxCtr == 0 ? "vision-ui-arrow_down" : "vision-ui-arrow_right") +"\"></div>\n";
			gbPanel = gbPanel + "</div>\n";
			gbPanel = gbPanel + "<div class=\"freeFormContentThreeColumn ";
			gbPanel = gbPanel + (groupBoxCtr == 0 ? "expandGroupBoxChild" : "collapseGroupBoxChild") + "\"";
			gbPanel = gbPanel + " style=\"padding: 10px;\">";
			
			TreeMap<String, String> tempGBMap = new TreeMap<String, String>();
			tempGBMap.put("X-COORD", String.valueOf(xCoOrd));
			tempGBMap.put("Y-COORD", String.valueOf(yCoOrd));
			tempGBMap.put("GB-PANEL", gbPanel);
			// Keyed by Y, so two group boxes on the same row replace each other and only the later
			// one is emitted.
			groupBoxTreeMap.put(yCoOrd, tempGBMap);
		} catch (Exception e) {
			
		}
		 
	}
	private String getPophelpBtnElement(String colName, boolean isDisabled) {
		StringBuffer pophelpDivElement = new StringBuffer();
		try {
			
			// Falls back to the column name when no "_t" label is known; the label is placed
			// inside a single-quoted JavaScript string.
			String pophelpLabel = (txtObjTreeMap.get(colName+"_t") != null ) ? txtObjTreeMap.get(colName+"_t"):colName;
			
			pophelpDivElement.append(
					"<div *ngIf=\"popHelpFieldList.includes('" + colName + "')\"\n" +  
						"\t [ngClass]=\"{disablePopHelp : editFlag == 'V' || "+ isDisabled +"}\"\n" + 
						""
					);
					// Form 1 passes the single-record value and null for the row; detail forms
					// pass the row's value and index.
					if (objContext.equalsIgnoreCase("1")) {
						pophelpDivElement.append(
						"\t (click)=\"openPopHelp('" + colName + "',allformValues['" + colName + "'], "+objContext+",null,'"+pophelpLabel+"')\"\n");
					} else {
						pophelpDivElement.append(
						"\t (click)=\"openPopHelp('" + colName + "',detail." + colName + ", "+objContext+",i,'"+pophelpLabel+"')\"\n");
					}
					pophelpDivElement.append(
						"\t class=\"wizTransPophelpImg icon-pophelp pophelpTransactionEffect gwtPopUpTxtLabel popHelpIconForExtract\">\n" +
					"</div> \n");
		} catch(Exception e) {
			
		}
		return pophelpDivElement.toString();
	}
	private String getDetBtnElement() {
		StringBuffer detBtnElement = new StringBuffer();
		try {
			detBtnElement.append("  <div class=\"actionsDiv enableRow\"> \n");
			detBtnElement.append(" <div *ngIf=\"taxFormInfo.includes('"+ objContext +"')\" class=\"deleteDetailBtnExtract enableRow \" style=\"background-color:var(--primary) !important;\" id=\"taxBtn_{{i + 1}}\"\n" + 
							"                    (click)=\"openTaxScreen('Detail"+ objContext +"',"+ objContext +", i)\">\n" + 
							"                    <p class=\"removeExtractDet\">\n" + 
							"                      <img src=\"/ibase/webitm/images/taxForExtract.svg\" style=\"height: 14px; width: 14px;\">\n" + 
							"                    </p>\n" + 
							"                     </div> \n");
			detBtnElement.append("  <div *ngIf=\"editFlag == 'E' || editFlag == 'A'\"class=\"deleteDetailBtnExtract enableRow\" id=\"deleteBtn_{{i + 1}}\"\n" + 
					"                      (click)=\"deleteSelectedDetail('Detail"+ objContext + "',"+ objContext +", i)\">\n" + 
					"                      <p class=\"removeExtractDet\">\n" + 
					"                        <img src=\"/ibase/webitm/images/deleteExtractDetail.svg\" style=\"height: 14px; width: 14px;\">\n" + 
					"                      </p>\n" + 
					"                    </div> \n");
			detBtnElement.append(" </div> \n");
		}catch(Exception e) {
			
		 } 
		return detBtnElement.toString();
	}

	/**
	 * Fills optionMap for every table_column, not just the current one; it runs again for each
	 * ddlb column, and each run produces the same map.
	 */
	private void getOptionString(boolean isPrimaryKey, int tabIndex) throws ITMException {
		try {	
			NodeList tableColumn = doc.getElementsByTagName("table_column");
			for (int i = 0; i < tableColumn.getLength(); i++) {
				Node eachColumn = tableColumn.item(i);
				NodeList eachColumnDetail = eachColumn.getChildNodes();
				String pkValue = "", optString = "";
				for (int j = 0; j < eachColumnDetail.getLength(); j++) {
					if (eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("name")) {
						pkValue = eachColumnDetail.item(j).getFirstChild().getNodeValue();
					} else if (eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("values")) {
						Node opt = eachColumnDetail.item(j);
						NodeList values = opt.getChildNodes();
						boolean isBlankOptionExist = false;
						for (int ctr1 = 0; ctr1 < values.getLength(); ctr1++) {
							if (values.item(ctr1).getNodeName().equals("item")) {
								NamedNodeMap nMap = values.item(ctr1).getAttributes();
								// An item without a data or display attribute throws here, which
								// is wrapped in ITMException and stops the layout.
								String data = E12GenericUtility.checkNull(nMap.getNamedItem("data").getNodeValue());
								String display = E12GenericUtility.checkNull(nMap.getNamedItem("display").getNodeValue());
								// Items with an empty data value produce no option, so no blank
								// choice is offered in the list.
								if (!data.equalsIgnoreCase("")) { 
									// Form 1 uses Angular Material mat-option inside mat-select;
									// other forms use plain option tags for the table select.
									if (objContext.equalsIgnoreCase("1")) {
										
										optString = optString + "\t <mat-option value=\"" + data + "\">" + display + "</mat-option>\n";
									} else {
										optString = optString + "\t <option value=\"" + data + "\">" + display + "</option>\n";			
									}
								}
							}
						}
						
					}
				}
				optionMap.put(new String(pkValue), new String(optString));
			}
			BaseLogger.log("3", null, null,	 " 16012023 optionMap :::[" + optionMap + "]");
		}catch (Exception e) {
			BaseLogger.log("0", null, null, "Error In 18NLabel.getOptionString()");
			throw new ITMException(e);
		}
	}

	boolean ignoreComments = true;

	public Document setLocaleLabels(String oName, String oContext,
			String pContext, HashMap<String, String> propEditorInfoMap,
			UserInfoBean userInfo) throws ITMException {
		BaseLogger.log("2", userInfo, null,"10012023 Setting Locale lables.........");
		DocumentBuilderFactory dbf = null;
		E12GenericUtility genericUtility = null;
		String targetFileName = "";
		String xmlString = "";

		try {
			// These are static fields, so every instance shares the object, page and form context
			// set here; two layouts built at once in different instances overwrite each other's
			// context.
			pageContext = pContext;
			objContext = oContext;
			objName = oName;
			genericUtility = new E12GenericUtility();
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setIgnoringComments(ignoreComments);
			// The form list is loaded from the database only on the first call per instance; later
			// calls reuse it even if oName has changed.
			getObjFormsDetailList(oName, userInfo);
			
			String profileIdRes = E12GenericUtility.checkNull(propEditorInfoMap.get("PROFILE_ID_RES"));
			String enterpriseIdRes = E12GenericUtility.checkNull(propEditorInfoMap.get("ENTERPRISE_ID_RES"));
			E12GenericUtility.checkNull(propEditorInfoMap.get("EDITOR"));
			String userId = E12GenericUtility.checkNull(propEditorInfoMap.get("USER_ID"));
			// Example key: "E1-P1-U1~~sorder11" for object sorder, page context 1, form 1.
			String cacheMetadataFileName = enterpriseIdRes + "-" + profileIdRes + "-"+ userId + "~~" + oName + pContext + oContext;

			// With caching on, the metadata XML is keyed by enterprise, profile, user, object
			// name, page context and form number, so each user and form has its own cached copy; a
			// miss reads the file and stores it.
			if (CommonConstants.CACHE_OPT != 0 && infinispanLocalObj != null) {

				if (infinispanLocalObj.contains(cacheMetadataFileName)) {
					xmlString = infinispanLocalObj.getFormData(cacheMetadataFileName);
				} else {
					String metadataFilePath = genericUtility.getMetaDataFilePath(oName,
							oContext, pContext, getFormName(oContext),
							propEditorInfoMap, userInfo.getTransDB());
					xmlString = readFile(metadataFilePath);
					infinispanLocalObj.putFormData(cacheMetadataFileName, xmlString);
				}

			} else {
			String metadataFilePath = genericUtility.getMetaDataFilePath(oName,
					oContext, pContext, getFormName(oContext),
					propEditorInfoMap, userInfo.getTransDB());
			xmlString = readFile(metadataFilePath);
			}
			
			doc = genericUtility.parseString(xmlString);
			
			
			// A units element whose text is "0" switches parseMetaObjectNode to convert X, Y and
			// WIDTH through the web service.
			NodeList unitList = doc.getElementsByTagName("units");
			
			if(unitList.getLength()>0){
				if(unitList.item(0).getFirstChild() != null && unitList.item(0).getFirstChild().getNodeValue().equals("0")){
					isUnits = true;
				}
			}
			
			// On MissingResourceException the failure is only logged and the document from the
			// last successful load, or null, is returned.
			return doc;
		} catch (MissingResourceException re) {
			BaseLogger.log("0", userInfo, null,
					"Exception :GenerateHTMLFormLayout :setLocaleLabels :==>MissingResourceException :"
							+ re);
		} catch (Exception e) {
			throw new ITMException(e);
		}
		return doc;
	}

	private String readFile(String fileName) throws Exception {
		StringBuffer fileContent = new StringBuffer();
		BufferedReader bfr = null;
		try {
			FileInputStream fMainIn = new FileInputStream(fileName);
			bfr = new BufferedReader(new InputStreamReader(fMainIn,
					CommonConstants.ENCODING));
			String outTempStr = null;
			while ((outTempStr = bfr.readLine()) != null) {
				// Lines are joined with no separator, so line breaks in the XML are dropped; text
				// nodes that depend on those breaks lose them.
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
				BaseLogger.log("0", null, null,
						"Exception in releasing file resource :[" + fileName
								+ "]");
				e.printStackTrace();
			}
		}
		return fileContent.toString();
	}

	private String getFormName(String formNo) {
		String formName = getObjPropValue(formNo, "FORM_NAME");
		if (formName == null || formName.length() == 0) {
			formName = "";
		}
		return formName;
	}

	/**
	 * objFormInfoMap values hold form type, parent key column, screen flag and form name in that
	 * order, joined by ";"; a missing trailing field yields "".
	 */
	private String getObjPropValue(String formNo, String objPropName) {
		String[] strArr;
		String objFromInfo;
		String value = "";
		try {

			if (this.objFormInfoMap == null) {
				BaseLogger.log("3", null, null, objPropName + "= []");
				return "";
			}

			objFromInfo = (String) this.objFormInfoMap.get(formNo);
			if (objFromInfo != null) {
				// A form name containing ";" would be split and truncated at the first separator.
				strArr = objFromInfo.split(OBJ_INFO_SEPARATOR);
				if ("FORM_TYPE".equalsIgnoreCase(objPropName)) {
					value = (strArr != null && strArr.length > 0) ? strArr[0]
							: "";
				} else if ("PARENT_KEY_COL".equalsIgnoreCase(objPropName)) {
					value = (strArr != null && strArr.length > 1) ? strArr[1]
							: "";
				} else if ("SCR_FLAG".equalsIgnoreCase(objPropName)) {
					value = (strArr != null && strArr.length > 2) ? strArr[2]
							: "";
				} else if ("FORM_NAME".equalsIgnoreCase(objPropName)) {
					value = (strArr != null && strArr.length > 3) ? strArr[3]
							: "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseLogger.log("2", null, null, objPropName + "= [" 
						+ value + "]");
		return value;
	}

	private ArrayList<Object> objFormList = null;

	private ArrayList<Object> getObjFormsDetailList(String objName,
			UserInfoBean userInfo) throws ITMException {
		try {
			if (objFormList == null) {
				DBAccessEJB dbAccess = new DBAccessEJB();
				objFormList = dbAccess.getObjFormsDetailList(objName, userInfo);
				setObjFormInfoMap(objFormList);
				dbAccess = null;
			}

		} catch (Exception e) {
			BaseLogger.log("0", userInfo, null,
					"Error In GenerateHTMLFormLayout.getObjFormsDetailList()");
			throw new ITMException(e);
		}
		return objFormList;
	}

	private String OBJ_INFO_SEPARATOR = ";";
	private HashMap<String, String> objFormInfoMap = null;

	private void setObjFormInfoMap(ArrayList dbValues) {
		try {
			objFormInfoMap = new HashMap<String, String>();
			for (int i = 0; i < dbValues.size(); i++) {
				ArrayList currForm = (ArrayList) dbValues.get(i);
				String title = (String) currForm.get(0);
				// Fixed list positions: 0 title, 14 form number, 15 screen type, 16 form type, 18
				// parent key column, 32 form name; a shorter row throws and stops the whole map
				// build, since the catch is outside the loop.
				String objContext = (String) currForm.get(14);
				String scrType = (String) ((currForm.get(15) == null) ? ""
						: currForm.get(15));
				String dbFormType = (String) ((currForm.get(16) == null) ? ""
						: currForm.get(16));
				String formName = (String) ((currForm.get(32) == null) ? ""
						: currForm.get(32));
				String parentKeyCol = (String) ((currForm.get(18) == null) ? ""
						: currForm.get(18));
				BaseLogger.log("3", null, null,
						"objContext =[" + objContext + "], formName =["
								+ formName + "]");
				objFormInfoMap.put(objContext, dbFormType + OBJ_INFO_SEPARATOR
						+ parentKeyCol + OBJ_INFO_SEPARATOR + scrType
						+ OBJ_INFO_SEPARATOR + formName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseLogger.log("2", null, null,
				"MasterStateful >> setObjFormInfoMap >> this.objFromInfoMap ::"
						+ objFormInfoMap);
	}

	/**
	 * Rebuilds the key, type and option maps from every table_column in doc, so setLocaleLabels
	 * must have run first or doc is null and the maps stay empty.
	 */
	private void setProperties() throws ITMException {
		primarykeyMap = new HashMap<String, Object>();
		dataTypeMap = new HashMap<String, Object>();
		optionMap = new HashMap<String, Object>();
		try {
			NodeList table_column = doc.getElementsByTagName("table_column");
			for (int i = 0; i < table_column.getLength(); i++) {
				Node eachColumn = table_column.item(i);
				NodeList eachColumnDetail = eachColumn.getChildNodes();
				String keyFlag = "false", pkValue = "", columntype = "";
				for (int j = 0; j < eachColumnDetail.getLength(); j++) {
					if (eachColumnDetail.item(j).getNodeName()
							.equalsIgnoreCase("#text")
							|| eachColumnDetail.item(j).getFirstChild() == null)
						continue;
					if (eachColumnDetail.item(j).getNodeName()
							.equalsIgnoreCase("type")) {
						columntype = eachColumnDetail.item(j).getFirstChild()
								.getNodeValue();
						// Only char and String become "String" and datetime stays "datetime";
						// every other type, including date and timestamp, is mapped to "number".
						if ((columntype.equalsIgnoreCase("char")
								|| columntype.equalsIgnoreCase("String"))) {

							columntype = "String";
						} else if (columntype.equalsIgnoreCase("datetime")) {
							columntype = "datetime";
						}
						else
							columntype = "number";
					} else if (eachColumnDetail.item(j).getNodeName()
							.equalsIgnoreCase("key")) {
						// A key element with content marks the column as primary key; the value
						// itself is ignored.
						keyFlag = "true";
					} else if (eachColumnDetail.item(j).getNodeName()
							.equalsIgnoreCase("name")) {
						pkValue = eachColumnDetail.item(j).getFirstChild()
								.getNodeValue();
					}
				}
				// A column with no name element is stored under the empty string, so several
				// nameless columns overwrite one another.
				primarykeyMap.put(new String(pkValue), new String(keyFlag));
				dataTypeMap.put(new String(pkValue), new String(columntype));
			}
		} catch (Exception e) {
			e.printStackTrace();
			BaseLogger.log("0", null, null,
					" Error in GenerateFormLayout:setProperties()" + e);
		}
	}

	/**
	 * Builds a fresh row map from group boxes, then labels, then columns; this order decides which
	 * object keeps its X when two collide and which rows later items snap to.
	 */
	private void parseMetadataObjects(UserInfoBean userInfo) {

		yCoOrdinateMap = new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
		NodeList grpBoxList = doc.getElementsByTagName("GroupBox");
		for (int i = 0; i < grpBoxList.getLength(); i++) {
			Node groupBox = grpBoxList.item(i);
			I18NMetadataObject grpBoxObject = parseMetaObjectNode(groupBox,userInfo);
			grpBoxObject.setMetaType("Group");
			Integer xCordKey = grpBoxObject.getIntXCord();
			Integer yCordKey = grpBoxObject.getIntYCord();
			// Snapping must happen before the object is filed so that items a few pixels apart
			// vertically share one row; group boxes are filed first, so their rows become the
			// anchors that text and column objects later snap to.
			yCordKey = updateYCord(yCordKey);
			grpBoxObject.setYCord(yCordKey);
			BaseLogger.log("3", userInfo, null,	"textObject:name:"+grpBoxObject.getName());
			BaseLogger.log("3", userInfo, null,	"textObject:text:"+grpBoxObject.getText());
			BaseLogger.log("3", userInfo, null,	"textObject:yCordKey:"+yCordKey);
			TreeMap<Integer, I18NMetadataObject> xGrpObjMap = yCoOrdinateMap.get(yCordKey);
			if (xGrpObjMap != null) {
				// Objects on the same row and X are not overwritten: the X key is bumped by one
				// until free, so two items at X 50 land at keys 50 and 51 and keep their parse
				// order.
				while (true) {
					if (!xGrpObjMap.containsKey(xCordKey)) {
						xGrpObjMap.put(xCordKey, grpBoxObject);
						yCoOrdinateMap.put(yCordKey, xGrpObjMap);
						break;
					}
					xCordKey = xCordKey + 1;
				}
			} else {
				xGrpObjMap = new TreeMap<Integer, I18NMetadataObject>();
				xGrpObjMap.put(xCordKey, grpBoxObject);
				yCoOrdinateMap.put(yCordKey, xGrpObjMap);
			}
		}
		NodeList txtList = doc.getElementsByTagName("TextObject");
		for (int i = 0; i < txtList.getLength(); i++) {
			Node eachText = txtList.item(i);
			I18NMetadataObject textObject = parseMetaObjectNode(eachText,userInfo);
			textObject.setMetaType("Text");
			Integer xCordKey = textObject.getIntXCord();
			Integer yCordKey = textObject.getIntYCord();
			yCordKey = updateYCord(yCordKey);
			textObject.setYCord(yCordKey);
			BaseLogger.log("3", userInfo, null,	"textObject:name:"+textObject.getName());
			BaseLogger.log("3", userInfo, null,	"textObject:text:"+textObject.getText());
			BaseLogger.log("3", userInfo, null,	"textObject:yCordKey:"+yCordKey);
			TreeMap<Integer, I18NMetadataObject> xTxtMap = yCoOrdinateMap.get(yCordKey);
			if (xTxtMap != null) {
				while (true) {
					if (!xTxtMap.containsKey(xCordKey)) {
						xTxtMap.put(xCordKey, textObject);
						yCoOrdinateMap.put(yCordKey, xTxtMap);
						break;
					}
					xCordKey = xCordKey + 1;
				}
			} else {
				xTxtMap = new TreeMap<Integer, I18NMetadataObject>();
				xTxtMap.put(xCordKey, textObject);
				yCoOrdinateMap.put(yCordKey, xTxtMap);
			}
		}
		BaseLogger.log("3", userInfo, null,
				"TextObject parseMetadataObjects yCoOrdinateMap"
						+ " 10012023 :[" + yCoOrdinateMap	+ "]");
		NodeList colList = doc.getElementsByTagName("ColumnObject");
		for (int i = 0; i < colList.getLength(); i++) {
			Node eachText = colList.item(i);
			I18NMetadataObject colObject = parseMetaObjectNode(eachText,userInfo);
			colObject.setMetaType("Column");
			Integer xCordKey = colObject.getIntXCord();
			Integer yCordKey = colObject.getIntYCord();
			yCordKey = updateYCord(yCordKey);
			colObject.setYCord(yCordKey);
			TreeMap<Integer, I18NMetadataObject> xTxtMap = yCoOrdinateMap.get(yCordKey);
			if (xTxtMap != null) {
				while (true) {
					if (!xTxtMap.containsKey(xCordKey)) {
						xTxtMap.put(xCordKey, colObject);
						yCoOrdinateMap.put(yCordKey, xTxtMap);
						break;
					}
					xCordKey = xCordKey + 1;
				}
			} else {
				xTxtMap = new TreeMap<Integer, I18NMetadataObject>();
				xTxtMap.put(xCordKey, colObject);
				yCoOrdinateMap.put(yCordKey, xTxtMap);
			}
		}
		BaseLogger.log("3", userInfo, null,
				"ColumnObject parseMetadataObjects yCoOrdinateMap"
						+ " 10012023 :[" + yCoOrdinateMap	+ "]");
		
		// Lowest left edge seen so far for a row that starts with a label, computed as label X
		// plus widened width plus 5; a row whose first item is not a label is moved to this
		// position. It stays 0 until a label row has been seen, since rows are walked top to
		// bottom.
		int firstColElemLeftPos = 0;
		Iterator<Integer> yCoOrdinateMapIt = yCoOrdinateMap.keySet().iterator();
		while (yCoOrdinateMapIt.hasNext()) {
			Integer yCord = (Integer) yCoOrdinateMapIt.next();
			TreeMap<Integer, I18NMetadataObject> xTextMap = yCoOrdinateMap.get(yCord);
			// size() is read before the null check below, so a null row map would throw here;
			// every key placed in the map by the loops above has a non-null map.
			int xElemSize = xTextMap.size();
			BaseLogger.log("3", userInfo, null,
					"xElemSize["+xElemSize);
			// Rows with a single item are left as placed; only rows with two or more items are
			// re-spaced.
			if(xTextMap != null && xElemSize > 1){
				Iterator<Integer> xTextMapIt = xTextMap.keySet().iterator();
				int xCnt = 0;
				I18NMetadataObject prevXCordObj = null;
				while (xTextMapIt.hasNext()) {
					Integer xCord = (Integer) xTextMapIt.next();
					I18NMetadataObject currXCordObj = (I18NMetadataObject)xTextMap.get(xCord);
					if(xCnt == 0){
						if ("Text".equalsIgnoreCase(currXCordObj.getMetaType())){
							// Labels are widened by 25 before their right edge is measured; e.g. a
							// label at X 10, width 80 becomes width 105 and gives a minimum X of
							// 10 + 105 + 5 = 120.
							currXCordObj.setWidth(currXCordObj.getIntWidth()+25);
							int minXCord = (currXCordObj.getIntXCord()+ currXCordObj.getIntWidth() + 5);
							if(firstColElemLeftPos == 0 || minXCord < firstColElemLeftPos){
								firstColElemLeftPos = minXCord;
							}
						}else{
							currXCordObj.setXCord(firstColElemLeftPos);
						}
					}else{
						int currXPos = currXCordObj.getIntXCord();
						int newXPos = prevXCordObj.getIntXCord();
						// Because keys ascend, currXPos is normally at least the previous X, so
						// this usually holds and each item is pushed to the previous right edge
						// plus 5; e.g. previous X 120, width 100 puts the current item at X 225.
						if((currXPos + 5) > newXPos){
							newXPos = (newXPos + prevXCordObj.getIntWidth()) + 5;
							currXCordObj.setXCord(newXPos);
						}
						if ("Text".equalsIgnoreCase(currXCordObj.getMetaType())){
							currXCordObj.setWidth(currXCordObj.getIntWidth()+25);
						}
					}
					// The setters change the same object already held in the map, so this put only
					// writes back the same reference.
					xTextMap.put(xCord, currXCordObj);
					prevXCordObj =	currXCordObj;	
					xCnt++;
				}
			}
			yCoOrdinateMap.put(yCord, xTextMap);
		}
		BaseLogger.log("3", userInfo, null,
				"exiting parseMetadataObjects yCoOrdinateMap"
						+ " 10012023 :[" + yCoOrdinateMap	+ "]");
	}
	
	private I18NMetadataObject parseMetaObjectNode(Node eachText , UserInfoBean userInfo) {
		I18NMetadataObject metaObj = new I18NMetadataObject();
		NodeList eachTextDetail = eachText.getChildNodes();
		for (int j = 0; j < eachTextDetail.getLength(); j++) {
			if (eachTextDetail.item(j).getNodeName()
					.equalsIgnoreCase("#text")
					|| eachTextDetail.item(j).getFirstChild() == null)
				continue;
			Node childNode = eachTextDetail.item(j);
			String sub_nodes_name = childNode.getNodeName();
			if ("name".equalsIgnoreCase(sub_nodes_name)) { 
				String colName = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getNodeValue():"";
				metaObj.setName(colName);
				// dataTypeMap must already be filled by setProperties, or no data type is attached
				// to the object.
				if(dataTypeMap.containsKey(colName)){
					String dataType = (String)dataTypeMap.get(colName);
					metaObj.setDataType(dataType);
				}
				PopUpHandler popUpHandler = new PopUpHandler(userInfo);
				String popUpString = popUpHandler.getPophelpFieldXML(colName, objName, pageContext);
				metaObj.setPophelpInfo(popUpString);
			} else if ("text".equalsIgnoreCase(sub_nodes_name)) {
				String text = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getNodeValue():"";
				metaObj.setText(text);
			} else if ("X".equalsIgnoreCase(sub_nodes_name)) {
				// With units mode on, the raw value is turned into pixels by the remote service; a
				// service result of -1 comes back as null and parseInt then throws, ending this
				// parse.
				int xPos = Integer.parseInt(isUnits ? callWebservice(childNode.getFirstChild() != null ? childNode
										.getFirstChild().getNodeValue() : "0","X") :
									 (childNode.getFirstChild() != null)? childNode
										.getFirstChild().getNodeValue():"0");
				metaObj.setXCord(xPos);
			} else if ("Y".equalsIgnoreCase(sub_nodes_name)) {
				int yPos = Integer.parseInt(isUnits ? callWebservice(childNode.getFirstChild() != null ? childNode
										.getFirstChild().getNodeValue() : "0","Y") :
									 (childNode.getFirstChild() != null)? childNode
										.getFirstChild().getNodeValue():"0");
				metaObj.setYCord(yPos);
			} else if ("WIDTH".equalsIgnoreCase(sub_nodes_name)) {
				int width = Integer.parseInt(isUnits ? callWebservice(childNode.getFirstChild() != null ? childNode
										.getFirstChild().getNodeValue() : "0","X") :
									 (childNode.getFirstChild() != null)? childNode
										.getFirstChild().getNodeValue():"0");
				metaObj.setWidth(width);
			} else if ("ALIGNMENT".equalsIgnoreCase(sub_nodes_name)) {
				String alignment = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getNodeValue():"";
				metaObj.setAlignment(alignment);
			}else if ("visible".equalsIgnoreCase(sub_nodes_name)) {
				String visible = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getNodeValue():"";
				metaObj.setVisible(visible);
			}else if ("FONT".equalsIgnoreCase(sub_nodes_name)) {
				NodeList fontProperties = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getChildNodes():null;
				if(fontProperties != null){
					for (int k = 0; k < fontProperties.getLength(); k++) {
						Node propNode = fontProperties.item(k);
						if("face".equalsIgnoreCase(
								propNode.getNodeName())){
							String fontFace = propNode.getNodeValue();
							metaObj.setFontFace(fontFace);
						}else if("height".equalsIgnoreCase(
								propNode.getNodeName())){
							String fontHeight = propNode.getNodeValue();
							metaObj.setFontHeight(fontHeight);
						}
					}
				}
			}else if ("BORDER".equalsIgnoreCase(sub_nodes_name)) {
				String border = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getNodeValue():"";
				metaObj.setBorder(border);
			}else if ("TABSEQUENCE".equalsIgnoreCase(sub_nodes_name)) {
				String tabIndex = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getNodeValue():"";
				metaObj.setTabIndex(tabIndex);
			} else if ("EDITSTYLE".equalsIgnoreCase(sub_nodes_name)) {
				Node styleAttrNode = childNode.getAttributes().getNamedItem(
						"style");
				String editStyle = "text";
				if (styleAttrNode != null)
					editStyle = styleAttrNode.getNodeValue();
				metaObj.setEditStyle(editStyle);
				NodeList editStyleChildNodeList = childNode.getChildNodes();
				int noOfEditStyleChilds = editStyleChildNodeList.getLength();
				for (int k = 0; k < noOfEditStyleChilds; k++) {
					Node editStyleCurrChild = editStyleChildNodeList.item(k);
					String editStyleChildNodeName = editStyleCurrChild
							.getNodeName();
					if ("MASK".equalsIgnoreCase(editStyleChildNodeName)
							&& editStyle.equalsIgnoreCase("editmask")) {
						String maskStr = (editStyleCurrChild.getFirstChild() != null)? editStyleCurrChild
								.getFirstChild().getNodeValue():"";
						// maskStr can never be null here, so the limit always becomes the mask
						// length; a LIMIT element later in the same EDITSTYLE overrides it.
						if (maskStr != null) {
							int limit = maskStr.length();
							metaObj.setLimit(limit);
						}
						metaObj.setMask(maskStr);
					}
					if ("LIMIT".equalsIgnoreCase(editStyleChildNodeName)) {
						int limit = Integer
								.parseInt((editStyleCurrChild
										.getFirstChild() != null)? editStyleCurrChild
										.getFirstChild().getNodeValue():"0");
						metaObj.setLimit(limit);
					}
					if ("PASSWORD".equalsIgnoreCase(editStyleChildNodeName)
							&& "yes"
									.equalsIgnoreCase((editStyleCurrChild
											.getFirstChild() != null)? editStyleCurrChild
											.getFirstChild().getNodeValue():"")) {
						editStyle = "password";
						metaObj.setEditStyle(editStyle);
					}
					if ("CASE".equalsIgnoreCase(editStyleChildNodeName)) {
						String caseString = (editStyleCurrChild
								.getFirstChild() != null)? editStyleCurrChild
								.getFirstChild().getNodeValue():"";
						metaObj.setCase(caseString);
					}
					if ("REQUIRED".equalsIgnoreCase(editStyleChildNodeName)) {
						String required = (editStyleCurrChild
								.getFirstChild() != null)? editStyleCurrChild
								.getFirstChild().getNodeValue():"";
						metaObj.setRequired(required);
					}
					if ("AUTOVSCROLL"
							.equalsIgnoreCase(editStyleChildNodeName)) {
						String autoScroll = (editStyleCurrChild
								.getFirstChild() != null)? editStyleCurrChild
								.getFirstChild().getNodeValue():"";
						metaObj.setAutoScroll(autoScroll);
					}
				}
			} else if ("PROTECT".equalsIgnoreCase(sub_nodes_name)) {
				if (childNode.getAttributes().getNamedItem("expression") != null) {
					String protect = childNode.getAttributes().getNamedItem(
							"expression").getNodeValue();
					metaObj.setProtect(protect);
				}
			} else if ("HEIGHT".equalsIgnoreCase(sub_nodes_name)) {
				String currentNodeValue = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getNodeValue():"0";
				// HEIGHT is stored already divided by 15, and getColElement divides it by 15 again
				// for the textarea rows; e.g. 450 is stored as 30 and yields 2 rows.
				int noOfRows = Integer.parseInt(currentNodeValue) / 15;
				metaObj.setHeight(noOfRows);
			} else if ("FORMAT".equalsIgnoreCase(sub_nodes_name)) {
				String format = (childNode.getFirstChild() != null)? childNode
						.getFirstChild().getNodeValue():"0";
				metaObj.setFormat(format);
			}
		}
		return metaObj;
	}
	String serverAddress = null;
	/**
	 * Converts one coordinate through the PixelConverterService SOAP call; the server address is
	 * read once from TomcatAddress.xml and cached in serverAddress. Any failure is logged and
	 * yields an empty string, which makes the caller's parseInt throw.
	 */
	private String callWebservice(String units, String value) {
		String ret = "";

		try { 
		if(serverAddress == null){
		DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
		DocumentBuilder db1 = dbf1.newDocumentBuilder();
		Document doc1 = db1.parse(CommonConstants.APPLICATION_CONTEXT
				+ File.separator + "setting" + File.separator
				+ "TomcatAddress.xml");
		NodeList serApp = doc1.getElementsByTagName("TOMCAT_SERVER");
		// Only the first TOMCAT_SERVER element is used; its text is trimmed before the service
		// path is appended.
		serverAddress = serApp.item(0).getFirstChild().getNodeValue().trim(); }
		
		String endpoint = serverAddress
				+ "/axis/services/PixelConverterService";
		String methodName = "unitsToPixels";

		Service service = new Service();

		Call call = (Call) service.createCall();

		call.setTargetEndpointAddress(new URL(endpoint));

		call.setOperationName(new QName("http://NvoServiceurl.org", methodName));
		call.setUseSOAPAction(true);
		call.setSOAPActionURI("http://NvoServiceurl.org/" + methodName);

		Object[] objArr = new Object[2];
		objArr[0] = units;
		call.addParameter(new QName("http://NvoServiceurl.org","units"), XMLType.XSD_STRING, ParameterMode.IN);
		objArr[1] = value;
		call.addParameter(new QName("http://NvoServiceurl.org", "value"), XMLType.XSD_STRING,ParameterMode.IN);
		call.setReturnType(XMLType.XSD_STRING);
		ret = (String) call.invoke(objArr);
		// The service reports a failed conversion as "-1"; this is returned as null.
		if (ret.equals("-1"))
			ret = null;

		} catch (Exception e) {
			BaseLogger.log("0", null, null,
					" Exception :GenerateFormLayout :callWebservice :==>" + e);
			e.printStackTrace();
		} catch (Error e) {
			BaseLogger.log("0", null, null,
					"Error :GenerateFormLayout :callWebservice :==> " + e);
			e.printStackTrace();
		}

		return ret;
	}
	static InfinispanLocal infinispanLocalObj = null;

	static Hashtable jndiProperties = null;
	static InitialContext ctx = null;
	static {
		try {
			
			if (CommonConstants.CACHE_OPT != 0) {
				jndiProperties = new Hashtable();
				jndiProperties.put(Context.URL_PKG_PREFIXES,
							"org.jboss.ejb.client.naming");
				ctx = new InitialContext(jndiProperties);
				infinispanLocalObj = (InfinispanLocal) ctx.lookup("ibase/InfinispanEJB/local");
				BaseLogger.log("1", null, null, "GenerateHTMLFormLayout infinispanLocalObj created.....");
			}

		} catch (Exception e) {
			BaseLogger.log("0", null, null,
					"Exception in GenerateHTMLFormLayout static block:[" + e.getMessage()	+ "]");
			e.printStackTrace();
		}

	}

	private final int DIFF_YCORD_FACTOR = 10;

	// Snaps the given Y coordinate to an existing row lying within DIFF_YCORD_FACTOR of it
	private int updateYCord(int yCordKey) {
		Iterator<Integer> yCoOrdinateMapIt = yCoOrdinateMap.keySet().iterator();
		while (yCoOrdinateMapIt.hasNext()) {
			Integer pre_yCordKey = (Integer) yCoOrdinateMapIt.next();
			Integer diff_yCord = Math.abs(pre_yCordKey - yCordKey);
			if (diff_yCord <= DIFF_YCORD_FACTOR) {
				BaseLogger.log("3", null, null,	"@@@DIFF_YCORD_FACTOR["+pre_yCordKey+" - "+yCordKey+"]diff_yCord["+diff_yCord+"]");
				return  pre_yCordKey;
			}
		}
		return yCordKey;
	}

}
