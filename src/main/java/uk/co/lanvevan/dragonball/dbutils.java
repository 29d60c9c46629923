/*
 * Holds SQL helpers over the BA SQL wrapper. One inserts rows from maps, one reads a query into a
 * list of string arrays, and two build DELETE and UPDATE statements whose WHERE clause comes from
 * a map. Table and column names go into the SQL text inside square brackets, while each value is
 * passed as a ? parameter in the same order as its placeholder. _appendwhere is the shared step
 * that _deleterows and _updaterows call after writing the first part of their statement.
 */
package uk.co.lanvevan.dragonball;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class dbutils {
    private static dbutils mostCurrent = new dbutils();

    public static Object getObject() {
        // The module is used only through its static subs; asking it for a class object always
        // throws.
        throw new RuntimeException("Code module does not support this method.");
    }

    // inserts each map of the list as a row (keys are the columns), all in one transaction
    public static String _insertrows(BA _ba, SQL _sql, String _tablename,
                                     List _listofmaps) throws Exception {
        Map m = null;
        StringBuilderWrapper query = null;
        StringBuilderWrapper placeholders = null;
        List args = null;
        // TransactionSuccessful is reached only if every insert ran. EndTransaction in the finally
        // block then commits, or rolls back after an exception.
        _sql.BeginTransaction();
        try {
            int limit1 = 0;
            int index1 = 0;
            // An empty list runs no insert and ends an empty transaction.
            limit1 = (int) (_listofmaps.getSize() - 1);
            index1 = (int) (0);
            for (; index1 <= limit1; index1++) {
                m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), _listofmaps.Get(index1));
                query = new StringBuilderWrapper();
                query.Initialize();
                placeholders = new StringBuilderWrapper();
                placeholders.Initialize();
                args = new List();
                args.Initialize();
                query.Append("INSERT INTO [").Append(_tablename).Append("] (");
                int limit2 = 0;
                int index2 = 0;
                limit2 = (int) (m.getSize() - 1);
                index2 = (int) (0);
                for (; index2 <= limit2; index2++) {
                    if (index2 > 0) {
                        query.Append(", ");
                        placeholders.Append(", ");
                    }
                    // Columns and values follow the map's key order, so placeholder n always gets
                    // the value of key n. A map holding name = Foo gives INSERT INTO [favs]
                    // ([name]) VALUES (?) with the args [Foo].
                    query.Append("[").Append(BA.ObjectToString(m.GetKeyAt(index2))).Append("]");
                    placeholders.Append("?");
                    args.Add(m.GetValueAt(index2));
                }
                query.Append(") VALUES (").Append(placeholders.ToString()).Append(")");
                _sql.ExecNonQuery2(query.ToString(), args);
            }
            _sql.TransactionSuccessful();
        } finally {
            _sql.EndTransaction();
        }
        return "";
    }

    // the rows of a query as a List of String[] in column order; limit 0 gives all rows
    public static List _queryrows(BA _ba, SQL _sql, String _query, String[] _stringargs,
                                  int _limit) throws Exception {
        SQL.CursorWrapper cur = null;
        List table = null;
        String[] values = null;
        int cols = 0;
        int rows = 0;
        table = new List();
        table.Initialize();
        // A null args array runs the query without parameters; otherwise each ? takes one string,
        // in order.
        if (_stringargs == null) {
            cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    _sql.ExecQuery(_query));
        } else {
            cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    _sql.ExecQuery2(_query, _stringargs));
        }
        cols = cur.getColumnCount();
        rows = cur.getRowCount();
        // A limit can only shorten the result. With 50 rows, a limit of 10 reads 10, while 0, a
        // negative value or 60 reads all 50.
        if (_limit > 0 && _limit < rows) {
            rows = _limit;
        }
        int limit1 = 0;
        int index1 = 0;
        limit1 = (int) (rows - 1);
        index1 = (int) (0);
        for (; index1 <= limit1; index1++) {
            cur.setPosition(index1);
            values = new String[cols];
            int limit2 = 0;
            int index2 = 0;
            limit2 = (int) (cols - 1);
            index2 = (int) (0);
            for (; index2 <= limit2; index2++) {
                // Every column is read as a string by its index, so the values keep the SELECT's
                // column order.
                values[index2] = cur.GetString2(index2);
            }
            table.Add((Object) (values));
        }
        // The cursor is closed once the rows are copied, so the returned list holds only String
        // arrays.
        cur.Close();
        return table;
    }

    // appends " WHERE [a] = ? AND [b] = ?" for the map's columns, and their values to args
    public static String _appendwhere(BA _ba, StringBuilderWrapper query, List args,
                                      Map _wherefieldequals) throws Exception {
        int limit1 = 0;
        int index1 = 0;
        limit1 = (int) (_wherefieldequals.getSize() - 1);
        index1 = (int) (0);
        for (; index1 <= limit1; index1++) {
            // With the keys id and name in that order, this appends WHERE [id] = ? AND [name] = ?.
            // An empty map appends nothing.
            query.Append(index1 == 0 ? " WHERE [" : " AND [")
                    .Append(BA.ObjectToString(_wherefieldequals.GetKeyAt(index1))).Append("] = ?");
            args.Add(_wherefieldequals.GetValueAt(index1));
        }
        return "";
    }

    // deletes the rows where every column of the map holds its value
    public static String _deleterows(BA _ba, SQL _sql, String _tablename,
                                     Map _wherefieldequals) throws Exception {
        StringBuilderWrapper query = null;
        List args = null;
        query = new StringBuilderWrapper();
        query.Initialize();
        args = new List();
        args.Initialize();
        query.Append("DELETE FROM [").Append(_tablename).Append("]");
        // With an empty map no WHERE clause is added, so every row of the table is deleted.
        _appendwhere(_ba, query, args, _wherefieldequals);
        _sql.ExecNonQuery2(query.ToString(), args);
        return "";
    }

    // sets one column to a value in the rows where every column of the map holds its value
    public static String _updaterows(BA _ba, SQL _sql, String _tablename, String _field,
                                     Object _newvalue, Map _wherefieldequals) throws Exception {
        StringBuilderWrapper query = null;
        List args = null;
        query = new StringBuilderWrapper();
        query.Initialize();
        args = new List();
        args.Initialize();
        query.Append("UPDATE [").Append(_tablename).Append("] SET [").Append(_field).Append("] = ?");
        // The new value is added first so that it fills the SET placeholder, ahead of the WHERE
        // values that _appendwhere adds. An empty map updates every row.
        args.Add(_newvalue);
        _appendwhere(_ba, query, args, _wherefieldequals);
        _sql.ExecNonQuery2(query.ToString(), args);
        return "";
    }
}
