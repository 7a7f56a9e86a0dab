/*
 * Wraps five database backends (SQLite2, ClientSQL, Web, MySQL, MSSQL) behind one API chosen by
 * connection.type. excute builds the single backend object that matches the type, and every later
 * method branches on typeSQL and forwards to that object; a type matching no branch leaves all
 * backend fields null, so methods return their defaults (false, "", 0 or null). Callers construct,
 * call open(), then run queries, statements and transactions, and finally call close(). Counters
 * record the calls made since the last open(), and isMesCPU logs each SQL text. The transaction
 * methods do nothing unless isTransaction is set.
 */
package com.dalvevex.arbsqlserver;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalvevex.arbsqlserver.ArbSQLClass.FieldTable;
import com.dalvevex.arbsqlserver.ArbSQLClass.TConnection;
import com.dalvevex.arbsqlserver.ArbSQLClass.TypeField;
import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;
import com.dalvevex.arbstandard.ArbConvert;
import com.dalvevex.arbstandard.ArbDeveloper;
import com.dalvevex.arbstandard.ArbGlobal;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ArbDbSQL {

	/**
	 * These codes are prefixed to logged messages so a failure can be traced to its method group;
	 * Error000 serves the whole getValue family, and Error007 is shared by getFieldTable and
	 * setGetOperation.
	 */
	private final String Error000 = "ArbDbSQL 000";
	private final String Error001 = "ArbDbSQL 001";
	private final String Error002 = "ArbDbSQL 002";
	private final String Error003 = "ArbDbSQL 003";
	private final String Error004 = "ArbDbSQL 004";
	private final String Error005 = "ArbDbSQL 005";
	private final String Error006 = "ArbDbSQL 006";
	private final String Error007 = "ArbDbSQL 007";
	private final String Error008 = "ArbDbSQL 008";
	private final String Error009 = "ArbDbSQL 009";

	/**
	 * After excute at most one of these five is non-null: the one matching typeSQL. Every method
	 * must therefore test typeSQL before touching a backend field.
	 */
	private ArbSQLite conLite;
	private ArbMySQL conMy;
	private ArbMSSQL conSQL;
	private ArbSQLUrl conWeb;
	private ArbSQLClient conClient;
	//==========================================================================
	private Context activity;
	//==========================================================================
	public TConnection connection;
	/**
	 * Copied from connection.type inside excute. Reassigning it later without calling excute again
	 * routes calls to a backend field that is still null.
	 */
	public TypeSQL typeSQL;

	/**
	 * open() resets all of these counters. Each SQL entry point increments indexProcessorTotal
	 * together with exactly one of the four per-kind counters, and the running total also serves
	 * as the sequence number in the isMesCPU log headers.
	 */
	public int indexProcessorTotal = 0;
	public int indexProcessorSelect = 0;
	public int indexProcessorExecute = 0;
	public int indexProcessorStatement = 0;
	public int indexProcessorQuery = 0;
	/**
	 * The transaction counters grow only when isTransaction is true and typeSQL matches a branch.
	 * Each one is incremented before its backend call, so a call that then fails is still counted.
	 */
	public int indexTransactionBegin = 0;
	public int indexTransactionRollback = 0;
	public int indexTransactionSuccessful = 0;

	/**
	 * Defaults to false. excute sets it for MySQL and MSSQL, and the String constructor sets it
	 * after excute for any type; while it is false, transactionBegin, transactionSuccess and
	 * transactionRollback return at once.
	 */
	public boolean isTransaction = false;

	/**
	 * Taken from the constructor's isMessage. It sends addMesSQL output either to the global SQL
	 * log or to the local mesSQL buffer.
	 */
	private boolean isMesGeneral = true;
	/**
	 * excute overwrites this from ArbDeveloper.isSql, so changing it only has an effect after
	 * construction.
	 */
	public boolean isMesCPU = false;
	/**
	 * open() pushes this flag into the backend, so a change made after open() reaches the backend
	 * only on the next open(). Locally it also gates addError.
	 */
	public boolean isMesError = true;
	//--------------------------------------------------------------------------
	public String tableCheck = "Users";
	/**
	 * Local SQL log, used when isMesGeneral is false; addMesSQL keeps it bounded.
	 */
	public String mesSQL = "";
	/**
	 * Built up by addHistorySql and sent as a single string by executeHistorySql, which only the
	 * Web backend supports.
	 */
	private String historySQL = "";
	//==========================================================================
	public ArbDbSQL(Context context, TConnection connection, boolean isMessage) {
		// Defers all setup to excute. isTransaction keeps its default unless the connection type
		// is MySQL or MSSQL.
		excute(context, connection, isMessage);
	}
	/**
	 * Builds a TConnection from a bare database name, using that name as both database and text.
	 * The type comes from the TConnection(0) constructor.
	 */
	public ArbDbSQL(Context context, String database, boolean isMessage) {
		TConnection connection = new TConnection(0);
		connection.database = database;
		connection.text = database;
		// Transactions are switched on only after excute has run, so this constructor enables them
		// whatever type excute saw.
		excute(context, connection, isMessage);
		//---------------------------
		isTransaction = true;
	}
	//==========================================================================
	public void addMessage(String text) {
		ArbSQLGlobal.addMes(text);
	}
	/**
	 * When the local buffer already exceeds 100000 characters it is emptied before the new text is
	 * appended. For example, a length of 100001 drops to just the new text plus a newline.
	 */
	public void addMesSQL(String text) {
		if (isMesGeneral) {
			ArbSQLGlobal.addSQL(text);
		} else {
			if(mesSQL.length()>100000) {
				mesSQL = "";
			}
			mesSQL+=text+"\n";
		}
	}
	/**
	 * Sums the four per-kind counters instead of reading indexProcessorTotal. The two agree unless
	 * the public fields are changed directly.
	 */
	public int getTotalProcessor() {
		int result = 0;
		result += indexProcessorSelect;
		result += indexProcessorExecute;
		result += indexProcessorStatement;
		result += indexProcessorQuery;
		return result;
	}
	//==========================================================================
	public void excute(Context activity, TConnection connection, boolean isMessage) {
		addMessage("ArbDbSQL: Start");

		this.connection = connection;
		this.isMesCPU = ArbDeveloper.isSql;
		this.isMesGeneral = isMessage;
		this.activity = activity;
		typeSQL = connection.type;

		// Only one branch can run. A type outside these five builds no backend, and later calls
		// fall through to their defaults.
		if(typeSQL==TypeSQL.SQLite2) {
			addMessage("ArbDbSQL: SQLite");
			conLite = new ArbSQLite(activity, connection.database);
		} else if(typeSQL==TypeSQL.ClientSQL) {
			addMessage("ArbDbSQL: ClientSQL");
			conClient = new ArbSQLClient(activity,
					connection.server,
					connection.database,
					connection.username,
					ArbSQLGlobal.decrypt(connection.password),
					connection.port,
					connection.timeout);
			//------------------------------------------------------------------
			conClient.setOnGetOperation(new ArbSQLClient.OnGetOperation() {
				public String onGetOperation(String OperationCode, String Data) {
					return setGetOperation(OperationCode, Data);
				}
			});
			conClient.setOnClientClose(new ArbSQLClient.OnClientClose() {
				public void onClientClose() {
					setClientClose();
				}
			});
		} else if(typeSQL==TypeSQL.Web) {
			addMessage("ArbDbSQL: WebSQL");
			conWeb = new ArbSQLUrl(activity,
					connection.server,
					connection.database,
					connection.username,
					ArbSQLGlobal.decrypt(connection.password),
					connection.port,
					connection.timeout);
		} else if(typeSQL==TypeSQL.MySQL) {
			addMessage("ArbDbSQL: Mysql");
			conMy = new ArbMySQL(activity,
					connection.server,
					connection.database,
					connection.username,
					ArbSQLGlobal.decrypt(connection.password),
					connection.port,
					connection.timeout);
			//------------------------------------------------------------------
			isTransaction = true;
		} else if(typeSQL==TypeSQL.MSSQL) {
			addMessage("ArbDbSQL: MSSQL");
			conSQL = new ArbMSSQL(activity,
					connection.server,
					connection.database,
					connection.username,
					ArbSQLGlobal.decrypt(connection.password),
					connection.port,
					connection.timeout);
			//------------------------------------------------------------------
			isTransaction = true;
		}
	}
	//==========================================================================
	public boolean open() {
		indexProcessorTotal = 0;
		indexProcessorSelect = 0;
		indexProcessorExecute = 0;
		indexProcessorStatement = 0;
		indexProcessorQuery = 0;
		indexTransactionBegin = 0;
		indexTransactionRollback = 0;
		indexTransactionSuccessful = 0;
		//------------------------------------------
		boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			conLite.isMesError = isMesError;
			result = conLite.open();
		} else if(typeSQL==TypeSQL.ClientSQL) {
			conClient.tableCheck = tableCheck;
			conClient.isMesError = isMesError;
			result = conClient.open();
		} else if(typeSQL==TypeSQL.Web) {
			conWeb.isMesError = isMesError;
			result = conWeb.open();
		} else if(typeSQL==TypeSQL.MySQL) {
			conMy.isMesError = isMesError;
			result = conMy.open();
		} else if(typeSQL==TypeSQL.MSSQL) {
			conSQL.isMesError = isMesError;
			result = conSQL.open();
		}
		return result;
    }
	/**
	 * Reads the backend's isContact flag directly without contacting the server. The result is
	 * false when typeSQL matches no branch.
	 */
	public boolean isContact() {
		boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = conLite.isContact;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = conClient.isContact;
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.isContact;
		} else if(typeSQL==TypeSQL.MySQL) {
			result = conMy.isContact;
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = conSQL.isContact;
		}
		return result;
	}
	/**
	 * Checks for the table Options, passing options as its unique field.
	 */
	public boolean checkOptionsExists() {
		return checkTableExists("Options", "options");
	}
	public boolean checkTableExists(String tableName, String uniqueField) {
		boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = conLite.checkTableExists(tableName, uniqueField);
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = conClient.checkTableExists(tableName, uniqueField);
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.checkTableExists(tableName, uniqueField);
		} else if(typeSQL==TypeSQL.MySQL) {
			result = conMy.checkTableExists(tableName, uniqueField);
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = conSQL.checkTableExists(tableName, uniqueField);
		}
		return result;
	}
	//==========================================================================
	public String getValueSQL(String sql, String column, String empty) {
		indexProcessorTotal++;
		indexProcessorSelect++;
		if(isMesCPU) {
			addMesSQL("------------getValueSQL: "+Integer.toString(indexProcessorTotal));
			addMesSQL(sql);
			addMesSQL("------------------------------------");
		}
		//----------------------------------------------------------------------
		String result = "";
		if(typeSQL==TypeSQL.SQLite2) {
			result = conLite.getValueSQL(sql, column, empty);
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = conClient.getValueSQL(sql, column, empty);
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.getValueSQL(sql, column, empty);
		} else if(typeSQL==TypeSQL.MySQL) {
			result = conMy.getValueSQL(sql, column, empty);
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = conSQL.getValueSQL(sql, column, empty);
		}
		return result;
	}
	/**
	 * Behaves like getValueSQL but calls the backend's throwing variant, so errors reach the
	 * caller. Its log header uses the same getValueSQL label, so the two are indistinguishable in
	 * the log.
	 */
	public String getValueSqlException(String sql, String column, String empty) throws Exception{
		indexProcessorTotal++;
		indexProcessorSelect++;
		if(isMesCPU) {
			addMesSQL("------------getValueSQL: "+Integer.toString(indexProcessorTotal));
			addMesSQL(sql);
			addMesSQL("------------------------------------");
		}
		//----------------------------------------------------------------------
		String result = "";
		if(typeSQL==TypeSQL.SQLite2) {
			result = conLite.getValueSqlException(sql, column, empty);
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = conClient.getValueSqlException(sql, column, empty);
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.getValueSqlException(sql, column, empty);
		} else if(typeSQL==TypeSQL.MySQL) {
			result = conMy.getValueSqlException(sql, column, empty);
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = conSQL.getValueSqlException(sql, column, empty);
		}
		return result;
	}
	/**
	 * Counted as an execute. Nothing is returned and the backend's exceptions propagate; compare
	 * execute, which reports failure as false.
	 */
	public void execSQL(String sql) throws Exception{
		indexProcessorTotal++;
		indexProcessorExecute++;
		if(isMesCPU) {
			addMesSQL("------------execSQL: "+Integer.toString(indexProcessorTotal));
			addMesSQL(sql);
			addMesSQL("------------------------------------");
		}
		//----------------------------------------------------------------------
		if(typeSQL==TypeSQL.SQLite2) {
			conLite.execSQL(sql);
		} else if(typeSQL==TypeSQL.ClientSQL) {
			conClient.execSQL(sql);
		} else if(typeSQL==TypeSQL.Web) {
			conWeb.execSQL(sql);
		} else if(typeSQL==TypeSQL.MySQL) {
			conMy.execSQL(sql);
		} else if(typeSQL==TypeSQL.MSSQL) {
			conSQL.execSQL(sql);
		}
	}
	/**
	 * A blank or whitespace-only statement returns true without being counted or sent; for example
	 * "  \n" gives true. A null sql makes trim throw, and the catch turns that into false.
	 */
	public boolean execute(String sql) {
		try {
			if(sql.trim().equals("")) return true;
		} catch (Exception e) {
			return false;
		}
		//------------------------------------------------
		indexProcessorExecute++;
		indexProcessorTotal++;
		if(isMesCPU) {
			addMesSQL("------------execute: "+Integer.toString(indexProcessorTotal));
			addMesSQL(sql);
			addMesSQL("------------------------------------");
		}
		//----------------------------------------------------------------------
		boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = conLite.execute(sql);
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = conClient.execute(sql);
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.execute(sql);
		} else if(typeSQL==TypeSQL.MySQL) {
			result = conMy.execute(sql);
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = conSQL.execute(sql);
		}
		return result;
	}
	public void clearHistorySql() {
		historySQL = "";
	}
	/**
	 * Each statement is followed by a semicolon: adding "a" then "b" gives "a;b;". Sending the
	 * history does not clear it, so callers must call clearHistorySql between batches.
	 */
	public void addHistorySql(String sql) {
		historySQL+=sql;
		historySQL+= ";";
	}
	/**
	 * Only the Web backend can send a batched history; every other type returns false and leaves
	 * historySQL untouched.
	 */
	public boolean executeHistorySql() throws Exception {
		boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = false;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = false;
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.executeHistorySql(historySQL);
		} else if(typeSQL==TypeSQL.MySQL) {
			result = false;
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = false;
		}
		return result;
	}
	/**
	 * Builds a string-concatenation expression in the right dialect. For fields A and B, SQLite
	 * and ClientSQL give "A || B", Web and MySQL give " CONCAT(A, B) ", MSSQL gives " A + B ", and
	 * an unmatched type gives "".
	 */
	public String sumFieldString(String field1, String field2)  {
		String result = "";
		if(typeSQL==TypeSQL.SQLite2) {
			result = field1+" || "+field2;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = field1+" || "+field2;
		} else if(typeSQL==TypeSQL.Web) {
			result = " CONCAT("+field1+", "+field2+") ";
		} else if(typeSQL==TypeSQL.MySQL) {
			result = " CONCAT("+field1+", "+field2+") ";
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = " "+field1+" + "+field2+" ";
		}
		return result;
	}
	/**
	 * Three-field form of the dialect switch above. For MSSQL, A, B and C become " A + B + C ".
	 */
	public String sumFieldString(String field1, String field2, String field3)  {
		String result = "";
		if(typeSQL==TypeSQL.SQLite2) {
			result = field1+" || "+field2+" || "+field3;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = field1+" || "+field2+" || "+field3;
		} else if(typeSQL==TypeSQL.Web) {
			result = " CONCAT("+field1+", "+field2+", "+field3+") ";
		} else if(typeSQL==TypeSQL.MySQL) {
			result = " CONCAT("+field1+", "+field2+", "+field3+") ";
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = " "+field1+" + "+field2+" + "+field3+" ";
		}
		return result;
	}
	/**
	 * Only MSSQL needs an explicit cast: "Price" becomes "CONVERT(varchar, Price)". Every other
	 * type returns the expression unchanged.
	 */
	public String convertToStr(String value)  {
		if(typeSQL==TypeSQL.MSSQL) {
			value = "CONVERT(varchar, "+value+")";
		}
		return value;
	}
	/**
	 * SQLite is local, so it reports true without any check. The other types ask their backend,
	 * and an unmatched type gives false.
	 */
	public boolean checkConnect() {
		boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = true;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = conClient.checkConnect();
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.checkConnect();
		} else if(typeSQL==TypeSQL.MySQL) {
			result = conMy.checkConnect();
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = conSQL.checkConnect();
		}
		return result;
	}
	/**
	 * Only the Web backend reports a version; every other type returns 0.
	 */
	public int getVersion() {
		int result = 0;
		if(typeSQL==TypeSQL.SQLite2) {
			result = 0;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = 0;
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.getVersion();
		} else if(typeSQL==TypeSQL.MySQL) {
			result = 0;
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = 0;
		}
		return result;
	}
	/**
	 * Only the Web backend supplies an address; every other type gives "".
	 */
	public String getIP() {
		String result = "";
		if(typeSQL==TypeSQL.SQLite2) {
			result = "";
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = "";
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.getIP();
		} else if(typeSQL==TypeSQL.MySQL) {
			result = "";
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = "";
		}
		return result;
	}
	/**
	 * Only the Web backend supplies a date-time string; every other type gives "".
	 */
	public String getDateTime() {
		String result = "";
		if(typeSQL==TypeSQL.SQLite2) {
			result = "";
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = "";
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.getDateTime();
		} else if(typeSQL==TypeSQL.MySQL) {
			result = "";
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = "";
		}
		return result;
	}
	/**
	 * Only the Web backend can update images; every other type returns false.
	 */
	public boolean updateImages(String tableName, boolean isCompress) {
		boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = false;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = false;
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.updateImages(tableName, isCompress);
		} else if(typeSQL==TypeSQL.MySQL) {
			result = false;
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = false;
		}
		return result;
	}
	//==========================================================================
	public String getValue(String tableName, String field, String where, String empty) {
		String result = empty;
		try {
			String sql = " select "+field+" from "+tableName;
			if(!where.equals("")) { sql += " where "+where; }
			result = getValueSQL(sql, field, empty);
		} catch (Exception e) {
			addMessage(Error000+": "+e.getMessage());
		}
		return result;
	}
	/**
	 * Its body is the same as getValue's: same SQL, same fallback, same Error000 logging.
	 */
	public String getValueStr(String tableName, String field, String where, String empty) {
		String result = empty;
		try {
			String sql = " select "+field+" from "+tableName;
			if(!where.equals("")) { sql += " where "+where; }
			result = getValueSQL(sql, field, empty);
		} catch (Exception e) {
			addMessage(Error000+": "+e.getMessage());
		}
		return result;
	}
	/**
	 * A single fixed GUID string serves as both the fallback when the query throws and the empty
	 * value passed down to getValueSQL.
	 */
	public String getValueGuid(String tableName, String field, String where) {
		String result = "00000000-0000-0000-0000-000000000000";
		try {
			String sql = " select "+field+" from "+tableName;
			if(!where.equals("")) { sql += " where "+where; }
			result = getValueSQL(sql, field, "00000000-0000-0000-0000-000000000000");
		} catch (Exception e) {
			addMessage(Error000+": "+e.getMessage());
		}
		return result;
	}
	/**
	 * Fetches with "" as the default so a missing value can be told apart from a stored one, and
	 * returns empty in that case. "12" gives 12, while "12.5" makes parseInt throw, which logs
	 * Error001 and returns empty.
	 */
	public int getValueInt(String tableName, String field, String where, int empty) {
		String sValue = getValue(tableName, field, where, "");
		int result = empty;
		if(sValue.equals("")) return result;
		try {
			result = Integer.parseInt(sValue);
		} catch (Exception e) {
			addMessage(Error001+": "+e.getMessage());
		}
		return result;
	}
	/**
	 * Uses the throwing query variant, so failures propagate instead of being logged. "0" is
	 * passed as the empty value before StrToInt converts the text.
	 */
	public int getValueMax(String tableName, String field, String where) throws Exception{
		String sql = " select Max("+field+") as Num from "+tableName;
		if(!where.equals("")) { sql += " where "+where; }
		return ArbConvert.StrToInt(getValueSqlException(sql, "Num", "0"));
	}
	public int getCount(String tableName) {
		return getCount(tableName, "");
	}
	/**
	 * Counts through the Num alias and getIntSQL with 0 as the default. An empty where counts
	 * every row.
	 */
	public int getCount(String tableName, String where) {
		String sql = " select Count(*) as Num from "+tableName;
		if(!where.equals("")) { sql += " where "+where; }
		return getIntSQL(sql, "Num", 0);
	}
	/**
	 * "" gives empty, "1" gives true and "0" gives false. Any other text goes to
	 * Boolean.parseBoolean, which is true only for "true" in any case, so "yes" gives false rather
	 * than empty.
	 */
	public boolean getValueBool(String tableName, String field, String where, boolean empty) {
		String sValue = getValue(tableName, field, where, "");
		boolean result = empty;
		try {
			if(sValue.equals("")) return result;
			if(sValue.equals("1")) return true;
			if(sValue.equals("0")) return false;
			result = Boolean.parseBoolean(sValue);
		} catch (Exception e) {
			addMessage(Error002+": "+e.getMessage());
		}
		return result;
	}
	/**
	 * Like getValueInt: "" returns empty, "3.5" gives 3.5, and unparsable text logs Error003 and
	 * returns empty.
	 */
	public double getValueDouble(String tableName, String field, String where, double empty) {
		String sValue = getValue(tableName, field, where, "");
		double result = empty;
		if(sValue.equals("")) return result;
		try {
			result = Double.parseDouble(sValue);
		} catch (Exception e) {
			addMessage(Error003+": "+e.getMessage());
		}
		return result;
	}
	/**
	 * The numeric default is passed down as text, so a missing value comes back through StrToInt;
	 * an empty of 0 travels as "0".
	 */
	public int getIntSQL(String sql, String column, int empty) {
		return ArbConvert.StrToInt(getValueSQL(sql, column, Integer.toString(empty)));
	}
	public double getDoubleSQL(String sql, String column, double empty) {
		return ArbConvert.StrToDouble(getValueSQL(sql, column, Double.toString(empty)));
	}
	//==========================================================================
    public boolean executeFile(int resourceId){
        try {
        	InputStream inputStream = activity.getResources().openRawResource(resourceId);
		    // InputStreamReader without a charset decodes with the platform default charset.
		    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
	        String line = "";
	        String sql = "";
	        while ((line = in.readLine()) != null) {
				if(line.equals("GO")) {
	        		execute(ArbConvert.trimAll(sql));
	        		sql = "";
	        	} else {
	        		// Lines are joined with a leading newline, so the first line of each batch is
	        		// preceded by "\n" until trimAll removes it.
	        		sql+="\n"+line;
	        	}
	        }
	        // Runs the text after the last GO. When the script ends with GO this is empty, and
	        // execute skips it.
	        execute(ArbConvert.trimAll(sql));
	        inputStream.close();
	        in.close();
        } catch (Exception e) {
        	addMessage(Error004+": "+e.getMessage());
			e.printStackTrace();
    		return false;
		}
        return true;           
    }
    /**
     * Splits an in-memory script on "\n" only. A line ending in "\r" therefore never equals "GO"
     * and is added to the batch. For "a\nGO\nb", execute receives "\na" and then "\nb".
     */
    public boolean executeFile(String src){
    	try {
    		String line = "";
    		String sql = "";
    		while(src.indexOf("\n") >= 0) {
    			int index = src.indexOf("\n"); 
    			line = src.substring(0, index);
    			src = src.substring(index+"\n".length(), src.length());
        		if(line.equals("GO")) {
	        		execute(sql);
	        		sql = "";
	        	} else { sql += "\n"+line; }
    		}
    		//------------------------------------------------------
    		if(!src.trim().equals("GO")) sql += "\n"+src;
    		execute(sql);
    	} catch (Exception e) {
    		addMessage(Error005+": "+e.getMessage());
    		return false;
    	}
    	return true;
    }
    /**
     * Runs a versioned update script from a raw resource. Lines of the form "//N" mark versions,
     * and batches are executed only once a marker greater than ver has been seen. With ver 3 and
     * the script "//2, A, GO, //4, B, GO", A is skipped and B runs. Only IOException is caught.
     */
    public boolean updateFile(int resId, int ver) {
    	try {
    		addMessage("updateFile: "+Integer.toString(ver));
    		InputStream inputStream = activity.getResources().openRawResource(resId);
		    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
	        String line = "";
	        String sql = "";
	        boolean isIns = false;
	        while ((line = in.readLine()) != null) {
	        	// Every line is trimmed first, so an indented "GO" or "//N" is still recognised,
	        	// and blank lines are ignored.
	        	line = line.trim();
	        	if(line.equals("GO")) {
	        		if(isIns) { 
	        			execute(sql);
	        			// Each executed batch is also written to the message log.
	        			addMessage(sql);
	        		}
	        		sql = "";
	        	} else if(!line.equals("")){
	        		if(!line.startsWith("//")) {
	        			sql += " "+line+" ";
	        			// continue skips the sql reset at the end of this branch, so plain SQL
	        			// lines accumulate, separated by spaces.
	        			continue;
	        		}
	        		if(!isIns) {
	        			// The text after the two slashes is read as the version. Once isIns
	        			// becomes true it stays true, later markers are no longer parsed, and
	        			// every later batch runs.
	        			int v = ArbConvert.StrToInt(line.substring(2, line.length()));
	        			addMessage("v: "+Integer.toString(v));
	        			isIns = v > ver;
	        			if(isIns) addMessage("start v: "+Integer.toString(v));
	        		}
	        		// Every "//" line clears the pending SQL, so text collected before a marker
	        		// without a GO is discarded.
	        		sql = "";
	        	}
	        }
	        // A last batch without a closing GO still runs when inserting is active and it is not
	        // blank.
	        if(isIns && !sql.trim().equals("")) {
	        	execute(sql);
	        	addMessage(sql);
	        }
	        inputStream.close();
	        in.close();
    	} catch(IOException e) {
    		addMessage(Error006+": "+e.getMessage());
    		return false;
    	}
    	return true;
    }
    //==========================================================================
    public ArbDbCursor rawQuery(String sql) throws Exception{
		indexProcessorTotal++;
		indexProcessorQuery++;
		if(isMesCPU) {
			addMesSQL("------------rawQuery: "+Integer.toString(indexProcessorTotal));
			addMesSQL(sql);
			addMesSQL("------------------------------------");
		}
		//----------------------------------------------------------------------
		return new ArbDbCursor(typeSQL, conLite, conMy, conSQL, conClient, conWeb, sql);
	}
    /**
     * Lists a table's columns through the dialect's schema query and maps each column's type text
     * onto TypeField. Any exception is logged as Error007 and null is returned. The finally block
     * closes the cursor whether or not mapping succeeds.
     */
    public FieldTable[] getFieldTable(String table){
		ArbDbCursor cor = null;
		try {
			FieldTable[] result;
			try {
				int i = -1;
				String sql = "";

				if(typeSQL==TypeSQL.SQLite2) {
					sql="pragma table_info("+table+")";
				} else if(typeSQL==TypeSQL.ClientSQL) {
					sql="pragma table_info("+table+")";
				} else if(typeSQL==TypeSQL.Web) {
					sql="show columns from "+table;
				} else if(typeSQL==TypeSQL.MySQL) {
					sql="show columns from "+table;
				} else if(typeSQL==TypeSQL.MSSQL) {
					// Only the MSSQL query wraps the table name in quotes; the other dialects
					// splice it in bare.
					sql="SELECT COLUMN_NAME, DATA_TYPE FROM information_schema.columns WHERE table_name = '"+table+"'";
				}

				String fieldName = "Field";
				if(typeSQL==TypeSQL.SQLite2) {
					fieldName = "name";
				} else if(typeSQL==TypeSQL.ClientSQL) {
					fieldName = "name";
				} else if(typeSQL==TypeSQL.Web) {
					fieldName = "Field";
				} else if(typeSQL==TypeSQL.MySQL) {
					fieldName = "Field";
				} else if(typeSQL==TypeSQL.MSSQL) {
					fieldName = "COLUMN_NAME";
				} else {
					fieldName = "";
				}

				String typeName = "";
				if(typeSQL==TypeSQL.SQLite2) {
					typeName = "type";
				} else if(typeSQL==TypeSQL.ClientSQL) {
					typeName = "type";
				} else if(typeSQL==TypeSQL.Web) {
					typeName = "Type";
				} else if(typeSQL==TypeSQL.MySQL) {
					typeName = "Type";
				} else if(typeSQL==TypeSQL.MSSQL) {
					typeName = "DATA_TYPE";
				}
				cor = rawQuery(sql);
				
				// The array is sized from the cursor's row count, and i starts at -1 so the first
				// row fills index 0.
				result = new FieldTable[cor.getCountRow()];
				cor.moveToFirst();
				while(!cor.isAfterLast()) {
					String typeText = cor.getStr(typeName);
					i++;
					result[i] = new FieldTable();
					result[i].Name = cor.getStr(fieldName);
					result[i].Type = TypeField.String;
					result[i].TypeText = typeText;
					// Types are compared lowercased and exactly. "INT" maps to Integer, but
					// "bigint" or "int(10)" are logged as Not Found and stay String. "varchar(38)"
					// becomes GUID because that test runs before the general varchar test.
					if(	typeText.toLowerCase().equals("int") ||
						typeText.toLowerCase().equals("int(11)")) {
						result[i].Type = TypeField.Integer;
					} else if(typeText.toLowerCase().equals("datetime")) {
						result[i].Type = TypeField.DateTime;
					} else if(
						typeText.toLowerCase().equals("uniqueidentifier") ||
						typeText.toLowerCase().equals("uniqueidentifier rowguidcol") ||
						typeText.toLowerCase().equals("varchar(38)")
					){
						result[i].Type = TypeField.GUID;
					} else if(typeText.toLowerCase().equals("float")) {
						result[i].Type = TypeField.Double;
					} else if(	typeText.toLowerCase().equals("bit") ||
								typeText.toLowerCase().equals("bit(1)")) {
						result[i].Type = TypeField.Boolean;
					} else if(typeText.toLowerCase().indexOf("varchar")>=0) { 
						// varchar columns stay String
					} else {
						ArbGlobal.addMes("Not Found: "+ typeText);
					}
					//--------------------------------------------
					cor.moveToNext();
				}
			} finally {
				if(cor!=null) { cor.close(); }
			}
			return result;
		} catch (Exception e) {
			addError(Error007, e);
		}
		return null;
	}
    /**
     * Errors reach the global error log only while isMesError is true.
     */
    private void addError(String error, Exception e) {
    	if(isMesError) {
    		ArbSQLGlobal.addError(error, e);
    	}
    }
    /**
     * Counted as a statement. Like rawQuery, it passes every backend field and leaves backend
     * selection to the statement object.
     */
    public ArbDbStatement compileStatement(String sql) throws Exception{
		indexProcessorTotal++;
		indexProcessorStatement++;
		if(isMesCPU) {
			addMesSQL("------------compileStatement: "+Integer.toString(indexProcessorTotal));
			addMesSQL(sql);
			addMesSQL("------------------------------------");
		}
		//----------------------------------------------------------------------
		return new ArbDbStatement(typeSQL, conLite, conMy, conSQL, conClient, conWeb, sql);
    }
    /**
     * Only the ClientSQL backend serves images; every other type returns null.
     */
    public String getImage(String code) throws Exception{
		String result = null;
		if(typeSQL==TypeSQL.SQLite2) {
			result = null;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = conClient.getImage(code);
		} else if(typeSQL==TypeSQL.Web) {
			result = null;
		} else if(typeSQL==TypeSQL.MySQL) {
			result = null;
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = null;
		}
    	return result;
	}
	/**
	 * Only the ClientSQL backend can send operations; every other type returns "".
	 */
	public String sendOperation(String code, String data) throws Exception{
		String result = "";
		if(typeSQL==TypeSQL.SQLite2) {
			result = "";
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = conClient.sendOperation(code, data);
		} else if(typeSQL==TypeSQL.Web) {
			result = "";
		} else if(typeSQL==TypeSQL.MySQL) {
			result = "";
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = "";
		}
		return result;
	}
    //==========================================================================
    public boolean backupDB(File directoryPath, String fileName, boolean isServer) {
    	boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = conLite.backupDB(directoryPath, fileName, isServer);
    	} else if(typeSQL==TypeSQL.ClientSQL) {
			result = false;
    	} else if(typeSQL==TypeSQL.Web) {
			result = false;
    	} else if(typeSQL==TypeSQL.MySQL) {
			result = false;
    	} else if(typeSQL==TypeSQL.MSSQL) {
			result = false;
    	}
    	return result;
    }
    /**
     * Restoring goes through the SQLite backend's restoreFile; every other type returns false.
     */
    public boolean restoreDB(File directoryPath, String fileName) {
    	boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = conLite.restoreFile(directoryPath, fileName);
    	} else if(typeSQL==TypeSQL.ClientSQL) {
			result = false;
    	} else if(typeSQL==TypeSQL.Web) {
			result = false;
    	} else if(typeSQL==TypeSQL.MySQL) {
			result = false;
    	} else if(typeSQL==TypeSQL.MSSQL) {
			result = false;
    	}
    	return result;
    }
    /**
     * Only the SQLite backend can load an example database from a resource; every other type
     * returns false.
     */
    public boolean exampleDB(int resId) {
    	boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = conLite.exampleDB(resId);
    	} else if(typeSQL==TypeSQL.ClientSQL) {
			result = false;
    	} else if(typeSQL==TypeSQL.Web) {
			result = false;
    	} else if(typeSQL==TypeSQL.MySQL) {
			result = false;
    	} else if(typeSQL==TypeSQL.MSSQL) {
			result = false;
    	}
    	return result;
    }
    //==========================================================================
    public boolean uploadBmp(Bitmap bmp, String full) {
    	boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = false;
    	} else if(typeSQL==TypeSQL.ClientSQL) {
			result = false;
    	} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.uploadBmp(bmp, full);
    	} else if(typeSQL==TypeSQL.MySQL) {
			result = false;
    	} else if(typeSQL==TypeSQL.MSSQL) {
			result = false;
    	}
    	return result;
    }
	/**
	 * Only the Web backend downloads images; every other type returns null, and backend exceptions
	 * propagate.
	 */
	public Bitmap downloadImage(String address, String name, boolean isIcon) throws Exception{
		Bitmap result = null;
		if(typeSQL==TypeSQL.SQLite2) {
			result = null;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = null;
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.downloadImage(address, name, isIcon);
		} else if(typeSQL==TypeSQL.MySQL) {
			result = null;
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = null;
		}
    	return result;
	}
	/**
	 * Only the Web backend uploads files; every other type returns false.
	 */
	public boolean uploadFile(String path) {
		boolean result = false;
		if(typeSQL==TypeSQL.SQLite2) {
			result = false;
		} else if(typeSQL==TypeSQL.ClientSQL) {
			result = false;
		} else if(typeSQL==TypeSQL.Web) {
			result = conWeb.uploadFile(path);
		} else if(typeSQL==TypeSQL.MySQL) {
			result = false;
		} else if(typeSQL==TypeSQL.MSSQL) {
			result = false;
		}
		return result;
	}
    //==========================================================================
	public void transactionBegin() {
		if(!isTransaction) return;
		try {
			if(typeSQL==TypeSQL.SQLite2) {
				indexTransactionBegin++;
				conLite.con.beginTransaction();
			} else if(typeSQL==TypeSQL.ClientSQL) {
				indexTransactionBegin++;
				conClient.beginTransaction();
			} else if(typeSQL==TypeSQL.Web) {
				indexTransactionBegin++;
				conWeb.beginTransaction();
			} else if(typeSQL==TypeSQL.MySQL) {
				indexTransactionBegin++;
				conMy.con.setAutoCommit(false);
			} else if(typeSQL==TypeSQL.MSSQL) {
				indexTransactionBegin++;
				conSQL.con.setAutoCommit(false);
			}
		} catch (Exception e) {
			addMessage("Error transactionBegin : "+e.getMessage());
		}
	}
	/**
	 * The inner try lets the transaction end, or auto-commit be restored, even when marking
	 * success or committing throws. An outer failure is logged, so the caller never sees an
	 * exception.
	 */
	public void transactionSuccess() {
		if(!isTransaction) return;
		try {
			if(typeSQL==TypeSQL.SQLite2) {
				indexTransactionSuccessful++;
				try {
					conLite.con.setTransactionSuccessful();
				} catch (Exception e) {
					addMessage("Error transactionSuccess : "+e.getMessage());
				}
				conLite.con.endTransaction();
			} else if(typeSQL==TypeSQL.ClientSQL) {
				indexTransactionSuccessful++;
				try {
					conClient.setTransactionSuccessful();
				} catch (Exception e) {
					addMessage("Error transactionSuccess : "+e.getMessage());
				}
				conClient.endTransaction();
			} else if(typeSQL==TypeSQL.Web) {
				indexTransactionSuccessful++;
				try {
					conWeb.setTransactionSuccessful();
				} catch (Exception e) {
					addMessage("Error transactionSuccess : "+e.getMessage());
				}
				conWeb.endTransaction();
			} else if(typeSQL==TypeSQL.MySQL) {
				indexTransactionSuccessful++;
				try {
					conMy.con.commit();
				} catch (Exception e) {
					addMessage("Error transactionSuccess : "+e.getMessage());
				}
				conMy.con.setAutoCommit(true);
			} else if(typeSQL==TypeSQL.MSSQL) {
				indexTransactionSuccessful++;
				try {
					conSQL.con.commit();
				} catch (Exception e) {
					addMessage("Error transactionSuccess : "+e.getMessage());
				}
				conSQL.con.setAutoCommit(true);
			}
		} catch (Exception e) {
			addMessage("Error transactionSuccess : "+e.getMessage());
		}
	}
	/**
	 * For SQLite2, ClientSQL and Web it ends the transaction without first marking it successful,
	 * which is the only difference from transactionSuccess. MySQL and MSSQL roll back and then
	 * restore auto-commit.
	 */
	public void transactionRollback() {
		if(!isTransaction) return;
		try {
			if(typeSQL==TypeSQL.SQLite2) {
				indexTransactionRollback++;
				conLite.con.endTransaction();
			} else if(typeSQL==TypeSQL.ClientSQL) {
				indexTransactionRollback++;
				conClient.endTransaction();
			} else if(typeSQL==TypeSQL.Web) {
				indexTransactionRollback++;
				conWeb.endTransaction();
			} else if(typeSQL==TypeSQL.MySQL) {
				indexTransactionRollback++;
				try {
					conMy.con.rollback();
				} catch (Exception e) {
					addMessage("Error transactionRollback : "+e.getMessage());
				}
				conMy.con.setAutoCommit(true);
			} else if(typeSQL==TypeSQL.MSSQL) {
				indexTransactionRollback++;
				try {
					conSQL.con.rollback();
				} catch (Exception e) {
					addMessage("Error transactionRollback : "+e.getMessage());
				}
				conSQL.con.setAutoCommit(true);
			}
		} catch (Exception e) {
			addMessage("Error transactionRollback : "+e.getMessage());
		}
	}
	/**
	 * Every exception is swallowed, including one from a backend field that is still null, so
	 * close never fails visibly.
	 */
	public void close() {
		try {
			if(typeSQL==TypeSQL.SQLite2) {
				conLite.con.close();
			} else if(typeSQL==TypeSQL.ClientSQL) {
				conClient.closeClient();
			} else if(typeSQL==TypeSQL.Web) {
				conWeb.close();
			} else if(typeSQL==TypeSQL.MySQL) {
				conMy.con.close();
			} else if(typeSQL==TypeSQL.MSSQL) {
				conSQL.con.close();
			}
		} catch (Exception e) {
		}
	}
	//==========================================================================
	public OnClientClose mOnClientClose;
	/**
	 * Listener told when the client connection closes; it is invoked through setClientClose.
	 */
	public interface OnClientClose{
		void onClientClose();
	}
	/**
	 * The listener is looked up each time the client calls back, so replacing it takes effect on
	 * the next operation.
	 */
	public void setOnGetOperation(OnGetOperation onGetOperation){
		this.mOnGetOperation = onGetOperation;
	}
	//==========================================================================
	public OnGetOperation mOnGetOperation;
	/**
	 * Handles operation requests arriving from the ClientSQL backend and returns the reply text.
	 */
	public interface OnGetOperation{
		String onGetOperation(String OperationCode, String Data);
	}
	/**
	 * Returns the listener's reply. When no listener is set, or when it throws, the fixed string
	 * "err@r" is returned instead, and a throw is also logged as Error007.
	 */
	public String setGetOperation(String OperationCode, String Data){
		try {
			if(mOnGetOperation!=null) {
				return mOnGetOperation.onGetOperation(OperationCode, Data);
			}
		} catch (Exception e) {
			addError(Error007, e);
		}
		return "err@r";
	}
	//==========================================================================
	public void setOnClientClose(OnClientClose onClientClose){
		this.mOnClientClose = onClientClose;
	}
	/**
	 * Does nothing when no close listener has been registered.
	 */
	public void setClientClose() {
		if(mOnClientClose!=null) { mOnClientClose.onClientClose(); }
	}
	//==========================================================================
	public void addInfoToMes() {
		try {
			ArbGlobal.addMes("ProcessorTotal: "+Integer.toString(getTotalProcessor()));
			ArbGlobal.addMes("ProcessorEdit: "+Integer.toString(indexProcessorSelect));
			ArbGlobal.addMes("ProcessorExecute: "+Integer.toString(indexProcessorExecute));
			ArbGlobal.addMes("ProcessorQuery: "+Integer.toString(indexProcessorQuery));
			ArbGlobal.addMes("ProcessorSelect: "+Integer.toString(indexProcessorSelect));
			ArbGlobal.addMes("ProcessorStatement: "+Integer.toString(indexProcessorStatement));
			ArbGlobal.addMes("TransactionBegin: "+Integer.toString(indexTransactionBegin));
			ArbGlobal.addMes("TransactionSuccessful: "+Integer.toString(indexTransactionSuccessful));
			ArbGlobal.addMes("TransactionRollback: "+Integer.toString(indexTransactionRollback));
		} catch (Exception e) {
			addError(Error008, e);
		}
	}
	//==========================================================================
}
