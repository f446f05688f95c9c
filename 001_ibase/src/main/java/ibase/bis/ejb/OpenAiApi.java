/*
 * Turns a user's free-text request into one intent and a list of typed entities by calling an
 * external intent service and a vector lookup service over HTTP. processIntent first sends the
 * URL-encoded text to invokeIntent, which posts it with the enterprise and an API key and returns
 * the raw reply. The intent is then taken from a dictionary alias or, if none exists, from a
 * vector lookup on the raw text. All non-date entity values go out in one second lookup keyed by
 * their position. The results are merged into one JSON reply holding the intent, the entities, the
 * ranking and timing details.
 */
package ibase.bis.ejb;

import ibase.bis.utility.BISDictionary;
import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.utility.UserInfoBean;
import ibase.webitm.utility.APIUtility;
import ibase.webitm.utility.ITMException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works as the agent for BISIntentNEntityRecognitionProcess; getUserInfo supplies the user for API
 * keys, the enterprise and dictionary lookups.
 */
public class OpenAiApi extends BISIntentNEntityRecognitionProcess  {
	
	/**
	 * Written into nlp_details under NLP_AGENT to mark which engine produced the reply.
	 */
	private final String NLP_AGENT = "OpenAI";
	JSONObject nlpDetailJson = null;

