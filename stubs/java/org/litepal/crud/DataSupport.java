// Stand-in for LitePal's DataSupport: save, findAll and deleteAll of a model's plain fields, one SQLite table per model class.
package org.litepal.crud;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    /**
     * Adds this object as a new row; true when it was written.
     */
    public boolean save() {
        synchronized (DataSupport.class) {
            try (SQLiteDatabase db = open(getClass())) {
                ContentValues values = new ContentValues();
                for (Field f : fields(getClass())) {
                    Object v = f.get(this);
                    if (v instanceof Boolean) values.put(f.getName(), (Boolean) v);
                    else values.put(f.getName(), v == null ? null : v.toString());
                }
                // Each call inserts a new row, even for an object that was saved before, whereas
                // LitePal's save() updates the row of an already saved object instead of adding
                // another.
                return db.insert(getClass().getSimpleName(), null, values) != -1;
            } catch (IllegalAccessException e) {
                return false;
            }
        }
    }

    /**
     * Every saved row of the class, in the order saved.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            List<T> list = new ArrayList<>();
            try (SQLiteDatabase db = open(modelClass);
                 Cursor c = db.query(modelClass.getSimpleName(), null, null, null, null, null, "rowid")) {
                while (c.moveToNext()) {
                    T o = modelClass.newInstance();
                    for (Field f : fields(modelClass)) {
                        int i = c.getColumnIndexOrThrow(f.getName());
                        Class<?> t = f.getType();
                        if (!c.isNull(i)) f.set(o, t == String.class ? c.getString(i) : t == int.class ? (Object) c.getInt(i)
                                : t == long.class ? c.getLong(i) : t == boolean.class ? c.getInt(i) != 0 : (Object) c.getDouble(i));
                    }
                    list.add(o);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return list;
        }
    }

    /**
     * Deletes every row of the class; returns how many were deleted.
     */
    public static int deleteAll(Class<?> modelClass) {
        synchronized (DataSupport.class) {
            try (SQLiteDatabase db = open(modelClass)) {
                return db.delete(modelClass.getSimpleName(), null, null);
            }
        }
    }

    /**
     * The stored fields: non-static, non-transient String, int, long, boolean and double ones of
     * the model and its superclasses below DataSupport.
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                // Only these five field types are stored and read back; LitePal also maps other
                // types such as float and Date, which this stub leaves out of the table.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && (t == String.class
                        || t == int.class || t == long.class || t == boolean.class || t == double.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static SQLiteDatabase open(Class<?> modelClass) {
        Context context = ActivityThread.currentApplication();
        // The database name is fixed and each table is made from the model's fields on every open,
        // whereas LitePal takes the database name, version and mapped classes from litepal.xml.
        SQLiteDatabase db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (");
        for (Field f : fields(modelClass)) {
            sql.append(f.getName()).append(f.getType() == String.class ? " TEXT," : f.getType() == double.class ? " REAL," : " INTEGER,");
        }
        db.execSQL(sql.substring(0, sql.length() - 1) + ")");
        return db;
    }
}
