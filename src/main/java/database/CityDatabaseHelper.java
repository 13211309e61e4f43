package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

/**
 * The world_cities table: one row a city, with its "City, Country" label, latitude and longitude.
 * The first createDatabase fills it from assets/world_cities.tsv (tab-separated, one city a line).
 */
public class CityDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "world_cities.db";
    private static String databasePath;
    private final Context context;

    public CityDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
        databasePath = context.getDatabasePath(DATABASE_NAME).getPath();
    }

    /** The database file, for callers that open it themselves. */
    public static String getDatabasePath() {
        return databasePath;
    }

    public void createDatabase() {
        getWritableDatabase();
    }

    public SQLiteDatabase openDatabase() {
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE world_cities (city_country TEXT, lat REAL, lng REAL)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("world_cities.tsv")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                db.execSQL("INSERT INTO world_cities VALUES (?, ?, ?)",
                        new Object[]{fields[0], Double.parseDouble(fields[1]), Double.parseDouble(fields[2])});
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