	@Override
	public String processIntent(String inputString) throws ITMException 
	{
		BaseLogger.log("3", getUserInfo(), null, "In processIntent :: inputString line no 32:::"+inputString);
		String responseStr 				= "";
		BISDictionary bi = new BISDictionary();
		JSONObject response = new JSONObject();

		try {
			// The alias table is used twice: once to map the intent name, and once to map each
			// entity type under the resolved intent.
			JSONObject bisDictResp = bi.getProductIdentificationAlias(getUserInfo());
			// Only the text sent to invokeIntent is URL-encoded. The vector lookup receives the
			// raw inputString.
			String currentInputString = URLEncoder.encode(inputString,CommonConstants.ENCODING);
			// NLP_RESP_TIME is read only after both lookups, so the reported span covers all of
			// the processing, not just the intent call.
			long startTime = System.currentTimeMillis();
			String invokeRes = invokeIntent(getUserInfo(),currentInputString);
			String intentAliasVal ="";
			if(!"".equals(E12GenericUtility.checkNull(invokeRes))){
				// This is a plain substring check, so any reply containing Errors anywhere is
				// passed back without being parsed.
				if(invokeRes.indexOf("Errors") == -1){
					JSONObject invokeResObj = new JSONObject(invokeRes);

					String intentVal = invokeResObj.getString("intent");
					intentAliasVal = bi.getValueForAlias(bisDictResp, intentVal,"intent","vision_assistant");

					JSONArray intentArr = new JSONArray();
					JSONObject intentJson = new JSONObject();
					// getValueForAlias returning something other than its input means an alias
					// exists. That alias is used directly with confidence 0 and a fixed id, and no
					// vector lookup is made for the intent.
					if(!intentAliasVal.equals(intentVal))
					{
						intentJson.put("confidence",0);
						intentJson.put("id","403744964305781"); 
						intentJson.put("name",intentAliasVal);
						
						intentArr.put(intentJson);
						
					}else{
						// no dictionary alias: resolve the intent through the vector lookup service
						String intQueryString = "";
						String intPineConeVectorURL = "";
						//read external services url.
						Map<String, Map<String, String>> pythonServicesMap = CommonConstants.EXTRACTION_PYTHON_SERVICES;
						APIUtility apiUtility = new APIUtility();
						String serverUrl = "";
						if(pythonServicesMap != null){
							Map<String, String> proteusSenseServiceDetails = pythonServicesMap.get("DATA_EXTRACTOR");
							String protocol = proteusSenseServiceDetails.get("PROTOCOL");
							String host = proteusSenseServiceDetails.get("HOST");
							String port = E12GenericUtility.checkNull(proteusSenseServiceDetails.get("PORT"));
							String path = apiUtility.getAPIUrl(getUserInfo(), "VectorLookup");
							// server_url is filled only when the VectorLookup path contains
							// WeaviateVector; otherwise it is sent as an empty string.
							if (path.contains("WeaviateVector")){
								serverUrl = apiUtility.getAPIUrl(getUserInfo(), "WeaviateVector");
							}
							// PORT is appended directly after the host. A non-empty PORT therefore
							// forms host:port only if it already begins with a colon, e.g. host h
							// and PORT :8000 give h:8000.
							intPineConeVectorURL = String.format("%s://%s%s/%s", protocol, host, port, path);
						}
						
		    			// get(0) takes the first entry of each list as the key; an empty list
		    			// throws and ends in ITMException.
		    			ArrayList<String> openaiParams = apiUtility.getAPIKey(getUserInfo(), "OpenAI");
		    			ArrayList<String> pineConeAPIParams = apiUtility.getAPIKey(getUserInfo(), "PineCone");
						
						
						JSONObject currentIntentJson = new JSONObject();
						// The single query is keyed "1", and the reply is read back under the same
						// key "1" below.
						currentIntentJson.put("1", inputString);
						JSONObject intConfigData = new JSONObject();
						intConfigData.put("index_name", "vision-masters");
						intConfigData.put("pineCone_apiKey", pineConeAPIParams.get(0));
						intConfigData.put("openAI_apiKey", openaiParams.get(0));
						intConfigData.put("queryJson", currentIntentJson);
						intConfigData.put("enterprise",getUserInfo().getEnterprise());
						// Only entity_type differs from the entity request built later, which uses
						// itemser. Both requests share index_name and the keys.
						intConfigData.put("entity_type", "intent");
						intConfigData.put("server_url", serverUrl);
						String pineConeConfig = intConfigData.toString();
				    	InputStream intentDataInputStream = null;
				    	StringBuffer queryParam = new StringBuffer();
				    	// The body has the shape jsonData=<json> even though the content type
				    	// passed is application/json. Every request in this class uses the same
				    	// shape.
				    	queryParam.append("jsonData=").append(pineConeConfig);
				    	intQueryString = queryParam.toString();
				    	if (intQueryString != null) {
				    		intentDataInputStream = new ByteArrayInputStream(intQueryString.getBytes(StandardCharsets.UTF_8));

				    	}
				    	byte[] responseData = E12GenericUtility.makeRequest(intPineConeVectorURL,intentDataInputStream, 0, null,"application/json");
				    	// If the lookup returns null, intentArr stays empty, and intentArr.get(0)
				    	// further down then throws, so the call ends in ITMException.
				    	if (responseData != null) {
				    		String responseDataStr 		= new String(responseData);
				    		JSONObject responseDataJson = new JSONObject(responseDataStr);
				    		JSONObject innerJson = responseDataJson.getJSONObject("1");
				    		// the intent name is the part of the id before "__"
				    		intentAliasVal = innerJson.getString("id");
				    		// For example, an id of sales__7 yields the intent sales. An id
				    		// without "__" makes indexOf return -1, and substring then throws.
				    		intentAliasVal = intentAliasVal.substring(0, intentAliasVal.indexOf("__"));
							intentJson.put("confidence",0);
							intentJson.put("id",innerJson.getString("id")); 
							intentJson.put("name",intentAliasVal);

							intentArr.put(intentJson);
						}
					}

					String entityJsonVal ="";
					JSONObject entitiesObject = new JSONObject();
					JSONArray entitiesArr = invokeResObj.getJSONArray("entities");
					JSONObject currentEntityJson = new JSONObject();
					// The first pass stamps each entity object in place with line_number equal to
					// its index, which the second pass reads back. It also collects non-date
					// values keyed by that index, e.g. entities [date, item pen] give {"1":"pen"}.
					for(int i =0 ; i < entitiesArr.length();i++){
						entitiesObject = entitiesArr.getJSONObject(i);
						entitiesObject.put("line_number", i);

						if(entitiesObject.has("type")){
							String entitiesTypeVal = entitiesObject.optString("type");
							// Dates are excluded here by their raw type, before alias mapping. A
							// raw type such as month is therefore still looked up, but the second
							// pass treats it as a date and ignores the lookup result.
							if(!entitiesTypeVal.equals("date") && !entitiesTypeVal.equals("date_range") && entitiesObject.has("value")){
								entityJsonVal = entitiesObject.optString("value");
								currentEntityJson.put(String.valueOf(i),entityJsonVal);
							}
						}
						
					}
					String queryString = "";
					String pineConeVectorURL = "";
					//read external services url.
					Map<String, Map<String, String>> pythonServicesMap = CommonConstants.EXTRACTION_PYTHON_SERVICES;
					APIUtility apiUtility = new APIUtility();
					String serverUrl = "";
					if(pythonServicesMap != null){
						Map<String, String> proteusSenseServiceDetails = pythonServicesMap.get("DATA_EXTRACTOR");
						String protocol = proteusSenseServiceDetails.get("PROTOCOL");
						String host = proteusSenseServiceDetails.get("HOST");
						String port = E12GenericUtility.checkNull(proteusSenseServiceDetails.get("PORT"));
						String path = apiUtility.getAPIUrl(getUserInfo(), "VectorLookup");
						if (path.contains("WeaviateVector")){
							serverUrl = apiUtility.getAPIUrl(getUserInfo(), "WeaviateVector");
						}
						pineConeVectorURL = String.format("%s://%s%s/%s", protocol, host, port, path);
					}
	    			ArrayList<String> openaiParams = apiUtility.getAPIKey(getUserInfo(), "OpenAI");
	    			ArrayList<String> pineConeAPIParams = apiUtility.getAPIKey(getUserInfo(), "PineCone");
					
					JSONObject configData = new JSONObject();
					configData.put("index_name", "vision-masters");
					configData.put("pineCone_apiKey", pineConeAPIParams.get(0));
					configData.put("openAI_apiKey", openaiParams.get(0));
					configData.put("queryJson", currentEntityJson);
					configData.put("enterprise",getUserInfo().getEnterprise());
					configData.put("entity_type", "itemser");
					configData.put("server_url", serverUrl);
					String pineConeConfig = configData.toString();
			    	InputStream postDataInputStream = null;
			    	StringBuffer queryParam = new StringBuffer();
			    	queryParam.append("jsonData=").append(pineConeConfig);
			    	queryString = queryParam.toString();
			    	if (queryString != null) {
			    		postDataInputStream = new ByteArrayInputStream(queryString.getBytes(StandardCharsets.UTF_8));

			    	}
			    	// One request carries every non-date entity. The reply is read as one object
			    	// per index key, each holding an id.
			    	byte[] responseData = E12GenericUtility.makeRequest(pineConeVectorURL,postDataInputStream, 0, null,"application/json");
			    	String resultStr = new String(responseData);
			    	JSONObject lookupEntityJson = new JSONObject();
					// An empty reply leaves lookupEntityJson empty, so every entity keeps its
					// original value.
					if(!"".equals(E12GenericUtility.checkNull(resultStr))){
						lookupEntityJson = new JSONObject(resultStr);
					}
					
					JSONArray entitiesArray = new JSONArray();
					for(int i =0 ; i < entitiesArr.length();i++){
						entitiesObject = entitiesArr.getJSONObject(i);
						int lineNumb = entitiesObject.getInt("line_number");
						String lineNumber = String.valueOf(lineNumb);
						// Entities without a type are left out of the output entirely.
						if(entitiesObject.has("type")){

							String entitiesTypeVal = entitiesObject.optString("type");

							JSONObject typeValJson = new JSONObject();
							// The resolved intent is the alias category here, so the same raw type
							// can map to different names under different intents.
							entitiesTypeVal = bi.getValueForAlias(bisDictResp, entitiesTypeVal,intentAliasVal,"vision_assistant");
							if(entitiesTypeVal.equalsIgnoreCase("date") || entitiesTypeVal.equalsIgnoreCase("date_range") || entitiesTypeVal.equalsIgnoreCase("month") || entitiesTypeVal.equalsIgnoreCase("day") || entitiesTypeVal.equalsIgnoreCase("period") || entitiesTypeVal.equalsIgnoreCase("year")){
								// Only the exact lowercase date_range is split. Other casings pass
								// the check above but are emitted as one entity with the value as
								// text.
								if(entitiesTypeVal.equals("date_range")){
									JSONObject dateRangeJson = new JSONObject();
									if(entitiesObject.has("value")){
										// With no value the object stays empty, and nothing is
										// emitted for this entity. Each key of the value becomes
										// its own entity, e.g. {"start":"a","end":"b"} gives
										// entities start and end.
										dateRangeJson = entitiesObject.getJSONObject("value");
									}
									
									Iterator<String> iterator = dateRangeJson.keys();
									while(iterator.hasNext()){
										String key = iterator.next();
										String dateRangeVal = dateRangeJson.getString(key);
										JSONObject dateValJson = new JSONObject();
										dateValJson.put("entity",key);
										dateValJson.put("value", dateRangeVal);
										entitiesArray.put(dateValJson);
									}
								}else{
									// The other date-like types are emitted under their mapped
									// type name with the raw value string.
									typeValJson.put("entity",entitiesTypeVal);
									String entityVal = "";
									if(entitiesObject.has("value")){
										entityVal = entitiesObject.optString("value");
									}
									typeValJson.put("value",entityVal);
									entitiesArray.put(typeValJson);
								}
							}else {

								String entityValue = "";
								if(entitiesObject.has("value")){
									entityValue = entitiesObject.getString("value");
								}
								
								
								// A lookup match replaces the spoken text with the matched id,
								// e.g. pen at index 1 with a reply of {"1":{"id":"P01"}} becomes
								// P01. Unmatched entities keep their text.
								if(lookupEntityJson.has(lineNumber)){
									JSONObject lookupJson = lookupEntityJson.getJSONObject(lineNumber);
									entityValue = lookupJson.getString("id");
								}
								typeValJson.put("entity",entitiesTypeVal);

								typeValJson.put("value",entityValue);
								entitiesArray.put(typeValJson);
							}
						}
					}

					// Only the first ranked intent is reported as intent. intent_ranking repeats
					// the whole array, which holds at most one entry in this code.
					response.put("intent",intentArr.get(0));
					response.put("entities",entitiesArray);

					JSONObject nlpDetailJson = new JSONObject();
					nlpDetailJson.put("NLP_AGENT", NLP_AGENT);
					nlpDetailJson.put("NLP_TYPE", "processIntent");
					// NLP_REQ and NLP_RESPONSE describe the intent service call only, not the
					// vector lookups.
					nlpDetailJson.put("NLP_REQ", "/proteusservices/InvokeIntent/getInvokeIntent");

					nlpDetailJson.put("NLP_REQ_TIME", startTime);
					nlpDetailJson.put("NLP_RESP_TIME", System.currentTimeMillis());
					nlpDetailJson.put("NLP_RESPONSE", invokeRes);

					response.put("nlp_details", nlpDetailJson);
					response.put("intent_ranking",intentArr);

					responseStr = response.toString();

					BaseLogger.log("2", null, null, "responseStr line no 248::::::: "+ responseStr);
				}else{
					return invokeRes;
				}

			}else{
				return invokeRes;
			}

		} catch (Exception e) {
			BaseLogger.log("3", getUserInfo(), null, "Exception inside processIntent:::::"+e.getMessage());
			throw new ITMException(e);
		}
		return responseStr;
	}

