-- Tables the program reads. Safe to run on every connection (H2: INIT=RUNSCRIPT FROM 'classpath:ibase/schema.sql').

-- aliases of the words of a scope of an application (BISDictionary)
CREATE TABLE IF NOT EXISTS BIS_DICTIONARY (
	ENTERPRISE VARCHAR(20) NOT NULL,
	APP_NAME VARCHAR(60) NOT NULL,
	SCOPE VARCHAR(60) NOT NULL,
	WORD VARCHAR(120) NOT NULL,
	ALIAS VARCHAR(120) NOT NULL
);

-- urls and keys of the outside APIs (APIUtility)
CREATE TABLE IF NOT EXISTS API_DETAILS (
	ENTERPRISE VARCHAR(20) NOT NULL,
	API_NAME VARCHAR(60) NOT NULL,
	API_URL VARCHAR(250),
	API_KEY VARCHAR(250)
);
