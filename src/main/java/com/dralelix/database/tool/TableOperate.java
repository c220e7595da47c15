/*
 * Opens one shared SQLite database and moves objects in and out of its tables by reflection.
 * insertAll turns each declared field into a column value, and queryAndDeleteAll turns each column
 * back into a field. getInstance must be called with a context first; it builds the helper on
 * first use.
 */
package com.dralelix.database.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralelix.analytics.AnalyticsManager;
import com.dralelix.reflect.ReflectUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's SQLite tables. A row maps to an object's fields by column name.
 */
public class TableOperate
{
    private static final String DB_NAME = "hippo_sdk.db";
    /**
     * Run only when the database file is first created; with version 1 and an empty onUpgrade, a
     * change here reaches only fresh installs.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE mediation (platform TEXT, adtype TEXT, adid TEXT, type TEXT, time TEXT)"
    };
    private static TableOperate instance;
    private final SQLiteOpenHelper helper;

    private TableOperate(Context context)
    {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1)
        {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                for (String sql : SCHEMA)
                {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
    }

    public static synchronized TableOperate getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new TableOperate(context.getApplicationContext());
        }
        return instance;
    }

    public void insert(String table, Object item)
    {
        insertAll(table, Collections.singletonList(item));
    }

    /**
     * All rows in one transaction; on failure none is kept.
     */
    public void insertAll(String table, List<?> items)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            for (Object item : items)
            {
                ContentValues values = new ContentValues();
                // A non-String field throws ClassCastException and a field with no matching column
                // makes insertOrThrow fail; either way the catch logs it and the transaction rolls
                // back.
                for (Field field : item.getClass().getDeclaredFields())
                {
                    field.setAccessible(true);
                    values.put(field.getName(), (String) field.get(item));
                }
                db.insertOrThrow(table, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            // Logged, not rethrown, so callers can't tell a failed insert from a successful one.
            AnalyticsManager.errorEvent("error", "TableOperate|insertAll", e);
        } finally
        {
            // Commits only if setTransactionSuccessful ran; otherwise every row of this call is
            // dropped.
            db.endTransaction();
        }
    }

    /**
     * Reads every row in insertion order and deletes them in the same transaction. Null on failure,
     * with the rows kept.
     */
    public <T> List<T> queryAndDeleteAll(String table, Class<T> clazz)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<T> items = new ArrayList<>();
        db.beginTransaction();
        // Sorting by rowid returns the oldest rows first; the cursor is closed before the catch
        // and finally blocks run.
        try (Cursor cursor = db.query(table, null, null, null, null, null, "rowid"))
        {
            while (cursor.moveToNext())
            {
                T item = clazz.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++)
                {
                    ReflectUtil.findField(item, cursor.getColumnName(i)).set(item, cursor.getString(i));
                }
                items.add(item);
            }
            // Deleting in the same transaction means rows vanish only if every one was read into
            // an object.
            db.delete(table, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            AnalyticsManager.errorEvent("error", "TableOperate|queryAndDeleteAll", e);
            // On any failure the delete is rolled back and null is returned; an empty table gives
            // an empty list instead.
            return null;
        } finally
        {
            db.endTransaction();
        }
        return items;
    }
}
