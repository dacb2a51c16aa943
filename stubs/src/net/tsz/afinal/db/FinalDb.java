package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb (with the app's four-argument findAllByWhere): keeps beans in
 * SQLite through android.database.sqlite. Each bean class gets a table named after the class
 * (its full name with '_' for '.'), created on first use, with a column per non-static,
 * non-transient field of a stored type (String, the primitive numbers, boolean, char and their
 * boxes, Date); columns for fields a bean gained later are added then. The field named "id" (or
 * else "_id") is the primary key; an int or long id autoincrements when saved as 0. The where
 * clauses come from the app as written, or with ? placeholders and their values as arguments (the
 * overloads taking String[] args); the SQL built here passes its values as arguments.
 */
public class FinalDb {

    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * One shared instance per database file; the file lives in the app's database directory.
     */
    public static FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        synchronized (INSTANCES) {
            FinalDb instance = INSTANCES.get(path);
            if (instance == null || !instance.db.isOpen()) {
                SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
                instance = new FinalDb(db);
                INSTANCES.put(path, instance);
            }
            return instance;
        }
    }

    public void save(Object bean) {
        Table table = table(bean.getClass());
        ContentValues values = table.toValues(bean, !table.autoIdUnset(bean));
        db.insert(table.name, null, values);
    }

    public void update(Object bean) {
        Table table = table(bean.getClass());
        Object id = table.idValue(bean);
        db.update(table.name, table.toValues(bean, false), table.idWhere(), new String[]{String.valueOf(id)});
    }

    public void delete(Object bean) {
        Table table = table(bean.getClass());
        deleteById(bean.getClass(), table.idValue(bean));
    }

    public void deleteById(Class<?> clazz, Object id) {
        Table table = table(clazz);
        table.requireId();
        db.delete(table.name, table.idWhere(), new String[]{String.valueOf(id)});
    }

    /**
     * A null where deletes every row of the class.
     */
    public void deleteByWhere(Class<?> clazz, String where) {
        deleteByWhere(clazz, where, null);
    }

    /**
     * Like deleteByWhere(clazz, where), the where's ? placeholders bound to args in order.
     */
    public void deleteByWhere(Class<?> clazz, String where, String[] args) {
        db.delete(table(clazz).name, emptyToNull(where), args);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        Table table = table(clazz);
        table.requireId();
        List<T> list = query(table, clazz, table.idWhere(), new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(table(clazz), clazz, null, null, null);
    }

    /**
     * A null where finds every row of the class.
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return findAllByWhere(clazz, where, (String[]) null);
    }

    /**
     * Like findAllByWhere(clazz, where), the where's ? placeholders bound to args in order.
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String[] args) {
        return query(table(clazz), clazz, emptyToNull(where), args, null);
    }

    /**
     * Rows matching where, sorted by orderField, "DESC" descending and anything else ascending.
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderField, String order) {
        return findAllByWhere(clazz, where, null, orderField, order);
    }

    /**
     * Like findAllByWhere(clazz, where, orderField, order), the where's ? placeholders bound to
     * args in order.
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String[] args, String orderField, String order) {
        String orderBy = null;
        if (orderField != null && orderField.length() > 0) {
            orderBy = orderField + ("DESC".equalsIgnoreCase(order) ? " DESC" : " ASC");
        }
        return query(table(clazz), clazz, emptyToNull(where), args, orderBy);
    }

    private static String emptyToNull(String where) {
        return where == null || where.trim().length() == 0 ? null : where;
    }

    private <T> List<T> query(Table table, Class<T> clazz, String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(table.name, null, where, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(clazz.cast(table.fromCursor(cursor)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The table of a class, created (or given its missing columns) the first time the class is
     * used on this database.
     */
    private Table table(Class<?> clazz) {
        synchronized (tables) {
            Table table = tables.get(clazz);
            if (table == null) {
                table = new Table(clazz);
                table.createOrUpgrade(db);
                tables.put(clazz, table);
            }
            return table;
        }
    }

    private static final class Table {
        final Class<?> clazz;
        final String name;
        final List<Field> fields = new ArrayList<>();
        Field idField;

        Table(Class<?> clazz) {
            this.clazz = clazz;
            this.name = clazz.getName().replace('.', '_').replace('$', '_');
            Set<String> seen = new HashSet<>();
            // afinal's annotations are not read here. @Table, @Property and @Id names, @Id and
            // @Transient change nothing, and relation fields such as @ManyToOne are left out
            // because they have no SQL type.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || sqlType(field.getType()) == null || !seen.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            for (String idName : new String[]{"id", "_id"}) {
                for (Field field : fields) {
                    if (idField == null && field.getName().equals(idName)) {
                        idField = field;
                    }
                }
            }
        }

        void requireId() {
            if (idField == null) {
                throw new IllegalStateException(clazz.getName() + " has no field named id or _id");
            }
        }

        String idWhere() {
            return quote(idField.getName()) + "=?";
        }

        Object idValue(Object bean) {
            requireId();
            try {
                return idField.get(bean);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean isAutoId() {
            Class<?> t = idField == null ? null : idField.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        /**
         * True when the id is an autoincrement number not yet given (0 or null).
         */
        boolean autoIdUnset(Object bean) {
            if (!isAutoId()) {
                return false;
            }
            Object id = idValue(bean);
            return id == null || ((Number) id).longValue() == 0;
        }

        void createOrUpgrade(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                if (field == idField) {
                    sql.append(isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            if (fields.isEmpty()) {
                sql.append("\"_rowid\" INTEGER PRIMARY KEY AUTOINCREMENT");
            }
            db.execSQL(sql.append(')').toString());

            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex));
                }
            } finally {
                cursor.close();
            }
            // afinal creates a missing table but never alters an existing one, so a field added to
            // a bean later has no column there; here it gets one.
            for (Field field : fields) {
                if (!existing.contains(field.getName())) {
                    db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(field.getName()) + " " + sqlType(field.getType()));
                }
            }
        }

        ContentValues toValues(Object bean, boolean withId) {
            ContentValues values = new ContentValues();
            try {
                for (Field field : fields) {
                    if (field == idField && !withId) {
                        continue;
                    }
                    put(values, field.getName(), field.get(bean));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        Object fromCursor(Cursor cursor) {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object bean = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, bean);
                    }
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + clazz.getName() + " from the database", e);
            }
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Character) {
            values.put(key, value.toString());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof Double || value instanceof Float) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object bean) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            // A primitive keeps its default.
            if (!t.isPrimitive()) {
                field.set(bean, null);
            }
            return;
        }
        if (t == String.class) {
            field.set(bean, cursor.getString(index));
        } else if (t == int.class || t == Integer.class) {
            field.set(bean, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(bean, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(bean, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            field.set(bean, (byte) cursor.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(bean, cursor.getInt(index) != 0);
        } else if (t == double.class || t == Double.class) {
            field.set(bean, cursor.getDouble(index));
        } else if (t == float.class || t == Float.class) {
            field.set(bean, cursor.getFloat(index));
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            if (s.length() > 0) {
                field.set(bean, s.charAt(0));
            }
        } else if (t == Date.class) {
            field.set(bean, new Date(cursor.getLong(index)));
        }
    }
}
