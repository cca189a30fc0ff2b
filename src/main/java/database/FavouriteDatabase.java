/*
 * Stores saved add-ons in a single SQLite table whose primary key is the title, so two items with
 * the same title share one row. Rows call isFavourite, addFavourite and removeFavourite one item
 * at a time. getAll returns every saved item in the order it was added.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import models.FavouriteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved add-ons, one row each, keyed by title.
 */
public class FavouriteDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "favourites";
    private static final String[] COLUMNS = {"title", "description", "preview", "file", "download", "mode"};

    public FavouriteDatabase(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (title TEXT PRIMARY KEY, description TEXT, preview TEXT,"
                + " file TEXT, download TEXT, mode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every saved add-on is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public List<FavouriteItem> getAll() {
        List<FavouriteItem> items = new ArrayList<>();
        // Ordering by rowid lists rows as they were added; for example, saving Stone Castle and
        // then Farm Animals puts Stone Castle at index 0. Columns are read back by index in
        // COLUMNS order, which matches the FavouriteItem constructor.
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                items.add(new FavouriteItem(c.getString(0), c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return items;
    }

    public void addFavourite(FavouriteItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("description", item.getDescription());
        values.put("preview", item.getPreviewCount());
        values.put("file", item.getFileName());
        values.put("download", item.getDownloadAsset());
        values.put("mode", item.getMode());
        // CONFLICT_REPLACE makes saving an already saved title overwrite its row instead of
        // failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(FavouriteItem item) {
        getWritableDatabase().delete(TABLE, "title = ?", new String[]{item.getTitle()});
    }

    public boolean isFavourite(FavouriteItem item) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"title"}, "title = ?",
                new String[]{item.getTitle()}, null, null, null)) {
            // moveToFirst is true only when at least one row has this title.
            return c.moveToFirst();
        }
    }
}
