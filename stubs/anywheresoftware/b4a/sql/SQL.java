// Replaces the B4A library SQL: a database on android.database.sqlite, and its cursor wrapper.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL extends AbsObjectWrapper<SQLiteDatabase> {
    // dir/name (created when create is true); "", "" opens an in-memory scratch database. A file that is
    // not a database fails to open and is kept (android's default handler would delete it).
    public void Initialize(String dir, String name, boolean create) {
        Close();
        if (dir.length() == 0 && name.length() == 0)
            setObject(SQLiteDatabase.create(null));
        else
            setObject(SQLiteDatabase.openDatabase(new java.io.File(dir, name).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE | (create ? SQLiteDatabase.CREATE_IF_NECESSARY : 0), db -> { }));
    }

    public Cursor ExecQuery(String query) {
        return ExecQuery2(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return getObject().rawQuery(query, args);
    }

    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    // the first column of the first row, or null
    public String ExecQuerySingleResult2(String query, String[] args) {
        Cursor c = getObject().rawQuery(query, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void ExecNonQuery(String statement) {
        getObject().execSQL(statement);
    }

    public void ExecNonQuery2(String statement, List args) {
        getObject().execSQL(statement, args.getObject().toArray());
    }

    public void BeginTransaction() {
        getObject().beginTransaction();
    }

    public void TransactionSuccessful() {
        getObject().setTransactionSuccessful();
    }

    public void EndTransaction() {
        getObject().endTransaction();
    }

    // harmless on a database that never opened
    public void Close() {
        if (getObject() != null && getObject().isOpen())
            getObject().close();
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public int getPosition() {
            return getObject().getPosition();
        }

        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        public String GetString(String column) {
            return getObject().getString(getObject().getColumnIndexOrThrow(column));
        }

        public String GetString2(int index) {
            return getObject().getString(index);
        }

        public void Close() {
            getObject().close();
        }
    }
}
