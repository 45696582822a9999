package com.sellatro.servidor.favoritas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Se encarga de gestionar la base de datos con las paradas
 * favoritas de los usuarios.
 * <p>
 * Nota: Usa un patron Singleton.
 * </p>
 */
public class FavStopsManager {

    private static FavStopsManager instance;
    private final ParadasFavoritasDbHelper dbHelper;

    private FavStopsManager(Context context) {
        dbHelper = new ParadasFavoritasDbHelper(context);
    }

    /**
     * @param context Es el contexto de donde se lanza, normalmente
     *                es en la activity o fragment.
     * @return Instancia de esta clase.
     */
    public static FavStopsManager getInstance(Context context) {
        // Only the first caller's context is used, and later contexts are ignored.
        if (instance == null)
            instance = new FavStopsManager(context);

        return instance;
    }

    /**
     * Comprueba si esta parada es favoritas.
     *
     * @param id De la parada a buscar.
     * @return True si si que es favorita.
     */
    public boolean isFav(String id) {
        // Opens the database on every call. Try-with-resources closes the cursor first, then the
        // database.
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            try (Cursor cursor = db.query(
                    ParadasFavoritasDbHelper.TABLE_NAME,   // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    "ID = ?",              // The columns for the WHERE clause
                    new String[]{id},          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    "ID DESC"               // The sort order
            )) {
                // ID is the primary key, so the count is 0 or 1.
                return cursor.getCount() > 0;
            }
        }
    }

    /**
     * Añade una parada como fav.
     *
     * @param id Es la id de la parada a añadir.
     * @return False si la id es nula o está vacía, si no, True.
     */
    public boolean addFav(String id) {
        if (id == null)
            return false;
        // isBlank also rejects whitespace-only ids, with no database access.
        if (id.isBlank())
            return false;

        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("ID", id);

            // Insertar la nueva fila
            db.insert(
                    ParadasFavoritasDbHelper.TABLE_NAME,
                    null,
                    values
            );

            // Returns true whatever insert reports. A duplicate id makes insert return -1 without
            // throwing.
            return true;
        }
    }

    /**
     * @return Las ids de las paradas favoritas ordenadas por id en orden decreciente.
     */
    public List<String> getFavStopsIds() {
        // The writable handle is used for reads too.
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            try (Cursor cursor = db.query(
                    ParadasFavoritasDbHelper.TABLE_NAME,   // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    null,              // The columns for the WHERE clause
                    null,          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    "ID DESC"               // The sort order
            )) {
                List<String> ids = new ArrayList<>();

                while (cursor.moveToNext()) {
                    // Column 0 is ID, the only column onCreate defines.
                    String itemId = cursor.getString(0);
                    ids.add(itemId);
                }

                // An empty table gives an empty list, never null.
                return ids;
            }
        }
    }

    /**
     * Elimina una parada favorita.
     *
     * @param id Es la id de la parada a eliminar.
     * @return True si se ha eliminado quitado de la lista de favoritos.
     */
    public boolean removeFav(String id) {
        // Null or blank ids return false without opening the database.
        if (id == null) return false;
        if (id.isBlank()) return false;

        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {

            // Definir el criterio de selección
            String selection = "ID = ?";
            String[] selectionArgs = {id};

            // Eliminar la fila
            boolean eliminado = db.delete(
                    ParadasFavoritasDbHelper.TABLE_NAME,
                    selection,
                    selectionArgs
            ) > 0;

            // False when no row had that id.
            return eliminado;
        }
    }
}