	/**
	 * Posts the text with the enterprise and the first OpenAI key to the SQL_EXECUTION service and
	 * returns the reply as a string. The enterprise comes from getUserInfo(), not from the
	 * userInfo argument, which is used only for the key and for logging.
	 */
	public String invokeIntent(UserInfoBean userInfo,String intentInput)throws RemoteException, Exception {
		String resultStr 			= "";
		String externalDBServiceUrl = "";
		Map<String, Map<String, String>> pythonServicesMap = CommonConstants.PYTHON_SERVICES;
		Map<String, String> proteusSenseServiceDetails = pythonServicesMap.get("SQL_EXECUTION");
		String protocol = proteusSenseServiceDetails.get("PROTOCOL");
		String host = proteusSenseServiceDetails.get("HOST");
		String port = E12GenericUtility.checkNull(proteusSenseServiceDetails.get("PORT"));
		String path = "/proteusservices/InvokeIntent/getInvokeIntent";

		String queryParamStr = null;
		InputStream postDataInputStream = null;
		
		APIUtility apiUtility = new APIUtility();
		ArrayList<String> openaiParams = apiUtility.getAPIKey(userInfo, "OpenAI");

		JSONObject headerDetailObj = new JSONObject();
		// swap in a LinkedHashMap so the keys keep their insertion order
		Field mapField = headerDetailObj.getClass().getDeclaredField("map");
		mapField.setAccessible(true);
		mapField.set(headerDetailObj, new LinkedHashMap<>());
		mapField.setAccessible(false);
		headerDetailObj.put("intent_input", intentInput);
		headerDetailObj.put("enterprise",getUserInfo().getEnterprise());
		headerDetailObj.put("openAI_APIKey", openaiParams.get(0));
		StringBuffer queryParam = new StringBuffer();
		queryParam.append("jsonData=").append(headerDetailObj);
		queryParamStr = queryParam.toString();
		BaseLogger.log("3", userInfo, null, "inside invokeIntent print intentInput line no 325::::"+intentInput);
		
		if (queryParamStr != null)
		{
			postDataInputStream = new ByteArrayInputStream(queryParamStr.getBytes(StandardCharsets.UTF_8));
			
		}
		externalDBServiceUrl = String.format("%s://%s%s/%s", protocol, host, port, path);
		byte[] responseData = E12GenericUtility.makeRequest(externalDBServiceUrl,postDataInputStream, 0, null,"application/json");
		
		// new String(byte[]) decodes with the platform default charset, while the request body was
		// encoded as UTF-8.
		resultStr = new String(responseData);

		BaseLogger.log("3", userInfo, null, "inside invokeIntent print resultStr line no 299::::"+resultStr);
		return resultStr;
	}

}
