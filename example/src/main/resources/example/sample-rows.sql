-- The example's sample rows, for the enterprise DEMO and the object sorder.
INSERT INTO API_DETAILS VALUES ('DEMO', 'OpenAI', NULL, 'demo-openai-key'), ('DEMO', 'PineCone', NULL, 'demo-pinecone-key'),
	('DEMO', 'VectorLookup', 'vector/lookup', NULL);
INSERT INTO BIS_DICTIONARY VALUES ('DEMO', 'vision_assistant', 'intent', 'sales_report', 'SalesAnalysis'),
	('DEMO', 'vision_assistant', 'SalesAnalysis', 'item', 'item_code'),
	('DEMO', 'vision_assistant', 'stock_enquiry', 'customer', 'cust_code');
INSERT INTO OBJ_FORMS (TITLE, OBJ_NAME, FORM_NO, SCR_TYPE, FORM_TYPE, FORM_NAME) VALUES ('Sales Order', 'sorder', 1, 'F', 'H', 'sorder_header'),
	('Order Lines', 'sorder', 2, 'T', 'D', 'sorder_detail');
INSERT INTO POPHELP VALUES ('sorder', 'cust_code', 'Customers', 'SELECT CUST_CODE, CUST_NAME FROM CUSTOMER');
